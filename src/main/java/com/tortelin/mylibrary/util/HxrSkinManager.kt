/*
 * Keeps the app's current skin in one process-wide instance, starting from the JSON cached under
 * "appSkin" and refreshed from the skin service. requestHxrSkinInfo compares the server's JSON
 * with the held skin, updates the cache and pushes the new value, which may be null, to every
 * registered OnSkinChangeListener. Listeners stay registered until removed or cleared, so each
 * owner must unregister itself.
 */
package com.tortelin.mylibrary.util

import android.text.TextUtils
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.entry.HxrSkinEntity
import com.tortelin.mylibrary.entry.SkinEntity
import com.tortelin.mylibrary.entry.service.IHxrSkinService
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.google.gson.Gson

class HxrSkinManager {
    private  val TAG = "HxrSkinManager"

    companion object {
        /**
         * Created on first read through this getter, which also runs the cache load in init, so
         * get() never returns null.
         */
        private var instance: HxrSkinManager? = null
            get() {
                if (field == null) {
                    field = HxrSkinManager()
                }
                return field
            }

        @JvmStatic
        fun get(): HxrSkinManager {
            return instance!!
        }
    }

    /**
     * Held strongly and kept in add order, and adding the same listener twice gets it notified
     * twice.
     */
    private val mChangeListener = ArrayList<OnSkinChangeListener>()
    private var mSkin: HxrSkinEntity? = null

    init {
        initCacheSkin()
    }

    private  fun initCacheSkin(){
        val jsonStr = CacheUtils.APP.get("appSkin")
        if (!TextUtils.isEmpty(jsonStr)) {
            mSkin = Gson().fromJson(jsonStr,HxrSkinEntity::class.java)
        }
    }

    private fun putCacheSkin(jsonStr: String?){
        CacheUtils.APP.put("appSkin",jsonStr)
    }

    fun addSkinChangeListener(listener: OnSkinChangeListener) {
        mChangeListener.add(listener)
    }

    fun cleanAllListener() {
        mChangeListener.clear()
    }

    fun getCurrentSkin(): HxrSkinEntity? {
        return mSkin
    }

    /** The same skin as getCurrentSkin(), for callers that read it as a property. */
    val currentSkin: HxrSkinEntity?
        @JvmName("currentSkinProperty") get() = mSkin

    fun removeSkinChangeListener(listener: OnSkinChangeListener) {
        mChangeListener.remove(listener)
    }

    fun requestHxrSkinInfo(){
        ServiceManager.createNew(IHxrSkinService::class.java).requestSkinInfo(9).compose(RxSchedulers.io_main())
            .subscribe(object :SimpleObsever<SkinEntity>(){
                override fun onResponse(result: SkinEntity?) {
                    // Empty or null content means no skin: listeners hear null only if a skin was
                    // held, but the cache is reset to "" either way.
                    if(TextUtils.isEmpty(result?.content)){
                        if(mSkin != null){
                            mSkin = null
                            for (listener in mChangeListener) {
                                listener.onSkinChange(mSkin)
                            }
                        }
                        putCacheSkin("")
                    }else{
                        var isChange = false
                        if(mSkin ==null){
                            mSkin = Gson().fromJson(result?.content,HxrSkinEntity::class.java)
                            isChange = true
                        }else{
                            // A change is found by comparing text: the held skin is serialized
                            // again with Gson and checked, trimmed, against the server string, so
                            // the same skin with a different field order or spacing still counts
                            // as a change.
                            val curSkinStr = Gson().toJson(mSkin)
                            if((result?.content?.trim() ?: "") != curSkinStr.trim().toString()){
                                mSkin = Gson().fromJson(result?.content,HxrSkinEntity::class.java)
                                isChange = true
                            }
                        }
                        // The raw server string, not the reserialized skin, is what gets cached
                        // and later read back by initCacheSkin.
                        if(isChange){
                            putCacheSkin(result?.content)
                            for (listener in mChangeListener) {
                                listener.onSkinChange(mSkin)
                            }
                        }
                    }
                }
            })
    }
}
