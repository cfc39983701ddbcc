/*
 * Publishes a new pat through the version2 endpoint and reports the result to the ServiceListener
 * under Contanst.UPLOADPATS.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class uploadPatsService extends Service{

	public uploadPatsService(String requestType,
			Hashtable<String, String> mp, String urlParams,
			ServiceListener listener) {
		super(requestType, mp, urlParams,listener);
		// Set after super returns, so the form pairs from the Hashtable are already built when the
		// endpoint is assigned; request uses both.
		url="http://www.service-host.example:92//version2/createPat.html";
		Tools.getLog(0,"aaa", "url ===== "+url);
	}

	@Override
	void parse(String reponse) {
		
	}

	@Override
	void httpFail(String erro) {
		serviceListener.getJOSNdataFail("", "网络异常", Contanst.UPLOADPATS);
		Tools.getLog(0,"aaa", "httpFailhttpFail");
	}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result = new JSONObject(reponse);
			String retcode = (String) result.get("statusCode");
			String errmsg;
			Tools.getLog(0,"aaa", "retcode = "+retcode);
			// Only "1" succeeds, and the retcode itself is passed on. Other codes fail with the
			// server's "mess" text after erroCodeParse.
			if ("1".equals(retcode)) {
				serviceListener.getJOSNdataSuccess("ok", retcode, Contanst.UPLOADPATS);
			}  else{
				errmsg = (String) result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode), errmsg,
						Contanst.UPLOADPATS);
			}
		} catch (JSONException e) {
			// Reached for a body that is not a JSON object or that lacks statusCode or mess; it is
			// reported with an empty code.
			serviceListener.getJOSNdataFail("", "服务器异常", Contanst.UPLOADPATS);
			e.printStackTrace();
		}
		
	}

}
