/*
 * Dialog button handler that only closes the dialog it belongs to; no state is kept.
 */
package app.elbetor.ui;

import android.content.DialogInterface;

import com.zenlarel.elbetor.MainActivity;

//Listener that dismisses the dialog
public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
