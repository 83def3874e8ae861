/*
 * Click handler for MainActivity that opens the URL given at construction with an ACTION_VIEW
 * intent, letting the system choose the app that shows it. Each listener instance is fixed to one
 * URL.
 */
package app.elbetor.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlarel.elbetor.MainActivity;

//Listener that opens a url
public class UrlClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public UrlClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }
}
