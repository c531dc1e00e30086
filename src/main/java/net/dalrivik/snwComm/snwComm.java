/*
 * Static hub between the game and the portal. init stores the activity and service and reads the
 * app id natively. sendSync stores the request and launches snwCommActivity for a result, while
 * sendASync passes data straight to the portal service. The error code, message and target
 * activity name are shared static state: setErrorMessage sets them, the dialogs read them and
 * clearError resets them. The finished flag, reset by each send and set by markFinished,
 * short-circuits response checks and request handling.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import net.dalrivik.game.snwPortalService;

public class snwComm {
	static Activity activity;
	private static snwPortalService portalService;
	public static boolean finished = false;

	private static int appId;

	public static byte[] request;

	/**
	 * Once finished is set, every response counts as accepted (0) without the native check.
	 */
	public static int checkResponse(int status, byte[] response, boolean needJni) {
		if (finished) {
			return 0;
		} else {
			return snwCommCheckResponse(status, response, needJni);
		}
	}

	public static void markFinished() {
		finished = true;
	}

	public static void init(Activity activity, snwPortalService portalService) {
		snwComm.activity = activity;
		snwComm.portalService = portalService;

		appId = snwCommGetAppID();
	}

	public static String errorMessage;
	public static int errorCode;
	public static String activityName;

	/**
	 * Only error code 3 builds a dialog; any other code returns null.
	 */
	public static Dialog createErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(errorMessage);
		builder.setCancelable(false);

		AlertDialog dialog = null;

		switch (errorCode) {
		case 3:
			builder.setPositiveButton("OK", new ResultDialogClickListener());
			dialog = builder.create();
			break;
		}

		return dialog;
	}

	public static void clearError() {
		errorCode = 0;
		errorMessage = null;
		activityName = null;
	}

	public static int getAppID() {
		return appId;
	}

	public static void onActivityResult() {
		// Hand over to the named portal activity, if the error asked for one
		if (activityName != null && !activityName.equals("")) {
			Intent i = new Intent();
			i.putExtra("app_id", appId);
			i.putExtra("package_name", activity.getPackageName());
			i.setClassName("net.dalrivik.gp.portal", "net.dalrivik.gp.portal.activity." + activityName);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
			activity.finish();
			// Cleared so that a second call does not launch the portal activity again.
			activityName = null;
		}
		// A set message closes the activity even when no portal activity was named.
		if (errorMessage != null) {
			activity.finish();
		}
	}

	public static void sendASync(int requestCode, byte[] data) {
		finished = false;
		portalService.sendMessage(data);
	}

	public static void sendSync(int requestCode, byte[] data) {
		request = data;
		finished = false;

		Intent i = new Intent(activity.getApplicationContext(), snwCommActivity.class);
		activity.startActivityForResult(i, requestCode);
	}

	public static void setErrorMessage(int code, String message, String activity) {
		errorCode = code;

		errorMessage = message;
		activityName = activity;
	}

	public native static void snwCommSetToken(byte[] token);

	public native static int snwCommGetAppID();

	public native static int snwCommCheckResponse(int status, byte[] response, boolean needJni);

}
