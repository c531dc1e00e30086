/*
 * Worker-thread task that sends the request through the activity's connector and posts the
 * response back to the handler for checking.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.content.Intent;

final class ResponseFetcher implements Runnable {
	ResponseFetcher(snwCommActivity activity) {
		this.activity = activity;
	}
	
	final snwCommActivity activity;
	
	@Override
	public final void run() {
		if (snwComm.finished) {
			activity.finish();
		} else {
			CommResponse r;
			r = activity.connector.sendRequest();
			
			activity.progressDialog.dismiss();
			// A null response ends the activity as cancelled without any check.
			if (r == null) {
				activity.setResult(Activity.RESULT_CANCELED, new Intent());
				activity.finish();
				return;
			}
			activity.handler.post(new ResponseCheckRunnable(this, r));
		}
	}
}
