/*
 * Renders a Tangram cell as an optional title, an optional "更多" link and a FlowLayout grid of
 * icon-and-label items. Every constructor inflates the same layout and caches its three child
 * views. On bind, postBindView first runs populate, which reads the cell's extras to rebuild the
 * grid, then paints a rounded background from the parent card's style extras. Column width and
 * spacing are derived from the display width minus the card's horizontal margins, and each item
 * passes its link to RouterUtil when clicked.
 */
package com.tortelin.zalbezo.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.FlowLayout;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.renlano.huofen.util.SizeUtils;
import com.tmall.wireless.tangram3.dataparser.concrete.Card;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;
import java.util.List;

public class NavigatorTemplateView extends ConstraintLayout implements ITangramViewLifeCycle {
    private TextView mTvTitle;
    private TextView mTvMore;
    private FlowLayout mFlContent;


    public NavigatorTemplateView(Context context) {
        super(context);
        initView();
    }

    public NavigatorTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigatorTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from each constructor, so the cached views exist before any bind call.
     */
    private void initView() {
        inflate(getContext(), R.layout.template_navigator, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMore = findViewById(R.id.tv_more);
        mFlContent = findViewById(R.id.fl_pic);
        mFlContent.setVerticalSpacing(DensityUtil.dip2px(10.0F));//设置行间距
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        populate(cell);
        Card card = cell.parent;
        // The parent card's style extras carry the presentation values. A missing cornerRadius
        // reads as 0 through getIntValue, which gives square corners.
        int cornerRadius = card.style.extras.getIntValue("cornerRadius");
        String bgColor = card.style.extras.getString("bgColor");
        Logger.t("cornerRadius").d("当前的圆角是" + cornerRadius);

        int colorResult = -1;
        // An empty or missing bgColor falls back to the white color resource. Otherwise
        // Color.parseColor needs a form such as "#RRGGBB" and throws IllegalArgumentException on
        // other strings, which is not caught here.
        if (TextUtils.isEmpty(bgColor))
            colorResult = getResources().getColor(R.color.hxr_color_white);
        else
            colorResult = Color.parseColor(bgColor);



        int dp2px = SizeUtils.dp2px(cornerRadius);
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // all corners share one radius; for example, cornerRadius 8 becomes dp2px(8) px on every
        // corner.
        float[] outerRadius = new float[]{dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, null));
        shapeDrawable.getPaint().setColor(colorResult);
        setBackground(shapeDrawable);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * @param cell cell里面包含了样式和主要的数据
     */
    public void populate(BaseCell cell) {
        JSONObject jsonObject = cell.extras;
        final JSONObject jsonObjectStyle;
        int widthmiss = 0;
        try {
            jsonObjectStyle = cell.parent.extras.getJSONObject("style");
            JSONArray margin = jsonObjectStyle.getJSONArray("margin");
            // widthmiss is the sum of the second and fourth margin entries, in dp because it is
            // later passed through dp2px; for example, margin [0,12,0,12] gives 24.
            widthmiss = margin.getInteger(1) + margin.getInteger(3);


        } catch (NullPointerException e) {
            // A missing style object, a missing margin array or a null margin entry all end here
            // as a NullPointerException, leaving widthmiss at 0 so the full display width is used.
            e.printStackTrace();
        }

        String title = jsonObject.getString("title");
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(title);
        }

        final String link = jsonObject.getString("link");
        if (TextUtils.isEmpty(link)) {
            mTvMore.setVisibility(GONE);
        } else {
            mTvMore.setVisibility(VISIBLE);
            mTvMore.setText("更多");
            mTvMore.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View view) {
                    RouterUtil.excuter(link, getContext());
                }
            });
        }

        try {
            // A missing or non-numeric columnCount throws NumberFormatException before
            // removeAllViews runs, so the grid keeps its previous children.
            int columnCount = Integer.parseInt(jsonObject.getString("columnCount"));
            mFlContent.removeAllViews();
            // Item width in dp; it stays 60 unless the columns overflow the available width.
            int width = 60;
            JSONArray navigatorArr = jsonObject.getJSONArray("navigator");
            if (navigatorArr.size() > 0) {
                // The available width below is the display width in px minus the dp2px of the
                // horizontal margins plus 3 dp of slack, and each column demands 60 dp.
                Logger.t("NavigatorTemplateView").d("widthmiss==" + widthmiss);

                //先获取屏幕宽度
                int screenWidth = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(widthmiss + 3);//减去margin以及考虑像素出错的问题
                //这里的column是需要多少距离的
                int i = screenWidth - DensityUtil.dip2px(60) * columnCount;
                // Example: 981 px available, 4 columns of 180 px gives 261 / 3 = 87 px spacing.
                // With 6 columns, -99 / 5 = -19, so width becomes the dp equivalent of 981 / 6 = 163 px. Division
                // truncates toward zero, so -3 / 4 = 0 keeps 60 dp with zero spacing.
                int spaceBetween = columnCount > 1 ? i / (columnCount - 1) : i;
                // On overflow, width is scaled by the available width over the total column demand
                // and stays in dp, for createView to convert. The horizontal spacing is left at
                // whatever the FlowLayout already held.
                if (spaceBetween < 0) {
                    width = screenWidth * 60 / (DensityUtil.dip2px(60) * columnCount);
                } else {
                    mFlContent.setHorizontalSpacing(spaceBetween);
                }
                List<JSONObject> itemJson = navigatorArr.toJavaList(JSONObject.class);
                for (JSONObject json : itemJson) {
                    mFlContent.addView(createView(json, width));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one grid item. The width arrives in dp and is converted to px here, so callers must
     * not pass px.
     */
    private View createView(JSONObject item, int width) {
        View view = inflate(getContext(), R.layout.template_navigator_item, null);
        ImageView iconView = view.findViewById(R.id.iv_icon);
        TextView labelView = view.findViewById(R.id.tv_label);
        width = DensityUtil.dip2px(width);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        UIUtils.setText(labelView, item.getString("title"));
        // Image URLs starting with "http" are used as given; any other value is treated as a path
        // and prefixed with ServerUrlManager.getHost().
        if (item.getString("imgUrl").startsWith("http")) {
            ImageUtils.showImageWithDefault(getContext(), iconView, item.getString("imgUrl"));
        } else {
            ImageUtils.showImageWithDefault(getContext(), iconView, ServerUrlManager.getHost() + item.getString("imgUrl"));
        }
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Links containing "menu" also record an EXPLORE_CATAGORY_CLICK event, with the
                // item's title as tabName, before routing.
                if (item.getString("link").contains("menu")){
                    HashMap<String, String> param = new HashMap<>();
                    param.put("tabName", item.getString("title"));
                    MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_CATAGORY_CLICK", param);
                }


                RouterUtil.excuter(item.getString("link"), getContext());
            }
        });
        return view;
    }
}
