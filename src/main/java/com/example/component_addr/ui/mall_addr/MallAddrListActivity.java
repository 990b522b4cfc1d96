/*
 * Shows the user's shipping addresses in a refreshable list built on SimpleListActivity, with
 * MallAddrListPresenter loading the data and this class setting up the adapter, title bar and
 * empty view. An item's edit action opens MallAddressEditActivity with "type" 1 and the entry. The
 * title bar's right action and the empty view's button open it with "type" 2. Either way a
 * RESULT_OK reply triggers refreshLayout.autoRefresh(). Selecting an item is handed to the
 * presenter's selectAddr. Leaving through back or the title bar arrow runs goback, which reports
 * the adapter's item count as "addrcount".
 */
package com.example.component_addr.ui.mall_addr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.simplelist.SimpleListActivity;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.example.component_addr.R;
import com.example.component_addr.ui.adapter.AddressListAdapter;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.views.AddressItemView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

/**
 * @Description 商城地址列表
 */
@Route(path = "/address/list", extras = 1)
public class MallAddrListActivity extends SimpleListActivity<MallAddrListPresenter, AddressEntry> implements MallAddrListContract.View<AddressEntry> {

    @Override
    public void initAdapter(ArrayList<AddressEntry> dataList) {
        // The adapter goes into the inherited adapter field, which goback later reads for its item
        // count. It is cast back to AddressListAdapter here only to attach the click listener.
        adapter = new AddressListAdapter(this, dataList);
        ((AddressListAdapter) adapter).setOnAddressClickListener(new AddressItemView.OnAddressClickListener() {
            @Override
            public void editAddr(AddressEntry entry) {
                 Intent intent  =  new Intent(MallAddrListActivity.this, MallAddressEditActivity.class);
                 // The entry to edit travels under "address" with type 1, whereas navigateToAdd
                 // sends type 2 and no entry.
                 intent.putExtra("type",1);
                 intent.putExtra("address",entry);
                 ActivityResultUtils.startForResult(MallAddrListActivity.this, intent,  new OnActivityResult() {
                     @Override
                     public void onActivityResult(int resultCode, Intent data) {
                         // The callback's first argument is compared with RESULT_OK, so it carries
                         // the result code. Any other result leaves the list
                         // untouched.
                         if(resultCode == Activity.RESULT_OK){
                             // Reloads the list so the edited address appears as saved.
                             refreshLayout.autoRefresh();
                         }
                     }
                 });
            }

            @Override
            public void selectAddr(AddressEntry entry) {
                 // The presenter acts on this only when the screen was opened in its select mode;
                 // otherwise the tap does nothing.
                 getPresenter().selectAddr(entry);
            }
        });
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        ImmersionBar.with(MallAddrListActivity.this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .fitsSystemWindows(true)
                .init();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One-unit vertical divider between rows; setNeedBottomLine(false) leaves no line under
        // the last row.
        DividerItemWidthDecoration divider = new DividerItemWidthDecoration(this, LinearLayoutManager.VERTICAL, 1, R.color.hxr_color_line_alpha8);
        divider.setNeedBottomLine(false);
        recyclerView.addItemDecoration(divider);


        getViewExtras().getTitleBar().setDefaultTitleBarStyle("收货地址");
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("添加新地址", true);
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyleColor(getResources().getColor(R.color.hxr_font_color_6));
        ((TitleBarViewState) getViewExtras().getTitleBar().getViewState()).observeTitleBarRightActionClickEvent(MallAddrListActivity.this, new Observer<Boolean>() {
            // Each right-action click event opens the add screen; the Boolean payload is ignored.
            @Override
            public void onChanged(Boolean aBoolean) {
                navigateToAdd();
            }
        });
        // The back arrow goes through goback rather than a plain finish, so the caller still
        // receives the address count.
        getViewExtras().getTitleBar().setLeftBackListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                 goback();
            }
        });

        getViewExtras().getDataEmptyView().setActionButtonText("添加");
        getViewExtras().getDataEmptyView().setActionButtonVisible(true);
        getViewExtras().getDataEmptyView().setOnActionButtonBg(getResources().getDrawable(R.drawable.addr_btn_bg_radius));
        getViewExtras().getDataEmptyView().setTip("您还没有添加过地址~");
        getViewExtras().getDataEmptyView().setPictureResource(R.drawable.addr_icon_empty_addr);
        getViewExtras().getDataEmptyView().setOnActionButtonClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                  getViewExtras().getDataEmptyView().show();
                  navigateToAdd();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // goback runs first so that setResult is called before the default back handling.
        goback();
        super.onBackPressed();
    }

    /**
     * Opens the edit screen with type 2 and no address; a RESULT_OK reply reloads the list, and
     * any other result leaves it as is.
     */
    private void navigateToAdd(){
        Intent intent  =  new Intent(MallAddrListActivity.this, MallAddressEditActivity.class);
        intent.putExtra("type",2);
        ActivityResultUtils.startForResult(MallAddrListActivity.this, intent,  new OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if(resultCode == Activity.RESULT_OK){
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * count stays 0 if no adapter has been set yet. The result code is RESULT_CANCELED even though
     * the Intent carries data, so a caller must read "addrcount" whatever the code is.
     */
    public void goback(){
        int count = 0;
        if (adapter != null) {
            count = adapter.getItemCount();
        }
        Intent intent = new Intent();
        intent.putExtra("addrcount",count);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public MallAddrListPresenter createPresenter() {
        return new MallAddrListPresenter(this);
    }
}
