/*
 * Combines a text field, a clear button and a cancel label into one search bar and reports user
 * actions to a single OnSearchListener. The keyboard search action sends the trimmed text to
 * onSearch. A text watcher shows the clear button only while the field has text, and the clear and
 * cancel controls call onClean and onCancel. The listener is read when each event happens, so
 * addSearchListener may be called after construction, and events that arrive before then are
 * dropped. The three constructors repeat the same wiring.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.renlano.huofen.util.KeyboardUtils

class CookBookSearchView : ConstraintLayout {


    private val mEt: EditText
    private val mBtClean: ImageView
    private val mTvCancel: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_layout_cookbook_search, this)
        mEt = findViewById(R.id.et_input);
        mBtClean = findViewById(R.id.ib_clean)
        mTvCancel = findViewById(R.id.tv_cancel)
        // Returns true only when a search was handed off. Returning false for an empty query or
        // for any other action lets the editor's default handling go on.
        mEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // The trim drops leading and trailing characters up to and including the
                    // space, so "  egg  " becomes "egg" and a field of only blanks becomes empty.
                    val trim = mEt.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(trim)) {
                        // An empty query shows a toast and never reaches the listener.
                        ToastHelper.toast("搜索不能为空")
                        return@setOnEditorActionListener false
                    }
                    searchListener?.onSearch(trim)
                    true
                }
                else -> {
                    false
                }
            }
        }
        mEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Runs on every change, including setText from the clear button and from
                // setSearchKey, so the button follows the text. Before the first change, its
                // visibility is whatever the layout sets.
                mBtClean.visibility = if (s.isNotEmpty()) VISIBLE else GONE
            }
        })
        mBtClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Clearing the text fires the watcher above, which hides the clear button, before
                // onClean is called.
                mEt.setText("")
                searchListener?.onClean()
            }
        })
        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                searchListener?.onCancel()
            }
        })
    }


    /**
     * Two-argument constructor used when the view is inflated from XML; same wiring as above.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_layout_cookbook_search, this)
        mEt = findViewById(R.id.et_input);
        mBtClean = findViewById(R.id.ib_clean)
        mTvCancel = findViewById(R.id.tv_cancel)
        mEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val trim = mEt.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(trim)) {
                        ToastHelper.toast("搜索不能为空")
                        return@setOnEditorActionListener false
                    }
                    searchListener?.onSearch(trim)
                    true
                }
                else -> {
                    false
                }
            }
        }
        mEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                mBtClean.visibility = if (s.isNotEmpty()) VISIBLE else GONE
            }
        })
        mBtClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mEt.setText("")
                searchListener?.onClean()
            }
        })
        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                searchListener?.onCancel()
            }
        })
    }

    /**
     * Same wiring again, passing a default style attribute through to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_layout_cookbook_search, this)
        mEt = findViewById(R.id.et_input);
        mBtClean = findViewById(R.id.ib_clean)
        mTvCancel = findViewById(R.id.tv_cancel)
        mEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val trim = mEt.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(trim)) {
                        ToastHelper.toast("搜索不能为空")
                        return@setOnEditorActionListener false
                    }
                    searchListener?.onSearch(trim)
                    true
                }
                else -> {
                    false
                }
            }
        }
        mEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                mBtClean.visibility = if (s.isNotEmpty()) VISIBLE else GONE
            }
        })
        mBtClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mEt.setText("")
                searchListener?.onClean()
            }
        })
        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                searchListener?.onCancel()
            }
        })
    }

    /**
     * Kotlin runs this initializer before any secondary constructor body. Because the handlers use
     * safe calls, events that arrive while no listener is set are ignored.
     */
    private var searchListener: OnSearchListener? = null;

    /**
     * Keeps one listener only; a second call replaces the first rather than adding to it.
     */
    fun addSearchListener(onSearchListener: OnSearchListener) {
        this.searchListener = onSearchListener;
    }

    fun setHint(hint: String) {
        mEt.hint = hint;
    }


    /**
     * Changes the text and, through the watcher, the clear button, but does not run a search.
     */
    fun setSearchKey(key: String) {
        mEt.setText(key)
    }

    fun hideSoftInput(context: Context) {
    }

    /**
     * Delegates to KeyboardUtils with the input field as the target; the context argument is
     * passed on unchanged.
     */
    fun showSoftInput(context: Context) {
        KeyboardUtils.showSoftInput(context, mEt)
    }
}
