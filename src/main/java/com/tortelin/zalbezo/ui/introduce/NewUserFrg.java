/*
 * Form fragment for referring a new user: a name, an 11-character phone and a province/city/area
 * chosen in a three-level picker, sent as a map through NewUserPresenter. initData binds the views
 * and requests the referral rules, which come back as code 1038 and are shown as HTML in a
 * collapsible WebView. Tapping the address row fetches addresses (code 1010), rebuilds the
 * picker's parallel lists and shows the picker; the chosen names go into privice, city and area.
 * Submitting requires login and passing field checks, and a 1041 result shows a success dialog
 * whose button clears the form.
 */
package com.tortelin.zalbezo.ui.introduce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.introduce.dialog.IntroduceSuccessDialog;
import com.tortelin.zalbezo.util.ChooseCityUtil;
import com.tortelin.zalbezo.util.DialogManager;
import com.tortelin.zalbezo.util.RoundBackgroundColorSpan;
import com.tortelin.zalbezo.widge.MyDialog;
import com.tortelin.mylibrary.base.BaseFragment;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.IntroduceBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.AnimationUtils;
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.FixBugWebView;
import com.torsavio.component_account.activity.login.LoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewUserFrg extends BaseFragment<NewUserPresenter> implements NewUserContract.View {

    public ConstraintLayout mCLZuan;
    public ImageView        mIvArrow;
    public FixBugWebView    mTVDetail;
    public EditText nameEdit;
    public EditText         phoneEdit;
    public AppCompatButton  nextButton;
    public RelativeLayout   buyLayout;
    public TextView         addressText;
    public TextView         tipsText;
    public TextView         buyText;
    /**
     * Picker levels as parallel lists: option2.get(p) holds the city names of option1.get(p), and
     * option3.get(p).get(c) the area names of that city, so one index triple from the picker
     * addresses all three.
     */
    private List<AddressBean>      option1;
    private List<List<String>>     option2;
    private List<ArrayList<ArrayList<String>>> option3;
    /**
     * Selected names start empty; an empty privice blocks submission until a picker choice is
     * made, and clearData resets all three.
     */
    private String privice="";
    private String city="";
    private String area="";
    private String phone;
    private String token;
    /**
     * All requests in this fragment go through this field, built in initData, rather than through
     * a base-class presenter.
     */
    private NewUserPresenter ePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_user;
    }

    @Override
    public void getSuccess(int requestCode, ResultBean resultBean) {
        super.getSuccess(requestCode, resultBean);
        switch (requestCode) {
            case 1038:
                //转介绍规则
                IntroduceBean bean = (IntroduceBean) resultBean.getData();
                // With a null base URL the rules HTML loads as a standalone document, so relative
                // links in it have nothing to resolve against.
                mTVDetail.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
                break;
            case 1010:
                // Levels two and three are emptied before refilling, so a repeated tap does not
                // append a second copy; option1 is then replaced by the response list.
                option3.clear();
                option1.clear();
                option2.clear();
                option1 = (List<AddressBean>) resultBean.getData();
                for (int i = 0; i < option1.size(); i++) {
                    ArrayList<String> options2Items_01 = new ArrayList<>();
                    ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
                    for (int c = 0; c < option1.get(i).getCity().size(); c++) {
                        String cityName = option1.get(i).getCity().get(c).getName();
                        options2Items_01.add(cityName);
                        ArrayList<String> options3Items_01_01 = new ArrayList<>();
                        // A city with a null or empty area list still gets one "" entry, so the
                        // third wheel has an item at index 0 and picking it sets area to "".
                        // Example: province P with city X (areas A, B) and city Y (none) gives
                        // option2 [[X, Y]] and option3 [[[A, B], [""]]].
                        if (option1.get(i).getCity().get(c).getArea() == null || option1.get(i).getCity().get(c).getArea().size() == 0) {
                            options3Items_01_01.add("");
                        } else {
                            for (int j = 0; j < option1.get(i).getCity().get(c).getArea().size(); j++) {
                                String areaName = option1.get(i).getCity().get(c).getArea().get(j);
                                options3Items_01_01.add(areaName);
                            }
                        }
                        options3Items_01.add(options3Items_01_01);
                    }

                    /*---------- 赋值城市数据 ----------*/
                    option2.add(options2Items_01);
                    /*---------- 赋值区域数据 -------------*/
                    option3.add(options3Items_01);
                }
                // The lists are rebuilt either way, but the picker is only created while the
                // fragment is not detached and has a Context to build it with.
                if (isDetached() || getContext() == null) {
                    return;
                }
                OptionsPickerView pvOptions = ChooseCityUtil.initPickView(getContext(),option1, option2, option3, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Picker indices go straight into the parallel lists; for P, X, A the
                        // address text becomes "PXA", the names joined with no separator.
                        privice = option1.get(options1).getName();//省
                        city = option2.get(options1).get(options2);// 市
                        area = option3.get(options1).get(options2).get(options3);
                        Log.d("test", "privice  " + privice);
                        Log.d("test", "city  " + city);
                        Log.d("test", "area  " + area);
                        // Setting this text also fires the address TextWatcher, which re-runs
                        // checkSubmit.
                        addressText.setText(privice + city + area);
                        addressText.setTextColor(getResources().getColor(R.color.balck_title));
                    }
                });
                pvOptions.show();
                break;
            case 1041:
                // The server's message becomes the success dialog's text.
                String msg = resultBean.getMsg();
                DialogManager.get(getActivity(), IntroduceSuccessDialog.class).show(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is looked up again with the same DialogManager.get arguments
                        // to dismiss it, and the form is then reset for another referral.
                        DialogManager.get(getActivity(), IntroduceSuccessDialog.class).dismiss();
                        clearData();
                    }
                }, msg);
                break;
        }
    }

    @Override
    public void initData() {
        mTVDetail = rootView.findViewById(R.id.tv_zhuanjieshao_detail);
        mCLZuan = rootView.findViewById(R.id.cl_zuan);
        mIvArrow = rootView.findViewById(R.id.iv_arrow);
        nextButton = rootView.findViewById(R.id.acb_next);
        buyLayout = rootView.findViewById(R.id.rl_buy);
        addressText = rootView.findViewById(R.id.edit_buy);
        tipsText = rootView.findViewById(R.id.tv_tips);
        buyText = rootView.findViewById(R.id.tv_buy);
        phoneEdit = rootView.findViewById(R.id.et_pwd_twice);
        nameEdit = rootView.findViewById(R.id.name);
        ePresenter = new NewUserPresenter(this);
        option1 = new ArrayList<>();
        option2 = new ArrayList<>();
        option3 = new ArrayList<>();
        token = UserLocalDataUtil.getToken();
        // Rules are requested as soon as the views are bound; the detail WebView stays empty until
        // code 1038 arrives.
        ePresenter.referralReferralRules();
    }

    @Override
    public void initEvent() {
        // The row and its text view start the same flow: hide the keyboard, then fetch addresses
        // again; each tap makes a new request and builds a new picker.
        throttledClicks(buyLayout).subscribe(o -> {
            closeKeybord(buyLayout, mContext);
            ePresenter.getAddress();
        });
        throttledClicks(addressText).subscribe(o -> {
            closeKeybord(buyLayout, mContext);
            ePresenter.getAddress();
        });
        // Login is checked before anything else; a logged-out user gets a dialog whose right
        // button opens LoginAct, and nothing is validated or sent.
        throttledClicks(nextButton).subscribe(o -> {
            if (!UserLocalDataUtil.isLogin()) {
                MyDialog dialog = new MyDialog(getContext());
                dialog.show();
                dialog.setContentVisible(View.GONE);
                dialog.setTopTitle("请登录后进行此操作");
                dialog.setButtonListener(new MyDialog.ButtonListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        getActivity().startActivity(new Intent(getActivity(), LoginAct.class));
                    }
                });
                return;
            }
            // Checks run name, phone, address in that order and stop at the first failure with a
            // toast; values are trimmed, so a name of only spaces counts as empty.
            String name = nameEdit.getText().toString().trim();

            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请填写姓名");
                return;
            }
            // The phone must be exactly 11 characters after trimming; no digit check is made, so
            // 10 digits fail while any 11 characters pass this step.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show("请输入正确的手机号");
                return;
            }
            // Only privice is tested, because city and area come from the same picker choice; area
            // may still be "" for a city with no areas.
            if (TextUtils.isEmpty(privice)) {
                ToastUtil.show("请填选择省市区");
                return;
            }

            Map<String, String> map = new HashMap<>();
            // Token is read again because the user may have logged in since initData.
            token = UserLocalDataUtil.getToken();
            map.put("token", token);
            map.put("phone", phone);
            map.put("realname", name);
            map.put("province", privice);
            map.put("city", city);
            map.put("area", area);
            ePresenter.referralAddReferral(map);
        });
        // The arrow follows the WebView's current visibility: showing rotates it 0 to -180 and
        // hiding rotates it back, so the two stay in step.
        throttledClicks(mCLZuan).subscribe(o -> {
            if (mTVDetail.getVisibility() == View.VISIBLE) {
                AnimationUtils.RotateView(-180, 0, mIvArrow);
                mTVDetail.setVisibility(View.GONE);
            } else {
                AnimationUtils.RotateView(0, -180, mIvArrow);
                mTVDetail.setVisibility(View.VISIBLE);
            }
        });

    }


    @Override
    public void initView() {
        SpannableString string = new SpannableString("介绍新用户后，新用户将获得抵价券，抵价券使用后您将获取" + "积分");

        // The first part is 27 characters long, so indices 27 to 29 cover exactly the two appended
        // characters; any change to the first string shifts these indices.
        string.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#FEDA89"), Color.parseColor("#FF541D")), 27, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(string);
        // Each of the three fields re-runs checkSubmit on every change, so the button's enabled
        // state tracks the form.
        phoneEdit.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                checkSubmit();
            }
        });
        nameEdit.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                checkSubmit();
            }
        });

        addressText.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                checkSubmit();
            }
        });
    }

    /**
     * Left empty because the rules request already starts in initData.
     */
    @Override
    public void initNetData() {
    }



    /**
     * Enables the button only when name, phone and address text are all non-empty. It neither
     * trims nor checks length, so spaces or a short phone still enable it, and the click handler's
     * own checks reject them.
     */
    private void checkSubmit() {
        String realName = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String address = addressText.getText().toString();
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Emptying the three views fires their watchers, so checkSubmit disables the button; the
     * stored picker choice and phone are cleared too, so the next submit needs fresh input.
     */
    private void clearData() {
        nameEdit.setText("");
        phoneEdit.setText("");
        addressText.setText("");
        privice = "";
        city = "";
        area = "";
        phone = "";
    }

    /**
     * Hides the soft keyboard for the window holding the given view; callers pass buyLayout, which
     * sits in the same window as the edit fields.
     */
    public void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
