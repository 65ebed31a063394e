/*
 * Keeps an ongoing foreground notification with a custom layout that shows battery temperature and
 * memory usage and has shortcut tiles that each open NotifySplashActivity with a different "type"
 * extra. startNotificationService starts the service only while the screen is interactive, but on
 * every call it also schedules a repeating half-hour broadcast to
 * NotificationScheduleBroadcastReceiver. Each start command posts a plain notification, refreshes
 * the stored last-scan time when it has expired, then posts the custom RemoteViews notification
 * under the same id, which replaces the plain one. The memory gauge is an ordinary inflated view
 * rendered to a bitmap, because RemoteViews can hold only a fixed set of framework views.
 */
package com.elrelin.filemanager.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import com.elrelin.filemanager.DocumentsApplication;
import com.elrelin.filemanager.NotifySplashActivity;
import com.elrelin.filemanager.R;
import com.elrelin.filemanager.receiver.NotificationScheduleBroadcastReceiver;
import com.elrelin.filemanager.ui.CircleProgressbar;

import lib.files.common.utils.DeviceUtils;
import lib.files.common.utils.ScanPrefs;

import java.text.DecimalFormat;
import java.util.Locale;

public class NotificationUiService extends Service {
    public static final String CHANNEL_ID = "notification_tools";
    public static final String CHANNEL_NAME = "Notification Tools";
    /**
     * Both the plain and the custom notification use this id, so the second startForeground
     * replaces the first. It is also the request code of the boost tile's PendingIntent.
     */
    public static final int NOTIFICATION_ID = 5;
    public boolean running = false;

    public static final String NOTIFICATION_TAG = "NotificationS";
    public static final String DELIVER_ACTION = "deliver";
    /**
     * Refers to the service itself, so it works as a Context only after the system attaches the
     * base context, which happens before onCreate.
     */
    public Context ctx = this;

