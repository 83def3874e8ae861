/*
 * Handles a tap on a reward row by asking for confirmation in an AlertDialog and, on Yes, opening
 * a custom-scheme deep link built from the reward's token. Before the link starts, it saves a
 * per-token flag and a global COLLECTED_REWARD flag as true. If building or starting the intent
 * throws, both flags are reset to false and a toast is shown. No closes the dialog and saves
 * nothing.
 */
package app.elbetor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.elbetor.util.AppUtils;

import com.zenlarel.elbetor.reward.RewardData;

//Listener that redirects to the reward link
public class RewardClickListener implements View.OnClickListener {
    public final RewardData reward;
    public final RewardAdapter adapter;

    public RewardClickListener(RewardAdapter adapter, RewardData reward) {
        this.adapter = adapter;
        this.reward = reward;
    }

    @Override
    public void onClick(View view) {
        //Creates the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
        builder.setMessage("Do you want to leave this app and open CM guide ?");
        builder.setTitle("Collection Spins and Coins");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    //Opens the reward url
                    String dataUri = "coinmaster://promotions?af_deeplink=true&campaign=" + reward.getToken() + "&media_source=FB_PAGE";
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataUri));
                    // Needed because startActivity is called on adapter.context, which need not be
                    // an activity.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Each token gets its own preference file and key, so collected state is
                    // tracked per reward.
                    SharedPreferences.Editor prefs = adapter.context.getSharedPreferences(reward.getToken(), Context.MODE_PRIVATE).edit();
                    prefs.putBoolean(reward.getToken(), true);
                    prefs.apply();

                    AppUtils.putBoolean(adapter.context, "COLLECTED_REWARD", true);
                    adapter.context.startActivity(myIntent);
                } catch (Exception e) {
                    SharedPreferences.Editor prefs = adapter.context.getSharedPreferences(reward.getToken(), Context.MODE_PRIVATE).edit();
                    prefs.putBoolean(reward.getToken(), false);
                    prefs.apply();

                    AppUtils.putBoolean(adapter.context, "COLLECTED_REWARD", false);
                    Toast.makeText(adapter.context, "You are not eligible !", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
