/*
 * Dialog button handler for SpinsActivity that only closes its dialog; no state is kept.
 */
package app.elbetor.ui;

import android.content.DialogInterface;

import com.zenlarel.elbetor.SpinsActivity;

//Listener that dismisses the dialog
public class SpinsDialogDismissListener implements DialogInterface.OnClickListener {
    public SpinsDialogDismissListener(SpinsActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
