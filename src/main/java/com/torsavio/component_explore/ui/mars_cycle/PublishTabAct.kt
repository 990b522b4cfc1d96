/*
 * Shows a list of PublishTabEntity rows, opened by route "/publish/tab", and hands the tapped row
 * back to whoever started it. QuickSimpleListActivity and PublishTabPresenter load the rows into
 * initAdapter and handle refresh. Tapping a row puts its entity into the result Intent with
 * RESULT_OK and closes the screen. On failure the screen shows a retry button that runs the
 * refresh again.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.simplelist.QuickSimpleListActivity
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.publish.PublishTabEntity
import com.renlano.huofen.util.SizeUtils

@Route(path = "/publish/tab")
class PublishTabAct : QuickSimpleListActivity<PublishTabPresenter, PublishTabEntity>(),
    PublishTabContract.View {
    override fun createPresenter(): PublishTabPresenter {
        return PublishTabPresenter(this)
    }

    override fun initAdapter(datas: ArrayList<PublishTabEntity>) {
        // The adapter wraps the given list directly. On each bind it sets the click listener first
        // and then the data on view_item, and it leaves null items unbound.
        adapter = object : BaseQuickAdapter<PublishTabEntity, BaseViewHolder>(
            R.layout.view_cookbook_publish_listitem, datas
        ) {
            override fun convert(holder: BaseViewHolder, item: PublishTabEntity?) {
                item?.let {
                    holder.getView<PublishTabListItemView>(R.id.view_item)?.setClickListener(
                        object : PublishTabListItemView.OnItemClickListener {
                            override fun onClick(data: PublishTabEntity) {
                                val bundle = Bundle()
                                // The chosen entity is sent as a Serializable extra under the key
                                // "PublishTabEntity", so it must stay Serializable.
                                bundle.putSerializable(
                                    "PublishTabEntity",
                                    data
                                )
                                val intent = Intent()
                                intent.putExtras(bundle)
                                // The result is set before finish() so that the caller receives
                                // RESULT_OK along with the extras.
                                setResult(RESULT_OK, intent)
                                finish()
                            }

                        }
                    )
                    holder.getView<PublishTabListItemView>(R.id.view_item)
                        ?.setData(item)
                }

            }
        }
    }

    override fun initContentView(parent: View?) {
        super.initContentView(parent)
        viewExtras.titleBar.setDefaultTitleBarStyle("标签分类")
        // Rows are laid out in a vertical linear list, with a 5dp transparent gap between them.
        recyclerView.setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(this))
        recyclerView.addItemDecoration(
            DividerItemWidthDecoration(
                this,
                DividerItemDecoration.VERTICAL,
                SizeUtils.dp2px(5f),
                R.color.transparent
            )
        );
    }


    override fun initExtraViews() {
        // Lets the refresh layout ask for more pages; how many are loaded is up to the base class
        // and the presenter.
        refreshLayout.setEnableLoadMore(true)
    }

    override fun showFailView(errorCode: Int, errorMsg: String?) {
        super.showFailView(errorCode, errorMsg)
        // Both the empty view and the refresh layout stop their refresh indicators, so no spinner
        // is left running after a failure.
        viewExtras.dataEmptyView.finishRefresh()
        refreshLayout.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // Retrying shows loading again and asks the presenter to reload from the start.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
    }

}
