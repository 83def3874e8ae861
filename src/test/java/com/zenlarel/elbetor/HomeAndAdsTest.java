/*
 * Robolectric tests for the home screen's five cards, their dialogs, and the ads on the home and
 * list screens. remoteConfig writes a properties file and names it in a system property before
 * home() builds MainActivity, and FirebaseRemoteConfig reads that file as the server's values;
 * dropRemoteConfig clears the property after each test, so the next one sees only the XML
 * defaults. Cards are checked through the intents the shadow activity records, and dialogs through
 * the latest one Robolectric tracked.
 */
package com.zenlarel.elbetor;

import static com.zenlarel.elbetor.TestSupport.start;
import static com.zenlarel.elbetor.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.elbetor.ui.CoinsAdListener;
import app.elbetor.ui.NativeAdLoadListener;
import app.elbetor.ui.SpinsAdListener;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.unity3d.services.banners.BannerView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeAndAdsTest {
    @After
    public void dropRemoteConfig() {
        // FirebaseRemoteConfig reads this property on every fetchAndActivate, so a value left here
        // would reach the next test's activities.
        System.clearProperty("remoteconfig.file");
    }

    /** The Remote Config server's values for the next MainActivity. */
    private static void remoteConfig(String lines) throws Exception {
        // Each call writes a fresh file, so the new values replace the earlier set instead of
        // adding to it.
        Path file = Files.createTempFile("remote", ".properties");
        file.toFile().deleteOnExit();
        Files.writeString(file, lines);
        System.setProperty("remoteconfig.file", file.toString());
    }

    private static MainActivity home() {
        // setup runs create, start, resume and visible, so whatever the activity does on startup
        // is done on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent opened(MainActivity home, int card) {
        tap(home.findViewById(card));
        // getNextStartedActivity removes the intent it returns and gives null when none is left,
        // so each card tap is read exactly once.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void remoteConfigValuesReachTheListScreens() throws Exception {
        Intent spins = opened(home(), R.id.spin_view);
        assertEquals(SpinsActivity.class.getName(), spins.getComponent().getClassName());
        // No remoteconfig.file is set yet, so these expected values are the ones from the app's
        // defaults XML.
        assertEquals("0", spins.getStringExtra("check_show_ads"));
        assertEquals("http://127.0.0.1:8000/", spins.getStringExtra("url_server_backup"));

        // Server values override the defaults key by key; the screens receive key_banner_fan as
        // key_banner and key_interstitial_fan as key_inter.
        remoteConfig("show_ads=2\nbackup_server=http://127.0.0.1:9000/\nkey_banner_fan=banner-1\nkey_interstitial_fan=inter-1\n");
        MainActivity home = home();
        Intent coins = opened(home, R.id.coin_view);
        assertEquals(CoinsActivity.class.getName(), coins.getComponent().getClassName());
        for (Intent screen : new Intent[] {opened(home, R.id.spin_view), coins}) {
            assertEquals("2", screen.getStringExtra("check_show_ads"));
            assertEquals("banner-1", screen.getStringExtra("key_banner"));
            assertEquals("inter-1", screen.getStringExtra("key_inter"));
            assertEquals("http://127.0.0.1:9000/", screen.getStringExtra("url_server_backup"));
        }
    }

    @Test
    public void shareCardOffersTheStoreLink() {
        Intent chooser = opened(home(), R.id.share_view);
        // Share wraps an ACTION_SEND text intent in a chooser; the inner intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose one", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Daily Rewards", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.rewardapp", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyCardAsksThenOpensThePolicy() {
        MainActivity home = home();
        tap(home.findViewById(R.id.policy_view));
        // Only the positive button opens the policy, as an intent whose data is its URL.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("https://example.com/privacy-policy", shadowOf(home).getNextStartedActivity().getDataString());

        tap(home.findViewById(R.id.policy_view));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        // The negative button just closes the dialog: nothing is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateCardStoresTheRatingAndOpensTheStore() {
        MainActivity home = home();
        tap(home.findViewById(R.id.rate_view));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(home.findViewById(R.id.rate_view));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The rating is a boolean kept in a preferences file named like its key, the layout
        // AppUtils uses.
        assertTrue(home.getSharedPreferences("CHECK_RATE_APP", Context.MODE_PRIVATE).getBoolean("CHECK_RATE_APP", false));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.rewardsapp", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backupAppDialogCannotBeCancelledAndOpensItsUrl() throws Exception {
        remoteConfig("backup_app=true\nurl_app_backup=https://example.com/new-app\n");
        MainActivity home = home();
        // With backup_app true, building the activity already shows the update dialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Back leaves it showing, so the only way out is its update button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.button_update));
        assertEquals("https://example.com/new-app", shadowOf(home).getNextStartedActivity().getDataString());

        // With url_app_backup set to "/", no new dialog is shown: the latest dialog is still the
        // one from the first activity.
        remoteConfig("backup_app=true\nurl_app_backup=/\n");
        home();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeAdsShowTheBannerAndOnlyTheirOwnNativeAd() throws Exception {
        // show_ads 1 selects the Audience Network ads whose classes are checked below.
        remoteConfig("show_ads=1\nkey_banner_fan=banner-1\nkey_native_fan=native-1\n");
        MainActivity home = home();
        ViewGroup banner = home.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(home.nativeAd);

        ViewGroup nativeContainer = home.findViewById(R.id.native_ad_container);
        // A loaded ad other than home.nativeAd leaves the container empty, so only the ad the
        // activity requested is shown.
        new NativeAdLoadListener(home).onAdLoaded(new NativeAd(home, "another"));
        assertEquals(0, nativeContainer.getChildCount());
        // The requested ad inflates one layout into the container and puts one AdOptionsView in
        // the ad choices container.
        new NativeAdLoadListener(home).onAdLoaded(home.nativeAd);
        assertEquals(1, nativeContainer.getChildCount());
        ViewGroup adChoices = home.findViewById(R.id.ad_choices_container);
        assertEquals(1, adChoices.getChildCount());
        assertTrue(adChoices.getChildAt(0) instanceof AdOptionsView);
        assertNotNull(nativeContainer.findViewById(R.id.native_ad_call_to_action));
    }

    private static long stored(Activity screen, String key) {
        return screen.getSharedPreferences(key, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    @Test
    public void listScreenAdsAndBackFollowTheAdsFlag() {
        for (Class<? extends Activity> type : new Class[] {SpinsActivity.class, CoinsActivity.class}) {
            boolean isSpins = type == SpinsActivity.class;
            int bannerId = isSpins ? R.id.banner_container_spins_activity : R.id.banner_container_coins_activity;
            // Each screen has its own banner container and its own key for the time a Unity ad was
            // shown.
            String unityKey = isSpins ? "KEY_TIME_UNITY" : "KEY_TIME_UNITY_COIN";
            // No server runs at this url; nothing below depends on rewards loading.
            String url = "http://127.0.0.1:9/";

            // Flag 0 and an unknown value both mean no ads: back finishes the screen at once.
            for (String flag : new String[] {"0", "other"}) {
                Activity screen = start(type, flag, url).get();
                screen.onBackPressed();
                assertTrue(screen.isFinishing());
            }
            Activity upArrow = start(type, "0", url).get();
            // android.R.id.home, the action bar's up item, ends the screen the same way as back.
            shadowOf(upArrow).clickMenuItem(android.R.id.home);
            assertTrue(upArrow.isFinishing());

            Activity audience = start(type, "1", url).get();
            // Flag 1 puts an Audience Network AdView into the banner container.
            assertTrue(((ViewGroup) audience.findViewById(bannerId)).getChildAt(0) instanceof AdView);
            audience.onBackPressed();
            assertTrue(audience.isFinishing());
            Activity dismissed = start(type, "1", url).get();
            if (isSpins) {
                // Dismissing the interstitial finishes the screen; the listener is called
                // directly, with null for the ad.
                new SpinsAdListener((SpinsActivity) dismissed).onInterstitialDismissed(null);
            } else {
                new CoinsAdListener((CoinsActivity) dismissed).onInterstitialDismissed(null);
            }
            assertTrue(dismissed.isFinishing());

            Activity unity = start(type, "2", url).get();
            // Runs the work the Unity banner setup posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup unityBanner = unity.findViewById(bannerId);
            assertEquals(View.VISIBLE, unityBanner.getVisibility());
            assertTrue(unityBanner.getChildAt(0) instanceof BannerView);
            // The private bannerListener field is read by name, so renaming it breaks this test.
            BannerView.IListener bannerListener = ReflectionHelpers.getField(unity, "bannerListener");
            bannerListener.onBannerFailedToLoad(null, null);
            assertEquals(View.GONE, unityBanner.getVisibility());
            long before = System.currentTimeMillis();
            unity.onBackPressed();
            assertTrue(unity.isFinishing());
            // Leaving with flag 2 stores the current time under the screen's Unity key, so it is
            // at least before.
            long shown = stored(unity, unityKey);
            assertTrue(shown >= before);

            Activity withinAMinute = start(type, "2", url).get();
            shadowOf(withinAMinute).clickMenuItem(android.R.id.home);
            assertTrue(withinAMinute.isFinishing());
            // An exit right after the first leaves the stored time unchanged.
            assertEquals(shown, stored(withinAMinute, unityKey));
        }
    }
}
