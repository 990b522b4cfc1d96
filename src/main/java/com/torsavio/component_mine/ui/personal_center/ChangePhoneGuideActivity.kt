/*
 * Shows the signed-in user's current phone number and lets them start a phone change. The
 * presenter pushes the number into showPhone once the view exists. A tap on the change button asks
 * the presenter to run the server check, which opens SetNewPhoneActivity when it gets a response.
 * While alive, the activity is registered with TaskChainManager under "changePhone", the same key
 * SetNewPhoneActivity uses and SetNewPhonePresenter clears.
 */
package com.torsavio.component_mine.ui.personal_center

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.taskchain.TaskChainManager
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_mine.R

open class ChangePhoneGuideActivity : BizViewExtraActivity<ChangePhoneGuidePresenter>(), ChangePhoneGuideConstract.View {
    private lateinit var mPhoneTv : TextView
    private lateinit var mChangeBt : Button
    override fun getContentLayoutId(): Int = R.layout.activity_mine_changephoneguide

    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        viewExtras.titleBar.setDefaultTitleBarStyle("个人中心")
        mPhoneTv = findViewById(R.id.tv_phone)
        mChangeBt = findViewById(R.id.bt_changephone)

        initListener()
    }

    private fun initListener(){
        // Clicks go through OnMultiClickListener.doClick, and the activity passes all the work to
        // the presenter.
        mChangeBt.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                presenter.startChangePhone()
            }

        })
    }

    override fun createPresenter(): ChangePhoneGuidePresenter = ChangePhoneGuidePresenter(this)

    override fun showPhone(phone: String) {
        UIUtils.showText(mPhoneTv, phone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This instance is added after super.onCreate and removed again in onDestroy, so each add
        // is paired with one remove.
        TaskChainManager.getInstance().addTaskItem("changePhone", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TaskChainManager.getInstance().removeTaskItem("changePhone", this)

    }


}
