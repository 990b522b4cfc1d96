/*
 * Builds the tools panel of the mine screen by inflating R.layout.view_mine_tools into this
 * RelativeLayout and giving each entry a click handler. Every constructor runs initViews, so child
 * lookups and listeners are in place before any caller touches the view. Scan, task center and
 * suggestion first go through LoginCheckUtil.actionAfterLogin and act only when the callback's
 * first argument equals Activity.RESULT_OK. The activity entry goes through
 * JumpUtil.jumpAfterLogin with the stored mActivity. Callers must call setData before the address
 * entry is tapped, and showChangeBind toggles the change-bind entry together with the beginner
 * group.
 */
package com.tortelin.zalbezo.widge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.constant.H5PathConst
import com.tortelin.zalbezo.ui.mine.MineActionAct
import com.tortelin.zalbezo.util.HomeScanHandlerImpl
import com.tortelin.zalbezo.util.JumpUtil
import com.tortelin.zalbezo.util.LoginCheckUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.zxing.HxrCaptureCreator
import com.torsavio.zxing.config.HandlerEnum

/**
 * 描述： 我的界面 工具
 */

class MineToolsView : RelativeLayout {
    /**
     * Filled by findViewById in initViews and always used through ?., so an id missing from the
     * layout leaves that entry null and without a listener.
     */
    private var mClScan: ConstraintLayout? = null
    private var mClAddress: ConstraintLayout? = null
    private var mClTaskCenter: ConstraintLayout? = null
    private var mClActivity: ConstraintLayout? = null
    private var mClHotline: ConstraintLayout? = null
    private var mClKefu: ConstraintLayout? = null
    private var mClSuggestion: ConstraintLayout? = null
    //绑定相关
    private var mClDeviceChangeBind:ConstraintLayout? = null
    private var mClDeviceChangeBind2:ConstraintLayout? = null
    //新手引导
    private var mClXSGL01:ConstraintLayout? = null
    /**
     * Activity
     */
    private var mClActivity2: ConstraintLayout? = null


    /**
     * 绑定相关分组
     */
    private var mLlXSGL:LinearLayout?=null

    /**
     * Receives the address tap; only setData assigns it, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnMineToolViewListener

    /**
     * All three constructors call initViews, so inflation and wiring happen whether the view is
     * built in code or from XML.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    // 此构造方法，主要用于定义了自定义属性时
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Activity
     */
    private var mActivity:FragmentActivity?=null

    /**
     * Stores the activity used only by the activity entry and the listener used only by the
     * address entry.
     */
    fun setData(activity: FragmentActivity,listener: OnMineToolViewListener) {
        mActivity=activity
        mListener = listener
    }

    /**
     * 展示设备绑定功能
     * @param isBoolean
     */
    public fun showChangeBind(isBoolean: Boolean){
        // Hides with GONE rather than INVISIBLE, so hidden entries take no space;
        // showChangeBind(false) removes both the change-bind entry and the ll_xsgl group from
        // layout.
        if(isBoolean){
            //展示换绑功能
            mClDeviceChangeBind?.visibility=View.VISIBLE
            //展示新手引导功能
            mLlXSGL?.visibility=View.VISIBLE
        }else{
            //隐藏换绑功能
            mClDeviceChangeBind?.visibility=View.GONE
            //隐藏新手引导功能
            mLlXSGL?.visibility=View.GONE
        }
    }


    private fun initViews() {
        // Inflates with this as root, so the layout's views become children of this view and the
        // lookups below can find them.
        inflate(context, R.layout.view_mine_tools, this)
        mClScan = findViewById(R.id.cl_scan)
        mClAddress = findViewById(R.id.cl_address)
        mClTaskCenter = findViewById(R.id.cl_task_center)
        mClActivity = findViewById(R.id.cl_activity)
        mClHotline = findViewById(R.id.cl_hotline)
        mClKefu = findViewById(R.id.cl_kefu)
        mClSuggestion = findViewById(R.id.cl_suggestion)
        mClDeviceChangeBind=findViewById(R.id.cl_device_change_bind)
        mClXSGL01=findViewById(R.id.cl_xsgl01)
        mLlXSGL=findViewById(R.id.ll_xsgl)

        //新手引导
        mClXSGL01?.setOnClickListener(BeginnerGuidanceListener())

        mClScan?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The cast requires the view's context to be a FragmentActivity; any other context
                // makes the tap throw ClassCastException.
                LoginCheckUtil.actionAfterLogin(context as FragmentActivity) { requestCode, resultData ->
                    if (Activity.RESULT_OK == requestCode) {
                        // Registers HomeScanHandlerImpl under HandlerEnum.ALL before startScan,
                        // and sets the top tip from a string resource.
                        HxrCaptureCreator.from(context)
                            .setTopTips(context.resources.getString(R.string.home_scan_top_tips))
                            .setQuestionText("可以扫什么")
                            .setQuestionUrl("https://club.appvendor.example/web/pages/ipd/scanStepsForIntelligent.html")
                            .addHandlerImpl(HandlerEnum.ALL, HomeScanHandlerImpl())
                            .startScan()

                    }
                }
            }
        })
        mClAddress?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.onAddressClick()
            }
        })
        mClTaskCenter?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                LoginCheckUtil.actionAfterLogin(context as FragmentActivity) { requestCode, resultData ->
                    if (Activity.RESULT_OK == requestCode) {
                        RouterUtil.excuter(H5PathConst.INTERGRAL_TASK)
                    }
                }

            }
        })
        mClActivity?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // 埋点
                MarsBuriedUtil.instance.onEventObjectWithUser("MINE_MYACTIVE",HashMap<String, String>())


                JumpUtil.jumpAfterLogin(mActivity, Intent(context, MineActionAct::class.java))
            }

        })
        mClHotline?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                PhoneUtils.startCall(context, "400-000-0000")
            }
        })
        mClKefu?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                KefuHelper.enterCommonKefu(context, "在线客服")
                val map = HashMap<String, String>();
                map.put("fromId","1")
                // Sent after enterCommonKefu is called, with fromId set to 1; the !! asserts the
                // context is not null.
                MarsBuriedUtil.instance.onEventObjectWithUser(context!!, "ONLINE_SERVICE_CLICK", map);
            }
        })
        mClSuggestion?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {

                LoginCheckUtil.actionAfterLogin(context as FragmentActivity) { requestCode, resultData ->

                    if (Activity.RESULT_OK == requestCode) {
                        // Unlike the task center route, this call passes the context along with
                        // the path.
                        RouterUtil.excuter("huofen://aftersales/leavemsg", context)
                    }
                }


            }
        })
        // This entry also routes without a login check.
        mClDeviceChangeBind?.setOnClickListener(ChangeBindGuideListener())

    }
}
