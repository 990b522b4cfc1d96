/*
 * Base class for dialogs. Each constructor inflates the subclass layout, applies cancelability,
 * sizes the window and then passes the root view to setupContent. Subclasses must supply
 * getLayoutId and setupContent and can override the ratio, gravity and cancel hooks. Because this
 * runs inside the superclass constructor, the overrides execute before any subclass field
 * initializers.
 */
package com.tortelin.mylibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;

/**
 * 弹窗基类 顶部有手机状态栏，尽量不要用全屏属性
 */
public abstract class BaseDialog extends Dialog {
    private static final float DEFAULT_WIDTH_RATIO = 0.8f;
    private static final float DEFAULT_HEIGHT_RATIO = 1.0f;

    /**
     * Zero means the height wraps its content. Any other value makes getDialogHeight use the
     * screen height times getDefaultHeightRatio; the stored number itself is not used as the
     * ratio.
     */
    private int heightRatio;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
        // Set before initView so that the first call to getDialogHeight returns WRAP_CONTENT.
        heightRatio = 0;
        initView();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        heightRatio = 0;
        initView();
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        heightRatio = 0;
        initView();
    }

    /**
     * The content view is set before the window attributes, and setupContent gets the same
     * inflated root after sizing is done.
     */
    private void initView() {
        // Inflated without a parent, so the dialog window's size comes from applyWindowLayout
        // rather than the root's layout params.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(view);
        // Dialog.setCancelable(false) also ignores the back key, not only touches outside the
        // dialog.
        setCancelable(shouldCancel());
        applyWindowLayout(getDialogWidth(), getDialogHeight(), getGravity());
        setupContent(view);
    }

    /**
     * @param gravity 位置
     */
    protected void applyWindowLayout(int width, int height, int gravity){
        Window window = getWindow();
        // Changes the existing attributes in place, and setAttributes applies them, so fields not
        // set here keep their values.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    /**
     * 初始化 一些数据
     */
    protected void onPostInit(){

    }

    protected abstract 	int getLayoutId();

    /**
     * 宽度百分比
     */
    protected float getDefaultWidthRatio(){
        return DEFAULT_WIDTH_RATIO;
    }

    protected float getDefaultHeightRatio(){
        return DEFAULT_HEIGHT_RATIO;
    }

    /**
     * false 点击外面不可以关闭弹窗
     */
    protected boolean shouldCancel(){
        return true;
    }

    protected abstract void setupContent(View view);

    /**
     * 位置
     */
    protected int getGravity(){
        return Gravity.CENTER;
    }

    protected int getDialogWidth(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // For example, a screen 1080px wide gives (int)(1080 × 0.8) = 864px.
        return (int) (size.x * getDefaultWidthRatio());
    }

    protected int getDialogHeight(){
        // Since every constructor leaves this at 0 during initView, the first layout always uses
        // WRAP_CONTENT.
        if (heightRatio == 0){
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // With the default ratio of 1.0, a screen 1920px high gives 1920px.
        return (int) (size.y * getDefaultHeightRatio());
    }

    /**
	 * 设置高度比例，0 表示高度自适应
	 */
	public void setHeightRatio(int heightRatio) {
		// Takes effect only when getDialogHeight is called again, for example through
		// applyWindowLayout after construction.
		this.heightRatio = heightRatio;
	}

}
