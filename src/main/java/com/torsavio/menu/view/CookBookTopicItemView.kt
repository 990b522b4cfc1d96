/*
 * Displays one cooking topic as a card with a title, a subtitle and up to three menu entries, each
 * with a name and a thumbnail. Every constructor inflates the same layout into this view, looks up
 * the same eight child views and installs the same click handler, so any change to that setup has
 * to be made in all four. setData stores the entity in mData and fills the children. The click
 * handler reads mData when the tap happens, so taps before the first setData do nothing and later
 * taps use the most recent entity.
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

class CookBookTopicItemView : FrameLayout {

    private val mTvTitle: TextView
    private val mTvContent: TextView

    private val mTvName1: TextView
    private val mIvThumb1: ImageView

    private val mTvName2: TextView
    private val mIvThumb2: ImageView

    private val mTvName3: TextView
    private val mIvThumb3: ImageView

    /**
     * Null until setData is called; the click handler checks it before logging or routing.
     */
    private var mData: CookBookTopicEntity? = null

    constructor(context: Context) : super(context) {
        // Passing this view as the parent attaches the inflated layout as its children, which is
        // why findViewById on this view finds the ids below.
        FrameLayout.inflate(getContext(), R.layout.view_cookbook_topic_item, this)

        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)

        mTvName1 = findViewById(R.id.tv_name_1)
        mIvThumb1 = findViewById(R.id.iv_image_1)

        mTvName2 = findViewById(R.id.tv_name_2)
        mIvThumb2 = findViewById(R.id.iv_image_2)

        mTvName3 = findViewById(R.id.tv_name_3)
        mIvThumb3 = findViewById(R.id.iv_image_3)

        // doClick is the callback this listener calls on a tap; the body reads mData on each click
        // instead of capturing an entity when the listener is created.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mData != null) {
                    // Two events are logged in order: a topic event with no extra fields, then a
                    // detail-enter event carrying the topic id as a string.
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                    val buriedMap = HashMap<String, String>()
                    buriedMap.put("topicId", mData!!.id.toString())
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", buriedMap)
                    // Title and subtitle go through Uri.encode so that characters such as & or =
                    // cannot split the query; for example, a title of Soup & Rice becomes
                    // Soup%20%26%20Rice. The id is inserted as its plain string form.
                    RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(mData!!.title)}&topicContent=${Uri.encode(mData!!.subtitle)}&id=${mData!!.id}")
                }
            }
        })
    }

    /**
     * Same setup as the one-argument constructor, with attrs passed on to FrameLayout so XML
     * attributes apply to the card itself.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(getContext(), R.layout.view_cookbook_topic_item, this)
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
                if (mData != null) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                    val buriedMap = HashMap<String, String>()
                    buriedMap.put("topicId", mData!!.id.toString())
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", buriedMap)
                    RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(mData!!.title)}&topicContent=${Uri.encode(mData!!.subtitle)}&id=${mData!!.id}")
                }
            }
        })
    }

    /**
     * defStyleAttr only reaches FrameLayout; the inflated layout, the child lookups and the click
     * handler are identical to the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(getContext(), R.layout.view_cookbook_topic_item, this)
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
                if (mData != null) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                    val buriedMap = HashMap<String, String>()
                    buriedMap.put("topicId", mData!!.id.toString())
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", buriedMap)
                    RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(mData!!.title)}&topicContent=${Uri.encode(mData!!.subtitle)}&id=${mData!!.id}")
                }
            }
        })
    }

    /**
     * defStyleRes likewise goes only to FrameLayout, and the rest of the setup matches the other
     * three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        FrameLayout.inflate(getContext(), R.layout.view_cookbook_topic_item, this)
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
                if (mData != null) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC")
                    val buriedMap = HashMap<String, String>()
                    buriedMap.put("topicId", mData!!.id.toString())
                    MarsBuriedUtil.instance.onEventObjectWithUser(context, "SMARTCOOK_TOPIC_DETAIL_ENTER", buriedMap)
                    RouterUtil.excuter("huofen://menu/topic/detail?topicTitle=${Uri.encode(mData!!.title)}&topicContent=${Uri.encode(mData!!.subtitle)}&id=${mData!!.id}")
                }
            }
        })
    }

    /**
     * Can be called again to rebind the view to another topic; the click handler then routes to
     * the new entity's id, title and subtitle.
     */
    fun setData(data: CookBookTopicEntity) {
        mData = data
        UIUtils.setText(mTvTitle, data.title)
        UIUtils.setText(mTvContent, data.subtitle)

        // Only indices 0 to 2 have a name and image slot, so menus past the third are ignored. A
        // null list skips the loop and leaves all three slots empty.
        mTvName1.text = ""
        // Clearing all three slots first matters on rebinding: if the previous entity had three
        // menus and the new one has one, slots 2 and 3 would otherwise keep the old names and
        // images.
        mIvThumb1.setImageDrawable(null)
        mTvName2.text = ""
        mIvThumb2.setImageDrawable(null)
        mTvName3.text = ""
        mIvThumb3.setImageDrawable(null)
        data.resultMenus?.forEachIndexed { index, menuEntity ->
            when (index) {
                0 -> {
                    UIUtils.setText(mTvName1, menuEntity.title)
                    // Each slot pairs a menu's title with its headImg, which is loaded into the
                    // matching thumbnail through ImageUtils.showImageWithDefault.
                    ImageUtils.showImageWithDefault(context, mIvThumb1, menuEntity.headImg)
                }
                1 -> {
                    UIUtils.setText(mTvName2, menuEntity.title)
                    ImageUtils.showImageWithDefault(context, mIvThumb2, menuEntity.headImg)
                }
                2 -> {
                    UIUtils.setText(mTvName3, menuEntity.title)
                    ImageUtils.showImageWithDefault(context, mIvThumb3, menuEntity.headImg)
                }
            }
        }
    }

}
