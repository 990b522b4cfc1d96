/*
 * Shows one recipe as a list item and reports taps on it to the caller. The constructor inflates
 * the layout and attaches three click handlers. `setData` or `setDevData` stores a `MenuEntity` in
 * `itemInfo` and fills the thumbnail, title, collect state, video marker, select box and corner
 * tag. The handlers read `itemInfo` later, so taps on the collect icon or the thumbnail do nothing
 * until one of these has been called. The collect and select handlers never change their own icon;
 * they only send the requested change to the listeners, so the icons update on the next bind.
 */
package com.torsavio.menu.activity.foodMainRefactor.view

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
import com.tortelin.mylibrary.view.RationRoundImage
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.renlano.huofen.util.SizeUtils

import java.util.HashMap

/**
 * @function ：食谱列表的item
 */
class CookbookListItemViewRefactor : FrameLayout {

    /**
     * Set only by `setDevData`, and sent as the "iotId" extra when the detail page opens; a plain
     * `setData` call keeps the last value, which starts as "".
     */
    private var fromIotId: String = ""

    private val mIvThumb: RationRoundImage
    private val mIvPlay: ImageView
    private val mIvTopicBran: ImageView
    private val mTvCookBookName: TextView
    private val mIvCollect: ImageView
    private val mIvSelect: ImageView
    private val mIvPreTag: ImageView
    /**
     * The entity from the latest bind; it is null until the first `setData`/`setDevData` call.
     */
    private var itemInfo: MenuEntity? = null
    /**
     * All three listeners are optional; when one is null, its event is simply not reported.
     */
    var mOnClickListener: OnItemClickListener? = null
    var mOnCollectListener: OnCollectListener? = null
    var itemSelectListener: OnItemSelectListener? = null

    /**
     * 收藏操作响应
     */
    interface OnCollectListener {
        /**
         * `collectMenu` is called when the collect icon is currently unselected, and
         * `unCollectMenu` when it is selected; the id comes from `menuId.toInt()`.
         */
        fun collectMenu(menuId: Int)
        fun unCollectMenu(menuId: Int)
    }

    /**
     * 选片列表的回调
     */
    interface OnItemSelectListener {
        /**
         * `isSelect` is the requested new state, the opposite of the select icon's current state;
         * `menuId` is "" when no entity is bound.
         */
        fun itemSelect(isSelect: Boolean, menuId: String)
    }

    interface OnItemClickListener {
        /**
         * A null id or title is passed as "".
         */
        fun onClick(id: String, name: String)
    }

    /**
     * Picks the remote icon URL that matches the collect icon's current selected state; a null or
     * empty URL falls back to the bundled mipmap. Binding sets that state but never calls this
     * method, so call it after each bind for the skin to match.
     */
    fun refreshSkin(iconEntity: IconEntity?) {
        if (mIvCollect.isSelected) {
            if (!TextUtils.isEmpty(iconEntity?.iconSelect)) {
                ImageUtils.showImageWithDefault(context, mIvCollect, iconEntity?.iconSelect)
            } else {
                mIvCollect.setImageResource(R.mipmap.cookbook_icon_collect_new)
            }
        } else {
            if (!TextUtils.isEmpty(iconEntity?.iconUnSelect)) {
                ImageUtils.showImageWithDefault(context, mIvCollect, iconEntity?.iconUnSelect);
            } else {
                mIvCollect.setImageResource(R.mipmap.cookbook_icon_uncollect_new)
            }
        }
    }

    /**
     * 是否显示选片按钮
     */
    var isShowSelect = false
    fun setShowSelectValue(showSelect: Boolean) {
        isShowSelect = showSelect
    }

