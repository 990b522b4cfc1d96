/*
 * Provides one editable ingredient row with name, amount and unit fields plus a delete icon.
 * setData binds an UploadMenuFoodEntity, and from then on the text watchers copy each field's
 * trimmed text into that same entity on every change, so the caller's object tracks the user's
 * edits live. Each field is capped at 10 characters: longer input is cut back, the cursor is moved
 * to the end and a toast is shown. getItemInfo builds a separate entity from the raw field text.
 * setMode and setDeleteListener control the delete icon.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuFoodEntity
import com.renlano.huofen.util.KeyboardUtils

/**
 * All three constructors inflate the same layout and attach identical watchers, so a change to
 * field limits or bindings must be repeated in each one.
 */
class UploadFoodItemView : ConstraintLayout {

    /**
     * Name field; its trimmed text is written to itemData.name.
     */
    private val mEtName: EditText
    private val mEtCount: EditText
    private val mEtUnit: EditText

    /**
     * Delete icon, shown or hidden by setMode and wired by setDeleteListener.
     */
    private val mIvDelete: ImageView
    /**
     * Entity bound by setData; while it is null the watchers still enforce the length cap but
     * store nothing.
     */
    private var itemData: UploadMenuFoodEntity? = null

    /**
     * Used when the row is created from code.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_upload_item_add_food_info, this)
        mEtName = findViewById(R.id.tv_item_food_name)
        mEtCount = findViewById(R.id.tv_item_food_count)
        mEtUnit = findViewById(R.id.tv_item_food_unit)
        mIvDelete = findViewById(R.id.iv_delete)
        mEtName.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Length is counted in UTF-16 chars, and null text counts as 0, so it never
                // truncates.
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    // Calling setText here re-enters this watcher with the 10-char text, which
                    // passes the check and updates itemData. Example: pasting 12 chars keeps the
                    // first 10, and the outer call then stores the same value again.
                    mEtName.setText(s?.toString()?.substring(0, 10))
                    // setText puts the cursor at the start, so it is moved back to the end (index
                    // 10) to let typing continue naturally.
                    mEtName.setSelection(mEtName.text.length)
                    ToastHelper.toast("食材名称最多10个字")
                }
                // Stores the trimmed text, so "  egg " becomes "egg" in the entity, while the
                // field itself keeps the spaces.
                itemData?.name = mEtName?.text?.toString()?.trim() ?: ""
            }
        })
        mEtCount.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtCount.setText(s?.toString()?.substring(0, 10))
                    mEtCount.setSelection(mEtCount.text.length)
                    ToastHelper.toast("食材用量最多10个字")
                }
                // The amount is kept as free text; nothing here checks that it is numeric.
                itemData?.dosage = mEtCount?.text?.toString()?.trim() ?: ""
            }
        })
        mEtUnit.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtUnit.setText(s?.toString()?.substring(0, 10))
                    mEtUnit.setSelection(mEtUnit.text.length)
                    ToastHelper.toast("食材单位最多10个字")
                }
                // Runs after any truncation, so the stored unit is never longer than 10
                // characters.
                itemData?.unit = mEtUnit?.text?.toString()?.trim() ?: ""
            }
        })
    }

    /**
     * Used when the row is inflated from XML; it does the same setup as the code-only constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_upload_item_add_food_info, this)

        mEtName = findViewById(R.id.tv_item_food_name)

        mEtCount = findViewById(R.id.tv_item_food_count)
        mEtUnit = findViewById(R.id.tv_item_food_unit)

        mIvDelete = findViewById(R.id.iv_delete)

        mEtName.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtName.setText(s?.toString()?.substring(0, 10))
                    mEtName.setSelection(mEtName.text.length)
                    ToastHelper.toast("食材名称最多10个字")
                }
                itemData?.name = mEtName?.text?.toString()?.trim() ?: ""
            }
        })
        mEtCount.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtCount.setText(s?.toString()?.substring(0, 10))
                    mEtCount.setSelection(mEtCount.text.length)
                    ToastHelper.toast("食材用量最多10个字")
                }
                itemData?.dosage = mEtCount?.text?.toString()?.trim() ?: ""
            }
        })
        mEtUnit.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtUnit.setText(s?.toString()?.substring(0, 10))
                    mEtUnit.setSelection(mEtUnit.text.length)
                    ToastHelper.toast("食材单位最多10个字")
                }
                itemData?.unit = mEtUnit?.text?.toString()?.trim() ?: ""
            }
        })
    }

    /**
     * Style-aware variant with the same inflation and watcher setup as the other two constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_upload_item_add_food_info, this)

        mEtName = findViewById(R.id.tv_item_food_name)
        mEtCount = findViewById(R.id.tv_item_food_count)
        mEtUnit = findViewById(R.id.tv_item_food_unit)

        mIvDelete = findViewById(R.id.iv_delete)

        mEtName.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtName.setText(s?.toString()?.substring(0, 10))
                    mEtName.setSelection(mEtName.text.length)
                    ToastHelper.toast("食材名称最多10个字")
                }
                itemData?.name = mEtName?.text?.toString()?.trim() ?: ""
            }
        })
        mEtCount.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtCount.setText(s?.toString()?.substring(0, 10))
                    mEtCount.setSelection(mEtCount.text.length)
                    ToastHelper.toast("食材用量最多10个字")
                }
                itemData?.dosage = mEtCount?.text?.toString()?.trim() ?: ""
            }
        })
        mEtUnit.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var length = s?.toString()?.length ?: 0
                if (length > 10) {
                    mEtUnit.setText(s?.toString()?.substring(0, 10))
                    mEtUnit.setSelection(mEtUnit.text.length)
                    ToastHelper.toast("食材单位最多10个字")
                }
                itemData?.unit = mEtUnit?.text?.toString()?.trim() ?: ""
            }
        })
    }

    /**
     * Reads the fields directly rather than itemData, so it works without setData and returns a
     * new entity. Unlike the watchers, it does not trim.
     */
    fun getItemInfo(): UploadMenuFoodEntity {
        val name = mEtName?.text?.toString() ?: ""
        val amount = mEtCount?.text?.toString() ?: ""
        val unit = mEtUnit?.text?.toString() ?: ""
        return UploadMenuFoodEntity(name, amount, unit)
    }

    /**
     * Returns true when the name field is empty or its text is null, judged on the untrimmed text,
     * so a name of only spaces gives false.
     */
    fun isItemUseAble() = TextUtils.isEmpty(mEtName?.text?.toString())

    /**
     * Moves focus to the name field and then asks for the soft keyboard on it.
     */
    fun nameFocus() {
        mEtName.requestFocus()
        KeyboardUtils.showSoftInput(context, mEtName)
    }

    /**
     * Binds the entity whose fields the watchers will keep updating from then on.
     */
    fun setData(data: UploadMenuFoodEntity) {
        // Assigned before the fields are filled, so any text-change callbacks raised while filling
        // them write into this entity and not a previously bound one.
        this.itemData = data
        UIUtils.setText(mEtName, data.name)
        UIUtils.setText(mEtCount, data.dosage)
        UIUtils.setText(mEtUnit, data.unit)
    }

    /**
     * The same listener instance is attached each time; a later call replaces the earlier one.
     */
    fun setDeleteListener(listener: OnMultiClickListener){
        mIvDelete.setOnClickListener(listener)
    }


    /**
     * GONE rather than INVISIBLE, so outside editor mode the icon takes no space in the row.
     */
    fun setMode(isEditor: Boolean){
        mIvDelete.visibility = if(isEditor) View.VISIBLE else View.GONE
    }
}
