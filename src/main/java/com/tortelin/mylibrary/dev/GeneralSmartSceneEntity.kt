/*
 * Serializable value holding two separate lists of SmartSceneEntity items, autoList and oneList.
 */
package com.tortelin.mylibrary.dev

import java.io.Serializable
import java.util.ArrayList

data class GeneralSmartSceneEntity(val autoList:ArrayList<SmartSceneEntity>,val oneList:ArrayList<SmartSceneEntity>) : Serializable
