/*
 * Holds the review data for the screen and turns it into one submission request. Products come
 * from the launch extras, either serialized under "products" or as JSON under "goodslist".
 * onViewCreated wraps each product in a review item with empty text, five stars and no photos, and
 * view edits change these items in place. On submit each item becomes a request entry in the
 * shared evaluateRequestBody. Items with photos first upload all of them in parallel, and the
 * shared countdown dowmCount sends one request once every item is photo-free or has its uploaded
 * file paths attached.
 */
package com.zalbezo.component_mall.ui.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import com.google.gson.reflect.TypeToken;
import com.zalbezo.component_mall.entry.EvaluateItemEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.UploadFileEntry;
import com.zalbezo.component_mall.entry.requestbody.EvaluateListRequestBody;
import com.zalbezo.component_mall.entry.requestbody.EvaluateRequestBody;
import com.zalbezo.component_mall.entry.service.IFileUploadService;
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

public class EvaluatePresenter extends ViewPresenter<EvaluateContract.View, EvaluateContract.Model> implements EvaluateContract.Presenter {
    private ArrayList<OrderListProductEntry> mProducts;
    private ArrayList<EvaluateItemEntry> mItemEntries = new ArrayList<>();
    private EvaluateItemEntry mCurrentEntry;
    /**
     * Tags the photo-picker launch so onActivityResult can recognise its result.
     */
    private static int REQUEST_CODE_CHOOSE = 1;
    /**
     * Maximum number of photos per review item.
     */
    private static int DEFAULT_MAX = 3;

    /**
     * Shared request body; its review list is replaced on each submit and filled in as uploads
     * finish.
     */
    public EvaluateListRequestBody evaluateRequestBody = new EvaluateListRequestBody();

    public EvaluatePresenter(EvaluateContract.View view) {
        setView(view);
        setModel(new EvaluateModel());
    }

