/*
 * Home screen that reads the ad mode, Audience Network keys and backup settings from Firebase
 * Remote Config, then in mode "1" loads a banner and a native ad. Card taps open the spin or coin
 * screen, a share chooser, a privacy policy prompt or a rating dialog. The spin and coin screens
 * receive the ad flag, the keys and the backup server URL as intent extras, which is how they
 * learn their ad mode. When the backup app flag is on with a usable URL, a dialog that cannot be
 * cancelled is shown whose button hands the URL to UrlClickListener.
 */
package com.zenlarel.elbetor;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.elbetor.ui.DialogDismissListener;
import app.elbetor.ui.NativeAdLoadListener;
import app.elbetor.ui.RateAppClickListener;
import app.elbetor.ui.UrlClickListener;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private CardView spinCard, coinCard, policyCard, shareCard, rateCard;
    private AdView bannerAdView;
    /**
     * Created only in ad mode "1"; onDestroy releases it when set.
     */
    public NativeAd nativeAd;
    private String interstitialKey, nativeAdKey, bannerKey;
    private String showAdsFlag;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private FirebaseRemoteConfig remoteConfig;
    private Boolean backupAppEnabled;
    private String backupAppUrl;
    private String backupServerUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseAnalytics.getInstance(this);
        //get remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults come from the remote_config_defaults XML resource, so every key read below has
        // a value even before any fetch succeeds.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // fetchAndActivate returns a Task that is not awaited, so the reads below see the values
        // active at this moment or the defaults, and a newly fetched config applies on a later
        // launch.
        remoteConfig.fetchAndActivate();
        showAdsFlag = remoteConfig.getString("show_ads");
        //get backup app flag
        backupAppEnabled = remoteConfig.getBoolean("backup_app");
        //get backup app url
        backupAppUrl = remoteConfig.getString("url_app_backup");
        //get backup server url
        backupServerUrl = remoteConfig.getString("backup_server");
        interstitialKey = remoteConfig.getString("key_interstitial_fan");
        nativeAdKey = remoteConfig.getString("key_native_fan");
        bannerKey = remoteConfig.getString("key_banner_fan");
        // initViews also initializes Audience Network, so it must run before the switch creates ad
        // objects.
        initViews();
        //check ads flag
        switch (showAdsFlag) {
            case "0":
                break;
            case "1":
                bannerAdView = new AdView(this, bannerKey, AdSize.BANNER_HEIGHT_50);
                FrameLayout adContainer = findViewById(R.id.banner_container);
                adContainer.addView(bannerAdView);
                bannerAdView.loadAd();
                nativeAd = new NativeAd(this, nativeAdKey);
                NativeAdLoadListener loadListener = new NativeAdLoadListener(MainActivity.this);
                nativeAd.setAdListener(loadListener);
                nativeAd.loadAd();
                break;
            // Mode "2" loads nothing here; the Unity ads run only in the screens this activity
            // launches.
            case "2":
                break;
            default:
                Log.d("AppDebug", "onCreate: ads original");
                break;
        }
        spinCard.setOnClickListener(this);
        coinCard.setOnClickListener(this);
        policyCard.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        rateCard.setOnClickListener(this);

        //check flag and url for backup app
        if (backupAppEnabled && !backupAppUrl.equals("") && !backupAppUrl.equals("/")) {
            showDialogBackup(backupAppUrl);
        }
    }

    private void initViews(){
        spinCard = findViewById(R.id.spin_view);
        coinCard = findViewById(R.id.coin_view);
        policyCard = findViewById(R.id.policy_view);
        shareCard = findViewById(R.id.share_view);
        rateCard = findViewById(R.id.rate_view);
        AudienceNetworkAds.initialize(this);
    }

    // Populates a native ad with data and prepares it for display.
    //
    // nativeAd => The native ad to be displayed.
    public void populateNativeAd(NativeAd nativeAd) {
        // Clears any earlier view registration for this ad before it is bound to the newly
        // inflated views.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ads_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, nativeAdContainer);
        // The AdChoices view is placed at index 0 after clearing, so only one options view sits in
        // that container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and call-to-action button are passed as clickable; the media and icon
        // views are registered separately below.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spin_view:
                // Extra names must match the getStringExtra keys the target screen reads in
                // onCreate.
                Intent intentSpin = new Intent(this, SpinsActivity.class);
                intentSpin.putExtra("check_show_ads", showAdsFlag);
                intentSpin.putExtra("key_banner", bannerKey);
                intentSpin.putExtra("key_inter", interstitialKey);
                intentSpin.putExtra("url_server_backup", backupServerUrl);
                startActivity(intentSpin);
                break;
            case R.id.coin_view:
                Intent intent = new Intent(this, CoinsActivity.class);
                intent.putExtra("check_show_ads", showAdsFlag);
                intent.putExtra("key_banner", bannerKey);
                intent.putExtra("key_inter", interstitialKey);
                intent.putExtra("url_server_backup", backupServerUrl);
                startActivity(intent);
                break;
            case R.id.share_view:
                // Any exception while building or starting the share chooser is printed and the
                // tap is otherwise ignored.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareText = "https://play.google.com/store/apps/details?id=com.example.rewardapp";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.menu_choose_one)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.policy_view:
                Log.d("AppDebug", "onClick: policy");
                // Asks for confirmation before opening the privacy policy URL from a string
                // resource with ACTION_VIEW; "No" just dismisses.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Privacy Policy")
                        .setMessage("Do you want to open privacy policy ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url =  getResources().getString(R.string.privacy_policy_link);
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.rate_view:
                // The title joins the rate prompt and the app name with a space; the button
                // listeners receive this activity.
                String title = getString(R.string.rate_app_title) + " " + getString(R.string.app_name);
                String description = getString(R.string.rate_app_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setPositiveButton(getString(R.string.dialog_app_rate), new RateAppClickListener(MainActivity.this));
                builder.setNeutralButton(getString(R.string.dialog_ask_later), new DialogDismissListener(MainActivity.this));
                builder.setMessage(description).setTitle(title);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }
    }

    /**
     * setCancelable(false) means the back key and outside taps do not close this dialog, and its
     * only control is the update button wired to the URL.
     */
    private void showDialogBackup(String url) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.backup_app_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        Button button = view.findViewById(R.id.button_update);
        button.setOnClickListener(new UrlClickListener(MainActivity.this, url));
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