    /**
     * Every constructor runs the `init` block below, so each creation path inflates the layout and
     * wires the clicks.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Inflating into `this` attaches the children, so the `findViewById` calls after it resolve
     * within this item.
     */
    init {
        inflate(context, R.layout.view_cookbook_listitem_refactor, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mIvTopicBran = findViewById(R.id.iv_right_topic)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)
        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemInfo == null) {
                    return
                }
                // Reads the icon's current state to decide the direction: selected means the user
                // is removing the recipe from the collection.
                if (mIvCollect.isSelected) {
                    if (null != mOnCollectListener) {
                        mOnCollectListener?.unCollectMenu(itemInfo!!.menuId.toInt())
                    }
                } else {
                    if (null != mOnCollectListener) {
                        mOnCollectListener?.collectMenu(itemInfo!!.menuId.toInt())
                    }
                }
            }
        })
        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemSelectListener != null) {
                    val isSelect = !mIvSelect.isSelected
                    val menuId = if (itemInfo != null && itemInfo?.menuId != null) itemInfo?.menuId.toString() else ""
                    itemSelectListener?.itemSelect(isSelect, menuId)
                }
            }
        })
        findViewById<View>(R.id.iv_thumb_pic)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // In manage mode a thumbnail tap neither notifies nor navigates; selecting is
                    // done through the select icon instead.
                    if (itemInfo == null || itemInfo!!.isManageType) {
                        return
                    }
                    if (null != mOnClickListener) {
                        mOnClickListener!!.onClick(
                            if (itemInfo!!.menuId != null) itemInfo!!.menuId.toString() else "",
                            if (itemInfo!!.title != null) itemInfo!!.title else ""
                        )
                    }

                    // Extra for the detail page: the device iot id, or "" after a plain `setData`.
                    var menuExtend = HashMap<String, String>()
                    menuExtend["iotId"] = fromIotId
                    CookBookDetailJumpUtil.jumpCookBookDetail(
                        itemInfo!!.menuId.toInt(), context, menuExtend
                    )
                    // The same map feeds two events. First comes a source-specific event chosen by
                    // `fromId`, then the generic enter event with `fromId` added. For example,
                    // `fromId` "10" logs SEARCHRESULT with menuId and menuName, then
                    // SMARTCOOK_LIST_DETAIL_ENTER with fromId "10" as well; any unlisted `fromId`,
                    // such as "", logs only the generic event.
                    var paramsMap = HashMap<String, String>()
                    paramsMap["menuId"] = itemInfo!!.menuId.toString()
                    paramsMap["menuName"] = itemInfo!!.title
                    // "4", "5" and "8" all log the MENULIST event.
                    when (fromId) {
                        "4", "5" -> { //来自4食谱列表  5分类二级页点击进入菜谱
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(),
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", paramsMap
                            )
                        }
                        "7" -> { //来自7设备绑定 食谱列表
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(),
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", paramsMap
                            )
                        }
                        "8" -> {
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(),
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", paramsMap
                            )
                        }
                        "10" -> { //来自10 菜谱搜索
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(),
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", paramsMap
                            )
                        }
                        "12" -> { //来自12 排行榜
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(),
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", paramsMap
                            )
                        }
                        "13" -> { //来自13 日历热门推荐
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                App.getContext(),
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", paramsMap
                            )
                        }
                    }
                    // Added after the `when`, so only the generic event carries fromId.
                    paramsMap["fromId"] = fromId
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", paramsMap)
                }
            })
    }

    /**
     * Stays at its last value when `setData(data)` is called without a `fromId`.
     */
    private var fromId: String = ""
    /**
     * Stores the source tag used for analytics, then runs the normal bind.
     */
    fun setData(data: MenuEntity, fromId: String) {
        this.fromId = fromId
        setData(data)
    }

    /**
     * Binds like `setData` and also stores the iot id. Two things differ: the pre-tag icon is left
     * as the previous bind set it, and `isStarMenu` is ignored.
     */
    fun setDevData(data: MenuEntity, mfromIotId: String, fromId: String) {
        this.fromId = fromId
        this.fromIotId = mfromIotId
        //设置菜谱的数据
        itemInfo = data
        //设置图片
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        //设置菜谱名称
        UIUtils.setText(mTvCookBookName, data.title)
        //设置是否收藏
        mIvCollect.isSelected = if (data.isSubscribe == null) {
            false
        } else {
            data.isSubscribe
        }
        //设置是否显示视频标签
        mIvPlay.visibility =
            if (TextUtils.isEmpty(data.vd)) {
                // INVISIBLE rather than GONE, so the marker keeps its space.
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        // The select box shows only in manage mode; its checked state comes from
        // `isSelectToRemove`.
        mIvSelect.visibility = if (data.isManageType()) { //菜谱管理模式
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        mIvSelect.isSelected = data.isSelectToRemove //是否选中
        //设置右上角标签
        if (TextUtils.isEmpty(data.logoLabels)) {
            mIvTopicBran.visibility = View.INVISIBLE
        } else {
            mIvTopicBran.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(data.logoLabels)) {
                mIvTopicBran.layoutParams.width = SizeUtils.dp2px(91.0f)
                mIvTopicBran.setImageResource(R.drawable.refactor_icon_shisiwu)
            } else {
                mIvTopicBran.layoutParams.width = SizeUtils.dp2px(68.0f)
                mIvTopicBran.setImageResource(R.drawable.refactor_icon_start_menu_tag)
            }
        }
    }

    //设置收藏图标是否显示
    fun setIsCollectShow(visible: Boolean) {
        if (visible) {
            mIvCollect.visibility = View.VISIBLE
        } else {
            mIvCollect.visibility = View.GONE
        }
    }

    /**
     * Binds the entity to every child view and stores it for the click handlers; `fromId` and
     * `fromIotId` are left as they were.
     */
    fun setData(data: MenuEntity) {
        //设置菜谱的数据
        itemInfo = data
        //设置图片
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        //设置菜谱名称
        UIUtils.setText(mTvCookBookName, data.title)
        //设置是否收藏
        mIvCollect.isSelected = if (data.isSubscribe == null) {
            false
        } else {
            data.isSubscribe
        }
        //设置是否显示视频标签
        mIvPlay.visibility =
            if (TextUtils.isEmpty(data.vd)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        mIvSelect.visibility = if (data.isManageType()) { //菜谱管理模式
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        mIvSelect.isSelected = data.isSelectToRemove //是否选中
        //设置PreTag图标是否显示
        mIvPreTag.visibility = if (TextUtils.isEmpty(data.outLinkApp)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        //设置右上角标签
        if (TextUtils.isEmpty(data.logoLabels) && data.isStarMenu == 0) {
            mIvTopicBran.visibility = View.INVISIBLE
        } else {
            mIvTopicBran.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(data.logoLabels)) {
                mIvTopicBran.layoutParams.width = SizeUtils.dp2px(107.0f)
                mIvTopicBran.setImageResource(R.drawable.refactor_icon_shisiwu)
            } else {
                mIvTopicBran.layoutParams.width = SizeUtils.dp2px(68.0f)
                mIvTopicBran.setImageResource(R.drawable.refactor_icon_start_menu_tag)
            }
        }
    }

}
