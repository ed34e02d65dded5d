/*
 * Stand-in for the Baidu push SDK's PushManager (the SDK cannot be had here).
 * startWork registers the device at once: the app's receiver gets the bind result.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    public static void startWork(Context context) {
        long id = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "bind");
        intent.putExtra("error_code", 0);
        intent.putExtra("app_id", context.getPackageName());
        intent.putExtra("user_id", Long.toString(id));
        intent.putExtra("channel_id", Long.toString(id % 10000000000L));
        intent.putExtra("request_id", Long.toString(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }
}
