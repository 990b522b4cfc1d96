/*
 * Shared names for the web bridge: the scheme prefix, the JavaScript entry points, the event
 * callback function, an argument length cap, and header keys.
 */
package com.syvilor.common.web.dispatch;

/**
 * Fields declared in an interface are implicitly public static final, so the ones written without
 * final are constants too.
 */
public interface LfH5Constants {
	/**
	 * url前缀
	 */
	public static final String URL_PRE="huofen://";
	/**
	 * 调用入口
	 */
	public static String JS_INTERFACE = "appJS";
	/**
	 * 执行方法
	 */
	public static String JS_INTERFACE_EXECUTE = JS_INTERFACE+".postMessage";
	/**
	 * 获取结果
	 */
	public static String JS_INTERFACE_GETRESULT = JS_INTERFACE+".getResult";
	/**
	 * 结果事件回调
	 */
	public static String JS_EVENT_FUNC = "HxrJSBridge.trigger";
	/**
	 * H5参数最大长度
	 */
	public static int MAX_H5_ARG_LENGTH =400;

	interface KEY {
		public static String HEAD = "head";
		public static String URL = "url";
		public static String REFERER = "referer";
		public static String AUTOLOAD = "autoload";
		public static String PAGEJS = "pageJs";
	}
}
