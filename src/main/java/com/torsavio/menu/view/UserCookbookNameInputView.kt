/*
 * A name-entry field with a clear button, backed by an EditText and an ImageView inflated from one
 * layout. A text watcher cuts input longer than 30 characters back to 30 and shows a toast. The
 * watcher and a focus listener both show the clear icon only while the field is focused and holds
 * text. Each of the three constructors repeats the same setup, so any change must be made in all
 * of them.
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
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R

class UserCookbookNameInputView : ConstraintLayout {

    private val mEtName: EditText
    private val mIvClean: ImageView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_usercookbook_name_input, this)
        mEtName = findViewById(R.id.et_name)
        mIvClean = findViewById(R.id.iv_clean)
        // Runs on every edit, including text set through setName and the clear button.
        mEtName.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                val len: Int = text?.toString()?.length ?: 0
                if (len > 30) {
                    // Calling setText here runs this watcher again with 30 characters, which fails
                    // the check, so it does not loop. For example, pasting to reach 35 characters
                    // keeps only the first 30.
                    mEtName.setText(text?.toString()?.substring(0, 30) ?: "")
                    // Moves the cursor to the end, because replacing the text does not keep it at
                    // the end of the typed input.
                    mEtName.setSelection(mEtName.text.length)
                    ToastHelper.toast("菜谱名称最多30个字")
                }

                // Checks the incoming text rather than the field, so it also holds after the cut
                // to 30 above.
                mIvClean.visibility = if (TextUtils.isEmpty(text) || !mEtName.isFocused) GONE else VISIBLE
            }
        })
        // Focus changes do not fire the text watcher, so the icon rule is checked again here, for
        // example to hide it when the field loses focus.
        mEtName.setOnFocusChangeListener { _, _ ->
            mIvClean.visibility = if (TextUtils.isEmpty(mEtName.text.toString()) || !mEtName.isFocused) GONE else VISIBLE
        }
        mIvClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Clearing fires the watcher, which hides the icon because the text is now empty.
                mEtName.setText("")
            }
        })
    }

    fun getName(): String {
        // Leading and trailing spaces are dropped, so "  Soup " returns "Soup" and an all-space
        // entry returns "".
        return mEtName.text?.toString()?.trim() ?: ""
    }

    fun setName(name: String) {
        // Goes through the watcher, so a name longer than 30 characters is cut and triggers the
        // toast.
        mEtName.setText(name)
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_usercookbook_name_input, this)
        mEtName = findViewById(R.id.et_name)
        mIvClean = findViewById(R.id.iv_clean)
        mEtName.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                val len: Int = text?.toString()?.length ?: 0
                if (len > 30) {
                    mEtName.setText(text?.toString()?.substring(0, 30) ?: "")
                    mEtName.setSelection(mEtName.text.length)
                    ToastHelper.toast("菜谱名称最多30个字")
                }

                mIvClean.visibility = if (TextUtils.isEmpty(text) || !mEtName.isFocused) GONE else VISIBLE
            }
        })
        mEtName.setOnFocusChangeListener { _, _ ->
            mIvClean.visibility = if (TextUtils.isEmpty(mEtName.text.toString()) || !mEtName.isFocused) GONE else VISIBLE
        }
        mIvClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mEtName.setText("")
            }
        })
    }

    /**
     * Same setup as the other constructors, with defStyleAttr passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_usercookbook_name_input, this)
        mEtName = findViewById(R.id.et_name)
        mIvClean = findViewById(R.id.iv_clean)
        mEtName.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                val len: Int = text?.toString()?.length ?: 0
                if (len > 30) {
                    mEtName.setText(text?.toString()?.substring(0, 30) ?: "")
                    mEtName.setSelection(mEtName.text.length)
                    ToastHelper.toast("菜谱名称最多30个字")
                }

                mIvClean.visibility = if (TextUtils.isEmpty(text) || !mEtName.isFocused) GONE else VISIBLE
            }
        })
        mEtName.setOnFocusChangeListener { _, _ ->
            mIvClean.visibility = if (TextUtils.isEmpty(mEtName.text.toString()) || !mEtName.isFocused) GONE else VISIBLE
        }
        mIvClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mEtName.setText("")
            }
        })
    }
}
