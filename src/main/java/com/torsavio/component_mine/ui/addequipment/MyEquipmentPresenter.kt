/*
 * Drives the equipment screen. onViewCreated shows the initial loading state and starts the first
 * request. requestEquipments subscribes to the model, hides the loading state and hands the list
 * to the view. An item click opens EquipmentDetailActivity with the entity in the "equipment"
 * extra, and a RESULT_OK return reloads the list.
 */
package com.torsavio.component_mine.ui.addequipment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.torsavio.component_mine.entry.EquipmentEntity

import io.reactivex.Observable

import java.util.ArrayList

/**
 * <p>类说明：我的设备
 */
class MyEquipmentPresenter : ViewPresenter<MyEquipmentContract.View, MyEquipmentContract.Model>, MyEquipmentContract.Presenter {



    /**
     * 点击设备项
     */
    override fun clickEquipmentItem(data: EquipmentEntity) {
        val intent = Intent(context, EquipmentDetailActivity::class.java)
        intent.putExtra("equipment", data)
        // context is cast to FragmentActivity, so the presenter's view must be such an activity.
        // Any result code other than RESULT_OK leaves the list unchanged.
        ActivityResultUtils.startForResult(context as FragmentActivity,
            intent
        ) { resultCode, resultData ->
            if (resultCode == FragmentActivity.RESULT_OK) {
                view.showLoading()
                requestEquipments()
            }
        }
    }

    /**
     * 初始化加载
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
        requestEquipments()
    }

    /**
     * 加载设备列表
     */
    @SuppressLint("CheckResult")
    override fun requestEquipments() {
        model.requestEquipments().subscribe(object :
            BizCommonObserver<ArrayList<EquipmentEntity>>(view, this, true) {
            @SuppressLint("CheckResult")
            override fun onResponse(data: ArrayList<EquipmentEntity>?) {
                this@MyEquipmentPresenter.view.hideLoading()
                // Turns a null payload into an empty list so the view shows its empty state.
                this@MyEquipmentPresenter.view.showEquipments(if (null != data) data else ArrayList())
            }
        })
    }



    /**
     * Each constructor builds its own MyEquipmentModel; the activity uses the one that takes the
     * view.
     */
    constructor() : super() {
        this.model = MyEquipmentModel()
    }

    constructor(view: MyEquipmentContract.View?) : super(view) {
        this.model = MyEquipmentModel()
    }

}
