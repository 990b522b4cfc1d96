/*
 * A reusable bottom action bar for the recipe detail screen, built by inflating a fixed layout
 * into this ConstraintLayout. It forwards taps to an OnBottomClickListener that the caller sets,
 * and opens the photo picker itself. A host calls showBtnType to choose which cooking buttons
 * appear for the selected device. It calls showCollectInfo to set the favourite icon and count and
 * to store the menu used in the upload event.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookDetailDeviceEntity
import com.renlano.huofen.util.SizeUtils

//菜谱公共底部按钮布局
class CookbookDetailBottomView : ConstraintLayout {

    /**
     * Every view field is assigned in init after the layout is inflated, so each is non-null from
     * construction onward.
     */
    private var mTvFoodList: TextView

    private var mTvCollect: TextView

    private var mTvUpCook: TextView

    private var mTvParamsCommon: TextView

    private var mTvParams: TextView

    private var mTvStartCook: TextView

    /**
     * The start-cook click handler sits on this container, while mTvStartCook only shows the label
     * and icon.
     */
    private var mTvStartCookLayout: FrameLayout

    private var mTvStartCookCommon: TextView

    private var mLayoutCommon: LinearLayoutCompat

    /**
     * Stays null until showCollectInfo runs, so an upload tap before that logs an empty menuId and
     * menuName.
     */
    private var menuInfo: CookBookDetailMenuEntity? = null

    /**
     * Each tap calls this through a safe call, so taps do nothing while it is null.
     */
    var bottomClickListener: OnBottomClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflation must come before the findViewById calls below, because those views exist only
        // after the layout is attached to this view.
        inflate(getContext(), R.layout.view_cookbook_detail_bottom, this)
        mTvFoodList = findViewById(R.id.tv_food_list)
        mTvCollect = findViewById(R.id.tv_collect_count)
        mTvUpCook = findViewById(R.id.tv_up_cook)
        mTvParamsCommon = findViewById(R.id.tv_cook_param_common)
        mTvParams = findViewById(R.id.tv_cook_params)
        mTvStartCook = findViewById(R.id.tv_start_cook)
        mTvStartCookLayout = findViewById(R.id.layout_start_cook)
        mTvStartCookCommon = findViewById(R.id.tv_start_cook_common)
        mLayoutCommon = findViewById(R.id.layout_Common)
        val bbList = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_foodlist)!!
        // setCompoundDrawables draws the icon with these bounds, so without them the icon would
        // have zero size and not show; 21dp makes it a fixed square.
        bbList.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        mTvFoodList.setCompoundDrawables(null, bbList, null, null)
        val bbCook = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_up_cook)!!
        bbCook.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        mTvUpCook.setCompoundDrawables(null, bbCook, null, null)
        // Starts with the unselected favourite icon until showCollectInfo supplies the real state.
        setCollect(false)
        mTvUpCook.setOnClickListener {
            // request code 2457, up to 9 pictures
            PhotoPickHelper.startPicker(context as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
            val eventMap: HashMap<String,String> = hashMapOf()
            // Both values become empty strings when menuInfo, its id or its name is null.
            eventMap["menuId"]=(menuInfo?.id?.toString() ?:"")
            eventMap["menuName"]=menuInfo?.name?:""
            eventMap["fromId"]="2"
            MarsBuriedUtil.getInstance().onEventObjectWithUser(context,"MENU_DETAIL_PUBLISH_ENTER",eventMap)
        }
        mTvStartCookLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Both start-cook views call the same startCook callback, and both parameter views
                // below call clickCookParams.
                bottomClickListener?.startCook()
            }
        })

        mTvStartCookCommon.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.startCook()
            }
        })
        mTvParams.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCookParams()
            }
        })
        mTvParamsCommon.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCookParams()
            }
        })
        mTvFoodList.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.showFoodList()
            }
        })
        mTvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCollect()
            }
        })
    }

    private fun setCollect(isCollect: Boolean) {
        // The !! throws if the drawable cannot be loaded, so both icon resources must exist.
        val bbCollect = ContextCompat.getDrawable(context, if (isCollect) R.mipmap.cookbook_icon_detail_collect else R.mipmap.cookbook_icon_detail_unselect)!!
        bbCollect.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        mTvCollect.setCompoundDrawables(null, bbCollect, null, null)
    }

    /**
     * Sets visibility by case. For example, a smart device that is bound with couldStart true
     * shows the start container with an animated icon and the running label. A smart device with
     * couldStart false, or one that is unbound, shows the plain start label with no icon. A
     * non-smart device hides the start container and shows the parameters button. Every branch
     * hides mLayoutCommon.
     */
    fun showBtnType(selectDevice: CookDetailDeviceEntity,couldStart: Boolean) {
        if (selectDevice.isSmartDevice()) { //智能设备
            if (selectDevice.isBind()) { //已绑定
                mLayoutCommon.visibility = View.GONE
                mTvParams.visibility = View.GONE
                mTvStartCookLayout.visibility = View.VISIBLE
                if (couldStart) {
                    // A new AnimationDrawable is loaded on each call and started right away, so
                    // the icon animates as soon as it is attached.
                    val animationDrawable = context.getDrawable( R.drawable.cook_running_list_anim)as AnimationDrawable
                    animationDrawable.setBounds(0,0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
                    mTvStartCook.setCompoundDrawables(animationDrawable, null, null, null)
                    animationDrawable.start()
                    mTvStartCook.text = "设备运行中，前往查看"
                }else{
                    mTvStartCook.setCompoundDrawables(null, null, null, null)
                    mTvStartCook.text = "开始烹饪"
                }
            } else {  //未绑定
                mLayoutCommon.visibility = View.GONE
                mTvParams.visibility = View.GONE
                mTvStartCookLayout.visibility = View.VISIBLE
                mTvStartCook.setCompoundDrawables(null, null, null, null)
                mTvStartCook.text = "开始烹饪"
            }
            // The start container is enabled only when the device supports this menu; the
            // non-smart branch leaves its enabled state as it was.
            mTvStartCookLayout.isEnabled = selectDevice.isSupportMenu()
        } else { //非智能
            mLayoutCommon.visibility = View.GONE
            mTvParams.visibility = View.VISIBLE
            mTvStartCook.setCompoundDrawables(null, null, null, null)
            mTvStartCookLayout.visibility = View.GONE
            // The parameters button is enabled only when the device supports this menu.
            mTvParams.isEnabled = selectDevice.isSupportMenu()
        }
    }

    fun showCollectInfo(isCollected: Boolean, count: String, menuInfo: CookBookDetailMenuEntity) {
        // The stored entity feeds the upload tap's event map, so it should be set before the user
        // can tap upload.
        this.menuInfo = menuInfo
        setCollect(isCollected)
        UIUtils.setText(mTvCollect, count)
    }
}
