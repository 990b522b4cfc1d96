/*
 * Builds a horizontal row of overlapping member avatars and, when there are fewer than three
 * members, an add button at the end. initMembers clears and rebuilds the whole row, then applies a
 * selection. memberList holds only the avatars, never the add button, so its indexes match member
 * positions. Avatar taps report through memberClickListener and then update the highlight here.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class MemberListView : LinearLayoutCompat {

    /**
     * Filled only by initMembers; selectMember iterates it, so it does nothing before the first
     * initMembers call.
     */
    private val memberList = ArrayList<MemberAvatarView>()

    var memberClickListener:OnMemberClickListener?=null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun initMembers(members:ArrayList<UserDietaryPlanEntity>,selectPosition:Int){
        removeAllViews()
        memberList.clear()
        members.forEachIndexed { index, item ->
            val avatarView = MemberAvatarView(context)
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            // Avatars after the first overlap the previous one
            if (index > 0) {
                // Each avatar after the first shifts 15dp left, so three avatars overlap at two
                // seams.
                layoutParams.leftMargin = -SizeUtils.dp2px(15f)
            }
            avatarView.layoutParams = layoutParams
            avatarView.showImage(item.minUrl)

            avatarView.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // The highlight changes only when a listener is set: the listener hears the
                    // index first, then the row marks that avatar selected.
                    memberClickListener?.let {
                        it.selectMember(index)
                        selectMember(index)
                    }
                }
            })
            // setOutlineSpotShadowColor exists only from API 28, so older devices keep the default
            // shadow color.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                avatarView.setOutlineSpotShadowColor(Color.parseColor("#80FF0000"))
            }
            addView(avatarView)
            memberList.add(avatarView)
        }


        // Zero, one or two members get the add tile; for example, two members give two avatars
        // plus a 55dp tile that overlaps the second avatar by 15dp.
        if (members.size < 3) {
            val addMemberImageView = AppCompatImageView(context)
            val layoutParams = LayoutParams(
                SizeUtils.dp2px(55f),
                SizeUtils.dp2px(55f)
            )

            if (members.size > 0) {
                layoutParams.leftMargin = -SizeUtils.dp2px(15f)
            }
            addMemberImageView.layoutParams = layoutParams
            addMemberImageView.scaleType = ImageView.ScaleType.FIT_XY
            addMemberImageView.setImageResource(R.drawable.device_icon_member_add)
            addMemberImageView.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    memberClickListener?.addMember()
                }
            })
            addView(addMemberImageView)
        }

        // A selectPosition outside the list, such as -1, matches no index and leaves every avatar
        // unselected.
        selectMember(selectPosition)

    }

    interface OnMemberClickListener{
       fun addMember()
       fun selectMember(position: Int)
    }

    /**
     * Changes only the highlight and never calls the listener, so it can be called from outside
     * without triggering a callback.
     */
    fun selectMember(position: Int){
        memberList.forEachIndexed { index, item ->
            item.selectItem(position == index)
        }
    }
}
