/*
 * Single-screen scan variant: it shows one ScanEquipForResultFragment in R.id.container and
 * returns a string to the caller. The fragment is looked up first and added only when absent, so a
 * recreated activity reuses the instance the FragmentManager restored instead of stacking a second
 * one. setResult(String) puts the value under the "result" extra with RESULT_OK and finishes.
 */
package com.torsavio.component_mine.ui.addequipment

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_mine.R

/**
 * 添加设备
 */
@Route(path = "/addequipment/act2")
class AddEquipmentOnlyActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private var scanFragment: ScanEquipForResultFragment? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_addequip
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("扫一扫")
        viewExtras.titleBar.setLeftBackListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                // The title bar's back arrow goes through the normal back handling instead of
                // calling finish directly.
                onBackPressed()
            }
        })
        scanFragment = supportFragmentManager.findFragmentById(R.id.container) as? ScanEquipForResultFragment
        if (scanFragment == null) {
            scanFragment = ScanEquipForResultFragment()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container,scanFragment!!)
            }.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to whichever instance initContentView found or created.
        scanFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The string is returned under the key "result". The activity finishes right after the result
     * is set, so one call ends the screen.
     */
    fun setResult(result:String){
        val intent = Intent()
        intent.putExtra("result",result)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

}
