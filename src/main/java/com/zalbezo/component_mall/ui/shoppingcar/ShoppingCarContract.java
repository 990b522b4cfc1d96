/*
 * Groups the three interfaces behind the cart screen: Model for network calls, View for what the
 * screen shows, and Presenter for the actions the screen forwards. Every Model call returns an
 * RxJava Observable of a ResultBean. The delete, query, update and select calls all carry the cart
 * back as a ShoppingCartDTO, so a presenter can redraw straight from that response.
 */
package com.zalbezo.component_mall.ui.shoppingcar;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;
import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;
import com.zalbezo.component_mall.entry.UpdateCartBody;
import com.zalbezo.component_mall.entry.UpdateSelectBody;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：购物车数据接口
 */
public class ShoppingCarContract {
    /**
     * Implemented by ShoppingCarModel; only the order-confirmation and product calls return types
     * other than ShoppingCartDTO.
     */
    public interface Model extends BaseModel {

        /**
         * 删除购物车商品
         */
        Observable<ResultBean<ShoppingCartDTO> > deleteCarts(ArrayList<Integer> cartIds);

        /**
         * 查询购物车商品信息
         */
        Observable<ResultBean<ShoppingCartDTO> > queryList();


        /**
         * Loads one product's detail by its product id and SKU id.
         */
        Observable<ResultBean<ProductDetailEntry> > queryProduct(String productId, String skuId);

        /**
         * 更新购物车
         */
        Observable<ResultBean<ShoppingCartDTO> > updateCart(UpdateCartBody body);

        /**
         * 更新选中
         */
        Observable<ResultBean<ShoppingCartDTO> > updateSelect(UpdateSelectBody body);


        /**
         * 获取订单确认信息
         */
        Observable<ResultBean<ConfirmEntry>> initConfirm(ConfirmRequestBody body);


    }

    /**
     * Implemented by ShoppingCarActivity; showBottom receives the whole cart DTO so the screen can
     * count selected entries and read the total fee itself.
     */
    public interface View extends BaseView {
        /**
         * 展示列表
         */
        void showInit(List<ShoppingCartProductEntry> goodsList);

        /**
         * 更新底部选项状态
         */
        void showBottom(boolean isDeleteAll, boolean isSelectAll, ShoppingCartDTO data);

        /**
         * 展示编辑状态
         * 修改本地编辑状态值
         */
        void showEditType();

        /**
         * 展示购物状态
         * 修改本地购物状态值
         */
        void showBuyType();

    }

    /**
     * The position arguments are adapter positions taken from the list's item callbacks; selectAll
     * is triggered from the select-all icons in both bottom bars.
     */
    public interface Presenter {
        /**
         * 初始化数据
         */
        void init();
        /**
         * 切换状态
         */
        void changeType();
        /**
         * 清除无效商品
         */
        void cleanUnuse();
        /**
         * 修改数量
         * @param count 数量
         * @param position 位置
         */
        void countChange(int count, int position);

        /**
         * 选择规格
         */
        void onChangeSku(ShoppingCartProductEntry data);

        /**
         * 选择商品
         * @param select 是否选中
         * @param isGroup 是否是组 （商品）
         */
        void selectItem(boolean select, boolean isGroup, int position);

        /**
         * 删除
         */
        void deleteItem(int position);

        /**
         * 全选
         */
        void selectAll();

        /**
         * 批量删除
         */
        void delete();

        /**
         * 去结算
         */
        void goToBuy();

    }
}