    /**
     * The tiles map to type extras boost 1, cooler 2, clean 3, battery 4 and flashlight 5. Each
     * has its own request code (5, 11, 12, 10, 2) because intent matching ignores extras. With a
     * shared code, FLAG_UPDATE_CURRENT would overwrite one tile's extra with another's, and every
     * tile would open the same type.
     */
    private void bindClickIntents(RemoteViews remoteViews) {
        /*Boost app*/
        Intent mainIntent = new Intent(ctx, NotifySplashActivity.class);
        mainIntent.putExtra("type", 1);
        // The application-wide flag picks a single-intent or an intent-array PendingIntent. The
        // target, extra and request code are the same in both branches.
        if (DocumentsApplication.useSingleActivityIntent) {
            remoteViews.setOnClickPendingIntent(R.id.layout_boost, PendingIntent.getActivity(ctx, NOTIFICATION_ID, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            remoteViews.setOnClickPendingIntent(R.id.layout_boost, PendingIntent.getActivities(ctx, NOTIFICATION_ID, new Intent[]{mainIntent}, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        /*Cooling app*/
        mainIntent = new Intent(ctx, NotifySplashActivity.class);
        mainIntent.putExtra("type", 2);
        if (DocumentsApplication.useSingleActivityIntent) {
            remoteViews.setOnClickPendingIntent(R.id.layout_cooler, PendingIntent.getActivity(ctx, 11, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            remoteViews.setOnClickPendingIntent(R.id.layout_cooler, PendingIntent.getActivities(ctx, 11, new Intent[]{mainIntent}, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        /*Cleaner app*/
        mainIntent = new Intent(ctx, NotifySplashActivity.class);
        mainIntent.putExtra("type", 3);
        if (DocumentsApplication.useSingleActivityIntent) {
            remoteViews.setOnClickPendingIntent(R.id.layout_clean, PendingIntent.getActivity(ctx, 12, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            remoteViews.setOnClickPendingIntent(R.id.layout_clean, PendingIntent.getActivities(ctx, 12, new Intent[]{mainIntent}, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        /*Flashlight App*/
        mainIntent = new Intent(ctx, NotifySplashActivity.class);
        mainIntent.putExtra("type", 5);
        // Unlike the other tiles, the flashlight always uses getActivity and sets the new-task
        // flag itself, whatever useSingleActivityIntent says.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        remoteViews.setOnClickPendingIntent(R.id.layout_flashlight, PendingIntent.getActivity(ctx, 2, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        /*Battery App*/
        Intent batteryIntent = new Intent(ctx, NotifySplashActivity.class);
        batteryIntent.putExtra("type", 4);

        if (DocumentsApplication.useSingleActivityIntent) {
            remoteViews.setOnClickPendingIntent(R.id.layout_battery, PendingIntent.getActivity(ctx, 10, batteryIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            remoteViews.setOnClickPendingIntent(R.id.layout_battery, PendingIntent.getActivities(ctx, 10, new Intent[]{batteryIntent}, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * With update false, only the click targets are bound and the layout keeps its default text
     * and images. The only caller here passes true.
     */
    private RemoteViews buildRemoteViews(boolean update) {
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.main_notification);
        bindClickIntents(view);
        if (!update)
            return view;
        updateRemoteContent(view);
        return view;
    }

    private void updateRemoteContent(RemoteViews remoteViews) {
        // Update cooler
        float batteryTemperature = DeviceUtils.getBatteryTemperature(this);
        // Readings of 40 or more get the warning colour, so 39.9 stays normal. The text itself
        // comes from ScanPrefs, not from this reading.
        if (batteryTemperature >= 40) {
            remoteViews.setTextColor(R.id.tv_cooler, getResources().getColor(R.color.notify_warn_color));
        } else {
            remoteViews.setTextColor(R.id.tv_cooler, getResources().getColor(R.color.notify_normal_color));
        }
        remoteViews.setTextViewText(R.id.tv_cooler, ScanPrefs.getTemperatureText(this));

        // Update boost
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // There is no parent because the view is never attached. It exists only to be drawn into a
        // bitmap.
        View progressView = layoutInflater.inflate(R.layout.notify_progressbar, null, false);
        CircleProgressbar progressbar = null;
        // If the lookup throws, progressbar stays null and every progressbar call below is
        // skipped. The bitmap then shows only the percentage text.
        try {
            progressbar = progressView.findViewById(R.id.notify_progress_bar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView progressTv = progressView.findViewById(R.id.notify_progress_tv);
        int percent = DeviceUtils.getMemoryUsagePercent(this);

        if (progressbar != null) {
            progressbar.setMaxNum(100);
        }
        String per;
        try {
            // The "0" pattern prints the integer with no grouping or decimals, so 73 becomes "73".
            // Any exception falls back to plain String.valueOf.
            DecimalFormat decimalFormat = new DecimalFormat("0");
            per = decimalFormat.format(percent);
        } catch (Exception e) {
            per = String.valueOf(percent);
        }
        // right-to-left locales put the percent sign first
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            progressTv.setText("%" + per);
        } else {
            progressTv.setText(per + "%");
        }
        if (progressbar != null) {
            progressbar.setTextView(progressTv);
            progressbar.updateProgress(percent, 0);
        }
        // Usage of 70 or more switches the ring, its background and the text to warning colours,
        // so 69 stays normal.
        if (percent >= 70) {
            if (progressbar != null) {
                progressbar.setProgressColor(getResources().getColor(R.color.notify_warn_color));
                progressbar.setBgColor(getResources().getColor(R.color.notify_bg_warn_color));
            }
            progressTv.setTextColor(getResources().getColor(R.color.notify_warn_color));

        } else {
            if (progressbar != null) {
                progressbar.setProgressColor(getResources().getColor(R.color.notify_normal_color));
                progressbar.setBgColor(getResources().getColor(R.color.notify_bg_normal_color));
            }
            progressTv.setTextColor(getResources().getColor(R.color.notify_normal_color));
        }

        // If rendering yields null, iv_boost keeps whatever image the layout already has.
        Bitmap bm = DeviceUtils.createBitmapFromView(progressView);
        if (bm != null) {
            remoteViews.setImageViewBitmap(R.id.iv_boost, bm);
        }
    }

    /**
     * Channels exist only from Android O onward, and re-creating an existing channel id does not
     * add a second one. Low importance keeps the notification silent.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.name_notification);
            String description = getString(R.string.description_notification);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setShowBadge(false);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static void startNotificationService(Context context) {
        // Starting a foreground service while the screen is off is skipped. The alarm below still
        // gets scheduled, so a later broadcast can try again.
        if (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive()) {
            ContextCompat.startForegroundService(context, new Intent(context, NotificationUiService.class));
        }

        // The action and request code are fixed, so each call yields a matching PendingIntent. The
        // new alarm therefore replaces the previous one instead of stacking a duplicate.
        Intent intent = new Intent(context, NotificationScheduleBroadcastReceiver.class);
        intent.setAction("action_start_notification_service");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first broadcast fires half an hour from now, then repeats every half hour. RTC does
        // not wake a sleeping device, so a broadcast that falls due while it sleeps waits until it
        // wakes.
        final long startTime = System.currentTimeMillis();
        // repeat every 30 minutes
        am.setRepeating(AlarmManager.RTC, startTime + AlarmManager.INTERVAL_HALF_HOUR, AlarmManager.INTERVAL_HALF_HOUR, pi);
    }

    public static void stopNotificationService(Context context) {
        context.stopService(new Intent(context, NotificationUiService.class));
    }

    /**
     * The stored time is overwritten only when DeviceUtils reports it expired. Otherwise the
     * earlier timestamp is kept.
     */
    private void updateLastScanTime(Context context) {
        boolean isExpired = DeviceUtils.isExpired(ScanPrefs.getLastScanTime(context));
        if (isExpired) {
            ScanPrefs.setLastScanTime(context, System.currentTimeMillis());
        }
    }

    /**
     * A service launched through startForegroundService must call startForeground promptly. This
     * cheap notification meets that before the custom views, which need battery, memory and bitmap
     * work, are built.
     */
    private void startForegroundWithChannel() {
        createNotificationChannel();
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(getString(R.string.description_notification))
                .setSmallIcon(R.drawable.ic_clean)
                .setOngoing(true)
                .build();

        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * This uses the same channel and id as the plain notification, and the custom view replaces
     * only the collapsed content.
     */
    private void startForegroundCustom(RemoteViews remoteViews) {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                .setContentTitle(getString(R.string.description_notification))
                .setSmallIcon(R.drawable.ic_clean)
                .setCustomContentView(remoteViews)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    private void showCustomNotification() {
        RemoteViews remoteViews = buildRemoteViews(true);
        startForegroundCustom(remoteViews);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service cannot be bound and is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundWithChannel();
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // This runs again here because onCreate happens only once, while every start request needs
        // a foreground notification in place.
        startForegroundWithChannel();
        updateLastScanTime(ctx);
        showCustomNotification();
        // Sticky restart may deliver a null intent, but the intent is not read here.
        return START_STICKY;
    }
}
