/*
 * Shows a box with a title, a hint line and a horizontal row of quick menu entries, and passes
 * taps on them to a listener. Each constructor inflates the same layout, finds the box, the two
 * labels and the list, and wires an adapter that draws each entry's icon, menu name and mode name.
 * A tap on the box asks the listener to open the cook mode list. A tap on an entry asks it to show
 * the select mode dialog for that entry, but only while the box is clickable. The caller sets the
 * listener, texts and clickable state through the setters, and fills the row with setData, which
 * hides the row when given an empty list.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

/**
 * Has no primary constructor, so each of the four secondary constructors must assign every val
 * field itself; that is why the same setup code appears four times.
 */
class ConvenientModeBlackView : ConstraintLayout {

    /**
     * Starts as an empty list handed to the adapter, and is replaced (not filled) by setData, so
     * the adapter only sees new items through setNewData.
     */
    private var mDatas: ArrayList<QuickMenuEntity> = ArrayList()
    /**
     * Nullable only because it is assigned inside the constructors after the super call; each
     * constructor sets it before anything can use it.
     */
    private var mAdapter: BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>? = null
    /**
     * Doubles as the enable switch for the whole view: its clickable flag, set through showStatus,
     * is read by every entry's tap handler.
     */
    private lateinit var mCllayout: ConstraintLayout
    private val mTvBox: TextView
    private val mTvModeHint: TextView
    private val mRvList: RecyclerView
    /**
     * Read at tap time, not bind time, so setListener may be called after construction and after
     * items are bound; until then taps do nothing.
     */
    private var mListener: onShowDialogListener? = null

