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
        // Action 0 is DOWN and key code 4 is BACK; BACK and all key-up events reach the dialog.
        if(keyevent.getAction() == 0 && i != 4)
            flag = true;
        else
            flag = false;
        return flag;
    }

    final Framework framework;
}
