/*
 * Collects one piece of equipment's registration through a form and submits it as a string map:
 * region, store, product type, model, production code, installation date, and one machine photo
 * and one installation-sheet photo. Each picker fills itself on its first tap by calling a
 * presenter; getSuccess then switches on the method code to build the picker's parallel lists and
 * show it. The store depends on the region and the model on the type, so choosing a region clears
 * shopId and choosing a type clears modelId. When launched with an equipment id, the stored
 * details refill the form and set isAlert, which makes submit call equipmentUpdateInfo with the id
 * instead of equipmentAdd. Picked photos are scaled and uploaded, and the returned upload id goes
 * to photoId or pic, which submission requires.
 */
package com.tortelin.zalbezo.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentContact;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentPresent;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.util.ChooseCityUtil;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.zalbezo.widge.MyPhotoAdapter;
import com.tortelin.zalbezo.widge.MyRecyclerView;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.EquipDetailBean;
import com.tortelin.mylibrary.bean.EquipmentBean;
import com.tortelin.mylibrary.bean.FixTimeBean;
import com.tortelin.mylibrary.bean.ProModelBean;
import com.tortelin.mylibrary.bean.ProTypeBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.UpLoadBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.photopicker.PhotoPickHelper;
import com.tortelin.mylibrary.util.DateUtil;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEquipmentAct extends BaseActivity<PersonnalInfoPresenter> implements EquipmentContact.View, PersonnalInfoContract.View {
    /**
     * Extra key used by getIntent to store the equipment id and by initData to read it back.
     */
    private static final String EQUIPMENTID = "equipmentid";
    @BindView(R.id.recycle_publish_info)
    MyRecyclerView recyclePublishInfo;
    @BindView(R.id.recycle_publish_anzhuang)
    MyRecyclerView recyclePublishAnzhuang;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_fix_time)
    TextView editFixTime;
    @BindView(R.id.acb_next)
    AppCompatButton acbNext;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edit_shop)
    TextView editShop;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.rl_pro_type)
    RelativeLayout rlProType;
    @BindView(R.id.rl_type_model)
    RelativeLayout rlTypeModel;
    @BindView(R.id.rl_anzhaung_time)
    RelativeLayout rlAnzhaungTime;

    @BindView(R.id.edit_pro_type)
    TextView editProType;
    @BindView(R.id.edit_public_gang)
    TextView editPublicGang;
    @BindView(R.id.edit_anzhuang_time)
    TextView editAnzhuangTime;

    @BindView(R.id.edit_buy)
    TextView editBuy;
    @BindView(R.id.rl_buy)
    RelativeLayout rlBuy;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.rl_fix_time)
    RelativeLayout rlFixTime;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_fix_time)
    TextView tvFixTime;

    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_pro_type)
    TextView tvProType;
    @BindView(R.id.tv_type_model)
    TextView tvTypeModel;
    @BindView(R.id.tv_anzhaung_time)
    TextView tvAnzhaungTime;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    /**
     * Equipment id from the launching intent; empty or null means a new entry, otherwise its
     * details are loaded and it is sent as "id" on resubmission.
     */
    private String id;
    private String token;

    /**
     * Request code passed to requestPermissions when camera permission is not yet granted.
     */
    public static final int PERMISSON_STORGE = 10;
    /**
     * Paths shown by the machine-photo grid; besides picked files it can hold the image from
     * loaded details (case 1016).
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ArrayList<String> anzhuangSelectedPhotos = new ArrayList<>();
    private MyPhotoAdapter myPhotoAdapter;
    private MyPhotoAdapter anzhaungPhotoAdapter;
    private List<String> photos;
    private List<String> anzhuangPhotos;
    /**
     * Capacity of each photo grid; with 1, the trailing add cell only exists while that grid's
     * list is empty.
     */
    private int max = 1;
    /**
     * Set by whichever grid's add cell was tapped, and read in onActivityResult to send the picked
     * path to that grid.
     */
    private boolean isAnzhuang;
    /**
     * Set just before each upload starts and read in case 1005, so the returned id lands in
     * photoId or pic for the grid that started it.
     */
    private boolean uploadAnzhuang;

    private EquipmentPresent ePresenter;

    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private OptionsPickerView proOptions;
    private OptionsPickerView moelOptions;

    /**
     * data and list are parallel: list.get(i) is the nickname of data.get(i), so the picker index
     * chosen in list maps straight to a store id.
     */
    private ArrayList<EquipmentBean> data;
    private List<String> list;
    /**
     * protype and prolist are parallel in the same way, index for index, title to type id.
     */
    private ArrayList<ProTypeBean> protype;
    private ArrayList<String> prolist;

    /**
     * promodel and modelList are parallel, mtitle to model id.
     */
    private ArrayList<ProModelBean> promodel;
    private ArrayList<String> modelList;

    private String shopId;//门店id
    private String modelId;//型号id
    String proTypeId;//产品类型id
    /**
     * photoId and pic hold upload ids; an empty value means no uploaded photo and blocks
     * submission, and removing a photo resets it to empty.
     */
    private String photoId = "";
    private String pic = "";
    String stime;//开始时间
    private String expire_ƒtime;//到期时间
    private String cCode;//生产编号

    //省 市 区 选择
    private OptionsPickerView optionsPickerView;
    private String privice;
    private String city;
    private String area;
    /**
     * Three-level address data: option2.get(p) lists the city names of province p, and
     * option3.get(p).get(c) lists the areas of city c in that province.
     */
    private List<AddressBean> option1;
    private List<List<String>> option2;
    private List<ArrayList<ArrayList<String>>> option3;
    /**
     * Only case 1016 sets it, and it picks the update request over the add request on submit.
     */
    private boolean isAlert;//重新提交状态
    private int min;

    @Override
    public void initData() {
        super.initData();
        // The token read here is the one sent with every request built in this screen.
        id = getIntent().getStringExtra(EQUIPMENTID);
        token = UserLocalDataUtil.getToken();
    }

    @Override
    public void initNetData() {
        super.initNetData();
        Logger.d("okhttp" + id);
        // A new entry has nothing to load, so the details request is skipped.
        if (!TextUtils.isEmpty(id)) {
            mPresenter.equipmentDetail(token, id);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Views must be bound before initPhoto, which attaches adapters to the bound recycler
        // views.
        ButterKnife.bind(this);
        ToolbarHelper.setToolBar(this, "添加设备");
        data = new ArrayList<>();
        list = new ArrayList<>();
        protype = new ArrayList<>();
        prolist = new ArrayList<>();
        promodel = new ArrayList<>();
        modelList = new ArrayList<>();

        option1 = new ArrayList<>();
        option2 = new ArrayList<>();
        option3 = new ArrayList<>();

        photos = new ArrayList<>();
        anzhuangPhotos = new ArrayList<>();
        initPhoto();

        ePresenter = new EquipmentPresent(this);
        // ePresenter serves stores, types, models, addresses, uploads and updates; mPresenter
        // serves details, expiry time and adding.
        mPresenter = new PersonnalInfoPresenter(this);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Stores are looked up by province, city and area, so the tap is refused until a region
        // has been picked.
        throttledClicks(rlShop).subscribe(o -> {
            if (TextUtils.isEmpty(privice)) {
                ToastUtil.show("请填选择省市区");
                return;
            }
            closeKeybord(rlShop, mContext);
            ePresenter.storeList(privice, city, area);
        });

        throttledClicks(rlProType).subscribe(o -> {
            closeKeybord(rlShop, mContext);
            // A null proOptions means the types were never loaded; the first tap fetches them and
            // case 1002 builds and shows the picker, later taps reuse that list without a new
            // request.
            if (proOptions == null) {
                ePresenter.productType();
            } else {
                proOptions.show();
            }
            closeKeybord(rlShop, mContext);

        });

        throttledClicks(rlTypeModel).subscribe(o -> {
            // Models are fetched on every tap, so the list always follows the current proTypeId.
            if (TextUtils.isEmpty(proTypeId)) {
                ToastUtil.show("请填选择产品类型");
                return;
            }
            closeKeybord(rlShop, mContext);

            ePresenter.productModels(proTypeId);
        });

        throttledClicks(rlBuy).subscribe(o -> {
            closeKeybord(rlBuy, mContext);
            // The address tree is fetched once; case 1010 builds optionsPickerView and later taps
            // only show it.
            if (optionsPickerView == null) {
                ePresenter.getAddress();
            } else {
                optionsPickerView.show();
            }

        });
        throttledClicks(rlAnzhaungTime).subscribe(o -> {
            closeKeybord(rlAnzhaungTime, mContext);
            // Built once; the setType flags keep year, month and day and drop hour, minute and
            // second.
            if (pvTime == null) {
                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Expiry depends on both type and install date, so it is requested here
                        // and again in case 1002 when the type changes after a date is set.
                        stime = DateUtil.getTimeData2(date);
                        editAnzhuangTime.setText(stime);
                        editAnzhuangTime.setTextColor(getResources().getColor(R.color.balck_title));
                        mPresenter.equipmentGetExpire_time(proTypeId, stime);

                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .build();
                // The picker opens on the current date.
                pvTime.setDate(Calendar.getInstance());
            }
            pvTime.show();
        });
        throttledClicks(acbNext).subscribe(o -> {
            String company = editBuy.getText().toString().trim();
            String address = editShop.getText().toString().trim();
            String tel = editProType.getText().toString().trim();
            String bid = editPublicGang.getText().toString().trim();
            // cCode is taken from the field at submit time, so edits made after loading details
            // are what get sent.
            cCode = editCode.getText().toString().trim();
            // Checks run in order and the first missing value shows its toast and aborts without
            // sending anything.
            if (TextUtils.isEmpty(privice)) {
                ToastUtil.show("请填选择购买地区");
                return;
            }
            if (TextUtils.isEmpty(privice)) {
                ToastUtil.show("请填选择省市区");
                return;
            }
            if (TextUtils.isEmpty(shopId)) {
                ToastUtil.show("请填选择门店");
                return;
            }
            if (TextUtils.isEmpty(proTypeId)) {
                ToastUtil.show("请填选择产品类型");
                return;
            }
            if (TextUtils.isEmpty(modelId)) {
                ToastUtil.show("请填选择产品型号");
                return;
            }
            if (TextUtils.isEmpty(cCode)) {
                ToastUtil.show("请填输入生产编号");
                return;
            }
            if (TextUtils.isEmpty(stime)) {
                ToastUtil.show("请填选择安装时间");
                return;
            }
            if (TextUtils.isEmpty(photoId)) {
                ToastUtil.show("请选择机器照片");
                return;
            }
            if (TextUtils.isEmpty(pic)) {
                ToastUtil.show("请选择安装单照片");
                return;
            }
            // The map keys are the request field names; expire_time may be empty for a new entry
            // if no expiry response arrived.
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("store", shopId);
            map.put("c_type", proTypeId);
            map.put("c_model", modelId);
            map.put("province", privice);
            map.put("city", city);
            map.put("area", area);
            map.put("photo", photoId);
            map.put("pic", pic);
            map.put("c_code", cCode);
            map.put("s_time", stime);
            map.put("expire_time", expire_ƒtime);

            // Resubmission adds the equipment id so the existing record is the one updated.
            if (isAlert) {
                if (TextUtils.isEmpty(expire_ƒtime)) {
                    ToastUtil.show("请填选择安装时间");
                    return;
                }
                if (TextUtils.isEmpty(pic)) {
                    ToastUtil.show("请选择安装单");
                    return;
                }
                if (TextUtils.isEmpty(cCode)) {
                    ToastUtil.show("请填写生产编码");
                    return;
                }
                map.put("id", id);
                ePresenter.equipmentUpdateInfo(map);
            } else {
                mPresenter.equipmentAdd(map);

            }
        });
    }

    private void initPhoto() {
        myPhotoAdapter = new MyPhotoAdapter(this, selectedPhotos, max, new MyPhotoAdapter.OnTouchListener() {
            @Override
            public void onTouch(View view, int position) {
                // The add cell sits at index size, so a tap there with room left starts picking;
                // for example an empty grid has size 0 < max 1 and its cell at position 0 opens
                // the picker, while a full grid only reacts to the v_selected delete tap.
                if (selectedPhotos.size() < max && selectedPhotos.size() == position) {

                    isAnzhuang = false;
                    checkPermissionsAndPick();

                } else if (view.getId() == R.id.v_selected) {
                    // Clearing photoId means a new photo must be uploaded before submit passes its
                    // check.
                    photoId = "";
                    selectedPhotos.remove(position);
                    min = selectedPhotos.size();
                    myPhotoAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclePublishInfo.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclePublishInfo.setAdapter(myPhotoAdapter);

        anzhaungPhotoAdapter = new MyPhotoAdapter(this, anzhuangSelectedPhotos, max, new MyPhotoAdapter.OnTouchListener() {
            @Override
            public void onTouch(View view, int position) {
                if (anzhuangSelectedPhotos.size() < max && anzhuangSelectedPhotos.size() == position) {
                    isAnzhuang = true;
                    checkPermissionsAndPick();
                } else if (view.getId() == R.id.v_selected) {
                    anzhuangSelectedPhotos.remove(position);
                    pic = "";
                    min = anzhuangSelectedPhotos.size();
                    anzhaungPhotoAdapter.notifyDataSetChanged();
                }
            }
        });

        recyclePublishAnzhuang.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclePublishAnzhuang.setAdapter(anzhaungPhotoAdapter);

    }

    void checkPermissionsAndPick() {
        // Only the camera permission is checked; when missing, both storage read and camera are
        // requested under PERMISSON_STORGE.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AddEquipmentAct.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSON_STORGE);
        } else {
            selectImag();
        }
    }

    /**
     * 启动相册
     */
    public void selectImag() {
        // 2457 must match the request code checked in onActivityResult.
        PhotoPickHelper.startPicker(this, 2457, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks fall through with no change.
        if (resultCode == Activity.RESULT_OK && requestCode == 2457) {
            if (!isAnzhuang) {
                if (data != null) {
                    // Paths come back from the picker; only the first path is scaled by
                    // MyTools.scal and uploaded.
                    photos = PhotoPickHelper.obtainPathResult(data);
                }
                if (photos != null && photos.size() != 0) {
                    selectedPhotos.addAll(photos);
                    min = selectedPhotos.size();

                    uploadAnzhuang = false;
                    // uploadAnzhuang is false here, so case 1005 stores the upload id in photoId.
                    ePresenter.upload(update(MyTools.scal(photos.get(0)), "upload_file"));
                }
                myPhotoAdapter.notifyDataSetChanged();
            } else {
                if (data != null) {
                    anzhuangPhotos = PhotoPickHelper.obtainPathResult(data);
                }
                if (anzhuangPhotos != null && anzhuangPhotos.size() != 0) {
                    anzhuangSelectedPhotos.addAll(anzhuangPhotos);
                    min = anzhuangSelectedPhotos.size();
                    uploadAnzhuang = true;
                    // uploadAnzhuang is true here, so case 1005 stores the upload id in pic.
                    ePresenter.upload(update(MyTools.scal(anzhuangPhotos.get(0)), "upload_file"));

                }
                anzhaungPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getSuccess(int method, ResultBean bean) {
        super.getSuccess(method, bean);
        switch (method) {
            case 1001:
                // Store results: nicknames fill the picker and the matching EquipmentBean supplies
                // shopId.
                data = (ArrayList<EquipmentBean>) bean.getData();
                list.clear();
                if (data != null) {
                    for (EquipmentBean b : data) {
                        list.add(b.getNickname());
                    }
                }
                // With no stores for the region, no picker opens and shopId keeps its previous
                // value.
                if (list == null || list.size() == 0) {
                    ToastUtil.show("您选择的城市暂无门店，请选择其他城市");
                    return;
                }
                // The picker is built once; its listener reads the list and data fields at
                // selection time, so setPicker with the refreshed list keeps indexes aligned with
                // the latest data.
                if (pvOptions == null) {
                    pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            editShop.setText(list.get(options1));
                            editShop.setTextColor(getResources().getColor(R.color.balck_title));
                            shopId = data.get(options1).getId();
                        }
                    }).build();
                }
                pvOptions.setPicker(list);
                pvOptions.show();
                break;
            case 1002:
                // Product types: titles fill prolist and protype supplies the id for the chosen
                // index.
                protype = (ArrayList<ProTypeBean>) bean.getData();
                if (protype != null) {
                    prolist.clear();
                    for (ProTypeBean b : protype) {
                        prolist.add(b.getTitle());
                    }
                }
                if (proOptions == null) {
                    proOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            editProType.setText(prolist.get(options1));
                            editProType.setTextColor(getResources().getColor(R.color.balck_title));
                            proTypeId = protype.get(options1).getId();

                            //选择产品类型后  重置 产品型号
                            editPublicGang.setText("请选择产品型号");
                            editPublicGang.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                            // The previous model may not belong to the new type, so modelId is
                            // cleared and submit requires a new model choice.
                            modelId = "";
                            if (!TextUtils.isEmpty(stime)) {
                                mPresenter.equipmentGetExpire_time(proTypeId, stime);
                            }
                        }
                    }).build();
                }
                proOptions.setPicker(prolist);
                proOptions.show();
                break;

            case 1003:
                // Models of the current type: mtitle values fill modelList and promodel supplies
                // modelId.
                promodel = (ArrayList<ProModelBean>) bean.getData();
                if (promodel != null) {
                    modelList.clear();
                    for (ProModelBean b : promodel) {
                        modelList.add(b.getMtitle());
                    }
                }
                if (moelOptions == null) {
                    moelOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            editPublicGang.setText(modelList.get(options1));
                            editPublicGang.setTextColor(getResources().getColor(R.color.balck_title));
                            modelId = promodel.get(options1).getId();

                        }
                    }).build();
                }
                moelOptions.setPicker(modelList);
                moelOptions.show();
                break;
            case 1005://上传图片

                UpLoadBean upLoadBean = (UpLoadBean) bean.getData();
                // uploadAnzhuang holds the flag recorded when the upload started, so the returned
                // id goes to the grid that started the upload.
                if (!uploadAnzhuang) {
                    photoId = upLoadBean.getId() + "";
                } else {
                    pic = upLoadBean.getId() + "";
                }
                break;
            case 1016:
                isAlert = true;
                // Loaded details fill every field and copy the ids and region so all submit checks
                // already pass without reselecting.
                EquipDetailBean detail = (EquipDetailBean) bean.getData();
                editBuy.setText(detail.getProvince() + detail.getCity() + detail.getArea());
                editShop.setText(detail.getStore_name());
                editProType.setText(detail.getPtype());
                editPublicGang.setText(detail.getPmodel());
                editAnzhuangTime.setText(detail.getS_time());
                editFixTime.setText(detail.getExpire_time());
                editCode.setText(detail.getC_code());

                shopId = detail.getStore();
                proTypeId = detail.getC_type();
                modelId = detail.getC_model();

                privice = detail.getProvince();
                city = detail.getCity();
                area = detail.getArea();

                cCode = detail.getC_code();
                stime = detail.getS_time();
                expire_ƒtime = detail.getExpire_time();

                // Adding the stored images makes each grid hold max items, which hides its add
                // cell until the image is removed.
                selectedPhotos.add(detail.getImg());
                myPhotoAdapter.notifyDataSetChanged();
                anzhuangSelectedPhotos.add(detail.getPic_img());
                anzhaungPhotoAdapter.notifyDataSetChanged();

                // The stored photo ids are kept so resubmission works without uploading again.
                photoId = detail.getPhoto() + "";
                pic = detail.getPic() + "";

                acbNext.setText("重新提交");
                break;
            // Codes 1042, 1040 and 1052 each show the server message and close the screen.
            case 1042:
                ToastUtil.show(bean.getMsg());
                finish();

                break;
            case 1040:
                ToastUtil.show(bean.getMsg());
                finish();

                break;
            case 1050://获取过保时间
                FixTimeBean bean1 = (FixTimeBean) bean.getData();
                // The expiry returned for the chosen type and date is both shown and kept for the
                // request map.
                expire_ƒtime = bean1.getExpire_time();
                editFixTime.setText(expire_ƒtime);
                break;
            case 1052:

                ToastUtil.show(bean.getMsg());
                finish();
                break;
            case 1010://省市区
                // Rebuilds the three levels from scratch; for example a province with cities c1
                // (areas a, b) and c2 (no areas) yields option2 entry [c1, c2] and option3 entry
                // [[a, b], [""]].
                option3.clear();
                option1.clear();
                option2.clear();
                List<AddressBean> addressBeens = (List<AddressBean>) bean.getData();
                option1 = addressBeens;
                for (int i = 0; i < addressBeens.size(); i++) {//遍历省份
                    ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二极）
                    ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                    for (int j = 0; j < addressBeens.get(i).getCity().size(); j++) {//遍历该省份的所有城市
                        cityList.add(addressBeens.get(i).getCity().get(j).getName());//添加城市
                        ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                        //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                        if (addressBeens.get(i).getCity().get(j).getArea() == null
                                || addressBeens.get(i).getCity().get(j).getArea().size() == 0) {
                            // The placeholder keeps one area per city so the third level never has
                            // fewer lists than the second.
                            city_AreaList.add("");
                        } else {
                            for (int k = 0; k < addressBeens.get(i).getCity().get(j).getArea().size(); k++) {//该城市对应地区所有数据
                                city_AreaList.add(addressBeens.get(i).getCity().get(j).getArea().get(k));//添加该城市的地区
                            }
                        }
                        province_AreaList.add(city_AreaList);//添加该省所有地区数据
                    }
                    /**
                     * 添加城市数据
                     */
                    option2.add(cityList);

                    /**
                     * 添加地区数据
                     */
                    option3.add(province_AreaList);
                }
                //城市 三方选择
                //返回的分别是三个级别的选中位置

                if (optionsPickerView == null) {
                    // The lambda's second parameter is named option2 and hides the field, hence
                    // the explicit AddEquipmentAct.this for the city and area lookups.
                    optionsPickerView = ChooseCityUtil.initPickView(this, option1, option2, option3, (options1, option2, options3, v) -> {
                        privice = option1.get(options1).getName();//省
                        city = AddEquipmentAct.this.option2.get(options1).get(option2);
                        area = AddEquipmentAct.this.option3.get(options1).get(option2).get(options3);

                        Log.d("test", "privice  " + privice);
                        Log.d("test", "city  " + city);
                        Log.d("test", "area  " + area);

                        editBuy.setText(privice + city + area);
                        editBuy.setTextColor(getResources().getColor(R.color.balck_title));

                        //重置门店
                        editShop.setText("请选择门店");
                        editShop.setTextColor(ContextCompat.getColor(mContext, R.color.content_gray));
                        // Stores depend on the region, so a new region clears the chosen store and
                        // submit requires picking it again.
                        shopId = "";
                    });
                }
                optionsPickerView.show();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_equipment;
    }

    /**
     * Pass null or an empty id to open a blank form; any other id loads that equipment for
     * resubmission.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, AddEquipmentAct.class);
        intent.putExtra(EQUIPMENTID, id);
        return intent;
    }
}
