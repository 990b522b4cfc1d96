/*
 * Screen where the user types an equipment code. Spaces are stripped as text is entered, and
 * tapping submit passes the text to WriteEquipmentCodePresenter. The presenter, built by
 * createPresenter with this fragment as its view, calls back showErrorEquipmentCode or
 * showBindError to show a dialog.
 */
package com.torsavio.component_mine.ui.addequipment

import android.content.DialogInterface
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.torsavio.component_mine.R

class WriteEquipmentCodeFrg : BizViewExtraFragment<WriteEquipmentCodePresenter>(), WriteEquipmentCodeContract.View {

    private lateinit var mImageView: ImageView
    lateinit var mInputEt: EditText
    private lateinit var mAddBtn: Button

    override fun getContentLayoutId() = R.layout.fragment_write_equipmentcode

    override fun initContentView(view: View?) {
        super.initContentView(view)

        viewExtras.titleBar.hideDefaultTitleBar()

        mAddBtn = findViewById(R.id.btn_submit)
        mInputEt = findViewById(R.id.et_input_code)
        mImageView = findViewById(R.id.iv_equipcode)

        // Keeps an 813:453 width-to-height ratio over the screen width less 104dp. With a 1080 px
        // display and 104dp as 312 px, the height is 768*453/813, about 427 px.
        val height = (PhoneUtils.displayWidth(context) - DensityUtil.dip2px(104f)) * 453 / 813
        mImageView.layoutParams.height = height

        //过滤空格
        val spaceFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val chunk = source.subSequence(start, end).toString()
            // Returning null keeps the chunk as typed; otherwise the stripped text is inserted, so
            // pasting "a b c" yields "abc".
            if (chunk.contains(" ")) chunk.replace(" ", "")
            else null
        }

        // This replaces any filters already on the field. Spaces are removed from every inserted
        // chunk, including styled or pasted text.
        mInputEt.filters = arrayOf(spaceFilter)

        mAddBtn.setOnClickListener {
            // There is no empty check here; the presenter rejects an empty code.
            presenter.checkEquipmentCode(mInputEt.text.toString())
        }

    }

    override fun createPresenter(): WriteEquipmentCodePresenter {
        return WriteEquipmentCodePresenter(this)
    }

    /**
     * Both dialogs have one button that only dismisses them, so the user stays on this screen to
     * edit the code.
     */
    override fun showBindError(title: String, msg: String) {
        HxrDialog.Builder(context).setTitle(title).setContent(msg).setLeftTxet("知道了")
                .setLeftClick(DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                }).show()
    }

    override fun showErrorEquipmentCode(title: String, msg: String) {
        HxrDialog.Builder(context).setTitle(title).setContent(msg).setLeftTxet("知道了")
                .setLeftClick(DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                }).show()
    }

}
