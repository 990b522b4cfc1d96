/*
 * Groups the basket screen's View, Presenter and Model interfaces with a small item type. The
 * Presenter takes user actions, calls the Model's Observable-returning service methods, and hands
 * the loaded basket to View.showInit.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.torsavio.menu.data.BasketAddFoodBody
import com.torsavio.menu.data.BasketFoodUpdateBody
import com.torsavio.menu.data.CookbookBasketMergeBody
import com.torsavio.menu.data.MenuBasketEntity
import io.reactivex.Observable
import java.util.HashMap

class MenuBasketContract {
    interface View : BaseView {
        /**
         * Receives a whole MenuBasketEntity, so every refresh passes the full basket, not single
         * rows.
         */
        fun showInit(menuBasket: MenuBasketEntity)
    }

    interface Presenter {
        /**
         * 修改食材信息
         */
        fun updateFoodInfo(foodId: String, foodName: String, foodWeight: String, buyStatus: Int)

        /**
         * 删除购物篮 某个托盘
         */
        fun deleteMenu(menuId: Int)

        /**
         * 删除单个食材
         * */
        fun deleteOneFood(foodId: String)

        /**
         * 添加某个食材
         * */
        fun addFoodToBasket()

        /**
         * 合并购物篮
         */
        fun mergeFoods()

        /**
         * Matches the Model's deleteAllFoods, which works by basketId, not by menu or food.
         */
        fun deleteAll()

        /**
         * Pairs with requestShareBasket, whose result carries an Int and not a basket entity.
         */
        fun shareFoodInfo()

        /**
         * 取消合并购物篮
         */
        fun cancelMerge()

        /**
         * 更新购买状态
         */
        fun updateMergeFoodStatus(foodId: String, action: Int)
    }

    interface Model : BaseModel {
        /**
         * 添加一个食材到托盘中
         */
        fun addFoodToBasket(body: BasketAddFoodBody): Observable<CookBookResultBean<Any>>

        /**
         * 删除托盘的某份菜谱
         */
        fun deleteMenuFromBasket(menuId: Int): Observable<CookBookResultBean<Any>>

        /**
        * 删除托盘的某个食材
        */
        fun deleteFoodFromBasket(foodId: String): Observable<CookBookResultBean<Any>>

        /**
         * 获取某个托盘信息
         */
        fun requestBasketInfo(params: HashMap<String, Any?>): Observable<CookBookResultBean<MenuBasketEntity>>

        /**
         * Unlike requestBasketInfo, which takes a loose parameter map, this takes a typed merge
         * body and returns the resulting basket.
         */
        fun requestMergeInfo(param: CookbookBasketMergeBody): Observable<CookBookResultBean<MenuBasketEntity>>

        fun requestShareBasket(basketId: Int): Observable<CookBookResultBean<Int>>

        fun updateFoodInfo(updateBody: BasketFoodUpdateBody): Observable<CookBookResultBean<Any>>

        fun updateMergeFoodStatus(foodId: String, action: Int): Observable<CookBookResultBean<Any>>

        fun deleteAllFoods(basketId: Int): Observable<CookBookResultBean<Any>>
    }

    /**
     * quantity is the only mutable field and starts at 1 when not given; menuId and name are fixed
     * once created.
     */
    data class BasketItem(val menuId:Int,val name:String,var quantity:Int = 1)
}
