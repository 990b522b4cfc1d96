/*
 * Immutable name paired with an hour and minute value.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

class OrderMenuEntity(val name: String, val hour: Int, val min: Int) {

}
