package com.example.maplocationlib.views;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.MapView;

/**
 * The map of the service-branch page: an AMap 2D map view, driven through the usual lifecycle
 * calls (onCreate, onResume, onPause, onSaveInstanceState, onDestroy).
 */
public class BranchMapView extends MapView {
    public BranchMapView(Context context) {
        super(context);
    }

    public BranchMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BranchMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
