/*
 * Builds a fixed row of four tappable entries from one layout. Each entry is a container with a
 * hint image. A remote picture is loaded into each image, and a tap on each container routes to a
 * fixed in-app destination. All three constructors run the same steps in the same order: inflate,
 * look up the eight child views, start the image loads, then attach the listeners. Nothing is kept
 * beyond the view references and nothing changes after construction, so the row behaves the same
 * whether it is built in code or from XML.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R

/**
 * FrameLayout parent that holds the inflated layout as its child; it adds no methods of its own,
 * so callers only place it in a view hierarchy.
 */
class ChoicenessCategoryView : FrameLayout {

    /**
     * Tap targets, one per entry; they are non-null vals with no initializer, so Kotlin requires
     * every constructor to assign each one.
     */
    private val mLL01:LinearLayout
    private val mLL02:LinearLayout
    private val mLL03:LinearLayout
    private val mLL04:LinearLayout

    /**
     * Images inside the entries; they only receive the remote pictures loaded below and are not
     * read again.
     */
    private val mImg01:ImageView
    private val mImg02:ImageView
    private val mImg03:ImageView
    private val mImg04:ImageView


    /**
     * Used when the view is built in code. Inflating with this as the root attaches the layout's
     * views under this FrameLayout, which is why the findViewById calls on this can find them
     * next.
     */
    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_layout_choiceness_category, this)

        mLL01 = findViewById(R.id.ll_01)
        mLL02 = findViewById(R.id.ll_02)
        mLL03 = findViewById(R.id.ll_03)
        mLL04 = findViewById(R.id.ll_04)

        mImg01 = findViewById(R.id.hint_img1)
        mImg02 = findViewById(R.id.hint_img2)
        mImg03 = findViewById(R.id.hint_img3)
        mImg04 = findViewById(R.id.hint_img4)

        // Loads start at construction time, before the view is attached anywhere; entries one to
        // four each get their own fixed remote picture, in the same order as the containers.
        ImageUtils.showImageWithDefault(context,mImg01,"https://club.example/assets/images/nav/info_1.png")
        ImageUtils.showImageWithDefault(context,mImg02,"https://club.example/assets/images/nav/info_2.png")
        ImageUtils.showImageWithDefault(context,mImg03,"https://club.example/assets/images/nav/info_3.png")
        ImageUtils.showImageWithDefault(context,mImg04,"https://club.example/assets/images/nav/info_4.png")

        // Each listener subclasses OnMultiClickListener and overrides doClick, so a tap reaches
        // the router through that base class rather than through onClick directly.
        mLL01.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/productcenterpageact")
            }
        });

        mLL02.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/oldkitchentransformation")
            }

        })

        mLL03.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/storeappointment")
            }

        })

        mLL04.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                // Only this entry passes the constructor's context to the router; the other three
                // use the single-argument form.
                RouterUtil.excuter("huofen://page/main?tab=1", context)
            }
        })

    }

    /**
     * Used when the view is inflated from XML; attributeSet may be null and is only forwarded to
     * FrameLayout. The body repeats the first constructor step for step, so a change to ids,
     * pictures or routes must be made in all three constructors to keep them alike.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet){
        inflate(context, R.layout.view_layout_choiceness_category, this)

        mLL01 = findViewById(R.id.ll_01)
        mLL02 = findViewById(R.id.ll_02)
        mLL03 = findViewById(R.id.ll_03)
        mLL04 = findViewById(R.id.ll_04)

        mImg01 = findViewById(R.id.hint_img1)
        mImg02 = findViewById(R.id.hint_img2)
        mImg03 = findViewById(R.id.hint_img3)
        mImg04 = findViewById(R.id.hint_img4)

        ImageUtils.showImageWithDefault(context,mImg01,"https://club.example/assets/images/nav/info_1.png")
        ImageUtils.showImageWithDefault(context,mImg02,"https://club.example/assets/images/nav/info_2.png")
        ImageUtils.showImageWithDefault(context,mImg03,"https://club.example/assets/images/nav/info_3.png")
        ImageUtils.showImageWithDefault(context,mImg04,"https://club.example/assets/images/nav/info_4.png")

        mLL01.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/productcenterpageact")
            }
        });

        mLL02.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/oldkitchentransformation")
            }

        })

        mLL03.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/storeappointment")
            }

        })

        mLL04.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://page/main?tab=1", context)
            }
        })
    }


    /**
     * This form also forwards a default style attribute to FrameLayout; everything after the super
     * call matches the other two constructors.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defaultDefStyle: Int) : super(context, attributeSet, defaultDefStyle){
        inflate(context, R.layout.view_layout_choiceness_category, this)

        mLL01 = findViewById(R.id.ll_01)
        mLL02 = findViewById(R.id.ll_02)
        mLL03 = findViewById(R.id.ll_03)
        mLL04 = findViewById(R.id.ll_04)

        mImg01 = findViewById(R.id.hint_img1)
        mImg02 = findViewById(R.id.hint_img2)
        mImg03 = findViewById(R.id.hint_img3)
        mImg04 = findViewById(R.id.hint_img4)

        ImageUtils.showImageWithDefault(context,mImg01,"https://club.example/assets/images/nav/info_1.png")
        ImageUtils.showImageWithDefault(context,mImg02,"https://club.example/assets/images/nav/info_2.png")
        ImageUtils.showImageWithDefault(context,mImg03,"https://club.example/assets/images/nav/info_3.png")
        ImageUtils.showImageWithDefault(context,mImg04,"https://club.example/assets/images/nav/info_4.png")

        mLL01.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/productcenterpageact")
            }
        });

        mLL02.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/oldkitchentransformation")
            }

        })

        mLL03.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://dev/storeappointment")
            }

        })

        mLL04.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View) {
                // The context captured here is the constructor parameter, the same one handed to
                // super and used for inflation.
                RouterUtil.excuter("huofen://page/main?tab=1", context)
            }
        })
    }
}
