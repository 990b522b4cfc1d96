package com.torsavio.zxing.config;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.FragmentActivity;

import com.king.zxing.DefaultCameraScan;

/**
 * The camera scanner of the scan screens: zxing-lite's DefaultCameraScan, whose frame analysis the screens pause
 * while a result is handled and while they are in the background.
 */
public class HxrCameraScan extends DefaultCameraScan {

    public HxrCameraScan(FragmentActivity activity, PreviewView previewView) {
        super(activity, previewView);
    }

    public void setAnalyze(boolean analyze) {
        setAnalyzeImage(analyze);
    }
}
