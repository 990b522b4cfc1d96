/*
 * Shows the quick cooking-mode entries for the page's device as a Tangram cell, built on
 * ConvenientModeView. cellInited reads the product config and the cell's "params" and applies
 * padding and corner radius. postBindView then creates a ConvenientModeBlackImpl, requests the
 * quick menu list from the cookbook service, and shows only entries whose mode code the impl
 * accepts. The pending request's disposer is kept in mQuickMenuDispose, and it is invoked on
 * rebind and on unbind. Both dialog methods rely on postBindView having set mDevice and
 * mCookModeImpl.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.horizontal_page.dialog.IDevDialogService
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.model.DevCookSimpleObserver
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.ConvenientModeBlackImpl
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CookModeDialog
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class ConvenientModeCell : ConvenientModeView, ITangramViewLifeCycle {
    private var params: JSONObject? = null
    private var mCookModeImpl: ConvenientModeBlackImpl? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Disposes the in-flight quick menu request. It is set when the request is subscribed and is
     * null when nothing is pending.
     */
    private var mQuickMenuDispose: (() -> Unit)? = null
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    override fun cellInited(cell: BaseCell?) {
        cell?.also {
            mProductInfo  = it.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Without a "params" object in the cell extras, params stays null and binding skips
            // the cell's setup.
            params = it.extras.getJSONObject("params") as JSONObject?
            val extras: JSONObject? = it.style.extras
            // Padding from params is applied only when the cell style has no "margin" of its own.
            if (extras?.get("margin") == null) {
                params?.getJSONObject("itemStyle")?.also { itemStyle ->
                    val margin: ArrayList<Int> = itemStyle.getObject("margin", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList<Int>()
                    // margin is given as [top, right, bottom, left]
                    if (margin.isNotEmpty() && margin.size == 4) {
                        // setPadding takes left, top, right and bottom, so margin [4, 8, 12, 16]
                        // gives 16dp left, 4dp top, 8dp right and 12dp bottom.
                        setPadding(SizeUtils.dp2px(margin[3].toFloat()), SizeUtils.dp2px(margin[0].toFloat()), SizeUtils.dp2px(margin[1].toFloat()), SizeUtils.dp2px(margin[2].toFloat()))
                    }
                }
            }
            val tagRadius: Int = it.style.extras?.getInteger("cornerRadius") ?: 0
            // A non-zero style cornerRadius wins; otherwise itemStyle's cornerRadius is used. A
            // missing or zero value leaves the card radius unchanged, because setConner ignores
            // values below 1.
            if (tagRadius == 0) {
                params?.getJSONObject("itemStyle")?.apply {
                    val radius = getInteger("cornerRadius")
                    setConner(radius ?: 0)
                }
            } else {
                setConner(tagRadius)
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.also { baseCell ->
            params?.also { param->
                val title = param.getString("title") ?: ""
                showTitle(title)
                // Nothing is requested unless the product config, params and a CommonMarsDevice
                // are all available.
                mProductInfo?.also { product ->
                    mDevice = baseCell.serviceManager?.getService(CommonMarsDevice::class.java)
                    mDevice?.also { comDevice ->
                        mCookModeImpl = ConvenientModeBlackImpl(comDevice,param,product)
                        val map = HashMap<String, Any>()
                        map["productModel"] = product.deviceType ?: ""
                        // Cancels a request still pending from an earlier bind, so its late
                        // response cannot overwrite this bind's data.
                        mQuickMenuDispose?.invoke()
                        mQuickMenuDispose = null
                        // The request's disposable is captured on subscribe, so postUnBindView and
                        // the next bind can cancel it.
                        ServiceManager.createCookBook(IDevDialogService::class.java)
                            .getQuickMenuList(map)
                            .compose(RxSchedulers.cook_io_main())
                            .doOnSubscribe { d -> mQuickMenuDispose = { d.dispose() } }
                            .subscribe(object : DevCookSimpleObserver<ArrayList<QuickMenuEntity>?>() {
                                override fun onResponse(info: ArrayList<QuickMenuEntity>?) {
                                    val originData: ArrayList<QuickMenuEntity> = info ?: ArrayList()
                                    val accpectModes = mCookModeImpl?.getMAcceptModes() ?: ArrayList()
                                    val resultData = ArrayList<QuickMenuEntity>()
                                    // Server order is kept while filtering by accepted mode codes:
                                    // server entries A, B, C with accepted codes [C, A] show as A,
                                    // C.
                                    originData.forEach {
                                        if (accpectModes.contains(it.modeCode)){
                                            resultData.add(it)
                                        }
                                    }
                                    setData(resultData)
                                }

                                // On error the list keeps whatever it showed before; only the base
                                // observer's handling runs.
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                }
                            })


                    }
                }
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Cancels the pending request, so a response arriving after unbinding does not call
        // setData.
        mQuickMenuDispose?.invoke()
        mQuickMenuDispose = null
    }

    override fun showModeDialog() {

        CookModeDialog().also {
            // Needs a prior postBindView that set both device and impl, since !! throws otherwise;
            // context must also be a FragmentActivity for the cast.
            it.setData(mDevice!!,mCookModeImpl!!)
            it.showDialog(context as FragmentActivity)
        }
    }

    override fun showSelectModeDialog(entity: QuickMenuEntity) {
        CookModeDialog().also {
            it.setData(mDevice!!,mCookModeImpl!!)
            // Same dialog as showModeDialog, but opened at the tapped entry.
            it.setPathToQuickMenu(entity)
            it.showDialog(context as FragmentActivity)
        }
    }
}
