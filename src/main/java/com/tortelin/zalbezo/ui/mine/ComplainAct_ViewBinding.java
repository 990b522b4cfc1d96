/*
 * Binds ComplainAct's MyRecyclerView, the et_content input, the acb_next button, and a toolbar
 * with its title and add_address texts, then nulls those six fields in unbind. Lookups start at
 * the view passed in, or at the window's decor view for the one-argument constructor. A missing or
 * mistyped view throws. unbind works once, because the cleared target makes a second call throw.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.widge.MyRecyclerView;

public class ComplainAct_ViewBinding implements Unbinder {
  private ComplainAct target;

  @UiThread
  public ComplainAct_ViewBinding(ComplainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplainAct_ViewBinding(ComplainAct target, View source) {
    this.target = target;

    // MyRecyclerView here and EditText for et_content are the narrowest casts; the remaining views
    // are checked against TextView, Toolbar and AppCompatButton.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.myRecyclerView, "field 'myRecyclerView'", MyRecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.etContent = null;
    target.acbNext = null;
    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
  }
}
