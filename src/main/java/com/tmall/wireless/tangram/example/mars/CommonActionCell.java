package com.tmall.wireless.tangram.example.mars;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.renlano.huofen.util.SizeUtils;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;
import com.tortelin.mylibrary.router.RouterUtil;

/**
 * The device pages' "commonaction" cell: a row that shows the cell's "title" and, when tapped,
 * opens the link in its "action" extra.
 */
public class CommonActionCell extends AppCompatTextView implements ITangramViewLifeCycle {

    public CommonActionCell(Context context) {
        this(context, null);
    }

    public CommonActionCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setMinHeight(SizeUtils.dp2px(48f));
        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0);
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        setText(cell.extras == null ? null : cell.extras.getString("title"));
        final String action = cell.extras == null ? null : cell.extras.getString("action");
        if (TextUtils.isEmpty(action)) {
            setOnClickListener(null);
            setClickable(false);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtil.excuter(action);
                }
            });
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        setOnClickListener(null);
    }
}
