/*
 * Bottom dialog that shows a product's credit description with a close button. show stores the
 * text and then calls commitShow. initContentView copies the stored text into the TextView when
 * the content view is built, so the text has to be passed through show.
 */
package com.zalbezo.component_mall.ui.productdetail;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;

public class ProductIntegralDialog extends BottomDialog
{

    private TextView mText;

    private String content;

    @Override
    public int getContentLayoutId()
    {
        return R.layout.mall_dialog_integral_info;
    }

    @Override
    public ViewPresenter createPresenter()
    {
        // No presenter logic is needed; a plain ViewPresenter satisfies BottomDialog.
        return new ViewPresenter();
    }

    @Override
    public void initContentView(View contentView)
    {
        mText = contentView.findViewById(R.id.tv_content);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new OnMultiClickListener()
        {
            @Override
            public void doClick(View view)
            {
                dismiss();
            }
        });
        UIUtils.setText(mText, content);
    }

    public void show(FragmentActivity activity, String content)
    {
        this.content = content;
        commitShow(activity);
    }
}
