package com.telnefen.qiuheti.service;

import com.telnefen.bean.MainHomePageBean;
import com.telnefen.bean.PageCommentBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.conn.UrlParams;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageCommentService extends Service {

	public PageCommentService(String requestType, Hashtable<String, String> params,
			String urlParams, ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		url=UrlParams.IP+"SSOVersion/pageComment";
		Tools.getLog(0,"aaa","url ======= "+url);
	}
	
	@Override
	void parse(String reponse) {}
	
	@Override
	void httpFail(String erro) {
		serviceListener.getJOSNdataFail("","网络异常",Contanst.PAGECOMMENT);
		Tools.getLog(0,"aaa","httpFailhttpFail");
	}
	
	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject result=new JSONObject(reponse);
			String retcode=result.getString("statusCode").toString();
			Tools.getLog(0,"aaa","retcode = "+retcode);
			if("1".equals(retcode)){
				JSONObject users=result.getJSONObject("data");
				JSONArray comments = users.getJSONArray("comments");
				ArrayList<PageCommentBean> imageList=new ArrayList<PageCommentBean>(10);
				for(int i=0;i<comments.length();i++){
					JSONObject data_item= comments.getJSONObject(i);
					PageCommentBean imageBean=new PageCommentBean();
					if(data_item.has("commAboutUserName"))imageBean.setCommAboutUserName(data_item.getString("commAboutUserName"));
					if(data_item.has("commContext"))imageBean.setCommContext(data_item.getString("commContext"));
					if(data_item.has("commUserName"))imageBean.setCommUserName(data_item.getString("commUserName"));
					if(data_item.has("commUserHeadPhoto"))imageBean.setCommUserHeadPhoto(data_item.getString("commUserHeadPhoto"));
					
					if(data_item.has("commCreateTime"))imageBean.setCommCreateTime(data_item.getLong("commCreateTime"));
					if(data_item.has("commIsDelete"))imageBean.setCommIsDelete(data_item.getString("commIsDelete"));
					imageList.add(imageBean);
					}
				MainHomePageBean<PageCommentBean> mainHomePageBean=new MainHomePageBean<PageCommentBean>();
				if(users.has("count"))mainHomePageBean.setCount(users.getInt("count"));
				mainHomePageBean.setListData(imageList);
				Tools.getLog(0, "aaa", "list ==== "+imageList.size());
				serviceListener.getJOSNdataSuccess(mainHomePageBean, retcode,Contanst.PAGECOMMENT);
			}else {
				String errmsg=(String)result.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode),errmsg,Contanst.PAGECOMMENT);
			}
		} catch (JSONException e) {
			serviceListener.getJOSNdataFail("","服务器异常",Contanst.PAGECOMMENT);
			e.printStackTrace();
		}
	}

}
