/*
 * Single callback with no arguments, for reporting a map click.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

public interface OnMapClickListener {
    void onClick();

}
