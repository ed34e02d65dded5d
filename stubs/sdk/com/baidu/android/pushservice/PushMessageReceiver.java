/*
 * Stand-in for the Baidu push SDK's PushMessageReceiver (the SDK cannot be had here).
 * It hands each broadcast the push service sends to the callback for it.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String ACTION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (ACTION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        } else if (ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_code", 0);
            String requestId = intent.getStringExtra("request_id");
            List<String> tags = intent.getStringArrayListExtra("tags");
            List<String> failTags = intent.getStringArrayListExtra("fail_tags");
            if (tags == null) tags = new ArrayList<String>();
            if (failTags == null) failTags = new ArrayList<String>();
            if ("bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), requestId);
            } else if ("unbind".equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if ("set_tags".equals(method)) {
                onSetTags(context, errorCode, tags, failTags, requestId);
            } else if ("del_tags".equals(method)) {
                onDelTags(context, errorCode, tags, failTags, requestId);
            } else if ("list_tags".equals(method)) {
                onListTags(context, errorCode, tags, requestId);
            }
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
}
