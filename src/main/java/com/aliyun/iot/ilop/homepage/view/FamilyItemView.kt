/*
 * Renders one family member as a row: an avatar, a name, a status or phone line, owner-only or
 * non-owner-only controls, and a wrapping group of device-name chips. Each constructor inflates
 * the same layout into this view, caches its children and wires two click handlers that read the
 * shared `memberInfo` and `onItemClick` fields when clicked. A caller sets `onItemClick` and then
 * calls `showState`. That call stores the entity, fills the views, picks which controls show from
 * the owner flag and rebuilds the chips. Delete clicks later hand that stored entity to the
 * listener.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

class FamilyItemView : androidx.constraintlayout.widget.ConstraintLayout {
    private val mMemberAvatar: androidx.appcompat.widget.AppCompatImageView
    private val mMemberName: androidx.appcompat.widget.AppCompatTextView
    private val mMemberContent: androidx.appcompat.widget.AppCompatTextView
    private val mMemberState: androidx.appcompat.widget.AppCompatTextView
    private val mFlowDevice: FlowLayout
    private val mDelete: androidx.appcompat.widget.AppCompatTextView
    private val mRightArrow: androidx.appcompat.widget.AppCompatImageView

    /**
     * Stays null until `showState` runs, so a delete click before then does nothing. When the view
     * is reused, it holds the most recently shown member, and that member is what `delete`
     * receives.
     */
    private var memberInfo: FamilyMemberEntity? = null

    /**
     * Read at click time rather than at construction, so it can be set or replaced after the view
     * is built. While it is null, both click handlers do nothing.
     */
    var onItemClick: OnMemberClickListener? = null

    /**
     * For creation from code. `View.inflate` must come before the `findViewById` calls, because
     * those children exist only once the layout is attached to this view. Every constructor must
     * assign each `val` child field.
     */
    constructor(context: Context) : super(context) {
        View.inflate(
            context,
            R.layout.view_device_family_item,
            this
        )
        mMemberAvatar = findViewById(R.id.family_member_avatar)
        mMemberName = findViewById(R.id.family_member_name)
        mMemberContent = findViewById(R.id.family_member_content)
        mMemberState = findViewById(R.id.family_member_state)
        mFlowDevice = findViewById(R.id.layout_device_flow)
        // Chips are spaced 10 dp apart both across and down.
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.tv_delete_member)
        mRightArrow = findViewById(R.id.iv_arrow)
        // Sets full parent width and content height. A parent that adds this view with its own
        // params replaces these.
        layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT,
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // A delete needs both a listener and a shown member. If either is missing, the click is
        // dropped silently.
        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    memberInfo?.let { info ->
                        it.delete(info)
                    }
                }
            }
        })

        // `showState` makes this view visible only for owners, so `showDetail` is reachable only
        // from owner rows. It passes no member data.
        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    it.showDetail()
                }
            }
        })
    }

    /**
     * Removes the previous chips first, so calling `showState` again replaces the chips instead of
     * adding to them. It creates one `TextView` per name, in list order. An empty list leaves the
     * flow empty.
     */
    private fun showDevice(list: ArrayList<String>) {
        mFlowDevice.removeAllViews()
        for (deviceName in list) {
            val tv = TextView(context)
            tv.text = deviceName
            tv.background =
                resources.getDrawable(R.drawable.hxr_bg_cycle_radius_gray)
            // Each chip is fixed at 15 dp tall. Its width wraps the text but never drops below the
            // 50 dp minimum set below, with 8 dp side padding. A two-letter name still gets a 50
            // dp wide chip.
            tv.layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
                androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(15f)
            )
            tv.gravity = Gravity.CENTER
            tv.setTextColor(resources.getColor(R.color.hxr_font_color_3))
            // `COMPLEX_UNIT_DIP` sizes the text in density pixels rather than sp, so chip text
            // does not follow the system font-scale setting.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            tv.minWidth = SizeUtils.dp2px(50f)
            val padding = SizeUtils.dp2px(8f)
            tv.setPadding(padding, 0, padding, 0)
            mFlowDevice.addView(tv)
        }
    }

    /**
     * Callbacks from the row's controls. `delete` receives the member stored by the last
     * `showState`, while `showDetail` receives nothing.
     */
    interface OnMemberClickListener {
        fun delete(memberInfo: FamilyMemberEntity)
        fun showDetail()
    }

    /**
     * Stores the entity before touching any view, so the delete handler always sees the member
     * that is currently displayed.
     */
    public fun showState(memberInfo: FamilyMemberEntity) {
        this.memberInfo = memberInfo
        ImageUtils.showImageWithCycle(
            context,
            mMemberAvatar,
            memberInfo.avatar,
            R.drawable.hxr_img_placeholder_common_min
        )
        UIUtils.setText(mMemberName, memberInfo.nickname)
        // The nullable flag counts as owner only when it is exactly true; null falls through to
        // the non-owner branch. Owners see the state control and their mobile number. Delete is
        // `INVISIBLE` for owners, so it keeps its layout space rather than collapsing. The arrow
        // is `GONE` in both branches.
        if (memberInfo.isOwner == true) {
            mMemberState.visibility = View.VISIBLE
            mRightArrow.visibility = View.GONE
            mDelete.visibility = View.INVISIBLE
            mMemberContent.setTextColor(resources.getColor(R.color.hxr_font_color_6))
            UIUtils.setText(mMemberContent, memberInfo.mobile)
        } else {
            mDelete.visibility = View.VISIBLE
            mMemberState.visibility = View.GONE
            mRightArrow.visibility = View.GONE
            mMemberContent.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
            UIUtils.setText(mMemberContent, "已加入")
        }
        // Runs for owners and non-owners alike, so every call rebuilds the chips.
        showDevice(memberInfo.deviceTypeNameList)
    }

    /**
     * Used when the view is inflated from XML. Its body repeats the first constructor step for
     * step, so any setup change must be copied into all four constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(
            context,
            R.layout.view_device_family_item,
            this
        )
        mMemberAvatar = findViewById(R.id.family_member_avatar)
        mMemberName = findViewById(R.id.family_member_name)
        mMemberContent = findViewById(R.id.family_member_content)
        mMemberState = findViewById(R.id.family_member_state)
        mFlowDevice = findViewById(R.id.layout_device_flow)
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.tv_delete_member)
        mRightArrow = findViewById(R.id.iv_arrow)
        layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT,
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    memberInfo?.let { info ->
                        it.delete(info)
                    }
                }
            }
        })

        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    it.showDetail()
                }
            }
        })
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed to
     * `ConstraintLayout`.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(
            context,
            R.layout.view_device_family_item,
            this
        )
        mMemberAvatar = findViewById(R.id.family_member_avatar)
        mMemberName = findViewById(R.id.family_member_name)
        mMemberContent = findViewById(R.id.family_member_content)
        mMemberState = findViewById(R.id.family_member_state)
        mFlowDevice = findViewById(R.id.layout_device_flow)
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.tv_delete_member)
        mRightArrow = findViewById(R.id.iv_arrow)
        layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT,
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    memberInfo?.let { info ->
                        it.delete(info)
                    }
                }
            }
        })

        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    it.showDetail()
                }
            }
        })
    }

    /**
     * Same setup again, also forwarding a default style resource. Its listeners behave exactly as
     * in the other constructors.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(
            context,
            R.layout.view_device_family_item,
            this
        )
        mMemberAvatar = findViewById(R.id.family_member_avatar)
        mMemberName = findViewById(R.id.family_member_name)
        mMemberContent = findViewById(R.id.family_member_content)
        mMemberState = findViewById(R.id.family_member_state)
        mFlowDevice = findViewById(R.id.layout_device_flow)
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.tv_delete_member)
        mRightArrow = findViewById(R.id.iv_arrow)
        layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT,
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    memberInfo?.let { info ->
                        it.delete(info)
                    }
                }
            }
        })

        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.let {
                    it.showDetail()
                }
            }
        })
    }
}
