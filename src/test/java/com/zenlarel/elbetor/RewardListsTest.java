/*
 * Robolectric tests of the spins and coins list screens against a MockWebServer from TestSupport:
 * server rows and their preference cache, the network-error overlay and its retry, pull to
 * refresh, collecting a reward through its deep link, and the rating prompt. Replies arrive on
 * OkHttp threads, so tests poll with idleUntil instead of idling once. A test that starts a server
 * keeps it in the field, so stopServer shuts it down even when an assertion fails.
 */
package com.zenlarel.elbetor;

import static com.zenlarel.elbetor.TestSupport.COINS;
import static com.zenlarel.elbetor.TestSupport.bodies;
import static com.zenlarel.elbetor.TestSupport.idleUntil;
import static com.zenlarel.elbetor.TestSupport.rowText;
import static com.zenlarel.elbetor.TestSupport.rows;
import static com.zenlarel.elbetor.TestSupport.server;
import static com.zenlarel.elbetor.TestSupport.start;
import static com.zenlarel.elbetor.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RewardListsTest {
    private MockWebServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    private String stored(String key) {
        // String.valueOf gives "null" for a key never written and "true", "false" or the number
        // otherwise, so any stored type compares as text.
        return String.valueOf(RuntimeEnvironment.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE).getAll().get(key));
    }

    private static void sixHoursAgo() {
        // 21600000 ms is 6 × 3600 × 1000, six hours, so the next resume finds the rating prompt
        // due; commit writes before returning.
        RuntimeEnvironment.getApplication().getSharedPreferences("TIME_TO_SHOW", Context.MODE_PRIVATE).edit()
                .putLong("TIME_TO_SHOW", System.currentTimeMillis() - 21600000L).commit();
    }

    private boolean flag(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void spinsScreenShowsAndCachesTheServersSpins() throws Exception {
        server = server(bodies(), 0);
        SpinsActivity spins = start(SpinsActivity.class, "0", server.url("/").toString()).get();
        // Rows can appear before the cache timestamp is written, so the wait covers both.
        idleUntil(() -> rows(spins) > 0 && !stored("lastTimeUpdateSpin").equals("null"));

        assertEquals(1, rows(spins));
        // The spin number, title and created_time are shown as the server sent them.
        assertEquals("25", rowText(spins, 0, R.id.text_spins_item));
        assertEquals("Daily spins", rowText(spins, 0, R.id.text_description_item));
        assertEquals("2026-12-15 08:00", rowText(spins, 0, R.id.text_date_item));
        assertEquals(View.GONE, spins.findViewById(R.id.progress_bar).getVisibility());
        // The raw JSON is cached with its fields, checked here through the token.
        assertTrue(stored("storeStatsJsonTextSpin").contains("\"token\":\"tok-s1\""));
        assertTrue(Long.parseLong(stored("lastTimeUpdateSpin")) > 0);
    }

    @Test
    public void coinsScreenShowsAndCachesTheServersCoins() throws Exception {
        server = server(bodies(), 0);
        CoinsActivity coins = start(CoinsActivity.class, "0", server.url("/").toString()).get();
        idleUntil(() -> rows(coins) > 0 && !stored("lastTimeUpdateCoin").equals("null"));

        // The coins screen reuses the spins row ids and the recycle_spins list.
        assertEquals("2000", rowText(coins, 0, R.id.text_spins_item));
        assertEquals("Coin pack", rowText(coins, 0, R.id.text_description_item));
        assertEquals(View.GONE, coins.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(stored("storeStatsJsonTextCoin").contains("\"coin_number\":2000"));
        assertTrue(Long.parseLong(stored("lastTimeUpdateCoin")) > 0);
    }

    @Test
    public void refusedFetchShowsTheErrorOverlayAndItsRetryFetchesAgain() throws Exception {
        // The server is started only to take a free port and url, then shut down, so the fetch is
        // refused; reusing the port later lets the retry reach a new server at the same url.
        MockWebServer gone = server(bodies(), 0);
        int port = gone.getPort();
        String url = gone.url("/").toString();
        gone.shutdown();
        SpinsActivity spins = start(SpinsActivity.class, "0", url).get();
        View overlay = spins.findViewById(R.id.network_error_container);
        idleUntil(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0, rows(spins));

        tap(overlay);
        // Tapping the overlay shows its own progress bar while the retry runs.
        assertEquals(View.VISIBLE, spins.findViewById(R.id.network_error_progress_bar).getVisibility());
        server = server(bodies(), port);
        // idleFor moves the main looper's clock a second ahead, running what the tap scheduled for
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> rows(spins) > 0);
        assertEquals(1, rows(spins));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void refusedFetchShowsTheCachedCoins() throws Exception {
        // A cached coins JSON is written before the screen starts, so the refused fetch falls back
        // to it and the overlay stays hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("storeStatsJsonTextCoin", Context.MODE_PRIVATE).edit()
                .putString("storeStatsJsonTextCoin", COINS).commit();
        MockWebServer gone = server(bodies(), 0);
        gone.shutdown();
        CoinsActivity coins = start(CoinsActivity.class, "0", gone.url("/").toString()).get();
        idleUntil(() -> rows(coins) > 0);

        assertEquals("Coin pack", rowText(coins, 0, R.id.text_description_item));
        assertEquals(View.GONE, coins.findViewById(R.id.network_error_container).getVisibility());
    }

    private static void pull(Activity screen) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh);
        // setRefreshing does not call the listener, so the layout's private mListener is called
        // directly, as a drag would.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    private static boolean refreshing(Activity screen) {
        return ((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh)).isRefreshing();
    }

    @Test
    public void pullToRefreshFetchesAgainOnlineAndOnlyToastsOffline() throws Exception {
        Map<String, String> bodies = bodies();
        server = server(bodies, 0);
        SpinsActivity spins = start(SpinsActivity.class, "0", server.url("/").toString()).get();
        idleUntil(() -> rows(spins) == 1);
        // The dispatcher reads the map on every request, so the next fetch returns these two rows.
        bodies.put("/spins", "{\"data\":[{\"spin_number\":5,\"title\":\"New\"},{\"spin_number\":6,\"title\":\"Newer\"}]}");
        pull(spins);
        idleUntil(() -> rows(spins) == 2);
        assertEquals("Newer", rowText(spins, 1, R.id.text_description_item));
        // The spinner stops only after a delay, hence the second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(refreshing(spins));

        CoinsActivity coins = start(CoinsActivity.class, "0", server.url("/").toString()).get();
        // Each screen fetches spins and coins on create and again on resume: 4 + 2 + 4 requests.
        idleUntil(() -> rows(coins) == 1 && server.getRequestCount() == 10);
        ConnectivityManager network = (ConnectivityManager) coins.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what AppUtils.isNetworkConnected treats as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        pull(coins);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // The toast comes at once, but the spinner stays until a second has passed.
        assertTrue(refreshing(coins));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(refreshing(coins));
        // The pause gives a stray request time to reach the server; the unchanged count shows the
        // offline pull sent none.
        Thread.sleep(200);
        assertEquals(10, server.getRequestCount());
    }

    private ActivityController<SpinsActivity> spinsShowingRows() throws Exception {
        server = server(bodies(), 0);
        ActivityController<SpinsActivity> screen = start(SpinsActivity.class, "0", server.url("/").toString());
        idleUntil(() -> rows(screen.get()) > 0);
        return screen;
    }

    /** Taps the first row and answers its dialog's Yes. */
    private static void collectFirstReward(SpinsActivity spins) {
        // Rows are clicked directly on the screen's public recyclerView; the tap's idle lets the
        // dialog appear.
        tap(spins.recyclerView.getChildAt(0));
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void tappingARewardOpensItsDeepLinkAndStoresItAsCollected() throws Exception {
        SpinsActivity spins = spinsShowingRows().get();
        collectFirstReward(spins);

        Intent deepLink = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        // The reward's token becomes the campaign parameter of the deep link.
        assertEquals("coinmaster://promotions?af_deeplink=true&campaign=tok-s1&media_source=FB_PAGE", deepLink.getDataString());
        // Collecting sets both the token's own flag and COLLECTED_REWARD, each in its own
        // preferences file.
        assertTrue(flag("tok-s1"));
        assertTrue(flag("COLLECTED_REWARD"));

        tap(spins.recyclerView.getChildAt(0));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // No answers the dialog without opening a link.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDeepLinkNothingOpensLeavesTheRewardUncollected() throws Exception {
        SpinsActivity spins = spinsShowingRows().get();
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // takes an intent, as a device without the target app would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        collectFirstReward(spins);

        assertEquals("You are not eligible !", ShadowToast.getTextOfLatestToast());
        // "false" rather than "null" shows the flags are written as false, not left unset.
        assertEquals("false", stored("tok-s1"));
        assertEquals("false", stored("COLLECTED_REWARD"));
    }

    @Test
    public void spinsScreenAsksForARatingAfterACollectionEverySixHoursUntilRated() throws Exception {
        ActivityController<SpinsActivity> screen = spinsShowingRows();
        SpinsActivity spins = screen.get();
        // No rating dialog exists before a reward is collected.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        collectFirstReward(spins);

        long before = System.currentTimeMillis();
        // Resuming after a collection asks for a rating and records the time it asked.
        screen.pause().resume();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertTrue(Long.parseLong(stored("TIME_TO_SHOW")) >= before);
        tap(rate.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(rate.isShowing());
        screen.pause().resume();
        // Neutral only closes it; a resume within six hours shows no new dialog.
        assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());

        sixHoursAgo();
        // Clears the intents the activity recorded so far, so the next one read comes from this
        // dialog.
        shadowOf(spins).clearNextStartedActivities();
        screen.pause().resume();
        rate = ShadowAlertDialog.getLatestAlertDialog();
        tap(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(flag("CHECK_RATE_APP"));
        // Positive stores CHECK_RATE_APP and opens the store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.rewardsapp", shadowOf(spins).getNextStartedActivity().getDataString());
        sixHoursAgo();
        screen.pause().resume();
        // Once rated, no prompt appears even when six hours have passed.
        assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());
    }
}
