/*
 * Attaches 33 view fields of an EquipmentCertificationAct to views in its layout and detaches them
 * on unbind. The constructor resolves each id under the given root in a fixed order and writes the
 * result straight into the activity's fields. A layout change that drops or retypes one of these
 * ids makes construction throw at that line, after the fields above it have been assigned. unbind
 * reverses the work by nulling every field it set and forgetting the activity.
 */
package com.tortelin.zalbezo.ui.login;

import android.view.View;
import android.widget.CheckBox;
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
import com.tortelin.zalbezo.ui.webview.ClickIWebview;
import com.tortelin.zalbezo.widge.MyRecyclerView;

public class EquipmentCertificationAct_ViewBinding implements Unbinder {
  private EquipmentCertificationAct target;

  @UiThread
  public EquipmentCertificationAct_ViewBinding(EquipmentCertificationAct target) {
    // Searching from the decor view means the content view must already be set; otherwise every
    // lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentCertificationAct_ViewBinding(EquipmentCertificationAct target, View source) {
    this.target = target;

    // Lookups run top to bottom, and a missing id is reported using the description string passed
    // as the third argument.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Field names and ids don't always line up: etName comes from the id name, and editBirth below
    // comes from tv_birthday.
    target.etName = Utils.findRequiredViewAsType(source, R.id.name, "field 'etName'", EditText.class);
    target.etPwdTwice = Utils.findRequiredViewAsType(source, R.id.et_pwd_twice, "field 'etPwdTwice'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    // The edit* fields are bound as TextView, so the matching layout views only need to be a
    // TextView or a subclass such as EditText.
    target.editBuy = Utils.findRequiredViewAsType(source, R.id.edit_buy, "field 'editBuy'", TextView.class);
    target.rlBuy = Utils.findRequiredViewAsType(source, R.id.rl_buy, "field 'rlBuy'", RelativeLayout.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
    target.editShop = Utils.findRequiredViewAsType(source, R.id.edit_shop, "field 'editShop'", TextView.class);
    target.rlShop = Utils.findRequiredViewAsType(source, R.id.rl_shop, "field 'rlShop'", RelativeLayout.class);
    target.tvProType = Utils.findRequiredViewAsType(source, R.id.tv_pro_type, "field 'tvProType'", TextView.class);
    target.editProType = Utils.findRequiredViewAsType(source, R.id.edit_pro_type, "field 'editProType'", TextView.class);
    target.rlProType = Utils.findRequiredViewAsType(source, R.id.rl_pro_type, "field 'rlProType'", RelativeLayout.class);
    target.tvTypeModel = Utils.findRequiredViewAsType(source, R.id.tv_type_model, "field 'tvTypeModel'", TextView.class);
    target.editPublicGang = Utils.findRequiredViewAsType(source, R.id.edit_public_gang, "field 'editPublicGang'", TextView.class);
    target.rlTypeModel = Utils.findRequiredViewAsType(source, R.id.rl_type_model, "field 'rlTypeModel'", RelativeLayout.class);
    // recyclePublishInfo and webView use app-specific classes, so the layout must declare
    // MyRecyclerView and ClickIWebview at these ids, not the plain platform widgets.
    target.recyclePublishInfo = Utils.findRequiredViewAsType(source, R.id.recycle_publish_info, "field 'recyclePublishInfo'", MyRecyclerView.class);
    target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
    target.etVerb = Utils.findRequiredViewAsType(source, R.id.et_verb, "field 'etVerb'", EditText.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ClickIWebview.class);
    // This one is fetched as a plain View without a type check, so any widget at view_web_click
    // satisfies it.
    target.viewWebClikck = Utils.findRequiredView(source, R.id.view_web_click, "field 'viewWebClikck'");
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'etPwdConfirm'", EditText.class);
    target.tvShopPerson = Utils.findRequiredViewAsType(source, R.id.tv_shop_person, "field 'tvShopPerson'", TextView.class);
    target.editShopPerson = Utils.findRequiredViewAsType(source, R.id.edit_shop_person, "field 'editShopPerson'", TextView.class);
    target.rlShopPerson = Utils.findRequiredViewAsType(source, R.id.rl_shop_person, "field 'rlShopPerson'", RelativeLayout.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    target.editBirth = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'editBirth'", TextView.class);
    // mCbAgree must be a CheckBox; a plain TextView at cb_agree would fail the type check.
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    target.mProtocal = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'mProtocal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentCertificationAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw above instead of clearing the fields
    // twice.
    this.target = null;

    // Each field set in the constructor is cleared here. A field added there must also be added to
    // this list, or the activity keeps holding that view after unbinding.
    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.etName = null;
    target.etPwdTwice = null;
    target.etCode = null;
    target.tvCode = null;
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
    target.recyclePublishInfo = null;
    target.acbNext = null;
    target.etVerb = null;
    target.webView = null;
    target.viewWebClikck = null;
    target.etPwd = null;
    target.etPwdConfirm = null;
    target.tvShopPerson = null;
    target.editShopPerson = null;
    target.rlShopPerson = null;
    target.rlBirthday = null;
    target.editBirth = null;
    target.mCbAgree = null;
    target.mProtocal = null;
  }
}
