/*
 * Binds ten view fields of a NewUserFrg to the views found by id under a given root view, and
 * clears them on unbind. Unlike the activity bindings in this package, it offers only the
 * two-argument constructor, so the caller must supply the root view to search. Each required
 * lookup throws if its id is missing or the view has another type. The fields assigned before the
 * failing line stay set, so the fragment is left half-bound.
 */
package com.tortelin.zalbezo.ui.introduce;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.view.FixBugWebView;

public class NewUserFrg_ViewBinding implements Unbinder {
  private NewUserFrg target;

  @UiThread
  public NewUserFrg_ViewBinding(NewUserFrg target, View source) {
    this.target = target;

    target.eTname = Utils.findRequiredViewAsType(source, R.id.name, "field 'eTname'", EditText.class);
    target.etPwdTwice = Utils.findRequiredViewAsType(source, R.id.et_pwd_twice, "field 'etPwdTwice'", EditText.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.editBuy = Utils.findRequiredViewAsType(source, R.id.edit_buy, "field 'editBuy'", TextView.class);
    target.rlBuy = Utils.findRequiredViewAsType(source, R.id.rl_buy, "field 'rlBuy'", RelativeLayout.class);
    target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mCLZuan = Utils.findRequiredViewAsType(source, R.id.cl_zuan, "field 'mCLZuan'", ConstraintLayout.class);
    // mTVDetail is typed as FixBugWebView, so the view under tv_zhuanjieshao_detail must be that
    // class despite its text-style id, or the type check fails.
    target.mTVDetail = Utils.findRequiredViewAsType(source, R.id.tv_zhuanjieshao_detail, "field 'mTVDetail'", FixBugWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call throws above, rather than nulling an
    // already-cleared fragment.
    this.target = null;

    target.eTname = null;
    target.etPwdTwice = null;
    target.tvBuy = null;
    target.tvTips = null;
    target.editBuy = null;
    target.rlBuy = null;
    target.acbNext = null;
    target.mIvArrow = null;
    target.mCLZuan = null;
    target.mTVDetail = null;
  }
}
