/*
 * Fetches advertisement entries and hands the listener a list of ImageAdvertisBean tagged
 * ADVERTIS. On statusCode "1", each element of the "data" array becomes one bean. Other codes
 * report failure with the "mess" text, and JSON errors report failure with an empty code.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.bean.ImageAdvertisBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.conn.UrlParams;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisService extends Service {

	public AdvertisService(String requestType, Hashtable<String, String> params,
			String urlParams, ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		url=UrlParams.IP+"/version1/advertis.html";
		Tools.getLog(0,"aaa","url ======= "+url);
	}
	
	@Override
	void parse(String reponse) {}
	
	@Override
	void httpFail(String erro) {
		serviceListener.getJOSNdataFail("","网络异常",Contanst.ADVERTIS);
		Tools.getLog(0,"aaa","httpFailhttpFail");
	}
	
	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result=new JSONObject(reponse);
			String retcode=result.getString("statusCode").toString();
			Tools.getLog(0,"aaa","retcode = "+retcode);
			if("1".equals(retcode)){
				JSONArray ads=result.getJSONArray("data");
				// Capacity 10 is only a starting size; the list grows to match the array. An empty
				// array yields an empty list that is still reported as success.
				ArrayList<ImageAdvertisBean> imageList=new ArrayList<ImageAdvertisBean>(10);
				for(int i=0;i<ads.length();i++){
					JSONObject data_item=ads.getJSONObject(i);
					ImageAdvertisBean imageBean=new ImageAdvertisBean();
					// Each key is optional; a missing one leaves that bean field at its default
					// instead of failing the whole response.
					if(data_item.has("id"))imageBean.setImageId(data_item.getString("id"));
					if(data_item.has("image"))imageBean.setImageUrl(data_item.getString("image"));
					if(data_item.has("http"))imageBean.setImageHttp(data_item.getString("http"));
					imageList.add(imageBean);
					}
				Tools.getLog(0, "aaa", "list ==== "+imageList.size());
				serviceListener.getJOSNdataSuccess(imageList, retcode,Contanst.ADVERTIS);
			}else {
				String errmsg=(String)result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),errmsg,Contanst.ADVERTIS);
			}
		} catch (JSONException e) {
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.ADVERTIS);
			e.printStackTrace();
		}
	}

}
