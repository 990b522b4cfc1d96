/*
 * Shows one family member as a row built from a fixed layout: a round avatar, the nickname, an
 * owner-only content line and state label, a delete icon for other members, and a wrapping set of
 * device-type chips. A host creates the view, sets onItemClick, then calls showState with an
 * entity. showState stores that entity in memberInfo, switches the controls' visibility and
 * rebuilds the chips through showDevice. Taps are passed back out: the delete icon reports the
 * stored entity, and the state label asks the host to show details.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * There is no primary constructor, so each of the four secondary constructors must assign every
 * val field itself, and any change to the setup has to be made in all four.
 */
class FamilyItemBlackView : ConstraintLayout {

    private val mMemberAvatar: AppCompatImageView
    private val mMemberName: AppCompatTextView
    private val mMemberContent: AppCompatTextView
    private val mMemberState: AppCompatTextView
    private val mFlowDevice: FlowLayout
    private val mDelete: AppCompatImageView
    private val mRightArrow: AppCompatImageView

    /**
     * Holds the entity last passed to showState and stays null until then, so a delete tap before
     * the first bind does nothing.
     */
    private var memberInfo: FamilyMemberEntity? = null
    /**
     * Set by the host; while it is null, both taps are ignored.
     */
    var onItemClick: OnMemberClickListener? = null

