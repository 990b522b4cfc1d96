/*
 * A recipe list cell that inflates its layout, shows a MenuEntity's image, title, collect state,
 * video marker, selection marker and labels, and handles taps on three child views. setData or
 * setDevData must run before taps do anything, because every click handler reads itemInfo and does
 * nothing while it is null. Collect taps go to OnCollectListener, select taps go to
 * OnItemSelectListener, and thumbnail taps outside manage mode notify OnItemClickListener, open
 * the detail screen and log analytics keyed by fromId. refreshSkin reads the collect icon's
 * selected flag that the binders set, so it gives the right icon only when called after binding.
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

class CookbookListItemView : FrameLayout {

    /**
     * The entity last passed to setData or setDevData. It stays null until one of them runs, and
     * all three click handlers skip their work while it is null.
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
     * Callers may leave any of these listeners unset, because every call goes through ?. and a
     * missing listener is simply skipped.
     */
    var mOnClickListener: OnItemClickListener? = null
    var mOnCollectListener: OnCollectListener? = null
    var isShowSelect = false
    var itemSelectListener: OnItemSelectListener? = null

    /**
     * 从哪进入
     */
    private var fromId: String = ""

    /**
     * 如果是从菜谱监控进入，这个是设备的iotId
     */
    private var fromIotId: String = ""

    /**
     * Used when the view is built in code. All three constructors inflate the same layout, look up
     * the same children and attach the same three click handlers, so a change to one must be
     * copied to the other two.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_cookbook_listitem, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mIvTopicBran = findViewById(R.id.iv_right_topic)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        // Picks the action from the icon's current selected flag, which the binders set from
        // isSubscribe. The flag is not flipped here, so the icon changes only when the item is
        // bound again. menuId must be non-null and convertible by toInt().
        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.unCollectMenu(it.menuId!!.toInt())
                    } else {
                        mOnCollectListener?.collectMenu(it.menuId!!.toInt())
                    }
                }
            }

        })

        // Reports the opposite of the icon's current state. For example, an unselected icon sends
        // itemSelect(true, id). The id is "" when no item is bound or menuId is null, and the
        // icon's look follows isSelectToRemove on the next bind.
        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemSelectListener?.let {
                    it.itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString() ?: "")
                }
            }
        })

        // Thumbnail taps are ignored in manage mode, so tapping a cell while choosing items for
        // removal never opens details. Otherwise the order is listener callback first, then
        // navigation, then the two analytics events.
        findViewById<View>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemInfo?.let { item ->
                    if (!item.isManageType()) {
                        mOnClickListener?.onClick(item.menuId?.toString() ?: "", item.title ?: "")
                        // 跳转详情
                        val hashMap = HashMap<String, String>()
                        // fromIotId stays "" unless setDevData supplied a device id.
                        hashMap["iotId"] = fromIotId
                        CookBookDetailJumpUtil.jumpCookBookDetail(item.menuId!!.toInt(), context, hashMap)
                        // 点击条目
                        val hashMapBuried = HashMap<String, String>()
                        hashMapBuried["menuId"] = "${item.menuId}"
                        hashMapBuried["menuName"] = item.title // 菜谱名称
                        // Maps the entry source to a source-specific event. For example, "4", "5"
                        // and "8" all log the menu-list event, "12" logs the ranking event, and
                        // any unlisted value such as "1" logs only the general event below.
                        when (fromId) {
                            "7" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", hashMapBuried)
                            "4" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "5" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "8" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "12" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", hashMapBuried)
                            "10" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", hashMapBuried)
                            "13" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", hashMapBuried)
                        }
                        // This runs after the source-specific event has been sent, so only the
                        // general event below is sent with fromId in the map.
                        hashMapBuried["fromId"] = fromId
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", hashMapBuried)
                    }
                }

            }
        })
    }

    /**
     * Used when the view is inflated from XML. The wiring is the same as in the code-only
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_cookbook_listitem, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mIvTopicBran = findViewById(R.id.iv_right_topic)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.unCollectMenu(it.menuId!!.toInt())
                    } else {
                        mOnCollectListener?.collectMenu(it.menuId!!.toInt())
                    }
                }
            }

        })

        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemSelectListener?.let {
                    it.itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString() ?: "")
                }
            }
        })

        findViewById<View>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemInfo?.let { item ->
                    if (!item.isManageType()) {
                        mOnClickListener?.onClick(item.menuId?.toString() ?: "", item.title ?: "")
                        // 跳转详情
                        val hashMap = HashMap<String, String>()
                        hashMap["iotId"] = fromIotId
                        CookBookDetailJumpUtil.jumpCookBookDetail(item.menuId!!.toInt(), context, hashMap)
                        // 点击条目
                        val hashMapBuried = HashMap<String, String>()
                        hashMapBuried["menuId"] = "${item.menuId}"
                        hashMapBuried["menuName"] = item.title // 菜谱名称
                        when (fromId) {
                            "7" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", hashMapBuried)
                            "4" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "5" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "8" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "12" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", hashMapBuried)
                            "10" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", hashMapBuried)
                            "13" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", hashMapBuried)
                        }
                        hashMapBuried["fromId"] = fromId
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", hashMapBuried)
                    }
                }

            }
        })
    }

    /**
     * XML constructor with a default style attribute. The wiring is the same as in the other two
     * constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_cookbook_listitem, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mIvTopicBran = findViewById(R.id.iv_right_topic)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.unCollectMenu(it.menuId!!.toInt())
                    } else {
                        mOnCollectListener?.collectMenu(it.menuId!!.toInt())
                    }
                }
            }

        })

        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemSelectListener?.let {
                    it.itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString() ?: "")
                }
            }
        })

        findViewById<View>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                itemInfo?.let { item ->
                    if (!item.isManageType()) {
                        mOnClickListener?.onClick(item.menuId?.toString() ?: "", item.title ?: "")
                        // 跳转详情
                        val hashMap = HashMap<String, String>()
                        hashMap["iotId"] = fromIotId
                        CookBookDetailJumpUtil.jumpCookBookDetail(item.menuId!!.toInt(), context, hashMap)
                        // 点击条目
                        val hashMapBuried = HashMap<String, String>()
                        hashMapBuried["menuId"] = "${item.menuId}"
                        hashMapBuried["menuName"] = item.title // 菜谱名称
                        when (fromId) {
                            "7" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", hashMapBuried)
                            "4" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "5" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "8" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", hashMapBuried)
                            "12" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", hashMapBuried)
                            "10" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", hashMapBuried)
                            "13" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", hashMapBuried)
                        }
                        hashMapBuried["fromId"] = fromId
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", hashMapBuried)
                    }
                }
            }
        })
    }

    /**
     * Records the entry source for analytics and then does the normal bind. fromIotId keeps
     * whatever value it had before.
     */
    fun setData(data: MenuEntity, fromId: String) {
        this.fromId = fromId
        setData(data)
    }

    // 设备进入直接调用这个方法
    fun setDevData(data: MenuEntity, mfromIotId: String, fromId: String) {
        // Unlike setData, this also stores the device id passed to the detail screen. It does not
        // touch mIvPreTag, so on a reused cell that marker keeps whatever visibility it was last
        // given.
        this.fromId = fromId
        this.fromIotId = mfromIotId
        itemInfo = data
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        UIUtils.setText(mTvCookBookName, data.title)
        // A null isSubscribe is treated as not collected.
        mIvCollect.isSelected = data.isSubscribe ?: false
        // INVISIBLE rather than GONE keeps the play icon's space in the layout whether or not a
        // video exists.
        mIvPlay.visibility = if (TextUtils.isEmpty(data.vd)) View.INVISIBLE else View.VISIBLE
        // The selection marker appears only for items in manage mode, and its checked look comes
        // from isSelectToRemove.
        mIvSelect.visibility = if (data.isManageType()) View.VISIBLE else View.INVISIBLE
        mIvSelect.isSelected = data.isSelectToRemove()
        // An empty or null label string removes the label view from the layout with GONE.
        // Otherwise the view is shown and filled with the text.
        if (TextUtils.isEmpty(data.logoLabels)) {
            mIvTopicBran.visibility = View.GONE
        } else {
            mIvTopicBran.visibility = View.VISIBLE
            UIUtils.setText(mIvTopicBran, data.logoLabels)
        }
    }

    /**
     * Only stores the flag. No child view is updated here.
     */
    fun setShowSelectValue(isShowSelect: Boolean) {
        this.isShowSelect = isShowSelect
    }

    // 动态换肤
    fun refreshSkin(iconEntity: IconEntity?) {
        // Chooses the remote icon for the current collect state and falls back to the bundled
        // mipmap when that URL is empty. A null iconEntity counts as empty, because
        // TextUtils.isEmpty(null) is true. For example, a collected item with a null entity shows
        // cookbook_icon_collect_new.
        if (mIvCollect.isSelected) {
            if (!TextUtils.isEmpty(iconEntity?.iconSelect)) {
                ImageUtils.showImageWithDefault(context, mIvCollect, iconEntity?.iconSelect)
            } else {
                mIvCollect.setImageResource(R.mipmap.cookbook_icon_collect_new)
            }
        } else {
            if (!TextUtils.isEmpty(iconEntity?.iconUnSelect)) {
                ImageUtils.showImageWithDefault(context, mIvCollect, iconEntity?.iconUnSelect)
            } else {
                mIvCollect.setImageResource(R.mipmap.cookbook_icon_uncollect_new)
            }
        }
    }

    /**
     * Full bind used for most lists. It leaves fromId and fromIotId unchanged, so a reused cell
     * keeps the values set by an earlier setData(data, fromId) or setDevData call.
     */
    fun setData(data: MenuEntity) {
        itemInfo = data
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        UIUtils.setText(mTvCookBookName, data.title)
        mIvCollect.isSelected = data.isSubscribe ?: false
        mIvPlay.visibility = if (TextUtils.isEmpty(data.vd)) View.INVISIBLE else View.VISIBLE
        mIvSelect.visibility = if (data.isManageType()) View.VISIBLE else View.INVISIBLE
        mIvSelect.isSelected = data.isSelectToRemove()
        // The pre-tag marker is shown only when outLinkApp is non-empty, and setData is the only
        // shown method that sets it.
        mIvPreTag.visibility = if (TextUtils.isEmpty(data.outLinkApp)) View.GONE else View.VISIBLE
        if (TextUtils.isEmpty(data.logoLabels)) {
            mIvTopicBran.visibility = View.GONE
        } else {
            mIvTopicBran.visibility = View.VISIBLE
            UIUtils.setText(mIvTopicBran, data.logoLabels)
        }
    }

    /**
     * 收藏监听
     */
    interface OnCollectListener {
        /**
         * Called with the menuId as an Int when the collect icon is tapped while not selected.
         */
        fun collectMenu(menuId: Int)

        /**
         * Called with the menuId as an Int when the collect icon is tapped while selected.
         */
        fun unCollectMenu(menuId: Int)
    }

    /**
     * 点击Item监听
     */
    interface OnItemClickListener {
        /**
         * Gets the menuId as text and the title, both turned into "" when null. It is called
         * before the view opens the detail screen itself.
         */
        fun onClick(id: String, title: String)
    }

    /**
     * 选择监听
     */
    interface OnItemSelectListener {
        /**
         * selected is the requested new state, which is the opposite of the icon's state at the
         * moment of the tap. id is "" when the bound item has no menuId.
         */
        fun itemSelect(selected: Boolean, id: String)
    }
}
