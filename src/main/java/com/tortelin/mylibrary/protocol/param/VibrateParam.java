/*
 * Vibration request whose duration, in milliseconds, defaults to 300.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class VibrateParam implements Serializable {

	public long time = 300;//震动毫秒
}
