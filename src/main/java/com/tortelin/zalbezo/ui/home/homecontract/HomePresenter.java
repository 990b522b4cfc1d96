/*
 * Ties a view to a new HomeModel and subscribes each Model request with resultBeanObserver. Each
 * request passes its own number to that observer. Every request except index first calls
 * showLoading on the view.
 */
package com.tortelin.zalbezo.ui.home.homecontract;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class HomePresenter extends BaseMyPresenter<HomeContract.View, HomeContract.Model>
    implements HomeContract.Presenter
{
    public HomePresenter(HomeContract.View mView)
    {
        this.mView = mView;
        mModel = new HomeModel();
    }

    @Override
    public void getHomeIndex(String token)
    {
        mView.showLoading();
        mModel.getHomeIndex(token).subscribe(resultBeanObserver(1101));
    }

    @Override
    public void index()
    {
        mModel.index().subscribe(
            resultBeanObserver(1007));
    }

    @Override
    public void recommendActivity(int type)
    {
        mView.showLoading();
        mModel.recommendActivity(type).subscribe(
            resultBeanObserver(1009));
    }

    @Override
    public void specialGoods()
    {
        mView.showLoading();
        mModel.specialGoods().subscribe(
            resultBeanObserver(1019));
    }
    @Override
    public void unsubscribe()
    {
        // Disposes mSubscriptions, which is inherited from BaseMyPresenter and is not filled in
        // this class.
        mSubscriptions.dispose();
    }


}
