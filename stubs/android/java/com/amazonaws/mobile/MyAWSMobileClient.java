/*
 * Stand-in for the AWS mobile client: the cloud push service can't be had here. Its PushManager
 * registers this install under an endpoint ARN made on the device.
 */
package com.amazonaws.mobile;

import android.content.Context;

import com.amazonaws.mobile.push.PushManager;

public class MyAWSMobileClient {

    private static MyAWSMobileClient instance;
    private final PushManager pushManager;

    private MyAWSMobileClient(Context context) {
        pushManager = new PushManager(context);
    }

    public static synchronized void initializeMobileClientIfNecessary(Context context) {
        if (instance == null) {
            instance = new MyAWSMobileClient(context);
            instance.pushManager.registerDevice();
        }
    }

    public static MyAWSMobileClient defaultMobileClient() {
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
