/*
 * Holds fixed identifiers, keys and package names as public constants; two of them are filled
 * once, when the class initializes, by calling the loader methods below, which each return a fixed
 * string.
 */
package com.obdario.user.model;

public class ThirdPartyAppConfig {


	public static final String wechatAppId = loadWechatAppId();
	public static final String wechatAppSecret = loadWechatAppSecret();
	public static final String qqAppId = "YOUR_QQ_APP_ID";
	public static final String partnerAppId = "YOUR_PARTNER_APP_ID";
	public static final String qqAppKey = "YOUR_QQ_APP_KEY";
	/**
	 * Both of these package name constants hold the same value.
	 */
	public static final String otherAppPackageName = "com.xinmei.android";
	public static final String otherAppPackageNameAlt = "com.xinmei.android";
	public static final String callAppPackageName = "com.obdario.iicall";

	public static final String shareAppKey = "YOUR_SHARE_APP_KEY";

	public static String loadWechatAppId() {
			return "YOUR_WECHAT_APP_ID";
	}

	public static String loadWechatAppSecret() {
			return "YOUR_WECHAT_APP_SECRET";

	}

}
