/*
 * Profile section showing the user's points balance and, when present, partner information.
 * initView binds the views and two click handlers, each routing to an H5 page and recording an
 * event. setData fills in the balance and decides whether MinePartnerView is shown.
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
 * 个人页面，积分和合伙人信息
 */
public class MineCreditNewView extends LinearLayout {

    private TextView mTitle;
    private TextView mCredit;
    private TextView mAction;
    private ImageView mIcon;
    private MinePartnerView mPartnerView;

    public MineCreditNewView(Context context) {
        super(context);
        initView();
    }

    public MineCreditNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MineCreditNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.hxr_view_mine_credit_new, this);
        mPartnerView = findViewById(R.id.mine_partner);
        mTitle = findViewById(R.id.tv_label);
        mCredit = findViewById(R.id.tv_value);
        mAction = findViewById(R.id.tv_action);
        mIcon = findViewById(R.id.iv_icon);
        // 赚积分
        mAction.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // The earn-points action routes to the task page first, then records its event
                // with the application context.
                RouterUtil.excuter(H5PathConst.INTERGRAL_TASK);
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"MINE_MINE_ZHUANJIFEN");
            }
        });

        // 我的积分
        findViewById(R.id.cl_integral).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // The points area opens the user's points page; its event is recorded with an
                // empty parameter map.
                RouterUtil.excuter(H5PathConst.MY_INTERGRAL_PATH);
                MarsBuriedUtil.getInstance().onEventObjectWithUser("MINE_MYJIFEN", new HashMap<String, String>());
            }
        });
    }


    public void setData(AccountEntry accountEntry) {
        // Any exception is caught and only logged, so each view keeps whatever it showed before
        // from the failing step on; for example, a null credit object throws before the partner
        // view's visibility is touched.
        try {
            UIUtils.setText(mCredit, accountEntry.getCredit().getBalance() + "");
            // The partner view is hidden when there is no partner or hasInservice returns false,
            // and it is filled only when shown.
            if (accountEntry.getPartner() == null || !accountEntry.getPartner().hasInservice()) {
                mPartnerView.setVisibility(GONE);
            } else {
                mPartnerView.setVisibility(VISIBLE);
                mPartnerView.setPartnerInfo(accountEntry.getPartner());
            }
        }catch (Exception e){
            Logger.t("MineCreditView").d("用户佣金数据出错");
        }
    }

}
