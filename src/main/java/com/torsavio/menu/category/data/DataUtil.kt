/*
 * Reads a JSON file from the app's assets and parses it into a SortBean with Gson. getData is the
 * entry point and calls the private reader first, so any read failure reaches Gson as empty text.
 */
package com.torsavio.menu.category.data

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.IOException

class DataUtil{


    companion object {
        // 取得 Assets 中的 json 檔，以字串回傳
        private fun getAssetsData(context: Context, path: String): String {
            // Stays empty when the read throws an IOException.
            var reuslt = "";
            try {
                //這裡使用代用輸入流，記得一定要close
                val open = context.assets.open(path)
                // Sizes the buffer from available() and fills it with a single read.
                val buffer = ByteArray(open.available())
                open.read(buffer)
                open.close()
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                reuslt = String(buffer)
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e("DataUtil", e.message!!)
            }
            return reuslt
        }

        // 取得資料
        @JvmStatic
        fun getData(context: Context, path: String): SortBean {
            //json資料 轉換成String 傳出
            val json = getAssetsData(context, path)
            //利用GSON將JSON字串，轉換SortBean
            return Gson().fromJson(json, SortBean::class.java)
        }

    }
}
