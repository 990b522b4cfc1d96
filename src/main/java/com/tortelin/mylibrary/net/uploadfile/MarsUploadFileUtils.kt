/*
 * Companion-level holder for an image-upload call that takes a file path string.
 */
package com.tortelin.mylibrary.net.uploadfile

class MarsUploadFileUtils {

    companion object{
        fun marsUploadImage(imgPath : String) {
        }
    }
}
