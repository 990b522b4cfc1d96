/*
 * Shows a member avatar image with a selection ring over it. Every constructor inflates the same
 * layout into this frame and binds the avatar and ring views. The owner then calls showImage to
 * load a picture and selectItem to show or hide the ring.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils

class MemberAvatarView : FrameLayout {
    private val mAvatar: AppCompatImageView
    private val mCycle: AppCompatImageView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_item_member_avatar_show, this)
        mAvatar = findViewById(R.id.view_avatar)
        mCycle = findViewById(R.id.view_select_cycle)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_item_member_avatar_show, this)
        mAvatar = findViewById(R.id.view_avatar)
        mCycle = findViewById(R.id.view_select_cycle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_item_member_avatar_show, this)
        mAvatar = findViewById(R.id.view_avatar)
        mCycle = findViewById(R.id.view_select_cycle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_item_member_avatar_show, this)
        mAvatar = findViewById(R.id.view_avatar)
        mCycle = findViewById(R.id.view_select_cycle)
    }

    /**
     * INVISIBLE rather than GONE keeps the ring's space, so the layout does not shift when the
     * selection changes.
     */
    fun selectItem(select: Boolean) {
        mCycle.visibility = if (select) View.VISIBLE else View.INVISIBLE
    }

    fun showImage(url: String) {
        // Loads the url into the avatar view through ImageUtils, with a small placeholder drawable
        // passed in.
        ImageUtils.showImageWithCycle(context, mAvatar, url, R.drawable.hxr_img_placeholder_common_mini)
    }

}
