/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.aliyun.iot.ilop.horizontal_page.views;

public final class BoxModeSelectView {

}
