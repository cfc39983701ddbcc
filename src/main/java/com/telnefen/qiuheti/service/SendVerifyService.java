/*
 * Sends a verification-code request to sendVerify.html through the Service base class. A JSON
 * reply with statusCode "1" is reported as success "ok". Any other code is reported with
 * erroCodeParse of the code and the "mess" text. Network errors and unparseable replies become
 * failures with an empty code. Every callback carries Contanst.SENDVERIFY so a shared listener can
 * tell this request apart.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.conn.UrlParams;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码
 */
public class SendVerifyService extends Service {

	public SendVerifyService(String requestType,
			Hashtable<String, String> params, String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		// Set after the super constructor, so this address replaces any URL chosen there.
		url=UrlParams.IP+"sendVerify.html";
		Tools.getLog(0,"aaa","url ===== "+url);
	}

	@Override
	void parse(String reponse) {}

	@Override
	void httpFail(String erro) {
		serviceListener.getJOSNdataFail("","网络异常",Contanst.SENDVERIFY);
		Tools.getLog(0,"aaa","httpFailhttpFail");
	}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result=new JSONObject(reponse);
			String retcode=(String)result.get("statusCode");
			Tools.getLog(0,"aaa","retcode = "+retcode);
			if("1".equals(retcode)){
				serviceListener.getJOSNdataSuccess("ok", retcode,Contanst.SENDVERIFY);
			} else {
				String errmsg=(String)result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),errmsg,Contanst.SENDVERIFY);
			}
		} catch (JSONException e) {
			// A missing "statusCode" or "mess" key also lands here, since get throws
			// JSONException.
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.SENDVERIFY);
			e.printStackTrace();
		}
	}
}
