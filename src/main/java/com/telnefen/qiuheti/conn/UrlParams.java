/*
 * Shared constants for the services: server base address, place-search endpoint and HTTP method
 * names, plus two mutable static fields.
 */
package com.telnefen.qiuheti.conn;

public class UrlParams {
	public static String SESSION = "";
	/**
	 * Ends with a slash; the services append their own path to it.
	 */
	public final static String IP = "http://server.example:92/";
	public final static String POI_IP = "http://api.map.baidu.com/place/v2/search";
	public final static String V = "1.0";
	public final static String GET = "GET";
	public final static String POST = "POST";
	public static final String PUT = "PUT";
	public static boolean isCmwap=false;
}
