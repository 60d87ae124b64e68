package com.example.pos;

/**
 * Reply of the sync server to an upload of one sale or of a batch of products. It carries no
 * per-record result: "success" covers the whole request.
 */
public class SyncResponse extends SimpleResponse {
}
