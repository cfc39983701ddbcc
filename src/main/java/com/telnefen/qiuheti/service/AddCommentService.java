/*
 * Submits a comment request and turns the JSON reply into listener calls tagged ADDCOMMENT. A
 * statusCode of "1" reports "ok". Any other code reports failure with the server's "mess" text. A
 * reply that is not JSON, or that lacks statusCode or mess, lands in the catch and is reported as
 * a failure with an empty code.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.conn.UrlParams;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentService extends Service {

	public AddCommentService(String requestType,
			Hashtable<String, String> params, String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		url=UrlParams.IP+"version3/addCommecnt";
		Tools.getLog(0,"aaa","url ===== "+url);
	}

	@Override
	void parse(String reponse) {}

	@Override
	void httpFail(String erro) {
		// A "timeout" error gets its own code and a retry message, so the listener can tell it
		// apart from other network errors.
		if(erro.equals("timeout")){
			serviceListener.getJOSNdataFail("timeout", "您的网络不稳定。请稍后再试。", Contanst.ADDCOMMENT);
		}else{
		serviceListener.getJOSNdataFail("","网络异常",Contanst.ADDCOMMENT);
		Tools.getLog(0,"aaa","httpFailhttpFail");
		}
	}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result=new JSONObject(reponse);
			String retcode=(String)result.get("statusCode");
			Tools.getLog(0,"aaa","retcode = "+retcode);
			if("1".equals(retcode)){
				serviceListener.getJOSNdataSuccess("ok", retcode,Contanst.ADDCOMMENT);
			}else {
				//以下所有code除1之外的状态均为失败
				String errmsg=(String)result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),errmsg,Contanst.ADDCOMMENT);
			}
		} catch (JSONException e) {
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.ADDCOMMENT);
			e.printStackTrace();
		}
	}


}
