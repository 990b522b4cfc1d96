/*
 * Loads a whole asset file into a byte array and returns null if opening or reading throws
 * IOException. Once the stream is open, it is closed on every path, and errors from closing are
 * ignored.
 */
package com.tortelin.mylibrary.util

import android.content.Context
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

object AssetUtil {
    fun getAssertsFile(context: Context, path: String?): ByteArray? {
        val assets = context.assets
        val `is`: InputStream?
        `is` = try {
            assets.open(path!!)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        if (`is` == null) {
            return null
        }
        val bf = BufferedInputStream(`is`)
        return try {
            // The buffer is sized from available() and filled by one read call. A null path throws
            // NullPointerException at path!! instead of returning null.
            val bytes = ByteArray(bf.available())
            bf.read(bytes)
            bytes
        } catch (e: IOException) {
            null
        } finally {
            try {
                bf.close()
            } catch (e: Exception) {
            }
        }
    }
}
