/*
 * Runs a family settings screen: it loads the device count, the member list and the family name,
 * lets the user rename the family through an input dialog, and deletes a member after a confirm
 * dialog. Both onViewCreated and onResume go through refreshState, which starts three independent
 * requests. The cached familyName is shared by the rename dialog, the account refresh and the
 * rename response. After a deletion the member list is reloaded, and devices whose share alias
 * matches the removed member's nickname are unbound one by one.
 */
package com.aliyun.iot.ilop.homepage.family

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.aliyun.iot.ilop.homepage.data.IFamilyService
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialog
import com.aliyun.iot.ilop.homepage.dialog.OnItemClickListener
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import java.util.ArrayList

class FamilySettingPresenter : ViewPresenter<FamilySettingContract.View, FamilySettingContract.Model>,
        FamilySettingContract.Presenter {

    constructor() : super()

    init {
        // The model is set in the init block, so both constructors get a FamilySettingModel before
        // any request runs.
        model = FamilySettingModel()
    }

    /**
     * Cached family name used to prefill the rename dialog; it starts empty until local account
     * info, the remote account request or a successful rename sets it.
     */
    private var familyName: String = ""

    private fun refreshFamilyInfo() {
        ServiceManager.createNew(IFamilyService::class.java)
                .getMeInfo().compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<AccountEntry>() {
                    // A null entry leaves the stored account, the cache and the view unchanged; a
                    // null familyName on a non-null entry becomes an empty string.
                    override fun onResponse(entry: AccountEntry?) {
                        if (entry != null) {
                            UserLocalDataUtil.saveAccountEntry(entry)
                            familyName = entry?.familyName ?: ""
                            view.showFamilyName(entry.familyName ?: "")
                        }
                    }
                })
    }

    override fun changeFamilyName() {
        val editFamilyNameDialog = InputTextDialog()
        editFamilyNameDialog.onItemClickListener = (object : OnItemClickListener {
            override fun onCancel() {

            }

            // Both checks use the trimmed text: 21 characters are rejected, and "   " trims to
            // length 0 and is rejected. On either rejection the dialog stays open, because dismiss
            // is only reached after both checks pass; the untrimmed text is what gets sent.
            override fun onSave(text: String) {
                if (text.trim().length > 20) {
                    ToastHelper.toast("家庭名称不能超过20个字")
                    return
                }
                if (text.trim().length == 0) {
                    ToastHelper.toast("家庭名称不能为空")
                    return
                }
                editFamilyNameDialog.dismiss()
                changeFamilyName(text)

            }

        })
        // The presenter's context must be a FragmentActivity, or this cast throws.
        editFamilyNameDialog.showInput(context as FragmentActivity, familyName)

    }

    override fun deleteMember(entity: FamilyMemberEntity) {
        // The left button only closes the dialog; the right button sends the delete request by the
        // member's userId.
        HxrDialog.builder(context)
                .setTitle("确认删除？")
                .setContent("删除后该用户无法操作设备")
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                }.setLeftTxet("取消")
                .setLeftColorRes(context.resources.getColor(R.color.color_666666))
                .setRightClick { dialog, which ->
                    view.showLoading()
                    model.deleteMember(entity.userId)
                            .subscribe(object :
                                    BizCommonObserver<Any>(view, this@FamilySettingPresenter) {
                                override fun onResponse(t: Any?) {
                                    view.showLoading()
                                    // The member list is reloaded and shown, and devices shared
                                    // with the removed member are unbound.
                                    requestFamilyMemberCertainUser(entity)
                                }

                            })
                    // The dialog closes as soon as the request is subscribed, without waiting for
                    // its result.
                    dialog.dismiss()

                }.setRightText("确定")
                .setRightColorRes(
                        context.resources.getColor(R.color.hxr_color_primary)
                ).show()

    }


    /**
     * The locally stored name is shown at once, and refreshFamilyInfo overwrites it when its
     * response arrives. Device count and members fill in independently as each request returns.
     */
    private fun refreshState() {
        requestDeviceCount()
        requestFamilyMember()
        refreshFamilyInfo()
        val accountInfo = UserLocalDataUtil.getAccountInfo()
        familyName = accountInfo?.familyName ?:""
        view.showFamilyName(accountInfo?.familyName ?:"")
    }

    private fun requestDeviceCount() {
        HxrAddDeviceHelper.get().requestHxrAddDevice(object : EquipmentCallBack {
            override fun onResult(results: ArrayList<HxrEquipmentEntity>) {
                val localDev = BindDeviceHelper.get().devices
                // The count adds the remote equipment list to locally bound devices, so 3 remote
                // and 2 local shows 5.
                view.showDeviceCount(results.size + localDev.size)
            }
        })

    }


    /**
     * This fires only when the presenter is registered as a lifecycle observer; together with
     * onViewCreated, a first display can run refreshState twice.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refreshState()
    }


    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // The initial loading state is shown before any of the requests start.
        view.showInitLoading()
        refreshState()
    }

    private fun requestFamilyMember() {
        model.requestMembers().subscribe(object : BizCommonObserver<ArrayList<FamilyMemberEntity>>(view, this) {
            override fun onResponse(t: ArrayList<FamilyMemberEntity>?) {
                val data = t ?: ArrayList<FamilyMemberEntity>()
                val accountInfo = UserLocalDataUtil.getAccountInfo()
                // The current user is inserted at index 0 from local account info with the true
                // flag; a null response still yields a list holding only this row. The account
                // info is used here without a null check.
                data.add(0, FamilyMemberEntity(accountInfo.avatar, accountInfo.id,
                        accountInfo.nickname, arrayListOf(), "", true, accountInfo.mobile, arrayListOf())
                )
                view.showMembers(data)
            }
        })
    }


    private fun requestFamilyMemberCertainUser(entity: FamilyMemberEntity) {


        model.requestMembers().subscribe(object : BizCommonObserver<ArrayList<FamilyMemberEntity>>(view, this) {
            override fun onResponse(t: ArrayList<FamilyMemberEntity>?) {
                val data = t ?: ArrayList<FamilyMemberEntity>()
                var ownRowAdded = false
                val ownInfo = UserLocalDataUtil.getAccountInfo()
                // The own row goes into a copy, so data keeps only the fetched members until an
                // unbind succeeds.
                val shown = ArrayList(data)
                shown.add(0, FamilyMemberEntity(ownInfo.avatar, ownInfo.id,
                        ownInfo.nickname, arrayListOf(), "", true, ownInfo.mobile, arrayListOf())
                )
                view.showMembers(shown)
                // Share info is read only through the member's first device id. The fetched list
                // is shown above whether or not anything is unbound.
                if (entity.deviceIdList.size > 0) {
                    DevSettingBusiness.getDevInfo(entity.deviceIdList[0], object : OnDevCompletedListener<Any> {
                        override fun onSuccess() {}
                        override fun onSuccess(response: Any) {
                            // The response is cast directly to DevInfoListBean; any other type
                            // throws here.
                            val devInfoBean = response as DevInfoListBean
                            val devInfoBean2 = devInfoBean.devInfoBean
                            if (devInfoBean2 != null) {
                                for (infoBean in devInfoBean2) {
                                    // Matching compares each share's identityAlias to the removed
                                    // member's nickname, and each match sends its own unbind
                                    // request with a single iotId.
                                    if (infoBean.identityAlias.equals(entity.nickname)) {
                                        //解绑
                                        val list = arrayListOf(infoBean.iotId)
                                        EqShareBusiness.getInstance().unbindByManager(infoBean.identityId, list, object : OnDevCompletedListener<Any> {
                                            override fun onFailed(code: Int, message: String, localizedMsg: String) {}
                                            override fun onFailed(e: Exception) {}
                                            override fun onSuccess(response: Any?) {}
                                            override fun onSuccess() {
                                                //刷新
                                                val accountInfo = UserLocalDataUtil.getAccountInfo()
                                                // The flag is shared by every unbind callback of
                                                // this response, so with two successful unbinds the
                                                // own row is prepended once and the list is shown
                                                // twice.
                                                if (!ownRowAdded) {
                                                    ownRowAdded = true
                                                    data.add(0, FamilyMemberEntity(accountInfo.avatar, accountInfo.id,
                                                            accountInfo.nickname, arrayListOf(), "", true, accountInfo.mobile, arrayListOf())
                                                    )
                                                }
                                                // The refreshed list is posted through the
                                                // main-thread handler, so the view is updated on the
                                                // main thread.
                                                ThreadPool.MainThreadHandler.getInstance().post { view.showMembers(data) }
                                            }
                                        })
                                    }
                                }
                            }
                        }

                        override fun onFailed(code: Int, message: String, localizedMsg: String) {}
                        override fun onFailed(e: Exception) {}
                    })
                }
            }
        })

    }

    private fun changeFamilyName(name: String) {
        model.changeFamilyName(name).subscribe(object :
                BizCommonObserver<AccountEntry>(view, this) {
            // Only on success are the cache, the view and the stored account info updated in
            // place; a failed request leaves all three unchanged.
            override fun onResponse(t: AccountEntry?) {
                familyName = name
                view.showFamilyName(name)
                UserLocalDataUtil.getAccountInfo().familyName = name
            }

        })

    }

    /**
     * This constructor hands the view to the base class; the init block still assigns the model.
     */
    constructor(view: FamilySettingContract.View?) : super(view)

}
