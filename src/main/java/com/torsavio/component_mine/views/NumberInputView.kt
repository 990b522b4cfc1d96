/*
 * Takes a four-character code through one EditText and mirrors each character into its own box. A
 * TextWatcher copies the text into codes after every change. showCode then fills the boxes,
 * setColor highlights the next empty box, and callBack reports either completion or progress. An
 * InputFilter stops the text from growing past MAX_LENGTH. loadView sets everything up in order,
 * so the views exist before the watcher is attached.
 */
package com.torsavio.component_mine.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortelin.mylibrary.logger.Logger
import com.torsavio.component_mine.R
import com.renlano.huofen.util.KeyboardUtils

class NumberInputView : RelativeLayout {

    private var tv_code1: TextView? = null
    private var tv_code2: TextView? = null
    private var tv_code3: TextView? = null
    private var tv_code4: TextView? = null
    private var et_code: EditText? = null
    /**
     * Holds the current input as characters; the watcher replaces it on every edit, and phoneCode
     * and all box updates read from it.
     */
    private var codes = kotlin.CharArray(0)

    private var onInputListener: OnInputListener? = null

    /**
     * Sets both the filter limit and the length at which the input counts as complete.
     */
    private val MAX_LENGTH = 4
    private var imm: InputMethodManager? = null

    interface OnInputListener {
        //当输入完成回调
        fun onSucess(phoneCode: String?)

        //当输入中回调
        fun onInput()
    }

    constructor(context: Context?) : super(context) {
        loadView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        loadView()

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        loadView()
    }

    private fun initEvent() {
        et_code!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Rebuilds codes from the trimmed text, refreshes the boxes, and moves the cursor to
            // the end of the text.
            override fun afterTextChanged(s: Editable) {
                val code = s.toString().trim()
                codes = code.toCharArray()
                Logger.d(codes.toString())
                showCode()
                et_code?.setSelection(code.length)
                // Hides the cursor once all four characters are entered.
                et_code?.isCursorVisible = codes.size != MAX_LENGTH
            }
        })
    }

    /**
     * Runs after every text change, so the listener gets onInput for each partial edit and
     * onSucess each time the length reaches exactly four.
     */
    private fun callBack() {
        if (onInputListener == null) return
        if (codes.size == MAX_LENGTH) {
            onInputListener!!.onSucess(phoneCode)
        } else {
            onInputListener!!.onInput()
        }
    }

    /**
     * 初始化控件
     */
    private fun initView(view: View) {
        tv_code1 = view.findViewById(R.id.tv_code1)
        tv_code2 = view.findViewById(R.id.tv_code2)
        tv_code3 = view.findViewById(R.id.tv_code3)
        tv_code4 = view.findViewById(R.id.tv_code4)
        et_code = view.findViewById(R.id.et_code)
        et_code!!.requestFocus()
        et_code!!.isLongClickable = true
        val filters = arrayOfNulls<InputFilter>(1)
        // Computes the length after the edit as the current length minus the replaced span plus
        // the inserted text. For example, pasting "45" into "123" gives 3 - 0 + 2 = 5, so the
        // whole insertion is rejected rather than cut short.
        filters[0] = InputFilter { source, start, end, dest, dstart, dend ->
            if ((end - start) + dest.length - (dend - dstart) > MAX_LENGTH) {
                ""
            } else source
        }
        et_code?.filters = filters
    }

    private fun loadView() {
        // The safe cast leaves imm null if the service is not an InputMethodManager, and
        // showSoftInput then does nothing.
        imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = LayoutInflater.from(getContext()).inflate(R.layout.view_number_input, this)
        initView(view)
        // initEvent runs after initView because it needs et_code to be assigned.
        initEvent()
    }

    //显示静文框的文字颜色
    private fun showCode() {
        // Slots beyond the current length become empty, so deleting a character clears its box.
        val code1 = if (codes.size >= 1) "" + codes[0] else ""
        val code2 = if (codes.size >= 2) "" + codes[1] else ""
        val code3 = if (codes.size >= 3) "" + codes[2] else ""
        val code4 = if (codes.size >= 4) "" + codes[3] else ""
        tv_code1!!.text = code1
        tv_code2!!.text = code2
        tv_code3!!.text = code3
        tv_code4!!.text = code4
        setColor()
        callBack()
    }

    /**
     * 获取输入框输入值
     */
    val phoneCode : String?
        get() {
            val sb = StringBuilder()
            for (c in codes) {
                sb.append(c)
            }
            return sb.toString()
        }

    /**
     * Clears every box, then selects the box at index codes.size; at full length no box stays
     * selected.
     */
    fun setColor() {
        tv_code1!!.isSelected = false
        tv_code2!!.isSelected = false
        tv_code3!!.isSelected = false
        tv_code4!!.isSelected = false
        if (codes.size == 0) {
            tv_code1!!.isSelected = true
        }
        if (codes.size == 1) {
            tv_code2!!.isSelected = true
        }
        if (codes.size == 2) {
            tv_code3!!.isSelected = true
        }
        if (codes.size == 3) {
            tv_code4!!.isSelected = true
        }
    }


    /**
     * 设置输入完成回调
     */
    fun setOnInputListener(onInputListener: OnInputListener?) {
        this.onInputListener = onInputListener
    }

    fun showEmptyCode() {
        tv_code1!!.text = ""
        tv_code2!!.text = ""
        tv_code3!!.text = ""
        tv_code4!!.text = ""
        // Setting the text fires the watcher, which resets codes and calls onInput on the
        // listener.
        et_code!!.setText("")
    }

    fun showSoftInput() {
        if (imm != null && null != et_code) {
            val editText = et_code
            // Waits 1500 ms on the EditText's message queue before asking for the keyboard.
            editText!!.postDelayed({ imm!!.showSoftInput(editText, 0) }, 1500)
        }
    }

    fun startInput() {
        // Also refreshes the box highlight, since the keyboard call does not change codes.
        KeyboardUtils.showSoftInput(context, et_code)
        setColor()
    }

}
