/*
 * Implements the basket Model by sending each operation to ICookbookDetailService. Every method
 * creates the service through ServiceManager.createCookBook and applies
 * RxSchedulers.cook_io_main(). The results are cold Observables, so no request is sent until the
 * presenter subscribes. No state is kept between calls.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.BasketAddFoodBody
import com.torsavio.menu.data.BasketFoodUpdateBody
import com.torsavio.menu.data.CookbookBasketMergeBody
import com.torsavio.menu.data.MenuBasketEntity
import com.torsavio.menu.data.service.ICookbookDetailService
import io.reactivex.Observable
import java.util.HashMap

class MenuBasketModel : MenuBasketContract.Model {
    /**
     * The prepared body is passed through unchanged, so all validation and field filling happen in
     * the caller.
     */
    override fun addFoodToBasket(body: BasketAddFoodBody): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .addOneBasketFood(body).compose(RxSchedulers.cook_io_main())
    }

    /**
     * Only this delete adds the current user id itself. Deleting a single food by foodId or
     * clearing by basketId sends no user id.
     */
    override fun deleteMenuFromBasket(menuId: Int): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .deleteOneMenuFromFoodBasket(
                HashMap<String, Any>().also {
                    it["menuId"] = menuId
                    it["userId"] = UserLocalDataUtil.getUserId()
                }).compose(RxSchedulers.cook_io_main())
    }

    /**
     * Clears the whole basket in one request, not one call per menu or food.
     */
    override fun deleteAllFoods(basketId: Int): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java).clearBasket(basketId).compose(RxSchedulers.cook_io_main())
    }

    override fun deleteFoodFromBasket(foodId: String): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .deleteOneBasketFood(foodId).compose(RxSchedulers.cook_io_main())
    }

    /**
     * The parameter map goes to the service exactly as given, with no user id or paging added
     * here.
     */
    override fun requestBasketInfo(params: HashMap<String, Any?>): Observable<CookBookResultBean<MenuBasketEntity>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestBasketInfo(params).compose(RxSchedulers.cook_io_main())
    }

    /**
     * The merge body goes to setBasketViewAndGetBasket, so the basket returned reflects the state
     * after that request.
     */
    override fun requestMergeInfo(param: CookbookBasketMergeBody): Observable<CookBookResultBean<MenuBasketEntity>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .setBasketViewAndGetBasket(param).compose(RxSchedulers.cook_io_main())
    }

    /**
     * The service method is copyBasketAndGetNewBasketId, and the Int in the result is what that
     * service returns for the given basketId.
     */
    override fun requestShareBasket(basketId: Int): Observable<CookBookResultBean<Int>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .copyBasketAndGetNewBasketId(basketId).compose(RxSchedulers.cook_io_main())
    }

    override fun updateFoodInfo(updateBody: BasketFoodUpdateBody): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .updateOneBasketFood(updateBody).compose(RxSchedulers.cook_io_main())
    }

    /**
     * foodId and action are sent as separate arguments, with no body object, and the action value
     * is passed through unchanged.
     */
    override fun updateMergeFoodStatus(foodId: String, action: Int): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(ICookbookDetailService::class.java).setBuyStatus(foodId,action)
            .compose(RxSchedulers.cook_io_main())
    }

}
