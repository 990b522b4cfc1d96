/*
 * Drives an activity detail screen. onCreate reads the activity id from the arguments, and
 * onViewCreated shows the initial loading state and fetches the detail. The fetched entry is
 * cached in a field that the favourite, join and share actions read. Favourite toggles change the
 * cached entry locally, send the change through ExploreControlUtil with type 3, and then redraw
 * the favourite state. A successful join refetches the detail so the view is rebuilt from fresh
 * data.
 */
package com.torsavio.component_explore.ui.action;

import android.os.Bundle;

import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.torsavio.component_explore.entry.ActionItemEntry;
import com.torsavio.component_explore.entry.ShareValidEntity;
import com.torsavio.component_explore.entry.service.IExploreShareService;
import com.torsavio.component_explore.utils.ExploreControlUtil;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class ActionDetailPresenter extends ViewPresenter<ActionDetailContract.View, ActionDetailContract.Model> implements ActionDetailContract.Presenter {

    /**
     * Parsed from the arguments in onCreate; it stays 0 when the argument is absent.
     */
    private int activityId;

    /**
     * Replaced by every detail response, possibly with null; collectOrCancle, join and share all
     * read it.
     */
    @Nullable
    private ActionItemEntry itemEntry;



    public ActionDetailPresenter(@Nullable ActionDetailContract.View view) {
        super(view);
        setModel(new ActionDetailModel());
    }

    @Override
    public void collectOrCancle() {
        // With no cached entry, isFavourite stays false, so the else branch sends a favourite call
        // for id 0 and the view is shown false with count 0.
        boolean isFavourite  = false;
        if(itemEntry!=null){
            isFavourite = itemEntry.isFavourite();
        }
        // Example: a favourited entry with count 5 becomes unfavourited with count 4 before the
        // unfavourite call is sent.
        if(isFavourite){
            if(itemEntry!=null){
                itemEntry.setFavourite(false);
            }
            if(itemEntry!=null){
                itemEntry.setFavouriteCount((itemEntry!=null?itemEntry.getFavouriteCount():0) - 1);
            }
            ExploreControlUtil.Companion.unFavourite(itemEntry != null ?itemEntry.getId():0, 3);
        }else{
            if(itemEntry!=null){
                itemEntry.setFavourite(true);
            }
            if(itemEntry!=null){
                itemEntry.setFavouriteCount((itemEntry!=null?itemEntry.getFavouriteCount():0) + 1);
            }
            ExploreControlUtil.Companion.favourite(itemEntry != null ?itemEntry.getId():0, 3);
        }
        // Reads back the values just written, so the view shows the toggled state without waiting
        // for any server reply.
        getView().showFavourite(itemEntry != null ? itemEntry.isFavourite():false, itemEntry != null ?itemEntry.getFavouriteCount():0);
    }

    @Override
    public void join() {
        getView().showLoading();
        // Uses id 0 when no detail has loaded yet.
        getModel().joinActivity(itemEntry != null ? itemEntry.getId():0).subscribe(new BizCommonObserver<Object>(getView(), this) {

            @Override
            public void onResponse(@Nullable Object result) {
                ToastHelper.toast("报名成功");
                // After a successful join, loading is shown again and the detail is refetched, so
                // showView runs with the updated entry.
                ActionDetailPresenter.this.getView().showLoading();
                ActionDetailPresenter.this.requestActionInfo();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        // A missing arguments bundle or activityId leaves the id at 0; a non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        activityId = (arguments != null && arguments.getString("activityId") != null) ? Integer.parseInt(arguments.getString("activityId")) : 0;
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The initial loading state is used only for the first fetch; the refetch after a join
        // uses showLoading instead.
        getView().showInitLoading();
        requestActionInfo();
    }

    @Override
    public void requestActionInfo() {
        getModel().requestActionDetail(activityId)
                .subscribe(new BizCommonObserver<ActionItemEntry>(getView(), this, true) {

                    @Override
                    public void onResponse(@Nullable ActionItemEntry actionItemEntry) {
                        // The cache is replaced even with null, but the view is only updated for a
                        // non-null entry.
                        ActionDetailPresenter.this.itemEntry = actionItemEntry;
                        if (actionItemEntry != null) {
                            ActionDetailPresenter.this.getView().showView(actionItemEntry);
                        }
                    }
                });
    }

    @Override
    public void share() {
        ActionItemEntry itemEntry = this.itemEntry;
        // Sharing does nothing until a detail has loaded.
        if(itemEntry==null) return;
        getView().showLoading();
        // The validation request carries the entry id as resourceId and type 3, the same type
        // value the favourite calls use.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("resourceId", itemEntry.getId());
        params.put("type", 3);
        // The service is created per call through ServiceManager and switched with
        // RxSchedulers.io_main; the share view opens only after a successful response.
        ServiceManager.createNew(IExploreShareService.class).requestValidation(params).compose(RxSchedulers.io_main()).subscribe(new BizCommonObserver<ShareValidEntity>(getView(), this){
            @Override
            public void onResponse(@Nullable ShareValidEntity shareValidEntity) {
                // Passes the field rather than the local copy, so a detail refetch that finishes
                // in between supplies the newer entry.
                ActionDetailPresenter.this.getView().showShareView(ActionDetailPresenter.this.itemEntry);
            }
        });
    }



}
