/*
 * Base for dialog fragments that inflate a subclass layout as their content view and can find
 * views inside it. The class simple name serves as the fragment tag, and commitShow uses it to
 * avoid adding a second copy before it commits with state loss allowed. The dialog style is
 * applied in onCreate, and a listener registered with setOnDismissListener is called after each
 * dismissal.
 */
package com.tortelin.mylibrary.page;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.dialog.control.IDialog;
import com.tortelin.mylibrary.logger.Logger;

public abstract class BizViewDialogFragment<P extends ViewPresenter> extends ViewDialogFragment<P> implements IDialog {

    /**
     * 跟布局
     */
    public View contentView;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // prepareContent runs before inflation, so subclasses can set up state that the layout or
        // later steps rely on.
        prepareContent();
        contentView = inflater.inflate(getContentLayoutId(), container, false);
        return contentView;
    }

    /**
     * 显示的时候提交
     *
     * @param activity activity对象
     */
    public void commitShow(FragmentActivity activity) {
        //没有再显示
        if (activity.isFinishing() || this.isAdded() || this.findViewWithTag(this.getClass().getSimpleName()) != null
                || activity.getSupportFragmentManager().findFragmentByTag(this.getClass().getSimpleName()) != null) {
            // Skipped while the activity is finishing, when this fragment is already added,
            // when contentView holds a view tagged with the class's simple name, or when the
            // fragment manager already holds a fragment with that tag.
            return;
        } else {
            FragmentManager manager = activity.getSupportFragmentManager(); //同样的这里切记不要用getFragmentManager了
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, this.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * 应用Dialog样式
     */
    public void applyDialogStyle() {
        // This must run before the dialog is created, which is why onCreate calls it: no title,
        // plus the library's WithoutBackgroundDialog style.
        setStyle(BizViewDialogFragment.STYLE_NO_TITLE, R.style.WithoutBackgroundDialog);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 未添加时显示弹窗
     *
     * @param activity activity对象
     */
    public void showDialog2(FragmentActivity activity) {
        // Only the isAdded check guards against showing twice here, unlike commitShow, which also
        // looks up the tag in the fragment manager.
        if (!isAdded()) {
            FragmentManager manager = activity.getSupportFragmentManager(); //同样的这里切记不要用getFragmentManager了
            FragmentTransaction transaction = manager.beginTransaction();
            this.show(transaction, this.getClass().getSimpleName());
        }
    }

    /**
     * Returns null for the id -1 or before createContentView has set contentView; the cast to T is
     * unchecked.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        if (id == -1 || null == contentView) {
            return null;
        }

        return (T) contentView.findViewById(id);
    }

    /**
     * A null tag or a not-yet-inflated content view gives null rather than an exception.
     */
    public final <T extends View> T findViewWithTag(Object tag) {
        if (null == tag || null == contentView) {
            return null;
        }

        return (T) contentView.findViewWithTag(tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applying the style right after super.onCreate places it before the dialog is built.
        applyDialogStyle();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Logger.t("BizViewDialogFragment").d("弹窗关闭");
        Logger.t("BizViewDialogFragment").d(mOnDismissListener);
        // The listener is optional and is called after the superclass has finished its own
        // dismissal handling.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    private OnDismissListener mOnDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 准备显示
     */
    public void prepareContent() {

    }

    @Override
    public void onDialogReady() {

    }

    /**
     * 获取内容布局ID
     *
     * @return 内容布局ID
     */
    public abstract int getContentLayoutId();
}
