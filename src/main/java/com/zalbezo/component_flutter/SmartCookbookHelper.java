/*
 * Connects recipe actions from a Flutter page to native Android features. It runs a one-key start
 * that sends a recipe's cooking parameters to an online device, opens comment, reply, image-viewer
 * and save pages through ARouter routes, and shares images through WXShare. The one-key start is a
 * chain: menuQuickStart picks the device, findMenuParameter fetches its parameter options,
 * showOneKeyPopwindow settles on one, and findMenuArithmetic fetches the recipe and hands it to
 * the module service. The chosen device and the fetched options stay in fields between these
 * steps. setActivity must be called first, because the dialogs and toasts use its activity and
 * decor view.
 */
package com.zalbezo.component_flutter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare;
import com.tortelin.mylibrary.bean.CommonListResponseBean;
import com.tortelin.mylibrary.bean.CommonResponseBean;
import com.tortelin.mylibrary.dev.CookBookInfo;
import com.tortelin.mylibrary.dev.CookbookIntro;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService;
import com.tortelin.mylibrary.dev.OnDefaultDevResultListener;
import com.tortelin.mylibrary.dev.OnGetCurrentDevListener;
import com.tortelin.mylibrary.dev.OneKeyStartCallback;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.google.gson.reflect.TypeToken;
import com.torsavio.menu.bean.response.databean.CommentBean;
import com.torsavio.menu.bean.response.databean.MenuArtiBean;
import com.torsavio.menu.dialog.OneKeyStartDevPickerDialog;
import com.torsavio.menu.dialog.OneKeyStartDialogInterface;
import com.torsavio.menu.dialog.OneKeyStartPickerDialog;
import com.torsavio.menu.utils.CommonUtils;
import com.torsavio.menu.utils.GsonUtils;
import com.torsavio.menu.utils.ToastUtil;
import com.torsavio.menu.view.pickerview.PickerUtils;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SmartCookbookHelper {
    private static final String TAG = "SmartCookbookHelper";
    /**
     * Refreshed from saved preferences by saveMenu; getBindDevicesMac reads its own fresh copy
     * instead.
     */
    private HashMap macHashMap;
    private View mContextView;
    /**
     * Kept so findMenuParameter can hide the device picker once the parameter list arrives.
     */
    private OneKeyStartDevPickerDialog devicePickDialog;

    /**
     * Set by menuQuickStart, or by its device picker, before any parameter fetch;
     * findMenuArithmetic later reads its iotId and productKey.
     */
    private DeviceInfoBean currentDev;
    private OneKeyStartPickerDialog oneKeyStartPickerDialog;
    /**
     * The parameter options last returned by findMenuParameter.
     */
    private List<MenuArtiBean> menuArtiBean;
    private Activity activity;
    private String deviceType;

    /**
     * 查询菜谱算法列表,仅一键启动使用
     */
    private void findMenuArithmetic(final int menuId, final int parameterId) {
        // The request starts on a new thread. The start callbacks below post their toasts with
        // runOnUiThread, so the toasts run on the main thread whichever thread reports the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.findMenuArithmetic(parameterId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findMenuArithmetic : " + result);
                        // The TypeToken keeps the generic type, so Gson can build a CookBookInfo
                        // inside the response wrapper.
                        CommonResponseBean<CookBookInfo> menuArithmeticBeans = GsonUtils.fromJson(result, new TypeToken<CommonResponseBean<CookBookInfo>>() {
                        }.getType());
                        CookBookInfo info = menuArithmeticBeans.getData();
                        if (info != null) {
                            CookbookIntro introBean = info.getCookbookIntro();
                            // Null Intro, Materials and Steps become empty strings, so the start
                            // request carries strings rather than nulls; a missing intro object
                            // stays null.
                            if (introBean != null && introBean.Intro == null) {
                                introBean.setIntro("");
                            }
                            if (introBean != null && introBean.Materials == null) {
                                introBean.setMaterials("");
                            }
                            if (introBean != null && introBean.Steps == null) {
                                introBean.setSteps("");
                            }
                            info.setCookbookIntro(introBean);

                            // Names longer than 8 characters are cut. For example, a 10-character
                            // name keeps its first 8, and a name of 8 or fewer is left as it is.
                            if (info.getCookbookName() != null && info.getCookbookName().length() > 8) {
                                info.setCookbookName(info.getCookbookName().substring(0, 8));
                            }

                            // If no implementation is registered for the service, nothing is sent
                            // and the user sees no message.
                            IOneKeyStartModuleService service = ARouter.getInstance().navigation(IOneKeyStartModuleService.class);
                            if (service != null) {
                                // getData() returns the same info object edited above, so the
                                // cleaned intro and shortened name are what get sent.
                                service.setOneKeyStartRequest(currentDev.getIotId(), currentDev.getProductKey(), menuId, menuArithmeticBeans.getData(), new OneKeyStartCallback() {
                                    @Override
                                    public void onOneKeyStartFailed(final String reason) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.refreshToast(activity, reason, 0);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onOneKeyStartSuccess() {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.refreshToast(activity, "设备已启动", 0);
                                            }
                                        });
                                    }
                                });
                            }


                        }


                    }

                    // Failures of the recipe fetch produce no message or log.
                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));
            }
        }).start();


    }

    /**
     * 查詢菜谱算法参数,仅一键启动使用
     */
    private void findMenuParameter(final String deviceType, final int menuId) {
        // The deviceType parameter shadows the field; menuQuickStart passes the type derived from
        // the chosen device's product key.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.findMenuParameter(deviceType, menuId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onFault(String errorMsg) {
                        Logger.t("一键启动").e(errorMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findMenuParameter : " + result);
                        CommonListResponseBean<MenuArtiBean> commonListResponseMenuArtiBean = GsonUtils.fromJson(result, new TypeToken<CommonListResponseBean<MenuArtiBean>>() {
                        }.getType());
                        // Kept in the field as well as passed on to showOneKeyPopwindow.
                        menuArtiBean = commonListResponseMenuArtiBean.getData();

                        // Closes the device picker, if one was created, before the parameter step
                        // starts.
                        if (devicePickDialog != null) {
                            devicePickDialog.hideChoiseDialog(activity);
                        }

                        showOneKeyPopwindow(menuId, menuArtiBean);

                    }
                }));
            }
        }).start();


    }

    /**
     * 弹出一键开机界面
     */
    private void showOneKeyPopwindow(final int menuId, List<MenuArtiBean> list) {
        // With no parameter options the chain ends silently here.
        if (list == null || list.isEmpty()) return;
        // A non-zero type lets the user pick an option in a dialog; zero starts straight away with
        // the first option.
        int listType = PickerUtils.getType(list);
        if (listType != 0) {
            // Confirming passes the chosen option's parameterId on to the recipe fetch; cancelling
            // ends the chain.
            oneKeyStartPickerDialog = new OneKeyStartPickerDialog<List<MenuArtiBean>>(activity, mContextView, list, new OneKeyStartDialogInterface() {
                @Override
                public void sureBtnListener(Object bean) {
                    findMenuArithmetic(menuId, ((MenuArtiBean) bean).getParameterId());
                }

                @Override
                public void cancelBtnListener() {

                }
            });


        } else {
            findMenuArithmetic(menuId, list.get(0).getParameterId());
        }
    }


    /**
     * The local map shadows the field, so each call reads the saved preferences afresh.
     */
    public List<String> getBindDevicesMac() {
        HashMap macHashMap = DevSharedPreferenceUtil.getMacHashMap();
        if (macHashMap != null) {
            Collection values = macHashMap.values();
            List<String> strings = new ArrayList<>();

            // Values come in the map's iteration order; a null value becomes the text "null"
            // through string concatenation.
            for (Object value : values) {
                strings.add(value + "");
            }
            return strings;
        }
        // With no saved map the caller gets null, not an empty list.
        return null;
    }

    /**
     * Delegates to the module service; the answer arrives through the listener rather than a
     * return value.
     */
    public void isRelatedDevRuning(String deviceType, String menuName, OnDefaultDevResultListener result) {
        IOneKeyStartModuleService service = ARouter.getInstance().navigation(IOneKeyStartModuleService.class);
        service.isRelatedDevRuning(deviceType, menuName, result);
    }

    /**
     * 一键开机
     */
    public void menuQuickStart(final int menuId, String deviceType) {

        // Repeated quick taps are dropped here, so only one start chain begins.
        if (CommonUtils.isFastClick()) return;

        this.deviceType = deviceType;
        IOneKeyStartModuleService service = ARouter.getInstance().navigation(IOneKeyStartModuleService.class);
        // The service reports the devices of this type, or a failure hint.
        service.getCurrentDevInfo(deviceType, new OnGetCurrentDevListener() {
            @Override
            public void onGetCurrentDev(boolean result, List<DeviceInfoBean> deviceInfoBeanList, String errorhint) {
                if (result) {
                    List<DeviceInfoBean> currentBindDev = new ArrayList<>();
                    for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                        // Only devices whose status is 1 are kept. For example, statuses 1, 0, 1
                        // leave two devices, which opens the picker below.
                        if (!(deviceInfoBeanList.get(i).getStatus() == 1)) continue;
                        currentBindDev.add(deviceInfoBeanList.get(i));
                    }
                    // A toast says the device is offline and asks the user to reconnect and retry.
                    if (currentBindDev.size() == 0) {
                        ToastUtil.refreshToast(activity, "设备已离线，请联网后重试", 0);

                    } else if (currentBindDev.size() == 1) {
                        currentDev = currentBindDev.get(0);
                        String devProductKey = currentDev.getProductKey();
                        findMenuParameter(DevUtil.getDevTypeFromProductKey(devProductKey), menuId);
                    } else {
                        // Confirming stores the picked device and continues exactly as the
                        // single-device branch does; cancelling ends the chain.
                        devicePickDialog = new OneKeyStartDevPickerDialog<List<DeviceInfoBean>>(activity, mContextView, currentBindDev, new OneKeyStartDialogInterface() {
                            @Override
                            public void sureBtnListener(Object bean) {
                                currentDev = (DeviceInfoBean) bean;
                                String devProductKey = currentDev.getProductKey();
                                findMenuParameter(DevUtil.getDevTypeFromProductKey(devProductKey), menuId);
                            }

                            @Override
                            public void cancelBtnListener() {

                            }
                        });
                    }
                } else {
                    // The service's own hint is shown as the failure message.
                    ToastUtil.refreshToast(activity, errorhint, 0);

                }
            }
        });

    }

    /**
     * Bundle keys such as "menuId" must match what the routed page reads.
     */
    public void openCommentPage(int menuId) {
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", menuId);
        ARouter.getInstance().build("/sm/comment").with(bundle).navigation();
    }

    /**
     * The whole comment object goes through the bundle, so it must be Serializable.
     */
    public void openCommentReplyPage(CommentBean commentBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CommentBean", commentBean);
        ARouter.getInstance().build("/sm/commentreply").with(bundle).navigation();
    }

    /**
     * 大图显示
     */
    public void openLargeImage(ArrayList<String> picList, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("piclist", picList);
        bundle.putInt("current_position", currentPosition);
        ARouter.getInstance().build("/sm/picview").with(bundle).navigation();
    }

    /**
     * 保存菜谱
     */
    public void saveMenu(int menuId, Boolean isSubscribe, String deviceType) {
        // Uses the same fast-click guard as the quick start.
        if (CommonUtils.isFastClick()) return;
        macHashMap = DevSharedPreferenceUtil.getMacHashMap();
        this.deviceType = deviceType;
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", menuId);
        bundle.putBoolean("isSubscribe", isSubscribe);
        // The save itself happens in the routed page, which receives the menu id and subscribe
        // flag.
        ARouter.getInstance().build("/sm/emptyact").with(bundle).navigation();
    }

    public void setActivity(Activity ac) {
        this.activity = ac;
        // The decor view is the anchor view handed to both picker dialogs.
        mContextView = activity.getWindow().getDecorView();
    }

    public void shareMenu(MethodCall call) {
        // Without a "pic" argument the call does nothing.
        if (!call.hasArgument("pic")) return;
        byte[] picArray = call.argument("pic");

        Integer shareType = call.argument("shareType");

        // The Flutter side sends the image as encoded bytes, which are decoded here into a Bitmap
        // for sharing.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picArray, 0, picArray.length);

        // A shareType of 1 shares to the timeline; any other value shares to a session. Both paths
        // show the same three result toasts.
        if (shareType == 1) {
            WXShare.getInstance().shareImageTimeline(bitmap, new OnShareResultListener() {
                @Override
                public void onSuccess() {
                    ToastHelper.toast("分享成功");
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastHelper.toast("分享失败");
                }

                @Override
                public void onCancel() {
                    ToastHelper.toast("分享取消");
                }
            });
        } else {
            WXShare.getInstance().shareImageSession(bitmap, new OnShareResultListener() {
                @Override
                public void onSuccess() {
                    ToastHelper.toast("分享成功");
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastHelper.toast("分享失败");
                }

                @Override
                public void onCancel() {
                    ToastHelper.toast("分享取消");
                }
            });
        }
    }

}
