/*
 * Holds one task's display texts, link, type, and limit/times counters, all mutable.
 */
package com.tortelin.zalbezo.template.data

data class IntergralTaskEntity(
    var btnText: String,
    var description: String,
    var limit: Int,
    var progressText: String ,
    var times: Int,
    var title: String,
    var link:String,
    var type:Int
)
