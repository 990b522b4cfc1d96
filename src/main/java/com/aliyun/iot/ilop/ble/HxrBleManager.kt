/*
 * Runs one Bluetooth device search across three vendor implementations at once and adds an overall
 * countdown. initListener hands the same listener to the manager and to all three implementations,
 * so results from any of them reach one place. startSearchBle fires onPrepare, starts all three
 * and starts a 30-step countdown. stopSearchBle and onDestroy stop the implementations and cancel
 * the countdown.
 */
package com.aliyun.iot.ilop.ble

import android.content.Context
import com.aliyun.iot.ilop.ble.impl.AliBleImpl
import com.aliyun.iot.ilop.ble.impl.LexinBleImpl
import com.aliyun.iot.ilop.ble.impl.YunmiBleImpl
import com.tortelin.mylibrary.util.TimeDownUtil

/**
 * 蓝牙搜索管理类 集合各个蓝牙实现类
 */
class HxrBleManager: IHxrBleService{
    private var isSearching = false
    private var searchListener: OnHxrBleSearchListener? = null
    private val timeDownUtil = TimeDownUtil()

    private val aliBleSearch = AliBleImpl()
    private val lexinBleImpl = LexinBleImpl()
    private val yunmiBleImpl = YunmiBleImpl()

    fun initListener(searchListener: OnHxrBleSearchListener) {
        this.searchListener = searchListener
        aliBleSearch.searchListener = searchListener
        lexinBleImpl.searchListener = searchListener
        yunmiBleImpl.searchListener = searchListener
    }

    override fun onDestroy() {
        aliBleSearch.onDestroy()
        lexinBleImpl.onDestroy()
        yunmiBleImpl.onDestroy()
        timeDownUtil.cancel()
    }

    override fun preSearch() {
        aliBleSearch.preSearch()
        lexinBleImpl.preSearch()
        yunmiBleImpl.preSearch()
    }

    override fun startSearchBle(context: Context) {
        // A second start during a search is ignored, so the implementations and the countdown
        // never start twice; only stopSearchBle clears the flag.
        if(isSearching){ return }
        isSearching = true
        searchListener?.onPrepare()
        aliBleSearch.startSearchBle(context)
        lexinBleImpl.startSearchBle(context)
        yunmiBleImpl.startSearchBle(context)
        // Counts down from 30 in steps of 1 and calls onTimeFinish only when the count reaches 0;
        // the search itself is not stopped here, so stopping is left to the listener or caller.
        timeDownUtil.downTime(30, 1,object : TimeDownUtil.CallBack {
            override fun onChange(time: Int) {
                if(time == 0) {
                    searchListener?.onTimeFinish()
                }
            }
        })
    }

    override fun stopSearchBle() {
        isSearching = false
        aliBleSearch.stopSearchBle()
        lexinBleImpl.stopSearchBle()
        yunmiBleImpl.stopSearchBle()
        timeDownUtil.cancel()
    }



}
