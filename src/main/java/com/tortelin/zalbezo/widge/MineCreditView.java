/*
 * Shows the user's points balance and a partner card inside one inflated layout, and sends taps to
 * two H5 pages. Every constructor runs initView, which looks up the child views once and wires the
 * click handlers. The owner then calls setData with an AccountEntry to fill in the balance and
 * decide whether the partner card is visible. Each tap routes through RouterUtil.excuter and then
 * records an event through MarsBuriedUtil.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.constant.H5PathConst;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.component_mine.views.MinePartnerView;

import java.util.HashMap;

/**
  * @Description 我的保卡和积分
  */
public class MineCreditView extends LinearLayout {
    private TextView mTitle;
    private TextView mCredit;
    private TextView mAction;
    private ImageView mIcon;
    private MinePartnerView mPartnerView;
    public MineCreditView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates with this view as the parent, so the layout's children attach here and the
     * findViewById calls below can find them.
     */
    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.hxr_view_mine_credit, this);

        mPartnerView = findViewById(R.id.mine_partner);
        mTitle = findViewById(R.id.tv_label);
        mCredit = findViewById(R.id.tv_value);
        mAction = findViewById(R.id.tv_action);
        mIcon = findViewById(R.id.iv_icon);
        // Tapping the action label opens the points-task page, then logs an event with the
        // application context.
        mAction.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter(H5PathConst.INTERGRAL_TASK);
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MINE_MINE_ZHUANJIFEN");
            }
        });
        // Tapping the whole points block opens the points-detail page; this event call passes an
        // empty map instead of a context.
        findViewById(R.id.cl_integral).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter(H5PathConst.MY_INTERGRAL_PATH);
                MarsBuriedUtil.getInstance().onEventObjectWithUser("MINE_MYJIFEN", new HashMap<String, String>());
            }
        });
    }

    /**
     * Any exception, such as a null entry or a null credit, is caught and only logged. If the
     * balance line throws, the partner card keeps whatever visibility it had before.
     */
    public void setData(AccountEntry entry) {
        try {
            UIUtils.setText(mCredit, entry.getCredit().getBalance() + ""); //积分
            // The card shows only when a partner exists and hasInservice is true; in every other
            // case it is set to GONE, so it takes no space.
            if (entry.getPartner() != null && entry.getPartner().hasInservice()) { //保卡
                mPartnerView.setVisibility(View.VISIBLE);
                mPartnerView.setPartnerInfo(entry.getPartner());

            } else {
                mPartnerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.t("MineCreditView").d("用户佣金数据出错");
        }

    }


    public MineCreditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MineCreditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
