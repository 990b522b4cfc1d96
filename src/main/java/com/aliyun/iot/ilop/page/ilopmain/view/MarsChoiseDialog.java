/*
 * Shows a two-button confirmation popup, built from the item_choise_dialog layout and centred over
 * an Activity. Each constructor hands off to one build variant. That variant inflates the layout,
 * creates a PopupWindow sized in dp, fills the hint lines and button labels, and wires both
 * buttons to call the listener and then hideDialog. It then dims the Activity with
 * Utils.backgroundAlpha(0.5f) and shows the popup on the anchor view. The only state is
 * mPopWindow, which each build call replaces. hideDialog restores alpha 1f; dismiss and
 * showChoiseDialog touch only the window.
 */
package com.aliyun.iot.ilop.page.ilopmain.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.utils.Utils;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class MarsChoiseDialog {
    /**
     * Every click handler, dismiss, hideDialog and showChoiseDialog act on this one reference.
     * Calling any build method again points it at a new popup and drops the earlier one.
     */
    private PopupWindow mPopWindow;
    /**
     * Style codes accepted by the four-argument constructor. buildStyle compares them with ==, and
     * each one selects the hint texts; the location code also selects a taller window and an
     * image.
     */
    public static int UNBIND_STYLE = 0x00000003;
    public static int CANCEL_COOK_STYLE = 0x00000004;
    public static int IMMEDIATELY_COOK_STYLE = 0x00000005;
    public static int CURRENT_COOKING_STOP_STYLE = 0x00000006;
    public static int LOCATION_PERMISSION_STYLE = 0x00000007;
    public static int CONNECTING_BACK_STYLE = 0x00000008;
    /**
     * Two hint lines. The button labels come from R.string.sure and R.string.dev_cancel.
     */
    public MarsChoiseDialog(Activity activity, View view, String hint1, String hint2, ChoiseDialogInterface listener){
        build(activity, view, hint1, hint2, listener);
    }

    /**
     * One hint line, with the caller supplying both button labels; the second hint is hidden.
     */
    public MarsChoiseDialog(Activity activity, View view, String hint1, String ensureHint, String cancelHint, ChoiseDialogInterface listener){
        build(activity,view, hint1, ensureHint,cancelHint, listener);
    }
    /**
     * Two hint lines plus caller-supplied labels for both buttons.
     */
    public MarsChoiseDialog(Activity activity, View view, String hint1, String hint2,String ensure,String cancel, ChoiseDialogInterface listener){
        build(activity, view, hint1, hint2,ensure,cancel, listener);
    }

    //type 0：普通提示框 type 1：取消/确认 type 2：取消/拨打电话
    public MarsChoiseDialog(Activity activity, View view, int hint, int type ,ChoiseDialogInterface listener){
        // A type other than 0, 1 or 2 builds nothing and leaves mPopWindow null. The null checks
        // in dismiss, hideDialog and showChoiseDialog then turn those calls into no-ops.
        if (type == 0)
            build(activity, view, hint, listener);
        else if (type == 1)
            buildensure(activity,view,hint,listener);
        else if (type == 2)
            buildphone(activity,view,hint,listener);
    }

    /**
     * Texts and window height come from the style code rather than from arguments.
     */
    public MarsChoiseDialog(Activity activity, View view, int style, ChoiseDialogInterface listener){
        buildStyle(activity, view, style, listener);
    }

    /**
     * hint1 提示1
     * hint2 提示2
     * listener 回调
     * */
    public void build(Activity activity, View view, String hint1, String hint2, ChoiseDialogInterface listener){
       // The layout is inflated with a null parent, so the root's own layout params are ignored
       // and the window size below decides the size.
       LayoutInflater inflater = LayoutInflater.from(activity);
       View popupWindow = inflater.inflate(R.layout.item_choise_dialog,null);
       // SmartUtil.dp2px scales dp by screen density, so 300x200 dp becomes 600x400 px at density
       // 2.0. The focusable=true passed here is overridden by setFocusable(false) before showing.
       mPopWindow = new PopupWindow(popupWindow,
               SmartUtil.dp2px(300),
               SmartUtil.dp2px(200), true);
        TextView hintView1 = popupWindow.findViewById(R.id.dialog_hint1_tv);
        TextView hintView2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        hintView1.setText(hint1);
        hintView2.setText(hint2);
        TextView cancel = popupWindow.findViewById(R.id.cancel);
        TextView sure = popupWindow.findViewById(R.id.sure);
        sure.setText(activity.getString(R.string.sure));
        cancel.setText(activity.getString(R.string.dev_cancel));
        // The listener runs before hideDialog, so the callback fires while the popup is still on
        // screen. With a null listener the button only closes the popup.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sureBtnListener();
                }
                hideDialog(activity);
            }
        });
        // Cancel mirrors the confirm path but reports through cancelBtnListener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelBtnListener();
                }
                hideDialog(activity);
            }
        });
        // The popup was just created, so isShowing is false and this branch always runs. Unlike
        // the later overloads, this one does not check view for null before showing.
        if (!mPopWindow.isShowing()){
            // With focus and outside touches both off, the popup closes through its two buttons or
            // through an explicit dismiss or hideDialog call.
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(false);
            Utils.backgroundAlpha(activity,0.5f);
            // showAtLocation can throw, for example when the anchor's window is not attached yet.
            // The exception is logged and the dim is undone, so constructing never fails from showing.
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }

        }
    }

    /**
     * hint1 提示1（提示2隐藏）
     * ensureHint 确认
     * cancelHint 取消
     * listener 回调
     * */
    public void build(Activity activity, View view, String hint1,String ensureHint, String cancelHint, ChoiseDialogInterface listener){
        // The height is 180 dp instead of 200 because only one hint line is shown.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_choise_dialog,null);
        mPopWindow = new PopupWindow(popupWindow,
                SmartUtil.dp2px(300),
                SmartUtil.dp2px(180), true);
        TextView hintView1 = popupWindow.findViewById(R.id.dialog_hint1_tv);
        TextView hintView2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        hintView1.setText(hint1);
        // INVISIBLE keeps the second hint's space in the layout, whereas the resource-id variants
        // use GONE to collapse it.
        hintView2.setVisibility(View.INVISIBLE);
        TextView cancel =  popupWindow.findViewById(R.id.cancel);
        TextView ensure =  popupWindow.findViewById(R.id.sure);
        ensure.setText(ensureHint);
        cancel.setText(cancelHint);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sureBtnListener();
                }
                hideDialog(activity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelBtnListener();
                }
                hideDialog(activity);
            }
        });
        // With a null view nothing is dimmed or shown, but the popup still exists, and
        // showChoiseDialog can display it later once an anchor is available.
        if (!mPopWindow.isShowing() && view != null){
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(false);
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }

        }
    }

    /**
     * hint1 提示1
     * hint2 提示2
     * ensure 确认
     * cancel 取消
     * listener 回调
     * */
    public void build(Activity activity, View view, String hint1,String hint2,String ensure,String cancel, ChoiseDialogInterface listener){
        // Same 300x180 dp window as the single-hint variant, even though both hint lines are
        // filled here.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_choise_dialog,null);
        mPopWindow = new PopupWindow(popupWindow,
                SmartUtil.dp2px(300),
                SmartUtil.dp2px(180), true);
        TextView hintView1 = popupWindow.findViewById(R.id.dialog_hint1_tv);
        TextView hintView2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        hintView1.setText(hint1);
        hintView2.setText(hint2);
        TextView cancelTv =  popupWindow.findViewById(R.id.cancel);
        TextView ensureTv =  popupWindow.findViewById(R.id.sure);
        ensureTv.setText(ensure);
        cancelTv.setText(cancel);
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.sureBtnListener();
                hideDialog(activity);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.cancelBtnListener();
                hideDialog(activity);
            }
        });
        if (!mPopWindow.isShowing() && view != null){
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(false);
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    /**
     * hint 提示
     * 通知框
     * */
    public void build(Activity activity, View view, int hint,ChoiseDialogInterface listener){
        // hint is a string resource id, resolved through getResources().getString. An unknown id
        // throws Resources.NotFoundException after the window object exists but before anything is
        // shown.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_choise_dialog,null);
        mPopWindow = new PopupWindow(popupWindow,
                SmartUtil.dp2px(300),
                SmartUtil.dp2px(180), true);
        TextView hintView = popupWindow.findViewById(R.id.dialog_hint1_tv);
        hintView.setText(activity.getResources().getString(hint));
        TextView hintView2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        // GONE removes the second hint from the layout, so the single message sits alone above the
        // buttons.
        hintView2.setVisibility(View.GONE);
        // This variant never sets the button texts, so both buttons keep whatever text the layout
        // defines.
        TextView cancel =  popupWindow.findViewById(R.id.cancel);
        TextView ensure =  popupWindow.findViewById(R.id.sure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.sureBtnListener();
                hideDialog(activity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.cancelBtnListener();
                hideDialog(activity);
            }
        });
        // The flags are set before the isShowing check instead of inside it. The result is the
        // same because the window is new and never showing at this point.
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        if (!mPopWindow.isShowing()){
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    // 提示框，按钮为取消/确认
    public void buildensure(Activity activity, View view, int hint,ChoiseDialogInterface listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_choise_dialog,null);
        mPopWindow = new PopupWindow(popupWindow,
                SmartUtil.dp2px(300),
                SmartUtil.dp2px(180), true);
        TextView hintView = popupWindow.findViewById(R.id.dialog_hint1_tv);
        hintView.setText(activity.getResources().getString(hint));
        TextView hintView2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        hintView2.setVisibility(View.GONE);
        TextView cancel =  popupWindow.findViewById(R.id.cancel);
        TextView ensure =  popupWindow.findViewById(R.id.sure);
        // Unlike build(int), both labels are set here: dev_cancel and ensure.
        cancel.setText(activity.getResources().getString(R.string.dev_cancel));
        ensure.setText(activity.getResources().getString(R.string.ensure));
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.sureBtnListener();
                hideDialog(activity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.cancelBtnListener();
                hideDialog(activity);
            }
        });
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        if (!mPopWindow.isShowing()){
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    // 提示框，按钮为取消/拨打电话
    public void buildphone(Activity activity, View view, int hint,ChoiseDialogInterface listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_choise_dialog,null);
        mPopWindow = new PopupWindow(popupWindow,
                SmartUtil.dp2px(300),
                SmartUtil.dp2px(180), true);

        TextView hintView = popupWindow.findViewById(R.id.dialog_hint1_tv);
        hintView.setText(activity.getResources().getString(hint));
        TextView hintView2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        hintView2.setVisibility(View.GONE);
        TextView cancel =  popupWindow.findViewById(R.id.cancel);
        TextView ensure =  popupWindow.findViewById(R.id.sure);
        cancel.setText(activity.getResources().getString(R.string.dev_cancel));
        // Only the confirm label differs from buildensure. Pressing it still fires
        // sureBtnListener, and the caller decides what that action does.
        ensure.setText(activity.getResources().getString(R.string.phone_call));
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.sureBtnListener();
                hideDialog(activity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.cancelBtnListener();
                hideDialog(activity);
            }
        });
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        if (!mPopWindow.isShowing()){
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    /**
     * Inflates the layout and resets the views first. Each style branch then creates the popup
     * with its own height and fills the texts.
     */
    public void buildStyle(Activity activity, View anchor, int style, ChoiseDialogInterface listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindow = inflater.inflate(R.layout.item_choise_dialog,null);
        TextView hintView1 = popupWindow.findViewById(R.id.dialog_hint1_tv);
        // hintView1 starts empty, so a style branch that sets no text would leave the first line
        // blank.
        hintView1.setText("");
        TextView hintView2 = popupWindow.findViewById(R.id.dialog_hint2_tv);
        hintView2.setVisibility(View.GONE);
        TextView cancel =  popupWindow.findViewById(R.id.cancel);
        TextView sure =  popupWindow.findViewById(R.id.sure);
        // hint_iv is made visible only in the location-permission branch; the other styles leave
        // it as the layout defines it.
        ImageView hint_iv =  popupWindow.findViewById(R.id.hint_iv);
        // Default labels for every style. Only LOCATION_PERMISSION_STYLE overrides them further
        // down.
        cancel.setText(activity.getResources().getString(R.string.dev_cancel));
        sure.setText(activity.getResources().getString(R.string.ensure));
        // The PopupWindow is constructed inside each branch because its height depends on the
        // style: 350 dp for the location style, which also shows an image, and 180 dp for the
        // rest.
        if (style == UNBIND_STYLE){
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(180), true);
            hintView1.setVisibility(View.VISIBLE);
            hintView1.setText("确认要解绑设备吗？");
            hintView2.setVisibility(View.VISIBLE);
            hintView2.setText("解绑后手机App将无法控制设备");
        }else if (style == CANCEL_COOK_STYLE){
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(180), true);
            hintView1.setVisibility(View.VISIBLE);
            hintView1.setText("确认取消当前烹饪任务吗？");
            hintView2.setVisibility(View.VISIBLE);
            hintView2.setText("烹饪模式取消后，需要您重新设置烹饪模式");
        }else if(style == IMMEDIATELY_COOK_STYLE){
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(180), true);
            hintView1.setVisibility(View.VISIBLE);
            hintView1.setText("确定取消预约，立即开始烹饪？");
            hintView2.setVisibility(View.VISIBLE);
            hintView2.setText("确定后，设备立即进入烹饪状态。");
        }else if (style == CURRENT_COOKING_STOP_STYLE){
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(180), true);
            hintView1.setVisibility(View.VISIBLE);
            hintView1.setText("您的设备正在运行中");
            hintView2.setVisibility(View.VISIBLE);
            hintView2.setText("再次启动会终止当前烹饪");
        }else if (style == LOCATION_PERMISSION_STYLE){
            // The 350 dp height leaves room for the img_access_location image above the two hint
            // lines.
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(350), true);
            hint_iv.setVisibility(View.VISIBLE);
            hint_iv.setImageResource(R.mipmap.img_access_location);
            hintView1.setVisibility(View.VISIBLE);
            hintView1.setText("需要打开系统定位开关");
            hintView2.setVisibility(View.VISIBLE);
            hintView2.setText("用于提供精确的定位服务");
            // The labels switch to not_permit_now and go_to_setting. The sure callback still fires
            // for the settings button, so the caller handles opening settings.
            cancel.setText(activity.getResources().getString(R.string.not_permit_now));
            sure.setText(activity.getResources().getString(R.string.go_to_setting));
        }else if (style == CONNECTING_BACK_STYLE ){
            mPopWindow = new PopupWindow(popupWindow,
                    SmartUtil.dp2px(300),
                    SmartUtil.dp2px(180), true);
            hintView1.setVisibility(View.VISIBLE);
            hintView1.setText("正在联网中，确认要返回吗？");
            // The connecting style shows a single question line, so the second hint is collapsed.
            hintView2.setVisibility(View.GONE);
        }

        // The handlers are attached after the branches and are identical for every style; they
        // differ from each other only in which listener method they call.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.sureBtnListener();
                hideDialog(activity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.cancelBtnListener();
                hideDialog(activity);
            }
        });
        // A null anchor skips showing and dimming. The popup stays built so that showChoiseDialog
        // can show it later.
        if (!mPopWindow.isShowing() && anchor != null){
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(false);
            Utils.backgroundAlpha(activity,0.5f);
            try {
                mPopWindow.showAtLocation(anchor, Gravity.CENTER,0,0);
            }catch (Exception e){
                Utils.backgroundAlpha(activity,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    /**
     * Closes the window without calling backgroundAlpha(1f), so a background dimmed by a build
     * call stays dimmed. The button handlers use hideDialog instead.
     */
    public void dismiss(){
        if (mPopWindow != null)
            mPopWindow.dismiss();
    }

    /**
     * Restores alpha 1f before dismissing. It does nothing when no popup was ever built, for
     * example after an unknown type.
     */
    public void hideDialog(Activity activity){
        if (mPopWindow != null) {
            Utils.backgroundAlpha(activity, 1f);
            mPopWindow.dismiss();
        }
    }

    /**
     * Re-shows an existing hidden popup without dimming the Activity. A failure from
     * showAtLocation is only logged.
     */
    public void showChoiseDialog(View view){
        if (mPopWindow != null && !mPopWindow.isShowing()){
            try {
                mPopWindow.showAtLocation(view, Gravity.CENTER,0,0);
            }catch (Exception e){
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }
}
