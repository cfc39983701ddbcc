/*
 * Builds and runs HTTP requests for the app's server endpoints. getService picks a concrete
 * subclass from a request-type string. Each subclass constructor sets url, while the base
 * constructor turns the given Hashtable into form pairs. Callers may replace those pairs or attach
 * multipart fields and files through addList and addPart before calling request. request hands
 * everything to HttpConnectinWrapper along with httpPostListener, which forwards success or
 * failure to the subclass hooks httpSuccess and httpFail, and those hooks report to the
 * ServiceListener.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.qiuheti.conn.HttpConnectinWrapper;
import com.telnefen.qiuheti.conn.HttpPostListener;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class Service {
	/**
	 * Holds the last service built by getService and is shared by every caller. Each match
	 * overwrites it, so an unmatched request type returns whatever was stored before, or null if
	 * nothing has matched yet.
	 */
	static Service service = null;
	protected String url = "";
	/**
	 * Form pairs sent with the request. The constructor and addParam fill it, and addList replaces
	 * it wholesale.
	 */
	List<NameValuePair> listRequest = new ArrayList<NameValuePair>();
	ServiceListener serviceListener = null;
	/**
	 * Multipart text fields and files. Both start empty and are swapped in by addPart.
	 */
	Map<String, String> params = new HashMap<String, String>();
	Map<String, File> files = new HashMap<String, File>();

	/**
	 * Field initializers run before this body, so listRequest already exists when the Hashtable is
	 * copied into it. requestType and urlParams are not kept here.
	 */
	public Service(String requestType, Hashtable<String, String> mp,
			String urlParams, ServiceListener listener) {
		addHashtable(mp);

		serviceListener = listener;
	}

	// 获得service对象
	public static Service getService(String requestType,
			Hashtable<String, String> mp, String urlparams,
			ServiceListener serviceListener) {

		// 联盟初始化
		if ("/version1/initUser".equals(requestType)) {
			service = new InitUserService(requestType, mp, urlparams,
					serviceListener);
		}
		// 注册
		else if ("/version1/registeruser1".equals(requestType)) {
			service = new RegisterService(requestType, mp, urlparams,
					serviceListener);
		}
		// 获取拍拍--广场页
		else if ("/SSOVersion/PatsPage".equals(requestType)) {
			service = new PagePatsService(requestType, mp, urlparams,
					serviceListener);
		}
		// 添加好友
		else if ("addFriend".equals(requestType)) {
			service = new AddFriendService(requestType, mp, urlparams,
					serviceListener);
		}
		// 发送验证码
		else if ("sendVerify".equals(requestType)) {
			service = new SendVerifyService(requestType, mp, urlparams,
					serviceListener);
		}
		// 验证码
		else if ("registeruser".equals(requestType)) {
			service = new VerifyCodeService(requestType, mp, urlparams,
					serviceListener);
		}
		// 上传通讯录
		else if ("uploadContact".equals(requestType)) {
			service = new UploadContactService(requestType, mp, urlparams,
					serviceListener);
		}
		// 点赞
		else if ("praise".equals(requestType)) {
			service = new ZanService(requestType, mp, urlparams,
					serviceListener);
		}
		// 发布拍拍
		else if ("/version2/createPat".equals(requestType)) {
			service = new uploadPatsService(requestType, mp, urlparams,
					serviceListener);
		}
		// 根据id获取拍拍详细
		else if ("/version1/patsById".equals(requestType)) {
			service = new PatsByIDService(requestType, mp, urlparams,
					serviceListener);
		}
		// 根据标签获取拍拍列表
		else if ("/version1/PatsPageByLable".equals(requestType)) {
			service = new PatsPageByLableService(requestType, mp, urlparams,
					serviceListener);
		}
		// 判断帐户是否存在
		else if ("/version1/initusername".equals(requestType)) {
			service = new TestUserNameService(requestType, mp, urlparams,
					serviceListener);
		}
		// 提交位置
		else if ("ok".equals(requestType)) {
			service = new POILocationService(requestType, mp, urlparams,
					serviceListener);
		}
		// 广告
		else if ("/version1/advertis".equals(requestType)) {
			service = new AdvertisService(requestType, mp, urlparams,
					serviceListener);
		}
		// SSO版获取初始化
		else if ("SSOVersion/initUser".equals(requestType)) {
			service = new SSOInitUserService(requestType, mp, urlparams,
					serviceListener);
		}
		// 获取图片
		else if ("SSOVersion/ObtainImageById".equals(requestType)) {
			service = new ObtainImageByIdService(requestType, mp, urlparams,
					serviceListener);
		}
		// 添加评论
		else if ("version3/addCommecnt".equals(requestType)) {
			service = new AddCommentService(requestType, mp, urlparams,
					serviceListener);
		}
		// 获取评论列表
		else if ("SSOVersion/pageComment".equals(requestType)) {
			service = new PageCommentService(requestType, mp, urlparams,
					serviceListener);
		}
		return service;

	}

	/**
	 * Replaces the pairs built from the constructor's Hashtable rather than appending to them, and
	 * returns this for chaining.
	 */
	public Service addList(List<NameValuePair> nparams) {
		listRequest = nparams;
		return this;
	}

	/**
	 * Replaces both maps; passing null for either leaves that field null when request runs.
	 */
	public Service addPart(Map<String, String> params, Map<String, File> files) {

		this.params = params;
		this.files = files;
		return this;
	}

	/**
	 * Appends one pair per key, and a null table leaves the list unchanged. Hashtable enumeration
	 * order is unspecified, so the order of the pairs is not fixed.
	 */
	List<NameValuePair> addHashtable(Hashtable<String, String> params) {

		if (params != null) {
			Enumeration<String> perpertyKeys = params.keys();
			while (perpertyKeys.hasMoreElements()) {
				String key = perpertyKeys.nextElement();
				try {
					listRequest.add(new BasicNameValuePair(key, params
							.get(key)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return listRequest;
		} else {

			return listRequest;
		}
	}

	/**
	 * Appends without checking for an existing key, so repeated keys are all sent.
	 */
	List<NameValuePair> addParam(String key, String value) {

		try {
			listRequest.add(new BasicNameValuePair(key, value));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listRequest;
	}

	/**
	 * Builds a new wrapper on every call and passes it whatever url, pairs and parts are current
	 * at that moment, plus httpPostListener for the result.
	 */
	public void request(String httpMethod) {
		Tools.getLog(0, "aaa", "httpMethod = " + httpMethod);
		HttpConnectinWrapper htc = new HttpConnectinWrapper();
		htc.request(httpMethod, url, listRequest, params, files,
				httpPostListener);
	}

	/**
	 * Returns the code unchanged. Subclasses pass codes to the listener through this hook, so an
	 * override can remap them.
	 */
	protected String erroCodeParse(String erroCode) {

		return erroCode;
	}

	abstract void parse(String reponse);

	protected HttpPostListener httpPostListener = new HttpPostListener() {

		@Override
		public void connFail(String erro) {
			Tools.getLog(0, "aaa", "connFail");
			Tools.getLog(0, "aaa", "erro = " + erro);
			httpFail(erro);
		}

		@Override
		public void connSuccess(String reponse) {
			Tools.getLog(0, "aaa", "connSuccess");
			Tools.getLog(0, "aaa", "reponse = " + reponse);
			httpSuccess(reponse);
		}
	};

	abstract void httpSuccess(String reponse);

	abstract void httpFail(String erro);

}
