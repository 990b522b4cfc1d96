/*
 * Declares the contracts for a screen with two modes, random and scene: the model draws a menu
 * detail from a parameter map and fetches the scene list, and the view shows each mode's result,
 * the chosen scene and the collect state.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookClassifyEntity;
import com.torsavio.menu.data.CookBookDetailMenuEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuBlindDetailContract {
    public interface View extends BaseView {
        public void showRandomResult(@NotNull CookBookDetailMenuEntity result);
        public void showSceneResult(@NotNull CookBookDetailMenuEntity result);
        public void showSelectScene(@NotNull String scene);
        public void changeCollectState(boolean status);
        /**
         * The result is nullable here, unlike in the show methods, so switching mode must cope
         * with there being no result yet.
         */
        public void selectRandomMode(@Nullable CookBookDetailMenuEntity result);
        public void selectSceneMode(@Nullable CookBookDetailMenuEntity result);
    }
    public interface Presenter {
        public void startChoose();
        public void changeScene();
        public void refreshData();
        public void selectRandomMode();
        public void selectSceneMode();
        /**
         * Takes the item id and its current collected flag, rather than a list position as the
         * other contracts do.
         */
        public void clickCollect(int id, boolean collected);
        public void clickShare();
    }
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<CookBookDetailMenuEntity>> chooseRandom(@NotNull HashMap<String, Object> param);

        @NotNull
        Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> requestScenes(@NotNull HashMap<String, Object> param);
    }
}
