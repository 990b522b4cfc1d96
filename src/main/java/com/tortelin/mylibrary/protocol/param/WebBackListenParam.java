/*
 * Holds a single flag, off by default, for web back-listening.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class WebBackListenParam implements Serializable {
	public boolean enable = false;
}
