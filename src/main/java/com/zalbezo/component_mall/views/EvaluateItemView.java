/*
 * Shows one product row to review: a product summary with the price hidden, a star rating with a
 * level label, a review text box and an image picker capped at three. Edits in the text box,
 * rating bar or picker go to an optional OnEvaluateListener along with the entry last passed to
 * setData. The host holds the data. setData rebinds the row from an EvaluateItemEntry and skips
 * the star and text updates when the widgets already show those values.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.RatingBarView;
import com.tortelin.mylibrary.view.SelectImgFlow;
import com.tortelin.mylibrary.view.SelectItemImageView;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.EvaluateItemEntry;
import com.zalbezo.component_mall.entry.StarEnum;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;

public class EvaluateItemView extends ConstraintLayout {
    private CommonProductItemView mProductView;
    private EditText mEvaluate;
    private TextView mLevel;
    private RatingBarView mRatingBar;
    private SelectImgFlow mFlow;
    private OnEvaluateListener onEvaluateListener;
    /**
     * Entry bound by the latest setData, and null until then, so callbacks fired before any
     * binding pass null to the listener.
     */
    private EvaluateItemEntry baseEntry;

    public EvaluateItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_recycleview_evaluate_item, this);
        mProductView = findViewById(R.id.product_view);
        mProductView.hidePrice();
        mEvaluate = findViewById(R.id.et_evaluate);
        mLevel = findViewById(R.id.tv_evaluate_level);
        mRatingBar = findViewById(R.id.rating_star);
        // Starts at five stars with the matching level text, so a row shows the top rating before
        // setData runs.
        mRatingBar.setStar(5, false);
        mLevel.setText(StarEnum.getDescriptionByCode(5));
        mFlow = findViewById(R.id.flow_img);
        mFlow.setMaxSize(3);
        mFlow.setLabel("上传图片\n最多3张");
        // Each picker cell is a square with side (screen width − 30dp) / 4 in whole pixels; e.g. a
        // 1080px screen at density 3 gives (1080 − 90) / 4 = 247.
        int wh = (ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(30)) / 4;
        mFlow.setItemWidthHeight(wh, wh);

        mEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onEvaluateListener != null) {
                    onEvaluateListener.inputText(baseEntry, s.toString());
                }
            }
        });
        mRatingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object data, int position) {
                if (onEvaluateListener != null) {
                    onEvaluateListener.selectRating(baseEntry, position);
                }
                mLevel.setText(StarEnum.getDescriptionByCode(position));
            }
        });
        // These handlers only notify the listener; this view changes no entry data, and images
        // reach the picker through showImages in setData.
        mFlow.setOnImageClickListener(new SelectItemImageView.OnImageClickListener() {
            @Override
            public void delete(String name) {
                if (onEvaluateListener != null) {
                    onEvaluateListener.deleteImg(baseEntry, name);
                }
            }

            @Override
            public void add() {
                if (onEvaluateListener != null) {
                    onEvaluateListener.selectImg(baseEntry);
                }
            }
        });
    }

    public void setData(EvaluateItemEntry itemEntry) {
        // Stored before any widget is touched, so callbacks raised while rebinding report this
        // entry and not the previous one.
        this.baseEntry = itemEntry;
        mProductView.setData(itemEntry.getProductBaseEntry());
        // An image failure is printed and ignored so that the rating and review still get bound.
        try {
            mFlow.showImages(itemEntry.getOrderFileList());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bar and label are reset only when the entry's star differs from what the bar
        // reports.
        if (itemEntry.getStar() != mRatingBar.getStarCount()) {
            mRatingBar.setStar(itemEntry.getStar(), false);
            mLevel.setText(StarEnum.getDescriptionByCode(itemEntry.getStar()));
        }
        // Setting the text would rerun the TextWatcher and report inputText again, so it is
        // skipped when the box already holds the entry's review.
        if (!mEvaluate.getText().toString().equals(itemEntry.getReview())) {
            UIUtils.setText(mEvaluate, itemEntry.getReview());
        }
    }

    public void setOnEvaluateListener(OnEvaluateListener onEvaluateListener) {
        this.onEvaluateListener = onEvaluateListener;
    }

    public interface OnEvaluateListener {
        void deleteImg(EvaluateItemEntry baseEntry, String name);

        void selectRating(EvaluateItemEntry baseEntry, int position);

        void inputText(EvaluateItemEntry baseEntry, String text);

        void selectImg(EvaluateItemEntry baseEntry);
    }

    public EvaluateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EvaluateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
