/*
 * Helpers shared by the app's Robolectric tests. server and start each clear a process-wide static
 * first, because Robolectric gives each test a new Application while statics persist; call server
 * before start so the screen's first Retrofit client is built for the new server. idleUntil and
 * tap drive the main looper by hand, and rows and rowText read the recycle_spins list that both
 * list screens use.
 */
package com.zenlarel.elbetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.elbetor.network.RetrofitClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A rewards server on 127.0.0.1 answering GET /spins and /coins from a map, and ways to wait for the app. */
final class TestSupport {
    /**
     * One spins reward whose token, title, number and created_time the tests assert.
     */
    static final String SPINS = "{\"data\":[{\"id\":1,\"title\":\"Daily spins\",\"spin_number\":25,"
            + "\"token\":\"tok-s1\",\"created_time\":\"2026-12-15 08:00\"}]}";
    static final String COINS = "{\"data\":[{\"id\":2,\"title\":\"Coin pack\",\"coin_number\":2000,"
            + "\"token\":\"tok-c1\",\"created_time\":\"2026-12-14 09:00\"}]}";

    private TestSupport() {
    }

    /** Serves bodies by path ("/spins", "/coins") on port (0: any); 404 for the rest. The map may change while it runs. */
    static MockWebServer server(Map<String, String> bodies, int port) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so a request with parameters gets 404.
                String body = bodies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        // Port 0 picks a free port; a test passes a dead server's port to bring its url back.
        server.start(port);
        // RetrofitClient keeps its first Retrofit for the whole process; each test has its own server.
        RetrofitClient.retrofit = null;
        return server;
    }

    /** SPINS and COINS under their paths, in a map a test may change. */
    static Map<String, String> bodies() {
        Map<String, String> bodies = new ConcurrentHashMap<>();
        bodies.put("/spins", SPINS);
        bodies.put("/coins", COINS);
        return bodies;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen, String showAds, String serverUrl) {
        // The AndroidViewModel factory keeps the process's first Application; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // These extras are the ones MainActivity passes to a list screen: ads flag, banner and
        // interstitial keys, and server url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("check_show_ads", showAds)
                .putExtra("key_banner", "banner")
                .putExtra("key_inter", "inter")
                .putExtra("url_server_backup", serverUrl);
        // setup runs through resume, so the screen's first fetch has been sent on return.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main looper until done holds (the callbacks arrive on OkHttp's threads), at most 5 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A condition that never holds does not fail here; the loop ends after 250 rounds and the
        // caller's assertions catch it.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle delivers what the final callback posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; a dialog's buttons answer through the main looper. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(Activity activity, int row, int textId) {
        RecyclerView list = activity.findViewById(R.id.recycle_spins);
        // getChildAt counts only laid-out rows, so row is an index among the visible ones.
        View item = list.getChildAt(row);
        return ((TextView) item.findViewById(textId)).getText().toString();
    }

    static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycle_spins)).getChildCount();
    }
}
