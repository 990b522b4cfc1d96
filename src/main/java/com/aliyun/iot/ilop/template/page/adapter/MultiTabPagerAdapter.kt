/*
 * Builds one TemplateFunctionFragment per tab for a FragmentStatePagerAdapter, which calls
 * getCount and getItem as pages are needed. Each fragment receives its tab's JSON array,
 * serialized with Gson, plus the shared iotId as string arguments. getAssertsFile separately reads
 * an asset file into a byte array.
 */
package com.aliyun.iot.ilop.template.page.adapter

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.aliyun.iot.ilop.template.page.bean.MultiTabEntity
import com.aliyun.iot.ilop.template.page.fragment.TemplateFunctionFragment
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

class MultiTabPagerAdapter(fm: FragmentManager, behavior: Int, val tabs: ArrayList<MultiTabEntity>, val iotId: String) : FragmentStatePagerAdapter(fm, behavior) {

    /**
     * Returns null if the asset cannot be opened or read; otherwise the buffer is sized from
     * available() and filled with a single read call.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        val assets = context.assets ;

        val inputStream: InputStream
        try {
            inputStream = assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace();
            return null
        }

        if (null == inputStream) {
            return null;
        }
        var bis: BufferedInputStream? = null;
        var buffer:ByteArray? = null;
        try {
            bis = BufferedInputStream(inputStream);
            buffer = ByteArray(bis.available());
            bis.read(buffer);
            return buffer;
        } catch (e: IOException) {
            e.printStackTrace();
            return  null;
        }finally {
            try {
                // Closing the buffered stream also closes the asset stream beneath it, and any
                // close error is ignored.
                bis?.close();
            }catch (e:Exception){
            }
        }
    }


    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        val tf = TemplateFunctionFragment()
        val args = Bundle()
        // Gson serializes the fastjson JSONArray into the string stored under the "json" key.
        args.putString("json", Gson().toJson(tabs[position].tabJson))
        args.putString("iotId", iotId)
        tf.arguments = args
        return tf;
    }
}
