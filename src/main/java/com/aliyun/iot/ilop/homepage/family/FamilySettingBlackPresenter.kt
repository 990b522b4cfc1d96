/*
 * Drives a family settings screen that shows the family name, device count and member list,
 * renames the family and removes members after confirmation. refreshState runs on view creation
 * and on resume. It starts three independent requests and shows the locally cached name at once.
 * Deleting a member calls the model first; only on success does it re-fetch the list, unbind
 * matching devices through EqShareBusiness and post unbind records for each of the member's
 * devices. The familyName field is the shared state: it seeds the rename dialog and is updated by
 * every path that learns a name.
 */
package com.aliyun.iot.ilop.homepage.family

import android.content.DialogInterface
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
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.homepage.dialog.OnBlackItemClickListener
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.model.HxrUnBindBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class FamilySettingBlackPresenter : ViewPresenter<FamilySettingBlackContract.View, FamilySettingBlackContract.Model>, FamilySettingBlackContract.Presenter {


  /**
   * Starting text for the rename dialog; it is empty until refreshState reads the cached account,
   * then overwritten by the server reply and by a successful rename.
   */
  private var familyName = ""

  constructor() : super() {
    setModel(FamilySettingBlackModel())
  }

  constructor(view: FamilySettingBlackContract.View?) : super(view) {
    setModel(FamilySettingBlackModel())
  }

  /**
   * For a non-null reply, the whole entry is stored locally before the field and screen are
   * updated; a null family name becomes an empty string.
   */
  private fun refreshFamilyInfo() {
    ServiceManager.createNew(IFamilyService::class.java)
        .getMeInfo()
        .compose(RxSchedulers.io_main())
        .subscribe(object : SimpleObsever<AccountEntry>() {
          override fun onResponse(entry: AccountEntry?) {
            if (entry != null) {
              UserLocalDataUtil.saveAccountEntry(entry)
              familyName = entry.familyName ?: ""
              view.showFamilyName(entry.familyName ?: "")
            }
          }
        })
  }

  /**
   * The three requests only start here, and the cached name is shown synchronously after them; the
   * server name from refreshFamilyInfo replaces it when that reply is handled.
   */
  private fun refreshState() {
    requestDeviceCount()
    requestFamilyMember()
    refreshFamilyInfo()
    var accountInfo = UserLocalDataUtil.getAccountInfo()
    familyName = accountInfo?.familyName ?: ""
    view.showFamilyName(accountInfo?.familyName ?: "")
  }

  /**
   * The count is the callback's list size plus the devices BindDeviceHelper already holds, e.g. 2
   * returned and 3 bound show 5.
   */
  private fun requestDeviceCount() {
    HxrAddDeviceHelper.get().requestHxrAddDevice(object : EquipmentCallBack {

      override fun onResult(results: ArrayList<HxrEquipmentEntity>) {
        var bindDevices = BindDeviceHelper.get().getDevices()
        view.showDeviceCount(results.size + bindDevices.size)
      }
    })
  }

  private fun requestFamilyMember() {
    model.requestMembers()
        .subscribe(object : BizCommonObserver<ArrayList<FamilyMemberEntity>>(view, this@FamilySettingBlackPresenter) {
          override fun onResponse(list: ArrayList<FamilyMemberEntity>?) {
            // A null reply becomes an empty list, so the screen then shows only the current user.
            var arrayList = list ?: arrayListOf()
            var accountEntry = UserLocalDataUtil.getAccountInfo()
            // The current account is inserted at index 0 with empty lists, an empty string and
            // true, so it always heads the list shown.
            arrayList.add(0,FamilyMemberEntity(accountEntry.avatar,accountEntry.id,accountEntry.nickname, arrayListOf(),"",true,accountEntry.mobile, arrayListOf()))
            view.showMembers(arrayList)
          }
        })
  }

  /**
   * Rebuilds the list after a deletion; when the removed member had devices, it looks up only the
   * first device id and unbinds every device entry whose identityAlias equals that member's
   * nickname.
   */
  internal fun requestFamilyMemberCertainUser(entity :FamilyMemberEntity) {
    model.requestMembers()
        .subscribe(object : BizCommonObserver<ArrayList<FamilyMemberEntity>>(view, this@FamilySettingBlackPresenter) {
          override fun onResponse(list: ArrayList<FamilyMemberEntity>?) {
            var arrayList = list ?: arrayListOf()
            if (entity.deviceIdList.size > 0){
              DevSettingBusiness.getDevInfo(entity.deviceIdList[0],object :OnDevCompletedListener<Any>{
                override fun onSuccess() {
                }

                // Both failure paths show the re-fetched list without prepending the current
                // account; the empty onSuccess() overload does nothing.
                override fun onFailed(i: Int, message: String, localizedMsg: String) {
                  // View calls are posted to the main-thread handler so they run on the main
                  // thread whatever thread delivers the callback.
                  ThreadPool.MainThreadHandler.getInstance().post {
                    view.showMembers(arrayList)
                  }
                }

                override fun onFailed(e: Exception) {
                  ThreadPool.MainThreadHandler.getInstance().post {
                    view.showMembers(arrayList)
                  }
                }

                override fun onSuccess(response: Any) {
                  // The casts assume a DevInfoListBean whose entries are DevInfoBean2; any other
                  // type throws ClassCastException.
                  var devInfoBean = (response as DevInfoListBean).devInfoBean
                  var accountEntry = UserLocalDataUtil.getAccountInfo()
                  arrayList.add(0,FamilyMemberEntity(accountEntry.avatar,accountEntry.id,accountEntry.nickname, arrayListOf(),"",true,accountEntry.mobile, arrayListOf()))
                  var matched = false
                  devInfoBean?.forEach {
                    val devInfo = it as DevInfoBean2
                    if (devInfo.identityAlias.equals(entity.nickname)) {
                      matched = true
                      val iotId = devInfo.iotId
                      val arrayListOf = arrayListOf(iotId)

                      // Each match starts its own unbind, so two matching entries post showMembers
                      // twice; only the no-argument onSuccess and the failure callbacks refresh
                      // the screen.
                      EqShareBusiness.getInstance().unbindByManager(devInfo.identityId,arrayListOf,object : OnDevCompletedListener<Any?>{
                        override fun onSuccess() {
                          ThreadPool.MainThreadHandler.getInstance().post{
                            view.showMembers(arrayList)
                          }
                        }

                        override fun onFailed(i: Int, message: String, localizedMsg: String) {
                          ThreadPool.MainThreadHandler.getInstance().post{
                            view.showMembers(arrayList)
                          }
                        }

                        override fun onFailed(e: Exception) {
                          ThreadPool.MainThreadHandler.getInstance().post{
                            view.showMembers(arrayList)
                          }
                        }

                        override fun onSuccess(o: Any?) {
                        }

                      })
                    }
                  }
                  // With no match, no unbind callback will refresh the view, so the list is posted
                  // here.
                  if (!matched) {
                    ThreadPool.MainThreadHandler.getInstance().post{
                      view.showMembers(arrayList)
                    }
                  }
                }
              })
            } else {
              // With no devices there is no lookup: the current account is prepended and the list
              // shown directly.
              var accountEntry = UserLocalDataUtil.getAccountInfo()
              arrayList.add(0,FamilyMemberEntity(accountEntry.avatar,accountEntry.id,accountEntry.nickname, arrayListOf(),"",true,accountEntry.mobile, arrayListOf()))
              view.showMembers(arrayList)
            }
          }
        })
  }

  /**
   * Sends one unbind record per device id, with the member's id as text and 0 as the third value;
   * replies and errors are ignored, and an empty device list sends nothing.
   */
  internal fun  sycnHxrUnbind(entity: FamilyMemberEntity){
    entity.deviceIdList.forEach {
      val unBindBody = HxrUnBindBody(it, entity.userId.toString(), 0)
      ServiceManager.createBase(IBindSyncService::class.java)
        .postUnBindDeviceInfo(unBindBody)
        .compose(RxSchedulers.wx_io_main())
        .subscribe(object : WxSimpleObsever<Any>() {
          override fun onResponse(o: Any?) {
            o?.toString()
          }
          override fun onError(e: Throwable) {

          }
        })
    }
  }


  /**
   * Opens the rename dialog with the current name; a rejected entry shows a toast and leaves the
   * dialog open.
   */
  override fun changeFamilyName() {

    var black = InputTextDialogBlack()

    black.onItemClickListener = (object : OnBlackItemClickListener {
      override fun onSave(text: String) {
        // The checks use the trimmed length, but the untrimmed text is saved. For example, "  abc
        // " passes with length 3 and is sent with its spaces, while 21 trimmed characters are
        // rejected.
        if (text.trim().toString().length > 20) {
          ToastHelper.toast("家庭名称不能超过20个字")
          return
        }
        if (text.trim().toString().length == 0) {
          ToastHelper.toast("家庭名称不能为空")
          return
        }
        black.dismiss()
        changeFamilyName(text)
      }

      override fun onCancel() {
      }
    })
    // Requires the presenter's context to be a FragmentActivity; the cast throws otherwise.
    black.showInput((context as FragmentActivity), familyName, "设置家庭名称")

  }

  /**
   * The left button only closes the dialog; the right one starts the server deletion.
   */
  override fun deleteMember(entity: FamilyMemberEntity) {
    HxrDialogBlack.builder(context)
        .setTitle("确认删除")
        .setContent("删除后该用户无法操作设备")
        .setLeftClick(DialogInterface.OnClickListener { di, i ->
          di.dismiss()
        })
        .setLeftTxet("取消")
        .setLeftColorRes(context.resources.getColor(R.color.white))
        .setRightClick(DialogInterface.OnClickListener { di, i ->
          view.showLoading()
          // The dialog is dismissed right after the request is sent, without waiting for the
          // reply.
          model.deleteMember(entity.userId)
              .subscribe(object : BizCommonObserver<Any>(view, this@FamilySettingBlackPresenter) {
                override fun onResponse(any: Any?) {
                  view.showLoading()
                  // The list rebuild and the unbind sync start together, and neither waits for the
                  // other's result.
                  requestFamilyMemberCertainUser(entity)
                  sycnHxrUnbind(entity)
                }
              })
          di.dismiss()
        })
        .setRightText("删除")
        .setRightColorRes(context.resources.getColor(R.color.color_FF4D4D))
        .show()
  }

  /**
   * This runs only when the presenter is registered as an observer of a Lifecycle. When both this
   * and onViewCreated fire, every refresh request is sent twice.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    refreshState()
  }

  override fun onViewCreated(bundle: Bundle?) {
    super.onViewCreated(bundle)
    refreshState()
  }


  /**
   * The typed name, not the returned entry, is shown and stored; the cached account object is
   * edited in place instead of going through saveAccountEntry.
   */
  internal fun changeFamilyName(name: String) {

    model.changeFamilyName(name)
        .subscribe(object : BizCommonObserver<AccountEntry>(view, this@FamilySettingBlackPresenter) {
          override fun onResponse(entry: AccountEntry?) {
            familyName = name
            view.showFamilyName(name)
            UserLocalDataUtil.getAccountInfo().familyName = name
          }
        })
  }

}
