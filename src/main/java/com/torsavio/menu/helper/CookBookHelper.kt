/*
 * Caches the full cook book list fetched by NetSubscribe.requestCookListAll and serves it through
 * one lazily built instance. getCookBookList answers from the cache when it has entries. Otherwise
 * it queues its callback, fetches, and on a 200 response fills the cache and answers every queued
 * callback. initCookBook fetches the same data, reports only success or error, and sets hasInit.
 * requestCookBookList and hasInit read the shared state without fetching.
 */
package com.torsavio.menu.helper

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe
import com.tortelin.mylibrary.service.cookservice.IInitCallBack
import com.google.gson.Gson
import com.torsavio.menu.helper.data.CookBookEntity
import com.torsavio.menu.helper.data.CookBookListEntity
import com.torsavio.menu.helper.data.CookBookResultBean

class CookBookHelper {

    /**
     * Both fetch paths write this list. An empty list counts as not loaded, so after a 200
     * response with no records, each later getCookBookList call fetches again.
     */
    private var cookBookList: List<CookBookEntity> = emptyList()
    /**
     * Set only by a successful initCookBook; filling the cache through getCookBookList leaves it
     * false.
     */
    private var hasInit = false
    /**
     * Holds callbacks waiting for a list; it is drained and cleared only on a 200 response in
     * getCookBookList.
     */
    private val callBackList = arrayListOf<ICookBookCallBack>()

    companion object {
        // The getter creates the instance on first read, so get() never sees null and its !!
        // cannot throw.
        private var instance: CookBookHelper? = null
            private get() {
                if (field == null) {
                    field = CookBookHelper()
                }
                return field
            }
        fun get(): CookBookHelper {
            return instance!!
        }
    }

    /**
     * 初始化全量数据
     */
    @Synchronized
    fun getCookBookList(callBack: ICookBookCallBack) {
        if (cookBookList.isNullOrEmpty()) {
            callBackList.add(callBack)
            NetSubscribe.requestCookListAll(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(result: String?) {
                    try {
                        Logger.t("CookBookHelper").json(result)
                        val resultBean = Gson().fromJson<CookBookResultBean>(result, CookBookResultBean::class.java)
                        if (resultBean.status == 200) {
                            // The parsed data is cast to the record container before its records
                            // are read; null records leave the cache as an empty list.
                            val recordsEntity = resultBean.data as CookBookListEntity<CookBookEntity>
                            cookBookList = recordsEntity?.records ?: emptyList()
                            // Callbacks queued by earlier calls whose requests are still pending
                            // are answered here too, all with the same list.
                            callBackList.forEach { callback ->
                                callback?.onResult(cookBookList)
                            }
                            callBackList.clear()
                        } else {
                            callBackList.remove(callBack)
                            callBack?.onResult(cookBookList)
                        }
                    } catch (ex: Exception) {
                        // A parse failure answers only this call's callback, with the list as it
                        // stood, and takes it off the queue. Other queued callbacks stay queued.
                        // A non-200 status does the same.
                        callBackList.remove(callBack)
                        callBack?.onResult(cookBookList)
                    }
                }

                override fun onFault(errorMsg: String?) {
                    callBackList.remove(callBack)
                    callBack?.onResult(cookBookList)
                }
            }))
        } else {
            // The cache already holds entries, so the answer comes synchronously, before this call
            // returns.
            callBack?.onResult(cookBookList)
        }
    }

    fun hasInit(): Boolean {
        return hasInit
    }
    /**
     * 初始化全量数据
     */
    @Synchronized
    fun initCookBook(callBack: IInitCallBack) {
        if (hasInit) {
            callBack.onSuccess()
        } else {
            NetSubscribe.requestCookListAll(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(result: String?) {
                    try {
                        Logger.t("CookBookHelper").json(result)
                        val resultBean = Gson().fromJson<CookBookResultBean>(result, CookBookResultBean::class.java)
                        if (resultBean.status == 200) {
                            val recordsEntity = resultBean.data
                            // Fills the same cache getCookBookList reads, so a later
                            // getCookBookList answers without fetching when records came back.
                            cookBookList = recordsEntity?.records ?: emptyList()
                            callBack.onSuccess()
                            // Set after onSuccess returns; if that callback throws, the catch
                            // calls onError and hasInit stays false.
                            hasInit = true
                        } else {
                            callBack.onError()
                        }
                    } catch (ex: Exception) {
                        Logger.t("CookBookHelper").d(ex?.message)
                        callBack.onError()
                    }
                }

                override fun onFault(errorMsg: String?) {
                    callBack.onError()
                }
            }))
        }
    }

    /**
     * Returns the cache as it is now without fetching; it stays empty until a fetch succeeds with
     * records.
     */
    fun requestCookBookList(): List<CookBookEntity> {
        return cookBookList
    }
}
