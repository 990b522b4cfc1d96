/*
 * Shows a countdown as six separate digit TextViews and lowers it by one second each second.
 * setTime splits the start time into digits. start runs a Timer whose thread posts an empty
 * message every second, and the Handler turns each message into a countDown call. countDown lowers
 * the seconds digit and borrows leftward through the digits kept in the TextViews' text. When
 * every digit borrows, it shows a toast, stops and resets to zero.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortelin.zalbezo.R;

import java.util.Timer;
import java.util.TimerTask;

public class SnapUpCountDownTimerView extends LinearLayout {

    private TextView tv_hour_decade;//时
    private TextView tv_hour_unit;//时
    private TextView tv_min_decade;//分
    private TextView tv_min_unit;//分
    private TextView tv_sec_decade;//秒
    private TextView tv_sec_unit;//秒
    private Timer timer;
    private Context context;

    /**
     * Only setTime writes these fields. countDown works on the TextViews' text, so after the first
     * tick these fields no longer match the display.
     */
    private int hour_decade;//时十位
    private int hour_unit;//时个位
    private int min_decade;//分十位
    private int min_unit;//分个位
    private int sec_decade;//秒十位
    private int sec_unit;// 秒个位
    /**
     * A Handler built with no arguments is tied to the looper of the thread that builds the view.
     * countDown therefore runs there rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimer, this);

        // 获取时分秒十位与个位的TextView
        this.tv_hour_decade = view.findViewById(R.id.tv_hour_decade);
        this.tv_hour_unit = view.findViewById(R.id.tv_hour_unit);
        this.tv_min_decade = view.findViewById(R.id.tv_min_decade);
        this.tv_min_unit = view.findViewById(R.id.tv_min_unit);
        this.tv_sec_decade = view.findViewById(R.id.tv_sec_decade);
        this.tv_sec_unit = view.findViewById(R.id.tv_sec_unit);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnapUpCountDownTimerView);
        // Styleable index 0 gives one size, default 12, for all six digits and both colons. The
        // one-argument setTextSize reads it as scaled pixels.
        int textSize = typedArray.getInteger(0, 12);
        tv_hour_decade.setTextSize(textSize);
        tv_hour_unit.setTextSize(textSize);
        tv_min_decade.setTextSize(textSize);
        tv_min_unit.setTextSize(textSize);
        tv_sec_decade.setTextSize(textSize);
        tv_sec_unit.setTextSize(textSize);
        TextView colon_minute = view.findViewById(R.id.colon_minute);
        TextView colon_hour = view.findViewById(R.id.colon_hour);
        colon_minute.setTextSize(textSize);
        colon_hour.setTextSize(textSize);
    }

    /**
     * 设置初始化时间
     */
    public void setTime(int hour, int min, int sec) {
        // Minutes and seconds must be 0 to 59, so their tens digits fit the 0 to 5 range that
        // countDown wraps to.
        if (min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("时间格式错误,请检查你的代码");
        } else {
            // Example: hour 23 gives the digits 2 and 3.
            hour_decade = hour / 10;
            hour_unit = hour - hour_decade * 10;
            min_decade = min / 10;
            min_unit = min - min_decade * 10;
            sec_decade = sec / 10;
            sec_unit = sec - sec_decade * 10;
            tv_hour_decade.setText("" + hour_decade);
            tv_hour_unit.setText("" + hour_unit);
            tv_min_decade.setText("" + min_decade);
            tv_min_unit.setText("" + min_unit);
            tv_sec_decade.setText("" + sec_decade);
            tv_sec_unit.setText("" + sec_unit);
        }
    }

    /**
     * 初始化线程
     */
    public void start() {
        // The null check stops a second call from adding another timer. The first tick has no
        // delay, so one second is removed at once.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * 结束线程
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later start continue from the digits on screen.
            timer = null;
        }
    }

    /**
     * 具体计算部分
     */
    private void countDown() {
        // 满十进一,当且仅当秒个位为0时进一位
        if (isCarry4Unit(tv_sec_unit)) {
            // 当且仅当秒十位为0时进一位
            if (isCarry4Decade(tv_sec_decade)) {
                // 当且仅当分个位为0时进一位
                if (isCarry4Unit(tv_min_unit)) {
                    // 当且仅当分十位为0时进一位
                    if (isCarry4Decade(tv_min_decade)) {
                        // 当且仅当时的个位为0时进一位
                        if (isCarry4Unit(tv_hour_unit)) {
                            // 当且仅当时的十位为0时进一位
                            if (isCarry4Decade(tv_hour_decade)) {
                                // This is reached only when 00:00:00 was shown. The borrows have
                                // already rewritten the digits to 9s and 5s, and setTime below
                                // puts the zeros back.
                                Toast.makeText(context, "计数完成", Toast.LENGTH_SHORT).show();
                                stop();
                                setTime(0, 0, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断个位是否为0
     */
    private boolean isCarry4Unit(TextView tv_unit) {
        // This returns true when the digit was 0 and wraps to 9, which tells the caller to borrow.
        // Example: 01:00:00 becomes 00:59:59.
        int num = Integer.valueOf(tv_unit.getText().toString()).intValue() - 1;
        if (num < 0) {
            tv_unit.setText(9 + "");
            return true;
        } else {
            tv_unit.setText(num + "");
            return false;
        }
    }

    /**
     * 判断十位是否为0
     */
    private boolean isCarry4Decade(TextView tv_decade) {
        int num = Integer.valueOf(tv_decade.getText().toString()).intValue() - 1;
        if (num < 0) {
            // Tens digits of minutes and seconds run from 0 to 5, so a borrow wraps them to 5.
            tv_decade.setText(5 + "");
            return true;
        } else {
            tv_decade.setText(num + "");
            return false;
        }
    }


}
