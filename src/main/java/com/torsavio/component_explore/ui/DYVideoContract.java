/*
 * Declares the roles of a vertical video list screen. The model returns the video list and records
 * a play count by id as observables. The view shows the list, a like count together with the
 * affected item, and a like animation. The presenter triggers these, and its like action takes an
 * id, a position and the current like state.
 */
package com.torsavio.component_explore.ui;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.ChosenItemEntity;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DYVideoContract {

    public interface View extends BaseView {
        void showVideoList(@NotNull List<ChosenItemEntity> list);

        void showLike(int like, @NotNull ChosenItemEntity item);

        void showLikeAnim();
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> getVideoList();

        @NotNull
        Observable<ResultBean<Object>> addVideoPlayCount(int id);
    }

    public interface Presenter {
        void getVideoList();

        void likeArticle(int id);

        void likeOrCancle(int id, int position, boolean isLike);

        void addVideoPlayCount(int id);
    }

}
