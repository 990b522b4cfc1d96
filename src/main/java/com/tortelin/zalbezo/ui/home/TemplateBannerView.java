/*
 * Provides a Tangram cell view that shows an optionally titled image carousel with an optional
 * "more" link. Construction inflates the layout and builds an adapter that loads each item's image
 * into a rounded ImageView and sends clicks to a destination chosen by link type. postBindView
 * reads margins, corner radius, title, link, aspect ratio and banner type from the cell and card
 * extras, sizes the banner, then fetches items through IMainService, with the result delivered on
 * the main thread. A sequence counter shared by bind and unbind drops responses that belong to an
 * earlier binding.
 */
package com.tortelin.zalbezo.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.entry.BannerInfoEntity;
import com.tortelin.zalbezo.entry.service.IMainService;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.view.RoundImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.renlano.huofen.util.SizeUtils;
import com.tmall.wireless.tangram3.dataparser.concrete.Card;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateBannerView extends ConstraintLayout implements ITangramViewLifeCycle {

    private Banner<TemplateBannerInfo, BannerAdapter<TemplateBannerInfo, BannerImageHolder>> mBanner;
    private BannerAdapter<TemplateBannerInfo, BannerImageHolder> adapter;
    /**
     * Width in px available to the banner, equal to display width minus horizontal margins, and
     * used only to derive banner height from the ratio.
     */
    private int screenWidth;
    /**
     * A raw style value: new image holders get it unconverted, while the card view gets it through
     * dp2px.
     */
    private int cornerRadius = 8;
    private TextView mTvTitle, mTvMore;
    private CardView mCardView;
    /**
     * Sent with every click event, and keeps its earlier value when the cell supplies no service
     * map.
     */
    private String fromId = "";
    /**
     * Increased on each bind and each unbind; a response is applied only if the counter still
     * equals the value captured when its request started.
     */
    private int bindSeq;

    public TemplateBannerView(Context context) {
        super(context);
        initView();
    }

    public TemplateBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.template_banner, this);
        mBanner = findViewById(R.id.xbanner);
        mTvTitle = findViewById(R.id.tv_title);
        mCardView = findViewById(R.id.cardview);
        mTvMore = findViewById(R.id.tv_more);
        // Created with no data, and items arrive later through showBanner via setDatas.
        adapter = new BannerAdapter<TemplateBannerInfo, BannerImageHolder>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, TemplateBannerInfo data, int position, int size) {
                ImageUtils.showImageWithDefault(getContext(), holder.imageView, data.getXBannerUrl());
            }

            @Override
            public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                RoundImageView imageView = new RoundImageView(parent.getContext());
                // The radius is read when a holder is created, so holders created before a bind
                // keep the radius that was current at that time.
                imageView.setRadius(cornerRadius);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new BannerImageHolder(imageView);
            }
        };
        adapter.setOnBannerListener(new OnBannerListener<TemplateBannerInfo>() {
                    @Override
                    public void OnBannerClick(TemplateBannerInfo data, int position) {
                        // Link type 3 opens the web view with the item's content, 4 opens a mini
                        // program from its id, path and name, and any other value sends the item's
                        // url through RouterUtil.
                        if (data.getLinkType() == 3){
                            CommentWebviewAct.startAct(getContext(),"","", data.getContent());
                        }else if (data.getLinkType()==4){
                            WechatOpenMiniappUtil.openMiniApp(getContext(),data.getMiniId(),data.getMiniPath(),data.getMiniName());
                        }else {
                            RouterUtil.excuter(data.getUrl(), getContext());
                        }

                        // The click event is logged for every link type, and its link is always
                        // getUrl, even when navigation used the content or mini program fields.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fromId", fromId);
                        map.put("link", data.getUrl());
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "BANNER_CLICK", map);
                    }
                });
        mBanner.setAdapter(adapter)
                .setIndicator(new CircleIndicator(getContext()),true)
                .setIndicatorGravity(1)
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(10)));
        // This default subtracts 30dp in total, and postBindView recomputes it from the card's
        // real margins.
        screenWidth = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(30);
        setLayoutParams(new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT));
    }

    private void showBanner(List<TemplateBannerInfo> list) {
        // A null or empty list makes the whole cell GONE, and the adapter's earlier data stays in
        // place until the next non-empty list.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            adapter.setDatas(list);
        }
    }

    @Override
    public void cellInited(BaseCell baseCell) {
    }

    @Override
    public void postBindView(BaseCell baseCell) {
        // If the map exists but has no "fromId" key, fromId becomes null.
        HashMap fromMap = baseCell.serviceManager.getService(HashMap.class);
        if (fromMap != null) {
            fromId = (String) fromMap.get("fromId");
        }
        Card parent = baseCell.parent;
        // Indices 1 and 3 of the card's margin array are treated as left and right, and their sum
        // is the horizontal margin.
        String left = parent.style.extras.getJSONArray("margin").getString(1);
        String right = parent.style.extras.getJSONArray("margin").getString(3);
        cornerRadius = parent.style.extras.getIntValue("cornerRadius");
        float rightF = 0f;
        // Parsing stops at the first failure: right "12" with left "x" gives 12, an invalid right
        // gives 0, and "12" with "15" gives 27dp.
        try {
            rightF = Float.parseFloat(right);
            rightF += Float.parseFloat(left);
        } catch (NumberFormatException e) {
        }
        screenWidth = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(rightF);
        Logger.t("template_banner").d("轮播图组件");
        JSONObject style = baseCell.extras.getJSONObject("style");
        mCardView.setRadius(SizeUtils.dp2px(cornerRadius));
        String mTitle = baseCell.extras.getString("title");
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(mTitle);
        }

        String mLink = baseCell.extras.getString("link");
        if (TextUtils.isEmpty(mLink)) {
            mTvMore.setVisibility(GONE);
        } else {
            mTvMore.setVisibility(VISIBLE);
            mTvMore.setText("更多");
            // The listener captures this binding's link, and each rebind replaces it.
            mTvMore.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View view) {
                    RouterUtil.excuter(mLink, getContext());
                }
            });
        }
        float ratio = style.getFloat("ratio");
        // A ratio of 0 leaves the banner's layout params unchanged; otherwise height is width
        // divided by ratio, so 1000px and 2.5 give 400px.
        if (ratio != 0f) {
            ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (screenWidth / ratio);
            mBanner.setLayoutParams(layoutParams);
        }

        int mType = baseCell.extras.getInteger("bannerType");
        // The new sequence value is captured before the request so the callback can tell whether
        // this binding is still current.
        final int seq = ++bindSeq;
        ServiceManager.createNew(IMainService.class)
                .getBannerInfo(mType)
                .compose(RxSchedulers.io_main())
                .subscribe(new SimpleObsever<BannerInfoEntity>() {
                    @Override
                    public void onResponse(BannerInfoEntity result) {
                        // A later bind or an unbind has changed bindSeq since this request
                        // started, so the response is discarded.
                        if (seq != bindSeq) {
                            return;
                        }
                        // A null result or null data produces an empty list, which hides the cell.
                        List<TemplateBannerInfo> list = new ArrayList<>();
                        if (result != null && result.getData() != null) {
                            for (BannerInfoEntity.BannerItemEntity entity : result.getData()) {


                                // entity.getLink() fills both the second and the seventh
                                // constructor arguments, and the first argument is an empty
                                // string.
                                list.add(new TemplateBannerInfo("",
                                        entity.getLink(), entity.getImage(),
                                        entity.getLinkType(), entity.getContent(),
                                        entity.getMiniId(), entity.getLink(),
                                        entity.getMiniName(), entity.getMiniPath(),
                                        entity.getDrainagePath(), entity.getDrainageId()));

                            }
                        }
                        showBanner(list);
                    }

                });
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // Advancing the counter invalidates any request still in flight, so its response cannot
        // fill a view that has been unbound or recycled.
        bindSeq++;

    }
}
