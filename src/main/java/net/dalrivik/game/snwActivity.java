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
import java.util.Iterator;
import java.util.Locale;

import net.zaldetix.snwLibs.ExternalStorageManager;
import net.zaldetix.snwLibs.snwFile;
import net.dalrivik.gp.ps0039.R;

/**
 * Base activity: loads the native game library, runs the expansion file download and forwards
 * lifecycle, key and dialog events to Framework. Subclasses call onCreateGame in place of
 * super.onCreate.
 */
public abstract class snwActivity extends Activity implements IDownloaderClient
{

	String libraryName = "";
		boolean initGame = false;
		ScreenConfig expansionFiles[] = null;
		Framework framework = null;
		private IDownloaderService downloaderClient;
		private IStub downloaderStub;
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
	 * Loads the library only when ADB is off and the framework is ready. It then hands expansion
	 * file names and sizes to native code. initGame runs in every case.
	 */
	private void loadNativeLibrary(String str, boolean flag)
	{
		int i = 0;
	    int k = -1;
	    if(!Framework.isAdbEnabled() && Framework.isReady())
	    {
	        System.loadLibrary(str);
	        if(expansionFiles != null)
	        {
	            ScreenConfig ascreenconfig[] = expansionFiles;
	            String as[] = new String[ascreenconfig.length];
	            int ai2[] = new int[ascreenconfig.length];
	            int ai3[] = new int[ascreenconfig.length];
	            // ai[i] is the output slot for file i; the default keeps the array order.
	            int ai[] = new int[] {
	                0, 1
	            };
	            // With two files, the one with the higher version takes the first slot
	            if(ascreenconfig.length == 2 && ascreenconfig[0].width < ascreenconfig[1].width)
	            {
	                ai[0] = 1;
	                ai[1] = 0;
	            }
	            // k sums all depths, e.g. 100 + 50 gives a dialog max of 150. It stays -1 when
	            // nothing loads, leaving the max alone.
	            k = 0;
	            for(; i < ascreenconfig.length; i++)
	            {
	                ScreenConfig scCfg = ascreenconfig[i];
	                // Example: widths 1 and 3 swap the order, so the second file lands at index 0.
	                as[ai[i]] = Helpers.getExpansionAPKFileName(this, scCfg.enabled, scCfg.width);
	                ai2[ai[i]] = scCfg.height;
	                ai3[ai[i]] = scCfg.depth;
	                k += scCfg.depth;
	            }

	            // The save directory is passed with a trailing slash, ahead of the bare file
	            // names.
	            String s2 = (new StringBuilder()).append(Helpers.getSaveFilePath(this)).append("/").toString();
	            Framework.JNIsetAPKfileInfo(s2, as, ai2, ai3);
	        }
	    }
	    framework.initGame(flag);
	    if(k > 0)
	    {
	        framework.downloadDialog.setMax(k);
	    }
    }

	static void access$000(snwActivity activity, String s, boolean flag)
	{
		activity.loadNativeLibrary(s, flag);
	}

