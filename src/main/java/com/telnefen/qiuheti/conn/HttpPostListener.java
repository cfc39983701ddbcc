/*
 * Callback pair reporting a request's response text or its failure message.
 */
package com.telnefen.qiuheti.conn;

public interface HttpPostListener {
	void connSuccess(String response);
	void connFail(String erro);

}
