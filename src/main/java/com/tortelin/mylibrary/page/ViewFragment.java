/*
 * Ties a presenter to a Fragment's lifecycle and forwards activity and permission results to it.
 * The presenter comes from createPresenter or, when that returns null, is made by reflection from
 * the class named in the generic arguments. Either way it is given its view, context and lifecycle
 * owner before its own onCreate sees the arguments. The BaseView loading callbacks are empty, and
 * showFailView shows a short toast only while the fragment is attached.
 */
package com.tortelin.mylibrary.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtras;

/**
 * Base of the MVP fragments. onCreate builds the presenter and hands it the arguments;
 * onCreateView makes the content from createContentView, builds the overlay extras and lets the
 * subclass set up its views in initContentView; the presenter hears onViewCreated after that.
 *
 * @param <P> the fragment's presenter
 */
public abstract class ViewFragment<P extends ViewPresenter> extends Fragment implements BaseView {

    private P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so one presenter outlives each time the
        // fragment's view is destroyed and made again.
        mPresenter = obtainPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(getArguments(), savedInstanceState);
        }
    }

    @SuppressWarnings("unchecked")
    private P obtainPresenter() {
        P presenter = createPresenter();
        if (presenter == null) {
            // ViewUtil.getTypeClass gets this subclass and ViewPresenter; a null result leaves the
            // fragment without a presenter.
            Class<P> type = ViewUtil.getTypeClass(getClass(), ViewPresenter.class);
            if (type != null) {
                try {
                    // newInstance needs an accessible no-argument constructor; any failure is
                    // swallowed and the fragment runs without a presenter.
                    presenter = type.newInstance();
                } catch (Exception ignored) {
                    presenter = null;
                }
            }
        }
        if (presenter != null) {
            // A view the presenter already has is kept; only an unset one becomes this fragment.
            if (presenter.getView() == null) {
                presenter.setView(this);
            }
            // The fragment is attached by onCreate, so this is its host's context.
            presenter.setContext(getContext());
            presenter.setLifecycleOwner(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        // Extras are built after the content exists and before initContentView, so subclass setup
        // can use both.
        initExtrasView();
        initContentView(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            // The presenter hears this each time a view is made, while its onCreate ran once.
            mPresenter.onViewCreated(savedInstanceState);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPresenter != null) {
            // With no presenter, results stop at super.
            mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public abstract P createPresenter();

    /**
     * Inflates the fragment's content; container is the parent it will be attached to.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void initExtrasView();

    public abstract ViewExtras getViewExtras();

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
        // Shows nothing after detach, when getContext() is null, or for a null or empty message.
        if (getContext() != null && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
