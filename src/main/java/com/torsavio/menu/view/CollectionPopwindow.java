/*
 * Shows a full-width popup in which the user ticks which bookmark folders, of both app and device
 * kinds, should include one menu, and can also create a new folder. The constructor snapshots each
 * folder's original inclusion state, while the CheckedListAdapter holds the state as the user
 * edits it. On confirm the two are compared, and a chain of background requests runs. App folder
 * subscriptions go first, then the default recipe lookup, then an optional lookup of entries to
 * delete, and finally the device submission through a service found with ARouter. Outcomes reach
 * the optional OnResultLitener, and the popup dismisses itself after a successful run.
 */
package com.torsavio.menu.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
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
import com.torsavio.menu.bean.response.databean.CommonListResponseBean;
import com.torsavio.menu.bean.response.databean.CommonResponseBean;
import com.torsavio.menu.utils.BusinessUtils;
import com.torsavio.menu.utils.CheckUtils;
import com.torsavio.menu.utils.GsonUtils;
import com.torsavio.menu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup is its own click listener, and onClick dispatches on view id for all five buttons:
 * confirm, cancel, save new folder, cancel new folder and add folder.
 */
public class CollectionPopwindow extends PopupWindow implements View.OnClickListener {
    private String TAG = CollectionPopwindow.class.getSimpleName();

    private RelativeLayout mChoose_collection_rl, mAdd_new_collection_rl;
    private TextView mAddCollectionTV, mEnsure_tv, mCancel_tv, mSave_addfile_tv, mCancel_addfile_tv;
    private EditText mInput_message_et;

    private RecyclerView mCollectionRV;

    private CheckedListAdapter mCheckedListAdapter;

    /**
     * Both device lists stay null until the confirm button runs getChangedDevBookmarkProps, which
     * rebuilds them on each press; the request chain reads them afterwards.
     */
    private ArrayList<DeviceBookmarkProp> unSelecteddeviceBookmarkProps;
    private ArrayList<DeviceBookmarkProp> selecteddeviceBookmarkProps;
    /**
     * These snapshots are taken once, in the constructor, and are never updated, so every diff is
     * against the state at the moment the popup opened.
     */
    private ArrayList<AppBookmarkProp> oldAppBookmarkProps;//记录原有的菜单状态
    private ArrayList<DeviceBookmarkProp> oldDeviceBookmarkProps;//记录原有的菜单状态
    private int menuId;
    /**
     * This object starts empty; findMenuDefaultArithmetic fills it only when the server returns
     * data, otherwise collectDevMenu submits it unchanged.
     */
    private CookBookCollection cookBookCollection = new CookBookCollection();
    private View mView;
    private Activity mContext;

    /**
     * This list is only used to enforce the limit of 10 folders when a new one is saved.
     */
    private ArrayList<CollectionItem> oldCollectionBean;//接口请求到菜单所有收藏夹

    private OnResultLitener onResultLitener;

    /**
     * The snapshots are built from the same list that initview hands to the adapter, so both sides
     * start from identical inclusion flags.
     */
    public CollectionPopwindow(Activity mContext, int menuId, ArrayList<CollectionItem> collectionBean, View.OnClickListener itemsOnClick) {
        super(mContext);
        this.menuId = menuId;
        oldCollectionBean = collectionBean;
        oldAppBookmarkProps = BusinessUtils.getAppBookmarkPropList(collectionBean);
        oldDeviceBookmarkProps = BusinessUtils.getDevBookmarkPropList(collectionBean);
        initview(mContext, collectionBean, itemsOnClick);
    }

    private void initview(final Activity mContext, ArrayList<CollectionItem> collectionBean, View.OnClickListener itemsOnClick) {
        // mContext must be assigned before getRecyclerViewDivider and setState run below, since
        // both read it.
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_collection, null);