    // 尚未完成的评价条数，减到0时提交
    private int dowmCount;

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        super.onCreate(extras, savedInstanceState);
        // Any exception while reading the extras, such as a failed cast or malformed JSON, is
        // swallowed, leaving mProducts as it stood.
        if (extras != null) {
            try {
                //判断是否有products
                mProducts = (ArrayList<OrderListProductEntry>) extras.getSerializable("products");
                if (mProducts == null) {
                    //反序列化
                    String goodslist = extras.getString("goodslist");
                    Gson gson = new Gson();
                    mProducts = gson.fromJson(goodslist, new TypeToken<ArrayList<OrderListProductEntry>>() {
                    }.getType());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onViewCreated(Bundle viewState) {
        super.onViewCreated(viewState);
        // Relies on onCreate having filled mProducts.
        for (OrderListProductEntry productEntry : mProducts) {
            EvaluateItemEntry itemEntry = new EvaluateItemEntry();
            itemEntry.setProductBaseEntry(productEntry);
            itemEntry.setReview("");
            // Every new item starts at five stars.
            itemEntry.setStar(5);
            itemEntry.setOrderFileList(new ArrayList<String>());
            mItemEntries.add(itemEntry);
        }
        getView().showProducts(mItemEntries);
    }

    @Override
    public void inputText(EvaluateItemEntry entry, String text) {
        entry.setReview(text);
    }

    @Override
    public void selectImg(EvaluateItemEntry entry) {
        // The item is remembered so onActivityResult knows where to add the picked photos.
        mCurrentEntry = entry;
        int current = mCurrentEntry.getOrderFileList().size();
        // Only the free slots can be picked: with 1 photo attached, 3 - 1 = 2 more are allowed.
        int max = DEFAULT_MAX - current;
        PhotoPickHelper.startPicker((FragmentActivity) getContext(), REQUEST_CODE_CHOOSE, max);
    }

    @Override
    public void selectRating(EvaluateItemEntry entry, int rating) {
        entry.setStar(rating);
    }

    @Override
    public void deleteImg(EvaluateItemEntry entry, String path) {
        // Removes the first matching path and re-renders the list.
        entry.getOrderFileList().remove(path);
        refresh(entry);
    }

    @Override
    public void submit() {
        // The countdown starts at the item count. For example, with 3 items of which one has
        // photos, the two photo-free items bring it to 1 inside the loop, and that item's upload
        // brings it to 0 and submits. If no item has photos, the last loop pass reaches 0 and
        // submits at once.
        dowmCount = mItemEntries.size();
        getView().showLoading();
        ArrayList<EvaluateRequestBody> oprs = new ArrayList<>();
        // Each request entry is added to the list before its upload starts, so files attached
        // later land in the object that gets sent.
        evaluateRequestBody.setReviewOrderList(oprs);
        for (EvaluateItemEntry entry : mItemEntries) {
            EvaluateRequestBody opr = new EvaluateRequestBody();
            opr.setReview(entry.getReview());
            opr.setStar(entry.getStar());
            opr.setOrderProductId(entry.getProductBaseEntry().getId());
            oprs.add(opr);
            if (entry.getOrderFileList().isEmpty()) {
                dowmCount = dowmCount - 1;
                if (dowmCount == 0) {
                    // The order id comes from whichever item brings the countdown to zero.
                    submitEvaluate(evaluateRequestBody, entry.getProductBaseEntry().getOrderId() + "");
                }
                continue;
            }
            upload(opr,entry.getOrderFileList(), entry.getProductBaseEntry().getOrderId() + "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended to the item that launched the picker, and then the list is
        // redrawn.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            for (String path : mSelected) {
                mCurrentEntry.getOrderFileList().add(path);
            }
            refresh(mCurrentEntry);
            Logger.d("Matisse", "mSelected: " + mSelected);
        }
    }

    private void refresh(EvaluateItemEntry entry) {
        for (EvaluateItemEntry item : mItemEntries) {
            // Copies the given item's fields onto the list item with the same product id, then
            // re-renders the whole list.
            if (item.getProductBaseEntry().getId() == entry.getProductBaseEntry().getId()) {
                item.setReview(entry.getReview());
                item.setStar(entry.getStar());
                item.setOrderFileList(entry.getOrderFileList());
                item.setProductBaseEntry(entry.getProductBaseEntry());
            }
        }
        getView().showProducts(mItemEntries);
    }

    private void submitEvaluate(EvaluateListRequestBody body, String id) {
        // On success it hides loading, shows a toast, sets RESULT_OK and finishes the activity; on
        // error it hides loading and clears the tracked subscriptions.
        getModel().submitEvaluate(body, id).subscribe(new SimpleObsever<Object>() {
            @Override
            public void onResponse(Object response) {
                getView().hideLoading();
                ToastHelper.toast("评论成功");
                ((Activity) getContext()).setResult(Activity.RESULT_OK);
                ((Activity) getContext()).finish();
            }

            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                mSubscriptions.clear();
            }

        });
    }

    private void upload(EvaluateRequestBody opr, ArrayList<String> paths, String id) {
        IFileUploadService api = ServiceManager.createNew(IFileUploadService.class);
        ArrayList<Observable<?>> observables = new ArrayList<>();
        // Each photo is sent as its own multipart part named "file" with an image/png media type,
        // and the response is passed through RxFunc1.
        for (String path : paths) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            observables.add(api.uploadFile(body).flatMap(new RxFunc1()));
        }
        // zip waits for every upload of this item to emit and combines the results in path order.
        // Only results that are a ResultBean carrying UploadFileEntry data become file entries;
        // other results are skipped. A failure in any upload goes to onError.
        Observable.zip(observables, new Function<Object[], ArrayList<EvaluateRequestBody.OrderFileListBean>>() {

            @Override
            public ArrayList<EvaluateRequestBody.OrderFileListBean> apply(Object[] objects) throws Exception {
                ArrayList<EvaluateRequestBody.OrderFileListBean> files = new ArrayList<>();
                for (Object object : objects) {
                    if (object instanceof ResultBean) {
                        ResultBean data = (ResultBean) object;
                        if (data.getData() instanceof UploadFileEntry) {
                            UploadFileEntry entry = (UploadFileEntry) data.getData();
                            EvaluateRequestBody.OrderFileListBean fileBean = new EvaluateRequestBody.OrderFileListBean();
                            fileBean.setFile(entry.getPath());
                            files.add(fileBean);
                        }
                    }
                }
                return files;
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .unsubscribeOn(Schedulers.io())
          .subscribe(new Observer<ArrayList<EvaluateRequestBody.OrderFileListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(ArrayList<EvaluateRequestBody.OrderFileListBean> files) {
                // Attaches the uploaded paths to this item's request entry, then decrements the
                // shared countdown; the callback that brings it to zero sends the whole request.
                opr.setOrderFileList(files);
                dowmCount--;
                if (dowmCount == 0) {
                    submitEvaluate(evaluateRequestBody, id);
                }
            }

            @Override
            public void onError(Throwable e) {
                // After a failed upload the countdown can no longer reach zero, so nothing is
                // submitted for this attempt; a new submit resets the count and starts over.
                ToastHelper.toast(e.getMessage());
                getView().hideLoading();
                mSubscriptions.clear();
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
