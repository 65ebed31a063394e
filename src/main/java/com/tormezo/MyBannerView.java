/*
 * Custom FrameLayout that shows an anchored adaptive banner with a shimmer placeholder while
 * loading, trying three ad units in turn. Construction reads the sizeLimit attribute, inflates the
 * layout, creates three AdViews and loads only the primary one. Each failure listener starts the
 * next unit's load, and any success hides the shimmer and puts that AdView alone into the
 * container. When ads are disabled, or the third unit also fails, the whole view is GONE.
 */
package com.tormezo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import lib.ads.AppConfig;
import lib.ads.R;

public class MyBannerView extends FrameLayout {
    private static final String logTag = MyBannerView.class.getSimpleName();
    private ShimmerFrameLayout shimmerContainer;
    private FrameLayout adContainer;
    private TextView statusText;
    public AdView adViewPrimary, adViewSecondary, adViewTertiary;
    /**
     * Defaults to 50 and is replaced by the sizeLimit attribute when the XML supplies one.
     */
    private int sizeLimit = 50;

    public MyBannerView(Context context) {
        super(context);
        initViews(null);
    }

    public MyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public MyBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Returning here leaves the containers and all three AdViews null, so no ad request is
        // ever made.
        if (AppConfig.adsDisabled) {
            setVisibility(View.GONE);
            return;
        }
        if (attrs != null) {
            // The TypedArray is recycled in finally, so even a failed read returns it to the pool.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MyBannerView, 0, 0);
            try {
                sizeLimit = a.getInteger(R.styleable.MyBannerView_sizeLimit, 50);
            } finally {
                a.recycle();
            }
        }

        inflate(getContext(), R.layout.my_banner_view, this);
        shimmerContainer = findViewById(R.id.shimmer_container);
        adContainer = findViewById(R.id.ad_container);
        statusText = findViewById(R.id.status_text);
        // All three views are built up front with the same size. The secondary and tertiary stay
        // idle unless the one before them fails.
        adViewPrimary = new AdView(getContext());
        adViewPrimary.setAdSize(getAdSize());
        adViewPrimary.setAdUnitId("YOUR_PRIMARY_BANNER_AD_UNIT_ID");

        adViewSecondary = new AdView(getContext());
        adViewSecondary.setAdSize(getAdSize());
        adViewSecondary.setAdUnitId("YOUR_SECONDARY_BANNER_AD_UNIT_ID");

        adViewTertiary = new AdView(getContext());
        adViewTertiary.setAdSize(getAdSize());
        adViewTertiary.setAdUnitId("YOUR_TERTIARY_BANNER_AD_UNIT_ID");

        adViewPrimary.setAdListener(new AdListener() {
            // Failure chain: primary fails, then the secondary loads; secondary fails, then the
            // tertiary loads; tertiary fails, then the banner hides.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the secondary ad unit.
                fallbackToSecondAd(MyBannerView.this);
            }

            @Override
            public void onAdLoaded() {
                // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
                // removeAllViews first ensures only the loaded AdView sits in the container.
                getShimmerContainer(MyBannerView.this).setVisibility(INVISIBLE);
                getAdContainer(MyBannerView.this).removeAllViews();
                getAdContainer(MyBannerView.this).addView(adViewPrimary);
            }
        });

        adViewSecondary.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the tertiary ad unit.
                fallbackToThirdAd(MyBannerView.this);
            }

            @Override
            public void onAdLoaded() {
                getShimmerContainer(MyBannerView.this).setVisibility(INVISIBLE);
                getAdContainer(MyBannerView.this).removeAllViews();
                getAdContainer(MyBannerView.this).addView(adViewSecondary);
            }
        });

        adViewTertiary.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // This hides the whole banner, not just the ad container, so no empty placeholder
                // space is left.
                setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                getShimmerContainer(MyBannerView.this).setVisibility(INVISIBLE);
                getAdContainer(MyBannerView.this).removeAllViews();
                getAdContainer(MyBannerView.this).addView(adViewTertiary);
            }
        });

        loadFirstAd();
    }

    /**
     * These static accessors let the anonymous listeners reach the private containers through the
     * outer instance.
     */
    public static ShimmerFrameLayout getShimmerContainer(MyBannerView bannerView) {
        return bannerView.shimmerContainer;
    }

    public static FrameLayout getAdContainer(MyBannerView bannerView) {
        return bannerView.adContainer;
    }

    private void loadFirstAd() {
        AdRequest primaryAdRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adViewPrimary.loadAd(primaryAdRequest);
    }

    /**
     * These are called from the failure listeners to move to the next ad unit.
     */
    public static void fallbackToSecondAd(MyBannerView bannerView) {
        bannerView.loadSecondAd();
    }

    public static void fallbackToThirdAd(MyBannerView bannerView) {
        bannerView.loadThirdAd();
    }

    private void loadSecondAd() {
        AdRequest secondaryAdRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adViewSecondary.loadAd(secondaryAdRequest);
    }

    private void loadThirdAd() {
        AdRequest tertiaryAdRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adViewTertiary.loadAd(tertiaryAdRequest);
    }

    /**
     * Width is screen pixels divided by density, truncated to whole dp. For example, 1080 px at
     * density 2.75 gives 392.7, so 392 dp. Any exception falls back to the smart banner size.
     */
    private AdSize getAdSize() {
        try {
            DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();

            // Banner width in dp, taken from the full screen width.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AdSize.SMART_BANNER;
    }
}
