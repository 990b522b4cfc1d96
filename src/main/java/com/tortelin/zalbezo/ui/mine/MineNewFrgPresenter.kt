/*
 * Loads the data behind a page that shows the user's account, order count, family members, family
 * name and device count. Once the view is created, a logged-in user first gets cached values from
 * UserLocalDataUtil. Network results are then written back to that cache and handed to the view's
 * show methods. The init block must inject the providers and set the model before onViewCreated,
 * because orderProvider is lateinit and the request methods use model. A user who is not logged in
 * only gets showUnLogin.
 */
package com.tortelin.zalbezo.ui.mine

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.aliyun.iot.ilop.homepage.data.IFamilyService
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.tortelin.zalbezo.entry.OrderCountEntry
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.service.IAddressProvider
import com.tortelin.mylibrary.service.IOrderProvider
import com.tortelin.mylibrary.service.util.ServiceCallBack
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.google.gson.Gson
import com.renlano.huofen.util.ThreadUtils

class MineNewFrgPresenter(view: MineNewFrgContract.View?) : ViewPagerPresenter<MineNewFrgContract.View, MineNewFrgContract.Model>(view), MineNewFrgContract.Presenter {

    @Autowired(name = "/orderprovider/ordercount")
    lateinit var orderProvider: IOrderProvider
    @Autowired(name = "/address/addressService")
    lateinit var addrProvider: IAddressProvider

    init {
        // This fills orderProvider and addrProvider through the injector class. Any use of
        // orderProvider before this point throws UninitializedPropertyAccessException.
        ARouter.getInstance().inject(this)
        setModel(MineNewFrgModel())
    }

    /**
     * Calls IFamilyService directly instead of the model. It caches the returned account and shows
     * its family name, or an empty string when that name is null. A null response changes nothing.
     */
    private fun refreshFamilyInfo() {
        ServiceManager.createNew(IFamilyService::class.java).meInfo.compose(RxSchedulers.io_main()).subscribe(object : SimpleObsever<AccountEntry>() {
            override fun onResponse(t: AccountEntry?) {
                if (t != null) {
                    UserLocalDataUtil.saveAccountEntry(t)
                    var familyName = t.familyName
                    if (familyName == null) {
                        familyName = ""
                    }
                    view.showFamilyName(familyName!!)
                }
            }
        })
    }


    private fun requestDeviceCount() {

        // Devices are queried only after 1000 ms. The count shown is the callback's list size plus
        // BindDeviceHelper's device list size, so 1 returned and 4 bound shows 5.
        ThreadUtils.postDelayed(Runnable {
            HxrAddDeviceHelper.get().requestHxrAddDevice(object : EquipmentCallBack {
                override fun onResult(equipments: java.util.ArrayList<HxrEquipmentEntity>) {
                    view.showDeviceCount(equipments.size + BindDeviceHelper.get().getDevices().size)
                }
            })
        }, 1000)
    }

    private fun requestFamilyMember() {
        var model = model.requestMembers()
        model.subscribe(object : BizCommonObserver<java.util.ArrayList<FamilyMemberEntity>>(view, this) {
            override fun onResponse(t: java.util.ArrayList<FamilyMemberEntity>?) {
                var datas: java.util.ArrayList<FamilyMemberEntity>? = t
                // A null list becomes empty so the current user can still be shown.
                if (datas == null) {
                    datas = arrayListOf()
                }
                val entry = UserLocalDataUtil.getAccountInfo()
                // The current user, built from the cached account, always goes in at index 0 ahead
                // of the returned members. An id of "7" becomes 7, and a null or non-numeric id
                // becomes 0.
                datas.add(
                    0,
                    FamilyMemberEntity(
                        entry.avatar,
                        entry.id?.toIntOrNull() ?: 0,
                        entry.nickname,
                        arrayListOf(), "", true, entry.mobile, arrayListOf()
                    )
                )
                view.showMembers(datas)
            }
        })
    }

    /**
     * Starts the member and family-name requests, then shows the cached family name right away.
     * The value from refreshFamilyInfo replaces it once delivered.
     */
    override fun getFamilyInfo() {
        requestFamilyMember()
        refreshFamilyInfo()
        var account = UserLocalDataUtil.getAccountInfo()
        view.showFamilyName(account?.familyName ?: "")
        requestDeviceCount()

    }

    /**
     * Shows the cached account without waiting for the request. The fresh result is then saved to
     * the cache and shown again.
     */
    override fun getUserAccount() {
        // Logs the id of the calling thread.
        Logger.t("MineNewFrgPresenter").d("当前线程：" + Thread.currentThread().id)
        view.showUserInfo(UserLocalDataUtil.getAccountInfo())
        model.userAccount.subscribe(object : BizCommonObserver<AccountEntry>(view, this) {
            override fun onResponse(t: AccountEntry) {
                UserLocalDataUtil.saveAccountEntry(t)
                view.showUserInfo(t)
            }

        })
    }

    override fun onCreate(bundle: Bundle?, otherBundle: Bundle?) {
        super.onCreate(bundle, otherBundle)
    }

    override fun onShow() {
        super.onShow()

    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // Every request below assumes a logged-in user.
        if (UserLocalDataUtil.isLogin()) {
            getUserAccount()
            orderProvider.getOrderCount(object : ServiceCallBack<String> {

                override fun onStart() {
                }

                override fun onSuccess(result: String) {
                    // The order count comes back as a JSON string and is parsed into
                    // OrderCountEntry. The other callbacks do nothing, so a failure leaves the
                    // count unshown.
                    var entry = Gson().fromJson(result, OrderCountEntry::class.java)
                    view.showOrderCount(entry)
                }

                override fun onFinish() {
                }

                override fun onFail(msg: String) {
                }

            })
            getFamilyInfo()
        } else {
            view.showUnLogin()
        }
    }

}
