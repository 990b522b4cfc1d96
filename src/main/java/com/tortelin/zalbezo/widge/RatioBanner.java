/*
 * A ConvenientBanner whose height follows its width through a width-to-height ratio. The ratio
 * comes from the first MyRatio attribute in XML, defaulting to 1, or is 2 when the banner is built
 * in code. onMeasure then forces an exact height from the measured width.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tortelin.zalbezo.R;

public class RatioBanner extends ConvenientBanner {
    private double wh_ratio = 0; // 默认比例


    public RatioBanner(Context context) {
        super(context);
        wh_ratio=2;
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height is (width minus left and right padding) divided by the ratio, rounded by adding
        // 0.5 before truncation; for example, width 1080, padding 40 and ratio 2 give 520.
        int widthOffset = getPaddingLeft() + getPaddingRight();

        //获取当前view的宽度
        int myWidthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);

        //获取根据ratio计算的高度
        int height = (int) ((myWidthMeasureSpec - widthOffset) / wh_ratio + 0.5);

        //得到根据ratio计算的heightMeasureSpec
        int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // The height spec is EXACTLY, so the parent's height request is replaced and the banner
        // always gets the computed height.
        super.onMeasure(widthMeasureSpec, myHeightMeasureSpec);
    }

    public RatioBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRatio);
        // Index 0 is the first attribute in MyRatio; when it is absent the ratio is 1, which gives
        // a square.
        wh_ratio = typedArray.getFloat(0, 1f);
        typedArray.recycle();
    }

    public RatioBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyRatio);
        wh_ratio= typedArray.getFloat(0,1f);

        typedArray.recycle();
    }
}
