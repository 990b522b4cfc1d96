/*
 * Carries the telephone number string for a call request.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class CallTelParam implements Serializable {

    public String tel;
}
