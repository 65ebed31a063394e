/*
 * Checks MyBannerView on the splash screen against AdView's scripted answers. It covers a filled
 * primary ad, fallback through the ad units in turn when they report no fill, and the switch that
 * turns ads off.
 */
package com.tormezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elrelin.filemanager.NotifySplashActivity;
import com.elrelin.filemanager.R;
import com.google.android.gms.ads.AdView;

import lib.ads.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBannerViewTest {
    @After
    public void reset() {
        // Both are static and would carry into later tests.
        AdView.NO_FILL_AD_UNIT_IDS.clear();
        AppConfig.adsDisabled = false;
    }

    /** The banner on the app's screen once its ad requests have been answered. */
    private MyBannerView bannerOnScreen() {
        MyBannerView banner = Robolectric.buildActivity(NotifySplashActivity.class).setup().get().findViewById(R.id.banner);
        // AdView answers loadAd through a main-thread post, so idling runs every answer, fallback
        // loads included.
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    @Test
    public void primaryFillShowsItsAdOverTheShimmer() {
        MyBannerView banner = bannerOnScreen();
        assertSame(banner.adViewPrimary, MyBannerView.getAdContainer(banner).getChildAt(0));
        // The shimmer container is made invisible once an ad fills.
        assertEquals(View.INVISIBLE, MyBannerView.getShimmerContainer(banner).getVisibility());
    }

    @Test
    public void noFillFallsBackUnitByUnitThenHides() {
        // Only the first unit reports no fill: the second fills, and the container holds that one
        // view alone.
        AdView.NO_FILL_AD_UNIT_IDS.add("YOUR_PRIMARY_BANNER_AD_UNIT_ID");
        MyBannerView banner = bannerOnScreen();
        assertEquals(1, MyBannerView.getAdContainer(banner).getChildCount());
        assertSame(banner.adViewSecondary, MyBannerView.getAdContainer(banner).getChildAt(0));

        AdView.NO_FILL_AD_UNIT_IDS.add("YOUR_SECONDARY_BANNER_AD_UNIT_ID");
        AdView.NO_FILL_AD_UNIT_IDS.add("YOUR_TERTIARY_BANNER_AD_UNIT_ID");
        // With all three units failing, nothing stays in the container and the banner hides
        // itself.
        banner = bannerOnScreen();
        assertEquals(0, MyBannerView.getAdContainer(banner).getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void adsDisabledHidesBannerAndLoadsNothing() {
        AppConfig.adsDisabled = true;
        MyBannerView banner = bannerOnScreen();
        assertEquals(View.GONE, banner.getVisibility());
        // No ad view is created at all when ads are off.
        assertNull(banner.adViewPrimary);
    }
}
