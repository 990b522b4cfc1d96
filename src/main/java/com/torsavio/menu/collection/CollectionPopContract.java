/*
 * MVP contract for the collection popup, grouping View, Model and Presenter interfaces. Model
 * methods each return an Observable wrapping a CookBookResultBean of the response type, so results
 * arrive only on subscription. Presenter methods return nothing and report through the
 * CollectionCallback or CollectionModifyCallback passed with each call. The View adds a single
 * action, hiding the popup dialog, on top of BaseView.
 */
package com.torsavio.menu.collection;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.dev.CookBookCollectInfo;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp;
import com.tortelin.mylibrary.dev.netprop.CollectionRequestDataProp;
import com.torsavio.menu.bean.response.SubscribeBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionPopContract {
    /**
     * hidePopDialog is the only method this contract adds beyond BaseView.
     */
    public interface View extends BaseView {
        void hidePopDialog();
    }

    /**
     * Each Model method corresponds to one remote request and returns its Observable without
     * subscribing to it.
     */
    public interface Model extends BaseModel {
        /**
         * 收藏动作执行
         */
        Observable<CookBookResultBean<AppBookmarkProp>> addBookMark(String menuID, String isVisibleForAll);


        Observable<CookBookResultBean<CookBookCollectInfo>> findMenuDefaultArithmetic(String menuId, int performTime);

        /**
         * Takes a whole array of MAC addresses in one request, and the response is a list of
         * entries.
         */
        Observable<CookBookResultBean<ArrayList<CookBookDeleteCollectInfo>>> findMenuNoInDeviceBookmark(String[] distinctCellMacAddress, int performTime);


        Observable<CookBookResultBean<CollectionRequestDataProp>> findbookmarklist(String userId, int type, String[] ids);

        /**
         * The int is the arithmetic id and the int[] the cell devices; the Presenter's
         * subscribeAppOnly names its int[] arithmeticId, so match arguments by position, not by
         * name.
         */
        Observable<CookBookResultBean<SubscribeBean>> subscribeAppOnly(String menuId, int arithmeticId, int[] cellDevices);

        Observable<CookBookResultBean<CookBookCollectInfo>> subscribeDevOnly(String menuId, int performTime);
    }

    /**
     * Unlike View and Model, Presenter extends no base interface.
     */
    public interface Presenter {

        void addBookMark(String menuId, String isSubscribed, CollectionCallback blueCallback);
        //查询菜谱id的订阅列表

        void findbookmarklist(String localId, int i, String[] distinctCellMacAddress, HashMap<Object, Object> data,
                              String smallDeviceTypeId, CollectionModifyCallback onUpdateSubDeviceListener);

        /**
         * Apart from the callback, this takes the same inputs as subscribeAppOnly below, in the
         * same order.
         */
        void subscribeBothAppAndDev(String menuId, int isPerformAtOnce, int[] cellDevices,
                                    ArrayList<String> bookmarks, CollectionCallback blueCallback);

        void subscribeAppOnly(String menuId, int isPerformAtOnce, int[] arithmeticId, ArrayList<String> bookmarks,
                              CollectionCallback onBlueCallBack);

        void subscribeDevOnly(String menuId, int performAtTime, ArrayList<String> dangerList,
                              CollectionCallback onBlueCallBack);

        /**
         * Takes an already fetched CollectionRequestDataProp together with the device list and
         * name map, and reports through CollectionModifyCallback rather than CollectionCallback.
         */
        void findMenuDefaultArithmetic(String menuId, int i, String recipeTypeIdName, HashMap<Object, Object> cookNameMap, List<DeviceInfoBean> bookmarkOnBlocks, CollectionRequestDataProp data, CollectionModifyCallback onUpdateSubDeviceListener);

        /**
         * Reports through CollectionCallback, whose modifyResultCallback delivers a list of
         * strings.
         */
        void findMenuNoInDeviceBookmark(String[] distinctCellMacAddress, int i, ArrayList<String> modify, CollectionCallback blueCallback);

    }

}
