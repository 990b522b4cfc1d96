/*
 * Wires PerfectInfoAct's annotated view fields to views from its layout, in the form
 * ButterKnife.bind uses. The constructor looks each id up under a source view and assigns it
 * straight into the activity's package-visible fields. unbind then nulls them all, so the activity
 * no longer holds the views.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.widge.MyRecyclerView;

public class PerfectInfoAct_ViewBinding implements Unbinder {
  private PerfectInfoAct target;

  @UiThread
  public PerfectInfoAct_ViewBinding(PerfectInfoAct target) {
    // Without an explicit source, lookups run under the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectInfoAct_ViewBinding(PerfectInfoAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view is of another type; the
    // quoted field name appears in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", TextView.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
    target.tvAnzhaungTime = Utils.findRequiredViewAsType(source, R.id.tv_anzhaung_time, "field 'tvAnzhaungTime'", TextView.class);
    target.editShop = Utils.findRequiredViewAsType(source, R.id.edit_shop, "field 'editShop'", TextView.class);
    target.rlAnzhaungTime = Utils.findRequiredViewAsType(source, R.id.rl_anzhaung_time, "field 'rlAnzhaungTime'", RelativeLayout.class);
    target.tvProType = Utils.findRequiredViewAsType(source, R.id.tv_pro_type, "field 'tvProType'", TextView.class);
    target.editFixTime = Utils.findRequiredViewAsType(source, R.id.edit_fix_time, "field 'editFixTime'", TextView.class);
    target.rlProType = Utils.findRequiredViewAsType(source, R.id.rl_pro_type, "field 'rlProType'", RelativeLayout.class);
    target.recyclePublishInfo = Utils.findRequiredViewAsType(source, R.id.recycle_publish_info, "field 'recyclePublishInfo'", MyRecyclerView.class);
    target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectInfoAct target = this.target;
    // A second unbind throws instead of passing silently; clearing target first marks the binding
    // as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.tvCode = null;
    target.editCode = null;
    target.rlCode = null;
    target.tvAnzhaungTime = null;
    target.editShop = null;
    target.rlAnzhaungTime = null;
    target.tvProType = null;
    target.editFixTime = null;
    target.rlProType = null;
    target.recyclePublishInfo = null;
    target.acbNext = null;
  }
}
