/*
 * Sends HTTP requests off the main thread. request starts a thread that builds a URL-encoded form
 * from the list and the map, sends it and hands the body or an error text to the listener. The
 * listener is called on that background thread, not on the UI thread.
 */
package com.telnefen.qiuheti.conn;

import com.telnefen.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 网络请求：在后台线程里发出请求，参数作为表单发送，结果交给 HttpPostListener
 */
public class HttpConnectinWrapper {
	/**
	 * Connect and read timeout in milliseconds, 20 seconds each.
	 */
	public static final int TIMEOUT = 20000;

	public void request(final String method, final String url,
			final List<NameValuePair> list, final Map<String, String> params,
			Map<String, File> files, final HttpPostListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					// The files map is not used when the request is built.
					body = send(method, url, form(list, params));
				} catch (SocketTimeoutException e) {
					// Timeouts are reported as "timeout"; other errors report their message, which
					// is "null" when there is none.
					listener.connFail("timeout");
					return;
				} catch (Exception e) {
					Tools.getLog(3, "aaa", "request failed: " + e);
					listener.connFail(String.valueOf(e.getMessage()));
					return;
				}
				listener.connSuccess(body);
			}
		}).start();
	}

	/**
	 * List pairs come first, then map entries in the map's order: [a=1] plus {b="x y"} gives
	 * "a=1&b=x+y"; a null value gives "key=".
	 */
	static String form(List<NameValuePair> list, Map<String, String> params)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (NameValuePair pair : list) {
				append(sb, pair.getName(), pair.getValue());
			}
		}
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				append(sb, e.getKey(), e.getValue());
			}
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value)
			throws Exception {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}

	private String send(String method, String url, String form)
			throws Exception {
		// 地址中的中文和空格按 URL 规则编码
		URL u = new URL(url);
		// Rebuilding through URI percent-encodes spaces and non-ASCII characters in the path and
		// query, e.g. "a b" becomes "a%20b".
		url = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
				u.getPath(), u.getQuery(), u.getRef()).toASCIIString();
		boolean get = UrlParams.GET.equals(method);
		if (get && form.length() > 0) {
			// For GET the form is added to the query, with "&" if the URL already has one and "?"
			// otherwise.
			url += (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// Any method other than UrlParams.GET is passed on as written and sends the form as the
		// body.
		conn.setRequestMethod(get ? UrlParams.GET : method);
		if (!get) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		// Every status other than 200 becomes an exception, so the listener gets connFail with
		// text such as "HTTP 404".
		if (code != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}
}
