/*
 * Requests a single image record and returns it as a PatListBean tagged OBTAINIMAGEBYID. On
 * statusCode "1", the "data" object is read key by key into the bean. Any other code yields a
 * failure carrying the server's "mess" text. A reply that is not JSON, or that lacks a required
 * key, yields a failure with an empty code, so each reply path ends in one listener call.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.conn.UrlParams;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainImageByIdService extends Service {
	public ObtainImageByIdService(String requestType, Hashtable<String, String> params,
			String urlParams, ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		url=UrlParams.IP+"SSOVersion/ObtainImageById";
		Tools.getLog(0,"aaa","url ===== "+url);
	}

	@Override
	void parse(String reponse) {}
	

	@Override
	void httpFail(String erro) {
		// Every error string is reported the same way, with an empty code and no separate timeout
		// case.
		serviceListener.getJOSNdataFail("","网络异常",Contanst.OBTAINIMAGEBYID);
		Tools.getLog(0,"aaa","httpFailhttpFail");
	}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result=new JSONObject(reponse);
			String retcode=(String)result.get("statusCode");
			Tools.getLog(0,"aaa","retcode = "+retcode);
			if("1".equals(retcode)){
				// getJSONObject throws when "data" is missing or is not an object; that routes to
				// the catch below instead of returning a partial bean.
				JSONObject data=result.getJSONObject("data");
				PatListBean bean = new PatListBean();
				// All sixteen keys are optional and read with getString. For example, a reply
				// holding only patid and aimage yields a bean with just those two fields set and
				// the rest at their defaults.
				if(data.has("patid")){bean.setPatid(data.getString("patid"));}
				if(data.has("pataimgid")){bean.setPataimgid(data.getString("pataimgid"));}	
				if(data.has("ausername")){bean.setAusername(data.getString("ausername"));}	
				if(data.has("ausernikename")){bean.setAusernikename(data.getString("ausernikename"));}
				if(data.has("auserid")){bean.setAuserid(data.getString("auserid"));}	
				if(data.has("aimage")){bean.setAimage(data.getString("aimage"));}	
				if(data.has("aangle")){bean.setAangle(data.getString("aangle"));}	
				if(data.has("alable")){bean.setAlable(data.getString("alable"));}	
				if(data.has("aloctation")){bean.setAloctation(data.getString("aloctation"));}
				if(data.has("aimgtime")){bean.setAimgtime(data.getString("aimgtime"));}
				if(data.has("alabelorginx")){bean.setAlabelorginx(data.getString("alabelorginx"));}
				if(data.has("alabelorginy")){bean.setAlabelorginy(data.getString("alabelorginy"));}
				if(data.has("alocationorginx")){bean.setAlocationorginx(data.getString("alocationorginx"));}
				if(data.has("alocationorginy")){bean.setAlocationorginy(data.getString("alocationorginy"));}
				if(data.has("aphotoorginx")){bean.setAphotoorginx(data.getString("aphotoorginx"));}
				if(data.has("aphotoorginy")){bean.setAphotoorginy(data.getString("aphotoorginy"));}					
				serviceListener.getJOSNdataSuccess(bean, retcode,Contanst.OBTAINIMAGEBYID);
			}else {
				String errmsg=(String)result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),errmsg,Contanst.OBTAINIMAGEBYID);
			}
		} catch (JSONException e) {
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.OBTAINIMAGEBYID);
			e.printStackTrace();
		}
	}
}
