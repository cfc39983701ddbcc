/*
 * Callback for parsed results or failures, each tagged with an integer request type.
 */
package com.telnefen.qiuheti.conn;

public interface ServiceListener {
	void getJOSNdataSuccess(Object result,String retcode, int type);
	void getJOSNdataFail(String retcode,String statuCode,int type);
}
