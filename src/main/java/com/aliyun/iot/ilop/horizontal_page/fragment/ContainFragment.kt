/*
 * Hosts a single child fragment, resolved through RouterUtil from the route string under the
 * arguments key path, and adds it to the container view. It passes its own arguments bundle on, so
 * the child sees the same keys, path included.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil

class ContainFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)
    override fun getContentLayoutId(): Int = R.layout.fragment_device_container

    override fun initContentView(view: View?) {

        viewExtras.titleBar.hideDefaultTitleBar()
        val path = arguments?.get("path")?.toString()
        super.initContentView(view)
        // With a null or empty path the container stays empty.
        if (!TextUtils.isEmpty(path)) {
            val transaction = childFragmentManager.beginTransaction()
            val fragmentByRoute = RouterUtil.getFragmentByRoute(path!!)
            fragmentByRoute.arguments = arguments
            transaction.add(R.id.container_fragment, fragmentByRoute)
            // commit is not run at once; the child is attached when the fragment manager runs its
            // pending transactions.
            transaction.commit()
        }
    }
}
