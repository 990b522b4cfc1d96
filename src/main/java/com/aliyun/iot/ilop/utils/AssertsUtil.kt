/*
 * Reads a whole file from the app's assets into a byte array. It returns null when the asset
 * cannot be opened or read, and closes the stream in finally with any close error ignored.
 */
package com.aliyun.iot.ilop.utils

import android.content.Context
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

class AssertsUtil {

    companion object {

        fun getAssertsJson(context: Context, fileName: String): ByteArray? {

            val assetManager = context.assets
            var file: InputStream?
            file = try {
                assetManager.open(fileName)
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
            if (file == null) {
                return null
            }

            var bis: BufferedInputStream? = null
            try {
                bis = BufferedInputStream(file)
                // The buffer length comes from available(), and one read call fills it.
                val data = ByteArray(bis.available())
                bis.read(data)
                return data

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    bis?.close()
                } catch (ignored: Exception) {
                    //do nothing
                }
            }

            // Reached only when the read above threw an IOException.
            return null
        }

    }
}
