/*
 * A FrameLayout that inflates a layout holding an avatar image, a vertical list and a text button.
 * The list shows each item's title. Tapping a row opens a video through a router path when the
 * item is a video. Otherwise the tap records a click event and starts ExploreArticleActivity with
 * the item id. setData swaps the backing list and hands it to the adapter, and the text button
 * passes a fixed web URL to RouterUtil.excuter.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import android.content.Intent

class ChoicenessGuwenView : FrameLayout {
    private var mData = ArrayList<ChosenItemEntity>()
    private val mIvAvatar: ImageView
    private val mRvList: RecyclerView
    var mAdapter: BaseQuickAdapter<ChosenItemEntity, BaseViewHolder>? = null
    private val mTvKefu: AppCompatTextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * With no primary constructor, this block runs inside each secondary constructor after its
     * super call, so the layout is inflated and the views bound whichever constructor is used.
     */
    init {
        inflate(context, R.layout.view_layout_choiceness_guwen, this)
        mIvAvatar = findViewById(R.id.iv_avatar)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context)
        // The adapter starts on the same list object as mData. setData later replaces both the
        // field and the adapter's data with the new list.
        mRvList.adapter = object : BaseQuickAdapter<ChosenItemEntity, BaseViewHolder>(R.layout.view_choice_guwen_item, mData) {
            override fun convert(holder: BaseViewHolder, entity: ChosenItemEntity?) {
                if (entity != null) {
                    holder.getView<TextView>(R.id.tv_name)?.text = entity.title

                    // The listener is set again on every bind, so a recycled row always captures
                    // the entity it currently shows.
                    holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            if (entity.isVideo) {
                                // A video item with an empty or null file shows a toast instead of
                                // navigating.
                                if (!TextUtils.isEmpty(entity.file)) {
                                    val bundle = Bundle()
                                    bundle.putSerializable(
                                        "video",
                                        VideoBean(
                                            entity.title, entity.videoCover, entity.file,
                                            0,
                                            -1,
                                            entity.id
                                        )
                                    )
                                    // The destination reads the VideoBean from the bundle under
                                    // the key "video".
                                    ARouter.getInstance().build("/jalnenex/common")
                                        .with(bundle).navigation()
                                } else {
                                    ToastHelper.toast("视频源为空")
                                }
                            } else {
                                // 统计点击埋点
                                val values: MutableMap<String, String> = HashMap()
                                // The id is stored as a string under "newsId" before the event
                                // name is sent with the user-bound call.
                                values["newsId"] = entity.id.toString()
                                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_ALLLOOK_Detail_CLICK", values)

                                val intent = Intent(this@ChoicenessGuwenView.context, ExploreArticleActivity::class.java)
                                // The article screen receives the id as a String extra, not as a
                                // number.
                                intent.putExtra("id", entity.id.toString())
                                this@ChoicenessGuwenView.context.startActivity(intent)
                            }
                        }

                    })
                }
            }
        }.also {
            mAdapter = it
        }
        // The button is bound only after the list is set up; both lookups use the view tree
        // inflated at the top of this block.
        mTvKefu = findViewById(R.id.tv_kefu)
        mTvKefu.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View) {
                var url="https://ai.service.example/webAi/index.html?token=YOUR_TOKEN"
                RouterUtil.excuter(url)
            }
        })
    }

    /**
     * Replacing the list through setNewData makes the adapter show exactly the given items. For
     * example, passing three entities leaves three rows whatever was shown before.
     */
    fun setData(data: ArrayList<ChosenItemEntity>) {
        this.mData = data
        mAdapter?.setNewData(data)
    }
}
