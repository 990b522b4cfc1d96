/*
 * Uses the same fan-out as HxrBleManager, but with only two implementations and no countdown.
 * initListener shares one listener with both, startSearchBle fires onPrepare and starts both, and
 * stopSearchBle or onDestroy forwards to both. With no timer, onTimeFinish never comes from this
 * class, so a search runs until it is stopped.
 */
package com.aliyun.iot.ilop.ble

import android.content.Context
import com.aliyun.iot.ilop.ble.impl.AliBleImpl
import com.aliyun.iot.ilop.ble.impl.LexinBleImpl

/**
 * 蓝牙搜索管理类 集合各个蓝牙实现类
 */
class HxrBleNewManager: IHxrBleService{
    private var isSearching = false
    private var searchListener: OnHxrBleSearchListener? = null

    private val aliBleSearch = AliBleImpl()
    private val lexinBleImpl = LexinBleImpl()

    fun initListener(searchListener: OnHxrBleSearchListener) {
        this.searchListener = searchListener
        aliBleSearch.searchListener = searchListener
        lexinBleImpl.searchListener = searchListener
    }

    override fun onDestroy() {
        aliBleSearch.onDestroy()
        lexinBleImpl.onDestroy()
    }

    override fun preSearch() {
        aliBleSearch.preSearch()
        lexinBleImpl.preSearch()
    }

    override fun startSearchBle(context: Context) {
        // Repeated starts are ignored until stopSearchBle resets the flag.
        if(isSearching){ return }
        isSearching = true
        searchListener?.onPrepare()
        aliBleSearch.startSearchBle(context)
        lexinBleImpl.startSearchBle(context)
    }

    override fun stopSearchBle() {
        isSearching = false
        aliBleSearch.stopSearchBle()
        lexinBleImpl.stopSearchBle()
    }



}
