/*
 * Integer codes that tag each kind of plugin: user, pay, push, share, analytics, download and
 * version. The first six run from 1 to 6, and the version code lies outside that run.
 */
package com.rendavia.hn.sdk.constants;

public class Constants {
	/** 插件类型-用户 */
	public static final int PLUGIN_TYPE_USER = 0x0001;
	/** 插件类型-支付 */
	public static final int PLUGIN_TYPE_PAY = 0x0002;
	/** 插件类型-推送 */
	public static final int PLUGIN_TYPE_PUSH = 0x0003;
	/** 插件类型-分享 */
	public static final int PLUGIN_TYPE_SHARE = 0x0004;
	/** 插件类型-数据统计 */
	public static final int PLUGIN_TYPE_ANALYTICS = 0x0005;
	/** 插件类型-下载 */
	public static final int PLUGIN_TYPE_DOWNLOAD = 0x0006;
	/** 插件类型-版本 */
	public static final int PLUGIN_TYPE_VERSION = 0x88f;
	
}
