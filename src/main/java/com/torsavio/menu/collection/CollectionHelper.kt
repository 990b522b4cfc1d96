/*
 * Starts the collect flow for one menu. modifyCollectOnlyCopy gathers the user id, the bound
 * device MACs, the MAC map from shared preferences and the selected cookbook device type, then
 * hands them to CollectionManager's pop dialog. The two defaultCollectOnlyCopy overloads instead
 * call subscribeDefaultMenu on the cookbook service and run it through cook_io_main. On a
 * response, they show the toast dialog if the menu is now subscribed, report the state through
 * changeItem, and log a collect or uncollect event. The overloads differ only in their observer:
 * SimpleObsever, or CookBookBizCommonObserver built from the view and presenter.
 */
package com.torsavio.menu.collection

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.bean.response.SubscribeBean
import com.torsavio.menu.collection.inter.ICollectService
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.dialog.SelectDevHelper

class CollectionHelper {

    companion object {

        private var machashmap: HashMap<Any, Any>? =null
        lateinit var activity: FragmentActivity
        private var macList:ArrayList<String>? = null
        private var deviceType:String? = null
        private var mCallback: CollectionOutCallback? = null
        private var userId:String? = null
        private var menuId:Int = 0
        private var parentId: IntArray? = null
        private var initvalue:Boolean = false
        /**
         * The context is cast to FragmentActivity, so passing any other Context throws
         * ClassCastException.
         */
        fun modifyCollectOnlyCopy(menuId:Int, context: Context, callBack: CollectionOutCallback){
            val userId = UserLocalDataUtil.getUserId()
            val macList = SelectDevHelper.get().bindDevicesMac
            // showPopDialog takes an Array, so the bound MAC list is converted here.
            val macArray = macList.toTypedArray()
            val machashmap = DevSharedPreferenceUtil.getMacHashMap()
            // Falls back to an empty string when no cookbook device is selected.
            val deviceType = SelectDevHelper.get().selectDevForCookbook?:""
            CollectionManager.showPopDialog(context as FragmentActivity,userId,menuId,macArray,machashmap,deviceType, callBack)
        }

        /**
         * presenter.context must be a FragmentActivity, because it is cast when the toast dialog
         * is shown.
         */
        fun defaultCollectOnlyCopy(menuId: Int, presenter:ViewPresenter<BaseView, BaseModel>, callBack:CollectionOutCallback){
            val userId = UserLocalDataUtil.getUserId()
            ServiceManager.createCookBook(ICollectService::class.java)
                .subscribeDefaultMenu(userId, menuId!!)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : SimpleObsever<SubscribeBean>() {
                    override fun onResponse(response: SubscribeBean?) {
                        // A null response does nothing: no dialog, no changeItem call, no event.
                        response?.let{
                            if (it.isSubscribe) {
                                // Builds a one-item list holding the default folder name, so the
                                // toast dialog names that folder as where the menu was saved.
                                val menList = java.util.ArrayList<String>()
                                menList.add("我的收藏夹")
                                CollectionManager.showToastDialog((presenter.context as FragmentActivity),menList,menuId!!, callBack)
                            }

                            // Runs for both outcomes, after the toast dialog has been opened in
                            // the subscribed case.
                            callBack.changeItem(it.isSubscribe)
                            if (it.isSubscribe){
                                // The event payload is the menu id as a string; for example,
                                // menuId 42 gives {"menuId": "42"}.
                                val menuData = HashMap<String, String>()
                                menuData["menuId"] = menuId!!.toString()
                                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_COLLECT_SUCCESS", menuData)
                            }else{
                                val menuData = HashMap<String, String>()
                                menuData["menuId"] = menuId!!.toString()
                                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_UNCOLLECT_SUCCESS", menuData)
                            }
                        }
                    }
                })
        }

        /**
         * Same flow as the overload above, but CookBookBizCommonObserver gets the view and
         * presenter, so any handling that class adds beyond onResponse applies here.
         */
        fun defaultCollectOnlyCopy(menuId: Int, view:BaseView, presenter:ViewPresenter<BaseView, BaseModel>, callBack:CollectionOutCallback){
            val userId = UserLocalDataUtil.getUserId()
            ServiceManager.createCookBook(ICollectService::class.java)
                .subscribeDefaultMenu(userId, menuId!!)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookBizCommonObserver<SubscribeBean>(view, presenter) {
                    override fun onResponse(response: SubscribeBean?) {
                        // As above, a null response skips the dialog, the callback and the event.
                        response?.let{
                            if (it.isSubscribe) {
                                val menList = java.util.ArrayList<String>()
                                menList.add("我的收藏夹")
                                CollectionManager.showToastDialog((presenter.context as FragmentActivity),menList,menuId!!, callBack)
                            }

                            // Reports true or false to the caller so it can update its item,
                            // whichever way the subscription went.
                            callBack.changeItem(it.isSubscribe)
                            // Logs MENU_COLLECT_SUCCESS or MENU_UNCOLLECT_SUCCESS with the same
                            // menuId payload.
                            if (it.isSubscribe){
                                val menuData = HashMap<String, String>()
                                menuData["menuId"] = menuId!!.toString()
                                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_COLLECT_SUCCESS", menuData)
                            }else{
                                val menuData = HashMap<String, String>()
                                menuData["menuId"] = menuId!!.toString()
                                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_UNCOLLECT_SUCCESS", menuData)
                            }
                        }
                    }
                })
        }
    }

}
