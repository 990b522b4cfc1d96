/*
 * Lets the user reorder and delete cooking steps and returns the edited list. The list arrives as
 * a serializable extra under "modifysteps" and goes back under the same key with RESULT_OK. In
 * initContentView the title bar, delete-all button, divider and adapter are set up. initData then
 * loads currentSteps, which is handed to the adapter and to an ItemTouchHelper callback for
 * dragging. The save action returns currentSteps, and the delete-all dialog returns a list holding
 * one blank step.
 */
package com.torsavio.menu.activity.uploadcookbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.data.UploadMenuStepEntity
import com.torsavio.menu.utils.CookbookUserUploadStepItemTouchHelper
import com.renlano.huofen.util.SizeUtils

/**
 * 排序删除
 */
@Route(path = "/menu/upload/modifystep")
class ModifyUserUploadStepActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> =
        ViewPresenter(this)

    override fun getContentLayoutId() = com.torsavio.menu.R.layout.activity_cookbook_modify_user_upload_step

    private lateinit var mTvDelete: TextView
    private lateinit var mRvList: RecyclerView

    private lateinit var mAdapter: BaseQuickAdapter<UploadMenuStepEntity, BaseViewHolder>

    /**
     * It is replaced by initData with the launch list and sent back as the result. deleteAllSteps
     * swaps it for a new list.
     */
    private var currentSteps: ArrayList<UploadMenuStepEntity> = ArrayList()

    /**
     * Only the right-hand button changes anything; cancel just closes the dialog. On confirm the
     * page sets its result and finishes immediately.
     */
    fun deleteAllSteps(){
           HxrDialog.builder(this)
            .setTitle("确认删除全部烹饪步骤？")
            .setLeftTxet("取消")
            .setLeftColorRes(resources.getColor(R.color.color_666666))
            .setLeftClick { dialog, which -> dialog.dismiss() }
            .setRightText("确认")
            .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
            .setRightClick { dialog, which ->
                dialog.dismiss()
                currentSteps = ArrayList()
                // The caller gets a list of size one with a blank step, not an empty list.
                currentSteps.add(UploadMenuStepEntity())
                // The new list is never seen by the drag helper built in initContentView, which
                // keeps the earlier one; the page finishes next.
                mAdapter.setNewData(currentSteps)
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("modifysteps", currentSteps)
                intent?.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }.show()
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("排序删除")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                finish()
            }
        })

        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("保存")
        viewExtras.titleBar.setDefaultTitleBarRightTextVisible(true)
        viewExtras.titleBar.setDefaultTitleBarRightTextStyleColor(
            ContextCompat.getColor(
                this,
                com.torsavio.menu.R.color.color_4178F5
            )
        )
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(
            this
        ) {
            // Save always reports success and returns currentSteps as it stands, even when nothing
            // changed.
            ToastHelper.toast("保存成功")

            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("modifysteps", currentSteps)
            intent?.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        mTvDelete = findViewById(com.torsavio.menu.R.id.tv_delete)
        mTvDelete.setOnClickListener {
            deleteAllSteps()
        }


        mRvList = findViewById(com.torsavio.menu.R.id.rv_list)

        mRvList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val dividerItemWidthDecoration = DividerItemWidthDecoration(
            this,
            DividerItemDecoration.VERTICAL,
            SizeUtils.dp2px(0.5f),
            R.color.color_f5f5f5
        )
        mRvList.addItemDecoration(dividerItemWidthDecoration)

        mAdapter =
            object : BaseQuickAdapter<UploadMenuStepEntity, BaseViewHolder>(com.torsavio.menu.R.layout.view_item_modify_user_cookbook) {
                override fun convert(helper: BaseViewHolder, item: UploadMenuStepEntity?) {

                    helper.getView<ImageView>(com.torsavio.menu.R.id.iv_delete)?.setOnClickListener {
                        // The position is checked against NO_POSITION and the data size, so a tap
                        // on a row that is being removed or moved does nothing instead of removing
                        // a wrong or missing index.
                        if (helper.adapterPosition != RecyclerView.NO_POSITION && mAdapter.data.size > helper.adapterPosition) {
                            mAdapter.remove(helper.adapterPosition)
                            // Every row is rebound so the position-based labels renumber. Removing
                            // step 2 of 4 turns the old step 3 into "步骤2".
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    val ivStepImg = helper.getView<ImageView>(com.torsavio.menu.R.id.iv_step_img)
                    // A non-empty local file path wins over the remote url, so a newly picked
                    // photo shows before any upload.
                    if (item?.localFilePath != null && "" != item?.localFilePath) {
                        ImageUtils.showImageWithDefault(
                            this@ModifyUserUploadStepActivity,
                            ivStepImg,
                            item?.localFilePath
                        )
                    } else {
                        ImageUtils.showImageWithDefault(
                            this@ModifyUserUploadStepActivity,
                            ivStepImg,
                            item?.url
                        )
                    }
                    // The number comes from the row position, not from the entity, so labels
                    // follow the current order after drags and deletes.
                    helper.getView<TextView>(com.torsavio.menu.R.id.tv_step)?.text = "步骤${helper.adapterPosition + 1}："
                    helper.getView<TextView>(com.torsavio.menu.R.id.tv_step_content)?.text = item?.description

                    helper.getView<ImageView>(com.torsavio.menu.R.id.iv_order)?.setOnClickListener {

                    }

                }
            }
        mRvList.adapter = mAdapter

        // initData must run before setNewData and before the drag helper is created, because it
        // replaces currentSteps; otherwise both would hold the empty initial list.
        initData()
        mAdapter.setNewData(currentSteps)

        //拖动排序删除
        val cookbookUserUploadStepItemTouchHelper =
            CookbookUserUploadStepItemTouchHelper(currentSteps, mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        // The drag callback receives the same currentSteps object and the adapter, cast to a plain
        // RecyclerView adapter type.
        val itemTouchHelper = ItemTouchHelper(cookbookUserUploadStepItemTouchHelper)
        itemTouchHelper.attachToRecyclerView(mRvList)
    }

    fun initData() {
        // If the launch intent lacks "modifysteps", the null cannot be cast to the non-null list
        // type and this line throws. Callers must always pass the list.
        currentSteps = intent?.extras?.getSerializable("modifysteps") as ArrayList<UploadMenuStepEntity>

    }
}
