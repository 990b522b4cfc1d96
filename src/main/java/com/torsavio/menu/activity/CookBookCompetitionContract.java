/*
 * Declares the view, model and presenter interfaces for a user cooking competition screen. The
 * model pages entries with a parameter map, loads a competition's detail by id, and sends like or
 * dislike by id. All of these use ResultBean, not the CookBookResultBean that the other cookbook
 * contracts use. The view receives a first page, further pages, the detail, and like or dislike
 * updates that carry both an id and an item.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.menu.data.UserCompetitionDetailEntity;
import com.torsavio.menu.data.UserMadeMenuItemEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class CookBookCompetitionContract {

    public interface View extends BaseView {

        public void showRefresh(@NotNull ArrayList<UserMadeMenuItemEntity> list);

        public void loadMore(@NotNull ArrayList<UserMadeMenuItemEntity> list);

        public void viewfinish();

        public void showDetail(@NotNull UserCompetitionDetailEntity detail);

        public void showLike(int id,@NotNull UserMadeMenuItemEntity item);

        public void showDislike(int id,@NotNull UserMadeMenuItemEntity item);
    }

    public interface Model extends BaseModel {

        @NotNull
        public Observable<ResultBean<ResultListDTO<UserMadeMenuItemEntity>>> getCompetitionList(@NotNull HashMap<String, Object> hashMap);

        @NotNull
        public Observable<ResultBean<UserCompetitionDetailEntity>> getCompetitionDetail(int id);

        @NotNull
        Observable<ResultBean<Object>> like(int id);

        @NotNull
        Observable<ResultBean<Object>> dislike(int id);
    }

    public interface Presenter{
        public void refresh();

        public void loadMore();

        public void getCompetitionDetail(int id);

        /**
         * Both the item and an int id are passed, matching the view's showLike and showDislike
         * signatures.
         */
        public void like(@NotNull UserMadeMenuItemEntity item,int id);

        public void dislike(@NotNull UserMadeMenuItemEntity item, int id);

        public void share();
    }
}
