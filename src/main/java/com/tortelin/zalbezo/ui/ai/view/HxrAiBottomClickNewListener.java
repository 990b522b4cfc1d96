/*
 * Callbacks for the AI screen's bottom bar. They cover sending an upload entry with a send type,
 * stopping the thinking state, and audio clicks that receive a permission callback. They also
 * cover taking a photo and a press-to-record sequence of start, end with its length in
 * milliseconds, and cancel.
 */
package com.tortelin.zalbezo.ui.ai.view;

import com.tortelin.zalbezo.ui.ai.OnAIPermissionCallBack;
import com.tortelin.zalbezo.ui.ai.record.AIUploadEntry;

import org.jetbrains.annotations.NotNull;

/**
 * 底部点击回调
 */
public interface HxrAiBottomClickNewListener {
    /**
     * 发送
     *
     * @param uploadEntry 发送的内容实体
     * @param sendTyps    发送类型
     */
    public void onUpload(@NotNull AIUploadEntry uploadEntry, int sendTyps);

    /**
     * 停止思考
     */
    public void onStopThinking();

    /**
     * 录音
     */
    public void onAudioClick(@NotNull OnAIPermissionCallBack callBack);

    /**
     * 立即拍照
     */
    public void onTakePhoto();

    /**
     * 按下录音
     */
    public void onRecordStart();

    /**
     * 松开，录音完成
     */
    public void onRecordEnd(int milliseconds);

    /**
     * 取消录音
     */
    public void onRecordCancel();

    /**
     * Static helpers for the three record callbacks that take the listener as an explicit
     * argument; their bodies are empty, so calling them has no effect.
     */
    public final class DefaultImpls {
        public static void onRecordStart(@NotNull HxrAiBottomClickNewListener hxrAiBottomClickNewListener) {


        }

        public static void onRecordEnd(@NotNull HxrAiBottomClickNewListener hxrAiBottomClickNewListener, int milliseconds) {


        }

        public static void onRecordCancel(@NotNull HxrAiBottomClickNewListener hxrAiBottomClickNewListener) {


        }
    }
}
