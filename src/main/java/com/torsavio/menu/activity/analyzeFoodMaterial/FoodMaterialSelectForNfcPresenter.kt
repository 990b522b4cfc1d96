/*
 * Reads a captured image file into Base64, sends it for OCR through the model, and shows the
 * recognized keywords in a bottom dialog together with the device identifiers read in onCreate.
 * The observer in ocrImage stores the image path and result list, then shows the dialog at once.
 * If onPause has cleared isResume, it sets needDelayJump instead, and onResume shows the dialog
 * later. The subscription is kept in disposable so stopOcr can cancel a request still in flight.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import android.os.Bundle
import android.util.Base64

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.menu.activity.analyzeFoodMaterial.dialog.AnalyzeResultBottomDialog
import com.torsavio.menu.data.OcrResultEntityNew

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.io.IOException

class FoodMaterialSelectForNfcPresenter : ViewPresenter<FoodMaterialSelectForNfcContract.View, FoodMaterialSelectForNfcContract.Model>,FoodMaterialSelectForNfcContract.Presenter{

    /**
     * Latest OCR result list; jumpToResult reads it, so it must be set before a jump is triggered.
     */
    private var currentResult:ArrayList<OcrResultEntityNew>? = null
    private var disposable: Disposable? = null
    /**
     * Set when a result arrives while paused; jumpToResult clears it first, so a later onResume
     * does not show the same dialog again.
     */
    private var needDelayJump = false
    private var isResume = true
    private var currentPath:String = ""

    var mIotId: String = ""
    var mDeviceType: String = ""

    var mProductKey: String = ""

    constructor() : super() {
        setModel(FoodMaterialSelectForNfcModel())
    }

    constructor(view: FoodMaterialSelectForNfcContract.View?) : super(view) {
        setModel(FoodMaterialSelectForNfcModel())
    }


    /**
     * Only non-empty keywords reach the dialog: results with keywords "egg", null and "" give the
     * one-item list ["egg"]. The context must be a FragmentActivity for the cast to succeed.
     */
    private fun jumpToResult(){
        needDelayJump = false
        currentResult?.let {
            val data = ArrayList<String>()
            for (iten in it){
                val keyword = iten.keyword
                if (!keyword.isNullOrEmpty()){
                    data.add(keyword)
                }
            }
            val dialog = AnalyzeResultBottomDialog()
            dialog.setData(data,mIotId,mProductKey,mDeviceType)
            dialog.show((context as FragmentActivity).supportFragmentManager,"AnalyzeResultBottomDialog")
        }
    }

    /**
     * When reading fails, data stays null and the elvis returns "" early; ocrImage treats that
     * empty string as a failure.
     */
    fun getImgBase64Str(file: File): String {
        var data: ByteArray? = null
        try {
            val `in` = FileInputStream(file)
            try {
                data = ByteArray(`in`.available())
                `in`.read(data)
            } finally {
                `in`.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return Base64.encodeToString(data ?: return "", Base64.DEFAULT)
    }

    override fun ocrImage(file: File) {
        val body = getImgBase64Str(file)
        if (body.isEmpty()) {
            view.ocrFail()
            return
        }
        model.currencyOcrToText(body).subscribe(object :
            BizCommonObserver<ArrayList<OcrResultEntityNew>>(view, this@FoodMaterialSelectForNfcPresenter) {
            override fun onResponse(t: ArrayList<OcrResultEntityNew>?) {
                t?.let {
                    // The view is told before the result is stored and before the dialog may be
                    // shown.
                    this@FoodMaterialSelectForNfcPresenter.getView().jumpResult()
                    currentPath = file.path
                    currentResult = it
                    if (isResume){
                        jumpToResult()
                    }else{
                        needDelayJump = true
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                this@FoodMaterialSelectForNfcPresenter.disposable = d
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                this@FoodMaterialSelectForNfcPresenter.view.ocrFail()
            }
        })

    }


    override fun onCreate(in_bundle: Bundle?, out_bundle: Bundle?) {
        super.onCreate(in_bundle, out_bundle)
        // Each id falls back to "" when its key is missing, so the dialog always receives non-null
        // strings.
        in_bundle?.let {
            mIotId = it.getString("iotId") ?: ""
            mProductKey = it.getString("productKey") ?: ""
            mDeviceType = it.getString("deviceType") ?: ""
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(){
        isResume = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        isResume = true
        if (needDelayJump){
            jumpToResult()
        }
    }

    override fun stopOcr() {
        disposable?.dispose()
    }
}
