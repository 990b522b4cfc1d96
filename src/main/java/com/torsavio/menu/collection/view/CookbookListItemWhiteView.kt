/*
 * A list cell that shows one MenuEntity as a thumbnail, title, play badge, tag icon, collect
 * toggle and selection tick. setData or setDevData stores the entity in itemInfo and copies its
 * fields into the child views. The click handlers wired in each constructor read itemInfo later,
 * so thumbnail and collect clicks before the first setData do nothing. Clicks never flip the
 * collect or select state themselves; they only report the requested change to listeners, and the
 * host must push new data to show it. Thumbnail clicks outside manage mode notify
 * mOnClickListener, open the detail screen with fromIotId, and log analytics events chosen by
 * fromId.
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

/**
 * All three constructors inflate the same layout and attach identical handlers, so any change to
 * click behaviour has to be made in each of them.
 */
class CookbookListItemWhiteView : FrameLayout {

    /**
     * Null until setData or setDevData runs; every click handler reads it at click time, so a
     * recycled cell acts on whichever entity was bound last.
     */
    private var itemInfo: MenuEntity? = null
    // Views are looked up in each constructor, after the layout has been inflated
    private val mIvThumb: RatioImageView
    private val mIvPlay: ImageView

    /**
     * Shown only when the entity has a non-empty outLinkApp; only setData(data) updates it, so
     * setDevData leaves it in its previous state.
     */
    private val mIvPreTag: ImageView
    private val mTvCookBookName: TextView
    private val mIvCollect: ImageView
    private val mIvSelect: ImageView
    /**
     * Picks which source-specific analytics event the thumbnail click sends; a value not listed in
     * the when block sends only the generic event.
     */
    private var fromId: String = ""
    /**
     * Written only by setDevData and sent as the "iotId" jump parameter, so a cell bound through
     * setData keeps whatever value it last held.
     */
    private var fromIotId: String = ""


    var isShowSelect = false//是否显示选择

    /**
     * Nullable and unset by default; a missing listener makes its click a silent no-op, except
     * that the thumbnail still opens the detail screen.
     */
    var mOnClickListener: OnItemClickListener? = null
    var mOnCollectListener: OnCollectListener? = null
    var itemSelectListener: OnItemSelectListener? = null


    /**
     * inflate attaches the layout to this FrameLayout, so every findViewById below must come after
     * it or it would not find the child views.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_listitem_white, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        // Decides between collecting and uncollecting from the icon's current selected state;
        // menuId must be non-null here or the !! throws.
        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemInfo != null) {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.unCollectMenu(itemInfo?.menuId!!.toInt())
                    } else {
                        mOnCollectListener?.collectMenu(itemInfo?.menuId!!.toInt())
                    }
                }

            }
        })

        // Reports the opposite of the tick's current state as the requested state; with no bound
        // entity the menuId falls back to an empty string.
        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemSelectListener != null) {
                    itemSelectListener!!.itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString() ?: "")
                }
            }
        })

        // Same view as mIvThumb, looked up again; in manage mode the click is ignored so that
        // selecting items does not open the detail screen.
        findViewById<RatioImageView>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemInfo == null) {
                    return
                }
                if (!itemInfo!!.isManageType) {
                    mOnClickListener?.onClick(itemInfo?.menuId?.toString() ?: "", itemInfo?.title ?: "")
                    // The device id travels to the detail screen through this map; menuId is
                    // forced non-null with !! before conversion.
                    val params = HashMap<String, String>()
                    params["iotId"] = fromIotId
                    CookBookDetailJumpUtil.jumpCookBookDetail(itemInfo!!.menuId!!.toInt(), context, params)
                    val mapAction = HashMap<String, String>()
                    // Appending "" makes a String of menuId; a null menuId would already have
                    // thrown at the jump call above.
                    mapAction["menuId"] = itemInfo!!.menuId.toString() + ""
                    mapAction["menuName"] = itemInfo!!.title
                    // Several sources share one event: fromId "4", "5" and "8" all send the
                    // MENULIST event, "10" sends SEARCHRESULT, and any unlisted value such as "1"
                    // sends nothing here before the generic event.
                    when (fromId) {
                        "4" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "5" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "7" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", mapAction)
                        "8" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "10" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", mapAction)
                        "12" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", mapAction)
                        "13" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", mapAction)

                    }
                    // fromId is put into the map only after the source-specific event has been
                    // sent, and before the generic event that follows.
                    mapAction["fromId"] = fromId
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", mapAction)
                }
            }
        })
    }

    /**
     * Constructor used when the view is inflated from XML; it repeats the first constructor's
     * setup step for step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_listitem_white, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemInfo != null) {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.unCollectMenu(itemInfo?.menuId!!.toInt())
                    } else {
                        mOnCollectListener?.collectMenu(itemInfo?.menuId!!.toInt())
                    }
                }

            }
        })

        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemSelectListener != null) {
                    itemSelectListener!!.itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString() ?: "")
                }
            }
        })

        findViewById<RatioImageView>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemInfo == null) {
                    return
                }
                if (!itemInfo!!.isManageType) {
                    mOnClickListener?.onClick(itemInfo?.menuId?.toString() ?: "", itemInfo?.title ?: "")
                    val params = HashMap<String, String>()
                    params["iotId"] = fromIotId
                    CookBookDetailJumpUtil.jumpCookBookDetail(itemInfo!!.menuId!!.toInt(), context, params)
                    val mapAction = HashMap<String, String>()
                    mapAction["menuId"] = itemInfo!!.menuId.toString() + ""
                    mapAction["menuName"] = itemInfo!!.title
                    when (fromId) {
                        "4" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "5" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "7" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", mapAction)
                        "8" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "10" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", mapAction)
                        "12" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", mapAction)
                        "13" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", mapAction)

                    }
                    mapAction["fromId"] = fromId
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", mapAction)
                }
            }
        })
    }

    /**
     * Constructor that also takes a default style attribute; the same layout and handlers are
     * wired again here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_cookbook_listitem_white, this)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mIvPreTag = findViewById(R.id.iv_pre_tag)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)
        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemInfo != null) {
                    if (mIvCollect.isSelected) {
                        mOnCollectListener?.unCollectMenu(itemInfo?.menuId!!.toInt())
                    } else {
                        mOnCollectListener?.collectMenu(itemInfo?.menuId!!.toInt())
                    }
                }

            }
        })
        mIvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemSelectListener != null) {
                    itemSelectListener!!.itemSelect(!mIvSelect.isSelected, itemInfo?.menuId?.toString() ?: "")
                }
            }
        })

        findViewById<RatioImageView>(R.id.iv_thumb_pic).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (itemInfo == null) {
                    return
                }
                if (!itemInfo!!.isManageType) {
                    mOnClickListener?.onClick(itemInfo?.menuId?.toString() ?: "", itemInfo?.title ?: "")

                    val params = HashMap<String, String>()
                    params["iotId"] = fromIotId
                    CookBookDetailJumpUtil.jumpCookBookDetail(itemInfo!!.menuId!!.toInt(), context, params)
                    val mapAction = HashMap<String, String>()
                    mapAction["menuId"] = itemInfo!!.menuId.toString() + ""
                    mapAction["menuName"] = itemInfo!!.title
                    when (fromId) {
                        "4" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "5" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "7" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", mapAction)
                        "8" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", mapAction)
                        "10" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", mapAction)
                        "12" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", mapAction)
                        "13" -> MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", mapAction)

                    }
                    mapAction["fromId"] = fromId
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", mapAction)
                }
            }
        })
    }


    /**
     * The data argument is not read; the icon is chosen only from the collect view's selected
     * state, so call this after setData has set that state.
     */
    fun refreshSkin(data: IconEntity?) {
        if (mIvCollect.isSelected) {
            mIvCollect.setImageResource(R.mipmap.cookbook_icon_collect_new)
        } else {
            mIvCollect.setImageResource(R.mipmap.cookbook_icon_uncollect_new)
        }
    }


