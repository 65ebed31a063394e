package com.elrelin.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Launcher screen and the target of every notification shortcut. The int extra "type" names the
 * tool: 1 boost, 2 cooler, 3 cleaner, 4 battery, 5 flashlight; without it the app's name shows.
 */
public class NotifySplashActivity extends Activity {
    /**
     * Each entry's index is the "type" extra, so this order must match the tool numbers given
     * above.
     */
    private static final int[] TOOL_NAMES = {R.string.app_name, R.string.tool_boost, R.string.tool_cooler,
            R.string.tool_clean, R.string.tool_battery, R.string.tool_flashlight};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_splash);
        int type = getIntent().getIntExtra("type", 0);
        TextView toolView = findViewById(R.id.tv_tool);
        // Any other type falls back to the app's name instead of throwing. This covers a missing
        // extra's 0, a negative value, or a number above 5.
        toolView.setText(TOOL_NAMES[type > 0 && type < TOOL_NAMES.length ? type : 0]);
    }
}
