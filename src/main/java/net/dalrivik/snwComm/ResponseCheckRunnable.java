/*
 * Posted to the activity's handler by ResponseFetcher, it runs the response through
 * snwComm.checkResponse.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.content.Intent;

final class ResponseCheckRunnable implements Runnable {
	final ResponseFetcher fetcher;
	final CommResponse response;
	
	ResponseCheckRunnable(ResponseFetcher fetcher, CommResponse response) {
		this.fetcher = fetcher;
		this.response = response;
	}
	
	@Override
	public final void run() {
		int ret = snwComm.checkResponse(
				response.getStatus(),
				response.getData(),
				false);
		
		// A nonzero result shows error dialog 0. Otherwise the activity closes, reporting
		// cancelled if snwComm was marked finished meanwhile and OK if not.
		if (ret != 0) {
			fetcher.activity.showDialog(0);
		} else {
			if (snwComm.finished) {
				fetcher.activity.setResult(Activity.RESULT_CANCELED, new Intent());
			} else {
				fetcher.activity.setResult(Activity.RESULT_OK, new Intent());	
			}
			
			fetcher.activity.finish();
		}
	}
}
