/*
 * Tracks the latest collect pop dialog and toast dialog in companion fields and switches between
 * them: showing either one hides the other first. showPopDialog wires the pop dialog's callback. A
 * collect result shows its hint and closes the dialog, a folder-creation result switches the
 * dialog mode, and a modify result either cancels the collection or moves on to the toast dialog.
 * showToastDialog restarts a shared 5000 ms timer whose finish hides the toast dialog.
 */
package com.torsavio.menu.collection

import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper

class CollectionManager {
    companion object  {
        /**
         * Replaced with a new instance each time a dialog of that kind is shown, so the hide
         * methods act only on the most recent one.
         */
        var mCollectionPopDialog: CollectionPopDialog? = null
        var mCollectionToastDialog:CollectionToastDialog? = null

        /**
         * Shared by every showToastDialog call, so only the latest toast dialog's timer can fire.
         */
        private var mCountDownTimer: CountDownTimer? = null

        /**
         * Hides the toast dialog once 5000 ms have passed; the 500 ms ticks do nothing. Each call
         * cancels the previous timer and starts a new one.
         */
        fun countTime() {
            mCountDownTimer?.cancel()
            mCountDownTimer = object : CountDownTimer(5000, 500) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    hideToastDialog()
                }
            }.start()
        }

        fun hidePopDialog(){
            mCollectionPopDialog?.hidePopDialog()
        }

        fun hideToastDialog(){
            // Does nothing if no toast dialog has been created yet.
            mCollectionToastDialog?.let {
                mCollectionToastDialog?.hideToastDialog()
            }
        }

        fun showAddFileDialog(mContext: FragmentActivity, collectionCallback: CollectionCallback){
            // Hides the toast dialog first so the two dialogs are not shown together.
            hideToastDialog()
            mCollectionPopDialog = CollectionPopDialog()
            mCollectionPopDialog?.showAddFileDialog(mContext,collectionCallback)
        }

        fun showToastDialog(mContext:FragmentActivity, checkedFileNames:ArrayList<String>, menuId:Int, callBack:CollectionOutCallback){
            hidePopDialog()
            mCollectionToastDialog = CollectionToastDialog()
            // menuId and callBack are set on the dialog before showDialog and are also passed into
            // it.
            mCollectionToastDialog?.menuId = menuId
            mCollectionToastDialog?.callBack = callBack
            mCollectionToastDialog?.showDialog(mContext,menuId, checkedFileNames,callBack)
            // Restarts the timer, so the toast dialog hides 5000 ms after the latest show.
            countTime()
        }

        fun showPopDialog(mContext:FragmentActivity,userId:String, menuId:Int, macList:Array<String>, hashmap : HashMap<Any, Any>, deviceType:String, collectionCallback: CollectionOutCallback){
            hideToastDialog()
            mCollectionPopDialog = CollectionPopDialog()
            mCollectionPopDialog?.showDialog(mContext,userId,menuId,macList,hashmap,deviceType, object:CollectionCallback{
                override fun collectResultCallback(isSuccess: Boolean, hint:String) {
                    // Shows the hint whatever isSuccess is, then closes the pop dialog.
                    ToastHelper.toast(hint)
                    hidePopDialog()
                }
                override fun addFileResultCallback(isSuccess: Boolean) {
                    if (isSuccess){
                        ToastHelper.toast("新建收藏夹成功")
                    }
                    // Passes false after a successful folder creation and true after a failed one.
                    mCollectionPopDialog?.changeDialogMode(!isSuccess)
                }
                override fun modifyResultCallback(choiceNames: ArrayList<String>) {
                    // An empty selection means the menu is in no folder and is treated as
                    // uncollected, so the caller gets changeItem(false).
                    if (choiceNames.isEmpty()){
                        ToastHelper.toast("收藏已取消")
                        collectionCallback.changeItem(false)
                        hidePopDialog()
                        val menuData = HashMap<String, String>()
                        menuData["menuId"] = menuId!!.toString()
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_UNCOLLECT_SUCCESS", menuData)
                    }else{
                        collectionCallback.changeItem(true)
                        // showToastDialog hides this pop dialog and lists the chosen folders, for
                        // example ["A", "B"], then starts the auto-hide timer.
                        showToastDialog(mContext,choiceNames,menuId,collectionCallback)
                        val menuData = HashMap<String, String>()
                        menuData["menuId"] = menuId!!.toString()
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_COLLECT_SUCCESS", menuData)
                    }
                }
            })
        }
    }
















}
