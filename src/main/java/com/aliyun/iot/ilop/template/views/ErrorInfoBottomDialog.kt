/*
 * Bottom dialog that lists the description and solution for each of a set of error codes, with a
 * dial button and a close button. setErrorService must be called before setErrors, which resolves
 * each code through the service and keeps only the codes that return an entity. initContentView
 * builds the list adapter over errorList, and showDialog displays the dialog through commitShow.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ErrorInfoBottomDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<ErrorCodeEntity, BaseViewHolder>
    private val errorList = ArrayList<ErrorCodeEntity>()

    private var errorCodeService: IErrorCodeService? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_error_info
    }

    override fun initContentView(view: View?) {
        mRvList = findViewById(R.id.rv_list)
        // The adapter is handed errorList as its data list, so the entries setErrors puts there
        // are the rows it renders.
        mAdapter = object : BaseQuickAdapter<ErrorCodeEntity,BaseViewHolder>(R.layout.view_dialog_error_info_item,errorList){
            override fun convert(
                helper: BaseViewHolder,
                entity: ErrorCodeEntity?
            ) {
                // The same fixed title text appears on every row.
                helper.setText(R.id.tv_error_desc_title,"故障描述")
                // The type goes in parentheses before the description; a null entity would print
                // null in both places.
                helper.setText(R.id.tv_error_content,"(${entity?.type}) ${entity?.desc}")
                helper.setText(R.id.tv_error_solute_content,entity?.solution)
            }
        }

        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter

        findViewById<View>(R.id.dialog_phone_tv).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + resources.getString(R.string.mars_phone))
                context?.startActivity(intent)
            }
        })

        findViewById<View>(R.id.dialog_ensure_tv).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                dismiss()
            }
        })
    }

    fun setErrorService(errorCodeService : IErrorCodeService?){
        this.errorCodeService = errorCodeService
    }

    fun setErrors(errors : ArrayList<Int> ){
        // Replaces rather than appends. Codes the service does not know are dropped, and so are
        // all codes when no service is set. For example, codes [1, 2] where only 2 resolves leave
        // one entry.
        errorList.clear()
        errors.forEach {
            val entity = errorCodeService?.getErrorInfo(it)
            if(entity != null)  errorList.add(entity)
        }
    }

    fun showDialog(activity: FragmentActivity){
        commitShow(activity)
    }
}
