/*
 * Serializable record of title, content, image, link and two integer link codes.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

data class ShoppingGuideEntity(var content:String = "",
var image:String = "",
var link:String = "",
var linkId:Int = 0,
var linkType:Int = 0,
var title:String = ""
): Serializable
