package com.tortelin.zalbezo.ui.ai.view;

import com.tortelin.zalbezo.ui.ai.OnAIPermissionCallBack;
import com.tortelin.zalbezo.ui.ai.record.AIUploadEntry;

import org.jetbrains.annotations.NotNull;

/**
 * 底部点击回调
 */
public interface HxrAiBottomClickListener {
    /**
     * 发送
     * @param uploadEntry 发送的内容实体
     * @param sendTyps    发送类型
     */
    void onUpload(@NotNull AIUploadEntry uploadEntry, int sendTyps);

    /**
     * 停止思考
     */
    void onStopThinking();

    /**
     * 录音
     */
    void onAudioClick(@NotNull OnAIPermissionCallBack callBack);

    /**
     * 立即拍照
     */
    void onTakePhoto();
}
