/*
 * Fragment that loads the fee rule content and renders it in a web view. initData creates a
 * ServiceOrderPresenter bound to this fragment, and initNetData uses it to request the fee
 * standard. The presenter calls getSuccess with request code 1086, which hands the data to
 * showInfo. showInfo wraps the HTML in a full page and loads it into the web view found in
 * initView.
 */
package com.tortelin.zalbezo.ui.service.fragment;

import android.text.TextUtils;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.service.serviceOrder.ServiceOrderContract;
import com.tortelin.zalbezo.ui.service.serviceOrder.ServiceOrderPresenter;
import com.tortelin.mylibrary.base.BaseFragment;
import com.tortelin.mylibrary.bean.ChargeStandardBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.logger.Logger;
import com.zalbezo.component_mall.views.ProductDetailWebViewByX5;

public class PayRuleFrg extends BaseFragment<ServiceOrderPresenter>
        implements ServiceOrderContract.View {

    @Override
    public void initData() {
        mPresenter = new ServiceOrderPresenter(this);
    }

    @Override
    public void initNetData() {
        // Needs mPresenter already set by initData, otherwise this throws a NullPointerException.
        mPresenter.getChargeStandard();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payrule;
    }

    @Override
    public void initEvent() {

    }

    public ProductDetailWebViewByX5 mWebview;

    @Override
    public void initView() {

        mWebview = rootView.findViewById(R.id.webview);
    }

    /**
     * Returns null for null or empty input. Otherwise it wraps the fragment in html, head and body
     * tags. The style stretches images and videos to full width and removes the body margin. A
     * viewport meta tag fixes the width to the device width.
     */
    public static String getFullHtml(String html, boolean userScalable) {

        if (TextUtils.isEmpty(html)) {
            return null;
        }
        StringBuilder ret = new StringBuilder();
        ret.append("<html>");
        ret.append("<head><style type=\"text/css\">body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%}</style></head>");
        ret.append("<body>");

        StringBuilder body = new StringBuilder();
        body.append("<meta name=\"viewport\" content=\"");
        body.append("width=device-width");
        body.append(",initial-scale=1,");
        // With userScalable false, the zoom is locked at scale 1. With true, only user scaling is
        // allowed and no minimum or maximum scale is set.
        if (!userScalable) {
            body.append("minimum-scale=1,maximum-scale=1,user-scalable=no");
        } else {
            body.append("user-scalable=yes");
        }
        body.append("\" />");

        ret.append(body.toString());
        ret.append(html);
        ret.append("</body></html>");
        return ret.toString();
    }

    private void showInfo(ChargeStandardBean chargeStandardBean) {

        // Adds a 100px floating spacer after the content. A null or empty content is not shown.
        String html = chargeStandardBean.getContent() + "<div  style=\"height:100px;width:400px;float:left;\">\n" + "</div>";
        Logger.d("rulehtml==" + html);
        if (TextUtils.isEmpty(chargeStandardBean.getContent())) {
            return;
        }

        try {
            // getFullHtml cannot return null here, because html always contains the spacer div.
            html = getFullHtml(html, false);
            mWebview.loadDataWithBaseURL("http://www", html, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSuccess(int type, ResultBean result) {

        switch (type) {
            // 1086 is the code ServiceOrderPresenter.getChargeStandard passes to
            // resultBeanObserver. Every other code is ignored.
            case 1086:
                ChargeStandardBean chargeStandardBean = (ChargeStandardBean) result.getData();
                showInfo(chargeStandardBean);
                break;
        }
    }
}
