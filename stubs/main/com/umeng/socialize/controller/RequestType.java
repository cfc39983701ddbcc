/*
 * Stand-in for Umeng social sharing (com.umeng.socialize), not served: a sign-in/share service
 * that lets the app run; called members only.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
