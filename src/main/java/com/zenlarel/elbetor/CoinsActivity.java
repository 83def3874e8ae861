/*
 * Shows a pull-to-refresh list of reward entries, filled by observing a RewardViewModel that
 * fetches from the backup server URL passed in by the launching intent. The "check_show_ads" extra
 * picks the ad mode: "1" loads an Audience Network banner and interstitial, "2" loads a Unity
 * banner and initializes Unity Ads, and "0" or any other value shows none. The same flag steers
 * onBackPressed, which may show an interstitial instead of closing, rate-limited by times stored
 * through AppUtils. A null result from the view model shows a tappable error panel whose retry
 * posts a delayed refetch through the handler.
 */
package com.zenlarel.elbetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.elbetor.ui.CoinsAdListener;
import app.elbetor.ui.RewardAdapter;
import app.elbetor.ui.viewmodel.RewardViewModel;
import app.elbetor.util.AppUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenlarel.elbetor.reward.RewardData;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the network error container, which showNetworkError
 * registers as the listener when it shows the panel.
 */
public class CoinsActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private RewardViewModel viewModel;
    /**
     * The adapter is built on this list, so loadData changes it in place (clear then addAll)
     * rather than replacing it, and the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<RewardData> rewards = new ArrayList<>();
    private RewardAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private View networkErrorContainer;
    private ProgressBar networkErrorProgressBar;
    private View networkErrorLinear;

    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Both keys come from intent extras in onCreate and are used only in ad mode "1".
     */
    private String interKey, bannerKey;
    private String checkShowAds;
    private String backupServerUrl;

    private BannerView bannerView;
    private LinearLayout bannerContainer;
    private BannerListener bannerListener = new BannerListener();
    /**
     * Key under which AppUtils stores the time, in milliseconds, of the last Audience Network
     * interstitial shown from this screen.
     */
    private String interstitialTimeKey = "KEY_TIME_COIN";
    /**
     * Kept apart from interstitialTimeKey so the Unity 60 second window and the Audience Network
     * 120 second window are tracked independently.
     */
    private String unityTimeKey = "KEY_TIME_UNITY_COIN";

    private String unityGameId = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    private String unityPlacement = "InterstitialSpinCoin";
    private String bannerPlacement = "TopBannerCoinAndSpin";

    /**
     * Only messages with what == 1 do anything: they refetch the rewards, and retryLoad is the
     * sender, one second after a retry tap.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                viewModel.fetchRewards(backupServerUrl);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins);
        //get flag show ads from intent
        checkShowAds = getIntent().getStringExtra("check_show_ads");
        bannerKey = getIntent().getStringExtra("key_banner");
        interKey = getIntent().getStringExtra("key_inter");
        backupServerUrl = getIntent().getStringExtra("url_server_backup");
        // The application context is what the adapter, the refresh toast and AppUtils receive.
        context = getApplicationContext();
        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Coin News");
        // Initializes Audience Network before the switch below creates its banner and interstitial
        // in mode "1".
        AudienceNetworkAds.initialize(this);
        //check flag show ads from firebase
        switch (checkShowAds) {
            case "0":
                break;
            case "1":
                //load ads
                adView = new AdView(this, bannerKey, AdSize.BANNER_HEIGHT_50);
                LinearLayout adContainer = findViewById(R.id.banner_container_coins_activity);
                adContainer.addView(adView);
                adView.loadAd();
                interstitialAd = new InterstitialAd(this, interKey);
                InterstitialAdListener interstitialAdListener = new CoinsAdListener(this);
                interstitialAd.setAdListener(interstitialAdListener);
                interstitialAd.loadAd();
                break;
            case "2":
                // A fixed 468 by 60 Unity banner; BannerListener shows the container when it loads
                // and hides it when it fails.
                bannerView = new BannerView(this, bannerPlacement, new UnityBannerSize(468, 60));
                bannerView.setListener(bannerListener);
                bannerView.load();
                bannerContainer = findViewById(R.id.banner_container_coins_activity);
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(bannerView);
                // Registers the listener whose finish callback closes this screen after a Unity
                // interstitial ends.
                UnityAds.addListener(new UnityAdsListener());
                UnityAds.initialize(this, unityGameId, testMode);
                break;
            default:
                Log.d("AppDebug", "onCreate: original firebase");
                break;
        }

    }

    /**
     * Only the finish callback acts: showing a Unity ad on back press leaves the activity open, so
     * finishing here completes that deferred back press.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            finish();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }

    }

    /**
     * Order matters: the error views and adapter must exist before loadData, because its observer
     * updates the adapter and calls showNetworkError.
     */
    private void initViews() {
        //initialize all views
        recyclerView = findViewById(R.id.recycle_spins);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        initNetworkErrorViews();

        // The list is still empty here, so the progress bar starts visible until the first
        // non-empty result arrives.
        updateProgressVisibility();
        adapter = new RewardAdapter(context, rewards);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        loadData();
        // The refresh indicator is cleared 1000 ms after each pull.
        setupRefresh(1000);
    }
    //check process bar visibility
    private void updateProgressVisibility() {
        // The spinner hides only once the list holds at least one entry; a successful but empty
        // result keeps it visible.
        if (rewards.size() != 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    //load rewards
    protected void loadData() {
        // ViewModelProvider returns the same RewardViewModel for this activity on later calls,
        // such as the one from onResume.
        viewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        viewModel.getCoins().observe(this, new Observer<List<RewardData>>() {
            @Override
            public void onChanged(List<RewardData> rewardData) {
                // A null list is the failure signal: the previous rows stay on screen and the
                // error panel is shown over them.
                if (rewardData == null) {
                    showNetworkError(true);
                } else {
                    rewards.clear();
                    rewards.addAll(rewardData);
                    adapter.notifyDataSetChanged();
                    updateProgressVisibility();
                    showNetworkError(false);
                }
            }
        });
        // Requests the rewards; the observer registered above handles the result.
        viewModel.fetchRewards(backupServerUrl);
    }

    void setupRefresh(int delay) {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (context == null) {
                    return;
                }
                // The fetch only runs with a network connected. Otherwise a toast is shown, and the
                // indicator still stops after the delay.
                if (!AppUtils.isNetworkConnected(context)) {
                    Toast.makeText(context, getText(R.string.no_network_text), Toast.LENGTH_LONG).show();
                } else {
                    viewModel.fetchRewards(backupServerUrl);
                }

                // Stops the indicator after the delay whether or not a fetch was started; with the
                // delay of 1000 from initViews it spins for one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, delay);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the activity returns to the foreground.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Maps the string flag to a number first; an unrecognized flag becomes -1 and closes the
        // screen normally.
        int checkAds;
        //check flag ads value
        switch (checkShowAds) {
            case "0":
                //original
                checkAds = 0;
                break;
            case "1":
                //ads
                checkAds = 1;
                break;
            case "2":
                //unityads
                checkAds = 2;
                break;
            default:
                //default
                checkAds = -1;
                break;
        }
        //do action with flag
        switch (checkAds) {
            case 0:
                //original
                super.onBackPressed();
                break;
            case 1:
                //ads
                //check interstitialAd is show
                long current = System.currentTimeMillis();
                long lastclick = AppUtils.getLong(context, interstitialTimeKey);
                // In this mode onCreate always created interstitialAd, so it is non-null here.
                // Example: last shown at 0 ms, back pressed at 90000 ms gives 90000 < 120000, so
                // the screen closes; at 130000 ms with the ad loaded it shows.
                boolean showAds = ((current - lastclick) >= 120000) && interstitialAd.isAdLoaded();
                if (showAds) {
                    //show interstitialAd
                    AppUtils.putLong(context, interstitialTimeKey, current);
                    interstitialAd.show();
                } else {
                    //close coin activity
                    super.onBackPressed();
                }
                break;
            case 2:
                //unityads
                long currentTime = System.currentTimeMillis();
                long lastclickTime = AppUtils.getLong(context, unityTimeKey);
                // Unity ads need a 60 second gap and a ready placement; otherwise the screen
                // closes at once.
                boolean showAdsUnity = ((currentTime - lastclickTime) >= 60000) && UnityAds.isReady(unityPlacement);
                if (showAdsUnity) {
                    //show unityads
                    AppUtils.putLong(context, unityTimeKey, currentTime);
                    // The activity stays open; UnityAdsListener.onUnityAdsFinish closes it when
                    // the ad ends.
                    showUnityAd();
                } else {
                    super.onBackPressed();
                }
                break;
            default:
                Log.d("AppDebug", "onBackPressed: ");
                //close coin activity
                super.onBackPressed();
                break;
        }
    }

    public void showUnityAd() {
        UnityAds.show(this, unityPlacement);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routes the Up button through onBackPressed so the same ad rules apply as for the
            // back key.
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The Audience Network ads exist only in mode "1"; the null checks cover every other mode.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.network_error_container:
                retryLoad();
                break;
        }
    }

    private void initNetworkErrorViews() {
        networkErrorContainer = findViewById(R.id.network_error_container);
        // Both views are looked up inside the error container, so they belong to that panel.
        networkErrorProgressBar = networkErrorContainer.findViewById(R.id.network_error_progress_bar);
        networkErrorLinear = networkErrorContainer.findViewById(R.id.network_error_linear);
    }

    private class BannerListener implements BannerView.IListener {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
            bannerContainer.setVisibility(View.VISIBLE);
            Log.d("AppDebug", "onBannerLoaded: ");
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            Log.d("AppDebug", "Banner Error");
            bannerContainer.setVisibility(View.GONE);
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }

    /**
     * Swaps the error message for a spinner, then asks the handler to refetch after 1000 ms; the
     * panel hides only when the observer receives a non-null list.
     */
    private void retryLoad() {
        networkErrorProgressBar.setVisibility(View.VISIBLE);
        networkErrorLinear.setVisibility(View.INVISIBLE);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Showing resets the panel to its message state, undoing the spinner swap from retryLoad, and
     * re-registers this activity as the tap listener each time.
     */
    protected void showNetworkError(boolean show) {
        if (show) {
            networkErrorContainer.setVisibility(View.VISIBLE);
            networkErrorContainer.setClickable(true);
            networkErrorContainer.setOnClickListener(this);
            networkErrorProgressBar.setVisibility(View.INVISIBLE);
            networkErrorLinear.setVisibility(View.VISIBLE);
        } else {
            networkErrorContainer.setVisibility(View.GONE);
        }
    }
}
