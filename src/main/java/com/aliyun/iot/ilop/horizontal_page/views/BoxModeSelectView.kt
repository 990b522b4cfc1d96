/*
 * Declares an empty class that holds no state or behavior.
 */
package com.aliyun.iot.ilop.horizontal_page.views

class BoxModeSelectView
