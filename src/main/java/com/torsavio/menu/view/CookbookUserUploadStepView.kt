/*
 * Lets the user build an ordered list of recipe steps, each with a description and an optional
 * picture, shown in a RecyclerView of UploadCookbookStepItemView rows. currentSteps is the shared
 * state. initSteps hands it to the adapter with setNewData. addStep appends only through the
 * adapter, while addSteps edits the list directly and then only notifies the adapter, so both rely
 * on the adapter holding that same list object. initSteps must therefore run before any other
 * edit. Row callbacks, picker results and the three buttons all funnel into the public edit
 * methods, and each edit first clears focus.
 */
package com.torsavio.menu.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuStepEntity
import com.renlano.huofen.util.SizeUtils

class CookbookUserUploadStepView : ConstraintLayout {

    /**
     * Backing list for the rows. initSteps replaces it wholesale and also gives it to the adapter,
     * so an edit made here and one made through the adapter are the same edit.
     */
    private var currentSteps = arrayListOf<UploadMenuStepEntity>()
    /**
     * Upper bound on rows: addStep enforces it, and it also sizes multi-picture picks.
     */
    private val maxCount = 30
    /**
     * Most pictures one multi-pick may return, even when more rows remain under maxCount.
     */
    private val maxMultiSelectCount = 10
    private val mBtnMulti: TextView
    private val mRvStep: RecyclerView
    /**
     * Request code passed when navigating to the step-editing screen; the hosting Activity
     * receives that screen's result under this code.
     */
    private val REQUEST_MODIFY_STEPS = 456
    private val mTvAddStep: TextView
    private val mTvModifyStep: TextView
    private val mAdapter: BaseQuickAdapter<UploadMenuStepEntity, BaseViewHolder>
    /**
     * Assigned after mAdapter is built, but convert reads it only when a row binds, by which time
     * it is set, so every bound row receives this same listener.
     */
    private var mOnStepClickListener: OnStepClickListener? = null

