/*
 * Resolves a scanned QR string into a navigation or a device action by asking the server for its
 * type through IMainService.getQRCodeType, with the request run on an IO thread and the result
 * delivered on the main thread. When the returned entity carries a non-blank link, the router
 * opens it directly; otherwise handleQRByType branches on the entity's type code. Depending on
 * that code, the raw text goes to a device, coupon or share handler, or a route is built here. One
 * HandlerCallBack is shared by every path: start() is called before the request, and later
 * outcomes are reported through finish() or onError(), or the callback is passed on to the
 * delegate.
 */
package com.tortelin.zalbezo.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.aliyun.iot.ilop.page.devadd.service.DeviceScanHandleImpl
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.tortelin.zalbezo.entry.ScanResultEntity
import com.tortelin.zalbezo.entry.service.IMainService
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.router.RouterUtil
import com.torsavio.component_mine.utils.EquipmentScanHandleImpl
import com.torsavio.zxing.handler.HandlerCallBack
import com.torsavio.zxing.handler.IHandler

class HomeScanHandlerImpl : IHandler {
  override fun handlerResult(result: String, context: Context, callBack: HandlerCallBack) {
    Logger.t("HomeScanHandlerImpl").d("code=" + result)
    //默认先启动一次扫码结果返回
    callBack.start()
    ServiceManager.createNew(IMainService::class.java)
        .getQRCodeType(result)
        .compose(RxSchedulers.io_main())
        .subscribe(object : SimpleObsever<ScanResultEntity>() {
          override fun onError(e: Throwable) {
            super.onError(e)
            callBack.onError("获取扫码结果错误")
          }

          override fun onResponse(entity: ScanResultEntity?) {
            if (entity == null) {
              callBack.onError("获取扫码结果错误")
            } else {
              // The link is trimmed so that a whitespace-only link counts as empty and falls
              // through to handleQRByType instead of being routed.
              val link = entity.link.trim().toString()
              if (TextUtils.isEmpty(link)) {
                //处理跳转链接为空的情况，例如添加设备以及网页情况
                handleQRByType(entity, result, context, callBack)
              } else {
                RouterUtil.excuter(link, context, object : NavigationCallback {
                  override fun onFound(postcard: Postcard?) {
                    // Completion is reported as soon as the router finds the target, without
                    // waiting for arrival; a link the router cannot resolve is reported through
                    // onError instead.
                    callBack.finish()
                  }

                  override fun onLost(postcard: Postcard?) {
                    callBack.onError("没有找到目标页面")
                  }

                  override fun onArrival(postcard: Postcard?) {

                  }

                  override fun onInterrupt(postcard: Postcard?) {

                  }
                })
              }
            }
          }
        })
  }

  /**
   * Reached only when the server returned no link; result is still the raw scanned text, which the
   * delegate handlers receive unchanged.
   */
  fun handleQRByType(entity: ScanResultEntity, result: String, context: Context, callBack: HandlerCallBack) {
    //处理默认的
    //很有可能为扫码添加设备或者二维码
    var type = entity.type
    if (type == QRCodeTypeEnum.ADD_DEVICE.getCode()) {
      //添加商城设备
      val deviceHandler = DeviceScanHandleImpl()
      // The delegate gets the same callback and reports its own outcome; the analytics event is
      // logged right after the hand-off, whatever that outcome turns out to be.
      deviceHandler.handlerResult(result, context, callBack)
      MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "HOME_SCAN_BIND_SMART_DEVICE")
    } else if (type == QRCodeTypeEnum.DEVICE_SHARE.getCode()) {
      //暂时处理与添加设备一致
      val commonHandler = DeviceScanHandleImpl()
      // Shared devices go through the same handler and the same analytics event as ADD_DEVICE.
      commonHandler.handlerResult(result, context, callBack)
      MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "HOME_SCAN_BIND_SMART_DEVICE")
    } else if (type == QRCodeTypeEnum.MALL_GOODS_SHARE.getCode()) {
      //处理商品链接跳转
      val uri = Uri.parse(result)
      // The raw text is parsed as a URI here; for example, a scan whose query is ?id=12 with no
      // identifier routes with id=12&identifier= and an empty identifier.
      val id = uri.getQueryParameter("id")
      var identifier: String? = uri.getQueryParameter("identifier")
      if (identifier == null) {
        identifier = ""
      }
      // A missing or empty id ends the flow with an error and no navigation.
      if (TextUtils.isEmpty(id)) {
        callBack.onError("商品id不存在")
      } else {
        RouterUtil.excuter("huofen://mall/good/detail?id=" + id + "&identifier=" + identifier)
        callBack.finish()
      }
    } else if (type == QRCodeTypeEnum.BIND_DEVICE_COUPON.getCode()) {
      //处理扫码添加设备优惠卷
      val handle = EquipmentScanHandleImpl()
      handle.handlerResult(result, context, callBack)
    } else if (type == QRCodeTypeEnum.YUNMI_SHARE_DEVICE.getCode()) {
      //处理云米的扫码添加
      val manager = MimemexManager.getInstance()
      // For this branch, completion is left to the manager, which receives the callback.
      manager.bindShareDevice(result, callBack)
    } else {
      // The raw scanned text is sent, URL-encoded, as web_url.
      RouterUtil.excuter("huofen://scan/unknow?web_url=" + Uri.encode(result))
      callBack.finish()
    }
  }
}
