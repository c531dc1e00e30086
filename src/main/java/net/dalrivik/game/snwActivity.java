/*
 * Base activity that hosts the game and acts as client of the expansion file downloader.
 * onCreateGame builds the Framework and either starts the portal service or marks the framework
 * ready and loads the native library. loadNativeLibrary sends the expansion file layout to native
 * code before game init. startDownload connects a downloader stub; the service then reports state
 * and progress back, which update framework.downloadDialog and are passed to native code. The
 * lifecycle callbacks reconnect or drop the stub and forward events to the framework. Dialogs are
 * built by the framework, and onPrepareDialog records which one is open.
 */
package net.dalrivik.game;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.util.Locale;

import net.zaldetix.snwLibs.ExternalStorageManager;
import net.zaldetix.snwLibs.snwFile;
import net.dalrivik.gp.ps0039.R;

public abstract class snwActivity extends Activity implements IDownloaderClient
{

	String libraryName = "";
		boolean initGame = false;
		/**
		 * Expansion file descriptions; while null, no file info goes to native code and the dialog
		 * max is left unchanged.
		 */
		ScreenConfig expansionFiles[] = null;
		Framework framework = null;
		private IDownloaderService downloaderService;
		private IStub downloaderStub;
		/**
		 * True until the first progress report after startDownload, which then sets the dialog's
		 * max and turns cancel back on.
		 */
		private boolean downloadStarted;
		private int iconResId;
	
	public snwActivity()
    {
        framework = null;
        downloaderStub = null;
        downloadStarted = true;
        iconResId = -1;
        libraryName = "";
        initGame = false;
        expansionFiles = null;
    }
	
	/**
	 * The library and file info are loaded only when adb is off and the framework is ready, but
	 * framework.initGame is called in every case.
	 */
	private void loadNativeLibrary(String library, boolean noRestore)
	{
	    int totalSize = -1;
	    if(!Framework.isAdbEnabled() && Framework.isReady())
	    {
	        System.loadLibrary(library);
	        if(expansionFiles != null)
	        {
	            String names[] = new String[expansionFiles.length];
	            int ids[] = new int[expansionFiles.length];
	            int sizes[] = new int[expansionFiles.length];
	            // slots[i] is the output slot for file i; the default keeps the array order.
	            int slots[] = new int[] {
	                0, 1
	            };
	            // With two files, the one with the higher version takes the first slot
	            if(expansionFiles.length == 2 && expansionFiles[0].version < expansionFiles[1].version)
	            {
	                slots[0] = 1;
	                slots[1] = 0;
	            }
	            // totalSize sums all sizes, e.g. 100 + 50 gives a dialog max of 150. It stays -1
	            // when nothing loads, leaving the max alone.
	            totalSize = 0;
	            for(int i = 0; i < expansionFiles.length; i++)
	            {
	                ScreenConfig file = expansionFiles[i];
	                // Example: versions 1 and 3 swap the order, so the second file lands at index 0.
	                names[slots[i]] = Helpers.getExpansionAPKFileName(this, file.main, file.version);
	                ids[slots[i]] = file.assetId;
	                sizes[slots[i]] = file.size;
	                totalSize += file.size;
	            }

	            // Native code gets the save directory with a trailing slash and three parallel
	            // arrays indexed by slot, not by input order.
	            Framework.JNIsetAPKfileInfo(Helpers.getSaveFilePath(this) + "/", names, ids, sizes);
	        }
	    }
	    framework.initGame(noRestore);
	    if(totalSize > 0)
	    {
	        framework.downloadDialog.setMax(totalSize);
	    }
    }

	/**
	 * Static entry point that runs the private loader on the given activity.
	 */
	static void launchGame(snwActivity activity, String library, boolean noRestore)
	{
		activity.loadNativeLibrary(library, noRestore);
	}

