/*
 * Wires a presenter into a DialogFragment's lifecycle and forwards activity results to it. Unlike
 * ViewFragment there is no reflection fallback and no extras step, so the presenter exists only
 * when createPresenter returns one. The BaseView loading, error and success callbacks are empty
 * here, except showFailView, which shows a short toast.
 */
package com.tortelin.mylibrary.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

/**
 * Base of the MVP dialogs: the presenter is built in onCreate with the arguments, the content in
 * onCreateView (createContentView, then initContentView); onDialogReady runs once the dialog is
 * on screen.
 *
 * @param <P> the dialog's presenter
 */
public abstract class ViewDialogFragment<P extends ViewPresenter> extends DialogFragment implements BaseView {

    private P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null from createPresenter means the dialog has no presenter, and each forwarding
        // method below checks for that.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // A view the presenter already has is kept; only an unset one becomes this dialog.
            if (mPresenter.getView() == null) {
                mPresenter.setView(this);
            }
            // The fragment is attached by onCreate, so getContext() returns its host here.
            mPresenter.setContext(getContext());
            mPresenter.setLifecycleOwner(this);
            // Runs after the wiring so the presenter's onCreate can already use its view, context
            // and lifecycle owner.
            mPresenter.onCreate(getArguments(), savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        // Content is set up before the view is returned, so the presenter finds the views ready in
        // onViewCreated.
        initContentView(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, so onDialogReady can fire again when the host comes back to
        // the foreground.
        onDialogReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public abstract P createPresenter();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void initContentView(View contentView);

    /**
     * The dialog is showing.
     */
    public abstract void onDialogReady();

    @Override
    public void showInitLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoadingDialog(String message, boolean isHide) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showFailView(int what, String message) {
        // Shows nothing after detach, when getContext() is null, or for a null or empty message.
        if (getContext() != null && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The error and success callbacks are empty, so a dialog that does not override them ignores
     * those results.
     */
    @Override
    public void showError(Throwable throwable) {
    }

    @Override
    public void showError(int what, Throwable throwable) {
    }

    @Override
    public void getSuccess(int what, ResultBean o) {
    }

    @Override
    public void showError(int code, int what, Throwable throwable) {
    }
}
