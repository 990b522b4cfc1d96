/*
 * Lets the user fill in or review an equipment record (a code, a date picked from a calendar, a
 * derived expiry time and one photo) and then submits them through the presenter. Launch
 * parameters arrive as intent extras built by getIntent. initNetData loads an existing record
 * unless the status extra is "0", and getSuccess dispatches each presenter reply by its method
 * number, filling fields and shared state. The fields stime, expire_ƒtime and photoId are written
 * by the date picker, the photo upload and the detail load, and the next button sends whatever
 * they hold at that moment.
 */
package com.tortelin.zalbezo.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentContact;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentPresent;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.zalbezo.widge.MyPhotoAdapter;
import com.tortelin.zalbezo.widge.MyRecyclerView;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.EquipDetailBean;
import com.tortelin.mylibrary.bean.FixTimeBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.UpLoadBean;
import com.tortelin.mylibrary.photopicker.PhotoPickHelper;
import com.tortelin.mylibrary.util.DateUtil;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Uses two presenters: mPresenter for the info calls, and ePresenter, created in initData, used
 * here only for the photo upload.
 */
public class PerfectInfoAct extends BaseActivity<PersonnalInfoPresenter> implements EquipmentContact.View, PersonnalInfoContract.View {

    private static final String CTYPE = "ctype";
    private static final String EQUIPMENTID = "equipmentid";
    private static final String ESTATUS = "estatus";

