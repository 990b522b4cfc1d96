/*
 * Lists what a page presenter must provide: hooks that receive lifecycle, activity-result,
 * new-intent and permission-result events, plus getters and setters for the context, lifecycle
 * owner and typed view. V ties a presenter to its BaseView type, and M to its BaseModel type.
 */
package com.tortelin.mylibrary.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public interface IViewPresenter<V extends BaseView, M extends BaseModel> {
    void onCreate(Bundle arguments, Bundle savedInstanceState);

    void onViewCreated(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    Context getContext();

    void setContext(Context context);

    LifecycleOwner getLifecycleOwner();

    void setLifecycleOwner(LifecycleOwner lifecycleOwner);

    V getView();

    void setView(V view);
}
