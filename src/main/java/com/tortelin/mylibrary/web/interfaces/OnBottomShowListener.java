/*
 * Single-method callback passing one boolean that says whether something needs showing.
 */
package com.tortelin.mylibrary.web.interfaces;

public interface OnBottomShowListener {
    void needShow(boolean needShow);
}
