/*
 * Shows a bottom sheet of actions for one uploaded menu item: modify or share, plus delete and
 * cancel. Callers attach the listener, item and list position with setClickListener, then call
 * initShow to choose between modify and share and to display the sheet. Each button closes the
 * sheet and then passes the dialog itself to the matching listener callback.
 */
package com.torsavio.menu.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookModifyManageEnum
import com.torsavio.menu.data.UserUploadedMenuItemEntity

class ModifyManageDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mModify: LinearLayoutCompat
    private lateinit var mShare: LinearLayoutCompat
    private lateinit var mDelete: TextView
    private lateinit var mCancel: TextView

    /**
     * Defaults to MODIFY, so the modify row shows unless initShow stored another type.
     */
    private var type: CookBookModifyManageEnum = CookBookModifyManageEnum.MODIFY
    private var onClickListener: OnManageClickListener? = null

    /**
     * Listeners can read these, but only setClickListener writes them; until it is called they
     * stay 0 and null.
     */
    var currentPosition: Int = 0
        private set
    var currentItem: UserUploadedMenuItemEntity? = null
        private set

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        // Height follows the content, since one of the two rows is always hidden.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_modify_manage
    }

    override fun initContentView(view: View?) {
        mModify = findViewById(R.id.layout_modify)
        mShare = findViewById(R.id.layout_share)
        mDelete = findViewById(R.id.tv_delete)
        mCancel = findViewById(R.id.tv_cancel)

        mModify.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The sheet is dismissed before the listener runs; with no listener attached, a
                // click only closes it.
                dismiss()
                onClickListener?.let { it.onModify(this@ModifyManageDialog) }
            }
        })
        mShare.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                onClickListener?.let { it.onShare(this@ModifyManageDialog) }
            }
        })
        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                onClickListener?.let { it.onDelete(this@ModifyManageDialog) }
            }
        })
        mCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                onClickListener?.let { it.onCancel(this@ModifyManageDialog) }
            }
        })

        // Only one of modify and share is visible; any other enum value leaves both rows as the
        // layout defines them.
        when (type) {
            CookBookModifyManageEnum.SHARE -> {
                mModify.visibility = View.GONE
                mShare.visibility = View.VISIBLE
            }
            CookBookModifyManageEnum.MODIFY -> {
                mModify.visibility = View.VISIBLE
                mShare.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    fun initShow(activity: FragmentActivity, type: CookBookModifyManageEnum) {
        // initContentView reads type, so it is stored before commitShow hands over to the base
        // class.
        this.type = type
        commitShow(activity)
    }

    fun setClickListener(listener: OnManageClickListener, item: UserUploadedMenuItemEntity, currentPosition: Int) {
        this.onClickListener = listener
        this.currentItem = item
        this.currentPosition = currentPosition
    }

    override fun isCancelOutside(): Boolean {
        // Overrides the base class's outside-cancel flag with false.
        return false
    }

    /**
     * Each callback receives the dismissed dialog, so the chosen item and position are read from
     * its currentItem and currentPosition.
     */
    interface OnManageClickListener {
        fun onModify(modifyManageDialog: ModifyManageDialog)

        fun onShare(modifyManageDialog: ModifyManageDialog)

        fun onDelete(modifyManageDialog: ModifyManageDialog)

        fun onCancel(modifyManageDialog: ModifyManageDialog)
    }
}
