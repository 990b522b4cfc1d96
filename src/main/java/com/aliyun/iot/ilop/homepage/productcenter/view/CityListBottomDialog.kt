/*
 * Shows a bottom sheet with two linked, non-cyclic wheels and reports the chosen pair on confirm.
 * The first wheel lists the provinces in mData and the second lists the cities of the chosen
 * province. Callers must run setData, setListener and showDialog first, because initContentView
 * reads mContext and mData[0]. The wheel change listeners keep selectProvice and selectCity in
 * step with what the wheels show, and the confirm button hands those two objects to the listener.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.CityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.jzxiang.pickerview.wheel.WheelViewGolden

class CityListBottomDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Assigned only in showDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext:Context
    private var mFirstWheel: WheelViewGolden? = null
    private var mSecondWheel: WheelViewGolden? = null
    /**
     * Tapping confirm without a prior setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnCitySelectListener
    private var mTvEnsure: AppCompatTextView? = null
    private var mIvClose: AppCompatImageView? = null
    private var mData:ArrayList<ProvinceCityList> = ArrayList()
    private var selectProvice:ProvinceCityList?=null
    private var selectCity:CityList?=null
    private var selectProviceIndex:Int=0
    private var selectCityIndex:Int=0
    private var fristAdapter:ProviceWheelAdapter?=null
    private var secondAdapter:CityWheelAdapter?=null

    override fun getContentLayoutId(): Int {
        return R.layout.device_choose_city
    }

    override fun initContentView(view: View?) {
        mTvEnsure = findViewById(R.id.tv_ensure)
        mIvClose = findViewById(R.id.iv_close)
        mFirstWheel  = findViewById(R.id.frist_wheel)
        mSecondWheel  = findViewById(R.id.second_wheel)
        // Reports the current province and city objects, not the index fields, and then closes the
        // sheet.
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.onCitySelected(selectProvice, selectCity)
                dismiss()
            }
        })
        // 关闭按钮
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                dismiss()
            }
        })
        // 省市列表选择器
        var lists = mData.toTypedArray()
        fristAdapter = ProviceWheelAdapter(mContext, lists)
        var lists2 = mData.get(0).cityList.toTypedArray()
        secondAdapter  = CityWheelAdapter(mContext, lists2)

        mFirstWheel?.backgroundres = mContext.resources.getColor(R.color.transparent)
        mSecondWheel?.backgroundres = mContext.resources.getColor(R.color.transparent)

        // 省滚轮联动，联动显示市区
        mFirstWheel?.isCyclic = false
        // On each province change this swaps in a fresh city adapter and moves the city wheel back
        // to 0. For example, turning from province 0 to 2 shows province 2's cities with its first
        // city selected. A province with an empty cityList throws at get(0).
        mFirstWheel?.addChangingListener(object :OnWheelChangedListener{
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                selectProvice = mData.get(newValue)
                selectProviceIndex = newValue
                secondAdapter  = CityWheelAdapter(mContext, mData.get(newValue).cityList.toTypedArray())
                mSecondWheel!!.setViewAdapter(secondAdapter)
                mSecondWheel!!.currentItem = 0
                selectCityIndex = 0
                selectCity = selectProvice!!.cityList.get(0)
            }

        })
        mFirstWheel?.setViewAdapter(fristAdapter)

        mSecondWheel?.isCyclic = false
        // newValue indexes the current province's cities, because the province listener replaces
        // the city adapter on every change.
        mSecondWheel?.addChangingListener(object :OnWheelChangedListener{
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                selectCity = selectProvice!!.cityList.get(newValue)
                selectCityIndex = newValue
            }
        })
 mSecondWheel?.setViewAdapter(secondAdapter)
    }

    /**
     * Resets only the two index fields, and only when city equals the literal; the wheels and the
     * selected objects are left untouched.
     */
    fun setCity(city:String){
        if(city=="请选择地区"){
            selectCityIndex = 0
            selectProviceIndex = 0
        }

    }
    /**
     * Keeps a reference to the caller's list and preselects its first province and that province's
     * first city, leaving the index fields unchanged. An empty list throws.
     */
    fun setData(list:ArrayList<ProvinceCityList>){
        this.mData = list
        selectProvice = list.get(0)
        selectCity = selectProvice!!.cityList.get(0)
    }
    fun setListener(listener:OnCitySelectListener){
        this.mListener = listener
    }

    /**
     * Sets the context before commitShow because initContentView reads mContext.
     */
    fun showDialog(activity: FragmentActivity) {
        mContext = activity
        commitShow(activity)
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