    constructor(context: Context) : super(context) {
        // Inflating into this must come first, since the findViewById calls below search the
        // children it adds. The non-null casts fail if an id is missing or its view has another
        // type.
        inflate(context, R.layout.view_device_family_item_black, this)
        mMemberAvatar = findViewById(R.id.family_member_avatar) as AppCompatImageView
        mMemberName = findViewById(R.id.family_member_name) as AppCompatTextView
        mMemberContent = findViewById(R.id.family_member_content) as AppCompatTextView
        mMemberState = findViewById(R.id.family_member_state) as AppCompatTextView
        mFlowDevice = findViewById(R.id.layout_device_flow)
        // Chip spacing is the same 10 in both directions, passed through SizeUtils.dp2px.
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.iv_delete) as AppCompatImageView
        mRightArrow = findViewById(R.id.iv_arrow) as AppCompatImageView
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Needs both a listener and a bound entity, and passes whichever entity showState
                // bound last.
                if (onItemClick != null && memberInfo != null) {
                    onItemClick!!.delete(memberInfo!!)

                }
            }

        })
        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Only the listener is checked and no member is passed, so the host must already
                // know which member this row shows.
                if (onItemClick != null) {
                    onItemClick!!.showDetail()
                }
            }
        })
    }

    /**
     * Clearing first lets the same row be rebound without stacking the previous member's chips. An
     * empty list leaves the flow area empty.
     */
    private fun showDevice(list: java.util.ArrayList<String>) {
        mFlowDevice.removeAllViews()
        for (device in list) {
            // Each name becomes a centred chip with a fixed height of 22, a minimum width of 50, 5
            // of side padding and 12dip text. A short name still gets a chip at least 50 wide.
            val textView = TextView(context)
            textView.text = device
            textView.background = resources.getDrawable(R.drawable.bg_stroke_radius_gray_1fffffff_30)
            textView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(22f))
            textView.gravity = Gravity.CENTER
            textView.setTextColor(resources.getColor(R.color.color_A5A5A5))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            textView.minWidth = SizeUtils.dp2px(50f)
            val padding = SizeUtils.dp2px(5f)
            textView.setPadding(padding, 0, padding, 0)
            mFlowDevice.addView(textView)
        }
    }

    /**
     * memberInfo is set before anything else, so the delete icon reports this entity from here on.
     */
    fun showState(entity: FamilyMemberEntity) {
        memberInfo = entity
        ImageUtils.showImageWithCycle(context, mMemberAvatar, entity.avatar, R.drawable.hxr_img_placeholder_common_min)

        UIUtils.setText(mMemberName, entity.nickname)

        // The owner shows the mobile number; other members can be removed
        if (entity.isOwner == true) {
            // The check compares with true, so any other value, including null if the field allows
            // it, goes to the else branch. For the owner, the delete icon is INVISIBLE rather than
            // GONE: it keeps its space in the layout but cannot be tapped.
            mMemberState.visibility = VISIBLE
            mRightArrow.visibility = GONE
            mDelete.visibility = View.INVISIBLE
            mMemberContent.visibility = VISIBLE
            UIUtils.setText(mMemberContent, entity.mobile)

        } else {
            // Other members show the delete icon and hide the state label, so showDetail can only
            // come from an owner row.
            mDelete.visibility = VISIBLE
            mMemberState.visibility = GONE
            mRightArrow.visibility = GONE
            mMemberContent.visibility = GONE
            // In this branch the content view gets a fixed label but stays hidden.
            UIUtils.setText(mMemberContent, "已加入")

        }
        // Chips are rebuilt on every bind, for owners and other members alike.
        showDevice(entity.deviceTypeNameList)

    }

    /**
     * Implemented by the host. showDetail comes from the owner's state label, and delete comes
     * from another member's delete icon, carrying the bound entity.
     */
    interface OnMemberClickListener {

        fun showDetail()
        fun delete(member: FamilyMemberEntity)
    }

    /**
     * Used when the view is inflated from XML; its body repeats the one-argument setup line for
     * line.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        inflate(context, R.layout.view_device_family_item_black, this)
        mMemberAvatar = findViewById(R.id.family_member_avatar) as AppCompatImageView
        mMemberName = findViewById(R.id.family_member_name) as AppCompatTextView
        mMemberContent = findViewById(R.id.family_member_content) as AppCompatTextView
        mMemberState = findViewById(R.id.family_member_state) as AppCompatTextView
        mFlowDevice = findViewById(R.id.layout_device_flow)
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.iv_delete) as AppCompatImageView
        mRightArrow = findViewById(R.id.iv_arrow) as AppCompatImageView
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (onItemClick != null && memberInfo != null) {
                    onItemClick!!.delete(memberInfo!!)

                }
            }

        })
        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (onItemClick != null) {
                    onItemClick!!.showDetail()
                }
            }
        })
    }

    /**
     * Same setup again, with a default style attribute passed on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_device_family_item_black, this)
        mMemberAvatar = findViewById(R.id.family_member_avatar) as AppCompatImageView
        mMemberName = findViewById(R.id.family_member_name) as AppCompatTextView
        mMemberContent = findViewById(R.id.family_member_content) as AppCompatTextView
        mMemberState = findViewById(R.id.family_member_state) as AppCompatTextView
        mFlowDevice = findViewById(R.id.layout_device_flow)
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.iv_delete) as AppCompatImageView
        mRightArrow = findViewById(R.id.iv_arrow) as AppCompatImageView
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (onItemClick != null && memberInfo != null) {
                    onItemClick!!.delete(memberInfo!!)

                }
            }

        })
        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (onItemClick != null) {
                    onItemClick!!.showDetail()
                }
            }
        })
    }

    /**
     * Same setup with both a default style attribute and a default style resource; keep it
     * matching the other three.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        inflate(context, R.layout.view_device_family_item_black, this)
        mMemberAvatar = findViewById(R.id.family_member_avatar) as AppCompatImageView
        mMemberName = findViewById(R.id.family_member_name) as AppCompatTextView
        mMemberContent = findViewById(R.id.family_member_content) as AppCompatTextView
        mMemberState = findViewById(R.id.family_member_state) as AppCompatTextView
        mFlowDevice = findViewById(R.id.layout_device_flow)
        mFlowDevice.horizontalSpacing = SizeUtils.dp2px(10f)
        mFlowDevice.verticalSpacing = SizeUtils.dp2px(10f)
        mDelete = findViewById(R.id.iv_delete) as AppCompatImageView
        mRightArrow = findViewById(R.id.iv_arrow) as AppCompatImageView
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (onItemClick != null && memberInfo != null) {
                    onItemClick!!.delete(memberInfo!!)

                }
            }

        })
        mMemberState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (onItemClick != null) {
                    onItemClick!!.showDetail()
                }
            }
        })
    }
}
