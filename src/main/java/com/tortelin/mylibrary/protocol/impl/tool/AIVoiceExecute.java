/*
 * Reads a WAV recording from the app's external data storage, encodes it as Base64, and returns it
 * to the web page as a data URI under the key text.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.record.MediaManager;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;

/**
 * @description:AI语音
 */
public class AIVoiceExecute extends BizProtocolInstance<AIVoiceParam> {
    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, AIVoiceParam param) {
        // The file name is fixed, so each call returns whatever recording is stored at that path
        // at the time.
        String path = CacheUtils.STORAGE_EXTERNAL.getDataFile("voice_123321.wav").getAbsolutePath();
        HashMap map = new HashMap();
        try {
            map.put("text", "data:audio/wav;base64," + MediaManager.convertFileToBase64(path));
        } catch (Exception e) {
            // Any failure to read or encode the file escapes as an unchecked RuntimeException
            // rather than as a failure reply.
            throw new RuntimeException(e);
        }

        return executeWithData(remoteCall, 0, map);
    }
}
