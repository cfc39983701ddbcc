/*
 * Initializes the user session from the server reply and stores the returned identity in static
 * fields of Contanst, which other code reads afterward. Status "1" copies the data fields and then
 * notifies success. "10002" notifies success without touching the stored state.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.conn.UrlParams;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class InitUserService extends Service {

	public InitUserService(String requestType,
			Hashtable<String, String> params, String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		url=UrlParams.IP+"/version1/initUser.html";
		Tools.getLog(0,"aaa","url ===== "+url);
	}

	@Override
	void parse(String reponse) {}

	@Override
	void httpFail(String erro) {
		// A "timeout" error is reported with its own code and a retry message.
		if(erro.equals("timeout")){
			serviceListener.getJOSNdataFail("timeout", "您的网络不稳定。请稍后再试。", Contanst.INITUSER);
		}else{
		serviceListener.getJOSNdataFail("","网络异常",Contanst.INITUSER);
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
				JSONObject data=(JSONObject)result.get("data");
				Tools.getLog(0, "aaa", "istourists === "+data.optString("istourists"));
			// Each field is copied only when present, so an absent key keeps the value from an
			// earlier call.
			if(data.has("istourists"))Contanst.userStates=data.getString("istourists");
			if(data.has("pushalias"))Contanst.pushID=data.getString("pushalias");
			if(data.has("userid"))Contanst.userID=data.getString("userid");
			if(data.has("token"))Contanst.userTokan=data.getString("token");
			// When userStates is "0", username is required. If it is missing, getString throws and
			// the listener gets a failure, yet the static fields set just above stay updated.
			if(Contanst.userStates.equals("0")){
				Contanst.userName=data.getString("username");
			}
				serviceListener.getJOSNdataSuccess("ok", retcode,Contanst.INITUSER);
			}else if(retcode.equals("10002")){
				serviceListener.getJOSNdataSuccess("ok", retcode,Contanst.INITUSER);
			}else {
				String errmsg=(String)result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),errmsg,Contanst.INITUSER);
			}
		} catch (JSONException e) {
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.INITUSER);
			e.printStackTrace();
		}
	}

}
