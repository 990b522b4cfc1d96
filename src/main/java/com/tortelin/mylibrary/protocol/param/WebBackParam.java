/*
 * Back-navigation target given by page, by URL or by index; index defaults to Integer.MIN_VALUE
 * rather than 0.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class WebBackParam implements Serializable {
	
	public String page;//回到指定的page页面
	public String url;//回到指定Url的界面
	public int index = Integer.MIN_VALUE;//指定返回大小
	
}
