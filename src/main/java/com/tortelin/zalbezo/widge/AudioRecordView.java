/*
 * Press-and-hold record button that inflates an icon and a label and turns the touch gesture into
 * listener callbacks. Finger down starts a recording, finger up reports success, and a cancelled
 * gesture reports an error. The pressed state of the container, icon and text follows the finger,
 * so selectors can show the held look.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelin.zalbezo.R;

public class AudioRecordView extends RelativeLayout {

    private OnRecordListener recordListener;
    private ImageView mIcon;
    private TextView mText;

    public AudioRecordView(Context context) {
        super(context);
        init();
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.record_view_audio,this);
        mText = findViewById(R.id.tv_text);
        mIcon = findViewById(R.id.iv_icon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared as a whole, so any action not listed, including moves and pointer
        // events, goes straight to the superclass.
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting while the button is held, so a scrolling
                // container cannot take the gesture over and turn it into a cancel; the hold is
                // released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchState(true);
                if(recordListener!=null){
                    recordListener.onStartRecord();
                }
                // Returning true claims the gesture, which is what makes the later UP or CANCEL
                // arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                touchState(false);
                if(recordListener!=null){
                    recordListener.onSuccessRecord();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touchState(false);
                if(recordListener!=null){
                    recordListener.onError();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void touchState(boolean press){
        setPressed(press);
        mIcon.setPressed(press);
        mText.setPressed(press);
    }

    /**
     * The listener may be null; every callback is then skipped.
     */
    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public interface OnRecordListener{
        void onStartRecord();
        void onSuccessRecord();
        void onRecording(int value);
        void onError();
    }
}
