/*
 * ScrollView that reports every scroll change to at most one listener. The base handling runs
 * first, then the listener gets the new and old horizontal and vertical offsets.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private ScrollChangedListener mListener;



    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

        @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // With no listener set, scrolling behaves exactly like a plain ScrollView.
            if (mListener != null) {
                mListener.onScrollChangedListener(l, t, oldl, oldt);
            }
    }

    public void setScrollChangeListener(ScrollChangedListener listener) {
        // Replaces any earlier listener. Passing null stops the notifications.
        this.mListener = listener;
    }

    public interface ScrollChangedListener {
        void onScrollChangedListener(int l, int t, int oldl, int oldt);
    }
}
