package com.example.pos;

/**
 * Result of one SyncService operation. SyncService calls it on its own worker thread, so an
 * implementation that touches views must switch to the main thread itself.
 */
public interface SyncCallback {
    void onSuccess(String message);

    void onError(String error);
}
