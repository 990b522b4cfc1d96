/*
 * Screenshot options with defaults: min-pixel scaling on, scale ratio 0 and quality 0.6.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class ScreenshotParam implements Serializable {

	public boolean scaleWithMinPix = true;//是否拉伸部分按照最小像素来
	public double scaleValue = 0;//压缩比例
	public double quality = 0.6;//清晰度
}
