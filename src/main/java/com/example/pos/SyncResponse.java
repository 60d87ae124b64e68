package com.example.pos;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the sync server to an upload of one sale or of a batch of products. It carries no
 * per-record result: "success" covers the whole request.
 */
public class SyncResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
