/*
 * Encodes a captured image as a JPEG data URI, sends it for OCR, and opens the analysis result
 * screen. That screen gets the recognized items, the image path and the mFrom value read in
 * onCreate. An empty result list goes to the view's ocrNone instead. A result that arrives while
 * paused sets needDelayJump, and onResume then opens the screen. The subscription kept in
 * disposable lets stopOcr cancel the request.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import android.os.Bundle
import android.util.Base64

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.menu.data.OcrResultEntityNew

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.io.IOException

class FoodMaterialSelectPresenter : ViewPresenter<FoodMaterialSelectContract.View, FoodMaterialSelectContract.Model>,FoodMaterialSelectContract.Presenter{

    private var currentResult:ArrayList<OcrResultEntityNew>? = null
    private var disposable:Disposable? = null
    private var needDelayJump = false
    private var isResume = true
    private var currentPath:String = ""

    /**
     * Origin code passed on to the result screen; it starts at 1 and is replaced in onCreate.
     */
    var mFrom :Int = 1

    constructor() : super() {
        setModel(FoodMaterialSelectModel())
    }

    constructor(view: FoodMaterialSelectContract.View?) : super(view) {
        setModel(FoodMaterialSelectModel())
    }


    /**
     * Clears needDelayJump first, so a deferred opening triggered from onResume runs only once.
     * The context must be a FragmentActivity.
     */
    private fun jumpToResult(){
        needDelayJump = false
        currentResult?.let {
            AnalyzeResultActivity.enterForResult(context as FragmentActivity,it,currentPath,mFrom)
        }
    }

    /**
     * If reading throws IOException, data stays null and is passed to Base64.encodeToString. That
     * throws NullPointerException, which ocrImage catches and reports as ocrFail.
     */
    fun getImgBase64Str(file: File): String {
        var data: ByteArray? = null
        try {
            FileInputStream(file).use { `in` ->
                data = ByteArray(`in`.available())
                `in`.read(data)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val str = Base64.encodeToString(data, Base64.DEFAULT)
        // Prepends a JPEG data URI header to the encoded bytes, so the server receives
        // "data:image/jpeg;base64," followed by the Base64 text.
        return "data:image/jpeg;base64,$str"
    }

    override fun ocrImage(file: File) {
        val body = try {
            getImgBase64Str(file)
        } catch (e: NullPointerException) {
            view.ocrFail()
            return
        }
        model.currencyOcrToText(body).subscribe(object : BizCommonObserver<ArrayList<OcrResultEntityNew>>(view, this@FoodMaterialSelectPresenter) {
            override fun onResponse(t: ArrayList<OcrResultEntityNew>?) {
                t?.let {
                    // An empty list means nothing was recognized; only a non-empty list is stored
                    // and shown.
                    if (t.size==0){
                        this@FoodMaterialSelectPresenter.view.ocrNone()
                    }else{
                        currentPath = file.path
                        currentResult = it
                        if (isResume){
                            jumpToResult()
                        }else{
                            needDelayJump = true
                        }
                        // Here the view is notified after the screen has been opened or deferred.
                        this@FoodMaterialSelectPresenter.getView().jumpResult()
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                this@FoodMaterialSelectPresenter.disposable = d
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                this@FoodMaterialSelectPresenter.view.ocrFail()
            }
        })

    }


    override fun onCreate(in_bundle: Bundle?, out_bundle: Bundle?) {
        super.onCreate(in_bundle, out_bundle)
        // Bundle.getInt returns 0 for a missing key, so 1 is used only when no bundle is given at
        // all.
        mFrom = in_bundle?.getInt("from") ?: 1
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
