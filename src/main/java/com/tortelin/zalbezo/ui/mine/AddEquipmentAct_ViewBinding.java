/*
 * Wires AddEquipmentAct's form fields to its layout and clears them on unbind. It binds the
 * toolbar, its title, the add_address text, two MyRecyclerView lists and the acb_next button. It
 * also binds seven groups, each made of a tv_, an edit_ and an rl_ id, for twenty-seven fields in
 * all, and unbind nulls every one. The target reference is the only record that the binding is
 * live, and unbind throws once it is null.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.EditText;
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

public class AddEquipmentAct_ViewBinding implements Unbinder {
  private AddEquipmentAct target;

  @UiThread
  public AddEquipmentAct_ViewBinding(AddEquipmentAct target) {
    // The decor view is searched, so every id below must be present in whatever layout the
    // activity has set by now.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEquipmentAct_ViewBinding(AddEquipmentAct target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if its id is absent or the
    // view cannot be cast to the class given.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    // This field, like every edit* field except editCode, is bound as TextView, so any TextView
    // subclass in the layout is accepted.
    target.editBuy = Utils.findRequiredViewAsType(source, R.id.edit_buy, "field 'editBuy'", TextView.class);
    target.rlBuy = Utils.findRequiredViewAsType(source, R.id.rl_buy, "field 'rlBuy'", RelativeLayout.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
    target.editShop = Utils.findRequiredViewAsType(source, R.id.edit_shop, "field 'editShop'", TextView.class);
    target.rlShop = Utils.findRequiredViewAsType(source, R.id.rl_shop, "field 'rlShop'", RelativeLayout.class);
    target.tvProType = Utils.findRequiredViewAsType(source, R.id.tv_pro_type, "field 'tvProType'", TextView.class);
    target.editProType = Utils.findRequiredViewAsType(source, R.id.edit_pro_type, "field 'editProType'", TextView.class);
    target.rlProType = Utils.findRequiredViewAsType(source, R.id.rl_pro_type, "field 'rlProType'", RelativeLayout.class);
    target.tvTypeModel = Utils.findRequiredViewAsType(source, R.id.tv_type_model, "field 'tvTypeModel'", TextView.class);
    // The type-model group takes its value view from id edit_public_gang into editPublicGang; that
    // id, the field and the layout must be renamed together.
    target.editPublicGang = Utils.findRequiredViewAsType(source, R.id.edit_public_gang, "field 'editPublicGang'", TextView.class);
    target.rlTypeModel = Utils.findRequiredViewAsType(source, R.id.rl_type_model, "field 'rlTypeModel'", RelativeLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    // editCode is the one field bound as EditText, so the view at edit_code must be an EditText or
    // a subclass of it.
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
    // The time group pairs tv_anzhaung_time and rl_anzhaung_time with edit_anzhuang_time; each
    // string must match its layout id exactly.
    target.tvAnzhaungTime = Utils.findRequiredViewAsType(source, R.id.tv_anzhaung_time, "field 'tvAnzhaungTime'", TextView.class);
    target.editAnzhuangTime = Utils.findRequiredViewAsType(source, R.id.edit_anzhuang_time, "field 'editAnzhuangTime'", TextView.class);
    target.rlAnzhaungTime = Utils.findRequiredViewAsType(source, R.id.rl_anzhaung_time, "field 'rlAnzhaungTime'", RelativeLayout.class);
    target.tvFixTime = Utils.findRequiredViewAsType(source, R.id.tv_fix_time, "field 'tvFixTime'", TextView.class);
    target.editFixTime = Utils.findRequiredViewAsType(source, R.id.edit_fix_time, "field 'editFixTime'", TextView.class);
    target.rlFixTime = Utils.findRequiredViewAsType(source, R.id.rl_fix_time, "field 'rlFixTime'", RelativeLayout.class);
    // Both lists are bound as MyRecyclerView rather than plain RecyclerView, so the layout must
    // declare that widget class or a subclass.
    target.recyclePublishInfo = Utils.findRequiredViewAsType(source, R.id.recycle_publish_info, "field 'recyclePublishInfo'", MyRecyclerView.class);
    target.recyclePublishAnzhuang = Utils.findRequiredViewAsType(source, R.id.recycle_publish_anzhuang, "field 'recyclePublishAnzhuang'", MyRecyclerView.class);
    target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEquipmentAct target = this.target;
    // Throws on a repeated call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled in the same order they were bound, releasing each view reference the activity held.
    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.tvBuy = null;
    target.editBuy = null;
    target.rlBuy = null;
    target.tvShop = null;
    target.editShop = null;
    target.rlShop = null;
    target.tvProType = null;
    target.editProType = null;
    target.rlProType = null;
    target.tvTypeModel = null;
    target.editPublicGang = null;
    target.rlTypeModel = null;
    target.tvCode = null;
    target.editCode = null;
    target.rlCode = null;
    target.tvAnzhaungTime = null;
    target.editAnzhuangTime = null;
    target.rlAnzhaungTime = null;
    target.tvFixTime = null;
    target.editFixTime = null;
    target.rlFixTime = null;
    target.recyclePublishInfo = null;
    target.recyclePublishAnzhuang = null;
    target.acbNext = null;
  }
}
