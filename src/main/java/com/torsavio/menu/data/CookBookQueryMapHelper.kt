/*
 * Builds the query-parameter maps sent with recipe list requests, each as a fresh HashMap so a
 * caller can add keys without touching another request. Every builder except getDefaultPageParam
 * adds the current user id from UserLocalDataUtil, and builders without a size argument use the
 * fixed page size of 20. Builders that take no device type read the device chosen for recipes from
 * SelectDevHelper and leave the filter out when it is "ALL" or empty. Builders given a device type
 * add it only if it is non-empty, except getDevUserPageParam, which always adds it.
 */
package com.torsavio.menu.data

import android.text.TextUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.dialog.SelectDevHelper
import java.util.HashMap

object CookBookQueryMapHelper {

    /**
     * Page size used whenever a caller does not supply one.
     */
    private const val defaultPageSize = 20

    @JvmOverloads
    fun getDefaultPageParam(page: Int = 1): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        queryHashMap["page"] = page
        queryHashMap["pageSize"] = defaultPageSize
        return queryHashMap
    }

    fun getDefaultUserParam(): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        queryHashMap["userId"] = UserLocalDataUtil.getUserId()
        return queryHashMap
    }


    /**
     * Example: page 3 with an empty deviceType gives page=3, pageSize=20 and userId, with no
     * deviceType key.
     */
    fun getDefaultDevUserPageParam(page: Int = 1, deviceType: String): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        queryHashMap["page"] = page
        queryHashMap["pageSize"] = defaultPageSize
        if (!TextUtils.isEmpty(deviceType)) {
            queryHashMap["deviceType"] = deviceType
        }
        queryHashMap["userId"] = UserLocalDataUtil.getUserId()
        return queryHashMap
    }

    /**
     * Always requests page 1 and puts deviceType even when it is empty, along with the caller's
     * device MAC list string.
     */
    fun getDevUserPageParam(
        pageSize: Int = defaultPageSize,
        defaultDeviceType: String,
        deviceMacList: String
    ): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        queryHashMap["page"] = 1
        queryHashMap["pageSize"] = pageSize
        queryHashMap["userId"] = UserLocalDataUtil.getUserId()
        queryHashMap["deviceType"] = defaultDeviceType
        queryHashMap["deviceMacList"] = deviceMacList
        return queryHashMap
    }

    /**
     * Carries no page or pageSize keys, only the optional device filter and the user id.
     */
    fun getDefaultDevUserPageParam(): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        /**
         * 这里使用选择的设备进行筛选
         */
        val selectDev = SelectDevHelper.get().selectDevForCookbook ?: ""
        //如果选择全部产品或未选择，那么就不添加设备类型
        if (selectDev != "ALL" && !TextUtils.isEmpty(selectDev)) {
            queryHashMap["deviceType"] = selectDev
        }
        queryHashMap["userId"] = UserLocalDataUtil.getUserId()
        return queryHashMap
    }

    fun getDefaultDevUserPageParamNew(): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        queryHashMap["page"] = 1
        // A page size of 99999999 on page 1 asks for the whole list in one response.
        queryHashMap["pageSize"] = 99999999
        val selectDev = SelectDevHelper.get().selectDevForCookbook ?: ""
        if (selectDev != "ALL" && !TextUtils.isEmpty(selectDev)) {
            queryHashMap["deviceType"] = selectDev
        }
        queryHashMap["userId"] = UserLocalDataUtil.getUserId()
        return queryHashMap
    }


    /**
     * Same device filter as the no-argument variant plus paging; a call with no arguments resolves
     * to that variant, not to this one with its default page.
     */
    fun getDefaultDevUserPageParam(page: Int = 1): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        queryHashMap["page"] = page
        queryHashMap["pageSize"] = defaultPageSize
        /**
         * 这里使用选择的设备进行筛选
         */
        val selectDev = SelectDevHelper.get().selectDevForCookbook ?: ""
        //如果选择全部产品或未选择，那么就不添加设备类型
        if (selectDev != "ALL" && !TextUtils.isEmpty(selectDev)) {
            queryHashMap["deviceType"] = selectDev
        }
        queryHashMap["userId"] = UserLocalDataUtil.getUserId()
        return queryHashMap
    }

    /**
     * Same as the deviceType builder with a page argument, but the caller picks the page size; an
     * empty deviceType leaves the filter out.
     */
    fun getDefaultDevUserPageParamByPageSize(
        page: Int = 1,
        deviceType: String,
        pageSize: Int
    ): HashMap<String, Any> {
        val queryHashMap = HashMap<String, Any>()
        queryHashMap["page"] = page
        queryHashMap["pageSize"] = pageSize
        if (!TextUtils.isEmpty(deviceType)) {
            queryHashMap["deviceType"] = deviceType
        }
        queryHashMap["userId"] = UserLocalDataUtil.getUserId()
        return queryHashMap
    }
}
