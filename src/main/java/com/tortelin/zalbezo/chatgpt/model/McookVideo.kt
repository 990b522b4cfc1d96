/*
 * Pairs a videoUrl with an imgUrl; both default to empty strings, so neither starts as null.
 */
package com.tortelin.zalbezo.chatgpt.model

import java.io.Serializable

data class McookVideo(var videoUrl: String = "", var imgUrl: String = "") : Serializable
