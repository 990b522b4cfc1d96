/*
 * Groups the view, presenter and model interfaces of the AI chat page as nested types of a final
 * holder class. Presenter methods are the entry points for user actions such as sending text or an
 * image, voice input, preset tabs, history and card buttons, while View methods are the list,
 * loading, input and drawer updates the page exposes. Model methods return RxJava Observables for
 * speech recognition, history groups, history messages and saving one question-answer exchange
 * with an optional thinking message and a voice id. Unlike View and Model, Presenter extends no
 * base interface.
 */
package com.tortelin.zalbezo.chatgpt;

import com.tortelin.zalbezo.chatgpt.model.McookHistoryGroup;
import com.tortelin.zalbezo.chatgpt.model.McookMessage;
import com.tortelin.zalbezo.chatgpt.model.McookRecipe;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.torsavio.menu.helper.data.AiMenuEntity;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AI 对话页的 MVP 契约。
 *
 * <p>定义 [View]（UI 能力）、[Presenter]（表现层入口）、[Model]（数据层能力）
 * 三方接口。</p>
 */
public final class McookGptContract {

    /** 表现层对页面提供的交互刷新方法。 */
    public interface View extends BaseView {

        // ---------- 消息列表 ----------

        /** 末尾追加一条消息。 */
        void appendMessage(@NotNull McookMessage message);

        /** 整表刷新。 */
        void refreshMessageList();

        /** 滚动到消息列表底部。 */
        void scrollToBottom();

        /** 通知指定消息发生变化。 */
        void notifyMessageChanged(@NotNull McookMessage message);

        /** 通知指定消息的内容发生变化。 */
        void notifyMessageContentChanged(@NotNull McookMessage message);

        // ---------- 欢迎 / 加载 ----------

        void showWelcomeView();

        /**
         * Counterpart of showWelcomeView; it takes no arguments.
         */
        void hideWelcomeView();

        /**
         * Pairs with hideThinking; neither takes arguments, so the view keeps track of whether its
         * indicator is shown.
         */
        void showThinking();

        void hideThinking();

        // ---------- 输入栏辅助区 ----------

        void updateVoiceHint(@NotNull String hint);

        /**
         * Takes an int tab, the same kind of value as Presenter.switchPresetTab and the presetTab
         * argument of sendMessage.
         */
        void updateFirstStep(int tab);

        /**
         * Takes McookRecipe items, while the presenter's one-key start takes an AiMenuEntity, so
         * the two recipe types differ.
         */
        void showRecipes(@NotNull List<McookRecipe> recipes);

        // ---------- 侧边栏 ----------

        void showHistoryDrawer(@NotNull List<McookHistoryGroup> groups);

        /**
         * Counterpart of showHistoryDrawer; it takes no list, so it only closes the drawer.
         */
        void hideHistoryDrawer();

        /**
         * Takes the text to show directly rather than an int value.
         */
        void showToast(@NotNull String message);
    }

    /** 表现层对外暴露的行为接口。 */
    public interface Presenter {

        /** 拉取历史列表（侧边栏）。 */
        void getHistoryList();

        /** 初始化页面。 */
        void initPage();

        /** 开始新对话。 */
        void startNewConversation();

        /** 加载历史对话的消息列表。 */
        void loadHistoryConversation(@NotNull String conversationId);

        /** 切换一级预设 Tab。 */
        void switchPresetTab(int tab);

        /** 点击预置问题。 */
        void clickPresetQuestion(int index);

        /**
         * 发送消息。
         *
         * @param question       用户输入或识别出的文本
         * @param imageUrl       图片 URL
         * @param deepThinking   是否深度思考
         * @param presetTab      当前一级 Tab
         */
        void sendMessage(@Nullable String question, @Nullable String imageUrl,
                         boolean deepThinking, int presetTab);

        /** 中止当前流式生成。 */
        void stopGenerate();

        /** 重新生成指定 AI 消息。 */
        void regenerate(int position);

        /** 按住开始录音。 */
        void beginVoiceInput();

        /** 结束录音并触发识别。 */
        void endVoiceInput(int index);

        /** 取消录音。 */
        void cancelVoiceInput();

        /** 卡片动作：烹饪参数确认开始。 */
        void onCookParamStart(@NotNull McookMessage message, int deviceType, int mode);

        /** 卡片动作：烹饪参数取消。 */
        void onCookParamCancel(@NotNull McookMessage message);

        /** 卡片动作：蒸烤开始。 */
        void onSteamOvenStart(@NotNull McookMessage message);

        /** 卡片动作：蒸烤取消。 */
        void onSteamOvenCancel(@NotNull McookMessage message);

        /** 卡片动作：按菜谱一键启动。 */
        void onRecipeOneKeyStart(@NotNull McookMessage message,
                                 @NotNull AiMenuEntity recipe);

        /** 卡片动作：确认 - 同意。 */
        void onConfirmYes(@NotNull McookMessage message);

        /** 卡片动作：确认 - 取消。 */
        void onConfirmCancel(@NotNull McookMessage message);

        /** 卡片动作：查看设备。 */
        void onViewDevice(@NotNull McookMessage message);

        /** 复制消息文本。 */
        void copyMessage(@NotNull McookMessage message);
    }

    /** 数据层对外抽象：语音识别、历史读写、会话查询。 */
    public interface Model extends BaseModel {

        /** 识别本地音频文件为文本。 */
        @NotNull
        Observable<String> recognizeAudio(@NotNull String audioFilePath);

        /** 加载历史分组列表。 */
        @NotNull
        Observable<List<McookHistoryGroup>> getHistoryGroups();

        /** 加载某条历史对话的消息列表。 */
        @NotNull
        Observable<List<McookMessage>> getHistoryMessages(
                @NotNull String conversationId);

        /** 保存一问一答的对话记录。 */
        @NotNull
        Observable<String> saveChatHistory(
                @NotNull McookMessage question,
                @Nullable McookMessage thinking,
                @NotNull McookMessage answer,
                @NotNull String voiceId);
    }
}
