/*
 * Declares the view, presenter and model interfaces for the voiceprint enrollment page, plus the
 * four states the view is asked to render. The presenter receives recognition outcomes and page
 * actions, and the model tracks the current command and completion.
 */
package com.tortelin.zalbezo.aivoice.voice;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 声纹录入页的 MVP 契约。
 */
public interface VoiceprintEnrollContract {

    enum State {
        DONE,
        LISTENING,
        FAILED,
        SUCCESS
    }

    interface View extends BaseView {
        /**
         * Takes the state, an int message value and text that may be null.
         */
        void render(@NotNull State state, int messageRes, @Nullable String recognizedText);
    }

    interface Presenter extends BasePresenter {
        boolean completeEnroll();
        void initPage();
        void onRecognizeSuccess();
        void nextCommand();
        void onRecognizeDone();
        void onRecognizeFailed();
        void release();
    }

    interface Model extends BaseModel {
        void reset();
        int getCurrentCommandRes();
        int moveToNextCommandRes();
        boolean isAllDone();
        void markSuccess();
    }
}