    /**
     * Inflates the step layout into this view and wires the adapter, the row callbacks and the
     * three buttons. The other two constructors repeat this setup line for line, so a change here
     * must be made in all three.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_uploadcook_step, this)
        mBtnMulti = findViewById(R.id.tv_upload_multi)
        mRvStep = findViewById(R.id.rv_steps)
        mTvAddStep = findViewById(R.id.tv_add_step)
        mTvModifyStep = findViewById(R.id.tv_modify_step)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 14dp
        // square first; the !! throws if the resource cannot be loaded.
        ContextCompat.getDrawable(context, R.drawable.cookbook_upload_icon_add_red)!!.let {
            it.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvAddStep.setCompoundDrawables(it, null, null, null)
        }
        ContextCompat.getDrawable(context, R.drawable.cookbook_upload_icon_delete_red)!!.let {
            it.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvModifyStep.setCompoundDrawables(it, null, null, null)
        }

        // Each row gets its layout position and entity, and that position comes back through the
        // listener as the index into currentSteps.
        mAdapter = object : BaseQuickAdapter<UploadMenuStepEntity, BaseViewHolder>(R.layout.view_item_rv_upload_step) {
            override fun convert(helper: BaseViewHolder, item: UploadMenuStepEntity?) {
                item?.let {
                    (helper.getView(R.id.view_step) as UploadCookbookStepItemView)
                            .initData(helper.layoutPosition, it)
                    (helper.getView(R.id.view_step) as UploadCookbookStepItemView)
                            .mClickListener = mOnStepClickListener
                }
            }
        }

        // Rows are laid out by a manager that never scrolls the list vertically itself.
        mRvStep.layoutManager = NonScrollLinearLayoutManager(context)
        mRvStep.adapter = mAdapter

        mOnStepClickListener = object : OnStepClickListener {
            override fun onClickImg(position: Int) {
                removeFocus()
                // Single pick for one row; the chosen picture replaces that row's image through
                // updateItemImg.
                PicturePhotoPickHelper.selectOnePicture(
                        context,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onCancel() {
                            }

                            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                // Only the first picked item is used. The compressed file is
                                // preferred, realPath is the fallback, and an empty string is
                                // stored if realPath is null.
                                result?.get(0)?.let {
                                    val imgPath =
                                            if (TextUtils.isEmpty(it.compressPath)) it.realPath else it.compressPath
                                    updateItemImg(position, imgPath ?: "")
                                }
                            }
                        })
            }

            // Text changes from a row go to changeItemContent without clearing focus, so the row
            // being edited keeps it.
            override fun onContentChange(position: Int, text: String) {
                changeItemContent(position, text)
            }

            override fun onDeleteImg(position: Int) {
                removeFocus()
                deleteItemImg(position)
            }
        }

        mBtnMulti.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                // Remaining room, capped at maxMultiSelectCount: with 25 rows the picker allows 5,
                // and with 15 rows it allows 10.
                val allowSelectNum = maxCount - currentSteps.size
                PicturePhotoPickHelper.selectMultiPicture(
                        context, if (allowSelectNum > maxMultiSelectCount) maxMultiSelectCount else allowSelectNum,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onCancel() {

                            }

                            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                // Each picked picture becomes a new step built from its path, with
                                // the compressed path preferred and the real path as fallback, and
                                // every other field empty or zero.
                                val tempList = arrayListOf<UploadMenuStepEntity>()
                                result?.forEach {
                                    tempList.add(UploadMenuStepEntity("", "", if (TextUtils.isEmpty(it.compressPath)) it.realPath else it.compressPath, 0, 0))

                                }
                                addSteps(tempList)
                            }
                        })
            }

        })

        mTvAddStep.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                addStep(UploadMenuStepEntity("", "", "", 0, 0))
            }
        })

        mTvModifyStep.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                // The whole current list, blank rows included, is sent serialized under the key
                // modifysteps.
                val bundle = Bundle()
                bundle.putSerializable("modifysteps", currentSteps)
                // The cast requires this view's context to be an Activity; any other Context
                // throws ClassCastException here.
                ARouter.getInstance()
                        .build("/menu/upload/modifystep")
                        .with(bundle)
                        .navigation(context as Activity, REQUEST_MODIFY_STEPS)
            }

        })
    }

    /**
     * Same setup as the one-argument constructor, used when inflating from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_uploadcook_step, this)
        mBtnMulti = findViewById(R.id.tv_upload_multi)
        mRvStep = findViewById(R.id.rv_steps)
        mTvAddStep = findViewById(R.id.tv_add_step)
        mTvModifyStep = findViewById(R.id.tv_modify_step)
        ContextCompat.getDrawable(context, R.drawable.cookbook_upload_icon_add_red)!!.let {
            it.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvAddStep.setCompoundDrawables(it, null, null, null)
        }
        ContextCompat.getDrawable(context, R.drawable.cookbook_upload_icon_delete_red)!!.let {
            it.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvModifyStep.setCompoundDrawables(it, null, null, null)
        }

        mAdapter = object : BaseQuickAdapter<UploadMenuStepEntity, BaseViewHolder>(R.layout.view_item_rv_upload_step) {
            override fun convert(helper: BaseViewHolder, item: UploadMenuStepEntity?) {
                item?.let {
                    (helper.getView(R.id.view_step) as UploadCookbookStepItemView)
                            .initData(helper.layoutPosition, it)
                    (helper.getView(R.id.view_step) as UploadCookbookStepItemView)
                            .mClickListener = mOnStepClickListener
                }
            }
        }

        mRvStep.layoutManager = NonScrollLinearLayoutManager(context)
        mRvStep.adapter = mAdapter

        mOnStepClickListener = object : OnStepClickListener {
            override fun onClickImg(position: Int) {
                removeFocus()
                PicturePhotoPickHelper.selectOnePicture(
                        context,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onCancel() {
                            }

                            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                result?.get(0)?.let {
                                    val imgPath =
                                            if (TextUtils.isEmpty(it.compressPath)) it.realPath else it.compressPath
                                    updateItemImg(position, imgPath ?: "")
                                }
                            }
                        })
            }

            override fun onContentChange(position: Int, text: String) {
                changeItemContent(position, text)
            }

            override fun onDeleteImg(position: Int) {
                removeFocus()
                deleteItemImg(position)
            }
        }

        mBtnMulti.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                val allowSelectNum = maxCount - currentSteps.size
                PicturePhotoPickHelper.selectMultiPicture(
                        context, if (allowSelectNum > maxMultiSelectCount) maxMultiSelectCount else allowSelectNum,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onCancel() {

                            }

                            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                val tempList = arrayListOf<UploadMenuStepEntity>()
                                result?.forEach {
                                    tempList.add(UploadMenuStepEntity("", "", if (TextUtils.isEmpty(it.compressPath)) it.realPath else it.compressPath, 0, 0))

                                }
                                addSteps(tempList)
                            }
                        })
            }

        })

        mTvAddStep.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                addStep(UploadMenuStepEntity("", "", "", 0, 0))
            }
        })

        mTvModifyStep.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                val bundle = Bundle()
                bundle.putSerializable("modifysteps", currentSteps)
                ARouter.getInstance()
                        .build("/menu/upload/modifystep")
                        .with(bundle)
                        .navigation(context as Activity, REQUEST_MODIFY_STEPS)
            }

        })
    }

    /**
     * Same setup as the one-argument constructor, with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_uploadcook_step, this)
        mBtnMulti = findViewById(R.id.tv_upload_multi)
        mRvStep = findViewById(R.id.rv_steps)
        mTvAddStep = findViewById(R.id.tv_add_step)
        mTvModifyStep = findViewById(R.id.tv_modify_step)
        ContextCompat.getDrawable(context, R.drawable.cookbook_upload_icon_add_red)!!.let {
            it.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvAddStep.setCompoundDrawables(it, null, null, null)
        }
        ContextCompat.getDrawable(context, R.drawable.cookbook_upload_icon_delete_red)!!.let {
            it.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            mTvModifyStep.setCompoundDrawables(it, null, null, null)
        }

        mAdapter = object : BaseQuickAdapter<UploadMenuStepEntity, BaseViewHolder>(R.layout.view_item_rv_upload_step) {
            override fun convert(helper: BaseViewHolder, item: UploadMenuStepEntity?) {
                item?.let {
                    (helper.getView(R.id.view_step) as UploadCookbookStepItemView)
                            .initData(helper.layoutPosition, it)
                    (helper.getView(R.id.view_step) as UploadCookbookStepItemView)
                            .mClickListener = mOnStepClickListener
                }
            }

        }

        mRvStep.layoutManager = NonScrollLinearLayoutManager(context)
        mRvStep.adapter = mAdapter

        mOnStepClickListener = object : OnStepClickListener {
            override fun onClickImg(position: Int) {
                removeFocus()
                PicturePhotoPickHelper.selectOnePicture(
                        context,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onCancel() {
                            }

                            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                result?.get(0)?.let {
                                    val imgPath =
                                            if (TextUtils.isEmpty(it.compressPath)) it.realPath else it.compressPath
                                    updateItemImg(position, imgPath ?: "")
                                }
                            }
                        })
            }

            override fun onContentChange(position: Int, text: String) {
                changeItemContent(position, text)
            }

            override fun onDeleteImg(position: Int) {
                removeFocus()
                deleteItemImg(position)
            }
        }

        mBtnMulti.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                val allowSelectNum = maxCount - currentSteps.size
                PicturePhotoPickHelper.selectMultiPicture(
                        context, if (allowSelectNum > maxMultiSelectCount) maxMultiSelectCount else allowSelectNum,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onCancel() {

                            }

                            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                val tempList = arrayListOf<UploadMenuStepEntity>()
                                result?.forEach {
                                    tempList.add(UploadMenuStepEntity("", "", if (TextUtils.isEmpty(it.compressPath)) it.realPath else it.compressPath, 0, 0))

                                }
                                addSteps(tempList)
                            }
                        })
            }

        })

        mTvAddStep.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                addStep(UploadMenuStepEntity("", "", "", 0, 0))
            }
        })

        mTvModifyStep.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                removeFocus()
                val bundle = Bundle()
                bundle.putSerializable("modifysteps", currentSteps)
                ARouter.getInstance()
                        .build("/menu/upload/modifystep")
                        .with(bundle)
                        .navigation(context as Activity, REQUEST_MODIFY_STEPS)
            }

        })
    }

    /**
     * Stores the trimmed text without notifying the adapter, so the row is not rebound while it is
     * being edited; position must be a valid index into currentSteps.
     */
    fun changeItemContent(position: Int, content: String) {
        val step = currentSteps[position]
        step.description = content.trim()
    }

