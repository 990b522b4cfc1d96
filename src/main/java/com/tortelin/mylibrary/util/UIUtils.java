/*
 * Null-tolerant helpers for showing and hiding views, filling TextViews and EditTexts, and tearing
 * down a WebView. Each method returns at once on a null view. The setText variants turn null or
 * empty input into an empty string or a default, or format it with String.format. The showText
 * variants hide the view instead of clearing it when the input is empty.
 */
package com.tortelin.mylibrary.util;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * UI更新工具类
 *
 */
public class UIUtils {

    /**
     * 显示 view
     * @param view
     */
    public static void showView(View view) {
        if (view == null) {
            return;
        }
        // The visibility is checked first, so a view that is already visible is left untouched.
        if (View.VISIBLE != view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏 view
     * @param view
     */
    public static void hideView(View view) {
        if (view == null) {
            return;
        }
        if (View.GONE != view.getVisibility()) {
            view.setVisibility(View.GONE);
        }
    }


    public static void setTextWithCenterLine(TextView view, String value){
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            value = "";
            view.setText(value);
        } else {
            // setFlags replaces every paint flag with strike-through alone, which clears
            // anti-aliasing; that is why the next line turns it back on. The flag stays on this
            // view's paint for later texts, and the empty branch does not clear it.
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            view.getPaint().setAntiAlias(true);//抗锯齿
            view.setText(value);
        }
    }


    /**
     * textView 设置内容
     *
     * @param view
     * @param value
     */
    public static void setText(TextView view, CharSequence value) {
        if (view == null) {
            return;
        }
        if (value == null) {
            value = "";
            view.setText(value);
        } else {
            view.setText(value);
        }
    }

    /**
     * editText 设置内容
     *
     * @param view
     * @param s
     */
    public static void setText(EditText view, String s) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setText("");
        } else {
            view.setText(s);
        }
    }
    
    /**
     * A String argument picks this overload over the CharSequence one. Both null and "" give an
     * empty text.
     */
    public static void setText(TextView view, String s) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setText("");
        } else {
            view.setText(s);
        }
    }
    
    /**
     * Masks only the first character, so "Alice" shows as "*lice". After the isEmpty check the
     * length is always at least 1.
     */
    public static void setNameText(TextView view, String name) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            view.setText("");
            return;
        }
        StringBuilder sb = new StringBuilder(name);
        if (name.length() > 0) {
            sb.replace(0, 1, "*");
        }
        view.setText(sb.toString());
    }
    
    /**
     * s fills the format string's first specifier. With format "Hi %s" and s "Bob" the view shows
     * "Hi Bob", and an empty s clears the text instead of formatting.
     */
    public static void setText(TextView view, int formatStrId, String s) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setText("");
        } else {
            view.setText(String.format(view.getContext().getString(formatStrId), s));
        }
    }

    public static void setTextWithBold(TextView view,String text){
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setText("");
        } else {
            // Fake bold stays set on this view's paint, so later texts drawn by the view stay bold
            // as well.
            view.getPaint().setFakeBoldText(true);
            view.getPaint().setAntiAlias(true);//抗锯齿
            view.setText(text);
        }
    }
    
    public static void setTextForDefault(TextView view, String s, String def) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setText(def);
        } else {
            view.setText(s);
        }
    }
    
    public static void setText(TextView view, String format, String s) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setText("");
        } else {
            view.setText(String.format(format, s));
        }
    }

    /**
     * Passing a bare null literal to setText is ambiguous between the String and SpannableString
     * overloads, so callers must cast it.
     */
    public static void setText(TextView view, SpannableString ss) {
        if (view == null) {
            return;
        }
        if (ss == null) {
            view.setText("");
        } else {
            view.setText(ss);
        }
    }

    /**
     * When s is empty the view is hidden, but its previous text is kept.
     */
    public static void showText(TextView view, int formatStrId, String s) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(String.format(view.getContext().getString(formatStrId), s));
            view.setVisibility(View.VISIBLE);
        }
    }
    
    public static void setText(TextView view, int formatStrId, String s, String s1) {
        if (view == null) {
            return;
        }
        // Both values are required, and if either is empty the text is cleared.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
            view.setText("");
        } else {
            view.setText(String.format(view.getContext().getString(formatStrId), s, s1));
        }
    }
    
    public static void showText(TextView view, String s) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(s);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static String getText(TextView view) {
        if (view == null) {
            return "";
        }
        // The result is trimmed, so a view showing "  12 " returns "12".
        return view.getText().toString().trim();
    }

    public static void showText(TextView view, String format, String s) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(String.format(format, s));
            view.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * A value of 0 means no drawable on that side. setCompoundDrawables draws each drawable at its
     * own bounds, so every loaded drawable is given its minimum size here, or it would not show.
     */
    public static void setTextDrawable(TextView view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        Resources r = view.getContext().getResources();
        Drawable drawableLeft = null, drawableRight = null, drawableTop = null, drawableBottom = null;
        if (left != 0) {
            drawableLeft = r.getDrawable(left);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                    drawableLeft.getMinimumHeight());
        }
        if (right != 0) {
            drawableRight = r.getDrawable(right);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                    drawableRight.getMinimumHeight());
        }
        if (top != 0) {
            drawableTop = r.getDrawable(top);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
                    drawableTop.getMinimumHeight());
        }
        if (bottom != 0) {
            drawableBottom = r.getDrawable(bottom);
            drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(),
                    drawableBottom.getMinimumHeight());
        }
        view.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }
    
	public static void destroyWebView(WebView webView) {
		try {
			if (null != webView) {
				// The WebView is detached from its parent before destroy. Any Throwable is caught,
				// so this method never throws.
				ViewGroup parent = (ViewGroup) webView.getParent();
				if (null != parent) {
					parent.removeView(webView);
				}
				webView.destroy();
			}

		} catch (Throwable e) {

		}
	}
}
