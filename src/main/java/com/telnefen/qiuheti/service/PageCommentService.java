/*
 * Loads one page of comments and returns them wrapped in a MainHomePageBean with a count, tagged
 * PAGECOMMENT. On statusCode "1", it reads the "data" object, turns each entry of its "comments"
 * array into a PageCommentBean, and attaches the optional count. Other codes report the server's
 * "mess" as a failure, and JSON errors report a failure with an empty code.
 */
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
				JSONObject data=result.getJSONObject("data");
				// Both data and its comments array are required; if either is missing,
				// getJSONObject or getJSONArray throws and the whole reply is reported as a
				// failure.
				JSONArray comments = data.getJSONArray("comments");
				ArrayList<PageCommentBean> commentList=new ArrayList<PageCommentBean>(10);
				for(int i=0;i<comments.length();i++){
					JSONObject data_item= comments.getJSONObject(i);
					PageCommentBean commentBean=new PageCommentBean();
					if(data_item.has("commAboutUserName"))commentBean.setCommAboutUserName(data_item.getString("commAboutUserName"));
					if(data_item.has("commContext"))commentBean.setCommContext(data_item.getString("commContext"));
					if(data_item.has("commUserName"))commentBean.setCommUserName(data_item.getString("commUserName"));
					if(data_item.has("commUserHeadPhoto"))commentBean.setCommUserHeadPhoto(data_item.getString("commUserHeadPhoto"));
					
					// The creation time is read as a long, while the other fields are read as
					// strings.
					if(data_item.has("commCreateTime"))commentBean.setCommCreateTime(data_item.getLong("commCreateTime"));
					if(data_item.has("commIsDelete"))commentBean.setCommIsDelete(data_item.getString("commIsDelete"));
					commentList.add(commentBean);
					}
				MainHomePageBean<PageCommentBean> mainHomePageBean=new MainHomePageBean<PageCommentBean>();
				// count comes from the server independently of the list. For example, three
				// comment entries with count 25 yield a list of size 3 and a count of 25. Without
				// the key, count stays at the bean's default.
				if(data.has("count"))mainHomePageBean.setCount(data.getInt("count"));
				mainHomePageBean.setListData(commentList);
				Tools.getLog(0, "aaa", "list ==== "+commentList.size());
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