	// Root path of the secondary external storage, or "" if there is none
	static String secondaryStorageRoot(snwActivity activity)
	{
		String root;
		// getExternalFilesDirs needs KitKat. Index 1 is the first secondary volume and is null
		// when it is unmounted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			File externalFilesDirs[] = activity.getExternalFilesDirs(null);
			if(externalFilesDirs.length >= 2 && externalFilesDirs[1] != null)
			{
				// Example: for /storage/ABCD-1234/Android/data/app/files the lowercase match is at
				// index 18, which gives /storage/ABCD-1234.
				int indexOf = externalFilesDirs[1].toString().toLowerCase(Locale.ENGLISH).indexOf("/android/data");
				root = externalFilesDirs[1].toString().substring(0, indexOf);
			} else
			{
				root = "";
			}
		} else
		{
			root = "";
		}
		return root;
	}

	/**
	 * Shows the download dialog with cancel disabled and connects the client stub before starting
	 * the service, so callbacks can reach this activity. The library's start status, or -1 on
	 * failure, goes to native code.
	 */
	public final void startDownload()
    {
        if(framework != null)
        {
            framework.downloadDialog.show();
            framework.setCancelButtonEnabled(false);
        }
        // Re-arms the first-progress setup in onDownloadProgress.
        downloadStarted = true;
        downloaderStub = DownloaderClientMarshaller.CreateStub(this, snwDownloaderService.class);
        downloaderStub.connect(this);
        int result;
        try {
            Intent intent = getIntent();
            Intent relaunch = new Intent(this, getClass());
            // The notification reopens this activity instead of stacking a copy.
            relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            relaunch.setAction(intent.getAction());
            if(intent.getCategories() != null)
            {
                for(String category : intent.getCategories())
                    relaunch.addCategory(category);
            }
            // With request code 0 the same PendingIntent is reused and updated.
            PendingIntent notification = PendingIntent.getActivity(this, 0, relaunch, PendingIntent.FLAG_UPDATE_CURRENT);
            result = DownloaderService.startDownloadServiceIfRequired(this, notification, snwDownloaderService.class);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException e)
        {
        	Log.e("snwbp/j", "Cannot find own package! MAYDAY!");
            e.printStackTrace();
            // -1 tells native code that the package lookup failed.
            result = -1;
        }
        Framework.JNIonDownloadStartResult(result);
    }

        @Override
        public final void onDownloadStateChanged(int state)
        {
            // Fetching the URL and connecting re-enable cancel and update the text; every state
            // still goes to native code.
            switch(state)
            {
            case STATE_FETCHING_URL:
                if(framework != null)
                {
                    framework.setCancelButtonEnabled(true);
                    framework.downloadDialog.setMessage("URL\u53D6\u5F97\u4E2D...");
                }
                break;
            case STATE_CONNECTING:
                if(framework != null)
                {
                    framework.setCancelButtonEnabled(true);
                    framework.downloadDialog.setMessage("\u63A5\u7D9A\u4E2D...");
                }
                break;
            default:
                break;
            }
            Framework.JNIonDownloadStateChanged(state);
        }

    /**
     * Calls super.onCreate itself, so it takes the place of the usual superclass call in onCreate.
     * The no-title feature is requested straight after it.
     */
    public final void onCreateGame(Bundle savedInstanceState, String library) {
        super.onCreate(savedInstanceState);
        // Must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExternalStorageManager.setActivity(this);
        snwFile.setContext(this);
        iconResId = R.drawable.icon;
        libraryName = library;
        initGame = false;
        expansionFiles = null;
        framework = new Framework(this);
        // When the portal is installed, the library is not loaded here; the portal start callback
        // is handed the activity instead.
        if(Framework.isPortalInstalled())
        {
            framework.initPortalService(new PortalStartCallback(this));
        } else
        {
        	// The ready flag is set before loading, so the loader's readiness check can pass.
        	framework.ready = true;
            loadNativeLibrary(libraryName, initGame);
        }
    }

        @Override
        public final void onServiceConnected(Messenger messenger)
        {
            // Registering the stub's messenger is what makes the service send state and progress
            // callbacks to this activity.
            downloaderService = DownloaderServiceMarshaller.CreateProxy(messenger);
            downloaderService.onClientUpdated(downloaderStub.getMessenger());
        }

        @Override
        public final void onDownloadProgress(DownloadProgressInfo progress)
        {
            // The framework is null after onDestroy, so late callbacks are ignored.
            if(framework == null) {
                return;
            }
            if(downloadStarted) {
               downloadStarted = false;
                framework.setCancelButtonEnabled(true);
                framework.downloadDialog.setIndeterminate(false);
                // The long totals are narrowed to int because the dialog's max and progress are
                // ints.
                framework.downloadDialog.setMax((int)progress.mOverallTotal);
                framework.downloadDialog.setMessage("\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9\u4E2D...\n");
            } else
            {
                framework.downloadDialog.setMessage("\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9\u4E2D...\n\u6B8B\u308A\u6642\u9593:"
                        + Helpers.getTimeRemaining(progress.mTimeRemaining) + "  "
                        + Helpers.getSpeedString(progress.mCurrentSpeed) + "KB/s");
            }
            framework.downloadDialog.setProgress((int)progress.mOverallProgress);
        }

		/**
		 * Needs downloaderService, which is set only after onServiceConnected has run.
		 */
		public final void setDownloadPaused(boolean paused)
        {
            if(paused)
            {
                downloaderService.requestPauseDownload();
            } else
            {
                // Resuming shows the download dialog again if the framework still exists.
                downloaderService.requestContinueDownload();
                if(framework != null)
                    framework.downloadDialog.show();
            }
        }

        public final void resumeDownload()
        {
        	// Allows the transfer over mobile data before asking the service to continue.
        	downloaderService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
            downloaderService.requestContinueDownload();
        }

        public final void stopDownload()
        {
            // Nulling the stub makes onPause, onResume and onDestroy skip it afterwards.
            if(downloaderStub != null)
            {
                downloaderStub.disconnect(this);
                Intent intent = new Intent(this, snwDownloaderService.class);
                stopService(intent);
                downloaderStub = null;
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event)
        {
        	// The framework sees each key first; it is passed to the default handling only when
        	// the framework does not consume it.
        	return (framework != null && framework.onKeyEvent(event)) || super.dispatchKeyEvent(event);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // Storage-access results are handled by ExternalStorageManager; all other results go
            // to the framework.
            if(ExternalStorageManager.handleActivityResult(requestCode, resultCode, data)) {
                if(ExternalStorageManager.getPermittedRootUri() != null)
                {
                    framework.ready = true;
                    loadNativeLibrary(libraryName, initGame);
                    // onResume is called by hand so the framework resumes after the delayed
                    // library load.
                    onResume();
                }
            } else
            if(framework != null)
                framework.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected Dialog onCreateDialog(int id)
        {
            // Returns null when the framework has been destroyed, so no dialog is created.
            return framework != null ? framework.createDialog(id) : null;
        }

        @Override
        protected void onNewIntent(Intent intent)
        {
            super.onNewIntent(intent);
            if(framework != null)
                framework.onNewIntent(intent);
        }

        @Override
        public void onDestroy()
        {
            if(framework != null)
            {
                // The framework is cleared so callbacks that arrive later skip it.
                framework.destroy();
                framework = null;
            }
            if(downloaderStub != null)
            {
                Intent intent = new Intent(this, snwDownloaderService.class);
                stopService(intent);
            }
            ExternalStorageManager.clearActivity();
            super.onDestroy();
            // Killing the process after destruction resets all static state, such as the framework
            // and portal binder, for the next launch.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
        protected void onPause()
        {
            super.onPause();
            if(framework != null)
                framework.onPause();
            if(downloaderStub != null)
            {
            	Log.d("snwbp/j", "onPause:mDownloaderClientStub.disconnect(this)");
                // The stub is disconnected while paused and reconnected in onResume, so progress
                // callbacks stop while the activity is in the background.
                downloaderStub.disconnect(this);
            }
        }

        @Override
        protected void onPrepareDialog(int id, Dialog dialog)
        {
            if(framework != null)
            {
                // Records the open dialog id for ShowMessageTask and DismissDialogTask; the
                // dismiss listener sets it back to -1.
                Framework.currentDialog = id;
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new ResetDialogIdOnDismissListener(framework));
            }
        }

        @Override
        protected void onResume()
        {
            super.onResume();
            if(framework != null)
                framework.onResume();
            if(downloaderStub != null)
            {
            	Log.d("snwbp/j", "onResume:mDownloaderClientStub.connect(this)");
                downloaderStub.connect(this);
            }
        }

}
