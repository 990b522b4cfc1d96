/*
 * Presenter whose only work is attaching a new AnalyzeResultModel; both constructors set it, so
 * the model exists whether or not a view is passed in.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPresenter;

import org.jetbrains.annotations.Nullable;

public final class AnalyzeResultPresenter
        extends ViewPresenter<AnalyzeResultContract.View, AnalyzeResultContract.Model>
        implements AnalyzeResultContract.Presenter{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Bundle ext) {
        super.onCreate(savedInstanceState, ext);
    }

    public AnalyzeResultPresenter() {
        setModel(new AnalyzeResultModel());
    }

    public AnalyzeResultPresenter(@Nullable AnalyzeResultContract.View view) {
        // The superclass receives the view before the model is set.
        super(view);
        setModel(new AnalyzeResultModel());
    }
}
