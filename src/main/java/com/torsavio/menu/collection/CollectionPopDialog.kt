/*
 * A bottom dialog that lets the user pick which bookmark collections an item belongs to, or type a
 * name for a new collection. One of two show methods stores the caller's data and calls
 * commitShow. initContentView then binds the views and calls changeDialogMode with the stored
 * flag. Choose mode asks the presenter for the bookmark list and feeds it through setData into the
 * adapter. On confirm, the adapter's selections are compared with the presenter's old lists to
 * choose a presenter subscribe call. presenter.isShowMore, set on confirm, decides whether
 * onDismiss posts an OnCloseEvent.
 */
package com.torsavio.menu.collection

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp
import com.tortelin.mylibrary.dev.netprop.CollectionItem
import com.tortelin.mylibrary.dev.netprop.DeviceBookmarkProp
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.R
import com.torsavio.menu.adapter.CheckedListAdapter
import com.torsavio.menu.event.OnCloseEvent
import com.torsavio.menu.utils.BusinessUtils
import com.torsavio.menu.utils.CheckUtils
import com.torsavio.menu.utils.CommonUtils
import com.renlano.huofen.util.KeyboardUtils

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

/**
 * @description 收藏弹窗
 */
class CollectionPopDialog : BottomDialog<CollectionPopPresenter>(), CollectionPopContract.View {
    /**
     * Set only by showDialog or showAddFileDialog, which must run before the content view is
     * built, because initContentView uses it for the divider and the adapter.
     */
    private lateinit var mContext: FragmentActivity


    private var mAdd_new_collection_rl: ConstraintLayout? = null
    private var mAddCollectionTV: TextView? = null
    private var mInput_message_et: EditText? = null
    private var mEnsure_tv: TextView? = null
    private var mCancel_tv: TextView? = null
    private var mCollectionRV: RecyclerView? = null
    private var mCheckedListAdapter: CheckedListAdapter? = null
    private var oldCollectionSize = 0
    /**
     * Set by both show methods and passed to every presenter call, so results reach the caller
     * through it.
     */
    private lateinit var callback: CollectionCallback
    private var menuId = 0
    /**
     * macList, machashmap and deviceType are set only by showDialog and read only in choose mode,
     * when the bookmark list is loaded.
     */
    private lateinit var macList:Array<String>
    private lateinit var machashmap: HashMap<Any, Any>
    private var parentId:IntArray? = null
    /**
     * Rebuilt on each confirm from the selected app and device bookmark names.
     */
    var checkFileNameList = arrayListOf<String>()
    private var userId = ""
    private var mTv_count: TextView? = null
    private lateinit var deviceType:String
    /**
     * Read by initContentView to pick the starting mode; true shows the name input, false shows
     * the list.
     */
    private var isAddNewCollection = false
    private var mSave_addfile_tv: TextView? = null
    private var mChoose_collection_rl: RelativeLayout? = null

