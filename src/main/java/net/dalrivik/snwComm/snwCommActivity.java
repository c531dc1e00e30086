/*
 * Runs one synchronous portal request. onCreate binds the service and arranges for a progress
 * spinner in onResume, then onConnected starts ResponseFetcher on a new thread, and dialog 0
 * offers retry, cancel or OK according to the shared error code. With no stored request it shows
 * dialog 0 at once, and if snwComm is already finished it closes immediately.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

public class snwCommActivity extends Activity {
	ProgressDialog progressDialog;
	Handler handler = new Handler();
	PortalConnector connector = null;
	private boolean showProgressOnResume = false;

	final void startRequest() {
		// Errors from an earlier attempt are cleared before the new one starts.
		snwComm.clearError();
		(new Thread(new ResponseFetcher(this))).start();
	}
	
	public final void onConnected() {
		startRequest();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (snwComm.finished) {
			finish();
		} else {
			if (snwComm.request != null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("通信中...");
				progressDialog.setCancelable(false);
				progressDialog.setOwnerActivity(this);
				showProgressOnResume = true;
				
				connector = new PortalServiceConnector(this);
			} else {
				showDialog(0);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(snwComm.errorMessage);
			builder.setCancelable(false);

			switch (snwComm.errorCode) {
			case 2:
				builder.setNegativeButton("キャンセル", new CancelClickListener(this));
				// falls through: a cancellable error also offers a retry
			case 1:
				builder.setPositiveButton("リトライ", new RetryClickListener(this));
				break;
			case 3:
				builder.setPositiveButton("OK", new OkClickListener(this));
				break;
			// Codes other than 1, 2 and 3 give no dialog, so null is returned.
			default:
				return dialog;
			}

			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The connector stays null when no request was stored and retry was never pressed, so
		// there is nothing to unbind.
		if (connector != null) {
			connector.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.showProgressOnResume) {
			progressDialog.show();
			this.showProgressOnResume = false;
		}
	}
}
