/*
 * Renders a family summary card: a family name, a member count, a device count and up to three
 * round member avatars. Each of the three constructors inflates view_mine_family into this view
 * and caches the same six child views, so the card works whether it is built in code or from XML.
 * Callers then push data through the setters, which write to those cached views and do nothing if
 * a lookup came back null. setFamilyInfo decides which avatar slots are shown from the list size
 * and fills them from the front of the list.
 */
package com.tortelin.zalbezo.widge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.util.ImageUtils

import java.util.ArrayList

class MineFamilyView : RelativeLayout {
    private var mTvFamilyName: TextView? = null
    private var mTvUserCount: TextView? = null
    private var mTvDeviceCount: TextView? = null
    private var mCv: CardView? = null
    /**
     * Avatar slots map in reverse of their numbering: mIvAvatar2 shows member 0, mIvAvatar3 shows
     * member 1, and mIvAvatar4 shows member 2.
     */
    private var mIvAvatar4: ImageView? = null
    private var mIvAvatar3: ImageView? = null
    private var mIvAvatar2: ImageView? = null

    /**
     * Every constructor repeats the same inflate and lookups, so adding or renaming a child view
     * means editing all three.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this as the root attaches the layout's children to this view, which is why the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.view_mine_family, this)
        mTvFamilyName = findViewById(R.id.tv_family_name)
        mTvUserCount = findViewById(R.id.tv_user_count)
        mTvDeviceCount = findViewById(R.id.tv_device_count)
        mIvAvatar4 = findViewById(R.id.iv_avatar_4)
        mIvAvatar3 = findViewById(R.id.iv_avatar_3)
        mIvAvatar2 = findViewById(R.id.iv_avatar_2)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_mine_family, this)
        mTvFamilyName = findViewById(R.id.tv_family_name)
        mTvUserCount = findViewById(R.id.tv_user_count)
        mTvDeviceCount = findViewById(R.id.tv_device_count)
        mIvAvatar4 = findViewById(R.id.iv_avatar_4)
        mIvAvatar3 = findViewById(R.id.iv_avatar_3)
        mIvAvatar2 = findViewById(R.id.iv_avatar_2)
    }

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_mine_family, this)
        mTvFamilyName = findViewById(R.id.tv_family_name)
        mTvUserCount = findViewById(R.id.tv_user_count)
        mTvDeviceCount = findViewById(R.id.tv_device_count)
        mIvAvatar4 = findViewById(R.id.iv_avatar_4)
        mIvAvatar3 = findViewById(R.id.iv_avatar_3)
        mIvAvatar2 = findViewById(R.id.iv_avatar_2)
    }

    fun setFamilyName(name: String) {
        mTvFamilyName?.text = name
    }


    /**
     * Writes the plain decimal form, so a count of 12 shows as "12" with no label or formatting.
     */
    fun setDeviceCount(count: Int) {
        mTvDeviceCount?.text = count.toString()
    }

    /**
     * The count text always shows the full list size, but at most three avatars are drawn. An
     * empty list sets the count to "0" and hides all three avatars.
     */
    fun setFamilyInfo(familyListEntity: ArrayList<FamilyMemberEntity>) {
        mTvUserCount?.text = familyListEntity.size.toString()
        // With five members, indices 0 to 2 fill the three slots and members 3 and 4 are counted
        // but never drawn.
        if (familyListEntity.size >= 3) {
            mIvAvatar4?.visibility = View.VISIBLE
            mIvAvatar3?.visibility = View.VISIBLE
            mIvAvatar2?.visibility = View.VISIBLE
            // A null avatar is passed as an empty string, with home_icon_avater given as the
            // resource argument alongside it.
            ImageUtils.showImageWithCycle(context,mIvAvatar4,  familyListEntity[2].avatar?:"",R.mipmap.home_icon_avater)
            ImageUtils.showImageWithCycle(context,mIvAvatar3,  familyListEntity[1].avatar?:"",R.mipmap.home_icon_avater)
            ImageUtils.showImageWithCycle(context,mIvAvatar2,  familyListEntity[0].avatar?:"",R.mipmap.home_icon_avater)
        } else if (familyListEntity.size == 2) {
            // Slots are hidden explicitly because an earlier call with a longer list may have left
            // them VISIBLE.
            mIvAvatar4?.visibility = View.GONE
            mIvAvatar3?.visibility = View.VISIBLE
            mIvAvatar2?.visibility = View.VISIBLE

            ImageUtils.showImageWithCycle(context,mIvAvatar3,  familyListEntity[1].avatar?:"",R.mipmap.home_icon_avater)
            ImageUtils.showImageWithCycle(context,mIvAvatar2,  familyListEntity[0].avatar?:"",R.mipmap.home_icon_avater)

        } else if (familyListEntity.size == 1) {
            mIvAvatar4?.visibility = View.GONE
            mIvAvatar3?.visibility = View.GONE
            mIvAvatar2?.visibility = View.VISIBLE
            ImageUtils.showImageWithCycle(context,mIvAvatar2,  familyListEntity[0].avatar?:"",R.mipmap.home_icon_avater)

        } else {
            // GONE, not INVISIBLE, so hidden slots take no layout space.
            mIvAvatar4?.visibility = View.GONE
            mIvAvatar3?.visibility = View.GONE
            mIvAvatar2?.visibility = View.GONE
        }
    }
}
