/*
 * Bottom sheet that offers exit, save or cancel when leaving the recipe upload screen. Callers set
 * an OnSaveListener and call show with an activity, which hands off to BottomDialog.commitShow.
 * Exit and save only forward to the listener and do nothing when none is set. Cancel is the only
 * button that dismisses the sheet itself.
 */
package com.torsavio.menu.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.menu.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//上传菜谱退出确认弹窗
public final class UploadMenuExitDialog extends BottomDialog<ViewPresenter<BaseView, BaseModel>> {

    /**
     * Null until setSaveListener is called; it may be set before or after show.
     */
    @Nullable
    private OnSaveListener saveListener = null;

    public final void show(@Nullable FragmentActivity fragmentActivity) {
        this.commitShow(fragmentActivity);
    }

    /**
     * The sheet's height follows its content instead of a fixed size.
     */
    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_cookbook_upload_exit;
    }

    /**
     * Views are looked up on the dialog itself; contentView is not used.
     */
    @Override
    public void initContentView(@Nullable View contentView) {
        findViewById(R.id.tv_exit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(@Nullable View view) {
                // The listener is read at tap time, so one set after showing is still called.
                OnSaveListener saveListener = getSaveListener();
                if (saveListener != null) {
                    saveListener.exit();
                }

            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(@Nullable View view) {
                OnSaveListener saveListener = getSaveListener();
                if (saveListener != null) {
                    saveListener.saveData();
                }

            }
        });
        // Exit and save leave the sheet open unless their listener dismisses it.
        findViewById(R.id.tv_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(@Nullable View view) {
                dismiss();
            }
        });
    }

    @NotNull
    @Override
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        // A plain ViewPresenter is enough, since all the logic sits in the click handlers.
        return new ViewPresenter<BaseView, BaseModel>(this);
    }


    @Nullable
    public final OnSaveListener getSaveListener() {
        return saveListener;
    }

    public final void setSaveListener(@Nullable OnSaveListener onSaveListener) {
        this.saveListener = onSaveListener;
    }
}
