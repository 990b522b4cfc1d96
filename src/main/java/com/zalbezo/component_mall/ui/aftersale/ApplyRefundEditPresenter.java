/*
 * Holds the state of one refund application: the product parsed from the launch arguments, the
 * refund type, the chosen reason, the coupon code and the picture paths. It turns user actions
 * into network calls. onCreate must run before the other methods, since they read productEntry;
 * onViewCreated then pushes the initial state to the view. Pictures arrive through the permission
 * request and photo picker, come back in onActivityResult, and stay local paths until submit. For
 * return-and-refund with pictures, submit uploads every picture in parallel, puts the server paths
 * into the request body and only then posts the refund; otherwise it posts directly.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxFunc1;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.photopicker.PhotoPickHelper;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.google.gson.Gson;
import com.zalbezo.component_mall.entry.OrderCouponEntity;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.ProductTypeEnum;
import com.zalbezo.component_mall.entry.UploadFileEntry;
import com.zalbezo.component_mall.entry.requestbody.RefundApplyBody;
import com.zalbezo.component_mall.entry.service.IFileUploadService;
import com.zalbezo.component_mall.event.RefundSubmitSuccessEvent;
import com.zalbezo.component_mall.ui.aftersale.dialog.RefundReasonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ApplyRefundEditPresenter extends ViewPresenter<ApplyRefundEditContract.View, ApplyRefundEditContract.Model> implements ApplyRefundEditContract.Presenter {

    /**
     * Set only by onCreate from the goodInfo JSON; getReasons and submit dereference it.
     */
    private OrderListProductEntry productEntry;
    /**
     * Empty until a reason is picked in the dialog, and submit refuses to go on while it is empty.
     */
    private String refundReason = "";
    // Paths of the selected pictures
    private ArrayList<String> mPics = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private static int REQUEST_CODE_CHOOSE = 1;
    /**
     * Defaults to only-refund when no type argument is given.
     */
    private int currentType = 1;
    private String couponCode;

    public ApplyRefundEditPresenter(ApplyRefundEditContract.View view) {
        setView(view);
        setModel(new ApplyRefundEditModel());
    }

    @Override
    public void selectImg() {
        try {
            // Computed before the permission request, so it reflects the list at the moment of the
            // tap, e.g. 6 - 2 = 4 with two pictures held.
            int maxCount = ApplyRefundEditActivity.MAX_IMG - mPics.size();
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) getContext());
            // RxPermissions emits one boolean for this combined request, true only when all three
            // permissions are granted.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        PhotoPickHelper.startPicker((FragmentActivity) getContext(), REQUEST_CODE_CHOOSE, maxCount);
                    }
                    // The hint dialog is closed whether or not permission was granted.
                    getView().hidePermissionDialog();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception ex) {
            // Catches failures raised while setting up the request, such as the context not being
            // a FragmentActivity.
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the list untouched.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            for (String path :
                    mSelected) {
                // Paths are appended without a duplicate check, so picking the same image twice
                // holds it twice.
                mPics.add(path);
            }
            getView().showImgs(mPics);
            Logger.d("Matisse", "mSelected: " + mSelected);
        }
    }

    @Override
    public void getReasons() {
        RefundReasonDialog dialog = new RefundReasonDialog();
        // The dialog gets the order id as a string; the reason chosen in it is stored for submit
        // and shown in the reason field.
        dialog.setOrderId("" + productEntry.getOrderId());
        dialog.show((FragmentActivity) getContext(), new RefundReasonDialog.OnselectReasonListener() {
            @Override
            public void onSelect(String reason) {
                refundReason = reason;
                getView().showReason(reason);
            }
        });
    }

    @Override
    public void deleteImg(String imgPath) {
        // Empty or unknown paths are ignored; otherwise only the first matching entry is removed,
        // which matters when a path was added twice.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        int i = getIndex(imgPath);
        if (i < 0) {
            return;
        }
        mPics.remove(i);
        getView().showImgs(mPics);
    }

    /**
     * Linear search by string equality; returns -1 when the path is absent.
     */
    private int getIndex(@NonNull String imgPath) {
        for (int i = 0; i < mPics.size(); i++) {
            if (imgPath.equals(mPics.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle arg, Bundle savedInstanceState) {
        super.onCreate(arg, savedInstanceState);
        // Without arguments every field keeps its default and productEntry stays null.
        if (arg != null) {
            currentType = arg.getInt("type", 1);
            couponCode = arg.getString("couponCode", "");
            String data = arg.getString("goodInfo");
            Gson gson = new Gson();
            // goodInfo must be JSON for an OrderListProductEntry; the coupon fallback below reads
            // the result without a null check.
            productEntry = gson.fromJson(data, OrderListProductEntry.class);
            // 此处需逻辑完整，若无优惠券id传过来，则取商品中的第一个
            if (TextUtils.isEmpty(couponCode) && productEntry.getCouponList() != null && !productEntry.getCouponList().isEmpty()) {
                // E.g. with no couponCode argument and a product whose coupons are [A, B],
                // couponCode becomes A; a null or empty list leaves it empty.
                couponCode = productEntry.getCouponList().get(0).getCouponCode();
            }
        }
    }

    @Override
    public void onViewCreated(Bundle arg) {
        super.onViewCreated(arg);
        getView().showType(currentType);
        getView().showProduct(productEntry);
        getView().showImgs(mPics);
        // Holds one entity carrying only the code, or none when there is no code.
        List<OrderCouponEntity> couponEntityList = new ArrayList<>();
        if (!TextUtils.isEmpty(couponCode)) {
            OrderCouponEntity couponEntity = new OrderCouponEntity();
            couponEntity.setCouponCode(couponCode);
            couponEntityList.add(couponEntity);
        }
        getView().showCoupon(couponEntityList);
    }

    @Override
    public void submit(String content) {
        // The reason is the only mandatory field; the note may be empty.
        if (TextUtils.isEmpty(refundReason)) {
            ToastHelper.toast("退款原因不能为空");
            return;
        }
        RefundApplyBody applyBody = new RefundApplyBody();
        applyBody.setBuyerNote(content);
        applyBody.setRefundType(currentType);
        applyBody.setOrderProductId(productEntry.getId());
        applyBody.setRefundReason(refundReason);
        // 退货退款，有图片时需要先上传图片
        if (currentType == ApplyRefundEditActivity.TYPE_REFUND_PRODUCT_AMOUNT) {
            getView().showLoading();
            // With no pictures, the return-and-refund request goes out at once, without a file
            // list.
            if (mPics.isEmpty()) {
                submitRefund(applyBody);
            } else {
                upload(applyBody, mPics);
            }
        } else {
            getView().showLoading();
            // Only-refund never sends pictures, even if some are held.
            submitRefund(applyBody);
        }
    }

    private void submitRefund(RefundApplyBody applyBody) {
        // Final step for both branches. On success it shows a toast that depends on whether the
        // product is virtual, posts RefundSubmitSuccessEvent on the default EventBus and closes
        // this activity.
        getModel().submitRefund(applyBody)
                .subscribe(new SimpleObsever<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onResponse(Object result) {
                        getView().hideLoading();
                        if (ProductTypeEnum.VIRTUAL.getType() == productEntry.getType()) {
                            ToastHelper.toast("退款成功");
                        } else {
                            ToastHelper.toast("申请已发出");
                        }
                        EventBus.getDefault().post(new RefundSubmitSuccessEvent());
                        ((Activity) getContext()).finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the loading view on the finish path as well as in onResponse.
                        getView().hideLoading();
                    }
                });
    }

    private void upload(RefundApplyBody applyBody, ArrayList<String> paths) {
        // One service proxy is reused for every upload.
        IFileUploadService service = ServiceManager.createNew(IFileUploadService.class);
        List<Observable<?>> observableList = new ArrayList<>();
        for (String path :
                paths) {
            File file = new File(path);
            // As in the model's uploadPic, each file goes as image/png in form field "file".
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            observableList.add(service.uploadFile(part)
                            .flatMap(new RxFunc1<>()));
        }
        // zip waits for every upload and passes the results in the order of paths, so the file
        // list follows picture order; if any upload fails, the whole zip fails and onError runs
        // instead.
        Observable.zip(observableList, new Function<Object[], ArrayList<RefundApplyBody.RefundFileListBean>>() {
            @Override
            public ArrayList<RefundApplyBody.RefundFileListBean> apply(Object[] resultBeans) throws Exception {
                ArrayList<RefundApplyBody.RefundFileListBean> beanArrayList = new ArrayList<>();
                for (Object object :
                        resultBeans) {
                    // Results that are not a ResultBean holding an UploadFileEntry are skipped, so
                    // the list can be shorter than paths.
                    if (object instanceof ResultBean) {
                        ResultBean<Object> resultBean = (ResultBean<Object>) object;
                        if (resultBean.getData() instanceof UploadFileEntry) {
                            UploadFileEntry uploadFileEntry = (UploadFileEntry) resultBean.getData();
                            RefundApplyBody.RefundFileListBean refundFileListBean = new RefundApplyBody.RefundFileListBean();
                            // Only the server-side path of each upload goes into the request.
                            refundFileListBean.setFile(uploadFileEntry.getPath());
                            beanArrayList.add(refundFileListBean);
                        }
                    }
                }
                return beanArrayList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ArrayList<RefundApplyBody.RefundFileListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<RefundApplyBody.RefundFileListBean> refundFileListBeans) {
                        // The uploaded files are attached before posting, so a refund is sent only
                        // after all uploads succeed.
                        applyBody.setRefundFileList(refundFileListBeans);
                        submitRefund(applyBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload shows its message and drops the submission; a new tap on
                        // submit uploads every picture again.
                        ToastHelper.toast(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
