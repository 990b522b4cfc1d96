/*
 * Pairs a cookbook's name and id with its ordered list of cook-mode steps.
 */
package com.aliyun.iot.ilop.model

import java.util.ArrayList

class HxrFrozenEntity constructor(val cookbookName: String,  val cookbookId: String,val steps: ArrayList<HxrCookModeEntity>)
