/*
 * Holds the bound-device lists and the per-user device choice for cookbook screens, behind one
 * lazily created shared instance. Device data is read live through an ARouter-injected
 * IDeviceProvider and, for the fallback choice, IOneKeyStartModuleService. The chosen device type
 * is kept in a SharedPreferences file named per user id. Callers fill mDataList before reading
 * selectDevForCookbook, since the fallback only matches against it.
 */
package com.torsavio.menu.dialog

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.CookBookSelectDevEntity

class SelectDevHelper {
    @Autowired(name = "/device/deviceInfo")
    lateinit var defaultDeviceProvider: IDeviceProvider
    /**
     * These are the candidate devices that the fallback choice matches by productModel; an empty
     * list disables the fallback.
     */
    var mDataList: ArrayList<CookBookSelectDevEntity> = ArrayList()
    val bindDeviceInfoBeans: ArrayList<DeviceInfoBean>
        get() = defaultDeviceProvider.bindDeviceInfoList

    val bindDeviceTypes: ArrayList<String>
        get() {
            val deviceProvider = defaultDeviceProvider
            var bindDeviceTypes = deviceProvider.bindDeviceTypes
            // A null from the provider becomes a new empty list, so callers never get null here.
            if (bindDeviceTypes == null) {
                bindDeviceTypes = ArrayList()
            }
            return bindDeviceTypes
        }
    /**
     * This resolves the provider through a fresh ARouter lookup instead of the injected field.
     */
    val bindDevicesMac: ArrayList<String>
        get() = (ARouter.getInstance().navigation(
            IDeviceProvider::class.java
        )
                    .bindMacList)


    fun getDeviceInfoBeanByIotId(iotId: String): DeviceInfoBean? {
        return defaultDeviceProvider.getDeviceInfoBeanByIotId(iotId)
    }

    init {
        ARouter.getInstance().inject(this)
    }

    val lastestBindedIntegratedStoveDeviceInfo: DeviceInfoBean
        get() = defaultDeviceProvider.lastestBindedIntegratedStoveDeviceInfo

    // Without a saved choice, falls back to the first bound device type found in mDataList
    val selectDevForCookbook: String
        get() {
            val userId = UserLocalDataUtil.getUserId()
            var devType = ""
            // With no user id, this returns an empty string and never touches preferences.
            if (userId != "") {
                val userId1 = UserLocalDataUtil.getUserId()
                // Each user gets a separate preferences file, so one user's choice never leaks to
                // another.
                val mSharedPreferences = App.getContext().getSharedPreferences("SaveSelectDevForCookbook$userId1", Context.MODE_PRIVATE)
                devType = mSharedPreferences.getString("devtype", "") ?: ""
                if (devType == "") {
                    val oneKeyStartModuleService = ARouter.getInstance().navigation(
                        IOneKeyStartModuleService::class.java
                    )
                    val devPose = oneKeyStartModuleService
                            .bindDevTypeList
                    // Bound types set the priority. For bound [A, B] and mDataList models [B, A],
                    // the loops return A. With no match, the result stays an empty string.
                    if (mDataList.size > 0) {
                        for (bean_x in devPose) {
                            for (selectBean in mDataList) {
                                if (bean_x == selectBean.productModel) {
                                    return selectBean.productModel
                                }
                            }
                        }
                    }
                }
            }
            return devType
        }


    /**
     * Does nothing without a user id. Passing null removes the saved key, so the next read falls
     * back again. apply updates memory at once and writes to disk later.
     */
    fun saveSelectDevForCookbook(type: String?) {
        if (UserLocalDataUtil.getUserId() != "") {
            val userId = UserLocalDataUtil.getUserId()
            val sharedPreferences = App.getContext().getSharedPreferences("SaveSelectDevForCookbook$userId", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("devtype", type)
            editor.apply()
        }
    }

    companion object {
        /**
         * The getter creates the instance on first read, so get() never sees null here.
         */
        private var instance: SelectDevHelper? = null
            get() {
                if (field == null) {
                    field = SelectDevHelper()
                }
                return field
            }

        @JvmStatic
        fun get(): SelectDevHelper {
            return instance!!
        }
    }
}
