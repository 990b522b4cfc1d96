/*
 * Fills the activity's annotated view fields from a root view, checking that each id exists and
 * has the declared type, and clears them again on unbind.
 */
package com.tortelin.zalbezo.ui.introduce;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.widge.MyRecyclerView;

public class EquipmentCertifyAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are set; it becomes null once unbind has run.
     */
    private EquipmentCertifyAct target;

    @UiThread
    public EquipmentCertifyAct_ViewBinding(EquipmentCertifyAct target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EquipmentCertifyAct_ViewBinding(EquipmentCertifyAct target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type.
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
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
        target.recyclePublishInfo = Utils.findRequiredViewAsType(source, R.id.recycle_publish_info, "field 'recyclePublishInfo'", MyRecyclerView.class);
        target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EquipmentCertifyAct target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released before the view fields are nulled.
        this.target = null;

        // Drops the activity's references to its views, so any use of these fields after unbind
        // sees null.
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
    }
}
