/*
 * Null-tolerant EditText helpers for focusing with the soft keyboard and toggling password
 * visibility.
 */
@file:JvmName("EditTextKt")

package com.mimemex.baselib.extend

import android.content.Context
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 输入框获取焦点
 */
fun EditText?.autoShowSoftInput() {
    if (this == null)
        return
    // Focusability is enabled first so requestFocus can succeed before the keyboard is shown.
    this.isFocusable = true
    this.isFocusableInTouchMode = true
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
        this, 0
    )
}

/**
 * 设置输入框的显示和隐藏
 */
fun EditText?.keepPasswordInputStyle(isChecked: Boolean) {
    if (this == null)
        return
    // The typeface is saved because changing inputType can reset it; it is reapplied below.
    val typeface = typeface
    if (isChecked) {
        inputType =
            //可见密码类型
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
    } else {
        inputType =
            //文本和数字密码类型
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
    }
    //设置字体
    setTypeface(typeface)
    //设置光标位置
    setSelection(this.length())
}
