/*
 * Edits the name of a voiceprint and reports either a save with the checked name or a delete to a
 * listener. The caller sets onItemClickListener and, if wanted, isNameDuplicated, and then calls
 * showDialog. showDialog stores the current name before commitShow so that initContentView can
 * fill the field with it. On save, the trimmed text must pass the length check and then the
 * duplicate check. Both buttons dismiss the dialog before they call the listener.
 */
package com.tortelin.zalbezo.aivoice.voice

import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 修改备注 dialog
 */
class VoiceprintNameDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    interface OnItemClickListener {
        /**
         * 保存回调
         *
         * @param name 声纹名称
         */
        fun onSave(name: String)

        /**
         * 删除回调
         */
        fun onDelete()
    }

    /**
     * Set only by showDialog. It stays empty if the dialog is shown some other way.
     */
    private var mName: String = ""

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Optional. When it is null the duplicate check passes, because null == true is false.
     */
    var isNameDuplicated: ((String) -> Boolean)? = null


    /**
     * Bound in initContentView, so the save click can only read it after the content view exists.
     */
    private lateinit var mEtName: EditText

    companion object {
        /**
         * The bounds are inclusive and apply to the trimmed text.
         */
        private const val NAME_MIN_LENGTH = 1
        private const val NAME_MAX_LENGTH = 16
    }

    /**
     * Does nothing once the fragment has no context, so a late call after detaching cannot crash.
     */
    private fun toast(@StringRes resource: Int) {
        val context = context ?: return
        Toast.makeText(context, resource, Toast.LENGTH_SHORT).show()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_voiceprint_name

    override fun initContentView(view: View?) {
        mEtName = findViewById(R.id.et_voiceprint_name)
        UIUtils.setText(mEtName, mName)

        findViewById<AppCompatTextView>(R.id.tv_delete).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                dismiss()
                onItemClickListener?.onDelete()
            }
        })
        findViewById<AppCompatTextView>(R.id.tv_save).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                val etName = mEtName.text.toString().trim()
                // Example: "   " trims to length 0 and a 17-character name is over 16, so both
                // show the limit toast and keep the dialog open.
                if (etName.length !in NAME_MIN_LENGTH..NAME_MAX_LENGTH) {
                    toast(R.string.voice_voiceprint_name_limit)
                    return
                }
                if (isNameDuplicated?.invoke(etName) == true) {
                    toast(R.string.voice_voiceprint_name_repeat)
                    return
                }
                // The listener gets the trimmed text, not the raw input.
                dismiss()
                onItemClickListener?.onSave(etName)
            }
        })
    }

    /**
     * The name must be stored before commitShow, because initContentView reads it when it fills
     * the field.
     */
    fun showDialog(activity: FragmentActivity, name: String) {
        this.mName = name
        commitShow(activity)
    }
}
