/*
 * Presenter for the analysis-result bottom dialog, adding no behaviour beyond its base
 * ViewPresenter.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPresenter;

import org.jetbrains.annotations.Nullable;

public final class AnalyzeResultBottomPresenter extends ViewPresenter<AnalyzeResultBottomContract.View, AnalyzeResultBottomContract.Model> implements AnalyzeResultBottomContract.Presenter {

    public AnalyzeResultBottomPresenter() {
    }

    public AnalyzeResultBottomPresenter(@Nullable AnalyzeResultBottomContract.View v) {
        super(v);
        // Only the one-argument constructor installs a model; the no-argument one sets up nothing
        // of its own.
        setModel(new AnalyzeResultBottomModel());
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);


    }
}
