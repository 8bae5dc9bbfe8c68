/*
 * Tests InfoActivity, which is opened fresh for each test with setup(). The first test checks the
 * starting screen: five buttons shown, an orange action bar, and a banner that holds an AdView but
 * is hidden. The other tests press a button and check the Intent that was started, using click,
 * which reads the next Intent recorded by the activity's shadow. The last test checks the dialog
 * shown on back, whose Rate button opens the store page and whose Later button finishes the
 * activity.
 */
package com.tech.radhaswami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.service.LivewallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    /**
     * The share text, the rate button and the back dialog's Rate button all use this page.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.tech.gudipadwa";

    private InfoActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the Intent it returns and gives null if the click started
     * nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithButtonsColouredBarAndHiddenBanner() {
        for (int id : new int[] {R.id.setas, R.id.pref, R.id.more, R.id.share, R.id.rate}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The action bar's container is a framework view, so it is found by the android package's
        // id name rather than an app R.id.
        View barContainer = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("action_bar_container", "id", "android"));
        // The background is read from the private mBackground field of that framework view by
        // reflection.
        ColorDrawable bar = ReflectionHelpers.getField(barContainer, "mBackground");
        assertEquals(Color.parseColor("#FF8C00"), bar.getColor());
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void settingsButtonOpensWallpaperSettings() {
        Intent started = click(R.id.pref);
        assertEquals(LivewallpaperSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void setButtonOpensLiveWallpaperPicker() {
        Intent started = click(R.id.setas);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        // The picker must be preselected with this app's wallpaper service.
        ComponentName service = started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LivewallpaperService.class.getName(), service.getClassName());
    }

    @Test
    public void moreButtonSearchesStoreThenWeb() {
        // Without checkActivities, Robolectric records any started Intent, so the first choice,
        // the store app's market search, is what gets started.
        assertEquals("market://search?q=pub:Radhaswami Apps", click(R.id.more).getData().toString());

        // With no store app, only the web search can be opened.
        String web = "https://play.google.com/store/search?q=pub:Radhaswami Apps";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web search URL resolves to an activity. With checkActivities(true), starting an
        // Intent that resolves to nothing throws, so the market Intent fails and the activity must
        // fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, click(R.id.more).getData().toString());
    }

    @Test
    public void shareButtonSharesStoreLink() {
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send Intent is wrapped in a chooser and carried in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // endsWith allows text before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
    }

    @Test
    public void rateButtonOpensStorePage() {
        Intent started = click(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STORE_PAGE, started.getData().toString());
    }

    @Test
    public void backAsksForRatingThenRateOrLater() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs tasks the click posted, so the started Intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getData().toString());

        // Rate may already have closed the screen: Later is tried on a new one.
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
