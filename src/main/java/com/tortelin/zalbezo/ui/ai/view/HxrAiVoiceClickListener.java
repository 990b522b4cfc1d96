package com.tortelin.zalbezo.ui.ai.view;

/**
 * 底部点击回调
 */
public interface HxrAiVoiceClickListener {

    /**
     * 录音
     */
    void onAudioClick();

    /**
     * 长按录音
     */
    void onVoiceLongClick();
}
