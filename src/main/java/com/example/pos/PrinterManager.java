/*
 * Sends receipt text to a network printer by opening a TCP connection, writing the text as UTF-8
 * bytes and closing it. Each call opens its own socket, so calls share no connection state;
 * cleanup only logs.
 */
package com.example.pos;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class PrinterManager {
    private static final String TAG = "PrinterManager";
    private Context context;

    public PrinterManager(Context context) {
        this.context = context;
    }

    // NETWORK PRINTING
    public boolean printViaNetwork(String receiptContent, String ip, int port) {
        Log.d(TAG, "Network printing to " + ip + ":" + port);

        Socket socket = null;
        OutputStream outputStream = null;

        try {
            socket = new Socket(ip, port);
            socket.setSoTimeout(5000);
            outputStream = socket.getOutputStream();

            byte[] printData = receiptContent.getBytes("UTF-8");
            outputStream.write(printData);
            outputStream.flush();

            Log.d(TAG, "Network print successful");
            // True means the bytes were flushed to the socket, not that anything printed; any
            // error gives false.
            return true;

        } catch (Exception e) {
            Log.e(TAG, "Network print error: " + e.getMessage());
            return false;
        } finally {
            // Runs whether or not the write worked; a close error is only logged and leaves the
            // result unchanged.
            try {
                if (outputStream != null) outputStream.close();
                if (socket != null) socket.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing network connection: " + e.getMessage());
            }
        }
    }

    public void cleanup() {
        Log.d(TAG, "PrinterManager cleanup");
    }
}
