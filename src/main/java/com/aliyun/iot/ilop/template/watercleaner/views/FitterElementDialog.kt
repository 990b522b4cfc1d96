/*
 * Bottom dialog that pages through filter status cards in a banner, with a separate
 * IndicatorLayout kept in step with the current page. Callers queue entries with the setElement
 * methods, set fromIndex and then call show. initContentView reads datas.size and fromIndex once,
 * so both need to be in place before it runs. The adapter shares the datas list and binds each
 * entry into a FitterCleanInfoView page.
 */
package com.aliyun.iot.ilop.template.watercleaner.views

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.watercleaner.entity.FitterElementEntity
import com.aliyun.iot.ilop.template.watercleaner.entity.FitterElementEnum
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.IndicatorLayout
import com.renlano.huofen.util.SizeUtils
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

class FitterElementDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * The page shown first. It indexes datas, so with four entries the valid values are 0 to 3.
     */
    var fromIndex = 0
    private lateinit var indecator :IndicatorLayout  //指示器
    /**
     * Shared with the adapter. Pages follow the order of the setElement calls, and repeated calls
     * add duplicate pages.
     */
    private val  datas:ArrayList<FitterElementEntity> = arrayListOf()
    private lateinit var banner:Banner<FitterElementEntity,BannerFitterAdapter<FitterElementEntity>>
    private lateinit var bannerAdapter:BannerFitterAdapter<FitterElementEntity>

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_fitterelement
    }

    override fun initContentView(view: View?) {
        indecator = findViewById(R.id.indicator)
        // The count is taken once here, so later additions to datas do not resize the indicator.
        indecator.setCount(datas.size)
        banner = findViewById(R.id.banner)
        //设置banner
        bannerAdapter = object : BannerFitterAdapter<FitterElementEntity>(datas){
            // A null entry leaves the page unbound.
            override fun onBindView(holder: BannerFitterHolder,entity: FitterElementEntity?,position: Int,size: Int){
                if (entity != null) {
                    holder.infoView.setData(entity)
                }
            }
        }
        banner
            .setAdapter(bannerAdapter)
            .setIndicator(CircleIndicator(context),false)
            .isAutoLoop(false)
            .setIndicatorGravity(
                IndicatorConfig.Direction.CENTER
            )
            .setIndicatorMargins(
                IndicatorConfig.Margins(0, 0, 0,
                    SizeUtils.dp2px(10f)))
        //添加监听
        banner.addOnPageChangeListener(object :OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the separate indicator in step when the user swipes.
                indecator.selectIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The jump is made without animation. The indicator is then set explicitly on the next
        // line rather than left to the listener.
        banner.setCurrentItem(fromIndex,false)
        indecator.selectIndex(fromIndex)
    }

    /**
     * Appends a PP filter entry with an empty title. useProgress is a percentage and leftTime is a
     * day count, as the entity's field comments state.
     */
    fun setElementOne(useProgress:Int,leftTime:Int){
        datas.add(FitterElementEntity("",FitterElementEnum.PP, useProgress, leftTime))
    }
    /**
     * Works like setElementOne but for the front carbon filter. Each call appends another entry,
     * so calling it twice shows two pages.
     */
    fun setElementTwo(useProgress:Int,leftTime:Int){
        datas.add(FitterElementEntity("",FitterElementEnum.FRONT_CARBON, useProgress, leftTime))
    }
    fun setElementThree(useProgress:Int,leftTime:Int){
        datas.add(FitterElementEntity("",FitterElementEnum.ANTIOSMOSIS, useProgress, leftTime))
    }
    fun setElementFour(useProgress:Int,leftTime:Int){
        datas.add(FitterElementEntity("",FitterElementEnum.BACK_CARBON, useProgress, leftTime))
    }


    /**
     * Only wraps commitShow, so datas and fromIndex should be filled first.
     */
    fun show(activity: FragmentActivity) {
        commitShow(activity)
    }
}
