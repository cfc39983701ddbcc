/*
 * Registers a user and, on success, stores the returned identity values in static Contanst fields
 * before notifying the ServiceListener with Contanst.REGISTER. Codes 10002 and 10003 also go
 * through the success callback with "ok", so the listener must check the second argument to tell
 * them apart from "1".
 */
package com.telnefen.qiuheti.service;

import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterService extends Service{

	public RegisterService(String requestType, Hashtable<String,String> params,
			String urlParams, ServiceListener serviceListener) {
		super(requestType,params,urlParams, serviceListener);
		url="http://www.service.example:92//version1/registeruser1.html";
		Tools.getLog(0, "aaa", "url ===== "+url);
	}

	

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject obj = new JSONObject(reponse);
			String retcode=(String) obj.get("statusCode");
			Tools.getLog(0, "aaa", "retcode = "+retcode);
			if ("1".equals(retcode)) {
				
				JSONObject data = (JSONObject) obj.get("data");
				// All five keys are required and are assigned in this order. If photo is missing,
				// for example, pushID, userID, userName and userStates have already been
				// overwritten when the JSONException reports failure.
				Contanst.pushID=data.getString("pushalias");
				Contanst.userID=data.getString("userid");
				Tools.getLog(0, "aaa", "pushallas === "+Contanst.pushID);
				Contanst.userName=data.getString("username");
				Contanst.userStates=data.getString("istourists");
				Contanst.photo=data.getString("photo");
				
				serviceListener.getJOSNdataSuccess("ok", retcode, Contanst.REGISTER);
				
				
			}else if (retcode.equals("10002")) {
				serviceListener.getJOSNdataSuccess("ok", retcode, Contanst.REGISTER);
			}else if (retcode.equals("10003")) {
				serviceListener.getJOSNdataSuccess("ok", retcode, Contanst.REGISTER);
			}else{
				String errmsg=(String) obj.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode), errmsg,Contanst.REGISTER);

			}
		} catch (JSONException e) {

			serviceListener.getJOSNdataFail("", "服务器异常", Contanst.REGISTER);
			e.printStackTrace();
			return;
		}
	}



	@Override
	void httpFail(String erro) {
		serviceListener.getJOSNdataFail("", "网络异常", Contanst.REGISTER);
		Tools.getLog(0, "aaa", "httpFailhttpFail");
		return;
		
	}



	@Override
	void parse(String reponse) {}

}
