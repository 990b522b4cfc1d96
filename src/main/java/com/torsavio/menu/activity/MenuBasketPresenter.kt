/*
 * Drives a food-basket screen: the view calls the override methods, each sends one model request,
 * and on success most of them reload the basket through initData, which stores the returned entity
 * and redraws the view. Two fields are shared across calls: currentBasketInfo holds the last
 * loaded basket, and basketId holds its id as text, which only a successful load sets. Merge and
 * share use basketId, so they rely on a load having finished first. A ClearBasketEvent goes out on
 * the EventBus when basket contents change in a way other screens must pick up.
 */
package com.torsavio.menu.activity

import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.BasketAddFoodBody
import com.torsavio.menu.data.BasketFoodUpdateBody
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookbookBasketMergeBody
import com.torsavio.menu.data.MenuBasketEntity
import com.torsavio.menu.dialog.MenuBasketShareDialog
import com.torsavio.menu.dialog.ShareInfo
import com.torsavio.menu.event.ClearBasketEvent

import org.greenrobot.eventbus.EventBus

class MenuBasketPresenter(view: MenuBasketContract.View?) :
    ViewPresenter<MenuBasketContract.View, MenuBasketContract.Model>(view),
    MenuBasketContract.Presenter {
    /**
     * Last basket returned by a load or merge response; null until the first one arrives.
     */
    private var currentBasketInfo: MenuBasketEntity? = null
    /**
     * Stays empty text until initData gets a response; merges do not update it.
     */
    private var basketId: String = ""
    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // The first-load indicator is shown before initData starts its request.
        getView().showInitLoading()
        initData()
    }

    init {
        // The model is set at construction because every action below reaches it through
        // getModel().
        setModel(MenuBasketModel())
    }

    /**
     * Only the confirm button of the dialog built in deleteAll calls this; the null guard stops a
     * clear before any basket has loaded.
     */
    private fun deleteAllFoods() {
        if (currentBasketInfo == null) {
            ToastHelper.toast("菜篮子信息异常，请重试")
            return
        }
        getView().showLoading()
        getModel().deleteAllFoods(currentBasketInfo?.id ?: 0)
            .subscribe(object : CookBookBizCommonObserver<Any>(getView(), this) {
                override fun onResponse(response: Any?) {
                    ToastHelper.toast("清空成功")
                    //通知主页面思考菜篮子状态
                    EventBus.getDefault().post(ClearBasketEvent())
                    initData()
                }
            })
    }


    /**
     * Loads the basket of the locally stored user; a missing user id is sent as empty text.
     */
    private fun initData() {
        val params = HashMap<String, Any?>()
        val userId = UserLocalDataUtil.getUserId()
        params["userId"] = userId ?: ""
        getModel().requestBasketInfo(params)
            .subscribe(object : CookBookBizCommonObserver<MenuBasketEntity>(getView(), this) {
                override fun onResponse(response: MenuBasketEntity?) {
                    if (response != null) {
                        // Missing lists count as 0. A first load with 3 items compares 0 with 3
                        // and posts the event, while a reload that still has 3 items does not.
                        if ((currentBasketInfo?.list?.size ?: 0) != (response.list?.size ?: 0)) {
                            //info 信息不对等，需要全部刷新一下
                            EventBus.getDefault().post(ClearBasketEvent())
                        }
                        // Stored only after the size check, because the check needs the old list.
                        currentBasketInfo = response
                        basketId = response.id.toString()
                        getView().showInit(response)
                    } else {
                        ToastHelper.toast("未获取到菜谱信息，请重试")
                    }
                }
            })
    }

    override fun addFoodToBasket() {
        val addFoodBody = BasketAddFoodBody(
            (currentBasketInfo?.id ?: 0).toString(), "食材名称", "50克", 0
        )
        getModel().addFoodToBasket(addFoodBody)
            .subscribe(object : CookBookBizCommonObserver<Any>(getView(), this) {
                override fun onResponse(response: Any?) {
                    ToastHelper.toast("添加成功")
                    initData()
                }
            })

    }

    override fun mergeFoods() {
        getView().showLoading()
        // The second argument picks the mode: 1 here merges, while cancelMerge sends 0 on the same
        // request. The response replaces currentBasketInfo but leaves basketId as it was.
        val mergeInfo = CookbookBasketMergeBody(basketId,1)
        getModel().requestMergeInfo(mergeInfo)
            .subscribe(object : CookBookBizCommonObserver<MenuBasketEntity>(getView(), this) {
                override fun onResponse(data: MenuBasketEntity?) {
                    if (data != null) {
                        currentBasketInfo = data
                        getView()?.showInit(data)
                    } else {
                        ToastHelper.toast("合并失败，请重试")
                    }
                }
            })
    }

    override fun cancelMerge() {
        getView().showLoading()
        val mergeInfo = CookbookBasketMergeBody(basketId,0)
        getModel().requestMergeInfo(mergeInfo)
            .subscribe(object : CookBookBizCommonObserver<MenuBasketEntity>(getView(), this) {
                // Unlike mergeFoods, a null response is dropped without a toast.
                override fun onResponse(data: MenuBasketEntity?) {
                    if (data != null) {
                        currentBasketInfo = data
                        getView()?.showInit(data)
                    }
                }
            })
    }

    override fun deleteOneFood(foodId: String) {
        getModel().deleteFoodFromBasket(foodId)
            .subscribe(object : CookBookBizCommonObserver<Any>(getView(), this) {
                override fun onResponse(response: Any?) {
                    ToastHelper.toast("删除成功")
                    initData()
                }
            })
    }

    override fun deleteMenu(menuId: Int) {
        getModel().deleteMenuFromBasket(menuId)
            .subscribe(object : CookBookBizCommonObserver<Any>(getView(), this) {
                override fun onResponse(response: Any?) {
                    ToastHelper.toast("删除成功")
                    // Removing a whole menu changes what other screens show, so it both reloads
                    // and posts the event.
                    initData()
                    //通知主页面思考菜篮子状态
                    EventBus.getDefault().post(ClearBasketEvent())
                }
            })
    }

    /**
     * Only opens a confirm dialog; the clear runs when the right button is pressed, and the dialog
     * is then dismissed.
     */
    override fun deleteAll() {
        //全部删除
        HxrDialog.Builder(getContext()).setTitle("确认要全部清空吗？").setContent(
            "菜篮子中的所有菜谱和自定义食材都将被删除，请确认操作。"
        )
            .setLeftTxet("取消").setLeftColorRes(getContext().resources.getColor(R.color.hxr_font_color_3))
            .setLeftClick { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
            }
            .setRightText("删除")
            .setRightColorRes(getContext().resources.getColor(R.color.hxr_color_ff1616))
            .setRightClick { dialog: DialogInterface?, _: Int ->
                deleteAllFoods()
                dialog?.dismiss()
            }.show()
    }

    override fun updateFoodInfo(foodId: String, foodName: String, foodWeight: String, buyStatus: Int) {
        // An empty name or weight stops here with a toast, before any request is sent.
        if (foodName.length < 1 || foodWeight.length < 1) {
            ToastHelper.toast("限1-16个字符")
            return
        }
        val updateBody = BasketFoodUpdateBody(foodId, foodName, foodWeight, buyStatus)
        getModel().updateFoodInfo(updateBody)
            .subscribe(object : CookBookBizCommonObserver<Any>(getView(), this) {
                override fun onResponse(response: Any?) {
                    ToastHelper.toast("更新成功")
                    initData()
                }
            })
    }

    /**
     * Changes the status of one row in the merged list, then reloads the whole basket.
     */
    override fun updateMergeFoodStatus(foodId: String, status: Int) {
        getModel().updateMergeFoodStatus(foodId, status)
            .subscribe(object : CookBookBizCommonObserver<Any>(getView(), this) {
                override fun onResponse(response: Any?) {
                    ToastHelper.toast("更新成功")
                    initData()
                }
            })
    }

    /**
     * Holds the id that the share request returns; showShareDialog reads it.
     */
    private var shareBasketId: String = ""
    override fun shareFoodInfo() {
        getView().showLoading()
        // basketId must hold numeric text from an earlier load, because toInt throws on empty text
        // before any request is sent.
        getModel().requestShareBasket(basketId.toInt())
            .subscribe(object : CookBookBizCommonObserver<Int>(getView(), this) {
                // This parameter shadows the basketId field; it is the id the server returns for
                // the share.
                override fun onResponse(basketId: Int?) {
                    if (basketId != null) {
                        shareBasketId = basketId.toString()
                        showShareDialog()
                    }
                }
            })
    }

    private fun showShareDialog() {
        // The nickname falls back to empty text when the stored user info has none.
        val nickName = UserLocalDataUtil.getUserInfo().nickname ?: ""
        val path = "/pages/recipeBlindBox/basketShare?basketId=$shareBasketId&nickname=$nickName"
        val dialog = MenuBasketShareDialog()
        val info = ShareInfo(path, "${nickName}的菜篮子", nickName, shareBasketId)
        // The cast throws unless the view's context is a FragmentActivity.
        dialog.commitShow((getContext() as FragmentActivity), info)
    }

}
