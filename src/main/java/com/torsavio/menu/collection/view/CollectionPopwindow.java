/*
 * A popup for choosing which app and device collection folders hold one menu, with a second panel
 * for creating a new app folder. Pressing confirm first works out which device folders were ticked
 * or unticked. It then runs a chain of background requests: subscribeMenu for app changes, then
 * findMenuDefaultArithmetic, optionally findMenuNoInDeviceBookmark, and finally collectDevMenu.
 * The diff lists and cookBookCollection are instance state. One request fills them and a later one
 * reads them, so the chain must run in that order. Results reach the caller through
 * OnResultLitener, and the popup dismisses itself on success.
 */
package com.torsavio.menu.collection.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.tortelin.mylibrary.bean.CommonListResponseBean;
import com.tortelin.mylibrary.bean.CommonResponseBean;
import com.tortelin.mylibrary.dev.CookBookCollectInfo;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService;
import com.tortelin.mylibrary.dev.OnSetCollectDevResultListener;
import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp;
import com.tortelin.mylibrary.dev.netprop.CollectionItem;
import com.tortelin.mylibrary.dev.netprop.DeviceBookmarkProp;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.google.gson.reflect.TypeToken;
import com.torsavio.menu.R;
import com.torsavio.menu.adapter.CheckedListAdapter;
import com.torsavio.menu.bean.response.SubscribeBean;
import com.torsavio.menu.utils.BusinessUtils;
import com.torsavio.menu.utils.CheckUtils;
import com.torsavio.menu.utils.GsonUtils;
import com.torsavio.menu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup is its own click listener for the confirm, cancel, save, cancel-add and add-folder
 * views, and onClick switches on the clicked view id.
 */
public class CollectionPopwindow extends PopupWindow implements View.OnClickListener {
    private String TAG = CollectionPopwindow.class.getSimpleName();
    /**
     * Stays null until setResultLitener is called. Every call site null-checks it, so without a
     * listener the requests still run but nothing is reported.
     */
    private OnResultLitener onResultLitener;
    private CheckedListAdapter checkedListAdapter;
    private Activity mContext;
    private View mView;
    private TextView mEnsure_tv, mCancel_tv;
    private RelativeLayout mChoose_collection_rl;
    private ConstraintLayout mAdd_new_collection_rl;
    private TextView mAddCollectionTV;
    private TextView mSave_addfile_tv;
    private TextView mCancel_addfile_tv;
    private RecyclerView mCollectionRV;
    private EditText mInput_message_et;
    private int menuId;
    /**
     * The list passed to the constructor. Its size decides whether a new folder may be added,
     * capped at 10.
     */
    private ArrayList<CollectionItem> oldCollectionBean;
    /**
     * Snapshot of app folder state taken at construction. checkIfAppBookmarkChanged compares it
     * with the adapter's current app list to find toggles.
     */
    private ArrayList<AppBookmarkProp> oldAppBookmarkProps;
    /**
     * Snapshot of device folder state taken at construction. getChangedDevBookmarkProps compares
     * it with the adapter's device list.
     */
    private ArrayList<DeviceBookmarkProp> oldDeviceBookmarkProps = new ArrayList<>();
    private ArrayList<DeviceBookmarkProp> selecteddeviceBookmarkProps = new ArrayList<>();//记录已选择的设备收藏夹
    /**
     * Device folders that held the menu at construction and are now unticked. It is rebuilt on
     * every confirm, and when it is non-empty the delete lookup runs before the device call.
     */
    private ArrayList<DeviceBookmarkProp> unSelecteddeviceBookmarkProps = new ArrayList<>();
    /**
     * Filled from the findMenuDefaultArithmetic response and then handed to the device module in
     * collectDevMenu. It is reused across confirms, so fields from an earlier response stay when a
     * later response has no data.
     */
    private CookBookCollection cookBookCollection = new CookBookCollection();