    /**
     * A static overload beside Activity.getIntent(); the three extras it writes are read back
     * under the same keys in initData.
     */
    public static Intent getIntent(Context context, String ctype, String equipmentid, String estatus) {
        Intent intent = new Intent(context, PerfectInfoAct.class);
        intent.putExtra(CTYPE, ctype);
        intent.putExtra(EQUIPMENTID, equipmentid);
        intent.putExtra(ESTATUS, estatus);
        return intent;
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edit_code)
    TextView editCode;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.tv_anzhaung_time)
    TextView tvAnzhaungTime;
    @BindView(R.id.edit_shop)
    TextView editShop;
    @BindView(R.id.rl_anzhaung_time)
    RelativeLayout rlAnzhaungTime;
    @BindView(R.id.tv_pro_type)
    TextView tvProType;
    @BindView(R.id.edit_fix_time)
    TextView editFixTime;
    @BindView(R.id.rl_pro_type)
    RelativeLayout rlProType;
    @BindView(R.id.recycle_publish_info)
    MyRecyclerView recyclePublishInfo;
    @BindView(R.id.acb_next)
    AppCompatButton acbNext;


    String cType;
    String stime;
    private String token;
    private String cCode;
    private String photoId;
    private String expire_ƒtime;

    private String id;
    private MyPhotoAdapter myPhotoAdapter;
    /**
     * max caps the photo list at one image, and min tracks how many are already chosen, so the
     * picker asks for only max - min more.
     */
    private int max = 1;
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private int min = 0;
    /**
     * Request code shared by requestCameraPermission and onRequestPermissionsResult.
     */
    public static final int PERMISSON_STORGE = 10;
    private int REQUEST_CODE = 1;
    private List<String> photos;
    private EquipmentPresent ePresenter;
    private String estatus;

    @Override
    public void initData() {
        super.initData();
        cType = getIntent().getStringExtra(CTYPE);
        id = getIntent().getStringExtra(EQUIPMENTID);
        token = UserLocalDataUtil.getToken();
        estatus = getIntent().getStringExtra(ESTATUS);
        ePresenter = new EquipmentPresent(this);
    }

    private void initPhoto() {
        myPhotoAdapter = new MyPhotoAdapter(PerfectInfoAct.this, selectedPhotos, max,
                new MyPhotoAdapter.OnTouchListener() {
                    @Override
                    public void onTouch(View view, int position) {
                        // The adapter's add slot sits at index selectedPhotos.size(). With max 1
                        // and an empty list, a touch at position 0 opens the picker; with one
                        // photo the list is full and that branch is skipped.
                        if (selectedPhotos.size() < max && selectedPhotos.size() == position) {
                            requestCameraPermission();
                        } else {
                            // Only a touch on the v_selected view removes a photo. Clearing
                            // photoId means a later submit sends null instead of the removed
                            // image's id.
                            if (view.getId() == R.id.v_selected) {
                                selectedPhotos.remove(position);
                                photoId = null;
                                // Resyncing min lets the next pick request one image again.
                                min = selectedPhotos.size();
                                myPhotoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        recyclePublishInfo.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclePublishInfo.setAdapter(myPhotoAdapter);
    }


    void requestCameraPermission() {
        // Both CAMERA and storage read are checked here and requested together.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are asked for even if only one is missing; the picker then opens
            // from onRequestPermissionsResult once all are granted.
            ActivityCompat.requestPermissions(PerfectInfoAct.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PERMISSON_STORGE);
        } else {
            selectImag();
        }
    }

    //选择相册照片
    public void selectImag() {
        // 2457 is the request code matched in onActivityResult; with max 1 and min 0 the picker
        // allows one image.
        PhotoPickHelper.startPicker(this, 2457, max - min);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, is ignored, and a
        // single denial in the loop returns without opening the picker.
        if (requestCode == PERMISSON_STORGE && grantResults.length > 0) {
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            selectImag();
        }
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        ToolbarHelper.setToolBar(this, "完善信息");
        mPresenter = new PersonnalInfoPresenter(this);
        // Must follow ButterKnife.bind, since initPhoto sets the layout manager and adapter on the
        // bound recycler view.
        initPhoto();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Day precision: the type flags show year, month and day only, and setRangDate(null,
        // endDate) caps choices at today with no lower bound.
        throttledClicks(rlAnzhaungTime).subscribe(o -> {
                    closeKeybord(rlAnzhaungTime, mContext);
                    Calendar endDate = Calendar.getInstance();
                    endDate.setTime(new Date());
                    TimePickerView addPage = new TimePickerView.Builder(PerfectInfoAct.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            stime = DateUtil.getTimeData2(date);
                            editShop.setText(stime);
                            // The chosen date is sent with cType to fetch the expiry time, which
                            // comes back as the FixTimeBean case in getSuccess and fills
                            // expire_ƒtime.
                            mPresenter.equipmentGetExpire_time(cType, stime);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setRangDate(null, endDate)
                            .build();
                    addPage.setDate(Calendar.getInstance());
                    addPage.show();

                }
        );
        throttledClicks(acbNext).subscribe(o -> {
            // Only the code is read from the screen at submit time. The other values come from
            // fields set earlier, and any not yet set stay null and are passed as they are.
            cCode = editCode.getText().toString().trim();
            mPresenter.equipmentImproveInfo(id, token, cCode, stime, expire_ƒtime, photoId);
        });


    }

    @Override
    public void initNetData() {
        super.initNetData();
        // TextUtils.equals is null-safe, so a missing status extra also leads to the detail load.
        if (!TextUtils.equals(estatus, "0")) {
            mPresenter.equipmentDetail(token, id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2457) {
                if (data != null) {
                    // If data is null, photos keeps whatever list an earlier pick left in it.
                    photos = Matisse.obtainPathResult(data);
                }
                if (photos != null && photos.size() != 0) {
                    // Every returned path is added to the grid, but only the first is scaled by
                    // MyTools.scal and uploaded; its id arrives later in the UpLoadBean case.
                    selectedPhotos.addAll(photos);
                    min = selectedPhotos.size();
                    ePresenter.upload(update(MyTools.scal(photos.get(0)), "upload_file"));
                }
                // Refreshes the grid even when nothing was picked.
                myPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_info;
    }

    @Override
    public void getSuccess(int method, ResultBean result) {
        super.getSuccess(method, result);
        switch (method) {
            case 1051:
                finish();
                ToastUtil.show(result.getMsg());
                break;
            case 1050:
                FixTimeBean fixTimeBean = (FixTimeBean) result.getData();
                expire_ƒtime = fixTimeBean.getExpire_time();
                editFixTime.setText(expire_ƒtime);
                break;
            case 1016:
                // Fills every field from the stored record and greys its text. Adding the record's
                // image brings selectedPhotos to max, so the add slot no longer opens the picker
                // until that image is removed.
                EquipDetailBean equipDetail = (EquipDetailBean) result.getData();
                cCode = equipDetail.getC_code();
                stime = equipDetail.getS_time();
                expire_ƒtime = equipDetail.getExpire_time();
                photoId = equipDetail.getPhoto();
                editCode.setText(cCode);
                editCode.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                editShop.setText(stime);
                editShop.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                editFixTime.setText(expire_ƒtime);
                editFixTime.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                selectedPhotos.add(equipDetail.getImg());
                myPhotoAdapter.notifyDataSetChanged();
                // Status "2" only relabels the button, while "4" hides it; INVISIBLE keeps its
                // layout space, unlike GONE.
                if (TextUtils.equals(estatus, "2")) {
                    acbNext.setText("重新提交");
                } else if (TextUtils.equals(estatus, "4")) {
                    acbNext.setVisibility(View.INVISIBLE);
                }
                break;
            case 1005:
                UpLoadBean upLoadBean = (UpLoadBean) result.getData();
                // Appending "" stores the id as a String, the form in which the submit call sends
                // photoId.
                photoId = upLoadBean.getId() + "";
                break;
        }
    }

}
