package net.dalrivik.game;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDialogListener implements DialogInterface.OnKeyListener {

    BackKeyDialogListener(Framework framework)
    {
        this.framework = framework;
    }

    // Swallows every key press except BACK
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // BACK and all key-up events reach the dialog.
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_BACK;
    }

    final Framework framework;
}
