/*
 * Blocking screen for when a required companion app is missing. onStart sets the layout named
 * need_portal and shows a dialog that cannot be cancelled; its message says the store will open,
 * and its single button is handled by MarketClickListener. Activity results are forwarded to
 * native code with no extras.
 */
package net.dalrivik.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

public class NeedPortalActivity extends Activity {

    public static native void JNIonActivityResult(int requestCode, int resultCode, String[] extras);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result Intent is dropped, so native code gets only the two codes.
        JNIonActivityResult(requestCode, resultCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every id gets this same dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("このアプリを遊ぶにはGamePortal for Androidアプリが必要です。\n\nGoogle Playストアに移動します。");
        builder.setCancelable(false);
        builder.setPositiveButton("GooglePlayストアへ", new MarketClickListener(this));
        return builder.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The layout is looked up by name at run time; because this runs in every onStart, it is
        // set again each time the activity comes back into view.
        int id = getResources().getIdentifier("need_portal", "layout", getPackageName());
        setContentView(id);
        showDialog(0);
    }
}
