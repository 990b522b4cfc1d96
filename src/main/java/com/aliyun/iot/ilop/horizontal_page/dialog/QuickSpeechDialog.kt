/*
 * Shows a list of quick speech entries in a dialog sized relative to the screen. showDialog stores
 * the entries and then shows the fragment. When the content view is built, those entries back a
 * three-column grid whose adapter fills each cell with an entry's name and description. The list
 * has to be set before the adapter is created, because the adapter keeps the list instance it was
 * given.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.ScreenUtils

class QuickSpeechDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * showDialog replaces this field with a new list. The adapter holds whichever instance this
     * field referred to when the adapter was built.
     */
    private var data = arrayListOf<QuickSpeechEntity>()

    private lateinit var mRvList: RecyclerView

    private lateinit var mAdapter: BaseQuickAdapter<QuickSpeechEntity, BaseViewHolder>

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        val dialog = dialog!!
        val window = dialog.window!!
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        // Sizes the window to 80% of screen width and 90% of screen height, so 1080 x 2000 px
        // gives 864 x 1800. Clearing the decor padding above lets the content fill that size.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.8).toInt()
        layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.9).toInt()

        window.attributes = layoutParams
    }

    /**
     * Returns 70% of the screen height, truncated toward zero, so a 2000 px tall screen gives
     * 1400.
     */
    fun getPanelHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.7).toInt()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_horizon_quick_speech
    }

    override fun initContentView(view: View?) {
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = GridLayoutManager(context, 3)
        // The decoration's column count of 3 matches the grid's span count.
        mRvList.addItemDecoration(DividerGridItemDecorationNoTop(3, 20F))

        mAdapter = object : BaseQuickAdapter<QuickSpeechEntity, BaseViewHolder>(R.layout.view_list_item_speech_quick_menu, data) {
            override fun convert(holder: BaseViewHolder, item: QuickSpeechEntity?) {
                // A null entry or a null field shows as empty text instead of failing.
                holder.setText(R.id.tv_menu_name, item?.name ?: "")
                holder.setText(R.id.tv_menu_params, item?.describe?:"")
            }

        }
        mRvList.adapter = mAdapter
    }


    fun showDialog(activity: FragmentActivity, data: ArrayList<QuickSpeechEntity>) {
        this.data = data
        commitShow(activity)
    }

}
