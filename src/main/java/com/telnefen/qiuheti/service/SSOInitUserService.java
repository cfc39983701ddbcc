/*
 * Initialises the current user: on statusCode "1", it copies whichever identity fields the reply
 * contains into static Contanst fields and signals success with Contanst.SSO_INITUSER. Code 10002
 * is also reported as success, and other codes are reported as failures with the server's mess
 * text. httpFail separates a timeout from other transport errors.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化用户
 */
public class SSOInitUserService extends Service {

	public SSOInitUserService(String requestType,
			Hashtable<String, String> params, String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		url = "http://www.service.example:92/SSOVersion/initUser";
		Tools.getLog(0, "aaa", "url ===== " + url);
	}

	

	
	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject obj = new JSONObject(reponse);
			String retcode = (String) obj.get("statusCode");
			Tools.getLog(0, "aaa", "retcode = " + retcode);
			if ("1".equals(retcode)) {
				JSONObject data = (JSONObject) obj.get("data");
				// optString keeps this log line from throwing when istourists is absent.
				Tools.getLog(0, "aaa", "istourists === "+data.optString("istourists"));
				// Unlike registration, each field here is copied only when present, so a key
				// missing from the reply leaves the value stored by an earlier call in Contanst.
				if (data.has("istourists")) 
					{
					Contanst.userStates=data.getString("istourists");
					}
				if (data.has("pushalias")) 
					{
					Contanst.pushID=data.getString("pushalias");
					}
				if (data.has("userid")) {
					Contanst.userID=data.getString("userid");
				}
				if (data.has("token")) 
					{
					Contanst.userTokan=data.getString("token");
					}
				if (data.has("photo")) {
					Contanst.photo=data.getString("photo");
				}
				if (data.has("usernikename")) 
					{
					Contanst.userNikeName=data.getString("usernikename");
					}
				if (data.has("username")) {
					Contanst.userName=data.getString("username");
				}
				
				// When istourists is absent, userStates is whatever an earlier call stored. When
				// it is "0", username is mandatory: getString throws if it is missing, and the
				// catch reports a server error after the other fields have already been stored.
				if (Contanst.userStates.equals("0")) {
					Contanst.userName=data.getString("username");
				}
				serviceListener.getJOSNdataSuccess("ok", retcode, Contanst.SSO_INITUSER);

			}else if (retcode.equals("10002")) {
				serviceListener.getJOSNdataSuccess("ok", retcode, Contanst.SSO_INITUSER);
			}else {
				String errmsg = (String) obj.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode), errmsg,
						Contanst.SSO_INITUSER);

			}
		} catch (JSONException e) {
			serviceListener.getJOSNdataFail("", "服务器异常", Contanst.SSO_INITUSER);
			e.printStackTrace();
			return;
		}

	}

	@Override
	void httpFail(String erro) {
		// erro must be non-null. A "timeout" failure passes the code "timeout" and a
		// try-again-later message, so the listener can handle it apart from the generic network
		// error.
		if (erro.equals("timeout")) {
			serviceListener.getJOSNdataFail("timeout", "您的网络不稳定。请稍后再试。", Contanst.SSO_INITUSER);
		}else {
			serviceListener.getJOSNdataFail("", "网络异常", Contanst.SSO_INITUSER);
			Tools.getLog(0, "aaa", "httpFailhttpFail");
			return;
		}
		
	}

	@Override
	void parse(String reponse) {
	}
}
