/*
 * Pairs a map from property name to integer lists with a reason string.
 */
package com.tortelin.zalbezo.aivoice

data class CheckProperty(
    val properties:HashMap<String,ArrayList<Int>>,
    val reason:String,
)
