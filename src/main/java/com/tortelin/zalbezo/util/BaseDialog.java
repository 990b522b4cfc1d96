/*
 * Base dialog that keeps its owning Activity and can size or show itself relative to it. The
 * themed constructors call the abstract hooks initView, initLayout, initListeners and initData, in
 * that order, during construction. Subclass field initializers have not run yet while the hooks
 * execute, and activity is still null.
 */
package com.tortelin.zalbezo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.tortelin.mylibrary.main.App;

public abstract class BaseDialog extends Dialog{
    public Activity activity;

    /**
     * Unlike the themed constructors, this one never calls the init hooks.
     */
    public BaseDialog(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    /*直接设置窗口高度为总高度的占比*0~1*/
    public void setHeightRatio(double percentage){
        Window dialogWindow = this.getWindow();
        WindowManager m = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The height is a fraction of the display height, truncated to an int: a 2000-pixel
        // display at 0.45 gives 900.
        p.height = (int) (m.getDefaultDisplay().getHeight() * percentage);
        dialogWindow.setAttributes(p);
    }
    /*直接设置窗口宽度为总宽度的占比*0~1*/
    public void setWidthRatio(double percentage){
        Window dialogWindow = this.getWindow();
        WindowManager m = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (m.getDefaultDisplay().getWidth() * percentage);
        dialogWindow.setAttributes(p);

    }

    public abstract void initListeners(Context context);
    public abstract void initView(Context context);
    public abstract void initData(Context context);
    public abstract void initLayout(Context context);

    public BaseDialog(Activity activity, int themeResId) {
        this((Context) activity,themeResId);
        this.activity = activity;
    }

    /**
     * A dialog built only through this constructor keeps activity null, so showCommon and showOnly
     * never show it, and finish would throw.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context,themeResId);
        initView(context);
        initLayout(context);
        initListeners(context);
        initData(context);
    }
    public void finish(){
        activity.finish();
    }
    @Deprecated
    public BaseDialog(Activity activity, int themeResId, int type) {

        this(activity,themeResId);
        this.activity = activity;
    }
    @Deprecated
    public void setType(int type) {
    }
    //获取类型
    public int getType() {
        // Always 0, since setType stores nothing.
        return 0;
    }

    //仅在未显示时显示当前的dialog
    public void showCommon(){
        if (!isShowing()&&activity!=null){
            show();
        }
    }
    //先关闭其他dialog，再显示当前的dialog
    public void showOnly(){
        // DialogManager.dismiss runs for this activity before the check, even when this dialog
        // then stays hidden.
        DialogManager.dismiss(activity);
        if (!isShowing()&&activity!=null){
            show();
        }
    }
}
