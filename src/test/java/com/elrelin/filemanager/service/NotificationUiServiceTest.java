/*
 * Drives NotificationUiService through the app's start, its repeating alarm and its shortcuts, and
 * checks what the posted notification shows. Each check reads the service start request that
 * DocumentsApplication queued, or one a test queues with startNotificationService. A new request
 * is needed each time because showNotification consumes it. The temperature text and the memory
 * ring switch to warning colours at fixed limits. The last scan time is refreshed only once the
 * stored one is older than the 30-minute span.
 */
package com.elrelin.filemanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelin.filemanager.DocumentsApplication;
import com.elrelin.filemanager.NotifySplashActivity;
import com.elrelin.filemanager.R;
import com.elrelin.filemanager.ui.CircleProgressbar;

import lib.files.common.utils.DeviceUtils;
import lib.files.common.utils.ScanPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * NATIVE graphics makes views draw real pixels, which the ring comparison with Bitmap.sameAs
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationUiServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * The flag is static, so it would otherwise carry into later tests in the same process.
     */
    @After
    public void resetFlag() {
        DocumentsApplication.useSingleActivityIntent = false;
    }

    /** Runs the service that the app's start asked for and applies the notification's view. */
    private View showNotification() {
        // Taking the next started service removes it from the queue; a second call needs a fresh
        // start request.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationUiService.class.getName(), started.getComponent().getClassName());
        NotificationUiService service = Robolectric.buildService(NotificationUiService.class, started)
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationUiService.CHANNEL_ID, notification.getChannelId());
        assertEquals(R.layout.main_notification, notification.contentView.getLayoutId());
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void appStartPostsNotificationAndSetsAlarm() {
        showNotification();
        // 1800000 ms is 30 minutes, the same span DeviceUtils.isExpired uses.
        assertEquals(1800000L, alarms.peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void screenOffStartsNoServiceButSetsAlarm() {
        // Cancels the alarm set at app start so the count below reflects only this call.
        app.getSystemService(AlarmManager.class).cancel(alarms.peekNextScheduledAlarm().operation);
        shadowOf(app).clearStartedServices();
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        NotificationUiService.startNotificationService(app);
        // With the screen off no service is started, yet the alarm is set again so a later run can
        // start it.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void temperatureTurnsWarningAtForty() {
        // The extra is in tenths of a degree: 399 becomes 39.9°C, just under the limit.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 399));
        TextView cooler = showNotification().findViewById(R.id.tv_cooler);
        assertEquals("39.9\u00b0C", cooler.getText().toString());
        assertEquals(app.getColor(R.color.notify_normal_color), cooler.getCurrentTextColor());

        // 400 gives exactly 40.0°C, which already takes the warning colour, so the limit is
        // inclusive.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 400));
        // A new start request is needed because showNotification consumed the previous one.
        NotificationUiService.startNotificationService(app);
        cooler = showNotification().findViewById(R.id.tv_cooler);
        assertEquals("40.0\u00b0C", cooler.getText().toString());
        assertEquals(app.getColor(R.color.notify_warn_color), cooler.getCurrentTextColor());
    }

    @Test
    public void memoryRingTurnsWarningAtSeventyPercent() {
        // Used share is (1000 - 310) * 100 / 1000 = 69%, one below the warning limit.
        setMemory(1000, 310);
        assertTrue(ring("69%", R.color.notify_normal_color, R.color.notify_bg_normal_color, 69).sameAs(boostBitmap()));

        // (1000 - 300) * 100 / 1000 = 70%, the first value drawn in warning colours.
        setMemory(1000, 300);
        NotificationUiService.startNotificationService(app);
        assertTrue(ring("70%", R.color.notify_warn_color, R.color.notify_bg_warn_color, 70).sameAs(boostBitmap()));
    }

    private void setMemory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    private Bitmap boostBitmap() {
        ImageView boost = showNotification().findViewById(R.id.iv_boost);
        return ((BitmapDrawable) boost.getDrawable()).getBitmap();
    }

    /** The ring as it should be drawn: label text and colour, arc and background colours. */
    private Bitmap ring(String text, int colorRes, int bgColorRes, int percent) {
        // Inflating with no parent leaves the view unmeasured; createBitmapFromView measures and
        // lays it out itself.
        View view = LayoutInflater.from(app).inflate(R.layout.notify_progressbar, null, false);
        CircleProgressbar bar = view.findViewById(R.id.notify_progress_bar);
        bar.setProgressColor(app.getColor(colorRes));
        bar.setBgColor(app.getColor(bgColorRes));
        // The second argument is ignored by updateProgress; only the percent is drawn.
        bar.updateProgress(percent, 0);
        TextView label = view.findViewById(R.id.notify_progress_tv);
        label.setText(text);
        label.setTextColor(app.getColor(colorRes));
        return DeviceUtils.createBitmapFromView(view);
    }

    @Test
    public void eachShortcutOpensSplashWithItsType() {
        int[] ids = {R.id.layout_boost, R.id.layout_cooler, R.id.layout_clean, R.id.layout_battery, R.id.layout_flashlight};
        int[] names = {R.string.tool_boost, R.string.tool_cooler, R.string.tool_clean, R.string.tool_battery, R.string.tool_flashlight};
        // Both values of the flag are tried; each must open the splash screen with the same types.
        for (boolean single : new boolean[]{true, false}) {
            DocumentsApplication.useSingleActivityIntent = single;
            NotificationUiService.startNotificationService(app);
            View notification = showNotification();
            for (int i = 0; i < ids.length; i++) {
                notification.findViewById(ids[i]).performClick();
                Intent opened = shadowOf(app).getNextStartedActivity();
                assertEquals(NotifySplashActivity.class.getName(), opened.getComponent().getClassName());
                // Shortcuts map in order to types 1 to 5, boost to flashlight, matching
                // NotifySplashActivity's name table.
                assertEquals(i + 1, opened.getIntExtra("type", 0));
                NotifySplashActivity splash = Robolectric.buildActivity(NotifySplashActivity.class, opened).setup().get();
                assertEquals(app.getString(names[i]), ((TextView) splash.findViewById(R.id.tv_tool)).getText().toString());
            }
        }
    }

    @Test
    public void alarmRestartsServiceAndStopStopsIt() throws Exception {
        shadowOf(app).clearStartedServices();
        // Sending the alarm's operation and idling delivers it, which leads to a new service
        // start.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationUiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        NotificationUiService.stopNotificationService(app);
        assertEquals(NotificationUiService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void lastScanTimeIsResetOnlyOnceExpired() {
        // Time 0 is far more than 30 minutes ago, so the service stores the current time.
        ScanPrefs.setLastScanTime(app, 0L);
        long before = System.currentTimeMillis();
        showNotification();
        assertTrue(ScanPrefs.getLastScanTime(app) >= before);

        // One minute ago is inside the 30-minute span, so the stored time must stay unchanged.
        long recent = System.currentTimeMillis() - 60000L;
        ScanPrefs.setLastScanTime(app, recent);
        NotificationUiService.startNotificationService(app);
        showNotification();
        assertEquals(recent, ScanPrefs.getLastScanTime(app));
    }
}
