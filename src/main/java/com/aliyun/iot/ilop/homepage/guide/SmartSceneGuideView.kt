/*
 * A custom ConstraintLayout that inflates a layout with three image tiles and makes each tile open
 * the same routed page, "/dev/template/onekeyrun". Each tile passes a different SceneManageEnum id
 * under the key "sceneId": FOOD_ORDER, RIGHT_STOVE_TIME or NIGHT_WASH. The init block first looks
 * up all three views once and stores them in nullable fields. It then attaches the click
 * listeners, so a tile that is not found simply gets no listener.
 */
package com.aliyun.iot.ilop.homepage.guide

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import java.util.HashMap

/**
 * All three constructors delegate to super, so the view can be created from code or from XML, and
 * the init block runs for every one of them.
 */
class SmartSceneGuideView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var mClLayout1: ConstraintLayout? = null
    var mIvZaoWanCanYuYue: AppCompatImageView? = null
    var mIvYouZaoDingShi: AppCompatImageView? = null
    var mIvGuDianXiWan: AppCompatImageView? = null
    init {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below search inside this view.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_smart_scene_layout, this)
        inflate?.apply {
            mClLayout1 = this.findViewById<ConstraintLayout>(R.id.cl_layout1)
            // The nullable cast leaves the field null when the id is missing, and the ?. calls
            // below then skip that listener. A view of another type would throw
            // ClassCastException.
            mIvZaoWanCanYuYue = this.findViewById(R.id.iv_zaowancanyuyue) as AppCompatImageView?
            mIvYouZaoDingShi = this.findViewById(R.id.iv_youzaodingshi) as AppCompatImageView?
            mIvGuDianXiWan = this.findViewById(R.id.iv_gudianxiwan) as AppCompatImageView?
        }

       // Only doClick is overridden; the three handlers differ solely in the enum constant they
       // read.
       mIvZaoWanCanYuYue?.setOnClickListener ( object : OnMultiClickListener() {
           override fun doClick(view: View) {
               val bundle = Bundle()
               val sceneManageEnum = SceneManageEnum.FOOD_ORDER
               // The target page gets only this bundle through with(bundle), so "sceneId" as an
               // Int is all it receives.
               bundle.putInt("sceneId",sceneManageEnum.id)
               val map = HashMap<String, Any>()
               val userId = UserLocalDataUtil.getUserId()
               map.put("userId", userId)
               map.put("sceneName",sceneManageEnum.title)
               ARouter.getInstance().build("/dev/template/onekeyrun").with(bundle).navigation()
           }

        })
        mIvYouZaoDingShi?.setOnClickListener ( object : OnMultiClickListener() {

            override fun doClick(view: View) {
                val bundle = Bundle()
                val sceneManageEnum = SceneManageEnum.RIGHT_STOVE_TIME
                bundle.putInt("sceneId",sceneManageEnum.id)
                val map = HashMap<String, Any>()
                val userId = UserLocalDataUtil.getUserId()
                map.put("userId", userId)
                map.put("sceneName",sceneManageEnum.title)
                ARouter.getInstance().build("/dev/template/onekeyrun").with(bundle).navigation()
            }

        })
        mIvGuDianXiWan?.setOnClickListener ( object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val bundle = Bundle()
                val sceneManageEnum = SceneManageEnum.NIGHT_WASH
                bundle.putInt("sceneId",sceneManageEnum.id)
                val map = HashMap<String, Any>()
                val userId = UserLocalDataUtil.getUserId()
                map.put("userId", userId)
                map.put("sceneName",sceneManageEnum.title)
                ARouter.getInstance().build("/dev/template/onekeyrun").with(bundle).navigation()
            }

        })
    }


}