        mChoose_collection_rl = mView.findViewById(R.id.choose_collection_rl);
        mAdd_new_collection_rl = mView.findViewById(R.id.add_new_collection_rl);
        // With false, the chooser panel is shown and the new-folder panel hidden, so the popup
        // opens on the folder list.
        setState(false);

        mAddCollectionTV = mView.findViewById(R.id.add_collection1_tv);
        mInput_message_et = mView.findViewById(R.id.et_input_message);
        mEnsure_tv = mView.findViewById(R.id.ensure_tv);
        mCancel_tv = mView.findViewById(R.id.cancel_tv);
        mEnsure_tv.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);

        mSave_addfile_tv = mView.findViewById(R.id.save_addfile_tv);
        mCancel_addfile_tv = mView.findViewById(R.id.cancel_addfile_tv);
        mSave_addfile_tv.setOnClickListener(this);
        mCancel_addfile_tv.setOnClickListener(this);

        mCollectionRV = mView.findViewById(R.id.collection_rv);
        mCollectionRV.setLayoutManager(new LinearLayoutManager(mContext));
        // Works only because mContext was assigned at the top of this method; calling it earlier
        // would dereference a null field.
        mCollectionRV.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider2));//添加分割线
        mCheckedListAdapter = new CheckedListAdapter(collectionBean, mContext);
        mCollectionRV.setAdapter(mCheckedListAdapter);

        //添加点击事件监听器
        mAddCollectionTV.setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 关闭时隐藏软键盘并恢复背景透明度
        this.setOnDismissListener(new OnDismissListener() {

            // The listener also runs on programmatic dismiss() calls, so every exit path hides the
            // keyboard and sets the caller's window alpha back to 1, undoing any dimming applied
            // before showing.
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                backgroundalpha(mContext, 1f);
            }
        });
    }

    public RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int drawable) {
        // The divider drawable is resolved from the activity's resources, and the decoration is
        // vertical to match the LinearLayoutManager.
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(mContext.getResources().getDrawable(drawable));
        return divider;
    }

    /**
     * False默认状态下
     * True 编辑输入状态
     */
    private void setState(boolean isEdited) {
        // With true, the input is cleared first, so a half-typed name from an earlier attempt is
        // never reused; then the new-folder panel replaces the chooser and the keyboard is forced
        // open.
        if (isEdited) {
            mInput_message_et.setText("");
            mChoose_collection_rl.setVisibility(View.GONE);
            mAdd_new_collection_rl.setVisibility(View.VISIBLE);

            InputMethodManager m = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding the keyboard uses the content view's window token; before the popup is
            // attached, that token may be null.
            mChoose_collection_rl.setVisibility(View.VISIBLE);
            mAdd_new_collection_rl.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundalpha(Activity mContext, float bgAlpha) {
        // Changes the alpha of the whole activity window, not the popup, and adds FLAG_DIM_BEHIND;
        // for example, a value of 0.5 half-fades the screen behind it until dismissal restores 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 新增收藏文件
     */
    private void addBookMark(final Context context, final String userId, final String name) {
        // The request is started from a new thread; on success the listener is told to refresh its
        // folder list and the popup closes, while on failure only a toast with the message appears
        // and the popup stays open.
        new Thread(new Runnable() {
            public void run() {
                NetSubscribe.addBookMark(userId, name, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "addBookMark : " + result);
                        //解析数据
                        CommonResponseBean<AppBookmarkProp> commonResponseBean = GsonUtils.fromJson(result,
                                new TypeToken<CommonResponseBean<AppBookmarkProp>>() {
                                }.getType());
                        if (onResultLitener != null) {
                            onResultLitener.onRefreshCollectionList();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (errorMsg != null) {
                            ToastUtil.refreshToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                        }
                    }
                }));
            }
        }).start();
    }

    /**
     * 1. 查找菜谱的默认算法
     */
    private void findMenuDefaultArithmetic() {
        // Step one of the device path. It exits silently, without calling onFailed, when no user
        // id is stored, so the caller gets no callback in that case.
        new Thread(new Runnable() {
            public void run() {
                if (UserLocalDataUtil.getUserId() == null) {
                    return;
                }
                NetSubscribe.findMenuDefaultArithmetic(menuId, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findMenuDefaultArithmetic : " + result);
                        //解析数据
                        CommonResponseBean<CookBookCollectInfo> commonResponseBean = GsonUtils.fromJson(result,
                                new TypeToken<CommonResponseBean<CookBookCollectInfo>>() {
                                }.getType());
                        CookBookCollectInfo cookBookCollectInfo = commonResponseBean.getData();
                        if (cookBookCollectInfo != null) {
                            cookBookCollection.setCbid(cookBookCollectInfo.getCollectCbId());
                            //菜谱名称超过八个字时截断
                            if (cookBookCollectInfo.getCollectCbName() != null && cookBookCollectInfo.getCollectCbName().length() > 8) {
                                cookBookCollection.setCollectCbName(cookBookCollectInfo.getCollectCbName().substring(0, 8));
                            } else {
                                cookBookCollection.setCollectCbName(cookBookCollectInfo.getCollectCbName());
                            }
                            // The number is always set to 0 here, whatever the server returned.
                            cookBookCollection.setCollectCbNo(0);
                            cookBookCollection.setCollectCbParams(cookBookCollectInfo.getCollectCbParams());
                        }

                        // Only when some device folders were unticked does the chain take the
                        // extra lookup of entries to delete; otherwise it submits with a null
                        // deletion list.
                        if (unSelecteddeviceBookmarkProps != null && unSelecteddeviceBookmarkProps.size() > 0) {
                            findMenuNoInDeviceBookmark();
                        } else {
                            collectDevMenu(null);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Failure stops the chain here, and the popup stays open so the user can
                        // retry.
                        Log.d(TAG, "findMenuDefaultArithmetic failed : " + errorMsg);
                        if (onResultLitener != null) {
                            onResultLitener.onFailed();
                        }
                    }
                }));
            }
        }).start();
    }

    /**
     * 2. 查找要删除的菜
     */
    private void findMenuNoInDeviceBookmark() {
        // Step two runs on its own thread. It collects the MAC of every unticked device folder
        // into an array, for example two unticked folders give a two-element array, and queries
        // which entries to remove for this menuId.
        new Thread(new Runnable() {
            public void run() {
                if (UserLocalDataUtil.getUserId() == null) {
                    return;
                }
                List<String> deviceMacList = new ArrayList<>();
                for (int i = 0; i < unSelecteddeviceBookmarkProps.size(); i++) {
                    deviceMacList.add(unSelecteddeviceBookmarkProps.get(i).getDeviceMac());
                }
                String[] deviceMacs = deviceMacList.toArray(new String[deviceMacList.size()]);
                NetSubscribe.findMenuNoInDeviceBookmark(deviceMacs, menuId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findMenuNoInDeviceBookmark : " + result);
                        //解析数据
                        CommonListResponseBean<CookBookDeleteCollectInfo> commonResponseBean = GsonUtils.fromJson(result,
                                new TypeToken<CommonListResponseBean<CookBookDeleteCollectInfo>>() {
                                }.getType());
                        List<CookBookDeleteCollectInfo> list = commonResponseBean.getData();
                        // The parsed list, possibly null if the response carries no data, is
                        // passed straight to the final submission step.
                        collectDevMenu(list);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.d(TAG, "findMenuNoInDeviceBookmark failed : " + errorMsg);
                        if (onResultLitener != null) {
                            onResultLitener.onFailed();
                        }
                    }
                }));
            }
        }).start();
    }

    /**
     * Step three sends the MACs of newly ticked device folders, the filled recipe object and the
     * deletions to the routed one-key-start service.
     */
    private void collectDevMenu(List<CookBookDeleteCollectInfo> cookBookDeleteCollectInfos) {
        //3. 提交当前菜单
        ARouter.getInstance().navigation(IOneKeyStartModuleService.class).collectDevMenu(
                BusinessUtils.getDevBookmarkMacs(selecteddeviceBookmarkProps),
                cookBookCollection, cookBookDeleteCollectInfos, new OnSetCollectDevResultListener() {
                    @Override
                    public void OnSetCollectDevResult(final boolean success) {
                        // The result callback may arrive off the main thread. The listener and
                        // dismiss() touch UI, so they are posted to the main looper. A false
                        // result reports failure and keeps the popup open.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!success) {
                                    if (onResultLitener != null) {
                                        onResultLitener.onFailed();
                                    }
                                    return;
                                }
                                if (onResultLitener != null) {
                                    // The boolean passed out comes from the adapter's
                                    // getIsMenuInclude, not from the submission result.
                                    onResultLitener.onSuccess(mCheckedListAdapter.getIsMenuInclude());
                                }
                                dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * 更新菜谱收藏状态
     */
    private void subscribeMenu(final int menuId, final int[] bookmarkParentIds) {
        // Updates app folder membership by sending the parent ids that BusinessUtils picks from
        // the adapter's list; like the other steps, it exits silently with no stored user id.
        new Thread(new Runnable() {
            public void run() {
                if (UserLocalDataUtil.getUserId() == null) {
                    return;
                }
                NetSubscribe.subscribeMenu(UserLocalDataUtil.getUserId(), menuId, bookmarkParentIds, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "subscribeMenu : " + result);
                        //解析数据
                        CommonResponseBean<SubscribeBean> commonResponseBean = GsonUtils.fromJson(result,
                                new TypeToken<CommonResponseBean<SubscribeBean>>() {
                                }.getType());
                        // Both device lists are non-null here because onClick rebuilds them before
                        // this request starts; if neither has entries, the chain ends now,
                        // otherwise it continues to the device path.
                        if (selecteddeviceBookmarkProps.size() == 0 && unSelecteddeviceBookmarkProps.size() == 0) {
                            if (onResultLitener != null) {
                                onResultLitener.onSuccess(mCheckedListAdapter.getIsMenuInclude());
                            }
                            dismiss();
                        } else {
                            findMenuDefaultArithmetic();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.d(TAG, "subscribeMenu failed : " + errorMsg);
                        if (onResultLitener != null) {
                            onResultLitener.onFailed();
                        }
                    }
                }));
            }
        }).start();
    }

    /**
     * 检测是否存在菜单状态变更的收藏夹
     */
    private boolean checkIfAppBookmarkChanged() {
        //获得新的状态
        ArrayList<AppBookmarkProp> newAppBookmarkProps = mCheckedListAdapter.getOldAppBookmarkProps();
        //检查是否存在收藏夹状态更改
        for (int i = 0; i < oldAppBookmarkProps.size(); i++) {
            // Folders are paired by id, and the first pair whose include flag differs returns
            // true. For example, old false with new true, or old true with new false, both count,
            // while equal flags or unmatched ids are skipped.
            for (int j = 0; j < newAppBookmarkProps.size(); j++) {
                if (oldAppBookmarkProps.get(i).getId() == newAppBookmarkProps.get(j).getId()) {
                    if (!oldAppBookmarkProps.get(i).getIsMenuInclude() && newAppBookmarkProps.get(j).getIsMenuInclude()) {
                        return true;
                    } else if (oldAppBookmarkProps.get(i).getIsMenuInclude() && !newAppBookmarkProps.get(j).getIsMenuInclude()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports a change if at least one device folder was newly ticked or unticked; it relies on
     * getChangedDevBookmarkProps having run first.
     */
    private boolean checkIfDeviceBookmarkChanged() {
        if (selecteddeviceBookmarkProps != null && selecteddeviceBookmarkProps.size() > 0) {
            return true;
        } else if (unSelecteddeviceBookmarkProps != null && unSelecteddeviceBookmarkProps.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 找出状态变更的设备收藏夹
     */
    private void getChangedDevBookmarkProps() {
        // Fresh lists on each call prevent results from an earlier confirm from piling up.
        selecteddeviceBookmarkProps = new ArrayList<>();
        unSelecteddeviceBookmarkProps = new ArrayList<>();
        for (int i = 0; i < oldDeviceBookmarkProps.size(); i++) {
            for (int j = 0; j < mCheckedListAdapter.getOldDeviceBookmarkProps().size(); j++) {
                // Matched by device bookmark id. A folder going from excluded to included lands in
                // the selected list, one going from included to excluded lands in the unselected
                // list, and an unchanged one lands in neither.
                if (oldDeviceBookmarkProps.get(i).getDeviceBookmarkId() == mCheckedListAdapter.getOldDeviceBookmarkProps().get(j).getDeviceBookmarkId()) {
                    if (!oldDeviceBookmarkProps.get(i).getIsMenuInclude() && mCheckedListAdapter.getOldDeviceBookmarkProps().get(j).getIsMenuInclude()) {
                        //更新成选中的菜谱
                        selecteddeviceBookmarkProps.add(mCheckedListAdapter.getOldDeviceBookmarkProps().get(j));
                    } else if (oldDeviceBookmarkProps.get(i).getIsMenuInclude() && !mCheckedListAdapter.getOldDeviceBookmarkProps().get(j).getIsMenuInclude()) {
                        //删除状态菜谱
                        unSelecteddeviceBookmarkProps.add(mCheckedListAdapter.getOldDeviceBookmarkProps().get(j));
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ensure_tv) {
            // The device diff must be computed before either check, because both subscribeMenu and
            // findMenuDefaultArithmetic read the lists it builds.
            getChangedDevBookmarkProps();
            //更新收藏夹，通过mCheckedListAdapter.getIsMenuInclude()获得菜谱更新状态
            if (checkIfAppBookmarkChanged()) {
                // App folder changes take priority, and subscribeMenu goes on to the device path
                // itself when needed; with no change of either kind, the popup simply closes.
                subscribeMenu(menuId, BusinessUtils.getSelectedAppBookmarkParentIds(mCheckedListAdapter.getOldAppBookmarkProps()));
            } else if (checkIfDeviceBookmarkChanged()) {
                //更新网关收藏夹
                findMenuDefaultArithmetic();
            } else {
                dismiss();
            }
        } else if (viewId == R.id.cancel_tv) {
            dismiss();
        } else if (viewId == R.id.save_addfile_tv) {
            // In effect this blocks saving only when the list exists and already holds 10 or more
            // folders: with 10 a toast is shown and nothing is sent, with 9 or a null list the
            // name is validated and sent.
            if (oldCollectionBean != null && (oldCollectionBean == null || oldCollectionBean.size() >= 10)) {
                ToastUtil.refreshToast(mContext, "\u6536\u85cf\u5939\u5df2\u6ee1\uff0c\u8bf7\u6e05\u7406\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
                return;
            } else if (CheckUtils.checkIfTextValid(mInput_message_et.getText().toString())) {
                addBookMark(v.getContext(), UserLocalDataUtil.getUserId(), mInput_message_et.getText().toString());
            }
        } else if (viewId == R.id.cancel_addfile_tv) {
            // Returns to the chooser panel without sending anything.
            setState(false);
        } else if (viewId == R.id.add_collection1_tv) {
            setState(true);
        }
    }

    /**
     * The listener is optional; every callback site checks it for null first.
     */
    public void setResultLitener(OnResultLitener listener) {
        onResultLitener = listener;
    }

    /**
     * 定义页面交互接口
     */
    public interface OnResultLitener {
        /**
         * Called after a completed save, carrying the adapter's getIsMenuInclude value.
         */
        void onSuccess(boolean result);

        /**
         * Called when any request in the save chain fails or the device submission reports false.
         */
        void onFailed();

        /**
         * Called after a new folder is created, before the popup dismisses itself.
         */
        void onRefreshCollectionList();
    }
}
