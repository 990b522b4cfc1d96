/*
 * Binds one MenuEntity into an inflated list-item layout and turns taps on three of its child
 * views into callbacks, a detail-page jump and analytics events. Data arrives through setData or
 * setDevData, which store the entity in itemInfo and set image, title, collect icon state, video
 * marker, select box and label; the click handlers then read itemInfo and the selected state of
 * the icons. A collect tap asks OnCollectListener to collect or uncollect, a select-box tap
 * reports the wanted new state to OnItemSelectListener, and a thumbnail tap outside manage mode
 * notifies OnItemClickListener, opens the detail page and logs events keyed by fromId. The view
 * never flips the collect or select icons itself on a tap; they change only when data is bound
 * again.
 */
package com.torsavio.menu.collection.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.entry.IconEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import java.util.HashMap

class CookbookListItemBlackView : FrameLayout {

    /**
     * Entity from the last setData or setDevData call; stays null until one of them runs, and
     * while it is null the collect and thumbnail handlers do nothing.
     */
    private var itemInfo: MenuEntity? = null
    private val mIvThumb: RatioImageView
    private val mIvPlay: ImageView
    private val mIvPreTag: ImageView
    private val mIvTopicBran: TextView
    private val mTvCookBookName: TextView
    private val mIvCollect: ImageView
    private val mIvSelect: ImageView
    /**
     * Written only by setData(data, fromId) and setDevData; the thumbnail handler compares it to
     * choose an extra analytics event and also sends it as a field. If only the one-argument
     * setData is used it stays "", and only the general event is sent.
     */
    private var fromId = ""
    /**
     * Written only by setDevData and passed to the detail jump under the "iotId" key; it stays ""
     * for views bound only through setData.
     */
    private var fromIotId = ""
    /**
     * Written by setShowSelectValue; no code in this class reads it.
     */
    var isShowSelect = false

    /**
     * Ignores entity and picks the collect icon from mIvCollect.isSelected alone, so it reflects
     * the subscribe state only after setData or setDevData has set that flag.
     */
    fun refreshSkin(entity: IconEntity?) {
        if (mIvCollect.isSelected) {
            mIvCollect.setImageResource(R.mipmap.icon_history_collected_m)
        } else {
            mIvCollect.setImageResource(R.mipmap.icon_history_uncollect_m)
        }
    }

    var itemSelectListener: OnItemSelectListener? = null

    interface OnItemSelectListener {
        /**
         * isSelected is the state the user is asking for, i.e. the opposite of the select box's
         * current state, and id is the menu id as a string, or "" when no entity is bound.
         */
        fun itemSelect(isSelected:Boolean, id:String)
    }

