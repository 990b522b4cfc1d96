/*
 * Presents the profile screen. onViewCreated shows an account at once, the ON_RESUME hook replaces
 * it with the server's copy, and every edit goes through update, which sends one key to the model
 * and, on success, stores and shows the account that comes back. The avatar takes two requests in
 * a row: the picked file is uploaded first, and only the path it returns is then saved as avatar.
 * The region list comes from an address provider found by route and is reshaped into the three
 * index-aligned lists the picker needs.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.example.component_addr.ui.entry.RegionElementEntry
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.service.IAddressProvider
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_account.data.service.IAccountService
import com.zalbezo.component_mall.entry.UploadFileEntry
import com.zalbezo.component_mall.entry.service.IFileUploadService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The profile screen: shows the account (the one handed in, then the server's on every return to the screen) and
 * saves each edit (avatar, sex, birthday, region) to user/me; logging out clears the local login.
 */
class PersonnalCenterPresenter(view: PersonnalCenterContract.View) :
    ViewPresenter<PersonnalCenterContract.View, PersonnalCenterContract.Model>(view),
    PersonnalCenterContract.Presenter {

    init {
        // Set in init so the model exists before any view callback can reach update.
        model = PersonnalCenterModel()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // An account handed in through the launching intent under "account" comes first; a missing
        // or other value there, or a context that isn't an Activity, falls through to the stored
        // account.
        val handedIn = (context as? Activity)?.intent?.getSerializableExtra("account") as? AccountEntry
        val account = handedIn ?: UserLocalDataUtil.getAccountInfo()
        // With neither account, the fields stay empty until the server's account is shown.
        if (account != null) {
            view.showAccount(account)
        }
    }

    /** The sub-screens (name, introduction, password) save on their own: the latest account is fetched on return. */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun refreshAccount() {
        // Runs on every resume, the first one included; the answer is stored locally as well as
        // shown.
        ServiceManager.createNew(IAccountService::class.java).meInfo
            .compose(RxSchedulers.io_main())
            .subscribe(object : BizCommonObserver<AccountEntry>(view, this, false) {
                override fun onResponse(entry: AccountEntry?) {
                    // A null body leaves the account on screen as it was.
                    if (entry != null) {
                        UserLocalDataUtil.saveAccountEntry(entry)
                        view.showAccount(entry)
                    }
                }
            })
    }

    private fun update(key: String, value: Any) {
        // One field per request: a sex change to 女 sends only gender with the value 2.
        val values = HashMap<String, Any>()
        values[key] = value
        view.showLoading()
        model.updateAccount(values).subscribe(object : BizCommonObserver<AccountEntry>(view, this) {
            override fun onResponse(entry: AccountEntry?) {
                if (entry != null) {
                    UserLocalDataUtil.saveAccountEntry(entry)
                    view.showAccount(entry)
                }
                // The toast shows even when the body is null and nothing was stored.
                ToastHelper.toast("保存成功")
            }
        })
    }

    override fun updateAvater() {
        // The picker needs a FragmentActivity; with any other context the tap does nothing.
        val activity = context as? FragmentActivity ?: return
        // The picked path comes back in onActivityResult under the same request code.
        PhotoPickHelper.startPicker(activity, PhotoPickHelper.REQUEST_CODE, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a cancelled pick or missing data end here.
        if (requestCode != PhotoPickHelper.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // Only the first picked path is used; an empty result ends here.
        val path = PhotoPickHelper.obtainPathResult(data)?.firstOrNull() ?: return
        val file = File(path)
        // Sent as the form field file, typed image/png whatever the picture's real format.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/png".toMediaTypeOrNull()))
        view.showLoading()
        ServiceManager.createNew(IFileUploadService::class.java).uploadFile(part)
            .compose(RxSchedulers.io_main())
            .subscribe(object : BizCommonObserver<UploadFileEntry>(view, this) {
                override fun onResponse(entry: UploadFileEntry?) {
                    val url = entry?.path
                    // An empty or missing path ends with a failure toast, and update is never
                    // called.
                    if (url.isNullOrEmpty()) {
                        ToastHelper.toast("头像上传失败")
                    } else {
                        // The second request: the uploaded path becomes the avatar field.
                        update("avatar", url)
                    }
                }
            })
    }

    /** The picker's label: "男" is sent as gender 1, "女" as 2. */
    override fun updateSex(sex: String) {
        // Any label other than 女 is sent as 1 as well.
        update("gender", if (sex == "女") 2 else 1)
    }

    override fun updateBirthDay(birthDay: String) {
        // The birthday string is sent exactly as given.
        update("birthday", birthDay)
    }

    override fun getHxrServiceAddress() {
        // The provider is found by route; if nothing is registered there, or it isn't an
        // IAddressProvider, the call does nothing.
        val provider = ARouter.getInstance().build("/address/addressService").navigation() as? IAddressProvider ?: return
        provider.getRegionTree(object : BizCommonObserver<ArrayList<RegionElementEntry>>(view, this) {
            override fun onResponse(provinces: ArrayList<RegionElementEntry>?) {
                // A null or empty tree leaves the picker as it was.
                if (provinces.isNullOrEmpty()) {
                    return
                }
                // The picker's three wheels line up by index: cities[i] under provinces[i], areas[i][j] under
                // cities[i][j].
                val cities = ArrayList<List<RegionElementEntry>>()
                val areas = ArrayList<List<List<RegionElementEntry>>>()
                for (province in provinces) {
                    // Missing children become empty lists rather than gaps, which keeps every
                    // index in step.
                    val children = province.children ?: ArrayList()
                    cities.add(children)
                    // Provinces A (cities a1 and a2) and B (no cities) give cities [[a1, a2], []]
                    // and areas [[a1's areas, a2's areas], []].
                    areas.add(children.map { it.children ?: ArrayList() })
                }
                view.initAddressPick(provinces, cities, areas)
            }
        })
    }

    override fun updateAddr(addr: String) {
        // The picker's value is saved under districtId, sent as a string.
        update("districtId", addr)
    }

    override fun loginout() {
        // The local login is cleared first, so it is already gone by the time the event is
        // handled; the screen then closes if it is an Activity.
        UserLocalDataUtil.logout(context)
        // The main screen logs the IoT account out and drops the devices on this event.
        EventBus.getDefault().post(LoginOutEvent())
        (context as? Activity)?.finish()
    }
}
