/*
 * Shows a horizontal strip of user-made dishes for one menu, with a count label, an empty state
 * and a publish button. Every constructor inflates the same layout, looks up the views, builds the
 * item adapter and wires the click handlers, so all four paths leave the view in the same state.
 * Callers then pass a result page to setData, which stores the menu id and name, writes the total
 * and hands the list to setContent to choose between the list and the empty state. The stored id
 * and name are read only when a click fires, so handlers see the values from the latest setData
 * call.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils

class UserCookbookViewRefactor : LinearLayout {
    private val mEmptyLayout: LinearLayoutCompat
    private val mRvList: RecyclerView
    private val mTvCount: TextView
    /**
     * Null until setData runs; click handlers read this field when tapped, not when they are
     * wired, so they pick up the id from the most recent setData call.
     */
    private var menuId: String? = null
    /**
     * Same lifecycle as menuId; it is only sent in analytics payloads, where null is replaced by
     * an empty string.
     */
    private var menuName: String? = null

    // no-op listener, never attached
    private val itemClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {}
    }

    /**
     * Used when the view is built from code; each constructor has to assign every val field, so
     * all four bodies must be kept in step.
     */
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.view_usercook_refactor, this)
        mEmptyLayout = findViewById(R.id.layout_empty)
        mRvList = findViewById(R.id.rv_list)
        mTvCount = findViewById<TextView>(R.id.tv_count)
        // Rows use the item layout; convert binds the title, the thumbnail and the click target,
        // and runs again whenever a recycled holder is given a new position.
        mAdapter = object : BaseQuickAdapter<FeedItemEntity, BaseViewHolder>(R.layout.view_cookbook_detail_user_cook_refactor) {
            public override fun convert(helper: BaseViewHolder, item: FeedItemEntity?) {
                // A null entry is skipped, so its row is not rebound.
                if (item == null) {
                    return
                }
                helper.setText(R.id.tv_cook_name, item.title)
                val imag = helper.getView<ImageView>(R.id.iv_thumb)
                // Loads the item image into the thumbnail through ImageUtils, passing the outer
                // view's context rather than the adapter's.
                ImageUtils.showImageWithMiddDefault(this@UserCookbookViewRefactor.getContext(), imag, item.getImage())
                val layoutItem = helper.getView<View>(R.id.layout_item)
                // The listener is set on every bind, which replaces the one from the holder's
                // previous item, and the closure captures this item, so a tap opens the detail of
                // the row now shown.
                layoutItem?.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // Builds the detail route from the stored menuId and this item's id, with
                        // type fixed at 1.
                        RouterUtil.excuter("huofen://publish/productDetail?menuId=" + menuId + "&detailId=" + item.getId() + "&type=1")
                    }
                })
            }
        }
        // Horizontal and not reversed, so items run left to right in list order.
        mRvList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        // Adds a 12dp transparent gap between items; the size is converted to pixels before it is
        // passed in.
        mRvList.addItemDecoration(DividerItemWidthDecoration(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent))
        mRvList.setAdapter(mAdapter)
        // Publish button: opens the photo picker first, then logs the entry event.
        findViewById<View>(R.id.btn_submit).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Precondition: the view's context must be a FragmentActivity, or this cast throws
                // ClassCastException when the button is tapped.
                PhotoPickHelper.startPicker(getContext() as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
                val map = HashMap<String, String>()
                // Null id and name are sent as empty strings so the map holds only non-null
                // values; fromId is a fixed marker for this entry point.
                map["menuId"] = if (menuId == null) "" else menuId!!
                map["menuName"] = if (menuName == null) "" else menuName!!
                map["fromId"] = "1"
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "MENU_DETAIL_PUBLISH_ENTER", map)
            }
        })
        // Tapping the count label opens the full list of works for the menu, then logs the list
        // entry with the same null-to-empty handling.
        mTvCount.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://publish/peoplemadecook?menuId=" + menuId, getContext())
                MarsBuriedUtil.getInstance().onEventObjectMenu(getContext(), "PUBLISH_LIST_ENTER", if (menuId == null) "" else menuId!!, if (menuName == null) "" else menuName!!)
            }
        })
    }

    /**
     * Constructor used for XML inflation; its setup is the same as in the one-argument
     * constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_usercook_refactor, this)
        mEmptyLayout = findViewById(R.id.layout_empty)
        mRvList = findViewById(R.id.rv_list)
        mTvCount = findViewById(R.id.tv_count)
        mAdapter = object : BaseQuickAdapter<FeedItemEntity, BaseViewHolder>(R.layout.view_cookbook_detail_user_cook_refactor) {
            public override fun convert(helper: BaseViewHolder, item: FeedItemEntity?) {
                if (item == null) {
                    return
                }
                helper.setText(R.id.tv_cook_name, item.title)
                val imag = helper.getView<ImageView>(R.id.iv_thumb)
                ImageUtils.showImageWithMiddDefault(this@UserCookbookViewRefactor.getContext(), imag, item.getImage())
                val layoutItem = helper.getView<View>(R.id.layout_item)
                layoutItem?.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        RouterUtil.excuter("huofen://publish/productDetail?menuId=" + menuId + "&detailId=" + item.getId() + "&type=1")
                    }
                })
            }
        }
        mRvList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        mRvList.addItemDecoration(DividerItemWidthDecoration(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent))
        mRvList.setAdapter(mAdapter)
        findViewById<View>(R.id.btn_submit).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                PhotoPickHelper.startPicker(getContext() as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
                val map = HashMap<String, String>()
                map["menuId"] = if (menuId == null) "" else menuId!!
                map["menuName"] = if (menuName == null) "" else menuName!!
                map["fromId"] = "1"
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "MENU_DETAIL_PUBLISH_ENTER", map)
            }
        })
        mTvCount.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://publish/peoplemadecook?menuId=" + menuId, getContext())
                MarsBuriedUtil.getInstance().onEventObjectMenu(getContext(), "PUBLISH_LIST_ENTER", if (menuId == null) "" else menuId!!, if (menuName == null) "" else menuName!!)
            }
        })
    }

    /**
     * Constructor with a default style attribute; its setup is the same as in the others.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_usercook_refactor, this)
        mEmptyLayout = findViewById(R.id.layout_empty)
        mRvList = findViewById(R.id.rv_list)
        mTvCount = findViewById(R.id.tv_count)
        mAdapter = object : BaseQuickAdapter<FeedItemEntity, BaseViewHolder>(R.layout.view_cookbook_detail_user_cook_refactor) {
            public override fun convert(helper: BaseViewHolder, item: FeedItemEntity?) {
                if (item == null) {
                    return
                }
                helper.setText(R.id.tv_cook_name, item.title)
                val imag = helper.getView<ImageView>(R.id.iv_thumb)
                ImageUtils.showImageWithMiddDefault(this@UserCookbookViewRefactor.getContext(), imag, item.getImage())
                val layoutItem = helper.getView<View>(R.id.layout_item)
                layoutItem?.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        RouterUtil.excuter("huofen://publish/productDetail?menuId=" + menuId + "&detailId=" + item.getId() + "&type=1")
                    }
                })
            }
        }
        mRvList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        mRvList.addItemDecoration(DividerItemWidthDecoration(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent))
        mRvList.setAdapter(mAdapter)
        findViewById<View>(R.id.btn_submit).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                PhotoPickHelper.startPicker(getContext() as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
                val map = HashMap<String, String>()
                map["menuId"] = if (menuId == null) "" else menuId!!
                map["menuName"] = if (menuName == null) "" else menuName!!
                map["fromId"] = "1"
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "MENU_DETAIL_PUBLISH_ENTER", map)
            }
        })
        mTvCount.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://publish/peoplemadecook?menuId=" + menuId, getContext())
                MarsBuriedUtil.getInstance().onEventObjectMenu(getContext(), "PUBLISH_LIST_ENTER", if (menuId == null) "" else menuId!!, if (menuName == null) "" else menuName!!)
            }
        })
    }

    /**
     * Four-argument form taking a style resource; the LinearLayout super constructor it calls
     * exists only from API 21 on.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_usercook_refactor, this)
        mEmptyLayout = findViewById(R.id.layout_empty)
        mRvList = findViewById(R.id.rv_list)
        mTvCount = findViewById(R.id.tv_count)
        mAdapter = object : BaseQuickAdapter<FeedItemEntity, BaseViewHolder>(R.layout.view_cookbook_detail_user_cook_refactor) {
            public override fun convert(helper: BaseViewHolder, item: FeedItemEntity?) {
                if (item == null) {
                    return
                }
                helper.setText(R.id.tv_cook_name, item.title)
                val imag = helper.getView<ImageView>(R.id.iv_thumb)
                ImageUtils.showImageWithMiddDefault(this@UserCookbookViewRefactor.getContext(), imag, item.getImage())
                val layoutItem = helper.getView<View>(R.id.layout_item)
                layoutItem?.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        RouterUtil.excuter("huofen://publish/productDetail?menuId=" + menuId + "&detailId=" + item.getId() + "&type=1")
                    }
                })
            }
        }
        mRvList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        mRvList.addItemDecoration(DividerItemWidthDecoration(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent))
        mRvList.setAdapter(mAdapter)
        findViewById<View>(R.id.btn_submit).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                PhotoPickHelper.startPicker(getContext() as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
                val map = HashMap<String, String>()
                map["menuId"] = if (menuId == null) "" else menuId!!
                map["menuName"] = if (menuName == null) "" else menuName!!
                map["fromId"] = "1"
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "MENU_DETAIL_PUBLISH_ENTER", map)
            }
        })
        mTvCount.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://publish/peoplemadecook?menuId=" + menuId, getContext())
                MarsBuriedUtil.getInstance().onEventObjectMenu(getContext(), "PUBLISH_LIST_ENTER", if (menuId == null) "" else menuId!!, if (menuName == null) "" else menuName!!)
            }
        })
    }

    /**
     * Assigned in each constructor before it is attached to the list; Kotlin allows it to be
     * declared after them because every constructor initializes it.
     */
    private val mAdapter: BaseQuickAdapter<FeedItemEntity, BaseViewHolder>
    /**
     * An empty list hides both the count and the strip and shows the empty layout; a non-empty
     * list does the opposite and hands feeds to the adapter.
     */
    fun setContent(feeds: ArrayList<FeedItemEntity>) {
        if (feeds.isEmpty()) {
            mTvCount.setVisibility(GONE)
            mRvList.setVisibility(GONE)
            mEmptyLayout.setVisibility(VISIBLE)
        } else {
            mTvCount.setVisibility(VISIBLE)
            mRvList.setVisibility(VISIBLE)
            mEmptyLayout.setVisibility(GONE)
            // setNewData swaps in the whole list, so a second call replaces the items rather than
            // appending to them.
            mAdapter.setNewData(feeds)
        }
    }

    /**
     * 设置数据
     *
     * @param data
     */
    fun setData(data: ResultListDTO<FeedItemEntity>, menuId: String, menuName: String) {
        // Stored before the list is bound; the click handlers read these fields later.
        this.menuId = menuId
        this.menuName = menuName
        // Shows data.total, not the size of data.data: a page with total 37 and 5 items shows 37
        // while the strip holds 5 items, and an empty data.data hides the label even when total is
        // above zero.
        UIUtils.setText(mTvCount, data.total.toString() + "个作品")
        setContent(data.data)
    }
}
