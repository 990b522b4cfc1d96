/*
 * Static helpers that start view animations and value animators with fixed timings. The rotate,
 * translate and scale helpers use the Animation classes with a linear interpolator and fill-after,
 * so the view is drawn in its end state while its layout bounds stay unchanged. scaleViewCycle
 * uses property animators that change scaleX and scaleY themselves. The value helpers turn each
 * frame into an int progress and a 0-to-1 fraction for a ProgressListener.
 */
package com.tortelin.mylibrary.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /***
     * view旋转动画
     * @param fromDegrees 从多少度  起始角度
     * @param toDegrees 到多少度   结束角度
     */
    public static void RotateView(int fromDegrees,int toDegrees,View v){
        //参数1 旋转动画开始的角度 ， 参数3-6 分别是为指定圆点坐标的类型和位置比例 ，参数3 是 x坐标的类型 ，参数4 是 x坐标的位置比例，参数5 是 y坐标的类型
        //参数6 是 y坐标的位置比例  ，1 相对于自身， 0.5f 是自身的正中间
        RotateAnimation rotateAnimation = new
                RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());//设置动画插值器

        rotateAnimation.setDuration(200);//设置旋转动画执行的时间

        rotateAnimation.setFillAfter(true);//设置保持动画最后的状态

        // Each call replaces any animation running on v. Because of fill-after, the view stays
        // drawn at toDegrees until another animation is started on it.
        v.startAnimation(rotateAnimation);

    }

    /**
     * The same 200 ms centre rotation, repeated mRepeatCount extra times and started after
     * mStartDelay ms. For example, a repeat count of 2 gives three turns over 600 ms.
     */
    public static void RotateView(int fromDegrees,int toDegrees,final View v,int mRepeatCount,long mStartDelay){
        //参数1 旋转动画开始的角度 ， 参数3-6 分别是为指定圆点坐标的类型和位置比例 ，参数3 是 x坐标的类型 ，参数4 是 x坐标的位置比例，参数5 是 y坐标的类型
        //参数6 是 y坐标的位置比例  ，1 相对于自身， 0.5f 是自身的正中间
        RotateAnimation rotateAnimation = new
                RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());//设置动画插值器

        rotateAnimation.setDuration(200);//设置旋转动画执行的时间
        rotateAnimation.setRepeatCount(mRepeatCount);//设置重复执行的次数

        rotateAnimation.setFillAfter(true);//设置保持动画最后的状态

        // Delays only the first turn; a start offset would wait again before every repeat.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.startAnimation(rotateAnimation);
            }
        }, mStartDelay);

    }

    /**
     * View转移动画
     * @param startX ：开始移动的位置 X轴
     * @param toX：后期移动到的位置 X轴
     */
    public static void TranslationView(float startX, float toX, View v) {
        // 参数1x坐标的初始值；参数2x坐标移动的终点值；3和4：Y坐标的初始值和结束值
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, toX,
                0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());

        translateAnimation.setDuration(200);//设置平移动画执行的时间

        translateAnimation.setFillAfter(true);//设置保持动画最后的状态

    // Moves only along X. startX and toX are pixel offsets from the view's laid-out position,
    // because this constructor takes absolute values, and Y stays at 0.
    v.startAnimation(translateAnimation);
    }

    /**
     * Scales both axes from start to end over 2000 ms, pivoting on the view's top-left corner
     * because no pivot is given. For example, 1 to 0.5 shrinks the view toward that corner. With
     * no repeat count set, it runs once.
     */
    public  static void scaleView(final float start, float end, View view){

        ScaleAnimation scaleAnimation = new ScaleAnimation(start,

                end, start, end);

        scaleAnimation.setInterpolator(new LinearInterpolator());

        scaleAnimation.setDuration(2000);//设置缩放动画执行的时间
        scaleAnimation.setFillAfter(true);//设置保持动画最后的状态
        scaleAnimation.setRepeatMode(Animation.RESTART);

        view.startAnimation(scaleAnimation);

    }

    /**
     * view周期性缩放动画，缩放比例固定为 1 到 1.2
     */
    public static void scaleViewCycle(final float start, float end, View view){


        ObjectAnimator mRingViewAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f);
        mRingViewAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator mRingViewAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f);
        mRingViewAnimatorY.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator shrinkAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        shrinkAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator shrinkAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);
        shrinkAnimatorY.setRepeatMode(ValueAnimator.RESTART);
////二个一起跑
        AnimatorSet set = new AnimatorSet();
        set.play(mRingViewAnimatorX).with(mRingViewAnimatorY);

////顺序第1-1步
        set.play(shrinkAnimatorX).after(mRingViewAnimatorX);

////顺序第1-2步
        set.play(shrinkAnimatorY).with(shrinkAnimatorX);

////设置时间
        set.setDuration(2000);
        // setDuration on the set gives each child 2000 ms, so the grow pair and then the shrink
        // pair take 4000 ms in all. The sequence runs once and ends with scale back at 1.
        set.start();


    }

    /**
     * Receives progress in the animator's own units, plus cycle, the fraction of the way from
     * start to end.
     */
    public interface ProgressListener {
        void onProgress(int progress,float cycle);
    }

    /**
     * Animates an int from from to to over times ms and returns the running animator. For from 100
     * and to 300, a progress of 150 gives cycle (150-100)/200 = 0.25. When from equals to, the
     * float division 0/0 yields NaN.
     */
    public static ValueAnimator startValueAnimation(final int from, final int to, int times, final ProgressListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to).setDuration(times);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                float cycle =  (float)(progress-from)/(to-from);
                listener.onProgress(progress,cycle);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * Drives a float from 0 to 1 and scales it to to, truncating the result. For example, with to
     * 100 and a fraction of 0.537, it reports progress 53 and cycle 0.537. The animator is not
     * returned.
     */
    public static void startValueAnimationFloat(final int to, int times, final ProgressListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(times);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cycle = (float) animation.getAnimatedValue();
                int progress = (int)(to*cycle);
                listener.onProgress(progress,cycle);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }
    /**
     * Uses the same mapping as the overload above, but the caller's AnimatorListener also receives
     * the start, end, cancel and repeat events.
     */
    public static void startValueAnimationFloat(final int to, int times, final ProgressListener listener,Animator.AnimatorListener l) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(times);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cycle = (float) animation.getAnimatedValue();
                int progress = (int)(to*cycle);
                listener.onProgress(progress,cycle);
            }
        });
        valueAnimator.addListener(l);
        valueAnimator.start();
    }
}
