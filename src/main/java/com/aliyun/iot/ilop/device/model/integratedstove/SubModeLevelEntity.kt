/*
 * Pairs a title with its list of sub-mode items; it is Serializable, so every SubModeItemEntity
 * must serialize too.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import java.io.Serializable
import java.util.ArrayList

class SubModeLevelEntity (val title:String,val subItems:ArrayList<SubModeItemEntity>):Serializable
