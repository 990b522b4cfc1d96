/*
 * Screen for editing the user's introduction text. initContentView sets the title, finds the save
 * button and the input field, and sends the typed text to the presenter when save is clicked. The
 * presenter is built in createPresenter with this activity as its view. In most lifecycle
 * overrides the super call is wrapped in PageManger begin and end traces, and LaunchManager page
 * traces are added around them.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class EditIntroductionActivity extends BizViewExtraActivity<EditIntroductionPresenter> implements EditIntroductionContract.View {

    private TextView mTvSave;
    private EditText mEtValue;

    /**
     * Static accessor for the input field; the click listener below reads the text through it.
     */
    public static EditText getEtValue(EditIntroductionActivity activity){

        return activity.mEtValue;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);

        // Sets the title bar text to "个人简介" (personal introduction).
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("个人简介");
        mTvSave = findViewById(R.id.tv_save);
        mEtValue = findViewById(R.id.et_introduction);


        // The save work runs in doClick, which OnMultiClickListener calls instead of the usual
        // onClick.
        mTvSave.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void doClick(View v) {
                // Hides the keyboard before the presenter starts its request and shows the loading
                // state.
                getViewExtras().getKeyBoardView().hiddenKeyboard();
                // The text is sent as typed. The presenter checks it for emptiness, not this
                // listener.
                getPresenter().updateIntroduction(getEtValue(EditIntroductionActivity.this).getText().toString());
            }
        });
    }

    @Override
    public EditIntroductionPresenter createPresenter() {
        return new EditIntroductionPresenter(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hxr_activity_edit_introduction;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The launch trace and the begin trace come before super.onCreate and the end trace after
        // it, so the traced span covers the superclass setup.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // This launch trace runs after super.onResume and the end trace, unlike onCreate and
        // onStart, where it comes first.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
