/*
 * Shows one recommended recipe as a card with an image, a name and an energy line, and routes taps
 * on that card. showMenu stores the entity in menuInfo and fills the views. Every click handler
 * reads menuInfo only when the tap happens, so taps before showMenu do nothing. The change control
 * hands the recipe's menuId to whatever listener is in onChangeMenu, while the image and the
 * content area both open the detail route through jumpToMenu. All four constructors repeat the
 * same inflation and binding, so a change to one must be copied to the others.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.RecipeMenuEntity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class MenuRecommendItemView : FrameLayout {

    /**
     * The four views are bound once in each constructor from the inflated layout and kept for the
     * view's lifetime.
     */
    private val mTvMenuName : AppCompatTextView
    private val mTvMenuDesc : AppCompatTextView
    private val mTvMenuChange : AppCompatTextView //切换
    private val mIvMenuImage : AppCompatImageView
    /**
     * Read at tap time, so it can be set or swapped after showMenu. While it is null, taps on the
     * change control are ignored.
     */
    var onChangeMenu : OnChangeMenuListener? = null
    /**
     * Null until showMenu runs. The handlers use it as their guard and as the source of menuId.
     */
    private var menuInfo : RecipeMenuEntity? = null


    /**
     * Inflates the layout into this FrameLayout itself, then binds the views. Handlers must be
     * attached after binding, because they are set on the bound fields.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_recommend_menu_item, this)
        mTvMenuName = findViewById(R.id.tv_menu_name)
        mTvMenuDesc = findViewById(R.id.tv_menu_desc)
        mTvMenuChange = findViewById(R.id.tv_menu_change)
        mIvMenuImage = findViewById(R.id.iv_item_img)
        // The change control only reports the current menuId upward and does not alter this card.
        // Any replacement of the recipe is left to the listener, which may call showMenu again.
        mTvMenuChange.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //菜谱ID
                menuInfo?.let {
                    onChangeMenu?.onChange(it.menuId)
                }
            }
        })

        // The image and the content area share the same action, so either tap opens the same
        // recipe detail.
        mIvMenuImage.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })

        findViewById<View>(R.id.layout_menu_content).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })
    }


    /**
     * This is the constructor the layout inflater uses when the view is declared in XML. Its body
     * matches the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_recommend_menu_item, this)
        mTvMenuName = findViewById(R.id.tv_menu_name)
        mTvMenuDesc = findViewById(R.id.tv_menu_desc)
        mTvMenuChange = findViewById(R.id.tv_menu_change)
        mIvMenuImage = findViewById(R.id.iv_item_img)
        mTvMenuChange.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //菜谱ID
                menuInfo?.let {
                    onChangeMenu?.onChange(it.menuId)
                }
            }
        })

        mIvMenuImage.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })

        findViewById<View>(R.id.layout_menu_content).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed to FrameLayout.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_recommend_menu_item, this)
        mTvMenuName = findViewById(R.id.tv_menu_name)
        mTvMenuDesc = findViewById(R.id.tv_menu_desc)
        mTvMenuChange = findViewById(R.id.tv_menu_change)
        mIvMenuImage = findViewById(R.id.iv_item_img)
        mTvMenuChange.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //菜谱ID
                menuInfo?.let {
                    onChangeMenu?.onChange(it.menuId)
                }
            }
        })

        mIvMenuImage.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })

        findViewById<View>(R.id.layout_menu_content).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21. The body repeats the same
     * setup.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_recommend_menu_item, this)
        mTvMenuName = findViewById(R.id.tv_menu_name)
        mTvMenuDesc = findViewById(R.id.tv_menu_desc)
        mTvMenuChange = findViewById(R.id.tv_menu_change)
        mIvMenuImage = findViewById(R.id.iv_item_img)
        mTvMenuChange.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //菜谱ID
                menuInfo?.let {
                    onChangeMenu?.onChange(it.menuId)
                }
            }
        })

        mIvMenuImage.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })

        findViewById<View>(R.id.layout_menu_content).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                menuInfo?.let {
                    jumpToMenu(it.menuId)
                }
            }
        })
    }



    private fun jumpToMenu(menuId:Int){
        RouterUtil.excuter("huofen://menu/detail?id=$menuId")
    }


    /**
     * Storing the entity first means later taps use this recipe. Calling it again on the same card
     * replaces both the data and the shown text and image.
     */
    fun showMenu(menuInfo:RecipeMenuEntity){
        this.menuInfo = menuInfo
        menuInfo.let {
            ImageUtils.showImageWithDefault(context, mIvMenuImage, it.menuUrl)
            UIUtils.setText(mTvMenuName, it.menuName)
            // Energy is shown with a fixed unit suffix, e.g. menuEnergy 120 gives "120kcal/100克".
            UIUtils.setText(mTvMenuDesc, "${it.menuEnergy}kcal/100克")
        }

    }


    /**
     * Callback for the change control. It receives the menuId of the recipe shown when the tap
     * happened.
     */
    interface OnChangeMenuListener{
        fun onChange(menuId:Int)
    }
}
