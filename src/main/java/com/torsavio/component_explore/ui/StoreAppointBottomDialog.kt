/*
 * Shows a bottom sheet for store appointments with a fixed hint image, a close button and a button
 * that opens the /dev/storeappointment route with the selected store in a Bundle. showDialog
 * records the activity, calls refreshLocation and then shows the sheet. The location helpers form
 * a chain: checkLocation first asks isLocServiceEnable, which offers the system settings when
 * location is off. It then checks both location permissions and, if either is missing, calls
 * showPermissionRequestDialog, whose grant leads to refreshLocation.
 */
package com.torsavio.component_explore.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.renlano.huofen.util.SizeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class StoreAppointBottomDialog : BottomDialog<StoreAppointBottomPresenter>(),
    StoreAppointBottomContract.View {

    /**
     * Set by the caller before the button is tapped; a null store is put into the Bundle as null.
     */
    var mSelectStore: ShopAddrEntity? = null
    /**
     * Assigned only in showDialog, and checkLocation and showPermissionRequestDialog read it, so
     * calling them before showDialog throws.
     */
    private lateinit var mActivity: FragmentActivity
    private var mIvClose: AppCompatImageView? = null
    private var mIvContent: AppCompatImageView? = null
    private var mIvAddrHint: AppCompatImageView? = null
    private var mTvName: AppCompatTextView? = null
    private var mTvContent: AppCompatTextView? = null
    private var mTvOutSideBtn: AppCompatTextView? = null

    override fun getContentLayoutId() = R.layout.dialog_bottom_store_appointment

    override fun initContentView(contentView: View?) {
        if (contentView == null) return
        mIvClose = contentView.findViewById(R.id.iv_close)
        mIvContent = contentView.findViewById(R.id.iv_content)
        mIvAddrHint = contentView.findViewById(R.id.iv_addr_hint)
        ImageUtils.showImageWithAdjustedHeight(context, mIvContent, R.mipmap.img_hint_store_appointment, 42f)
        mTvName = contentView.findViewById(R.id.tv_name)
        mTvContent = contentView.findViewById(R.id.tv_content)

        mTvOutSideBtn = contentView.findViewById(R.id.tv_outside_btn)
        mTvOutSideBtn?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                val bundle = Bundle()
                // Stored under the key "mSelectStore"; putSerializable requires ShopAddrEntity to
                // be Serializable and also accepts null.
                bundle.putSerializable("mSelectStore",mSelectStore)
                ARouter.getInstance().build("/dev/storeappointment")
                    .with(bundle)
                    .navigation()
                dismiss()
            }

        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                //关闭弹框
                dismiss()
            }
        })
    }

    /**
     * Returns 400 dp converted to pixels, against 378 dp in FindGoodsBottomDialog.
     */
    override fun g(): Int {
        return SizeUtils.dp2px(400f)
    }

    override fun createPresenter() = StoreAppointBottomPresenter(this)

    fun refreshLocation() {
    }

    /**
     * Returns true only when location services are on and both fine and coarse permission are
     * granted. The service check runs first, so with services off only the settings dialog appears
     * and no permission prompt is shown.
     */
    private fun checkLocation(): Boolean {
        if (!isLocServiceEnable(mActivity)) {
            return false
        }
        //检查定位权限
        if (!RxPermissions(mActivity).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || !RxPermissions(
                mActivity
            ).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            showPermissionRequestDialog()
            return false
        }
        return true
    }

    private fun isLocServiceEnable(context: Context): Boolean {
        val lm: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager  //检测定位服务

        // Reads the system-wide location switch through LocationManagerCompat, which handles the
        // differences between Android versions.
        val isLocServEnable = LocationManagerCompat.isLocationEnabled(lm)

        // When location is off, a two-button dialog is shown and false is still returned
        // immediately; the left button only closes the dialog, and the right one opens the
        // location settings screen.
        if (!isLocServEnable)
            HxrDialog.builder(context)
                .setTitle("温馨提示")
                .setContent("请确保手机的定位服务为打开状态")
                .setLeftClick { dialog, which -> //取消
                    dialog.dismiss()
                }
                .setLeftTxet("取消")
                .setRightClick { dialog, which ->
                    //前往设置
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // The start goes through App.getContext() rather than the passed context, and
                    // Android requires this flag whenever the starting context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    App.getContext().startActivity(intent)
                    dialog.dismiss()

                }
                .setRightText("去设置").show()


        return isLocServEnable
    }

    private fun showPermissionRequestDialog() {
        // The hint dialog stays open during the system prompt and is closed in onNext, after a
        // grant and after a refusal alike.
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(
            mActivity,
            com.tortelin.mylibrary.util.HxrPermissionEnum.PERMISSION_LOCATION
        )
        RxPermissions(mActivity)
            .request(*PermissionGroups.LOCATION)
            .subscribe(object : Observer<Boolean?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(granted: Boolean) {
                    //关闭权限dialog
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                    if (granted) { //同意权限
                        refreshLocation()
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }


    fun showDialog(activity: FragmentActivity) {
        // Set before anything else, because the location helpers read mActivity.
        mActivity = activity
        refreshLocation()
        commitShow(activity)
    }

}
