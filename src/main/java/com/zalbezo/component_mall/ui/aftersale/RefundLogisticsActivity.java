/*
 * Collects return-shipment details for an approved refund. showAddress fills the address labels,
 * and the submit button checks that the company and tracking number are non-empty before handing
 * them to the presenter. postSuccess sets RESULT_OK and finishes, which the detail presenter's
 * inputExpress waits for before reloading the refund.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;

public class RefundLogisticsActivity extends BizViewExtraActivity<RefundLogisticsPresenter> implements RefundLogisticsContract.View {

    private TextView mAddr;
    private TextView mReceiver;
    private TextView mZipCode;
    private TextView mMobile;
    private EditText mCompany;
    private EditText mExpressNo;
    private TextView mSubmit;

    @Override
    public RefundLogisticsPresenter createPresenter() {
        return new RefundLogisticsPresenter(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_refund_logistics;
    }

    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("退货物流");

        mAddr = findViewById(R.id.tv_addr);
        mReceiver = findViewById(R.id.tv_receiver);
        mZipCode = findViewById(R.id.tv_zipcode);
        mMobile = findViewById(R.id.tv_mobile);

        mCompany = findViewById(R.id.et_input_company);
        mExpressNo = findViewById(R.id.et_input_no);

        mSubmit = findViewById(R.id.tv_submit);

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // The text is not trimmed, so input made only of spaces passes both checks.
                String company = mCompany.getText().toString();
                String expressNo = mExpressNo.getText().toString();
                // The company is checked first, so with both fields empty only the company prompt
                // is shown.
                if (TextUtils.isEmpty(company)) {
                    ToastHelper.toast("请填写物流公司");
                    return;
                }
                if (TextUtils.isEmpty(expressNo)) {
                    ToastHelper.toast("请填写物流单号");
                    return;
                }
                getPresenter().postDeliery(company, expressNo);
            }
        });
    }

    @Override
    public void postSuccess() {
        // RESULT_OK is the only signal the opener checks; no data intent is attached.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showAddress(AfterSaleDetatilEntry.RefundAddressBean bean) {

        // Each value is shown after a fixed label prefix. A null field is concatenated into the
        // label rather than left blank.
        UIUtils.setText(mAddr,"地址："+ bean.getAddress());
        UIUtils.setText(mReceiver,"收货人："+ bean.getName());
        UIUtils.setText(mZipCode,"邮编："+ bean.getPostcode());
        UIUtils.setText(mMobile,"电话："+ bean.getMobile());
    }
}
