/*
 * Stores each device's list of video records as one string in the app cache, keyed by the iot id,
 * with the records' JSON joined by '#'. Store and delete both read the full list through
 * getVideoBeanList, change it and rewrite the whole string.
 */
package com.tortelin.mylibrary.dev.video

import android.text.TextUtils
import com.tortelin.mylibrary.cache.CacheUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DownloadedVideoManageHelper {
    companion object{
        fun storeVideoBean(iotId :String, bean: VideoEntity){
            val videoBeanList : ArrayList<VideoEntity> = getVideoBeanList(iotId)

            videoBeanList.add(bean)

            val value = StringBuilder()
            for (index in videoBeanList.indices){
                value.append(Gson().toJson(videoBeanList[index]).replace("#", "\\u0023"))
                if (index != videoBeanList.size - 1){
                    value.append("#")
                }
            }

            CacheUtils.APP.put("GeneratedVideoEntity_$iotId", value.toString())
        }

        fun getVideoBeanList(iotId: String): ArrayList<VideoEntity> {
            val videoListStr = CacheUtils.APP.get("GeneratedVideoEntity_$iotId")
            val videoBeanList = ArrayList<VideoEntity>()
            // A missing or empty stored string gives an empty list.
            if(!TextUtils.isEmpty(videoListStr)){
                val videoBeans = videoListStr!!.split("#")
                for (videoBeanStr in videoBeans){
                    val bean: VideoEntity = Gson().fromJson(videoBeanStr,object : TypeToken<VideoEntity>(){}.type)
                    videoBeanList.add(bean)
                }
            }
            return videoBeanList
        }

        fun deleteVideoBean(localId : Int, iotId: String){
            val videoBeanList = getVideoBeanList(iotId)
            val videoBeanNewList = ArrayList<VideoEntity>()
            for (index in videoBeanList.indices){
                // Every record whose id differs from localId is kept, so all records sharing that
                // id are dropped.
                if (videoBeanList[index].id != localId){
                    videoBeanNewList.add(videoBeanList[index])
                }
            }

            val value = StringBuilder()
            for (index in videoBeanNewList.indices){
                value.append(Gson().toJson(videoBeanNewList[index]).replace("#", "\\u0023"))
                if (index != videoBeanNewList.size - 1){
                    value.append("#")
                }
            }

            // If no records remain, an empty string is stored, which reads back as an empty list.
            CacheUtils.APP.put("GeneratedVideoEntity_$iotId", value.toString())
        }
    }
}
