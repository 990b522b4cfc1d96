package com.tortelin.zalbezo.util;

/**
 * A message on the Rx bus (RxBusUtil): type says what it is about (501: the sign-up list enters or leaves its edit
 * mode, given by isEdit).
 */
public class RxMessage {
    public int type;
    public boolean isEdit;
}