    /**
     * The same collection list feeds the two snapshots and the adapter, so both sides of each
     * comparison start from one source.
     */
    public CollectionPopwindow(Activity context, int menuId, ArrayList<CollectionItem> collection, View.OnClickListener itemsOnClick) {
        super(context);
        this.menuId = menuId;
        this.oldCollectionBean = collection;
        this.oldAppBookmarkProps = BusinessUtils.getAppBookmarkPropList(collection);
        this.oldDeviceBookmarkProps = BusinessUtils.getDevBookmarkPropList(collection);
        initview(context, collection, itemsOnClick);
    }

    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND. The dismiss listener
     * calls it with 1f to put the window back to fully opaque.
     */
    public void backgroundalpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Order matters here: mContext must be set before getRecyclerViewDivider and setState run,
     * because both read it.
     */
    private void initview(Activity context, ArrayList<CollectionItem> collection, View.OnClickListener itemsOnClick) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_collection, null);
        mChoose_collection_rl = mView.findViewById(R.id.choose_collection_rl);
        mAdd_new_collection_rl = mView.findViewById(R.id.add_new_collection_cl);
        // Safe to call before mInput_message_et is looked up, because the false branch never
        // touches the input field. It starts the popup on the folder list panel.
        setState(false);
        mAddCollectionTV = mView.findViewById(R.id.add_collection1_tv);
        mInput_message_et = mView.findViewById(R.id.et_input_message);
        mEnsure_tv = mView.findViewById(R.id.ensure_tv);
        mCancel_tv = mView.findViewById(R.id.cancel_tv);
        mEnsure_tv.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);
        mSave_addfile_tv = mView.findViewById(R.id.save_addfile_tv);
        mSave_addfile_tv.setOnClickListener(this);
        mCancel_addfile_tv = mView.findViewById(R.id.cancel_addfile_tv);
        mCancel_addfile_tv.setOnClickListener(this);
        mCollectionRV = mView.findViewById(R.id.collection_rv);
        mCollectionRV.setLayoutManager(new LinearLayoutManager(context));
        // getRecyclerViewDivider reads mContext, which was assigned at the start of this method.
        mCollectionRV.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider2));
        // The adapter holds the user's current ticks. Confirm reads its app and device lists and
        // compares them with the snapshots taken in the constructor.
        checkedListAdapter = new CheckedListAdapter(collection, context);
        mCollectionRV.setAdapter(checkedListAdapter);
        mAddCollectionTV.setOnClickListener(this);
        // 设置弹窗的View
        this.setContentView(mView);
        // 设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可点击
        this.setFocusable(true);
        this.setTouchable(true);
        // Together with setFocusable(true), a tap outside closes the popup, and that runs the
        // dismiss listener below.
        this.setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            // 添加pop窗口关闭事件，关闭时，弹窗背景透明度恢复
            @Override
            public void onDismiss() {
                // Hides the keyboard that setState(true) may have forced open, using the popup's
                // own view token, before the window alpha is restored.
                InputMethodManager imm = (InputMethodManager) getActivity(CollectionPopwindow.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView(CollectionPopwindow.this).getWindowToken(), 0);
                //弹窗透明度恢复
                backgroundalpha(context, 1f);
            }
        });
    }

    /**
     * Builds a vertical divider from a drawable resource. It depends on mContext already being
     * set.
     */
    public RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int drawableId) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(drawableId));
        return itemDecoration;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm path. The device diff is computed first, then app changes are sent. Device
        // changes are applied either straight away or after the app request succeeds.
        if (id == R.id.ensure_tv) {
            // Must run before checkIfDeviceBookmarkChanged and before subscribeMenu's success
            // callback, since both read the lists this call rebuilds.
            getChangedDevBookmarkProps();
            if (checkIfAppBookmarkChanged()) {
                // App changes take priority. If devices also changed, subscribeMenu's success
                // handler continues into findMenuDefaultArithmetic, so both kinds are applied in
                // one press.
                subscribeMenu(menuId, BusinessUtils.getSelectedAppBookmarkParentIds(checkedListAdapter.getOldAppBookmarkProps()));
            } else if (checkIfDeviceBookmarkChanged()) {
                findMenuDefaultArithmetic();
            } else {
                // No app or device toggle differs from the snapshots, so the popup simply closes
                // without any request.
                dismiss();
            }
        } else if (id == R.id.cancel_tv) {
            dismiss();
        } else if (id == R.id.save_addfile_tv) {
            //新增收藏，添加收藏
            if (null != oldCollectionBean && (null == oldCollectionBean || oldCollectionBean.size() >= 10)) {
                ToastUtil.refreshToast(mContext, "收藏夹已满，请清理后重试", 0);
            } else {
                // If CheckUtils rejects the text, nothing happens and the popup stays on the add
                // panel.
                if (CheckUtils.checkIfTextValid(mInput_message_et.getText().toString()))
                    addBookMark(v.getContext(), UserLocalDataUtil.getUserId(), mInput_message_et.getText().toString());
            }
        } else if (id == R.id.add_collection1_tv) {
            setState(true);
        }
    }

    /**
     * Sends the new folder name for the current user on a new thread. On success the caller is
     * asked to reload its collection list, and the popup closes.
     */
    private void addBookMark(Context context, String userId, String s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.addBookMark(userId, s, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onFault(String errorMsg) {
                        // A null error message gives no toast, so the failure is silent and the
                        // popup stays open.
                        if (null != errorMsg)
                            ToastUtil.refreshToast(getActivity(CollectionPopwindow.this), errorMsg, 0);
                    }

                    @Override
                    public void onSuccess(String json) {
                        Log.d(getLogTag(CollectionPopwindow.this), "addBookMark : " + json);
                        CommonResponseBean<AppBookmarkProp> commonResponseBean =
                                GsonUtils.fromJson(json, new TypeToken<CommonResponseBean<AppBookmarkProp>>() {
                                }.getType());

                        // The listener is told to refresh before dismiss runs. The popup does not
                        // add the new folder to its own list.
                        if (getOnResultListener(CollectionPopwindow.this) != null) {
                            getOnResultListener(CollectionPopwindow.this).onRefreshCollectionList();
                        }
                        dismiss();
                    }
                }));
            }
        }).start();
    }

    /**
     * Fetches the menu's default cooking data for the device call. It copies that data into
     * cookBookCollection, then chooses whether a delete lookup is needed before collectDevMenu.
     */
    private void findMenuDefaultArithmetic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no stored user id, no request is sent and no listener method is called.
                if (UserLocalDataUtil.getUserId() != null) {
                    NetSubscribe.findMenuDefaultArithmetic(getMenuId(CollectionPopwindow.this), UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onFault(String errorMsg) {
                            Log.d(getLogTag(CollectionPopwindow.this), "findMenuDefaultArithmetic failed : " + errorMsg);
                            if (getOnResultListener(CollectionPopwindow.this) != null) {
                                getOnResultListener(CollectionPopwindow.this).onFailed();
                            }
                        }

                        @Override
                        public void onSuccess(String json) {
                            Log.d(getLogTag(CollectionPopwindow.this), "findMenuDefaultArithmetic : " + json);
                            CommonResponseBean<CookBookCollectInfo> cookBookCollectInfoCommonResponseBean =
                                    GsonUtils.fromJson(json, new TypeToken<CommonResponseBean<CookBookCollectInfo>>() {
                                    }.getType());
                            CookBookCollectInfo cookBookCollectInfo = cookBookCollectInfoCommonResponseBean.getData();
                            // If the response carries no data, cookBookCollection keeps whatever
                            // it held before, and the chain still continues.
                            if (cookBookCollectInfo != null) {
                                getCookBookCollection(CollectionPopwindow.this).setCbid(cookBookCollectInfo.getCollectCbId());
                                // Names longer than 8 characters are cut to their first 8. For
                                // example, a 10-character name keeps characters 0 to 7. Exactly 8
                                // characters are kept whole, and a null name is passed through by
                                // the else branch.
                                if (cookBookCollectInfo.getCollectCbName() != null && cookBookCollectInfo.getCollectCbName().length() > 8) {
                                    getCookBookCollection(CollectionPopwindow.this).setCollectCbName(cookBookCollectInfo.getCollectCbName().substring(0, 8));
                                } else {
                                    getCookBookCollection(CollectionPopwindow.this).setCollectCbName(cookBookCollectInfo.getCollectCbName());
                                }
                                getCookBookCollection(CollectionPopwindow.this).setCollectCbNo(0);
                                getCookBookCollection(CollectionPopwindow.this).setCollectCbParams(cookBookCollectInfo.getCollectCbParams());
                            }

                            // When folders were unticked, the server is first asked how to remove
                            // the menu from those devices. Otherwise the device call gets a null
                            // delete list.
                            if (getUnSelectedDeviceBookmarkProps(CollectionPopwindow.this) != null && getUnSelectedDeviceBookmarkProps(CollectionPopwindow.this).size() > 0) {    //在该设备收藏夹中根据食谱查询删除策略
                                runFindMenuNoInDeviceBookmark(CollectionPopwindow.this);
                            } else {
                                runCollectDevMenu(CollectionPopwindow.this, null);
                            }
                        }
                    }));

                }
            }
        }).start();
    }

    /**
     * Asks the server which entries to delete for this menu on each device whose folder was
     * unticked, then passes that list to collectDevMenu.
     */
    private void findMenuNoInDeviceBookmark() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (UserLocalDataUtil.getUserId() != null) {
                    List<String> macList = new ArrayList<>();

                    // The accessor returns a raw ArrayList, hence the cast. The MAC order follows
                    // the order of unSelecteddeviceBookmarkProps.
                    for (int i = 0; i < getUnSelectedDeviceBookmarkProps(CollectionPopwindow.this).size(); i++) {
                        macList.add(((DeviceBookmarkProp) getUnSelectedDeviceBookmarkProps(CollectionPopwindow.this).get(i)).getDeviceMac());
                    }
                    NetSubscribe.findMenuNoInDeviceBookmark(macList.toArray(new String[macList.size()]), getMenuId(CollectionPopwindow.this),
                            new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onFault(String errorMsg) {
                            Log.d(getLogTag(CollectionPopwindow.this), "findMenuNoInDeviceBookmark failed : " + errorMsg);
                            if (getOnResultListener(CollectionPopwindow.this) != null) {
                                getOnResultListener(CollectionPopwindow.this).onFailed();
                            }
                        }

                        @Override
                        public void onSuccess(String json) {
                            Log.d(getLogTag(CollectionPopwindow.this), "findMenuNoInDeviceBookmark : " + json);
                            CommonListResponseBean<CookBookDeleteCollectInfo> cookBookDeleteCollectInfoCommonResponseBean =
                                    GsonUtils.fromJson(json, new TypeToken<CommonListResponseBean<CookBookDeleteCollectInfo>>() {
                                    }.getType());
                            List<CookBookDeleteCollectInfo> cookBookDeleteCollectInfoList =
                                    cookBookDeleteCollectInfoCommonResponseBean.getData();
                            // The parsed list is passed on as-is, and it is null when the response
                            // has no data.
                            runCollectDevMenu(CollectionPopwindow.this, cookBookDeleteCollectInfoList);
                        }
                    }));
                }
            }
        }).start();
    }

    // 如果app的收藏有变化
    private boolean checkIfAppBookmarkChanged() {
        // Matches app folders by getId and returns true on the first item whose isMenuInclude flag
        // flipped either way. For example, old id 5 false with adapter id 5 true gives true. Ids
        // found in only one list are ignored.
        ArrayList<AppBookmarkProp> checkedAppBookmarkProps = checkedListAdapter.getOldAppBookmarkProps();
        for (int i = 0; i < oldAppBookmarkProps.size(); i++) {
            for (int j = 0; j < checkedAppBookmarkProps.size(); j++) {
                if (oldAppBookmarkProps.get(i).getId() == checkedAppBookmarkProps.get(j).getId()) {
                    if (!oldAppBookmarkProps.get(i).getIsMenuInclude() && checkedAppBookmarkProps.get(j).getIsMenuInclude())
                        return true;
                    if (oldAppBookmarkProps.get(i).getIsMenuInclude() && !checkedAppBookmarkProps.get(j).getIsMenuInclude())
                        return true;
                }
            }
        }

        return false;
    }

    // 如果设备收藏有变化
    private boolean checkIfDeviceBookmarkChanged() {
        // Only reflects the lists from the most recent getChangedDevBookmarkProps call, so it must
        // run after that call.
        if (selecteddeviceBookmarkProps != null && selecteddeviceBookmarkProps.size() > 0)
            return true;
        if (unSelecteddeviceBookmarkProps != null && unSelecteddeviceBookmarkProps.size() > 0)
            return true;
        return false;
    }

    // 获取选择变化的设备收藏
    private void getChangedDevBookmarkProps() {
        // Fresh lists on every call stop a second confirm press from keeping entries left over
        // from the first.
        selecteddeviceBookmarkProps = new ArrayList<>();
        unSelecteddeviceBookmarkProps = new ArrayList<>();
        for (int i = 0; i < oldDeviceBookmarkProps.size(); i++) {
            for (int j = 0; j < checkedListAdapter.getOldDeviceBookmarkProps().size(); j++) {
                // Pairs device folders by getDeviceBookmarkId. false→true goes to the selected
                // list and true→false to the unselected list, while unchanged pairs are skipped.
                // For example, id 3 false→true lands in selecteddeviceBookmarkProps.
                if (oldDeviceBookmarkProps.get(i).getDeviceBookmarkId() == checkedListAdapter.getOldDeviceBookmarkProps().get(j).getDeviceBookmarkId()) {
                    if (!oldDeviceBookmarkProps.get(i).getIsMenuInclude() && checkedListAdapter.getOldDeviceBookmarkProps().get(j).getIsMenuInclude())
                        selecteddeviceBookmarkProps.add(checkedListAdapter.getOldDeviceBookmarkProps().get(j));
                    if (oldDeviceBookmarkProps.get(i).getIsMenuInclude() && !checkedListAdapter.getOldDeviceBookmarkProps().get(j).getIsMenuInclude())
                        unSelecteddeviceBookmarkProps.add(checkedListAdapter.getOldDeviceBookmarkProps().get(j));
                }
            }
        }
    }

    /**
     * Looks up IOneKeyStartModuleService through ARouter and sends three things: the MACs of newly
     * ticked device folders, the filled cookBookCollection, and the delete list, which is null
     * when nothing was unticked.
     */
    private void collectDevMenu(List<CookBookDeleteCollectInfo> cookBookDeleteCollectInfoList) {
        ARouter.getInstance().navigation(IOneKeyStartModuleService.class).collectDevMenu(BusinessUtils.getDevBookmarkMacs(selecteddeviceBookmarkProps), cookBookCollection, cookBookDeleteCollectInfoList, new OnSetCollectDevResultListener() {
            @Override
            public void OnSetCollectDevResult(boolean success) {
                // Posted to the main thread, so the listener and dismiss() run on the UI thread
                // whichever thread delivers the device result. A failure reports onFailed and
                // keeps the popup open.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            if (getOnResultListener(CollectionPopwindow.this) != null) {
                                getOnResultListener(CollectionPopwindow.this).onFailed();
                            }
                            return;
                        }
                        if (getOnResultListener(CollectionPopwindow.this) != null) {
                            // Reports the adapter's current isMenuInclude, so the caller learns
                            // the menu's final collected state.
                            getOnResultListener(CollectionPopwindow.this).onSuccess(getCheckedListAdapter(CollectionPopwindow.this).getIsMenuInclude());
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sends the parent ids of the ticked app folders for this menu on a new thread. On success it
     * either finishes or continues into the device chain, depending on the device diff computed at
     * confirm.
     */
    private void subscribeMenu(int menuId, int[] parentIds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no stored user id, nothing is sent and the popup stays open with no
                // callback.
                if (UserLocalDataUtil.getUserId() != null) {
                    NetSubscribe.subscribeMenu(UserLocalDataUtil.getUserId(), menuId, parentIds, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onFault(String errorMsg) {
                            Log.d(getLogTag(CollectionPopwindow.this), "subscribeMenu failed : " + errorMsg);
                            if (getOnResultListener(CollectionPopwindow.this) != null) {
                                getOnResultListener(CollectionPopwindow.this).onFailed();
                            }
                        }

                        @Override
                        public void onSuccess(String json) {
                            Log.d(getLogTag(CollectionPopwindow.this), "subscribeMenu : " + json);
                            CommonResponseBean<SubscribeBean> subscribeBeanCommonResponseBean =
                                    GsonUtils.fromJson(json, new TypeToken<CommonResponseBean<SubscribeBean>>() {
                                    }.getType());

                            // The lists checked here are the ones getChangedDevBookmarkProps built
                            // at confirm time. Both empty means only app folders changed, so the
                            // flow can end here.
                            if (getSelectedDeviceBookmarkProps(CollectionPopwindow.this).size() == 0 && getUnSelectedDeviceBookmarkProps(CollectionPopwindow.this).size() == 0) {
                                if (getOnResultListener(CollectionPopwindow.this) != null) {
                                    getOnResultListener(CollectionPopwindow.this).onSuccess(getCheckedListAdapter(CollectionPopwindow.this).getIsMenuInclude());
                                }
                                dismiss();
                            } else {
                                runFindMenuDefaultArithmetic(CollectionPopwindow.this);
                            }
                        }
                    }));

                }
            }
        }).start();
    }

    //显示收藏列表或显示添加收藏
    private void setState(boolean isAddNewCollect) {
        // Switches between the folder list panel and the new-folder panel, showing or hiding the
        // soft keyboard to match. true also clears any previously typed name.
        if (isAddNewCollect) {
            mInput_message_et.setText("");
            mChoose_collection_rl.setVisibility(View.GONE);
            mAdd_new_collection_rl.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks for the keyboard even without an explicit user request, so it
            // appears as soon as the add panel shows. The dismiss listener hides it again.
            imm.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
        } else {
            mChoose_collection_rl.setVisibility(View.VISIBLE);
            mAdd_new_collection_rl.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    /**
     * This and the static helpers below return a field of the given popup or call one of its
     * private methods. The anonymous callbacks use them to reach the popup's state.
     */
    public static Activity getActivity(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.mContext;
    }

    public static View getView(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.mView;
    }

    /**
     * Returns the raw ArrayList, so callers must cast elements to DeviceBookmarkProp.
     */
    public static ArrayList getSelectedDeviceBookmarkProps(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.selecteddeviceBookmarkProps;
    }

    public static void runFindMenuDefaultArithmetic(CollectionPopwindow collectionPopwindow) {
        collectionPopwindow.findMenuDefaultArithmetic();
    }

    public static String getLogTag(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.TAG;
    }

    public static OnResultLitener getOnResultListener(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.onResultLitener;
    }

    public static int getMenuId(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.menuId;
    }

    public static CookBookCollection getCookBookCollection(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.cookBookCollection;
    }

    /**
     * Raw ArrayList like the selected accessor. It returns the list as rebuilt by the most recent
     * confirm press.
     */
    public static ArrayList getUnSelectedDeviceBookmarkProps(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.unSelecteddeviceBookmarkProps;
    }

    public static void runFindMenuNoInDeviceBookmark(CollectionPopwindow collectionPopwindow) {
        collectionPopwindow.findMenuNoInDeviceBookmark();
    }

    /**
     * Takes a raw List that is passed straight to collectDevMenu. It may be null when no device
     * folders were unticked.
     */
    public static void runCollectDevMenu(CollectionPopwindow collectionPopwindow, List cookBookDeleteCollectInfoList) {
        collectionPopwindow.collectDevMenu(cookBookDeleteCollectInfoList);
    }

    public static CheckedListAdapter getCheckedListAdapter(CollectionPopwindow collectionPopwindow) {
        return collectionPopwindow.checkedListAdapter;
    }

    /**
     * onSuccess reports the menu's final collected state, and onFailed covers any failed request
     * or device result. onRefreshCollectionList fires only after a new folder is added.
     */
    public interface OnResultLitener {
        void onSuccess(boolean isMenuInclude);

        void onFailed();

        void onRefreshCollectionList();
    }

    /**
     * Should be set before the user presses confirm or save, otherwise their results are dropped
     * by the null checks.
     */
    public void setResultLitener(OnResultLitener onResultLitener) {
        this.onResultLitener = onResultLitener;
    }
}
