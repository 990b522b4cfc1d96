/*
 * Renders one cookbook topic as a card with a title, a subtitle and up to three menu entries, each
 * a name with a thumbnail. setData stores the topic in mData and fills the views. The click
 * listener that every constructor installs reads mData later, sends two analytics events and opens
 * the topic detail route. A click before any setData call does nothing. All four constructors
 * inflate the same layout and look up the same eight views, so the views exist as soon as the
 * object is built.
 */
package com.torsavio.menu.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookTopicEntity

class CookBookTopicItemViewRefactor : FrameLayout {

    /**
     * Holds the last topic passed to setData, or null before the first call. The click handler
     * reads it at click time, so a reused card navigates to the topic it currently shows.
     */
    private var mData: CookBookTopicEntity? = null

    private val mTvTitle: TextView
    private val mTvContent: TextView

    /**
     * This is slot 0 of the three menu slots. Slots 1 and 2 below follow the same pattern, and
     * setData fills them by list index.
     */
    private val mTvName1: TextView
    private val mIvThumb1: ImageView

    private val mTvName2: TextView
    private val mIvThumb2: ImageView

    private val mTvName3: TextView
    private val mIvThumb3: ImageView

    /**
     * There is no primary constructor, so each secondary constructor must assign every val itself.
     * The lookups come after inflate because the ids belong to the inflated layout.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_topic_item_refactor, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)

        mTvName1 = findViewById(R.id.tv_name_1)
        mIvThumb1 = findViewById(R.id.iv_image_1)

        mTvName2 = findViewById(R.id.tv_name_2)
        mIvThumb2 = findViewById(R.id.iv_image_2)

        mTvName3 = findViewById(R.id.tv_name_3)
        mIvThumb3 = findViewById(R.id.iv_image_3)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // With no bound topic the click is dropped before any event is sent or any route
                // is opened.
                val data = mData ?: return
                // The first event carries no parameters. Only the detail-enter event below carries
                // the topic id.
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                val hashMap = hashMapOf<String, String>()
                // The id is sent as a string, so id 42 becomes "42".
                hashMap["topicId"] = data.id.toString()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", hashMap)
                // Title and subtitle are percent-encoded so that spaces, & or = inside them do not
                // split the query. For example, "Soup & Bread" becomes Soup%20%26%20Bread. The id
                // is inserted as its plain string form.
                RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(data.title)}&topicContent=${Uri.encode(data.subtitle)}&id=${data.id}")
            }
        })
    }

    /**
     * Stores the topic for the click handler and fills the card. Only the first three resultMenus
     * are shown, and later entries are skipped. A null list, or one shorter than three, leaves the
     * unused slots empty.
     */
    fun setData(topic: CookBookTopicEntity) {
        // Stored first so that a click right after this call already refers to the new topic.
        mData = topic
        UIUtils.setText(mTvTitle, topic.title)
        UIUtils.setText(mTvContent, topic.subtitle)
        // The index picks the slot: 0, 1 and 2 map to the three name/thumbnail pairs. Slots with no
        // menu are left empty.
        mTvName1.text = ""
        mIvThumb1.setImageDrawable(null)
        mTvName2.text = ""
        mIvThumb2.setImageDrawable(null)
        mTvName3.text = ""
        mIvThumb3.setImageDrawable(null)
        topic.resultMenus?.forEachIndexed { index, resultMenu ->
            when (index) {
                0 -> {
                    UIUtils.setText(mTvName1, resultMenu.title)
                    // Each slot sets its name first, then hands the headImg load to ImageUtils
                    // with this view's context.
                    ImageUtils.showImageWithDefault(context, mIvThumb1, resultMenu.headImg)
                }
                1 -> {
                    UIUtils.setText(mTvName2, resultMenu.title)
                    ImageUtils.showImageWithDefault(context, mIvThumb2, resultMenu.headImg)
                }
                2 -> {
                    UIUtils.setText(mTvName3, resultMenu.title)
                    ImageUtils.showImageWithDefault(context, mIvThumb3, resultMenu.headImg)
                }
            }
        }
    }

    /**
     * Used when the view is inflated from XML. The body repeats the one-argument constructor, so
     * the views and the click listener are set up the same way.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_topic_item_refactor, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)

        mTvName1 = findViewById(R.id.tv_name_1)
        mIvThumb1 = findViewById(R.id.iv_image_1)

        mTvName2 = findViewById(R.id.tv_name_2)
        mIvThumb2 = findViewById(R.id.iv_image_2)

        mTvName3 = findViewById(R.id.tv_name_3)
        mIvThumb3 = findViewById(R.id.iv_image_3)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val data = mData ?: return
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                val hashMap = hashMapOf<String, String>()
                hashMap["topicId"] = data.id.toString()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", hashMap)
                RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(data.title)}&topicContent=${Uri.encode(data.subtitle)}&id=${data.id}")
            }
        })
    }

    /**
     * Passes a default style attribute on to FrameLayout. Initialisation otherwise matches the
     * other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cookbook_topic_item_refactor, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)

        mTvName1 = findViewById(R.id.tv_name_1)
        mIvThumb1 = findViewById(R.id.iv_image_1)

        mTvName2 = findViewById(R.id.tv_name_2)
        mIvThumb2 = findViewById(R.id.iv_image_2)

        mTvName3 = findViewById(R.id.tv_name_3)
        mIvThumb3 = findViewById(R.id.iv_image_3)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val data = mData ?: return
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                val hashMap = hashMapOf<String, String>()
                hashMap["topicId"] = data.id.toString()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", hashMap)
                RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(data.title)}&topicContent=${Uri.encode(data.subtitle)}&id=${data.id}")
            }
        })
    }

    /**
     * Also passes a default style resource. This FrameLayout constructor exists from API level 21.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_cookbook_topic_item_refactor, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)

        mTvName1 = findViewById(R.id.tv_name_1)
        mIvThumb1 = findViewById(R.id.iv_image_1)

        mTvName2 = findViewById(R.id.tv_name_2)
        mIvThumb2 = findViewById(R.id.iv_image_2)

        mTvName3 = findViewById(R.id.tv_name_3)
        mIvThumb3 = findViewById(R.id.iv_image_3)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val data = mData ?: return
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                val hashMap = hashMapOf<String, String>()
                hashMap["topicId"] = data.id.toString()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", hashMap)
                RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(data.title)}&topicContent=${Uri.encode(data.subtitle)}&id=${data.id}")
            }
        })
    }

}