    /**
     * Stores fromId for the analytics branch and then binds through setData(data); fromIotId is
     * left unchanged.
     */
    fun setData(data: MenuEntity, fromId: String) {
        this.fromId = fromId
        setData(data)
    }

    /**
     * Binds like setData but also records the device id used for the detail jump; a null
     * isSubscribe counts as not collected, and it does not touch the tag icon.
     */
    fun setDevData(data: MenuEntity, mfromIotId: String, fromId: String) {
        this.fromId = fromId
        fromIotId = mfromIotId
        itemInfo = data
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        UIUtils.setText(mTvCookBookName, data.title)
        mIvCollect.isSelected = data.isSubscribe ?: false
        // INVISIBLE keeps the play badge's space in the layout, so cells with and without video
        // keep the same layout.
        mIvPlay.visibility = if (TextUtils.isEmpty(data.vd)) View.INVISIBLE else View.VISIBLE
        // The selection tick is shown only for entities in manage mode; its checked state comes
        // from isSelectToRemove.
        mIvSelect.visibility = if (!data.isManageType) View.INVISIBLE else View.VISIBLE
        mIvSelect.isSelected = data.isSelectToRemove
    }

    /**
     * GONE removes the collect icon from layout entirely, unlike the INVISIBLE used for the play
     * badge and tick.
     */
    fun setIsCollectShow(isCollectShow: Boolean) {
        mIvCollect.visibility = if (isCollectShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    /**
     * Rebinds every child view from the entity, so it is safe to call again on a recycled cell; a
     * null isSubscribe shows the uncollected state.
     */
    fun setData(data: MenuEntity) {
        itemInfo = data
        ImageUtils.showImageWithMiddDefault(context, mIvThumb, data.headImg)
        UIUtils.setText(mTvCookBookName, data.title)
        mIvCollect.isSelected = data.isSubscribe ?: false
        mIvPlay.visibility = if (TextUtils.isEmpty(data.vd)) View.INVISIBLE else View.VISIBLE
        mIvSelect.visibility = if (data.isManageType) View.VISIBLE else View.INVISIBLE
        mIvSelect.isSelected = data.isSelectToRemove
        // The tag icon appears only when outLinkApp is non-empty; GONE collapses its space when
        // there is no link.
        mIvPreTag.visibility = if (TextUtils.isEmpty(data.outLinkApp)) GONE else VISIBLE
    }


    /**
     * Only stores the flag; the tick's visibility is driven by isManageType in setData, not by
     * this value.
     */
    fun setShowSelectValue(showSelect: Boolean) {
        this.isShowSelect = showSelect
    }


    /**
     * Receives the menu id as a string and the title; either falls back to an empty string when
     * the bound entity lacks it.
     */
    interface OnItemClickListener {
        fun onClick(menuId: String, name: String)
    }

    /**
     * isSelect is the requested new state, the opposite of the tick's current state, and the host
     * is expected to update isSelectToRemove and rebind.
     */
    interface OnItemSelectListener {
        fun itemSelect(isSelect: Boolean, menuId: String)
    }


    /**
     * Both callbacks take the menu id converted to Int; which one fires depends on the collect
     * icon's selected state at click time.
     */
    interface OnCollectListener {
        fun collectMenu(menuId: Int)
        fun unCollectMenu(menuId: Int)
    }
}
