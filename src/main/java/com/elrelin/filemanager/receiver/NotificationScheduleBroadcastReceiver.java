/*
 * Restarts the notification service for the one action it checks; other broadcasts do nothing.
 */
package com.elrelin.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrelin.filemanager.service.NotificationUiService;

/**
 * Receives the repeating alarm and starts the notification service again.
 */
public class NotificationScheduleBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal means an intent without an action is ignored rather than
        // throwing.
        if ("action_start_notification_service".equals(intent.getAction())) {
            NotificationUiService.startNotificationService(context);
        }
    }
}
