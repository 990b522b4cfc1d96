/*
 * Editable row for one member's name and birthday inside a swipe layout, reporting every change
 * through OnClickListener. setListener supplies the device index and callbacks, and setData fills
 * the row. After that, the text watcher saves each user edit through updateName when a record
 * exists, or createName when it does not. The isInit and isDelete flags let the watcher skip text
 * changes made by code. Tapping the birthday asks the listener for a date dialog, and the delete
 * action clears the row, closes the swipe layout and reports onDelete.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserBirthdayDTO
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserUpdateBirthdayDTO
import com.aliyun.iot.ilop.view.SwipeLayout
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class BirthdayManageView : LinearLayout {
    /**
     * lateinit: setListener must run before any tap, user edit or saveName, or access throws.
     */
    private lateinit var mListener: OnClickListener
    private lateinit var mSwipeLayout: SwipeLayout
    private lateinit var mEditLayout: LinearLayout
    private lateinit var mNameEt: EditText
    private lateinit var mBirthdayTv: TextView
    private lateinit var mDeleteTv: TextView
    /**
     * The row's record; null means no record yet, so saves go through createName.
     */
    private var mData: UserBirthdayDTO? = null
    /**
     * Passed to showDateDialog and into the create DTO.
     */
    private var mDeviceIndex = 0
    /**
     * isInit is true while setData fills the field or the watcher cuts it to 10 characters, so that
     * text is not saved back.
     */
    private var isInit = false
    /**
     * Set by the delete action so the watcher call caused by clearing the field does not save an
     * empty name; the watcher resets it.
     */
    private var isDelete = false

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_item_birthday_manage, this)
        mSwipeLayout = findViewById(R.id.swipe_layout)
        mEditLayout = findViewById(R.id.edit_layout)
        mNameEt = findViewById(R.id.name_et)
        mBirthdayTv = findViewById(R.id.birthday_tv)
        mDeleteTv = findViewById(R.id.delete_tv)
        // Passes the current record, possibly null, with the device index; the shown date changes
        // only through setBirthdayView.
        mBirthdayTv.setOnClickListener {
            mListener.showDateDialog(mData, mDeviceIndex)
        }
        // isDelete must be set before setText so the watcher skips saving the empty name; mData is
        // kept and passed to onDelete.
        mDeleteTv.setOnClickListener {
            isDelete = true
            mNameEt.setText("")
            setBirthdayView("")
            mSwipeLayout.close()
            mListener.onDelete(mData)
        }
        // Runs inside every setText as well as on typing. For a user typing an 11th character,
        // wasInit is false, and isInit is set so the nested call from setText(newName) does not
        // save. That nested call clears isInit, and then the outer call saves the 10-character
        // name once and shows the limit toast.
        mNameEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val nameStr = mNameEt.text.toString()
                if(nameStr.length>10){
                    val newName = nameStr.substring(0, 10)
                    val wasInit = isInit
                    isInit = true
                    mNameEt.setText(newName)
                    mNameEt.setSelection(newName.length)
                    if (!wasInit) saveName(newName)
                    ToastHelper.toast("最多输入10个字")
                }else{
                    mNameEt.setSelection(mNameEt.text.length)
                    if (!isInit && !isDelete) saveName(nameStr)
                    isDelete = false
                }
                // Cleared at the end of every call, so only the one change right after setData or
                // a truncation is skipped.
                isInit = false
            }
        })
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_item_birthday_manage, this)
        mSwipeLayout = findViewById(R.id.swipe_layout)
        mEditLayout = findViewById(R.id.edit_layout)
        mNameEt = findViewById(R.id.name_et)
        mBirthdayTv = findViewById(R.id.birthday_tv)
        mDeleteTv = findViewById(R.id.delete_tv)
        mBirthdayTv.setOnClickListener {
            mListener.showDateDialog(mData, mDeviceIndex)
        }
        mDeleteTv.setOnClickListener {
            isDelete = true
            mNameEt.setText("")
            setBirthdayView("")
            mSwipeLayout.close()
            mListener.onDelete(mData)
        }
        mNameEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val nameStr = mNameEt.text.toString()
                if(nameStr.length>10){
                    val newName = nameStr.substring(0, 10)
                    val wasInit = isInit
                    isInit = true
                    mNameEt.setText(newName)
                    mNameEt.setSelection(newName.length)
                    if (!wasInit) saveName(newName)
                    ToastHelper.toast("最多输入10个字")
                }else{
                    mNameEt.setSelection(mNameEt.text.length)
                    if (!isInit && !isDelete) saveName(nameStr)
                    isDelete = false
                }
                isInit = false
            }
        })
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_item_birthday_manage, this)
        mSwipeLayout = findViewById(R.id.swipe_layout)
        mEditLayout = findViewById(R.id.edit_layout)
        mNameEt = findViewById(R.id.name_et)
        mBirthdayTv = findViewById(R.id.birthday_tv)
        mDeleteTv = findViewById(R.id.delete_tv)
        mBirthdayTv.setOnClickListener {
            mListener.showDateDialog(mData, mDeviceIndex)
        }
        mDeleteTv.setOnClickListener {
            isDelete = true
            mNameEt.setText("")
            setBirthdayView("")
            mSwipeLayout.close()
            mListener.onDelete(mData)
        }
        mNameEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val nameStr = mNameEt.text.toString()
                if(nameStr.length>10){
                    val newName = nameStr.substring(0, 10)
                    val wasInit = isInit
                    isInit = true
                    mNameEt.setText(newName)
                    mNameEt.setSelection(newName.length)
                    if (!wasInit) saveName(newName)
                    ToastHelper.toast("最多输入10个字")
                }else{
                    mNameEt.setSelection(mNameEt.text.length)
                    if (!isInit && !isDelete) saveName(nameStr)
                    isDelete = false
                }
                isInit = false
            }
        })
    }

    fun setListener(index: Int, listener: OnClickListener) {
        mDeviceIndex = index
        mListener = listener
    }

    /**
     * isInit is set before setText so the watcher call that follows does not save the loaded name
     * back; a stored name over 10 characters is cut without a save.
     */
    fun setData(data: UserBirthdayDTO?) {
        mData = data
        isInit = true
        mNameEt.setText(mData?.name ?: "")
        setBirthdayView(mData?.birthday ?: "")
    }

    /**
     * 保存成员名称
     */
    fun saveName(nameStr: String) {
        // With a record, its name is changed in place and handed to updateName. Without one, a new
        // DTO is built from the user id and device index and sent to createName, and mData stays
        // null.
        if (mData != null) {
            mData?.name = nameStr
            mListener.updateName(mData!!)
        } else {
            val userId = Integer.valueOf(UserLocalDataUtil.getUserId())
            mListener.createName(UserUpdateBirthdayDTO("", nameStr, userId, mDeviceIndex))
        }
    }

    /**
     * Empty text shows the grey placeholder; any other text is shown as is in black.
     */
    fun setBirthdayView(dateStr: String) {
        if (dateStr == "" || dateStr.isNullOrEmpty()) {
            mBirthdayTv.text = "请选择生日"
            mBirthdayTv.setTextColor(resources.getColor(R.color.color_b2b2b2))
        } else {
            mBirthdayTv.text = dateStr
            mBirthdayTv.setTextColor(resources.getColor(R.color.color_black))
        }
    }

    /**
     * Callbacks the host supplies through setListener; this view calls them but stores nothing
     * itself.
     */
    interface OnClickListener {

        fun showDateDialog(data: UserBirthdayDTO?, deviceIndex: Int)
        fun createName(createDTO: UserUpdateBirthdayDTO)
        fun updateName(data: UserBirthdayDTO)
        fun onDelete(data: UserBirthdayDTO?)
    }
}
