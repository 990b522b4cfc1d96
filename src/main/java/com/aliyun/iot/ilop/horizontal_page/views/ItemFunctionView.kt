/*
 * Renders one function tile by inflating a layout into this ConstraintLayout and looking up its
 * child views once, in whichever constructor runs. A caller then calls initView with a
 * FunctionEnum to set the title, the icon and the optional labels beside the icon. showDot and
 * showTips can be called later to change the dot marker and the tips text without touching that
 * item data.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.FunctionEnum
import com.tortelin.mylibrary.util.UIUtils

class ItemFunctionView :ConstraintLayout{

    /**
     * These child views are non-null vals, so every constructor must assign all six right after
     * inflating.
     */
    private val mIvImg: AppCompatImageView;
    private val mTvTips: AppCompatTextView;
    private val mTvTitle: AppCompatTextView;
    private val mIvDot:AppCompatImageView;
    private val mTvIconLeftTip:AppCompatTextView;
    private val mTvIconRightTip:AppCompatTextView;

    constructor(context: Context): super(context) {
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which is why findViewById on this can find them below.
        ViewGroup.inflate(getContext(), R.layout.view_item_function,this);
        mIvImg = findViewById(R.id.iv_img);
        mTvTips = findViewById(R.id.tv_tips);
        mTvTitle = findViewById(R.id.tv_title);
        mIvDot = findViewById(R.id.view_dot);
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip);
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip);
    }

    constructor(context: Context,attrs:AttributeSet?):super(context,attrs){
        ViewGroup.inflate(getContext(), R.layout.view_item_function,this);
        mIvImg = findViewById(R.id.iv_img);
        mTvTips = findViewById(R.id.tv_tips);
        mTvTitle = findViewById(R.id.tv_title);
        mIvDot = findViewById(R.id.view_dot);
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip);
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip);

    }

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int):super(context,attrs,defStyleAttr){
        ViewGroup.inflate(getContext(), R.layout.view_item_function,this);
        mIvImg = findViewById(R.id.iv_img);
        mTvTips = findViewById(R.id.tv_tips);
        mTvTitle = findViewById(R.id.tv_title);
        mIvDot = findViewById(R.id.view_dot);
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip);
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip);
    }

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int,defStyleRes:Int):super(context,attrs,defStyleAttr,defStyleRes){
        ViewGroup.inflate(getContext(), R.layout.view_item_function,this);
        mIvImg = findViewById(R.id.iv_img);
        mTvTips = findViewById(R.id.tv_tips);
        mTvTitle = findViewById(R.id.tv_title);
        mIvDot = findViewById(R.id.view_dot);
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip);
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip);
    }
    /**
     * Title and icon are always set. Each side label is shown only when its text is non-empty; a
     * null or empty leftIconTips or rightIconTips sets that label to GONE, so it takes no layout
     * space instead of leaving a blank gap.
     */
    fun initView(item: FunctionEnum){
        UIUtils.setText(mTvTitle,item.title);
        mIvImg.setImageResource(item.icon);
        if(TextUtils.isEmpty(item.leftIconTips)){
            mTvIconLeftTip.visibility = View.GONE;
        }else{
            mTvIconLeftTip.visibility = View.VISIBLE;
            UIUtils.setText(mTvIconLeftTip,item.leftIconTips);
        }
        if(TextUtils.isEmpty(item.rightIconTips)){
            mTvIconRightTip.visibility = View.GONE;
        }else{
            mTvIconRightTip.visibility = View.VISIBLE;
            UIUtils.setText(mTvIconRightTip,item.rightIconTips);
        }
    }


    /**
     * GONE rather than INVISIBLE, so a hidden dot frees its space.
     */
    fun showDot(isShow:Boolean){
        if(isShow){
            mIvDot.visibility = View.VISIBLE;
        }else{
            mIvDot.visibility = View.GONE;
        }
    }

    /**
     * This method only ever makes the tips view visible. An empty tip returns without touching the
     * view, so the earlier text and visibility stay as they were.
     */
    fun showTips(tip:String){
        if(!TextUtils.isEmpty(tip)){
            mTvTips.visibility = View.VISIBLE;
            UIUtils.setText(mTvTips,tip);
        }
    }

}
