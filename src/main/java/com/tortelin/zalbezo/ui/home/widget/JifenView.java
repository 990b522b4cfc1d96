/*
 * Home-screen strip that lists special goods as a horizontal row of banner images, each opening
 * its goods page in an in-app web view. The constructors compute the banner width first, and
 * initView then builds an adapter whose bind step sizes each image from that width. setData feeds
 * the list in, or hides the whole strip when there is nothing to show. A tap goes through
 * itemClick, which requires a stored token and appends it to the goods URL.
 */
package com.tortelin.zalbezo.ui.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.util.JumpUtil;
import com.tortelin.mylibrary.bean.SpecialGoodsBean;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.bumptech.glide.Glide;
import com.eastwood.common.adapter.QuickRecyclerAdapter;
import com.eastwood.common.adapter.ViewHelper;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JifenView extends LinearLayout {

    private QuickRecyclerAdapter<SpecialGoodsBean> adapter;
    private RecyclerView rv;
    /**
     * Banner width in pixels: the screen width minus 32dp. It is set before initView so that every
     * bound item can use it.
     */
    private int showWidth;

    public JifenView(Context context) {
        super(context);
        showWidth = PhoneUtils.displayWidth(getContext()) - DensityUtil.dip2px(32);
        initView();
    }

    public JifenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        showWidth = PhoneUtils.displayWidth(getContext()) - DensityUtil.dip2px(32);
        initView();
    }

    public JifenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showWidth = PhoneUtils.displayWidth(getContext()) - DensityUtil.dip2px(32);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_home_jifen, this);
        setBackgroundResource(R.color.white);
        setOrientation(VERTICAL);
        rv = findViewById(R.id.rv_pic);
        adapter = new QuickRecyclerAdapter<SpecialGoodsBean>(getContext()) {
            // d returns 0 for every position and c returns the same item layout, so all rows share
            // one layout.
            @Override
            public int d(int position) {
                return 0;
            }

            @Override
            public int c(int position) {
                return R.layout.view_rv_item_home_jifen;
            }

            @Override
            public void a(int position, ViewHelper vh, SpecialGoodsBean goods) {
                ImageView imageView = vh.getView(R.id.iv_pic);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Height keeps a 991:379 ratio to the width and is truncated to int; for example,
                // a showWidth of 984 gives 984*379/991 = 376.3, so the height is 376.
                layoutParams.width = showWidth;
                layoutParams.height = (int) (layoutParams.width * 379.00f / 991);
                imageView.setLayoutParams(layoutParams);
                // Glide shows the placeholder while loading and the same image if loading fails.
                Glide.with(getContext())
                        .load(goods.getImg())
                        .error(R.mipmap.zw_news)
                        .placeholder(R.mipmap.zw_news)
                        .into(imageView);
                vh.getView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(goods);
                    }
                });


            }
        };

        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.addItemDecoration(new DividerItemWidthDecoration(getContext(), DividerItemDecoration.HORIZONTAL, 30, R.color.white));
        rv.setAdapter(adapter);
    }

    private void itemClick(SpecialGoodsBean goods) {
        // Without a token, the login prompt is shown and no page opens.
        String token = UserLocalDataUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            JumpUtil.showLogin(getContext());
            return;
        }
        String url = goods.getGoods_url();
        String name = goods.getTitle();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        // The token is wrapped as JSON {"token":...} and URL-encoded before it is appended. A URL
        // that already has a query gets "&token=", otherwise "?token="; for token abc the appended
        // value is %7B%22token%22%3A%22abc%22%7D.
        String paramsString = new Gson().toJson(paramsMap);
        if (!TextUtils.isEmpty(token)) {
            url += (url.contains("?") ? "&" : "?") + "token=" + toURLEncoded(paramsString);
        }
        CommentWebviewAct.startAct(getContext(), name, url);
    }

    /**
     * Returns "" for null or empty input and for any encoding exception, so callers never get
     * null.
     */
    public static String toURLEncoded(String param) {
        if (param == null || param.equals("")) {
            return "";
        }
        try {
            String encoded = new String(param.getBytes(), StandardCharsets.UTF_8);
            return URLEncoder.encode(encoded, StandardCharsets.UTF_8.toString());
        } catch (Exception e) {
            return "";
        }
    }

    public void setData(List<SpecialGoodsBean> list, String classId) {
        // A null or empty list hides the strip; otherwise the adapter's items are replaced with
        // the new list.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            adapter.replaceAll(list);
        }

    }

    /**
     * Attaches the caller's listener to the mall title view from the inflated layout.
     */
    public void setTopClick(OnClickListener listener) {
        findViewById(R.id.tv_mall).setOnClickListener(listener);
    }

}
