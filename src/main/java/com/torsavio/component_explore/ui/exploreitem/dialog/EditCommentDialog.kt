/*
 * A bottom dialog with a text field and a send button that passes the typed text to a listener
 * given through show. The keyboard is opened once the content view is set up. Each send clears the
 * field and hides the keyboard, whether or not a listener is set.
 */
package com.torsavio.component_explore.ui.exploreitem.dialog

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.renlano.huofen.util.KeyboardUtils

class EditCommentDialog : BottomDialog<ViewPresenter<BaseView, BaseModel?>>() {
    private var listener: OnInputListener? = null
    private lateinit  var  mSubmitBt: AppCompatButton
    private lateinit var mSubmitEt: EditText
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel?> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_edit_comment_view
    }

    override fun initContentView(view: View?) {
        mSubmitBt=findViewById(R.id.bt_issue)
        mSubmitEt=findViewById(R.id.et_comment)
        // The text is read before the field is cleared, so the listener receives what was typed.
        mSubmitBt.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                if(listener!=null){
                    listener?.submit(mSubmitEt.text.toString())
                }
                mSubmitEt.setText("")
                KeyboardUtils.hideSoftInput(getActivity())
            }
        })
        KeyboardUtils.showSoftInput(getActivity(), mSubmitEt)
    }

    /**
     * The listener is stored before commitShow, so a click after the dialog appears can already
     * reach it.
     */
    fun show(activity: FragmentActivity, hint: String, listener: OnInputListener) {
        this.listener = listener
        commitShow(activity)
    }

    interface OnInputListener {
        fun submit(content: String)
    }
}
