package talnolor;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int value = ConnectionDetailsScreen.zeroValue;
        dialogInterface.dismiss();
    }
}
