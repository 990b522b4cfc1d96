/*
 * Empty serializable parameter type whose instances carry no fields or data.
 */
package com.tortelin.zalbezo.protocol.param;

import java.io.Serializable;

public class TokenParam implements Serializable {
}