	// Root path of the secondary external storage, or "" if there is none
	static String access$200(snwActivity activity)
	{
		String s;
		// getExternalFilesDirs needs KitKat. Index 1 is the first secondary volume and is null
		// when it is unmounted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			File externalFilesDirs[] = activity.getExternalFilesDirs(null);
			if(externalFilesDirs.length >= 2 && externalFilesDirs[1] != null)
			{
				// Cuts at the first "/android/data", ignoring case. For example,
				// "/storage/ABCD/Android/data/pkg/files" gives "/storage/ABCD".
				int indexOf = externalFilesDirs[1].toString().toLowerCase(Locale.ENGLISH).indexOf("/android/data");
				s = externalFilesDirs[1].toString().substring(0, indexOf);
			} else
			{
				s = "";
			}
		} else
		{
			s = "";
		}
		return s;
	}

	/**
	 * Shows the download dialog, connects the client stub and asks the service to start. The
	 * result goes to native code, or -1 if the own package is missing.
	 */
	public final void startDownload()
    {
        if(framework != null)
        {
            framework.downloadDialog.show();
            framework.setCancelButtonEnabled(false);
        }
        // Marks the next progress callback as the first, which sizes the bar.
        downloadStarted = true;
        downloaderStub = DownloaderClientMarshaller.CreateStub(this, snwDownloaderService.class);
        downloaderStub.connect(this);
        int result;
        try {
            Intent intent = getIntent();
            Intent newintent = new Intent(this, getClass());
            // The notification reopens this activity instead of stacking a copy.
            newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newintent.setAction(intent.getAction());
            if(intent.getCategories() != null)
            {
                // Copies the categories so the relaunch intent matches the one that started this
                // activity.
                Iterator iterator = intent.getCategories().iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    newintent.addCategory((String)iterator.next());
                } while(true);
            }
            // With request code 0 the same PendingIntent is reused and updated.
            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, newintent, PendingIntent.FLAG_UPDATE_CURRENT);
            result = DownloaderService.startDownloadServiceIfRequired(this, pendingintent, snwDownloaderService.class);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
        	Log.e("snwbp/j", "Cannot find own package! MAYDAY!");
            namenotfoundexception.printStackTrace();
            result = -1;
        }
        Framework.JNIonDownloadStartResult(result);
    }

        @Override
        public final void onDownloadStateChanged(int i)
        {
            // Fetching the URL and connecting re-enable cancel and update the text; every state still goes to
            // native code.
            switch(i)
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
            Framework.JNIonDownloadStateChanged(i);
        }

    public final void onCreateGame(Bundle bundle, String s) {
        super.onCreate(bundle);
        // Must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExternalStorageManager.setActivity(this);
        snwFile.setContext(this);
        iconResId = R.drawable.icon;
        libraryName = s;
        initGame = false;
        expansionFiles = null;
        framework = new Framework(this);
        // With a portal, loading waits for PortalStartCallback. Otherwise the game is marked ready
        // and loads at once.
        if(Framework.isPortalInstalled())
        {
            framework.initPortalService(new PortalStartCallback(this));
        } else
        {
        	framework.ready = true;
            loadNativeLibrary(libraryName, initGame);
        }
    }

        @Override
        public final void onServiceConnected(Messenger messenger)
        {
            // Registers the stub's messenger so the service reports progress to this client.
            downloaderClient = DownloaderServiceMarshaller.CreateProxy(messenger);
            downloaderClient.onClientUpdated(downloaderStub.getMessenger());
        }

        @Override
        public final void onDownloadProgress(DownloadProgressInfo downloadprogressinfo)
        {
            if(framework == null) {
                return;
            }
            // The first update sizes the bar from the total; later ones only change the text and
            // position.
            if(downloadStarted) {
               downloadStarted = false;
                framework.setCancelButtonEnabled(true);
                framework.downloadDialog.setIndeterminate(false);
                // The int cast keeps only the low 32 bits of the byte count.
                framework.downloadDialog.setMax((int)downloadprogressinfo.mOverallTotal);
                framework.downloadDialog.setMessage("\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9\u4E2D...\n");
            } else
            {
                String s = (new StringBuilder()).append("\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9\u4E2D...\n\u6B8B\u308A\u6642\u9593:").append(Helpers.getTimeRemaining(downloadprogressinfo.mTimeRemaining)).append("  ").append(Helpers.getSpeedString(downloadprogressinfo.mCurrentSpeed)).append("KB/s").toString();
                framework.downloadDialog.setMessage(s);
            }
            framework.downloadDialog.setProgress((int)downloadprogressinfo.mOverallProgress);
        }

		/**
		 * Needs downloaderClient, which is set only after onServiceConnected has run.
		 */
		public final void setDownloadPaused(boolean flag)
        {
            if(flag)
            {
                downloaderClient.requestPauseDownload();
            } else
            {
                downloaderClient.requestContinueDownload();
                if(framework != null)
                    framework.downloadDialog.show();
            }
        }

        public final void resumeDownload()
        {
        	// Flags are set before resuming so the resumed transfer uses them.
        	downloaderClient.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
            downloaderClient.requestContinueDownload();
        }

        /**
         * Disconnects and stops the service once; after that the null stub makes repeat calls do
         * nothing.
         */
        public final void stopDownload()
        {
            if(downloaderStub != null)
            {
                downloaderStub.disconnect(this);
                Intent intent = new Intent(this, snwDownloaderService.class);
                stopService(intent);
                downloaderStub = null;
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyevent)
        {
            boolean flag;
        	// Framework gets first pick of each key; keys it does not handle get the default
        	// dispatch.
        	if(framework != null && framework.onKeyEvent(keyevent))
            {
                flag = true;
            } else
            {
                flag = super.dispatchKeyEvent(keyevent);
            }
            return flag;
        }

        @Override
        protected void onActivityResult(int i, int j, Intent intent)
        {
            // Storage permission results end here. Once a root URI is granted, the game loads and
            // onResume is called by hand. Other results go to Framework.
            if(ExternalStorageManager.handleActivityResult(i, j, intent)) {
                if(ExternalStorageManager.getPermittedRootUri() != null)
                {
                    framework.ready = true;
                    loadNativeLibrary(libraryName, initGame);
                    onResume();
                }
            } else
            if(framework != null)
                framework.onActivityResult(i, j, intent);
        }

        @Override
        protected Dialog onCreateDialog(int i)
        {
            Dialog dialog;
        	if(framework != null) {
                // Any id yields null once the framework is gone, so no dialog is built.
                dialog = framework.createDialog(i);
            } else
            {
                dialog = null;
            }
            return dialog;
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
                framework.destroy();
                framework = null;
            }
            // The stub stays non-null unless stopDownload ran, so a started download's service is
            // stopped here.
            if(downloaderStub != null)
            {
                Intent intent = new Intent(this, snwDownloaderService.class);
                stopService(intent);
            }
            ExternalStorageManager.clearActivity();
            super.onDestroy();
            // Killing the process drops static state such as portalBinder and the loaded library,
            // so the next launch starts fresh.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
        protected void onPause()
        {
            super.onPause();
            if(framework != null)
                framework.onPause();
            // The client stays disconnected while paused; onResume reconnects it.
            if(downloaderStub != null)
            {
            	Log.d("snwbp/j", "onPause:mDownloaderClientStub.disconnect(this)");
                downloaderStub.disconnect(this);
            }
        }

        @Override
        protected void onPrepareDialog(int i, Dialog dialog)
        {
            if(framework != null)
            {
            	Framework instance = framework;
                // Records the id of the dialog being shown; the dismiss listener sets it back to
                // -1.
                Framework.launchMode = i;
                // Touches outside must not close game dialogs.
                dialog.setCanceledOnTouchOutside(false);
                ResetDialogIdOnDismissListener resetdialogidondismisslistener = new ResetDialogIdOnDismissListener(instance);
                dialog.setOnDismissListener(resetdialogidondismisslistener);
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
