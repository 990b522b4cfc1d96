/*
 * A search bar inflated from view_layout_search, made of a text field, a clear button and a cancel
 * label, all reporting to one OnSearchListener. The keyboard's search action trims the input and
 * passes it to onSearch when it is not empty. A text watcher shows the clear button only while the
 * field has text. Clear empties the field and calls onClean, and cancel calls onCancel. Each
 * constructor inflates the layout before looking up the children. Until addSearchListener is
 * called, events are dropped, apart from the empty-input toast.
 */
package view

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
import com.torsavio.component_service.R

class MySearchView: ConstraintLayout {

    private val mEt:EditText
    private val mBtClean:ImageView
    private val mTvCancel:TextView
    private var searchListener:OnSearchListener? = null

    /**
     * All three constructors repeat identical setup, so an edit to one must be copied to the other
     * two.
     */
    constructor(context: Context)
            : super(context) {

        inflate(context, R.layout.view_layout_search, this)

        mEt = findViewById(R.id.et_input)
        mBtClean = findViewById(R.id.ib_clean)
        mTvCancel = findViewById(R.id.tv_cancel)
        // Returning true marks the search action as handled. Returning false, for empty input or
        // any other action id, leaves the action to default handling.
        mEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            if(EditorInfo.IME_ACTION_SEARCH == actionId){
                // Trimming drops leading and trailing characters up to the space code, so input of
                // only spaces or tabs counts as empty and shows the toast.
                var input:String = mEt.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(input)){
                    ToastHelper.toast("搜索不能为空")
                    false
                }else{
                    searchListener?.onSearch(input)
                    true
                }
            }else{
                false
            }
        }

        mEt.addTextChangedListener(object :CustomTextWatcher(){
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                // For example, typing one character shows the button and deleting it hides it
                // again; setText calls also run this watcher.
                mBtClean.visibility = if(editable.length > 0) View.VISIBLE else View.GONE
            }
        })

        mBtClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Emptying the text runs the watcher, which hides this button, before onClean is
                // called.
                mEt.setText("")
                searchListener?.onClean()
            }
        })

        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Cancel leaves the text untouched; only the listener reacts.
                searchListener?.onCancel()
            }
        })
    }

    /**
     * This constructor is the same setup as the context-only one.
     */
    constructor(context:Context,attrs:AttributeSet?):super(context, attrs){
        inflate(context, R.layout.view_layout_search, this)
        mEt = findViewById(R.id.et_input)
        mBtClean = findViewById(R.id.ib_clean)
        mTvCancel = findViewById(R.id.tv_cancel)

        mEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            if(EditorInfo.IME_ACTION_SEARCH == actionId){
                var input:String = mEt.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(input)){
                    ToastHelper.toast("搜索不能为空")
                    false
                }else{
                    searchListener?.onSearch(input)
                    true
                }
            }else{
                false
            }
        }

        mEt.addTextChangedListener(object :CustomTextWatcher(){
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                mBtClean.visibility = if((editable.length)>0) View.VISIBLE else View.GONE
            }
        })

        mBtClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mEt.setText("")
                searchListener?.onClean()
            }
        })

        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                searchListener?.onCancel()
            }
        })
    }

    /**
     * This constructor is the same setup again.
     */
    constructor(context:Context,attrs:AttributeSet?,defStyleAttr:Int):super(context, attrs,defStyleAttr){
        inflate(context, R.layout.view_layout_search, this)
        mEt = findViewById(R.id.et_input)
        mBtClean = findViewById(R.id.ib_clean)
        mTvCancel = findViewById(R.id.tv_cancel)

        mEt.setOnEditorActionListener { v, actionId, event ->
            if(EditorInfo.IME_ACTION_SEARCH == actionId){
                var input:String = mEt.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(input)){
                    ToastHelper.toast("搜索不能为空")
                    false
                }else{
                    searchListener?.onSearch(input)
                    true
                }
            }else{
                false
            }
        }

        mEt.addTextChangedListener(object :CustomTextWatcher(){
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                mBtClean.visibility = if((editable.length)>0) View.VISIBLE else View.GONE
            }
        })

        mBtClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mEt.setText("")
                searchListener?.onClean()
            }
        })

        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                searchListener?.onCancel()
            }
        })
    }

    /**
     * Despite the name, this replaces any earlier listener rather than adding a second one.
     */
    fun addSearchListener(onSearchListener: OnSearchListener) {
        this.searchListener = onSearchListener
    }

    fun setHint(hint: String) {
        mEt.setHint(hint)
    }

    /**
     * Setting text here runs the watcher, so a non-empty key shows the clear button; it does not
     * call onSearch.
     */
    fun setSearchKey(searchKey: String) {
        mEt.setText(searchKey)
    }


}
