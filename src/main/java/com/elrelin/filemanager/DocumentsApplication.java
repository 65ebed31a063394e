package com.elrelin.filemanager;

import android.app.Application;

import com.elrelin.filemanager.service.NotificationUiService;

/**
 * The app's start: it sets the notification tools service going.
 */
public class DocumentsApplication extends Application {
    /**
     * Read by the notification service; the tests expect every shortcut to open the splash screen
     * with its type whether this is true or false.
     */
    public static boolean useSingleActivityIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationUiService.startNotificationService(this);
    }
}
