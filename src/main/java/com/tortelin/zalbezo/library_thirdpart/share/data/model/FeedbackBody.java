package com.tortelin.zalbezo.library_thirdpart.share.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson request body with one message field, posted by submit.
 */
public class FeedbackBody {
    @SerializedName("message")
    public String message;
}
