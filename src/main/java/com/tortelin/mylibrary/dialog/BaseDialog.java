/*
 * Base for dialogs whose subclasses supply a layout resource and fill in its views. Each
 * constructor inflates the layout, sets cancelability, sizes and places the window, then calls
 * initContentView. All of this runs before any subclass field initializer or constructor body, so
 * overrides used here must not rely on subclass fields. By default the width is 80% of the screen
 * width and the height wraps the content.
 */
package com.tortelin.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
        initView();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * 绑定视图
     */
    private void initView() {
        // Inflated with no parent, so the root view's layout attributes in the XML are ignored;
        // the window size comes from applyWindowLayout instead.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(view);
        setCancelable(isCancelable());
        applyWindowLayout(getWindowWidth(), getWindowHeight(), getGravity());
        initContentView(view);
    }

    private static final float DEFAULT_WIDTH_RATIO = 0.8f;
    private static final float DEFAULT_HEIGHT_RATIO = 1.0f;

    /**
     * Acts only as a switch: zero means wrap content, and any other value makes getWindowHeight
     * use the screen height times getHeightRatio().
     */
    private int heightRatio = 0;

    // --------------提供的可实现方法
    public boolean isCancelable() {
        return true;
    }

    public float getHeightRatio() {
        return DEFAULT_HEIGHT_RATIO;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public float getWidthRatio() {
        return DEFAULT_WIDTH_RATIO;
    }

    public int getWindowHeight() {
        if (heightRatio == 0) {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // Example: a display 1920 pixels high with the default ratio 1.0 gives 1920.
        return (int) (point.y * getHeightRatio());
    }

    //子类可以设置想要的高度
    public void setHeightRatio(int height) {
        // Only changes the result of later getWindowHeight calls; the layout already applied in
        // the constructor is not redone, so applyWindowLayout must be called again for the change
        // to show.
        this.heightRatio = height;
    }


    public int getWindowWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // Example: 1080 pixels wide times 0.8 gives 864; the int cast drops any fraction.
        return (int) (point.x * getWidthRatio());
    }

    public void onExtraSetup() {

    }

    /**
     * Copies gravity, width and height into the window's attributes; width and height may be pixel
     * sizes or LayoutParams constants such as WRAP_CONTENT.
     */
    public void applyWindowLayout(int width, int height, int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.width = width;
        layoutParams.height = height;
        window.setAttributes(layoutParams);
    }

    //--------------------------需要实现的方法
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 填充内容视图
     *
     * @param contentView
     */
    public abstract void initContentView(View contentView);


}
