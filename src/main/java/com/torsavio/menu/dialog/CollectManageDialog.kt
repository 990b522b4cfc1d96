/*
 * A bottom dialog offering edit, manage, delete and cancel actions for a favourites collection.
 * initShow records the collection type and shows the dialog. initContentView then wires the four
 * actions and hides edit and delete for the DEFAULT and DEVICE types. Every action passes the
 * dialog itself to the OnManageClickListener set with setClickListener. Manage, delete and cancel
 * dismiss the dialog before calling back, while edit leaves it open.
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
import com.torsavio.menu.data.CookBookFavouriteEnum

/**
 * @desc 收藏夹管理对话
 */
class CollectManageDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mEdit: LinearLayoutCompat
    private lateinit var mManage: LinearLayoutCompat
    private lateinit var mDelete: TextView
    private lateinit var mCancel: TextView
    /**
     * Read only in initContentView, so initShow must set it before the content view is built. It
     * defaults to DEFAULT, which hides edit and delete.
     */
    private var type: CookBookFavouriteEnum = CookBookFavouriteEnum.DEFAULT
    /**
     * Optional. When it is unset, manage, delete and cancel still dismiss the dialog but notify
     * nobody, and edit does nothing.
     */
    private var onClickListener: OnManageClickListener? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_collect_manage

    override fun initContentView(view: View?) {
        mEdit = findViewById(R.id.layout_edit)
        mManage = findViewById(R.id.layout_manage)
        mDelete = findViewById(R.id.tv_delete)
        mCancel = findViewById(R.id.tv_cancel)
        // Edit does not dismiss the dialog. The listener receives the dialog and can dismiss it
        // itself.
        mEdit.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onClickListener?.onEdit(this@CollectManageDialog)
            }
        })
        mManage.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Dismiss is requested before the callback runs, so the listener is notified after
                // the dialog has started closing.
                dismiss()
                onClickListener?.onManage(this@CollectManageDialog)
            }
        })
        mDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                onClickListener?.onDelete(this@CollectManageDialog)
            }
        })
        mCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                onClickListener?.onCancel(this@CollectManageDialog)
            }
        })

        // Edit and delete are first reset to visible, then hidden according to type. The manage
        // row is never hidden, and any other type shows all four actions.
        mEdit.visibility = View.VISIBLE
        mDelete.visibility = View.VISIBLE
        mDelete.visibility = View.VISIBLE
        when (type) {
            CookBookFavouriteEnum.DEFAULT -> {
                mEdit.visibility = View.GONE
                mDelete.visibility = View.GONE
            }
            CookBookFavouriteEnum.DEVICE -> {
                mDelete.visibility = View.GONE
                mEdit.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    fun initShow(activity: FragmentActivity, type: CookBookFavouriteEnum) {
        this.type = type

        // type is assigned before commitShow so that initContentView reads the new value.
        commitShow(activity)
    }

    fun setClickListener(listener: OnManageClickListener) {
        this.onClickListener = listener
    }

    interface OnManageClickListener {
        fun onEdit(dialog: CollectManageDialog)
        fun onManage(dialog: CollectManageDialog)
        fun onDelete(dialog: CollectManageDialog)
        fun onCancel(dialog: CollectManageDialog)
    }

    /**
     * Returns WRAP_CONTENT in place of the base value.
     */
    override fun g(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun h(): Boolean {
        return false
    }
}
