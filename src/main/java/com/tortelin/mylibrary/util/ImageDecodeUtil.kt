/*
 * Converts between Base64 text and bitmaps, with decoding going through an in-memory LRU cache
 * keyed by the full Base64 string. Decoding always downsamples, so a round trip through
 * bitmapToBase64 and back gives an image at half the width and half the height. The cache is built
 * on the first decode and lasts as long as the process.
 */
package com.tortelin.mylibrary.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.LruCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.SoftReference

object ImageDecodeUtil {
    private var cacheSize = 0
    private var mMemoryCache: LruCache<String, Bitmap>? = null
    fun base64ToBitmap(base64Data: String): Bitmap? {
        if (cacheSize == 0) {
            // One eighth of the maximum heap, in kilobytes: a 256 MB heap gives 262144 / 8 = 32768
            // KB, which matches the units of sizeOf below.
            cacheSize = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        }
        if (mMemoryCache == null) {
            mMemoryCache = object : LruCache<String, Bitmap>(cacheSize) {
                override fun sizeOf(key: String?, value: Bitmap?): Int {
                    // The cache size will be measured in kilobytes rather than
                    // number of items.
                    return value!!.byteCount / 1024
                }
            }
        }
        var bitmap: Bitmap? = null
        var bis: ByteArrayInputStream? = null
        try {
            // A cache hit returns the same Bitmap instance the cache holds, shared with every
            // caller that passes that string.
            bitmap = mMemoryCache?.get(base64Data)
            if (bitmap == null) {
                val bytes = Base64.decode(base64Data, Base64.DEFAULT)
                val options = BitmapFactory.Options()
                options.inSampleSize = 2 //宽高设为原来的1/2，即图片大小为原来的1/4
                options.inTempStorage = ByteArray(5 * 1024 * 1024)
                bis = ByteArrayInputStream(bytes)
                val softRef =
                    SoftReference(BitmapFactory.decodeStream(bis, null, options))
                bitmap = softRef.get()
                softRef.clear()
                // If decoding yields null, LruCache.put throws on the null value, and the catch
                // absorbs it so null is returned, just as for invalid Base64.
                mMemoryCache?.put(base64Data, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs on every call, cache hits included.
            System.gc()
        }
        return bitmap
    }

    fun bitmapToBase64(bitmap: Bitmap): String {
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            // Encodes as JPEG at quality 100 with Base64.DEFAULT, which wraps lines, and any
            // IOException gives an empty string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.flush()
            baos.close()
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ""
    }




}
