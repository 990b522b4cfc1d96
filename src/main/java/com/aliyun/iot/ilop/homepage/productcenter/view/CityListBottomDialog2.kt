/*
 * Builds a fixed-height bottom sheet whose two non-cyclic wheels list the provinces in mData and
 * the cities of the chosen province. On confirm it returns the chosen pair through
 * OnCitySelectListener2. setData, setListener and showDialog must all run before the sheet is
 * used: initContentView reads mContext and mData[0], and the confirm button reads the lateinit
 * mListener. Turning the province wheel replaces the city adapter and resets the city to the first
 * entry. The city wheel only updates selectCity within the current province. Selections live in
 * the selectProvice and selectCity objects; the index fields track wheel positions but are not
 * reported.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.view.View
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
import com.jzxiang.pickerview.wheel.WheelViewBlue
import com.renlano.huofen.util.SizeUtils

/**
 * Same two-wheel province and city picker, with a fixed height and a selection that setData resets.
 */
class CityListBottomDialog2 : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    private lateinit var mContext:Context
    private var mFirstWheel: WheelViewBlue? = null
    private var mSecondWheel: WheelViewBlue? = null
    /**
     * A lateinit field, so tapping confirm before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnCitySelectListener2
    private var mTvEnsure: AppCompatTextView? = null
    private var mIvClose: AppCompatImageView? = null
    private var mData:ArrayList<ProvinceCityList> = ArrayList()
    private var selectProvice:ProvinceCityList?=null
    private var selectCity:CityList?=null
    private var selectProviceIndex:Int=0
    private var selectCityIndex:Int=0
    private var fristAdapter:ProviceWheelAdapter?=null
    private var secondAdapter:CityWheelAdapter?=null
    /**
     * The height is set by SizeUtils.dp2px(408F) rather than by the layout content.
     */
    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(408F)
    }
    override fun getContentLayoutId(): Int {
        return R.layout.device_choose_city2
    }

    override fun initContentView(view: View?) {
        mTvEnsure = findViewById(R.id.tv_ensure)
        mIvClose = findViewById(R.id.iv_close)
        mFirstWheel  = findViewById(R.id.frist_wheel)
        mSecondWheel  = findViewById(R.id.second_wheel)
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Passes the current province and city objects, not their indices, and then closes
                // the sheet.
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
        mFirstWheel?.addChangingListener(object :OnWheelChangedListener{
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // When switching province, say from 0 to 3, the city adapter is rebuilt from
                // province 3's cities, the city wheel goes back to 0 and that province's first
                // city is selected. This way selectCity never refers to the previous province's
                // list. A province with no cities throws at get(0).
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
        mSecondWheel?.addChangingListener(object :OnWheelChangedListener{
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // The !! holds once setData has run, because setData fills selectProvice.
                selectCity = selectProvice!!.cityList.get(newValue)
                // Records the wheel position alongside the object; confirm reports only
                // selectCity.
                selectCityIndex = newValue
            }
        })
 mSecondWheel?.setViewAdapter(secondAdapter)
    }

    fun setCity(city:String){
        // Only this exact literal resets the index fields. Any other string leaves all state
        // unchanged, and the wheels are never moved here.
        if(city=="请选择地区"){
            selectCityIndex = 0
            selectProviceIndex = 0
        }

    }
    fun setData(list:ArrayList<ProvinceCityList>){
        // Keeps a reference to the caller's list, not a copy; the province listener reads from it
        // through mData on every change.
        this.mData = list
        // Defaults apply on every call, so the selection matches the wheels, which are rebuilt
        // at the first province. An empty list throws.
        selectProvice = list.get(0)
        selectCity = selectProvice!!.cityList.get(0)
        selectProviceIndex = 0
        selectCityIndex = 0
    }
    fun setListener(listener:OnCitySelectListener2){
        this.mListener = listener
    }

    fun showDialog(activity: FragmentActivity) {
        // The activity must be stored before commitShow, because initContentView builds the
        // adapters and colors from mContext.
        mContext = activity
        commitShow(activity)
    }
}
