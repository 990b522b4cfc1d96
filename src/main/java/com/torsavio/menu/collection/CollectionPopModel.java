/*
 * Implements the collection Model with one remote call per method. Each method builds an
 * ICollectService through ServiceManager.createCookBook, invokes the matching endpoint with the
 * arguments unchanged, and applies the RxSchedulers.cook_io_main() transformer before returning.
 * The service is created anew on every call and no fields exist, so the class holds no state
 * between requests. Nothing runs until a caller subscribes to the returned Observable.
 */
package com.torsavio.menu.collection;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.dev.CookBookCollectInfo;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp;
import com.tortelin.mylibrary.dev.netprop.CollectionRequestDataProp;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.torsavio.menu.bean.response.SubscribeBean;
import com.torsavio.menu.collection.inter.ICollectService;

import io.reactivex.Observable;

import java.util.ArrayList;

public class CollectionPopModel implements CollectionPopContract.Model {


    @Override
    public Observable<CookBookResultBean<AppBookmarkProp>> addBookMark(String menuID, String isVisibleForAll) {
        // isVisibleForAll is forwarded as a String, not converted to a boolean.
        return ServiceManager.createCookBook(ICollectService.class).
                addBookMark(menuID, isVisibleForAll).
                compose(RxSchedulers.cook_io_main());

    }

    /**
     * 查询菜谱的默认烹饪方式
     */
    @Override
    public Observable<CookBookResultBean<CookBookCollectInfo>>
    findMenuDefaultArithmetic(String menuId, int performTime) {
        return ServiceManager.createCookBook(ICollectService.class).
                findMenuDefaultArithmetic(menuId, performTime).
                compose(RxSchedulers.cook_io_main());
    }

    /**
     * 查询不在该用户订阅的设备列表
     */
    @Override
    public Observable<CookBookResultBean<ArrayList<CookBookDeleteCollectInfo>>> findMenuNoInDeviceBookmark(String[] distinctCellMacAddress, int performTime) {
        return ServiceManager.createCookBook(ICollectService.class).findMenuNoInDeviceBookmark(distinctCellMacAddress, performTime)
                .compose(RxSchedulers.cook_io_main());
    }


    @Override
    public Observable<CookBookResultBean<CollectionRequestDataProp>> findbookmarklist(String userId, int type, String[] ids) {
        // The service method is findBookmarkList, not the Model's findbookmarklist spelling.
        return ServiceManager.createCookBook(ICollectService.class).
                findBookmarkList(userId, type, ids).
                compose(RxSchedulers.cook_io_main());
    }

    @Override
    public Observable<CookBookResultBean<SubscribeBean>> subscribeAppOnly(String menuId, int isPerformAtOnce, int[] bookmarks) {
        // Maps to the subscribeMenu endpoint. The int[] named bookmarks here fills the contract's
        // cellDevices slot, and isPerformAtOnce fills arithmeticId, by position.
        return ServiceManager.createCookBook(ICollectService.class).
                subscribeMenu(menuId, isPerformAtOnce, bookmarks).
                compose(RxSchedulers.cook_io_main());
    }


    @Override
    public Observable<CookBookResultBean<CookBookCollectInfo>> subscribeDevOnly(String menuId, int performTime) {
        // Calls the same findMenuDefaultArithmetic endpoint as the method above, so for equal
        // arguments both methods send identical requests.
        return ServiceManager.createCookBook(ICollectService.class).findMenuDefaultArithmetic(menuId, performTime)
                .compose(RxSchedulers.cook_io_main());
    }

}
