/*
 * Uploads contacts to uploadContact.html through the Service base class and turns the JSON reply
 * into listener callbacks tagged Contanst.UPLOADCONTACT. statusCode "1" means success "ok". Other
 * codes pass erroCodeParse of the code and the server's "mess". Network errors and bad JSON report
 * a fixed message with an empty code.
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
 * 上传通讯录
 */
public class UploadContactService extends Service {

	public UploadContactService(String requestType,
			Hashtable<String, String> params, String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		// Assigned after super, so it replaces any URL the base constructor set.
		url=UrlParams.IP+"uploadContact.html";
		Tools.getLog(0,"aaa","url ===== "+url);
	}

	@Override
	void parse(String reponse) {}

	@Override
	void httpFail(String erro) {
		serviceListener.getJOSNdataFail("","网络异常",Contanst.UPLOADCONTACT);
		Tools.getLog(0,"aaa","httpFailhttpFail");
	}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result=new JSONObject(reponse);
			String retcode=(String)result.get("statusCode");
			Tools.getLog(0,"aaa","retcode = "+retcode);
			if("1".equals(retcode)){
				serviceListener.getJOSNdataSuccess("ok", retcode,Contanst.UPLOADCONTACT);
			} else {
				String errmsg=(String)result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),errmsg,Contanst.UPLOADCONTACT);
			}
		} catch (JSONException e) {
			// Also reached when a needed key is missing, because get throws JSONException.
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.UPLOADCONTACT);
			e.printStackTrace();
		}
	}
}
