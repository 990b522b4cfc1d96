/*
 * Draws a grey header band with a state label for the order rows, acting as the SectionUtil that
 * BaseSectionDecoration calls. It keeps the list it is given, which MyOrderAct passes from the
 * adapter's data, and reads it by position. Positions must therefore stay inside that list.
 * getSectionId returns the raw state string, and getStateStr maps states "2" to "5" to labels,
 * giving empty text for any other state.
 */
package com.tortelin.zalbezo.ui.market.adp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.BaseSectionDecoration;
import com.tortelin.mylibrary.bean.MarketOrderBean;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.PhoneUtils;

import java.util.List;

public class MyOrderDecoration implements BaseSectionDecoration.SectionUtil{
    public List<MarketOrderBean> orders;
    public MyOrderDecoration(List<MarketOrderBean> orders){
        this.orders=orders;
    }

    private String getStateStr(String state){
        String stateStr="";
        // A switch on a null String throws NullPointerException, so each order's state must be
        // non-null.
        switch (state){
            case "2":
                stateStr="未发货";
                break;
            case "3":
                stateStr="已发货";
                break;
            case "4":
                stateStr="已完成";
                break;
            case "5":
                stateStr="已取消";
                break;

        }
        return stateStr;
    }
    @Override
    public void drawSection(Canvas c, View parent, int position, int y) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#f4f4f4"));
        // Fills the full width from y down by the section height.
        c.drawRect(0, y, parent.getWidth(), y + getSectionHeight(position), paint);
        String data = getStateStr(orders.get(position).getState());
		float paddingBig = parent.getResources().getDimension(R.dimen.hxr_padding_big);
        float textSize = parent.getResources().getDimension(R.dimen.hxr_font_common);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(textSize);
        int dw = PhoneUtils.displayWidth(App.getContext());
        // Text starts 20dp from the left. Its baseline is the band's middle plus a third of the
        // text size, which roughly centres it. Example: a 64px band and 30px text give a baseline
        // at y + 32 + 10.
        c.drawText(data, DensityUtil.dip2px(20), y + getSectionHeight(position) / 2 + textSize / 3, paint);
    }

    @Override
    public int getSectionHeight(int position) {
        return DensityUtil.dip2px(32);
    }

    @Override
    public String getSectionId(int position) {
        return orders.get(position).getState();
    }
}