    /**
     * true shows the new-collection input with focus and keyboard; false shows the collection
     * list.
     */
    private fun setState(isEditCollectionName: Boolean) {
        if (isEditCollectionName) {
            mInput_message_et?.requestFocus()
            // The keyboard is shown 200 ms later on a timer thread, and the task cancels its Timer
            // after the single run.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    // The delayed task may run after the dialog is gone, so it checks isDetached
                    // and context before using the keyboard.
                    if (!this@CollectionPopDialog.isDetached && context != null) {
                        val isSoftInputVisible = KeyboardUtils.isSoftInputVisible(
                                context as Activity
                        )
                        if (!isSoftInputVisible) {
                            KeyboardUtils.showSoftInput(context, mInput_message_et)
                        }
                    }
                }
            }, 200)
            mInput_message_et?.addTextChangedListener(object : CustomTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    // Shows the typed length against 10, e.g. four characters give "4/10".
                    UIUtils.setText(mTv_count, "${mInput_message_et?.length()}/10")
                }
            })
            // Clearing the text after the watcher is attached resets the counter to "0/10".
            mInput_message_et!!.setText("")
            mChoose_collection_rl!!.visibility = View.GONE
            mAdd_new_collection_rl!!.visibility = View.VISIBLE
        } else {
            mChoose_collection_rl!!.visibility = View.VISIBLE
            mAdd_new_collection_rl!!.visibility = View.GONE
        }

    }
    /**
     * In choose mode the list is fetched again; on success showModifyDialog fills the adapter, and
     * on failure the list is left as it was.
     */
    fun changeDialogMode(isAddNewCollection: Boolean){
        this.isAddNewCollection = isAddNewCollection

        if (!isAddNewCollection) {
            setState(false)
            this.presenter.findbookmarklist(userId, menuId,macList,machashmap,deviceType,object : CollectionModifyCallback{
                override fun onFailed() {
                }
                override fun onSuccess(collectionItems:ArrayList<CollectionItem<Any>>){
                    showModifyDialog(collectionItems)
                }
            })
        }else{
            setState(true)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_collection
    }

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Intended to create a line separator
     */
    fun getRecyclerViewDivider(@DrawableRes resId: Int): RecyclerView.ItemDecoration? {
        // Builds a vertical divider whose drawable comes from the given resource id.
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        val drawable = mContext.getResources().getDrawable(resId)
        divider.setDrawable(drawable)
        return divider
    }

    /**
     * Lets the presenter close the dialog through the contract.
     */
    override fun hidePopDialog() {
        this.dismiss()
    }

    override fun initContentView(contentView: View?) {
        if (contentView != null) {
            mChoose_collection_rl = contentView.findViewById<View>(R.id.choose_collection_rl) as RelativeLayout
            mAdd_new_collection_rl = contentView.findViewById<View>(R.id.add_new_collection_cl) as ConstraintLayout
            mAddCollectionTV = contentView.findViewById<View>(R.id.add_collection1_tv) as TextView
            mInput_message_et = contentView.findViewById<View>(R.id.et_input_message) as EditText
            mTv_count = contentView.findViewById<View>(R.id.tv_count) as TextView
            mEnsure_tv = contentView.findViewById<View>(R.id.ensure_tv) as TextView
            mEnsure_tv?.setOnClickListener {
                // Fast repeated taps are ignored, so one confirm runs at most one presenter
                // request.
                if (!CommonUtils.isFastClick()) {
                    // Runs before checkIfDeviceBookmarkChanged, and both compare against the
                    // adapter's lists.
                    presenter?.getChangedDevBookmarkProps(mCheckedListAdapter?.getOldDeviceBookmarkProps())
                    val changedAppBookmarkProps = presenter!!
                        .checkIfAppBookmarkChanged(mCheckedListAdapter?.getOldAppBookmarkProps())
                    val changedDevBookmarkProps = presenter!!.checkIfDeviceBookmarkChanged()

                    checkFileNameList = arrayListOf<String>()

                    checkFileNameList.addAll(BusinessUtils.getSelectedAppBookmarkNames(mCheckedListAdapter?.getOldAppBookmarkProps()))
                    checkFileNameList.addAll( BusinessUtils.getSelectedDevBookmarkNames(mCheckedListAdapter?.getOldDeviceBookmarkProps()))

                    // Any selected name sets isShowMore, which stops onDismiss from posting
                    // OnCloseEvent.
                    presenter.isShowMore = checkFileNameList.size != 0

                    // Picks one of four paths. With no change the names go straight to the
                    // callback and no presenter request is made. If only app bookmarks changed,
                    // subscribeAppOnly gets the selected parent ids. If only device ones changed,
                    // subscribeDevOnly runs. If both changed, subscribeBothAppAndDev runs.
                    if(!changedAppBookmarkProps && !changedDevBookmarkProps){
                        callback.modifyResultCallback(checkFileNameList)
                    }else if (changedAppBookmarkProps && !changedDevBookmarkProps) {
                        val selectedParentIds =
                            BusinessUtils.getSelectedAppBookmarkParentIds(mCheckedListAdapter!!.getOldAppBookmarkProps())

                        presenter.subscribeAppOnly(userId, menuId, selectedParentIds,checkFileNameList,callback)

                    } else if (!changedAppBookmarkProps && changedDevBookmarkProps) {
                        presenter.subscribeDevOnly(userId, menuId,checkFileNameList,callback)
                    } else if(changedAppBookmarkProps && changedDevBookmarkProps) {
                        val selectedParentIds =
                            BusinessUtils.getSelectedAppBookmarkParentIds(mCheckedListAdapter!!.getOldAppBookmarkProps())

                        presenter.subscribeBothAppAndDev(userId,menuId, selectedParentIds,checkFileNameList,callback)
                    }
                }
            }
            mCancel_tv = contentView.findViewById<View>(R.id.cancel_tv) as TextView
            mCancel_tv?.setOnClickListener {
                dismiss()
            }
            mSave_addfile_tv = contentView.findViewById<View>(R.id.save_addfile_tv) as TextView
            mSave_addfile_tv?.setOnClickListener {
                if (!CommonUtils.isFastClick()) {
                    // Text that fails CheckUtils.checkIfTextValid does nothing. The user id comes
                    // from UserLocalDataUtil, because add mode never sets the userId field.
                    if (CheckUtils.checkIfTextValid(mInput_message_et!!.text.toString())) {
                        presenter.addBookMark(
                                UserLocalDataUtil.getUserId(),
                                mInput_message_et!!.text.toString(),callback
                        )
                    }
                }
            }
            mCollectionRV = contentView.findViewById<View>(R.id.collection_rv) as RecyclerView
            mCollectionRV?.setLayoutManager(LinearLayoutManager(context))
            mCollectionRV?.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider2)!!)
            // Starts empty; setData fills it when the bookmark list arrives.
            mCheckedListAdapter = CheckedListAdapter(ArrayList(), mContext)
            mCollectionRV?.setAdapter(mCheckedListAdapter)
            mAddCollectionTV?.setOnClickListener { setState(true) }
            // Runs last, after every view field is bound, because both modes touch those views.
            changeDialogMode(isAddNewCollection)
        }

    }

    override fun createPresenter(): CollectionPopPresenter {
        return CollectionPopPresenter(this)
    }

    /**
     * Hides the soft keyboard and, unless bookmarks were selected, posts an OnCloseEvent
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Clears focus and toggles the keyboard off only if it is visible, so that a hidden
        // keyboard is not opened.
        if (KeyboardUtils.isSoftInputVisible(context as Activity)) {
            mInput_message_et?.clearFocus()
            KeyboardUtils.toggleSoftInput(context as Activity)
        }
        if (!presenter.isShowMore) {
            EventBus.getDefault().post(OnCloseEvent())
        }
        // Called after the event decision, so isShowMore is read before the dialog's own teardown.
        super.onDismiss(dialog)
    }

    /**
     * Saves ids and the raw list on the presenter, then rebuilds the list in display order.
     * Non-deletable app bookmarks come first, then device bookmarks, then deletable app bookmarks.
     * Example: fixed app A, deletable app B and device D become A, D, B.
     */
    fun setData(
            userId: String,menuId: Int,
            oldBookmarkProps: ArrayList<CollectionItem<Any>>
    ){
        this.userId = userId
        this.menuId = menuId
        oldCollectionSize = oldBookmarkProps.size

        presenter.oldBookmarkProps = oldBookmarkProps
        presenter.oldAppBookmarkProps = BusinessUtils.getAppBookmarkPropList(oldBookmarkProps)
        presenter.oldDeviceBookmarkProps = BusinessUtils.getDevBookmarkPropList(oldBookmarkProps)

        var sortedBookmarkProps = ArrayList<CollectionItem<*>>()
        AppBookmarkProp()
        DeviceBookmarkProp()

        // non-deletable app bookmarks first, then device bookmarks, then deletable app bookmarks
        for(prop in presenter.oldAppBookmarkProps){
            if(!prop.getDeletable()){
                var item = CollectionItem<Any>()
                // Type 1 marks an app bookmark; device entries below get type 0.
                item.setType(1)
                item.setData(prop)
                sortedBookmarkProps.add(item)

            }
        }

        for(prop in presenter.oldDeviceBookmarkProps){
            var item = CollectionItem<Any>()
            item.setType(0)
            item.setData(prop)
            sortedBookmarkProps.add(item)
        }

        for(prop in presenter.oldAppBookmarkProps){
            if(prop.getDeletable()){
                var item = CollectionItem<Any>()
                item.setType(1)
                item.setData(prop)
                sortedBookmarkProps.add(item)

            }
        }

        // The presenter's lists are rebuilt from the sorted list, so they follow the order the
        // adapter shows.
        presenter.oldBookmarkProps = sortedBookmarkProps
        presenter.oldAppBookmarkProps = BusinessUtils.getAppBookmarkPropList(sortedBookmarkProps)
        presenter.oldDeviceBookmarkProps = BusinessUtils.getDevBookmarkPropList(sortedBookmarkProps)

        mCheckedListAdapter?.setData(sortedBookmarkProps)
    }

    /**
     * Reuses the stored userId and menuId, and switches to the list view after the adapter is
     * filled.
     */
    fun showModifyDialog(collectionItems: ArrayList<CollectionItem<Any>>) {
        setData(userId,menuId,collectionItems)
        setState(false)
    }

    /**
     * Opens in choose mode and stores everything that mode's bookmark request and confirm path
     * read.
     */
    fun showDialog(
            activity: FragmentActivity,
            userId: String,
            menuId: Int,
            macList: Array<String>,
            hashmap: HashMap<Any,Any>,
            deviceType:String,
            callback: CollectionCallback
    ) {
        this.mContext = activity
        this.userId = userId
        this.menuId = menuId
        this.macList = macList
        this.machashmap = hashmap
        this.deviceType = deviceType
        this.callback = callback
        this.isAddNewCollection = false
        this.commitShow(activity)
    }


    /**
     * Opens in add mode and sets only context and callback, since that mode does not read the
     * device fields.
     */
    fun showAddFileDialog(
            activity: FragmentActivity,
            callback: CollectionCallback
    ) {
        this.mContext = activity
        this.callback = callback
        this.isAddNewCollection = true
        this.commitShow(activity)
    }

    /**
     * Touching outside the dialog does not close it.
     */
    override fun isCancelOutside(): Boolean {
        return false
    }
}
