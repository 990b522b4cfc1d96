/*
 * Serializable value holding one image string, so it can pass through Serializable-based channels
 * such as Intent extras.
 */
package com.tortelin.mylibrary.net.uploadfile

import java.io.Serializable

data class UploadImage (
    val image: String
    ): Serializable
