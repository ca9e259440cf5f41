/*
 * Stand-in for the AWS mobile push manager (see MyAWSMobileClient): it gives this install an
 * endpoint ARN, kept in its preferences, and then tells the listener on the main thread that push
 * is on.
 */
package com.amazonaws.mobile.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

    public interface PushStateListener {
        void onPushStateChange(PushManager manager, boolean enabled);
    }

    private static PushStateListener pushStateListener;
    private final SharedPreferences prefs;

    public PushManager(Context context) {
        prefs = context.getSharedPreferences("pushManager", Context.MODE_PRIVATE);
    }

    public static void setPushStateListener(PushStateListener listener) {
        pushStateListener = listener;
    }

    public String getEndpointArn() {
        return prefs.getString("endpointArn", null);
    }

    public void registerDevice() {
        if (getEndpointArn() == null) {
            prefs.edit().putString("endpointArn",
                    "arn:aws:sns:eu-west-1:000000000000:endpoint/GCM/scaccocard/" + UUID.randomUUID()).commit();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pushStateListener != null) {
                    pushStateListener.onPushStateChange(PushManager.this, true);
                }
            }
        });
    }
}
