/*
 * Shows one task row: its title, description, progress text and button text come from an
 * IntergralTaskEntity, and taps on the button become actions. setData must run first, because the
 * click handler reads the entity it stores. For type 4 the tap logs an event and then either opens
 * LoginAct, when no user info is stored, or calls the sign service and tells the listener. For any
 * other type the tap passes the entity's link to RouterUtil after a login check, and logs extra
 * events for types 11 and 1000.
 */
package com.tortelin.zalbezo.template

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.entry.service.ISignService
import com.tortelin.zalbezo.template.data.IntergralTaskEntity
import com.tortelin.zalbezo.util.JumpUtil
import com.tortelin.zalbezo.util.LoginCheckUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_account.activity.login.LoginAct

class TaskItemView : LinearLayout {

    /**
     * Null until setData runs, so taps on the button before then do nothing.
     */
    private var entity: IntergralTaskEntity? = null

    private val mTvTitle: TextView
    private val mTvDesc: TextView
    private val mTvProgress: TextView
    private val mTvBtn: TextView
    /**
     * Called only after the sign call returns through onResponse; when it is null, the user sees
     * only the toast.
     */
    var listener: OnStateChangeListener? = null

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs for every constructor after the super call. The layout must contain these four ids,
     * because the fields are non-null TextViews.
     */
    init {
        inflate(context, R.layout.view_intergral_template_item, this);
        mTvTitle = findViewById(R.id.tv_title)
        mTvDesc = findViewById(R.id.tv_desc)
        mTvProgress = findViewById(R.id.tv_progress)
        mTvBtn = findViewById(R.id.tv_btn)

        mTvBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                entity?.apply {
                    if (this.type == 4) {//签到
                        MarsBuriedUtil.instance.onEventObjectWithUser(context, "HOME_SCORE_TASK_SIGNIN_CLICK")
                        // With no stored user info the user counts as logged out and is sent to
                        // LoginAct, and no sign request is made.
                        if (UserLocalDataUtil.getUserInfo() == null) {
                            JumpUtil.jumpNewPage(context, LoginAct::class.java)
                        } else {
                            ServiceManager.createNew(ISignService::class.java).sign().compose(RxSchedulers.io_main()).subscribe(object : SimpleObsever<Any>() {
                                override fun onResponse(t: Any?) {
                                    ToastHelper.toast("签到成功")
                                    // Lets the owner reload the data once signing has gone
                                    // through; nothing is called for other outcomes of the
                                    // request.
                                    listener?.onChange()
                                }
                            })
                        }
                    } else {
                        // The view's context must be a FragmentActivity, or this cast throws. The
                        // link is routed only when the login check returns RESULT_OK.
                        LoginCheckUtil.actionAfterLogin(context as FragmentActivity) { resultCode, _ ->
                            if (resultCode == Activity.RESULT_OK) {
                                RouterUtil.excuter(link)
                            }
                        }
                        // This sits outside the login callback, so these events are logged on
                        // every tap, whatever the login result.
                        if (this.type == 11) {
                            val regionalBurldMap = hashMapOf<String, String>()
                            regionalBurldMap["fromId"] = "1"
                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_DEVICE_ENTER", regionalBurldMap)
                        } else if (this.type == 1000) {
                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "HOME_SCORE_TASK_MARS_CIRCLE_CLICK")
                        }
                    }
                }
            }
        })
    }

    /**
     * Keeps the entity for the click handler and copies its four texts into the views. A later
     * call replaces both, so the row can be bound again to other data.
     */
    fun setData(entity: IntergralTaskEntity) {
        this.entity = entity
        UIUtils.setText(mTvTitle, entity.title)
        UIUtils.setText(mTvDesc, entity.description)
        UIUtils.setText(mTvProgress, entity.progressText)
        UIUtils.setText(mTvBtn, entity.btnText)
    }

    interface OnStateChangeListener {
        fun onChange()
    }
}
