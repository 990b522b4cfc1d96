/*
 * Wraps an Android PopupWindow behind a builder. The nested builder writes settings into the
 * fields of one CustomPopWindow, and its create() runs build(). build() takes the content view, or
 * inflates the layout id when no view was given, then creates the PopupWindow, copies the stored
 * flags onto it and sizes it. The show and dismiss methods then forward to that PopupWindow. A
 * width or height of zero means the content is measured for that side, and -1 in the int options
 * means the PopupWindow default is kept.
 */
package com.tortelin.mylibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

public class CustomPopWindow {

   
    /**
     * Used only by build() to get a LayoutInflater for mResLayoutId.
     */
    private Context mContext;
    //设置触摸外面是否可以关闭
    private boolean mIsFocusable = true;
    private boolean mIsOutside = true;
    //设置宽高
    private int mWidth,mHeight;
    //设置布局
    private int mResLayoutId = -1;
    //是否可触摸
    private boolean mTouchable = true;
    //自定义属性
    private PopupWindow.OnDismissListener mOnDismissListener;
    private boolean mClippEnable = true;
    private boolean mIgnoreCheekPress = false;
    /**
     * -1 marks both modes as not set: apply() then skips the setter and the PopupWindow keeps its
     * own default.
     */
    private int mInputMode = -1;
    private int mSoftInputMode = -1;
    //触摸拦截
    private View.OnTouchListener mOnTouchListener;
    /**
     * Replaced by a new PopupWindow on each build() and null until then, which the show and
     * dismiss methods check.
     */
    private PopupWindow mPopupWindow;
    private View mContentView;

    /**
     * -1 means setAnimationStyle is not called, so the PopupWindow keeps its default animation.
     */
    private int mAnimationStyle = -1;


