package com.example.pos;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the sync server's connection check, and the "success" and "message" of its other
 * replies. A missing "success" reads as false.
 */
public class SimpleResponse {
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
