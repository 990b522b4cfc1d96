/*
 * Runs a form that registers a piece of equipment, or edits an existing registration, by
 * collecting a purchase region, a store, a product type, a product model and one photo. Each row
 * tap asks EquipmentPresent for data. The presenter answers through getSuccess with a numeric
 * code, and that branch fills a list and shows a picker whose selection writes both the visible
 * text and the matching id into fields. The choices depend on one another: a store needs a region
 * first and a model needs a type first, and choosing a new region or type clears the dependent id.
 * A photo is uploaded as soon as it is picked, and its returned id is sent with the rest of the
 * form on submit.
 */
package com.tortelin.zalbezo.ui.introduce;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentContact;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentPresent;
import com.tortelin.zalbezo.util.ChooseCityUtil;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.zalbezo.widge.MyPhotoAdapter;
import com.tortelin.zalbezo.widge.MyRecyclerView;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.EquipDetailBean;
import com.tortelin.mylibrary.bean.EquipmentBean;
import com.tortelin.mylibrary.bean.ProModelBean;
import com.tortelin.mylibrary.bean.ProTypeBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.UpLoadBean;
import com.tortelin.mylibrary.photopicker.PhotoPickHelper;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipmentCertifyAct extends BaseActivity implements EquipmentContact.View{

    @BindView(R.id.tv_buy)
    TextView tvBuy;

    @BindView(R.id.edit_buy)
    TextView editBuy;

    @BindView(R.id.rl_buy)
    RelativeLayout rlBuy;

    @BindView(R.id.tv_shop)
    TextView tvShop;

    @BindView(R.id.edit_shop)
    TextView editShop;

    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;

    @BindView(R.id.tv_pro_type)
    TextView tvProType;

    @BindView(R.id.edit_pro_type)
    TextView editProType;

    @BindView(R.id.rl_pro_type)
    RelativeLayout rlProType;

    @BindView(R.id.tv_type_model)
    TextView tvTypeModel;

    @BindView(R.id.edit_public_gang)
    TextView editPublicGang;

    @BindView(R.id.rl_type_model)
    RelativeLayout rlTypeModel;

    @BindView(R.id.recycle_publish_info)
    MyRecyclerView recyclePublishInfo;

    @BindView(R.id.acb_next)
    AppCompatButton acbNext;
    /**
     * Intent extra keys: ISINFO carries a parcelable EquipDetailBean, and TOKEN carries a token
     * that initData uses only when no token is stored locally.
     */
    private static final String ISINFO = "isinfo";
    private static final String TOKEN = "token";
    /**
     * This is the same list object the photo adapter was built with, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private List<String> photos;
    /**
     * min tracks selectedPhotos.size() after every add or remove, and max caps the photo grid at
     * one image.
     */
    private int min;
    private int max = 1;
    /**
     * Request code passed to requestPermissions when the camera permission is missing.
     */
    public static final int PERMISSON_STORGE = 10;
    private MyPhotoAdapter myPhotoAdapter;
    private String token;
    /**
     * Store beans from the latest store response; list holds their names at the same indexes, so
     * one picker index selects both the name and the bean with its id.
     */
    private ArrayList<EquipmentBean> data;
    //店铺名称
    private List<String> list;
    private OptionsPickerView pvOptions;
    private String shopId;
    private String proTypeId;
    private String modelId;
    private EquipmentPresent ePresenter;
    /**
     * Product types and their titles are kept index-aligned in the same way, and promodel and
     * modelList pair the models the same way.
     */
    private ArrayList<ProTypeBean> protype;
    //产品类型
    private ArrayList<String> prolist;
    private OptionsPickerView moelOptions;
    private ArrayList<String> modelList;
    private OptionsPickerView proOptions;
    private ArrayList<ProModelBean> promodel;
    private String photoId;
    private OptionsPickerView optionsPickerView;
    /**
     * Three-level region data for the address picker: options1 holds provinces, options2.get(p)
     * holds the city names of province p, and options3.get(p).get(c) holds the area names of city
     * c in that province.
     */
    private List<AddressBean> options1;
    private List<List<String>> options2;
    private List<ArrayList<ArrayList<String>>> options3;
    private String privice;
    private String city;
    private String area;
    /**
     * Becomes true once detail data has been applied, which makes submit send an update carrying
     * the equipment id instead of an add.
     */
    private boolean isAlter;
    private EquipDetailBean bean;
    private String equipmentId;

    /**
     * Launch intent carrying a detail bean; the form is filled from it only when an equipment id
     * is also present, because initData calls getDetails only in that case.
     */
    public static Intent getIntent(Context context, EquipDetailBean bean) {
        Intent intent = new Intent(context, EquipmentCertifyAct.class);
        intent.putExtra(ISINFO, bean);
        return intent;
    }

    /**
     * Launch intent for editing: the equipment id makes initData request details.
     */
    public static Intent getIntent(Context context, String equipmentId, String token) {
        Intent intent = new Intent(context, EquipmentCertifyAct.class);
        intent.putExtra("equipment_id", equipmentId);
        intent.putExtra(TOKEN, token);
        return intent;
    }

    @Override
    public void initData() {
        super.initData();
        // Binding must happen before initPhoto and getDetails, because both touch the bound views.
        ButterKnife.bind(this);
        ToolbarHelper.setToolBar(this,"设备认证");
        data = new ArrayList<>();
        list = new ArrayList<>();
        protype = new ArrayList<>();
        prolist = new ArrayList<>();
        promodel = new ArrayList<>();
        modelList = new ArrayList<>();
        options1 = new ArrayList<>();
        options2 = new ArrayList<>();
        options3 = new ArrayList<>();
        photos = new ArrayList<>();
        initPhoto();
        token = UserLocalDataUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            token = getIntent().getStringExtra(TOKEN);
        }
        bean = getIntent().getParcelableExtra(ISINFO);
        equipmentId = getIntent().getStringExtra("equipment_id");
        ePresenter = new EquipmentPresent(this);
        // With an equipment id, details are requested and getDetails also runs right away with any
        // bean that came in the intent; the response runs it again through code 1016.
        if(!TextUtils.isEmpty(equipmentId)){
            ePresenter.equipmentDetail(token,equipmentId);
            getDetails();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The store lookup filters by province, city and area, so a region has to be chosen first.
        throttledClicks(rlShop).subscribe(o -> {
            if(TextUtils.isEmpty(privice)){
                ToastUtil.show("请填选择省市区");
                return;
            }
            closeKeybord(rlShop,mContext);
            ePresenter.storeList(privice,city,area);
        });
        throttledClicks(rlProType).subscribe(o -> {
            closeKeybord(rlProType,mContext);
            ePresenter.productType();
        });
        throttledClicks(rlTypeModel).subscribe(o -> {
            if(TextUtils.isEmpty(proTypeId)){
                ToastUtil.show("请填选择产品类型");
                return;
            }
            closeKeybord(rlTypeModel,mContext);
            ePresenter.productModels(proTypeId);
        });
        throttledClicks(rlBuy).subscribe(o -> {
            // Region data is fetched only on the first tap; later taps reopen the picker built
            // from that first response.
            if(optionsPickerView==null){
                closeKeybord(rlBuy,mContext);
                ePresenter.getAddress();

            }else{
                optionsPickerView.show();
            }

        });
        throttledClicks(acbNext).subscribe(o -> {
            // The checks run top to bottom and stop at the first missing value with a toast. Store
            // and model need both the shown text and the stored id, because choosing a new region
            // or type empties those ids while leaving placeholder text in the field.
            String buyText = editBuy.getText().toString().trim();
            String shopText = editShop.getText().toString().trim();
            String proTypeText = editProType.getText().toString().trim();
            String modelText = editPublicGang.getText().toString().trim();
            if(TextUtils.isEmpty(buyText)){
                ToastUtil.show("请填选择购买地区");
                return;
            }if(TextUtils.isEmpty(shopText)||TextUtils.isEmpty(shopId)){
                ToastUtil.show("请填选择门店");
                return;
            }
            if(TextUtils.isEmpty(proTypeText)){
                ToastUtil.show("请填选择产品类型");
                return;
            }if(TextUtils.isEmpty(modelText)||TextUtils.isEmpty(modelId)){
                ToastUtil.show("请填选择产品型号");
                return;
            }if(TextUtils.isEmpty(privice)){
                ToastUtil.show("请填选择省市区");
                return;
            }
            // The photo is not checked, so photoId goes out as null when nothing was uploaded, or
            // empty after a removal.
            Map<String, String> map = new HashMap<>();
            map.put("token",token);
            map.put("store",shopId);
            map.put("c_type",proTypeId);
            map.put("c_model",modelId);
            map.put("province", privice);
            map.put("city", city);
            map.put("area", area);
            map.put("photo",photoId);
            if(isAlter){
                map.put("id",equipmentId);
                ePresenter.equipmentUpdateInfo(map);
            }else{
                ePresenter.referralAddEquipment(map);
            }
        });
    }

    /**
     * The grid has three columns, and the click callback decides between adding and removing a
     * photo.
     */
    private void initPhoto() {
        myPhotoAdapter = new MyPhotoAdapter(this, selectedPhotos, max,
                (view, position) -> {
                    // A tap at the index just past the last photo, while under max, starts
                    // picking. With max 1 and no photo that is position 0; with one photo no
                    // position qualifies, so only removal remains.
                    if (selectedPhotos.size() < max && selectedPhotos.size() == position) {
                        checkPermissionAndPickImage();
                    } else {
                        // Only a tap on the remove control deletes a photo, and the uploaded id is
                        // dropped with it.
                        if (view.getId() == R.id.v_selected) {
                            selectedPhotos.remove(position);
                            photoId="";
                            min = selectedPhotos.size();
                            myPhotoAdapter.notifyDataSetChanged();
                        }
                    }
                });
        recyclePublishInfo.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclePublishInfo.setAdapter(myPhotoAdapter);

    }
    private int REQUEST_CODE = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2457 is the request code given to startPicker in selectImag, so the two values must
        // match.
        if (resultCode == RESULT_OK && requestCode == 2457) {
            if (data != null) {
                photos = PhotoPickHelper.obtainPathResult(data);
            }
            // Every picked path is shown, but only the first is scaled and uploaded; its id
            // arrives later under code 1005.
            if (photos != null && photos.size() != 0) {
                selectedPhotos.addAll(photos);
                min = selectedPhotos.size();
               ePresenter.upload(update(MyTools.scal(photos.get(0)),"upload_file"));
            }
            myPhotoAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void getSuccess(int code, ResultBean result) {
        super.getSuccess(code, result);
        // Every picker is built once and reused, so its listener reads the current fields at
        // selection time rather than the values present when it was built.
        switch (code){
            case 1001:
                data = (ArrayList<EquipmentBean>) result.getData();
                list.clear();
                if(data!=null){
                    for(EquipmentBean item:data){
                        list.add(item.getNickname());
                    }
                }
                // An empty or missing store list shows a toast and leaves the picker closed.
                if(list==null||list.size()==0){
                    ToastUtil.show("您选择的城市暂无门店，请选择其他城市");
                    return;
                }
                if(pvOptions==null){
                    pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 indexes list and data alike, because both were filled in
                            // the same loop.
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
                protype = (ArrayList<ProTypeBean>) result.getData();
                if(protype!=null){
                    prolist.clear();
                    for(ProTypeBean item:protype){
                        prolist.add(item.getTitle());
                    }
                }
                if(proOptions==null){
                    proOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Picking a type invalidates the model: its text returns to the
                            // placeholder and modelId is cleared, so submit is blocked until a new
                            // model is chosen.
                            editProType.setText(prolist.get(options1));
                            editProType.setTextColor(getResources().getColor(R.color.balck_title));
                            proTypeId = protype.get(options1).getId();
                            editPublicGang.setText("请选择产品型号");
                            editPublicGang.setTextColor(ContextCompat.getColor(mContext,R.color.content_gray));
                            modelId="";
                        }
                    }).build();
                }
                proOptions.setPicker(prolist);
                proOptions.show();
                break;
            case 1003:
                promodel = (ArrayList<ProModelBean>) result.getData();
                if(promodel!=null){
                    modelList.clear();
                    for(ProModelBean item:promodel){
                        modelList.add(item.getMtitle());
                    }
                }
                if(moelOptions==null){
                    moelOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            if (modelList != null && modelList.size() != 0) {
                                editPublicGang.setText(modelList.get(options1));
                                editPublicGang.setTextColor(getResources().getColor(R.color.balck_title));
                                modelId = promodel.get(options1).getId();
                            }
                        }
                    }).build();
                }
                moelOptions.setPicker(modelList);
                moelOptions.show();
                break;
            case 1005:
                photoId=((UpLoadBean) result.getData()).getId()+"";
                break;
            case 1010:
                // The region lists are rebuilt from scratch. Inside this branch the local data is
                // the response list and hides the store field of the same name.
                options3.clear();
                options1.clear();
                options2.clear();

                List<AddressBean> data =(List<AddressBean >) result.getData();
                options1=data;
                for (int i = 0; i < data.size(); i++) {
                    ArrayList<String> options2Items01 = new ArrayList<>();
                    ArrayList<ArrayList<String>> options3Items01 = new ArrayList<>();
                    for (int c = 0; c < data.get(i).getCity().size(); c++) {
                        options2Items01.add(data.get(i).getCity().get(c).getName());
                        ArrayList<String> options3Items03 = new ArrayList<>();
                        // A city with no areas gets one empty entry, so the third column is never
                        // empty and the listener's lookup always finds a value; such a city yields
                        // area "" and editBuy shows only province and city.
                        if(data.get(i).getCity().get(c).getArea()==null||data.get(i).getCity().get(c).getArea().size()==0){
                            options3Items03.add("");
                        }else{
                            for(int e=0;e<data.get(i).getCity().get(c).getArea().size();e++){
                                options3Items03.add(data.get(i).getCity().get(c).getArea().get(e));
                            }
                        }

                        options3Items01.add(options3Items03);
                    }
                    options2.add(options2Items01);
                    options3.add(options3Items01);
                }

                if(optionsPickerView==null){
                    optionsPickerView = ChooseCityUtil.initPickView(this, options1, options2, options3, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // The outer class is named because the listener's parameters hide
                                // the options1, options2 and options3 fields.
                                privice = EquipmentCertifyAct.this.options1.get(options1).getName();
                                city = EquipmentCertifyAct.this.options2.get(options1).get(option2);
                                area = EquipmentCertifyAct.this.options3.get(options1).get(option2).get(options3);
                            Log.d("test", "privice  " + privice);
                            Log.d("test", "city  " + city);
                            Log.d("test", "area  " + area);
                            editBuy.setText(privice + city+area);
                            editBuy.setTextColor(getResources().getColor(R.color.balck_title));
                            // A new region resets the store, because the stores offered depend on
                            // the region.
                            editShop.setText("请选择门店");
                            editShop.setTextColor(ContextCompat.getColor(mContext,R.color.content_gray));
                            shopId="";
                        }
                    });
                }
                optionsPickerView.show();
                break;
            // Both codes end the form: the server message is shown and the activity closes.
            case 1040:
            case 1042:
                ToastUtil.show(result.getMsg());
                finish();
                break;
            case 1016:
                bean = (EquipDetailBean) result.getData();
                getDetails();
                break;

        }
    }
    /**
     * Only the camera permission is checked. When it is missing, storage and camera are both
     * requested and the picker is not opened from here.
     */
    void checkPermissionAndPickImage() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            }, PERMISSON_STORGE);
        } else {
            selectImag();
        }
    }
    public void selectImag() {
        PhotoPickHelper.startPicker(this, 2457, 1);
    }

    /**
     * Fills the form and every id from bean and switches to edit mode, so submit can pass without
     * reopening a picker; with a null bean nothing changes.
     */
    public void getDetails() {
        if(bean!=null){
            isAlter=true;
            editBuy.setText(bean.getProvince()+bean.getCity()+bean.getArea());
            editShop.setText(bean.getStore_name());
            editProType.setText(bean.getPtype());
            editPublicGang.setText(bean.getPmodel());
            photos.clear();
            selectedPhotos.add(bean.getImg());
            myPhotoAdapter.notifyDataSetChanged();
            shopId=bean.getStore();
            proTypeId=bean.getC_type();
            modelId=bean.getC_model();
            photoId=bean.getPhoto();
            privice=bean.getProvince() ;
            city=bean.getCity();
            area=bean.getArea();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_equipment_certify;
    }
}
