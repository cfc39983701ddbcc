/*
 * Queries the map place-search endpoint and returns a list of LocationBean tagged LOCATION. The
 * reply uses "status" and "message" instead of statusCode and mess, and "0" marks success.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.bean.LocationBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.conn.UrlParams;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POILocationService extends Service {

	public POILocationService(String requestType,
			Hashtable<String, String> params, String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener
				);
		// urlParams is appended directly to POI_IP, so it must begin with the query separator. For
		// example, "?query=x" gives ".../search?query=x".
		url=UrlParams.POI_IP+urlParams;
		Tools.getLog(0,"aaa","url ===== "+url);
	}

	@Override
	void parse(String reponse) {}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result=new JSONObject(reponse);
			String retcode=result.getString("status");
			// message is read before the status check, so a reply without it fails even when
			// status is "0".
			String message=(String)result.get("message");
			Tools.getLog(0,"aaa","retcodePOI = "+retcode);
			ArrayList<LocationBean> list = new ArrayList<LocationBean>(5);
			if("0".equals(retcode)){
				JSONArray array=result.getJSONArray("results");
				for(int i=0;i<array.length();i++){
					JSONObject data=array.getJSONObject(i);
					LocationBean bean = new LocationBean();
					// Only name and address are copied from each result; other keys are ignored.
					if(data.has("name"))bean.setName(data.getString("name"));
					if(data.has("address"))bean.setAddress(data.getString("address"));
					list.add(bean);
				}
				Tools.getLog(4, "aaa",  "++++++"+list.toString());
				serviceListener.getJOSNdataSuccess(list,retcode,Contanst.LOCATION);
			}else{
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),message,Contanst.LOCATION);
			}	
			
		} catch (JSONException e) {
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.LOCATION);
			e.printStackTrace();
		}
	}

	@Override
	void httpFail(String erro) {
		serviceListener.getJOSNdataFail("","网络异常",Contanst.LOCATION);
		Tools.getLog(0,"aaa","httpFailhttpFail");
	}
	
}