    /**
     * Copies the optional settings onto the new window and skips any option still holding its -1
     * or null marker; clipping and touchability are always written.
     */
    private void apply(PopupWindow popupWindow){

        popupWindow.setClippingEnabled(mClippEnable);
        if(mIgnoreCheekPress){
            popupWindow.setIgnoreCheekPress();
        }
        if(mInputMode!=-1){
            popupWindow.setInputMethodMode(mInputMode);
        }
        if(mSoftInputMode!=-1){
            popupWindow.setSoftInputMode(mSoftInputMode);
        }
        if(mOnDismissListener!=null){
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        if(mOnTouchListener!=null){
            popupWindow.setTouchInterceptor(mOnTouchListener);
        }

        popupWindow.setTouchable(mTouchable);
    }

    /**
     * Needs a view or layout id from one of the setView overloads, because with neither the layout
     * id -1 is inflated. Sizing example: size(300, 0) creates the window as WRAP_CONTENT and
     * measures the content. It keeps width 300, stores the measured height in mHeight and applies
     * both.
     */
    private PopupWindow build(){
        //设置layout内容
        if (null == mContentView) {
            mContentView = LayoutInflater.from(mContext).inflate(mResLayoutId,null);
        }

       // The given sizes are used directly only when both are non-zero, so layout constants such
       // as MATCH_PARENT (-1) also pass straight through.
       if(mWidth!=0 && mHeight!=0){
           //设置pop 宽高
           mPopupWindow = new PopupWindow(mContentView,mWidth,mHeight);
       }else{
           mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
       }

        if(mAnimationStyle!=-1){
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        //自定义参数
        apply(mPopupWindow);

        //设置android返回键，集合外部为true生效
        mPopupWindow.setFocusable(mIsFocusable);

        //设置之后才能点击外部让pop消失【重点部分】
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置Outside可以点击
        mPopupWindow.setOutsideTouchable(mIsOutside);
        //未指定宽高时按内容测量
        if(mWidth==0 || mHeight == 0){
            // Measuring without constraints gives the content's natural size. The results are
            // written back into mWidth and mHeight, so a later build() on the same instance reuses
            // them instead of measuring again.
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            if(mWidth == 0){
                mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            }
            if(mHeight==0){
                mHeight = mPopupWindow.getContentView().getMeasuredHeight();
            }
            mPopupWindow.setWidth(mWidth);
            mPopupWindow.setHeight(mHeight);
        }
        mPopupWindow.update();

        return mPopupWindow;

    }

    /**
     * 改变背景alpha透明值
     * alpha：
     * 0.0f：全透明
     * 1.0f：不透明
     */
    public void backgroundalpha(Activity mContext, float alpha){
        // Sets the activity window's alpha and adds FLAG_DIM_BEHIND. Nothing here restores the old
        // value, so it stays until this is called again with another alpha.
        WindowManager.LayoutParams attributes = mContext.getWindow().getAttributes();
        attributes.alpha = alpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(attributes);
    }
    /**
     * After create() these hold either the size passed to size() or the measured content size
     * filled in by build().
     */
    public int getHeight() {
        return mHeight;
    }
    public int getWidth() {
        return mWidth;
    }


    /**
     * Each show method does nothing while no PopupWindow has been built, and returns this for
     * chaining.
     */
    public CustomPopWindow showAsDropDown(View anchor,int xoff,int yoff){
        if(mPopupWindow!=null){
            mPopupWindow.showAsDropDown(anchor,xoff,yoff);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor){
        if(mPopupWindow!=null){
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDown(View anchor,int xoff,int yoff,int gravity){
        if(mPopupWindow!=null){
            mPopupWindow.showAsDropDown(anchor,xoff,yoff,gravity);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent,int gravity,int x,int y){
        if(mPopupWindow!=null){
            mPopupWindow.showAtLocation(parent,gravity,x,y);
        }
        return this;
    }

    public void dissmiss(){
        if(mPopupWindow!=null){
            mPopupWindow.dismiss();
        }
    }


    /**
     * Private so that instances only come from PopupWindowBuilder.
     */
    private CustomPopWindow(Context context){
        this.mContext = context;
    }


    //构建者设置参数，通过外部传入参数调用
    public static class PopupWindowBuilder{
        /**
         * Setters write straight into this instance. create() returns the same object each time
         * and rebuilds its PopupWindow, so setters called after create() take effect only on the
         * next create().
         */
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context){
            mCustomPopWindow = new CustomPopWindow(context);

        }

        //创建
        public CustomPopWindow create(){
            //构建
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle){
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setClippingEnable(boolean enable){
            mCustomPopWindow.mClippEnable = enable;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable){
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress){
            mCustomPopWindow.mIgnoreCheekPress = ignoreCheekPress;
            return this;
        }

        /**
         * Takes a PopupWindow input method mode; -1 keeps the default.
         */
        public PopupWindowBuilder setInputMethodMode(int mode){
            mCustomPopWindow.mInputMode = mode;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener){
            mCustomPopWindow.mOnDismissListener = listener;
            return this;
        }



        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable){
            mCustomPopWindow.mIsOutside = outsideTouchable;
            return this;
        }
        public PopupWindowBuilder setSoftInputMode(int softInputMode){
            mCustomPopWindow.mSoftInputMode = softInputMode;
            return this;
        }
        public PopupWindowBuilder setTouchIntercepter(View.OnTouchListener interceptor){
            mCustomPopWindow.mOnTouchListener = interceptor;
            return this;
        }
        public PopupWindowBuilder setTouchable(boolean touchable){
            mCustomPopWindow.mTouchable = touchable;
            return this;
        }
        //设置布局
        public PopupWindowBuilder setView(int resLayoutId){
            // Clears any view given earlier so that build() inflates this layout; the last setView
            // call wins.
            mCustomPopWindow.mResLayoutId = resLayoutId;
            mCustomPopWindow.mContentView = null;
            return this;
        }

        /**
         * The view takes precedence because build() inflates only when mContentView is null.
         */
        public PopupWindowBuilder setView(View view ){
            mCustomPopWindow.mContentView = view;
            //layout设为空
            mCustomPopWindow.mResLayoutId = -1;
            return this;
        }
        /**
         * Passing 0 for either side makes build() measure the content for that side.
         */
        public PopupWindowBuilder size(int width,int height){
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }
    }


}
