/*
 * Bridges the Android activity and the native game library. Lifecycle, input, intent and
 * activity-result events are forwarded to native methods, and static methods called from native
 * code reach the live object through the static instance. Activity launches requested by native
 * code are only recorded here; the renderer launches them after its next frame. Dialogs, progress
 * messages and screen-lock changes are posted to mainHandler. Most entry points do nothing until
 * ready is true, and they stay inert while USB debugging is on, because initGame then only shows
 * dialog 0.
 */
package net.dalrivik.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.zaldetix.snwLibs.snwSystem;
import net.dalrivik.gp.ps0039.R;
import net.dalrivik.snwComm.snwComm;

public class Framework {
	public snwActivity activity;

	public OrientationController orientationController;

	public int iconResId;

	public snwGLSurfaceView glSurface;

	ProgressDialog startupDialog;

	public ProgressDialog downloadDialog;

	public static int currentDialog = -1;

	private snwPortalService portalService = null;

	/**
	 * Created along with the framework, so posted tasks run on the looper of the thread that built
	 * it.
	 */
	Handler mainHandler = new Handler();

	/**
	 * Tickable given to the first initPortalService call; checkPortalStart runs it while ready is
	 * still false.
	 */
	private Tickable pendingCallback = null;

	/**
	 * Guards JNIsetPreserveEGLContextOnPause so that the request is made at most once per surface.
	 */
	static boolean preserveEglContext = false;

	/**
	 * When zero or more, JNIrestoreDialog posts a task to show this dialog again; a negative value
	 * means there is nothing to restore.
	 */
	public static int pendingDialog = -1;

	/**
	 * These fields are set together by appSetDialog, and createDialog reads the message, labels
	 * and cancelable flag when it builds dialog 1.
	 */
	int dialogType = 0;

	private String dialogMessage;

	private String positiveLabel;

	private String negativeLabel;

	private boolean dialogCancelable;

	/**
	 * Set in the constructor and cleared by destroy; every static helper dereferences it, so they
	 * all need a live Framework.
	 */
	public static Framework instance = null;

	public ViewControl viewControl;

	public snwComm comm = new snwComm();

	private boolean initialized = false;

	/**
	 * Set from outside once the portal check passes; until then the lifecycle, input and result
	 * callbacks return early.
	 */
	public boolean ready = false;

	// 再起動要求を処理中かどうか
	private boolean restarting = false;

	/**
	 * True when the system ADB setting is positive at construction; it keeps the game from
	 * starting at all.
	 */
	private boolean adbEnabled = false;

	/**
	 * Null until setExternalStoragePath is called; native code reads it through
	 * getExternalStoragePath.
	 */
	private String externalStoragePath = null;

	// onDrawFrameでactivityを起動する場合に設定
	private Intent pendingIntent = null;

	/**
	 * Read by launchPendingIntent, which finishes the activity right after the launch when this is
	 * true; only startActivity sets it.
	 */
	private boolean finishAfterLaunch = false;

	/**
	 * Makes launchPendingIntent use startActivityForResult with requestCode instead of
	 * startActivity.
	 */
	private boolean pendingForResult = false;

	private int requestCode = 0;

	public static native void JNIonActivityResult(int requestCode,
			int resultCode, String[] extras);

	public static native void JNIonNewIntent(String[] extras);

	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results that arrive before the game is ready, or while USB debugging blocks it, are
		// dropped and never reach native code.
		if (adbEnabled || !ready) {
			return;
		}

