/*
 * Shows a list of maintenance-skill videos with a "more" link, and hides itself when given no
 * items. Each constructor sets up the RecyclerView and sends taps on the more text to RouterUtil.
 * setData builds a fresh adapter over the given list. Tapping an item either opens a common video
 * page through ARouter, passing a VideoBean in a Bundle, and then logs a MAINTENANCE_METHOD event,
 * or shows a toast when the entry has no video. The layout is inflated by a property initializer,
 * which Kotlin runs before any constructor body, so the constructors' lookups find their views.
 */
package view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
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
import java.util.ArrayList
import java.util.HashMap

open class MaintenanceSkillView : ConstraintLayout {

    /**
     * All three constructors repeat the same setup, so a change to the list or the more link must
     * be made in each of them.
     */
    constructor(context: Context)
            :super(context){

        mTvMore = findViewById(R.id.tv_more)
        mRvList = findViewById(R.id.rv_list)
        // Rows stack top to bottom, not reversed. The decoration puts 10dp, converted to pixels,
        // between rows in the transparent color, so it only adds spacing.
        mRvList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mRvList.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                DividerItemDecoration.VERTICAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            ))

        // A tap on the more text passes the maintenance skill route string to RouterUtil.
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://aftersales/maintenanceskill")
            }
        })
    }

    /**
     * This constructor repeats the context-only constructor's setup.
     */
    constructor(context:Context,attrs:AttributeSet?):super(context, attrs){
        mTvMore = findViewById(R.id.tv_more)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mRvList.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                DividerItemDecoration.VERTICAL,
                SizeUtils.dp2px(10f),
                R.color.transparent
            ))
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://aftersales/maintenanceskill")
            }
        })
    }

    /**
     * This constructor also repeats the same setup.
     */
    constructor(context:Context,attrs:AttributeSet?,defStyleAttr:Int):super(context, attrs,defStyleAttr){
        mTvMore = findViewById(R.id.tv_more)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mRvList.addItemDecoration(
            DividerItemWidthDecoration(
            context,
            DividerItemDecoration.VERTICAL,
            SizeUtils.dp2px(10f),
            R.color.transparent
        ))
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://aftersales/maintenanceskill")
            }
        })

    }

    /**
     * Inflating with this as the root attaches the layout and returns this view itself, so mView
     * is the whole component and setData shows or hides all of it.
     */
    private var mView: View? = inflate(context, R.layout.view_maintenanceskill_list, this)
    /**
     * These have no initializer, so every constructor must assign both.
     */
    private val mTvMore:TextView
    private val mRvList:RecyclerView
    /**
     * Stays null until the first non-empty setData call, and each such call replaces it.
     */
    private var mAdapter:HxrQuickAdapterEx<VideoPlayEntity,MaintenanceSkillListItemView>? = null
    fun loadMore(cookbooks: ArrayList<VideoPlayEntity>) {
    }

    /**
     * An empty list only hides the view; any adapter from an earlier call stays attached.
     */
    fun setData(cookbooks: ArrayList<VideoPlayEntity>) {

        if(cookbooks.size > 0){
            mView?.visibility = View.VISIBLE
            mAdapter = object : HxrQuickAdapterEx<VideoPlayEntity,MaintenanceSkillListItemView>(cookbooks){
                override fun createItemView(): MaintenanceSkillListItemView {
                    // Each row gets its own click listener, which receives the tapped entity.
                    val cookbookListItemView = MaintenanceSkillListItemView(context)
                    cookbookListItemView.setClickListener(object:MaintenanceSkillListItemView.onClickListener{
                        override fun onClick(entity: VideoPlayEntity) {
                            // Entries with no video show a toast; they neither navigate nor log an
                            // event.
                            if(entity.video != null ){
                                var bundle : Bundle = Bundle()
                                var size = 0
                                // Any exception from the conversion is swallowed, so a size that
                                // is not a number reaches VideoBean as 0.
                                try {
                                    size = Integer.valueOf(entity.size)
                                } catch (e: Exception) {
                                }

                                // The bean holds title, image, video, size, the maintenance-skill
                                // source index and the entry id, and it is stored in the Bundle
                                // under the key video.
                                var videoBean = VideoBean(entity.title,entity.image,entity.video,size,VideoSourceTypeEnum.FROM_MAINTENANCE_SKILL.index,entity.id)
                                bundle.putSerializable("video",videoBean)
                                ARouter.getInstance()
                                    .build("/jalnenex/common")
                                    .with(bundle)
                                    .navigation()
                                // The event is sent after navigation is requested, with an empty
                                // parameter map.
                                val map: HashMap<String, String> = HashMap<String, String>()

                                MarsBuriedUtil.getInstance().onEventObjectWithUser("MAINTENANCE_METHOD",map)
                            }else{
                                ToastHelper.toast("视频源为空")
                            }

                        }
                    })
                    return cookbookListItemView
                }
                override fun populateData(view: View, entity: VideoPlayEntity, position: Int) {
                    // The cast relies on createItemView being the only source of row views.
                    var item = view as MaintenanceSkillListItemView
                    item.setData(entity,position)
                }
            }
            // This replaces the adapter from any earlier setData call.
            mRvList.adapter = mAdapter
        }else{
            mView?.visibility = View.GONE
        }
    }
    
}
