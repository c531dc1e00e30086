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
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        boolean flag;
        // BACK and all key-up events reach the dialog.
        if(keyevent.getAction() == KeyEvent.ACTION_DOWN && i != KeyEvent.KEYCODE_BACK)
            flag = true;
        else
            flag = false;
        return flag;
    }

    final Framework framework;
}
