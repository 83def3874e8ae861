/*
 * Shows a pull-to-refresh list of reward items fetched through a RewardViewModel from a server URL
 * passed in the launching Intent, and surrounds it with ads chosen by the "check_show_ads" extra:
 * "1" uses Audience Network banner and interstitial, "2" uses Unity Ads banner and interstitial,
 * "0" shows none. onCreate reads the extras, builds the views and starts loading. The observer in
 * loadRewards copies each delivered list into the rewards list the adapter renders, or shows the
 * network error overlay when the list is null. Back navigation may show a rate-limited
 * interstitial instead of leaving, and onResume may offer a rate-app dialog based on flags in
 * SharedPreferences.
 */
package com.zenlarel.elbetor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import app.elbetor.ui.RewardAdapter;
import app.elbetor.ui.SpinsAdListener;
import app.elbetor.ui.SpinsDialogDismissListener;
import app.elbetor.ui.SpinsRateAppClickListener;
import app.elbetor.ui.viewmodel.RewardViewModel;
import app.elbetor.util.AppUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.zenlarel.elbetor.reward.RewardData;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener so that showErrorView can wire the network error overlay to
 * onClick and from there to retryLoad.
 */
public class SpinsActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    /**
     * Ad mode read from the "check_show_ads" extra; onCreate and onBackPressed both switch on it,
     * handling "1", "2" and "0", with any other value taking the default branch.
     */
    public String showAdsCheck;
    public String interstitialKey;
    public String bannerKey;
    /**
     * Passed unchanged to every fetchRewards call: the first load, the delayed retry in handler
     * and swipe refresh.
     */
    public String backupServerUrl;
    /**
     * Preference key holding the last time an Audience Network interstitial was shown, read and
     * written through AppUtils in onBackPressed.
     */
    public String keyTime = "KEY_TIME";
    public AdView adView;
    public InterstitialAd interstitialAd;
    public ProgressBar progressBar;
    public Context appContext;
    public View networkErrorContainer;
    public View networkErrorLinear;
    public ProgressBar networkErrorProgress;
    public SwipeRefreshLayout swipeRefresh;
    public RewardViewModel viewModel;
    public RewardAdapter rewardAdapter;
    /**
     * The same list instance is given to rewardAdapter, so the observer clears and refills it in
     * place rather than replacing it, keeping the adapter on current data.
     */
    public List<RewardData> rewards = new ArrayList<>();
    /**
     * Same role as keyTime, but for Unity interstitials, which use a shorter interval.
     */
    public String keyTimeUnity = "KEY_TIME_UNITY";
    public BannerView bannerView;
    public LinearLayout bannerContainer;
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public Boolean unityTestMode = false;
    public String unityInterstitialPlacement = "InterstitialSpinCoin";
    public String unityBannerPlacement = "TopBannerSpinCoin";
    /**
     * Created with the activity, so it exists before onCreate attaches it to the Unity banner.
     */
    public BannerListener bannerListener = new BannerListener();
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is posted by retryLoad() to reload the rewards
            if (msg.what == 1) {
                viewModel.fetchRewards(backupServerUrl);
            }
        }
    };


    /**
     * Keeps the loading spinner visible while the list is empty and hides it once any item is
     * present; since it runs after each successful update, a successful but empty result leaves
     * the spinner showing.
     */
    public final void updateEmptyView() {
        if (rewards.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        switch (showAdsCheck) {
            case "1":
                boolean didFacebookShow = false;
                long timeFacebookNow = System.currentTimeMillis();
                // The interstitial shows only if at least 120000 ms (2 minutes) have passed since
                // the time stored under keyTime and an ad is loaded. The new time is stored
                // only on that path.
                if ((timeFacebookNow - AppUtils.getLong(appContext, keyTime) >= 120000L)
                    && (interstitialAd.isAdLoaded())) {
                    AppUtils.putLong(appContext, keyTime, timeFacebookNow);
                    didFacebookShow = true;
                }

                if (didFacebookShow) {
                    // The ad replaces the back action here, so the activity stays open while it
                    // shows.
                    interstitialAd.show();
                } else {
                    super.onBackPressed();
                }
                break;
            case "0":
                super.onBackPressed();
                break;
            case "2":
                long timeUnityNow = System.currentTimeMillis();
                boolean didUnityShow = false;
                // Unity uses a 60000 ms interval: with the last show stored at t, a press at t +
                // 59000 goes back normally, while one at t + 60000 stores the new time and shows
                // the ad; UnityAdsListener then closes the activity when the ad finishes.
                if ((timeUnityNow - AppUtils.getLong(appContext, keyTimeUnity) >= 60000L)
                    && (UnityAds.isReady(unityInterstitialPlacement))) {
                    AppUtils.putLong(appContext, keyTimeUnity, timeUnityNow);
                    didUnityShow = true;
                }

                if (didUnityShow) {
                    showUnityAd();
                } else {
                    super.onBackPressed();
                }
                break;
            default:
                Log.d("SpinLink", "onBackPressed: ");
                super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the network error overlay retries loading
        if (v.getId() == R.id.network_error_container) {
            retryLoad();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spins);

        // These extras are read before initViews, because its loadRewards call passes
        // backupServerUrl to fetchRewards.
        showAdsCheck = getIntent().getStringExtra("check_show_ads");
        bannerKey = getIntent().getStringExtra("key_banner");
        interstitialKey = getIntent().getStringExtra("key_inter");
        backupServerUrl = getIntent().getStringExtra("url_server_backup");


        appContext = getApplicationContext();
        initViews();
        // The Up arrow enabled here is handled in onOptionsItemSelected, which sends it through
        // onBackPressed so it follows the same ad rules.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Spin News");
        AudienceNetworkAds.initialize(this);

        switch (showAdsCheck) {
            case "1":
                // Both ads are loaded at creation so that isAdLoaded can already be true when back
                // is pressed.
                adView = new AdView(this, bannerKey, AdSize.BANNER_HEIGHT_50);
                LinearLayout adContainer = findViewById(R.id.banner_container_spins_activity);
                adContainer.addView(adView);
                adView.loadAd();
                interstitialAd = new InterstitialAd(this, interstitialKey);
                interstitialAd.setAdListener(new SpinsAdListener(this));
                interstitialAd.loadAd();

                break;
            case "0":
                break;
            case "2":
                // The 468x60 Unity banner goes into the same container; BannerListener hides the
                // container if loading fails and shows it once loaded.
                bannerView = new BannerView(
                    this,
                    unityBannerPlacement,
                    new UnityBannerSize(468, 60)
                );
                bannerView.setListener(bannerListener);
                bannerView.load();

                bannerContainer = findViewById(R.id.banner_container_spins_activity);
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(bannerView);

                // UnityAdsListener closes the activity when a shown ad finishes, completing the
                // back navigation that onBackPressed replaced with the ad.
                UnityAds.addListener(new UnityAdsListener());
                UnityAds.initialize(this, unityGameId, unityTestMode);
                break;
            default:
                Log.d("SpinLink", "onCreate: original firebase");
        }


    }

    /**
     * Only the Audience Network objects are released here; both stay null unless mode "1" created
     * them, hence the checks.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Up is routed through onBackPressed, so it can show an interstitial; the call to super still
     * follows either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reloads the rewards on every resume, then decides whether to offer the rate-app dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRewards();


        boolean didCollectReward = getSharedPreferences
            ("COLLECTED_REWARD", MODE_PRIVATE)
            .getBoolean("COLLECTED_REWARD", false);
        boolean didRateApp = getSharedPreferences
            ("CHECK_RATE_APP", MODE_PRIVATE)
            .getBoolean("CHECK_RATE_APP", false);
        long timeLastShown = getSharedPreferences("TIME_TO_SHOW",
            MODE_PRIVATE)
            .getLong("TIME_TO_SHOW", 0L);
        // 21600000 ms is 6 hours: the dialog needs at least that long since the stored show time
        // (0 when never shown, so the first check passes), no earlier rating flag and a true
        // COLLECTED_REWARD flag.
        boolean didNotShowRecently = (System.currentTimeMillis() - timeLastShown >=
            21600000L) && !didRateApp;

        if (didNotShowRecently && didCollectReward) {
            long now = System.currentTimeMillis();
            String title = getString(R.string.rate_app_title) + " " +
                getString(R.string.app_name);
            String message = getString(R.string.rate_app_message);
            DialogInterface.OnClickListener buttonListener =
                new SpinsRateAppClickListener(this);
            DialogInterface.OnClickListener dismissListener =
                new SpinsDialogDismissListener(this);
            new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.dialog_app_rate), buttonListener)
                .setNeutralButton(getString(R.string.dialog_ask_later),
                    dismissListener)
                .setMessage(message)
                .setTitle(title)
                .create()
                .show();

            // The time is stored when the dialog is shown, not when a button is pressed, so
            // ignoring or dismissing it still postpones the next offer by 6 hours.
            SharedPreferences preferences = getSharedPreferences("TIME_TO_SHOW", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("TIME_TO_SHOW", now);
            editor.apply();

        }
    }

    /**
     * onBackPressed calls this only after UnityAds.isReady has returned true for the same
     * placement.
     */
    public void showUnityAd() {
        UnityAds.show(this, unityInterstitialPlacement);
    }

    /**
     * showErrorView and retryLoad use these three views, so they are looked up here, before
     * loadRewards can trigger either.
     */
    public void initErrorViews() {
        //Error views
        networkErrorContainer = findViewById(R.id.network_error_container);
        networkErrorProgress = networkErrorContainer.findViewById(R.id.network_error_progress_bar);
        networkErrorLinear = networkErrorContainer.findViewById(R.id.network_error_linear);
    }

    /**
     * Order matters: views, error views and adapter are set up before loadRewards, whose observer
     * fills rewards, notifies the adapter and toggles the error overlay.
     */
    public void initViews() {
        recyclerView = findViewById(R.id.recycle_spins);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        initErrorViews();
        updateEmptyView();

        // Cách set Adapter cho recyclerView
        rewardAdapter = new RewardAdapter(appContext, rewards);
        recyclerView.setAdapter(rewardAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Cách lay data
        loadRewards();

        setupSwipeRefresh(1000);
        // Resets the collected-reward flag through AppUtils each time the activity is created.
        AppUtils.putBoolean(this, "COLLECTED_REWARD", false);
    }

    /**
     * ViewModelProvider returns the same RewardViewModel for this activity on every call, so the
     * observer, bound to this activity's lifecycle, and each fetch act on one shared source.
     */
    public void loadRewards() {
        viewModel = new ViewModelProvider(this).get(RewardViewModel.class);

        viewModel.getSpins().observe(this, new Observer<List<RewardData>>() {
            @Override
            public void onChanged(List<RewardData> list) {
                // A null list signals failure: the error overlay is shown and the items already
                // displayed are kept.
                if (list == null) {
                    showErrorView(true);
                } else {
                    rewards.clear();
                    rewards.addAll(list);
                    rewardAdapter.notifyDataSetChanged();
                    updateEmptyView();
                    showErrorView(false);
                }
            }
        });

        viewModel.fetchRewards(backupServerUrl);
    }

    /**
     * Switches the overlay to its progress state, then sends message 1 to handler after 1000 ms;
     * the observer later hides the overlay on a non-null list or resets it to the message state on
     * null.
     */
    public void retryLoad() {
        networkErrorProgress.setVisibility(View.VISIBLE);
        networkErrorLinear.setVisibility(View.INVISIBLE);

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000L);
    }

    //Show/ Hide Network error container based on @param show
    public void showErrorView(boolean show) {

        if (show) {
            networkErrorContainer.setVisibility(View.VISIBLE);
            // Making the whole overlay clickable with this activity as listener lets a tap
            // anywhere on it reach onClick and retryLoad.
            networkErrorContainer.setClickable(true);
            networkErrorContainer.setOnClickListener(this);

            networkErrorProgress.setVisibility(View.INVISIBLE);
            networkErrorLinear.setVisibility(View.VISIBLE);
        } else {
            networkErrorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * After delay ms (1000 from initViews) the spinner is stopped and the adapter refreshed,
     * whether or not a fetch was started and regardless of when that fetch completes.
     */
    public void setupSwipeRefresh(final int delay) {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (appContext == null) {
                    return;
                }
                if (!AppUtils.isNetworkConnected(appContext)) {
                    Toast.makeText(
                        appContext,
                        getText(R.string.no_network_text),
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    viewModel.fetchRewards(backupServerUrl);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        Log.d("SpinsDebug", "run: ");
                        rewardAdapter.notifyDataSetChanged();
                    }
                }, delay);
            }
        });
    }

    /**
     * Only the finish callback acts: when a Unity ad ends, in any finish state, the activity
     * closes.
     */
    public class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(
            String placementId,
            UnityAds.FinishState finishState
        ) {
            finish();
        }
    }

    /**
     * Keeps the banner container visible only once a banner has loaded; on failure GONE removes it
     * from the layout.
     */
    public class BannerListener implements BannerView.IListener {

        @Override
        public void onBannerClick(BannerView bannerAdView) {
        }

        @Override
        public void onBannerFailedToLoad(
            BannerView bannerAdView,
            BannerErrorInfo errorInfo
        ) {
            Log.d("SupportTest", "Banner Error");
            bannerContainer.setVisibility(View.GONE);


        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {
        }

        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

}
