package com.torsavio.component_explore.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shortened description of a video in the video list, with its "全文" link.
 */
public class VideoShowAllTextView extends ShowAllTextView {

    public VideoShowAllTextView(Context context) {
        super(context);
    }

    public VideoShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoShowAllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