		// The result extras are flattened into key=value strings; when there is no result Intent,
		// native code gets null extras.
		if (data != null) {
			JNIonActivityResult(requestCode, resultCode,
					bundleToStrings(data.getExtras()));
		} else {
			JNIonActivityResult(requestCode, resultCode, null);
		}
	}

	public final void onNewIntent(Intent intent) {
		if (adbEnabled || !ready) {
			return;
		}

		Bundle extras;
		String[] extraData = null;

		// FLAG_ACTIVITY_LAUNCHED_FROM_HISTORYがセットされている場合はExtraを無視する
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			extras = intent.getExtras();
			if (extras != null) {
				extraData = bundleToStrings(extras);
				// init_flagが立っている場合は再起動を要求する
				if (extras.getBoolean("init_flag")) {
					snwComm.markFinished();

					// 現在存在するDialogをすべて削除する
					appEraseDialog();

					// The restart request carries the same flattened extras, and the return below
					// keeps JNIonNewIntent from also seeing this intent.
					JNIrequestRestart(activity.getPackageName(), extraData);
					restarting = true;

					// Creates the portal service if it was never made; otherwise the existing one
					// is asked to reconnect.
					if (portalService == null) {
						initPortalService(null);
					} else {
						portalService.retryConnect();
					}
					return;
				}
			}
		}

		// Native code gets null for history launches and for intents without extras, and the
		// flattened extras otherwise.
		JNIonNewIntent(extraData);
	}

	/**
	 * Runs InitActivityTask on mainHandler after a 100 ms delay instead of on the calling thread.
	 */
	public static void JNIGPinitializeDownload() {
		instance.mainHandler.postDelayed(new InitActivityTask(), 100L);
	}

	/**
	 * Posts ShowProgressTask with the given value to mainHandler.
	 */
	public static void JNIGPsetupCRCdialog(int value) {
		instance.mainHandler.post(new ShowProgressTask(value));
	}

	/**
	 * Acts on downloadDialog directly on the calling thread; downloadDialog exists only after
	 * initGame has run.
	 */
	public static void JNIGPsetDownloadProgress(int progress) {
		instance.downloadDialog.setProgress(progress);
	}

	/**
	 * Shows or dismisses downloadDialog directly, without posting to mainHandler.
	 */
	public static void JNIGPdownloadSetVisible(boolean visible) {
		if (visible) {
			instance.downloadDialog.show();
		} else {
			instance.downloadDialog.dismiss();
		}
	}

	public static void JNIGPstopDownloadService() {
		instance.activity.stopDownload();
	}

	public static void JNIGPresumeDownload() {
		instance.activity.setDownloadPaused(false);
	}

	public static void JNIGPresumeOnCellular() {
		instance.activity.resumeDownload();
	}

	public static native void JNIonDownloadStateChanged(int result);

	public static native void JNIonDownloadStartResult(int result);

	// 拡張ファイルの情報を設定
	public static native void JNIsetAPKfileInfo(String path,
			String[] assetsPaths, int[] assetsId, int[] assetsSize);

	/**
	 * Maps a dialog id to a new dialog; ids outside 0 to 4 give null.
	 */
	public final Dialog createDialog(int id) {
		Dialog dialog = null;
        AlertDialog.Builder builder;
		switch (id) {
		// Shown by initGame when USB debugging is on. The message says the app cannot start while
		// it is enabled, and both OK and cancel go to the listeners given here.
		case 0:
            builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getTitle());
			builder.setMessage("端末のUSBデバッグがONになっている場合アプリを起動できません。お使いの端末の設定をご確認ください。");
			builder.setIcon(iconResId);
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new FinishOnButtonListener(this));
			builder.setOnCancelListener(new FinishOnBackCancelListener(this));
			dialog = builder.create();

			break;
		// Generic dialog built from the fields stored by the last appSetDialog call, with key and
		// cancel events sent to their own listeners.
		case 1:
            builder = new AlertDialog.Builder(activity);
			builder.setMessage(dialogMessage);
			builder.setIcon(iconResId);
			builder.setCancelable(dialogCancelable);

			if (positiveLabel != "") {
				builder.setPositiveButton(positiveLabel,
						new EnableDialogOnClickListener(this));
			}

			if (negativeLabel != "") {
				builder.setNegativeButton(negativeLabel,
						new DisableDialogOnClickListener(this));
			}

			builder.setOnKeyListener(new BackKeyDialogListener(this));
			builder.setOnCancelListener(new EndDialogOnCancelListener(this));

			dialog = builder.create();
			break;
		case 2:
			// The error dialog is built by snwComm rather than here.
			dialog = snwComm.createErrorDialog();
			break;
            // Shown when SD card access is not permitted; the message asks the user to allow
            // access or to download the data to internal storage.
            case 3:
                builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getTitle());
                builder.setMessage("SDカードのアクセス許可がないためアプリを起動できません。アクセスを許可するかデータを本体にダウンロードしてください。");
                builder.setIcon(iconResId);
                builder.setCancelable(true);
                builder.setPositiveButton("OK", new FinishOnClickListener2(this));
                builder.setOnCancelListener(new FinishOnCancelListener(this));
                dialog = builder.create();

                break;
            // Shown when no SD card is found; the message asks the user to insert one and restart
            // the app.
            case 4:
                builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getTitle());
                builder.setMessage("SDカードが見つかりません。端末にSDカードを挿入しアプリを再起動してください。");
                builder.setIcon(iconResId);
                builder.setCancelable(true);
                builder.setPositiveButton("OK", new FinishOnClickListener(this));
                builder.setOnCancelListener(new FinishOnCancelDialogListener(this));
                dialog = builder.create();

                break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	public Framework(snwActivity host) {
		instance = this;
		activity = host;
		this.iconResId = R.drawable.icon;
		snwSystem.setContext(host.getApplicationContext());
		// The hardware volume keys then adjust the music stream.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// instance and activity must be assigned before this call, because appEraseDialog reaches
		// the activity through the static instance.
		appEraseDialog();
		pendingCallback = null;

		ContentResolver cr = activity.getContentResolver();
		// Any positive ADB_ENABLED value counts as on; if the setting is missing, the flag stays
		// false and the stack trace is printed.
		try {
			int enabled = Settings.Secure.getInt(cr,
					Settings.Secure.ADB_ENABLED);
			if (enabled > 0) {
				adbEnabled = true;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static native boolean JNIonCreate(String packagename,
			String[] extras);

	public static native boolean JNIshouldChangeOrientation(int orientation);

	/**
	 * ViewControl calls this before it switches orientation, so native code has the final say.
	 */
	public static boolean shouldChangeOrientation(int orientation) {
		return JNIshouldChangeOrientation(orientation);
	}

	public static native void JNIonTouchEvent(int action, int x, int y);

	public static void onTouchEvent(int action, int x, int y) {
		JNIonTouchEvent(action, x, y);
	}

	public static native void JNIonCallMenu(boolean isPopup);

	public static native void JNIonPause();

	public static native void JNIonResume();

	public static native void JNIonDestroy();

	public static native void EndDialog();

	public static native void appSetDialogonClick(int key, boolean isPopup);

	/**
	 * Returns the byte count of a file in the app's private storage as reported by available(), or
	 * -1 when the file cannot be opened or read.
	 */
	private int getFileSize(String path) {
		try {
			FileInputStream input = activity.openFileInput(path);
			int length = input.available();
			input.close();
			return length;
		} catch (FileNotFoundException e) {
			return -1;
		} catch (Exception e) {
			return -1;
		}
	}

	// ローカルのファイルとサイズが異なる場合のみダウンロードして保存する
	static void downloadFile(Framework framework, String baseUrl,
			String fileName) {
		try {
			// The connection is opened before the size check, so the request is made even when the
			// local copy is kept.
			URLConnection connection = new URL(baseUrl + fileName).openConnection();
			InputStream input = connection.getInputStream();
			byte[] buffer = new byte[1024];
			// Example: a local copy of 2048 bytes against a Content-Length of 4096 is overwritten,
			// while equal sizes leave it untouched; a missing local file counts as -1.
			if (framework.getFileSize(fileName) != connection.getContentLength()) {
				// MODE_PRIVATE replaces any existing file, and the loop copies in 1024-byte chunks
				// until read returns -1.
				FileOutputStream output = framework.activity.openFileOutput(
						fileName, Context.MODE_PRIVATE);
				while (true) {
					int read = input.read(buffer);
					if (read == -1) {
						break;
					}
					output.write(buffer, 0, read);
				}
				output.close();
			}
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isReady() {
		return instance.ready;
	}

	public static boolean isAdbEnabled() {
		return instance.adbEnabled;
	}

	public static void finish() {
		instance.activity.finish();
	}

	/**
	 * Once ready, the connection is reported to native code; before that, the Tickable stored by
	 * initPortalService runs instead, if there is one.
	 */
	public static void checkPortalStart() {
		if (instance.ready) {
			SetonServiceConnected();
		} else {
			if (instance.pendingCallback != null) {
				instance.pendingCallback.update();
			}
		}
	}

	public static native void SetonServiceConnected();

	/**
	 * Returns null instead of throwing when the package is not installed.
	 */
	public static ApplicationInfo getApplicationInfo(String packageName,
			int flags) {
		try {
			return instance.activity.getPackageManager().getApplicationInfo(
					packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	public static boolean getBooleanExtra(String key, boolean defVal) {
		return instance.activity.getIntent().getBooleanExtra(key, defVal);
	}

	public static String getExternalStoragePath() {
		return instance.externalStoragePath;
	}

	/**
	 * Called from the renderer after a frame, only when hasPendingIntent is true; it assumes
	 * pendingIntent is set.
	 */
	public static void launchPendingIntent() {
		if (instance.pendingForResult) {
			instance.pendingForResult = false;
			instance.activity.startActivityForResult(instance.pendingIntent,
					instance.requestCode);
		} else {
			instance.activity.startActivity(instance.pendingIntent);
		}
		// Cleared after the launch so the next frame does not launch the same intent again.
		instance.pendingIntent = null;

		if (instance.finishAfterLaunch) {
			finish();
		}
	}

	public static boolean hasPendingIntent() {
		return instance.pendingIntent != null;
	}

	public static void setScaleable(boolean flag) {
		instance.viewControl.setScalable(flag);
	}

	public static void setExternalStoragePath(String path) {
		instance.externalStoragePath = path;
	}

	/**
	 * Each vibration helper does nothing when the activity is null.
	 */
	public static void Vibration(long milliSeconds) {
		if (instance.activity != null) {
			Vibrator v = (Vibrator) instance.activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(milliSeconds);
		}
	}

	/**
	 * repeat is the index in pattern to loop from, or -1 to play the pattern once.
	 */
	public static void Vibration(long[] pattern, int repeat) {
		if (instance.activity != null) {
			Vibrator v = (Vibrator) instance.activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(pattern, repeat);
		}
	}

	public static void VibrationCancel() {
		if (instance.activity != null) {
			Vibrator v = (Vibrator) instance.activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.cancel();
		}
	}

	/**
	 * Queues an ACTION_VIEW intent for the next frame. repeatType becomes the finish-after-launch
	 * flag, so true ends this activity once the browser has been started.
	 */
	public static void StartBrowser(String url, boolean repeatType) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, repeatType);
	}

	/**
	 * True when application info for the portal package is found.
	 */
	public static boolean isPortalInstalled() {
		return getApplicationInfo("net.dalrivik.gp.portal", 0) != null;
	}

	/**
	 * Example: a bundle holding id=5 and mode=full gives two entries, "id=5" and "mode=full", in
	 * keySet order; a null value appears as key=null.
	 */
	private static String[] bundleToStrings(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		String[] array = new String[bundle.size()];
		int i = 0;
		for (String key : bundle.keySet()) {
			array[i++] = key + "=" + bundle.get(key);
		}
		return array;
	}

    /**
     * Removes managed dialogs 0 to 3 from the activity, so the next time one is shown it is
     * rebuilt from the current fields.
     */
    public static void appEraseDialog(){
        snwActivity host = instance.activity;
        host.removeDialog(1);
        host.removeDialog(0);
        host.removeDialog(2);
        host.removeDialog(3);
    }

    /**
     * Stores the content for dialog 1 and posts ShowDialogOneTask to mainHandler. createDialog
     * reads whatever these shared fields hold when it runs, so a later call overwrites the content
     * of an earlier one.
     */
    public static void appSetDialog(int type, String message, String label1,
                                    String label2, boolean flag) {
        instance.dialogType = type;
        instance.dialogMessage = message;
        instance.positiveLabel = label1;
        instance.negativeLabel = label2;
        instance.dialogCancelable = flag;
        instance.mainHandler.post(new ShowDialogOneTask());
    }

	/**
	 * Only queues the intent; GLRenderer launches it after the next drawn frame, and a second call
	 * before then replaces the first.
	 */
	public static void startActivity(Intent intent, boolean finished) {
		instance.pendingForResult = false;
		instance.pendingIntent = intent;
		instance.finishAfterLaunch = finished;
	}

	/**
	 * Queues the intent the same way, but it is launched with startActivityForResult and
	 * requestCode.
	 */
	public static void startActivityForResult(Intent intent, int requestCode) {
		instance.pendingForResult = true;
		instance.pendingIntent = intent;
		instance.requestCode = requestCode;
	}

	/**
	 * Only the first call creates the service and keeps its callback; later calls change nothing,
	 * so a callback passed after that is dropped.
	 */
	public final void initPortalService(Tickable callback) {
		if (portalService == null) {
			pendingCallback = callback;
			portalService = new RemotePortalService(this, activity);
		}
	}

	/**
	 * Builds the GL view, the layout, the portal connection and the progress dialogs. With USB
	 * debugging on, only dialog 0 is shown, so glSurface and the dialogs stay null and the gated
	 * methods keep returning early.
	 */
	public final void initGame(boolean noRestore) {
		if (adbEnabled) {
			// 端末のUSBデバッグ設定がON
			activity.showDialog(0);
			return;
		}

		String[] extraData = null;

		// FLAG_ACTIVITY_LAUNCHED_FROM_HISTORYがセットされている場合はExtraを無視する
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			extraData = bundleToStrings(activity.getIntent().getExtras());
		}

		// Native code decides whether the surface uses OpenGL ES 2; false keeps the default client
		// version.
		boolean gles2 = JNIonCreate(activity.getPackageName(), extraData);

		glSurface = new snwGLSurfaceView(activity);
		// Each new surface is asked to preserve its context again.
		preserveEglContext = false;
		if (gles2) {
			glSurface.setEGLContextClientVersion(2);
		}

		// Requests an RGB565 config with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		if (noRestore) {
			glSurface.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		}

		glSurface.setRenderer(new GLRenderer(this));
		// The orientation controller and glSurface must exist before ViewControl is built, because
		// its constructor reads both from this object.
		orientationController = new OrientationController(this);

		viewControl = new ViewControl(this);
		activity.setContentView(viewControl);

		// An existing portal service is reconnected rather than replaced by a second one.
		if (portalService == null) {
			initPortalService(null);
		} else {
			portalService.retryConnect();
		}

		// The user cannot dismiss the startup spinner; JNIhideProgress closes it.
		startupDialog = new ProgressDialog(activity);
		startupDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		startupDialog.setMessage("起動中...");
		startupDialog.setCancelable(false);

		// Starts out indeterminate, and its negative button is handled by CancelDownloadListener.
		downloadDialog = new ProgressDialog(activity);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setIndeterminate(true);
		downloadDialog.setMessage("準備中...");
		downloadDialog.setCancelable(false);
		downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "中断",
				new CancelDownloadListener(this));
		// downloadDialogの表示はJNIGPdownloadSetVisibleで行う
	}

	/**
	 * Shows the startup message, then hands the file list and base URL to SetSharedStringsTask on
	 * a new thread, so the caller is not blocked.
	 */
	public static void JNIloadBanner(String baseUrl, String[] files) {
		JNIshowProgress("起動中...");
		(new Thread(new SetSharedStringsTask(files, baseUrl))).start();
	}

	public static native void JNIonLoadBanner();

    /**
     * Acts only when a key is released. Back opens the native menu, menu opens it as a popup, and
     * search is consumed; every other key, and every key-down event, returns false.
     */
    public final boolean onKeyEvent(KeyEvent event) {
        if (adbEnabled || !ready) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                JNIonCallMenu(false);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                JNIonCallMenu(true);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
        }

        return false;
	}

	public static native void JNIrequestRestart(String packagename,
			String[] extras);

	/**
	 * Before the game is ready nothing is torn down and instance stays set; after that, native
	 * code is told first and the portal service is unbound.
	 */
	public final void destroy() {
		if (adbEnabled || !ready) {
			return;
		}
		JNIonDestroy();
		if (portalService != null) {
			portalService.unbind();
		}

		instance = null;
	}

	/**
	 * getButton gives null until the dialog has been created, and in that case nothing changes.
	 */
	public final void setCancelButtonEnabled(boolean enabled) {
		Button cancelButton = downloadDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (cancelButton == null) {
			return;
		}
		cancelButton.setEnabled(enabled);
	}

	/**
	 * The portal token is synced before the surface and native code resume.
	 */
	public final void onResume() {
		if (adbEnabled || !ready) {
			return;
		}

		if (portalService != null) {
			portalService.syncToken();
		}
		glSurface.onResume();
		JNIonResume();
	}

	public final void onPause() {
		if (adbEnabled || !ready) {
			return;
		}
		glSurface.onPause();
		JNIonPause();
	}

	/**
	 * Below API 11 it returns false without touching the surface; from API 11 on it asks the
	 * surface only once and always returns true.
	 */
	public static boolean JNIsetPreserveEGLContextOnPause() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (!preserveEglContext) {
				instance.glSurface.setPreserveEGLContextOnPause(true);
				preserveEglContext = true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Posts KeepScreenOnTask with the flag to mainHandler.
	 */
	public static void JNIsetScreenLock(boolean holding) {
		instance.mainHandler.post(new KeepScreenOnTask(holding));
	}

	/**
	 * Dismisses on the calling thread, unlike JNIshowProgress, which posts its work.
	 */
	public static void JNIhideProgress() {
		instance.startupDialog.dismiss();
	}

	public static void JNIshowProgress(String message) {
		instance.mainHandler.post(new ShowMessageTask(message));
	}

	/**
	 * Does nothing while pendingDialog is negative.
	 */
	public static void JNIrestoreDialog() {
		if (pendingDialog >= 0) {
			instance.mainHandler.post(new ShowPendingDialogTask());
		}
	}

}
