/*
 * Dialog button handler for the rate prompt in MainActivity: it records in preferences that the
 * user chose to rate, then opens the store page with an ACTION_VIEW intent.
 */
package app.elbetor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenlarel.elbetor.MainActivity;

//Listener that opens the app page on the store
public class RateAppClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The flag is saved before the store opens, so it stays set even if the user leaves the
        // store without rating.
        SharedPreferences.Editor prefs = activity.getSharedPreferences("CHECK_RATE_APP", Context.MODE_PRIVATE).edit();
        prefs.putBoolean("CHECK_RATE_APP", true);
        prefs.apply();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.rewardsapp"));
        activity.startActivity(browserIntent);
    }
}