    /**
     * Used when the view is built from code; the body matches the attribute-taking constructors
     * below.
     */
    constructor(context: Context) : super(context) {
        // Inflation with this as root must come first, because every findViewById below searches
        // the children it adds.
        inflate(getContext(), R.layout.layout_cook_mood_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mTvBox = findViewById(R.id.tv_box)
        mTvModeHint = findViewById(R.id.tv_mode_hint)
        mRvList = findViewById(R.id.rv_list)
        if (mRvList != null) {
            // Horizontal and not reversed, so the first item in mDatas sits at the start edge and
            // is the one that shows the placeholder.
            mRvList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        // Builds a spacing decoration from 10 dp converted to pixels with the transparent color,
        // so the gap between entries shows the background.
        val decoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(10f), R.color.transparent)
        // The adapter is bound to the current mDatas object; later calls to setData must go
        // through setNewData for it to see a new list.
        mAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.view_item_convenient_black_mode, mDatas) {
            public override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
                val placeholderView: View? = helper.getView(R.id.placeholder_view)
                // Both branches set visibility because holders are recycled; without the GONE
                // branch a holder first bound at position 0 would keep its placeholder when reused
                // for, say, position 3.
                if (helper.adapterPosition == 0) {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.VISIBLE
                    }
                } else {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.GONE
                    }
                }
                // The thumbnail is fetched as nullable, and the two labels are null-checked before
                // use, so an item layout lacking one of these ids still binds the rest.
                val ivThumb = helper.getView<ImageView?>(R.id.iv_thumb_pic)
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                // Replaced on every bind so the handler captures this item; a recycled holder
                // therefore reports the entry it now shows, not the one it first showed.
                helper.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        // items only react while the box itself is enabled
                        if (mCllayout.isClickable) {
                            // A tap while no listener is set is dropped quietly.
                            if (mListener != null) {
                                mListener!!.showSelectModeDialog(item)
                            }
                        }
                    }
                })
                // Loads item.icon into the thumbnail through the shared image helper, with the
                // common placeholder drawable given as the fallback image.
                ImageUtils.showImageWithCycle(this@ConvenientModeBlackView.context, ivThumb, item.icon, R.drawable.hxr_img_placeholder_common_midd)
                if (tvTitle != null) {
                    tvTitle.setText(item.menuName)
                }
                if (tvMode != null) {
                    tvMode.setText(item.modeName)
                }
            }
        }
        if (mRvList != null) {
            mRvList.adapter = mAdapter
        }
        if (mRvList != null) {
            mRvList.addItemDecoration(decoration)
        }
        if (mRvList != null) {
            mRvList.isNestedScrollingEnabled = false
        }
        // Setting this listener also makes the box clickable, so entries respond to taps from
        // construction until showStatus(false) is called.
        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (mListener != null) {
                    mListener!!.showCookModeListActivity()
                }
            }
        })
    }

    /**
     * Called when the view is inflated from XML; the attributes go to the ConstraintLayout super
     * constructor only, and the body repeats the setup of the first constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.layout_cook_mood_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mTvBox = findViewById(R.id.tv_box)
        mTvModeHint = findViewById(R.id.tv_mode_hint)
        mRvList = findViewById(R.id.rv_list)
        if (mRvList != null) {
            mRvList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        val decoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(10f), R.color.transparent)
        mAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.view_item_convenient_black_mode, mDatas) {
            public override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
                val placeholderView: View? = helper.getView(R.id.placeholder_view)
                if (helper.adapterPosition == 0) {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.VISIBLE
                    }
                } else {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.GONE
                    }
                }
                val ivThumb = helper.getView<ImageView?>(R.id.iv_thumb_pic)
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                helper.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        // items only react while the box itself is enabled
                        if (mCllayout.isClickable) {
                            if (mListener != null) {
                                mListener!!.showSelectModeDialog(item)
                            }
                        }
                    }
                })
                ImageUtils.showImageWithCycle(this@ConvenientModeBlackView.context, ivThumb, item.icon, R.drawable.hxr_img_placeholder_common_midd)
                if (tvTitle != null) {
                    tvTitle.setText(item.menuName)
                }
                if (tvMode != null) {
                    tvMode.setText(item.modeName)
                }
            }
        }
        if (mRvList != null) {
            mRvList.adapter = mAdapter
        }
        if (mRvList != null) {
            mRvList.addItemDecoration(decoration)
        }
        if (mRvList != null) {
            mRvList.isNestedScrollingEnabled = false
        }
        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (mListener != null) {
                    mListener!!.showCookModeListActivity()
                }
            }
        })
    }

    /**
     * Same setup with a default style attribute passed on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.layout_cook_mood_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mTvBox = findViewById(R.id.tv_box)
        mTvModeHint = findViewById(R.id.tv_mode_hint)
        mRvList = findViewById(R.id.rv_list)
        if (mRvList != null) {
            mRvList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        val decoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(10f), R.color.transparent)
        mAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.view_item_convenient_black_mode, mDatas) {
            public override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
                val placeholderView: View? = helper.getView(R.id.placeholder_view)
                if (helper.adapterPosition == 0) {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.VISIBLE
                    }
                } else {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.GONE
                    }
                }
                val ivThumb = helper.getView<ImageView?>(R.id.iv_thumb_pic)
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                helper.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        // items only react while the box itself is enabled
                        if (mCllayout.isClickable) {
                            if (mListener != null) {
                                mListener!!.showSelectModeDialog(item)
                            }
                        }
                    }
                })
                ImageUtils.showImageWithCycle(this@ConvenientModeBlackView.context, ivThumb, item.icon, R.drawable.hxr_img_placeholder_common_midd)
                if (tvTitle != null) {
                    tvTitle.setText(item.menuName)
                }
                if (tvMode != null) {
                    tvMode.setText(item.modeName)
                }
            }
        }
        if (mRvList != null) {
            mRvList.adapter = mAdapter
        }
        if (mRvList != null) {
            mRvList.addItemDecoration(decoration)
        }
        if (mRvList != null) {
            mRvList.isNestedScrollingEnabled = false
        }
        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (mListener != null) {
                    mListener!!.showCookModeListActivity()
                }
            }
        })
    }

    /**
     * Same setup with both default style attribute and style resource passed on to
     * ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.layout_cook_mood_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mTvBox = findViewById(R.id.tv_box)
        mTvModeHint = findViewById(R.id.tv_mode_hint)
        mRvList = findViewById(R.id.rv_list)
        if (mRvList != null) {
            mRvList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        val decoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(10f), R.color.transparent)
        mAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.view_item_convenient_black_mode, mDatas) {
            public override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
                val placeholderView: View? = helper.getView(R.id.placeholder_view)
                if (helper.adapterPosition == 0) {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.VISIBLE
                    }
                } else {
                    if (placeholderView != null) {
                        placeholderView.visibility = View.GONE
                    }
                }
                val ivThumb = helper.getView<ImageView?>(R.id.iv_thumb_pic)
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                helper.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        // items only react while the box itself is enabled
                        if (mCllayout.isClickable) {
                            if (mListener != null) {
                                mListener!!.showSelectModeDialog(item)
                            }
                        }
                    }
                })
                ImageUtils.showImageWithCycle(this@ConvenientModeBlackView.context, ivThumb, item.icon, R.drawable.hxr_img_placeholder_common_midd)
                if (tvTitle != null) {
                    tvTitle.setText(item.menuName)
                }
                if (tvMode != null) {
                    tvMode.setText(item.modeName)
                }
            }
        }
        if (mRvList != null) {
            mRvList.adapter = mAdapter
        }
        if (mRvList != null) {
            mRvList.addItemDecoration(decoration)
        }
        if (mRvList != null) {
            mRvList.isNestedScrollingEnabled = false
        }
        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (mListener != null) {
                    mListener!!.showCookModeListActivity()
                }
            }
        })
    }

    /**
     * Passes the title to UIUtils.setText for the box label.
     */
    fun showTitle(title: String) {
        UIUtils.setText(mTvBox, title)
    }

    /**
     * Passes the text to UIUtils.setText for the hint label under the title.
     */
    fun showHint(modeandtemp: String) {
        UIUtils.setText(mTvModeHint, modeandtemp)
    }

    /**
     * With false, the box stops taking taps, so showCookModeListActivity is not reached from a
     * touch, and every entry handler sees isClickable false and skips showSelectModeDialog; with
     * true, both kinds of tap work again.
     */
    fun showStatus(open: Boolean) {
        mCllayout.setClickable(open)
    }

    /**
     * Keeps one listener; a second call replaces the first.
     */
    fun setListener(listener: onShowDialogListener) {
        mListener = listener
    }

    /**
     * For example, a list of 3 entries is shown as 3 items with the placeholder only on the first,
     * while an empty list hides the row without rebinding it.
     */
    fun setData(datas: ArrayList<QuickMenuEntity>) {
        this.mDatas = datas
        // Only a non-empty list reaches the adapter; after an empty list the adapter keeps the
        // previous items, hidden, until a later non-empty call replaces them.
        if (datas.size > 0) {
            val selAdapter = mAdapter
            // Hands the new list object to the adapter, which then redraws every item, so the row
            // shows exactly the entries in datas.
            selAdapter?.setNewData(mDatas)
            mRvList.visibility = VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the row takes no space and the box shrinks to its
            // title and hint.
            mRvList.visibility = GONE
        }
    }
}
