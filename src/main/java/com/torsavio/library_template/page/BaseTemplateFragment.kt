/*
 * Fragment counterpart of the template activity base. initTangram() creates a Tangram engine
 * through TemplateManager with the fragment's context, fetches its BusSupport, binds the
 * subclass's RecyclerView and registers an InternalErrorSupport. setData() only reaches the engine
 * after initTangram() has run.
 */
package com.torsavio.library_template.page

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.library_template.TemplateManager
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.support.InternalErrorSupport

/**
 * 简单模板化，方便复用
 * 和 [TemplateManager] 配合使用
 */
abstract class BaseTemplateFragment<P : ViewPresenter<out BaseView, out BaseModel>>: BizViewExtraFragment<P>() {

    //**************************  模板  **********************************
    var engine: TangramEngine? = null
    var busSupport: BusSupport? = null
    lateinit var builder: TangramBuilder.InnerBuilder

    abstract fun getBindView(): RecyclerView
    open fun initTangram() {
        // requireContext() throws if the fragment is not attached, so initTangram() must only be
        // called after attachment.
        engine = TemplateManager.getInstance().createEngine(requireContext())
        busSupport = engine?.getService(BusSupport::class.java)
        engine?.bindView(getBindView())
        engine?.register(InternalErrorSupport::class.java, InternalErrorSupport())
    }

    /**
     * 简单的为 engine 设置数据，可以不用去关心 load data
     */
    fun setData(jsonArray: JSONArray) {
        // Silently ignored while engine is still null.
        engine?.setData(jsonArray)
    }

}
