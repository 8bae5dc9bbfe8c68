/*
 * Screen with buttons that set the live wallpaper, open its settings, list the developer's store
 * page, share the app or rate it. Most taps first show an interstitial from StartApp or AppBrain,
 * chosen by a random coin flip. A Facebook Audience Network banner fills banner_container. The
 * three ad SDKs are set up in onCreate before any listener can fire. Pressing back opens a rating
 * dialog, whose buttons also show ads before leaving or opening the store.
 */
package com.tech.radhaswami;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.service.LivewallpaperService;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Random;

public class InfoActivity extends Activity {
    /**
     * Static and set in onCreate; the share and rate links append it, so it is null until an
     * instance has been created.
     */
    public static String PACKAGE_NAME;
    private Random rand;
    private ImageView adsImageView;
    private InterstitialBuilder interstitialBuilder;
    private InterstitialBuilder interstitialBuilderAutoComplete;
    private int randomIndex;
    private AdView adView;
    private Context mContext;
    private static final String TAG = "Info";
    /**
     * Source of the coin flips in showInterstitialAd and the back dialog.
     */
    private Random random;


    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        rand = new Random();
        mContext = this;
        random = new Random();

        ColorDrawable mColor = new ColorDrawable(Color.parseColor(getResources()
                .getString(R.string.actionBarcolor)));
        getActionBar().setBackgroundDrawable(mColor);
        Button buttonset, buttonmore, buttonShare, buttonRate, Pref;
        buttonset = findViewById(R.id.setas);
        buttonmore = findViewById(R.id.more);
        buttonShare = findViewById(R.id.share);
        buttonRate = findViewById(R.id.rate);
        Pref = findViewById(R.id.pref);
        // fbAds needs banner_container, so it runs after setContentView; the AppBrain builders
        // must exist before showInterstitialAd or onBackPressed use them.
        startappAds();

        fbAds();
        appBrainAds();

        Pref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false allows the AppBrain branch; the settings screen opens whether or
                // not an ad was shown.
                showInterstitialAd(false);
                Intent pref = new Intent(mContext, LivewallpaperSettingsActivity.class);
                startActivity(pref);

            }
        });

        buttonset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true shows a StartApp ad and then opens the live wallpaper chooser.
                showInterstitialAd(true);
            }
        });
        buttonmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:"
                                    + getResources().getString(R.string.playstoredevelopername)));
                    startActivity(i);
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/search?q=pub:"
                                    + getResources().getString(R.string.playstoredevelopername)));
                    startActivity(i);

                }

            }
        });
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStartAppInterstitial();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name) + " LiveWallpaper");
                shareIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Enjoying this app : https://play.google.com/store/apps/details?id="
                                        + PACKAGE_NAME);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));

            }
        });
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartAppInterstitial();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + PACKAGE_NAME));
                startActivity(i);

            }
        });
    }

    private void appBrainAds() {
        // Preloaded exit ad used only by the back dialog; setFinishOnExit(this) ties it to this
        // activity.
        interstitialBuilder = InterstitialBuilder.create().setAdId(AdId.EXIT).setFinishOnExit(this).preload(this);
        interstitialBuilderAutoComplete = InterstitialBuilder.create()
                .setAdId(AdId.DEFAULT)
                .setOnDoneCallback(new Runnable() {
                    @Override
                    public void run() {
                        interstitialBuilderAutoComplete.preload(mContext);
                    }
                }).preload(mContext);
    }

    private void startappAds() {
        StartAppSDK.init(this, getString(R.integer.startapp_app_id), true);
    }

    /**
     * nextInt() can be negative, so % 2 yields -1, 0 or 1. Odd values (-1 or 1) show StartApp, and
     * 0 tries AppBrain, falling back to StartApp when show() returns false. With true, StartApp is
     * always shown and the wallpaper chooser follows.
     */
    private void showInterstitialAd(boolean isLiveWallpaper) {
        if (isLiveWallpaper) {
            showStartAppInterstitial();
        } else if (random.nextInt() % 2 != 0) {
            showStartAppInterstitial();
        } else {
            if (!interstitialBuilderAutoComplete.show(mContext)) {
                showStartAppInterstitial();
            }
        }
        if (isLiveWallpaper) {
            callLiveWallpaper();
        }
    }

    private void fbAds() {
        AudienceNetworkAds.initialize(this);

        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {


                // No fill or loading too often hides the banner; any other error reloads the ad
                // and keeps the container visible.
                if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode() || adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY.getErrorCode())
                    adContainer.setVisibility(View.GONE);
                else {
                    ad.loadAd();
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        }).build());
    }

    private void callLiveWallpaper() {

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Naming LivewallpaperService as the component makes the system preview that wallpaper
        // directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this.getApplication(), LivewallpaperService.class));
        // setFlags replaces all flags, and addFlags then adds NEW_TASK, so both flags end up set.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void showStartAppInterstitial() {
        Log.e(TAG, "showRewardedVideo() called");
        StartAppAd.showAd(mContext);
    }

    @Override
    public void onBackPressed() {
        // On Rate, an even draw shows only a StartApp ad. An odd draw calls maybeShow and then
        // super.onBackPressed, adding a StartApp ad when maybeShow returns true. The store page
        // opens in every case.
        new AlertDialog.Builder(this)
                .setMessage("Please provide 5 stars rating")
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (random.nextInt() % 2 == 0) {
                            StartAppAd.showAd(InfoActivity.this);
                        } else {
                            if (interstitialBuilder.maybeShow(mContext)) {
                                StartAppAd.showAd(InfoActivity.this);
                                InfoActivity.super.onBackPressed();
                            } else {
                                InfoActivity.super.onBackPressed();
                            }
                        }

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + PACKAGE_NAME));
                        startActivity(i);
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Later, an even draw shows a StartApp ad. An odd draw shows the
                        // AppBrain exit ad, or falls back to super.onBackPressed when show()
                        // returns false. finish() runs on every path.
                        if (random.nextInt() % 2 == 0) {
                            StartAppAd.showAd(InfoActivity.this);
                        } else {
                            if (!interstitialBuilder.show(mContext)) {
                                InfoActivity.super.onBackPressed();
                            }
                        }
                        finish();
                    }
                })
                .show();
    }
}