    var mOnClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * Both arguments are non-null: menuId becomes "" when the entity's id is null and title
         * becomes "" when the title is null.
         */
        fun onClick(menuId: String, title: String)
    }

    var mOnCollectListener: OnCollectListener? = null

    interface OnCollectListener {
        /**
         * Receives the entity's menuId converted with toInt().
         */
        fun collectMenu(menuId: Int)

        fun unCollectMenu(menuId: Int)
    }

    /**
     * All three constructors inflate the same layout, look up the same child views and install
     * identical click handlers, so any change to a handler has to be repeated in each constructor.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_listitem_black, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mIvTopicBran = findViewById(R.id.iv_right_topic)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        // The icon's current selected state, set from isSubscribe at bind time, decides the call:
        // selected means unCollectMenu, otherwise collectMenu. The icon is not toggled here, so
        // the owner must rebind the item to show the new state.
        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.apply {
                            unCollectMenu(it.menuId.toInt())
                        }
                    } else {
                        mOnCollectListener?.apply {
                            collectMenu(it.menuId.toInt())
                        }
                    }
                }
            }
        })
        // Unlike the other handlers this one fires even with no bound entity, sending "" as the
        // id. Example: a selected box on item 123 calls itemSelect(false, "123"); the box itself
        // only changes after a rebind.
        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemSelectListener?.apply {
                    itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString()?:"")
                }
            }

        })
        // Same view as mIvThumb. In manage mode (isManageType true) the tap is ignored entirely,
        // so while the select box is shown the thumbnail neither opens the detail page nor logs
        // anything.
        findViewById<View>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.apply {
                    if (!isManageType()) {
                        mOnClickListener?.let {
                            // The click listener is notified first; the detail jump and event
                            // logging below still run whether or not a listener is set.
                            it.onClick(if (menuId == null) "" else menuId.toString(), title
                                ?: "")
                        }

                        // Only fromIotId is forwarded to the detail page, under the "iotId" key.
                        val eventMap = HashMap<String, String>()
                        eventMap["iotId"] = this@CookbookListItemBlackView.fromIotId
                        CookBookDetailJumpUtil.jumpCookBookDetail(menuId.toInt(), context, eventMap)
                        // One map feeds both the source-specific event and the general event.
                        // fromId is put into it only after the when block, for the general
                        // SMARTCOOK_LIST_DETAIL_ENTER event.
                        val eventMap2 = HashMap<String, String>()
                        eventMap2["menuId"] = menuId.toString()
                        eventMap2["menuName"] = title
                        // fromId tells which page the detail was opened from
                        when (this@CookbookListItemBlackView.fromId) {
                            "4", "5", "8" -> {
                                // Values "4", "5" and "8" share one event name. Any fromId not
                                // listed, including "", sends no source-specific event. Example:
                                // fromId "13" logs the calendar event and then the general event
                                // with fromId "13"; fromId "" logs only the general event.
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", eventMap2)
                            }
                            "13" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", eventMap2)
                            }
                            "12" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", eventMap2)
                            }
                            "10" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", eventMap2)
                            }
                            "7" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", eventMap2)
                            }
                        }
                        eventMap2["fromId"] = this@CookbookListItemBlackView.fromId
                        MarsBuriedUtil.getInstance()
                            .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", eventMap2)
                    }

                }
            }
        })
    }

    /**
     * Constructor used when the view is created from XML; the setup matches the single-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_listitem_black, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mIvTopicBran = findViewById(R.id.iv_right_topic)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)
        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.apply {
                            unCollectMenu(it.menuId.toInt())
                        }
                    } else {
                        mOnCollectListener?.apply {
                            collectMenu(it.menuId.toInt())
                        }
                    }
                }
            }
        })
        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemSelectListener?.apply {
                    itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString()?:"")
                }
            }

        })
        findViewById<View>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.apply {
                    if (!isManageType()) {
                        mOnClickListener?.let {
                            it.onClick(if (menuId == null) "" else menuId.toString(), title
                                ?: "")
                        }

                        val eventMap = HashMap<String, String>()
                        eventMap["iotId"] = this@CookbookListItemBlackView.fromIotId
                        CookBookDetailJumpUtil.jumpCookBookDetail(menuId.toInt(), context, eventMap)
                        val eventMap2 = HashMap<String, String>()
                        eventMap2["menuId"] = menuId.toString()
                        eventMap2["menuName"] = title
                        // fromId tells which page the detail was opened from
                        when (this@CookbookListItemBlackView.fromId) {
                            "4", "5", "8" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", eventMap2)
                            }
                            "13" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", eventMap2)
                            }
                            "12" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", eventMap2)
                            }
                            "10" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", eventMap2)
                            }
                            "7" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", eventMap2)
                            }
                        }
                        eventMap2["fromId"] = this@CookbookListItemBlackView.fromId
                        MarsBuriedUtil.getInstance()
                            .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", eventMap2)
                    }

                }
            }
        })
    }

    /**
     * Constructor with a style attribute; the setup again matches the other two.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_cookbook_listitem_black, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mIvTopicBran = findViewById(R.id.iv_right_topic)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)
        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.apply {
                            unCollectMenu(it.menuId.toInt())
                        }
                    } else {
                        mOnCollectListener?.apply {
                            collectMenu(it.menuId.toInt())
                        }
                    }
                }
            }
        })
        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemSelectListener?.apply {
                    itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString()?:"")
                }
            }

        })
        findViewById<View>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.apply {
                    if (!isManageType()) {
                        mOnClickListener?.let {
                            it.onClick(if (menuId == null) "" else menuId.toString(), title
                                ?: "")
                        }

                        val eventMap = HashMap<String, String>()
                        eventMap["iotId"] = this@CookbookListItemBlackView.fromIotId
                        CookBookDetailJumpUtil.jumpCookBookDetail(menuId.toInt(), context, eventMap)
                        val eventMap2 = HashMap<String, String>()
                        eventMap2["menuId"] = menuId.toString()
                        eventMap2["menuName"] = title
                        // fromId tells which page the detail was opened from
                        when (this@CookbookListItemBlackView.fromId) {
                            "4", "5", "8" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", eventMap2)
                            }
                            "13" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", eventMap2)
                            }
                            "12" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", eventMap2)
                            }
                            "10" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", eventMap2)
                            }
                            "7" -> {
                                MarsBuriedUtil.getInstance()
                                    .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", eventMap2)
                            }
                        }
                        eventMap2["fromId"] = this@CookbookListItemBlackView.fromId
                        MarsBuriedUtil.getInstance()
                            .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", eventMap2)
                    }

                }
            }
        })

    }

    /**
     * Stores fromId before binding so that the next thumbnail tap uses it; fromIotId keeps
     * whatever an earlier setDevData call stored.
     */
    fun setData(data: MenuEntity, fromId:String) {
        this.fromId = fromId
        setData(data)
    }

    /**
     * Binds the same fields as setData(data) and also sets fromIotId, but never touches mIvPreTag,
     * whose visibility stays as the layout or an earlier binding left it.
     */
    fun setDevData(data: MenuEntity, mfromIotId: String, fromId:String) {
        this.fromId = fromId
        this.fromIotId = mfromIotId
        itemInfo = data
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        UIUtils.setText(mTvCookBookName, data.title)
        // A null isSubscribe counts as not collected, which makes the next collect tap call
        // collectMenu.
        mIvCollect.isSelected = data.isSubscribe ?: false
        // INVISIBLE rather than GONE keeps the play marker's space, so the layout does not shift
        // between items with and without a video.
        mIvPlay.visibility = if (TextUtils.isEmpty(data.vd)) INVISIBLE else VISIBLE
        // The select box appears only for manage-type entities; its checked state comes from
        // isSelectToRemove.
        mIvSelect.visibility = if(data.isManageType()) View.VISIBLE else View.INVISIBLE
        mIvSelect.isSelected = data.isSelectToRemove()
        // When the label is empty the view is hidden with GONE and its old text is left in place;
        // the text is replaced only when a label is present.
        if (TextUtils.isEmpty(data.logoLabels)) {
            mIvTopicBran.visibility = View.GONE
        } else {
            mIvTopicBran.visibility = View.VISIBLE
            UIUtils.setText(mIvTopicBran, data.logoLabels)
        }
    }

    /**
     * GONE also removes the icon's space from the layout. Hiding the icon only blocks taps; the
     * bound isSelected state is unchanged.
     */
    fun setIsCollectShow(show: Boolean) {
        if (show) {
            mIvCollect.visibility = View.VISIBLE
        } else {
            mIvCollect.visibility = View.GONE
        }
    }

    fun setShowSelectValue(isShow: Boolean) {
        isShowSelect = isShow
    }

    /**
     * Neither fromId nor fromIotId is reset here, so a recycled view bound only through this
     * method keeps the values from its previous binding and reports them on the next thumbnail
     * tap.
     */
    fun setData(data: MenuEntity) {
        itemInfo = data
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        UIUtils.setText(mTvCookBookName, data.title)
        mIvCollect.isSelected = data.isSubscribe ?: false
        mIvPlay.visibility = if (TextUtils.isEmpty(data.vd)) INVISIBLE else VISIBLE
        mIvSelect.visibility = if(data.isManageType()) View.VISIBLE else View.INVISIBLE
        mIvSelect.isSelected = data.isSelectToRemove()
        // The pre tag shows only when outLinkApp is non-empty; setDevData has no such step.
        mIvPreTag.visibility = if (TextUtils.isEmpty(data.outLinkApp)) View.GONE else View.VISIBLE
        if (TextUtils.isEmpty(data.logoLabels)) {
            mIvTopicBran.visibility = View.GONE
        } else {
            mIvTopicBran.visibility = View.VISIBLE
            UIUtils.setText(mIvTopicBran, data.logoLabels)
        }
    }
}
