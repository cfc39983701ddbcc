/*
 * Fetches a single pat record by ID and delivers it to a ServiceListener as a one-element list of
 * PatListBean. On statusCode "1", httpSuccess reads the object under data directly and copies each
 * key that is present into one bean. Other codes report the server's mess text through
 * getJOSNdataFail, and JSON errors or transport failures report generic messages. Every callback
 * is tagged Contanst.PATSBYID.
 */
package com.telnefen.qiuheti.service;

import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按ID获取单条数据
 */
public class PatsByIDService extends Service{

	public PatsByIDService(String requestType, Hashtable<String,String> params,
			String urlParams, ServiceListener serviceListener) {
		super(requestType,params,urlParams, serviceListener);
		// Set after the super call, so this endpoint replaces whatever url held during base
		// construction.
		url="http://www.service.example:92//version1/patsById.html";
		Tools.getLog(0, "aaa", "url ===== "+url);
	}


	/**
	 * Empty, because the reply is parsed in httpSuccess.
	 */
	@Override
	void parse(String reponse) {}

	@Override
	void httpSuccess(String reponse) {
		try {
			JSONObject obj = new JSONObject(reponse);
			// statusCode must exist and must be a JSON string; a missing key throws JSONException,
			// which the catch turns into a server-error failure.
			String retcode = (String) obj.get("statusCode");
			Tools.getLog(0, "aaa", "retcode = "+retcode);
			if ("1".equals(retcode)) {
				// The single record is still wrapped in a list, matching the list form that the
				// paging services pass to getJOSNdataSuccess.
				ArrayList<PatListBean>SOList=new ArrayList<PatListBean>(5);
				// data must be a JSON object here, not an array; if it is missing or of another
				// type, getJSONObject throws and the request is reported as a server error.
				JSONObject SOjsondata=obj.getJSONObject("data");
					PatListBean patlists=new PatListBean();
					// Each field is copied only if its key exists, and absent keys keep the bean's
					// defaults. A value of the wrong type throws and loses the whole record.
					if (SOjsondata.has("patid")) {
						patlists.setPatid(SOjsondata.getString("patid"));
					}
					
					if (SOjsondata.has("pataimgid")){
						patlists.setPataimgid(SOjsondata.getString("pataimgid"));
					}
					
					if (SOjsondata.has("ausername")) {
						patlists.setAusername(SOjsondata.getString("ausername"));
					}
					if (SOjsondata.has("ausernikename")) {
						patlists.setAusernikename(SOjsondata.getString("ausernikename"));
					}
					if (SOjsondata.has("auserid")) {
						patlists.setAuserid(SOjsondata.getString("auserid"));
					}
					
					if (SOjsondata.has("aimage")) {
						patlists.setAimage(SOjsondata.getString("aimage"));
					}
					
					if (SOjsondata.has("aangle")) {
						patlists.setAangle(SOjsondata.getString("aangle"));
					}
					
					if (SOjsondata.has("alable")) {
						patlists.setAlable(SOjsondata.getString("alable"));
					}
					// Reads aloctation here and bloctation below, while the page service reads
					// alocation and blocation for the same setters.
					if (SOjsondata.has("aloctation")) {
						patlists.setAloctation(SOjsondata.getString("aloctation"));
					}
					if (SOjsondata.has("aimgtime")) {
						patlists.setAimgtime(SOjsondata.getString("aimgtime"));
					}
					if (SOjsondata.has("alabelorginx")) {
						patlists.setAlabelorginx(SOjsondata.getString("alabelorginx"));
					}
					if (SOjsondata.has("alabelorginy")) {
						patlists.setAlabelorginy(SOjsondata.getString("alabelorginy"));
					}
					if (SOjsondata.has("alocationorginx")) {
						patlists.setAlocationorginx(SOjsondata.getString("alocationorginx"));
					}
					if (SOjsondata.has("alocationorginy")) {
						patlists.setAlocationorginy(SOjsondata.getString("alocationorginy"));
					}
					if (SOjsondata.has("aphotoorginx")) {
						patlists.setAphotoorginx(SOjsondata.getString("aphotoorginx"));
					}
					if (SOjsondata.has("aphotoorginy")) {
						patlists.setAphotoorginy(SOjsondata.getString("aphotoorginy"));
					}
					
					if (SOjsondata.has("patbimgid")) {
						patlists.setPatbimgid(SOjsondata.getString("patbimgid"));
					}
					
					if (SOjsondata.has("busername")) {
						patlists.setBusername(SOjsondata.getString("busername"));
					}
					if (SOjsondata.has("busernikename")) {
						patlists.setBusernikename(SOjsondata.getString("busernikename"));
					}
					if (SOjsondata.has("buserid")) {
						patlists.setBuserid(SOjsondata.getString("buserid"));
					}
					
					if (SOjsondata.has("bimage")) {
						patlists.setBimage(SOjsondata.getString("bimage"));
					}
					
					if (SOjsondata.has("bangle")) {
						patlists.setBangle(SOjsondata.getString("bangle"));
					}
					
					if (SOjsondata.has("blable")) {
						patlists.setBlable(SOjsondata.getString("blable"));
					}
					
					if (SOjsondata.has("bloctation")) {
						patlists.setBloctation(SOjsondata.getString("bloctation"));
					}
					
					if (SOjsondata.has("bimgtime")){
						patlists.setBimgtime(SOjsondata.getString("bimgtime"));
					}
					
					if (SOjsondata.has("blabelorginx")) {
						patlists.setBlabelorginx(SOjsondata.getString("blabelorginx"));
					}
					if (SOjsondata.has("blabelorginy")) {
						patlists.setBlabelorginy(SOjsondata.getString("blabelorginy"));
					}
					if (SOjsondata.has("blocationorginx")) {
						patlists.setBlocationorginx(SOjsondata.getString("blocationorginx"));
					}
					if (SOjsondata.has("blocationorginy")) {
						patlists.setBlocationorginy(SOjsondata.getString("blocationorginy"));
					}
					if (SOjsondata.has("bphotoorginx")) {
						patlists.setBphotoorginx(SOjsondata.getString("bphotoorginx"));
					}
					if (SOjsondata.has("bphotoorginy")) {
						patlists.setBphotoorginy(SOjsondata.getString("bphotoorginy"));
					}
					if(SOjsondata.has("aheadphoto")){
						patlists.setAheadphoto(SOjsondata.getString("aheadphoto"));
					}
					if (SOjsondata.has("bheadphoto")) {
						patlists.setBheadphoto(SOjsondata.getString("bheadphoto"));
					}
					
					if (SOjsondata.has("zanstate")) {
						// zanstate and zannum go through getInt, so a value that cannot be read as
						// an int fails the whole reply.
						patlists.setZanstate(SOjsondata.getInt("zanstate"));
					}
					
					if (SOjsondata.has("zannum")) {
						patlists.setZannum(SOjsondata.getInt("zannum"));
					}
					
					if (SOjsondata.has("patcreatetime")) {
						patlists.setPatcreatetime(SOjsondata.getString("patcreatetime"));
					}
					if (SOjsondata.has("commCount")) {
						patlists.setCommCount(SOjsondata.getString("commCount"));
					}
					// The bean is added even if data held none of the expected keys, so a success
					// delivers exactly one item.
					SOList.add(patlists);
					
				
				
				// The second argument is retcode, which is "1" on this branch, because a
				// single-record reply has no total count to pass.
				serviceListener.getJOSNdataSuccess(SOList,
						retcode, Contanst.PATSBYID);
					
			
			} else {
				// mess is required; if it is absent, get throws and the catch replaces the
				// server's message with the generic one.
				String errmsg = (String) obj.get("mess");
				serviceListener.getJOSNdataFail(erroCodeParse(retcode), errmsg,
						Contanst.PATSBYID);

			}
		} catch (JSONException e) {

			// Any JSONException here means no record reaches the listener, only an empty code and
			// the server-error text.
			serviceListener.getJOSNdataFail("", "服务器异常", Contanst.PATSBYID);
			e.printStackTrace();
			return;
		}
	}

	@Override
	void httpFail(String erro) {
		// The erro argument is not inspected, so every transport failure maps to the same
		// network-error callback.
		serviceListener.getJOSNdataFail("", "网络异常", Contanst.PATSBYID);
		Tools.getLog(0, "aaa", "httpFailhttpFail");
		return;
	}

}
