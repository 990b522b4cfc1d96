/*
 * Singleton that stores one boolean switch as text under a fixed app-cache key.
 */
package com.tortelin.zalbezo.aivoice.voice;

import android.text.TextUtils;

import com.tortelin.mylibrary.cache.CacheUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 云端语音开关：存到本地缓存，未设置时默认开启。
 */
public final class CloudVoiceSettings {

    @NotNull
    private static final String KEY_CLOUD_VOICE_ENABLED = "device_cloud_voice_enabled";

    @NotNull
    public static final CloudVoiceSettings INSTANCE = new CloudVoiceSettings();

    private CloudVoiceSettings() {
    }

    /**
     * Text other than empty is enabled only if it parses as "true", ignoring case, so any
     * unreadable value reads as disabled.
     */
    public final boolean isEnabled() {
        String value = CacheUtils.APP.get(KEY_CLOUD_VOICE_ENABLED);
        return TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
    }

    public final void setEnabled(boolean enabled) {
        CacheUtils.APP.put(KEY_CLOUD_VOICE_ENABLED, String.valueOf(enabled));
    }
}
