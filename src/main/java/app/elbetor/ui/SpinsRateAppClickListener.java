/*
 * Dialog button handler for the rate prompt in SpinsActivity. It saves the CHECK_RATE_APP flag as
 * true, then opens the store page with an ACTION_VIEW intent.
 */
package app.elbetor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenlarel.elbetor.SpinsActivity;

//Listener that opens the app page on the store
public class SpinsRateAppClickListener implements DialogInterface.OnClickListener {
    public final SpinsActivity activity;

    public SpinsRateAppClickListener(SpinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Written before the store opens, so the flag is set whether or not the user rates.
        SharedPreferences.Editor prefs = activity.getSharedPreferences("CHECK_RATE_APP", Context.MODE_PRIVATE).edit();
        prefs.putBoolean("CHECK_RATE_APP", true);
        prefs.apply();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.rewardsapp"));
        activity.startActivity(browserIntent);
    }
}
