/*
 * Shows a card with a vertical list of maintenance-skill videos and a "more" link. The layout is
 * inflated in a field initializer, which runs before the init block; the init block then finds the
 * link and the list and sets up their layout, spacing and routing. setData either hides the whole
 * card for an empty list or builds a new adapter. That adapter creates
 * MaintenanceSkillListItemView rows and gives each one a listener that packs the clicked video
 * into a Bundle and navigates to a player route.
 */
package view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.VideoSourceTypeEnum
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.HxrQuickAdapterEx
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import data.VideoPlayEntity

/**
 *     desc   : 维修技巧卡
 */
open class MaintenanceCardView : ConstraintLayout{


    private var mAdapter: HxrQuickAdapterEx<VideoPlayEntity,MaintenanceSkillListItemView>? = null
    /**
     * Inflating with this as the root attaches the layout to the card and returns the card itself,
     * so the visibility changes in setData show or hide the whole card. This initializer must run
     * before init, which looks up views in this layout.
     */
    private var mView:View? = ViewGroup.inflate(context,R.layout.view_maintenanceskill_list,this)
    private val mTvMore: TextView
    private val mRvList:RecyclerView


    init {
        mTvMore = findViewById(R.id.tv_more)
        mRvList = findViewById(R.id.rv_list)

        mRvList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // Gives the divider a 10dp size and the transparent colour, so rows are separated by empty
        // space only.
        mRvList.addItemDecoration(DividerItemWidthDecoration(context, RecyclerView.VERTICAL, SizeUtils.dp2px(10f),R.color.transparent))
        mTvMore.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://aftersales/maintenanceskill")
            }
        })
    }

    constructor(context: Context):super(context)

    constructor(context: Context,attrs : AttributeSet?):super(context,attrs)

    constructor(context: Context, attrs : AttributeSet?,defaultAttr:Int):super(context,attrs,defaultAttr)

    fun setData(cookbooks:ArrayList<VideoPlayEntity>){
        // Any non-empty list gets a new adapter built around that same list. An empty list only
        // hides the card and leaves any earlier adapter attached to the RecyclerView.
        if(cookbooks.size > 0) {
            mView?.visibility = View.VISIBLE
            mAdapter = object: HxrQuickAdapterEx<VideoPlayEntity, MaintenanceSkillListItemView>(cookbooks){
                override fun createItemView(): MaintenanceSkillListItemView {
                    val view = MaintenanceSkillListItemView(context)
                    view.setClickListener(object:MaintenanceSkillListItemView.onClickListener{
                        override fun onClick(data: VideoPlayEntity) {
                            if(data.video != null) {
                                val bundle: Bundle = Bundle()
                                var length = 0
                                try {
                                    // A size that cannot be converted throws and leaves length at
                                    // 0: "90" gives 90, but a non-numeric value gives 0, and the
                                    // player route still opens.
                                    length = Integer.valueOf(data.size).toInt()
                                }catch (e:Exception){
                                }
                                // The video travels under the bundle key "video", tagged with the
                                // FROM_MAINTENANCE_SKILL source index and the entity id.
                                bundle.putSerializable("video", VideoBean(data.title, data.image,data.video,length,VideoSourceTypeEnum.FROM_MAINTENANCE_SKILL.index,data.id))
                                ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                                // 埋点
                                MarsBuriedUtil.getInstance().onEventObjectWithUser("MAINTENANCE_METHOD", HashMap())
                            }else{
                                // Reached only when the clicked entity has no video, so nothing is
                                // navigated or logged.
                                ToastHelper.toast("视频源为空")
                            }
                        }
                    })
                    return view
                }

                override fun populateData(view: View, data: VideoPlayEntity, position: Int) {
                    (view as MaintenanceSkillListItemView).setData(data,position)
                }

            }
            mRvList.adapter = mAdapter
        }else{
            mView?.visibility = View.GONE
        }
    }

    fun loadMore(cookbooks:ArrayList<VideoPlayEntity>){

    }
}
