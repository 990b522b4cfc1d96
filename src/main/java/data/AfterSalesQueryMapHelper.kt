/*
 * Builds the query parameter maps for paged list, search, maintenance, self-check and device
 * instruction requests. Each call returns a new HashMap, and most of them add a page number and
 * the fixed page size. The device-user variant also reads login state, bound device types and the
 * user id. It looks up the bound device types through an ARouter service and turns them into one
 * comma-joined string with changeArrayToStr.
 */
package data

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.util.UserLocalDataUtil

object AfterSalesQueryMapHelper {
    /**
     * Page size sent with every paged request built here.
     */
    private const val defaultPageSize = 20

    fun getDefaultPageParam(page: Int): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["page"] = page
        pageParam["pageSize"] = defaultPageSize
        return pageParam
    }

    /**
     * Same as the paged overload with page fixed at 1.
     */
    fun getDefaultPageParam(): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["page"] = 1
        pageParam["pageSize"] = defaultPageSize
        return pageParam
    }

    /**
     * deviceTypeStrs and userId are added only for a logged-in user; a guest gets a map that holds
     * just model.
     */
    fun getDefaultDevUserPageParam(model: Int): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["model"] = model
        if(UserLocalDataUtil.isLogin()){
            // The service comes from ARouter and may be null, in which case deviceTypeStrs is left
            // out; an empty list also leaves it out.
            val iOneKeyStartModuleService: IOneKeyStartModuleService? =
                ARouter.getInstance().navigation(IOneKeyStartModuleService::class.java)
            val devList = iOneKeyStartModuleService?.bindDevTypeList
            if(devList != null && devList.size > 0){
                val devStr = changeArrayToStr(devList)
                pageParam["deviceTypeStrs"] = devStr
            }
            pageParam["userId"] = UserLocalDataUtil.getUserId()
        }

        return pageParam
    }

    /**
     * Unlike getDefaultDevUserPageParam, this uses the given device type string as it is and adds
     * no user or login data.
     */
    fun getCurrentDevUserPageParam(model: Int,macstr: String): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["model"] = model
        pageParam["deviceTypeStrs"] = macstr
        return pageParam
    }

    /**
     * Joins the entries with commas and no trailing separator by comparing a running counter with
     * the last index. For example, ["a","b","c"] gives "a,b,c", a single entry gives just itself,
     * and an empty list gives an empty string.
     */
    fun changeArrayToStr(array: ArrayList<String>): String {
        var str: String = ""
        var nowLength = 0
        for (enter in array) {
            if (nowLength == array.size - 1) {
                str += enter
            } else {
                str = str + enter + ","
            }
            nowLength++
        }
        return str
    }

    /*
     * 获取保养流程的相关
     * type-0
     */
    fun getMaintenanceParam(page: Int): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["type"] = 0
        pageParam["page"] = page
        pageParam["pageSize"] = defaultPageSize
        return pageParam
    }

    fun getSearchParam(model: Int, name: String, page: Int): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["model"] = model
        pageParam["name"] = name
        pageParam["page"] = page
        pageParam["pageSize"] = defaultPageSize
        return pageParam
    }

    fun getSelfErrorCheckListParam(
        firstCategoryId: Int,
        secondCategoryId: Int,
        page: Int
    ): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["firstCategoryId"] = firstCategoryId
        pageParam["secondCategoryId"] = secondCategoryId
        pageParam["page"] = page
        pageParam["pageSize"] = defaultPageSize
        return pageParam
    }

    fun getSelfErrorCheckSearchParam(search: String, page: Int): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["search"] = search
        pageParam["page"] = page
        pageParam["pageSize"] = defaultPageSize
        return pageParam
    }

    fun getDefaultUserParam(): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        // Sends whatever UserLocalDataUtil reports as the user id, without the login check that
        // getDefaultDevUserPageParam makes.
        pageParam["userId"] = UserLocalDataUtil.getUserId()
        return pageParam
    }

    /**
     * type-1
     */
    fun getServicePromiseParam(page: Int): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["type"] = 1
        pageParam["page"] = page
        pageParam["pageSize"] = defaultPageSize
        return pageParam
    }

    /**
     * Renames the ids for the request: firstCategoryId is sent as categoryId and secondCategoryId
     * as seriesId.
     */
    fun getDevInstructionParam(
        devType: Int,
        firstCategoryId: Int,
        secondCategoryId: Int,
        deviceTypeId: Int,
        model: Int
    ): HashMap<String, Any> {
        val pageParam = HashMap<String, Any>()
        pageParam["categoryId"] = firstCategoryId
        pageParam["seriesId"] = secondCategoryId
        pageParam["model"] = model
        // A deviceTypeId of -1 means no device type, so the key is left out rather than sent as
        // -1.
        if (deviceTypeId != -1) pageParam["deviceTypeId"] = deviceTypeId
        return pageParam
    }

}
