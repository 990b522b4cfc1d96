/*
 * Scanner page built on AbstractCaptureFragment that looks each decoded code up as an equipment
 * number instead of returning it to the host. On success, handleResult → requestInfo → onResponse
 * opens AddEquipmentResultActivity with the entity. On failure, known ApiException return codes
 * become HxrDialog prompts that let the user rescan through reHandled or switch to manual entry by
 * posting ShowManualEvent. reHandled also runs on onResume and whenever setUserVisibleHint reports
 * the page visible.
 */
package com.torsavio.component_mine.ui.addequipment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.entry.service.IEquipmentService
import com.torsavio.component_mine.event.ShowManualEvent
import com.torsavio.zxing.activity.AbstractCaptureFragment

import org.greenrobot.eventbus.EventBus

class ScanEquipFragment : AbstractCaptureFragment() {
    override fun getContentLayout(): Int = R.layout.fragment_scancode

    /**
     * 机器编码错误
     */
    val ERR_SERIAL_NUMBER = 10001

    /**
     * 绑定过的设备不能再绑定了
     */
    val ERR_BOUND_AGAIN = 10002

    /**
     * 该设备已被他人绑定
     */
    val ERR_ALREADY_BOUND_BY_OUTHERS = 10003

    /**
     * 设备未安装到位
     */
    val ERR_NOT_INSTALLED = 10004

    private fun requestInfo(result: String) {
        // A fresh service proxy is built for every scan, and the raw decoded string is sent
        // unchanged as the number.
        ServiceManager.createNew(IEquipmentService::class.java)
            .getEquipmentByNumber(result)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<EquipmentEntity>() {
                override fun onError(e: Throwable) {
                    // Known codes replace the default error handling with a dialog. Unknown API
                    // codes get both super.onError and a toast, and any other Throwable gets
                    // super.onError only.
                    if (e is ApiException) {
                        when (e.returnCode) {
                            ERR_SERIAL_NUMBER -> {
                                showErrorEquipmentCode("二维码无效", context?.resources?.getString(R.string.mine_equip_bind_err_qrcode_undefind_content)?:"")
                            }
                            ERR_BOUND_AGAIN -> {
                                showBindError("绑定通知", context?.resources?.getString(R.string.mine_equip_bind_err_has_binded)?:"")
                            }
                            ERR_ALREADY_BOUND_BY_OUTHERS -> {
                                showBindError("绑定通知", context?.resources?.getString(R.string.mine_equip_bind_err_others_bind)?:"")
                            }
                            ERR_NOT_INSTALLED -> {
                                // This code shows the server-supplied msg, while the other three
                                // use local string resources.
                                showBindError("绑定通知", e?.msg)
                            }
                            else -> {
                                super.onError(e)
                                ToastHelper.toast(e.message)
                            }
                        }
                    } else {
                        super.onError(e)
                    }
                }

                // A null t is still forwarded in the equipmentinfo extra. The user-bound analytics
                // event follows the launch and uses the application context, not the fragment's.
                override fun onResponse(t: EquipmentEntity?) {
                    val intent = Intent(context, AddEquipmentResultActivity::class.java).apply {
                        putExtra("equipmentinfo", t)
                    }
                    context?.startActivity(intent)
                    // 在用户相关页面
                    // 处理带用户信息的事件提交
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_SCAN_TIME")
                }
            })
    }

    private fun showBindError(title: String, errMessage: String?) {
        // The fragment must be attached, since context!! throws otherwise. Dismissing through the
        // single button calls reHandled.
        HxrDialog.Builder(context!!)
            .setTitle(title)
            .setContent(errMessage)
            .setLeftTxet("知道了")
            .setLeftClick { dia, _ ->
                dia?.dismiss()
                reHandled()
            }
            .show()
    }

    private fun showErrorEquipmentCode(title: String, errMessage: String?) {
        HxrDialog.Builder(context!!)
            .setTitle(title)
            .setContent(errMessage)
            .setLeftTxet("手动添加")
            .setLeftClick { dialog, _ ->
                dialog.dismiss()
                EventBus.getDefault()
                    .post(ShowManualEvent())
            }
            .setRightText("重新扫码")
            .setRightColorRes(context?.resources?.getColor(R.color.hxr_color_primary) ?: 0)
            .setRightClick { dia, _ ->
                dia?.dismiss()
                reHandled()
            }
            .show()
    }

    override fun initUI(parent: View) {
        super.initUI(parent)
        // With displayWidth 720 and dip2px(40f) 80, width = 648 - 80 = 568. The height becomes 435
        // * 568 / 726 ≈ 340.3, truncated to 340.
        val width = PhoneUtils.displayWidth(context) * 0.9 - DensityUtil.dip2px(40f)
        val btnSwitchScan = parent.findViewById<ImageView>(R.id.iv_scan_tips)
        val shopDetailed = BitmapFactory.decodeResource(context!!.resources, R.mipmap.mine_icon_equipment_code)
        val topBitmap = Bitmap.createScaledBitmap(
            shopDetailed,
            width.toInt(),
            (435 * width / 726).toInt(),
            false
        )
        // The decoded source is freed once scaled. topBitmap stays alive through the listener's
        // capture and is shown each time the tips icon is tapped.
        shopDetailed.recycle()

        btnSwitchScan.setOnClickListener {
            HxrDialog.Builder(context!!)
                .setTopBitmap(topBitmap)
                .setContent("机器编码位于左下方设备信息卡牌中，可以通过扫描二维码获取信息")
                .setLeftTxet("知道了")
                .setLeftClick { dia, _ ->
                    dia?.dismiss()
                }
                .show()
        }
    }

    /**
     * A null result does nothing. Otherwise zoom stops before the network lookup starts.
     */
    override fun handleResult(result: String?) {
        if (result != null) {
            stopZoom()
            requestInfo(result)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page becomes visible, for example by selection inside a pager that uses
        // user-visible hints, reHandled runs, as it does in onResume.
        if (isVisibleToUser) {
            reHandled()
        }
    }

    override fun onResume() {
        super.onResume()
        reHandled()
    }
}