    /**
     * Clears both the local path and the remote url along with the stored size, then rebinds only
     * that row.
     */
    fun deleteItemImg(position: Int) {
        removeFocus()
        val step = currentSteps[position]
        step.localFilePath = ""
        step.url = ""
        step.wide = 0
        step.high = 0
        mAdapter.notifyItemChanged(position)
    }

    /**
     * A new local picture also clears url and size, so the row no longer refers to an earlier
     * remote image or its dimensions.
     */
    fun updateItemImg(position: Int, imgFile: String) {
        removeFocus()
        val step = currentSteps[position]
        step.localFilePath = imgFile
        step.url = ""
        step.wide = 0
        step.high = 0
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Copies the caller's steps into a fresh list, so later edits don't touch the caller's list,
     * then hands that list to the adapter. An empty input yields a single blank row, so there is
     * always one step to fill.
     */
    fun initSteps(currentStepInfo: ArrayList<UploadMenuStepEntity>) {
        removeFocus()
        currentSteps = arrayListOf()
        currentSteps.addAll(currentStepInfo)
        if (currentSteps.isEmpty()) {
            currentSteps.add(UploadMenuStepEntity("", "", "", 0, 0))
        }
        mAdapter.setNewData(currentSteps)
    }


    /**
     * 添加一步
     * */
    fun addStep(step: UploadMenuStepEntity) {
        removeFocus()
        // At 30 rows a toast is shown and nothing is added.
        if (currentSteps.size == maxCount) {
            ToastHelper.toast("最多可编辑${maxCount}步哦")
            return
        }
        // Added through the adapter only; this reaches currentSteps because the adapter holds that
        // same list after initSteps.
        mAdapter.addData(step)
    }
    /**
     * 添加多步
     * */
    fun addSteps(steps: ArrayList<UploadMenuStepEntity>) {
        // New steps replace the trailing blank rows instead of following them. A row counts as
        // filled if it has a description, a url or a local file.
        removeFocus()
        //最后一个有效步骤之后的位置
        var enableCount = 0
        // enableCount ends as one past the last row with a description, url or local file, and
        // blank rows before that point still count. Example: [filled, blank, filled, blank, blank]
        // gives 3.
        currentSteps.forEachIndexed { index, uploadMenuStepEntity ->
            if (TextUtils.isEmpty(uploadMenuStepEntity.description) && TextUtils.isEmpty(uploadMenuStepEntity.url) && TextUtils.isEmpty(uploadMenuStepEntity.localFilePath)) {

            } else {
                enableCount = index + 1
            }
        }
        // Number of trailing blank rows, 2 in the example. They are removed at index enableCount
        // one at a time, and each removal shifts the next blank into that index.
        val needClearSteps = currentSteps.size - enableCount
        if (needClearSteps > 0) {
            for (i in 1..needClearSteps) {
                if (enableCount < currentSteps.size) {
                    currentSteps.removeAt(enableCount)
                }
            }
            mAdapter.notifyItemRangeRemoved(enableCount, needClearSteps)
        }

        // With fewer new steps than removed blanks, the caller's list is padded with empty steps
        // so the row count doesn't shrink. With 2 blanks removed and 1 picture, one blank is
        // added, and the 5 rows become 3 kept + 1 picture + 1 blank = 5.
        if (needClearSteps > steps.size) {
            //补充步骤
            val difValue = needClearSteps - steps.size
            for (i in 1..difValue) {
                steps.add(UploadMenuStepEntity())
            }
        }
        // New rows go at the end, directly after the last filled row.
        val insertStart = currentSteps.size
        currentSteps.addAll(steps)
        mAdapter.notifyItemRangeInserted(insertStart, steps.size)
    }

    /**
     *  获取有效的步骤Data
     * */
    fun getEnableStepData(): ArrayList<UploadMenuStepEntity> {
        // Keeps rows that have a url or a description; a row holding only a localFilePath is left
        // out, unlike the filled-row test in addSteps. The result holds the same entity objects,
        // not copies.
        val stepData = arrayListOf<UploadMenuStepEntity>()
        currentSteps.forEach {
            if (TextUtils.isEmpty(it.url) && TextUtils.isEmpty(it.description)) {

            } else {
                stepData.add(it)
            }
        }
        return stepData
    }

    fun isStepsEnable(): Boolean{
        // True once any row has a non-empty description; pictures alone don't count.
        var result = false
        currentSteps.forEach {
            if (!TextUtils.isEmpty(it.description)){
                result = true
                // return@forEach ends only this lambda call, so the loop goes on over the
                // remaining rows, but result can no longer become false.
                return@forEach
            }
        }
        return result

    }

    fun removeFocus(){
       // Clears focus from whichever direct child holds it, so a row being edited gives up focus
       // before rows are added, removed or rebound; does nothing when no child has focus.
       focusedChild?.clearFocus()
    }
}
