package com.tortelin.mylibrary.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtras;

/**
 * Base of the MVP screens. onCreate builds the presenter and hands it the intent's extras, then
 * sets the content view from getContentView, builds the overlay extras and lets the subclass set
 * up its views in initContentView; the presenter hears onViewCreated last.
 *
 * @param <P> the screen's presenter
 */
public abstract class ViewActivity<P extends ViewPresenter> extends AppCompatActivity implements BaseView {

    private P mPresenter;
    private View mContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackground();
        mPresenter = obtainPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(getIntent() == null ? null : getIntent().getExtras(), savedInstanceState);
        }
        mContentView = getContentView();
        setContentView(mContentView);
        initExtrasView();
        initContentView(mContentView);
        if (mPresenter != null) {
            mPresenter.onViewCreated(savedInstanceState);
        }
    }

    /**
     * Paints the window behind the content, before the presenter and views are made: white unless a
     * screen overrides it (transparent screens override it with a transparent colour, or with
     * nothing to keep the theme's).
     */
    public void setBackground() {
        getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE));
    }

    /**
     * createPresenter, or when that gives null a presenter of the class named in the generic
     * arguments (when it has a no-argument constructor); wired to this screen.
     */
    @SuppressWarnings("unchecked")
    private P obtainPresenter() {
        P presenter = createPresenter();
        if (presenter == null) {
            Class<P> type = ViewUtil.getTypeClass(getClass(), ViewPresenter.class);
            if (type != null) {
                try {
                    presenter = type.newInstance();
                } catch (Exception ignored) {
                    presenter = null;
                }
            }
        }
        if (presenter != null) {
            if (presenter.getView() == null) {
                presenter.setView(this);
            }
            presenter.setContext(this);
            presenter.setLifecycleOwner(this);
        }
        return presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * The root view given to setContentView.
     */
    public View getRootContentView() {
        return mContentView;
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (mPresenter != null) {
            mPresenter.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPresenter != null) {
            mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The screen's presenter; may return null for screens without one.
     */
    public abstract P createPresenter();

    /**
     * The whole content of the screen.
     */
    public abstract View getContentView();

    /**
     * Builds the overlay extras (title bar, loading, empty and error pages).
     */
    public abstract void initExtrasView();

    public abstract ViewExtras getViewExtras();

    /**
     * Sets up the subclass's views; runs once the content view and the extras exist.
     */
    public abstract void initContentView(View contentView);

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
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
