/*
 * Shows a list of error entries, each with a type, description and solution, in a
 * full-screen-style dialog with the system bars hidden. The caller fills the list with setErrors
 * and then calls showDialog. initContentView binds errorList to a RecyclerView adapter, so the
 * entries must be in place before the view is built. setErrors only replaces the list's contents
 * and triggers no adapter refresh, so calling it after the dialog is showing gives no redraw here.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

class HxrHorizonErrorDialog : BizViewDialogFragment<ViewPresenter<BaseView,BaseModel>>() {

    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<ErrorCodeEntity, BaseViewHolder>
    /**
     * Handed to the adapter in initContentView; setErrors clears and refills this same object
     * rather than replacing it.
     */
    private val errorList = ArrayList<ErrorCodeEntity>()

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        // Hides the status and navigation bars, then sizes the window from the screen: on a
        // 2400x1080 screen, 0.75 and 0.9 give 1800x972, with toInt dropping any fraction.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
        // Uses !!, so this needs the dialog and its window to exist when the base class calls it.
        val window = dialog!!.window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.75).toInt()
        layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.9).toInt()
        window.attributes = layoutParams
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_horizon_error_info
    }

    override fun initContentView(view: View?) {
        mRvList = findViewById(R.id.rv_list)
        mAdapter = object : BaseQuickAdapter<ErrorCodeEntity,BaseViewHolder>(R.layout.view_dialog_horizon_error_info_item,errorList){
            override fun convert(helper: BaseViewHolder, entity: ErrorCodeEntity?) {
                // Shows the position plus one, so the first row reads 1.
                helper.setText(R.id.tv_index,(helper.absoluteAdapterPosition + 1).toString())
                // The entity is nullable, and a string template prints a null field as the text
                // "null".
                helper.setText(R.id.tv_error_desc_title, "故障描述: 【${entity?.type}】${entity?.desc}")
                helper.setText(R.id.tv_error_content,"解决方案: ${entity?.solution}")
            }

        }
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter
        val divider = DividerItemWidthDecoration(context, 1, SizeUtils.dp2px(26f), R.color.transparent)
        mRvList.addItemDecoration(divider)

        findViewById<View>(R.id.iv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the style in onCreate, which runs before the dialog is created, so the theme
        // applies to it.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentFullScreen)
    }

    fun setErrors(errors: ArrayList<ErrorCodeEntity>){
        errorList.clear()
        errorList.addAll(errors)
    }

    fun showDialog(activity: FragmentActivity){
        commitShow(activity)
    }
}
