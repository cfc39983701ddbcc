/*
 * Requests one page of pat records filtered by label and converts the reply into PatListBean
 * objects for a ServiceListener. On statusCode "1", httpSuccess iterates data.pats, builds one
 * bean per element from the keys present, and reports the list with data.count. Other codes report
 * the server's mess text, JSON errors report a server error, and httpFail reports a network error,
 * all tagged Contanst.PATSPAGEBYLABLE.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按标签分页获取
 */
public class PatsPageByLableService extends Service {

	public PatsPageByLableService(String requestType,
			Hashtable<String, String> params, String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		// Assigned after super(...), so this label endpoint is the url held once the object is
		// built.
		url = "http://www.service.example:92//version1/PatsPageByLable.html";
		Tools.getLog(0, "aaa", "url ===== " + url);
	}

	/**
	 * Intentionally empty; httpSuccess does the parsing for this request.
	 */
	@Override
	void parse(String reponse) {
	}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject obj = new JSONObject(reponse);
			// statusCode must be present and must be a JSON string; otherwise get throws
			// JSONException, and the request is reported through the server-error branch.
			String retcode = (String) obj.get("statusCode");
			Tools.getLog(0, "aaa", "retcode = " + retcode);
			if ("1".equals(retcode)) {
				JSONObject SOdata = obj.getJSONObject("data");
				// count is the server's total for the label, not this page's size. A missing or
				// non-numeric count throws and fails the reply.
				int count = SOdata.getInt("count");
				JSONArray SOjsondata = SOdata.getJSONArray("pats");
				ArrayList<PatListBean> SOList = new ArrayList<PatListBean>(5);
				// Elements are mapped in server order, one bean each. An empty pats array still
				// succeeds with an empty list and the count.
				for (int i = 0; i < SOjsondata.length(); i++) {
					JSONObject Listdata = SOjsondata.getJSONObject(i);
					PatListBean patlists = new PatListBean();
					// Each key is optional: absence leaves the bean's default, but a value of the
					// wrong type throws and discards the whole page.
					if (Listdata.has("patid")) {
						patlists.setPatid(Listdata.getString("patid"));
					}

					if (Listdata.has("pataimgid")) {
						patlists.setPataimgid(Listdata.getString("pataimgid"));
					}

					if (Listdata.has("ausername")) {
						patlists.setAusername(Listdata.getString("ausername"));
					}
					if (Listdata.has("ausernikename")) {
						patlists.setAusernikename(Listdata.getString("ausernikename"));
					}
					if (Listdata.has("auserid")) {
						patlists.setAuserid(Listdata.getString("auserid"));
					}

					if (Listdata.has("aimage")) {
						patlists.setAimage(Listdata.getString("aimage"));
					}

					if (Listdata.has("aangle")) {
						patlists.setAangle(Listdata.getString("aangle"));
					}

					if (Listdata.has("alable")) {
						patlists.setAlable(Listdata.getString("alable"));
					}
					// Reads aloctation and later bloctation, like the by-ID service, while the
					// plain page service reads alocation and blocation.
					if (Listdata.has("aloctation")) {
						patlists.setAloctation(Listdata.getString("aloctation"));
					}
					if (Listdata.has("aimgtime")) {
						patlists.setAimgtime(Listdata.getString("aimgtime"));
					}
					if (Listdata.has("alabelorginx")) {
						patlists.setAlabelorginx(Listdata
								.getString("alabelorginx"));
					}
					if (Listdata.has("alabelorginy")) {
						patlists.setAlabelorginy(Listdata
								.getString("alabelorginy"));
					}
					if (Listdata.has("alocationorginx")) {
						patlists.setAlocationorginx(Listdata
								.getString("alocationorginx"));
					}
					if (Listdata.has("alocationorginy")) {
						patlists.setAlocationorginy(Listdata
								.getString("alocationorginy"));
					}
					if (Listdata.has("aphotoorginx")) {
						patlists.setAphotoorginx(Listdata
								.getString("aphotoorginx"));
					}
					if (Listdata.has("aphotoorginy")) {
						patlists.setAphotoorginy(Listdata
								.getString("aphotoorginy"));
					}

					if (Listdata.has("patbimgid")) {
						patlists.setPatbimgid(Listdata.getString("patbimgid"));
					}

					if (Listdata.has("busername")) {
						patlists.setBusername(Listdata.getString("busername"));
					}
					if (Listdata.has("busernikename")) {
						patlists.setBusernikename(Listdata.getString("busernikename"));
					}
					if (Listdata.has("buserid")) {
						patlists.setBuserid(Listdata.getString("buserid"));
					}

					if (Listdata.has("bimage")) {
						patlists.setBimage(Listdata.getString("bimage"));
					}

					if (Listdata.has("bangle")) {
						patlists.setBangle(Listdata.getString("bangle"));
					}

					if (Listdata.has("blable")) {
						patlists.setBlable(Listdata.getString("blable"));
					}

					if (Listdata.has("bloctation")) {
						patlists.setBloctation(Listdata.getString("bloctation"));
					}

					if (Listdata.has("bimgtime")) {
						patlists.setBimgtime(Listdata.getString("bimgtime"));
					}

					if (Listdata.has("blabelorginx")) {
						patlists.setBlabelorginx(Listdata
								.getString("blabelorginx"));
					}
					if (Listdata.has("blabelorginy")) {
						patlists.setBlabelorginy(Listdata
								.getString("blabelorginy"));
					}
					if (Listdata.has("blocationorginx")) {
						patlists.setBlocationorginx(Listdata
								.getString("blocationorginx"));
					}
					if (Listdata.has("blocationorginy")) {
						patlists.setBlocationorginy(Listdata
								.getString("blocationorginy"));
					}
					if (Listdata.has("bphotoorginx")) {
						patlists.setBphotoorginx(Listdata
								.getString("bphotoorginx"));
					}
					if (Listdata.has("bphotoorginy")) {
						patlists.setBphotoorginy(Listdata
								.getString("bphotoorginy"));
					}

					// Values that getInt cannot convert raise JSONException, failing the whole
					// page rather than skipping this item.
					if (Listdata.has("zanstate")) {
						patlists.setZanstate(Listdata.getInt("zanstate"));
					}

					if (Listdata.has("zannum")) {
						patlists.setZannum(Listdata.getInt("zannum"));
					}

					if (Listdata.has("patcreatetime")) {
						patlists.setPatcreatetime(Listdata
								.getString("patcreatetime"));
					}
					
					if (Listdata.has("aheadphoto")) {
						patlists.setAheadphoto(Listdata.getString("aheadphoto"));
					}
					if (Listdata.has("bheadphoto")) {
						patlists.setBheadphoto(Listdata.getString("bheadphoto"));
					}
					
					if (Listdata.has("commCount")) {
						patlists.setCommCount(Listdata.getString("commCount"));
					}

					// Each bean is added even if no keys matched, so the list length equals the
					// length of pats.
					SOList.add(patlists);

				}
				// For example, a page of 10 items out of 120 tagged results arrives as a list of
				// size 10 and the string "120".
				serviceListener.getJOSNdataSuccess(SOList,
						String.valueOf(count), Contanst.PATSPAGEBYLABLE);

			} else {
				// mess must exist; if it is missing, get throws and the catch reports the generic
				// server error instead.
				String errmsg = (String) obj.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode), errmsg,
						Contanst.PATSPAGEBYLABLE);

			}
		} catch (JSONException e) {

			// On any parse error, the beans built so far are dropped and the listener receives
			// only an empty code and a fixed message.
			serviceListener.getJOSNdataFail("", "服务器异常", Contanst.PATSPAGEBYLABLE);
			e.printStackTrace();
			return;
		}
	}

	@Override
	void httpFail(String erro) {
		// erro is ignored, so every transport failure produces the same empty code and
		// network-error text.
		serviceListener.getJOSNdataFail("", "网络异常", Contanst.PATSPAGEBYLABLE);
		Tools.getLog(0, "aaa", "httpFailhttpFail");
		return;
	}

}
