/*
 * Boots the game under Robolectric the way a device with the portal app would, then reports what
 * came up. installPortal registers the portal package and routes binds of the IPortalService
 * action to one freshly created PortalService binder. launch drives MainActivity through its
 * lifecycle. settle alternates real sleeps with main-looper time so work posted from other threads
 * gets run. The game's tests reuse these three helpers, so a change here changes every test's
 * setup.
 */
package net.dalrivik.gp.ps0039;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import net.dalrivik.gp.portal.PortalService;
import net.dalrivik.gp.portal.service.IPortalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part under Robolectric (the portal app's stand-in installed and its
 * binder handed to binds of the IPortalService intent), launches MainActivity, lets the main looper
 * run, and prints what the screen holds and the engine stand-in's log.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class Start {
	/**
	 * Package the portal app is installed under; PortalTest also uses it to reach the portal's
	 * package record.
	 */
	public static final String PORTAL = "net.dalrivik.gp.portal";

	/** Installs the portal stand-in as the app net.dalrivik.gp.portal and answers its binder. */
	public static PortalService.Portal installPortal() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PORTAL;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PORTAL;
		// Without this record, package lookups of the portal fail, as on a device where it is
		// absent.
		shadowOf(app.getPackageManager()).installPackage(info);
		Intent intent = new Intent(IPortalService.class.getName()).setPackage(PORTAL);
		// The service is created once here and its binder is reused for every bind, so anything
		// set on it lasts for the whole test.
		IBinder binder = Robolectric.buildService(PortalService.class, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(PORTAL, PortalService.class.getName()), binder);
		// The binder object itself is the Portal, which lets tests script its answers directly.
		return (PortalService.Portal) binder;
	}

	/** Launches MainActivity (create, start, resume) and lets it settle. */
	public static ActivityController<MainActivity> launch(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
		// visible() attaches the activity's window so its views are laid out and get sizes.
		controller.create().start().resume().visible();
		settle();
		return controller;
	}

	/** Lets the game's worker threads post, and the main looper run what they posted. */
	public static void settle() {
		// Ten rounds of 20 ms real sleep and 200 ms of looper time give about 200 ms of wall time
		// and 2 s of posted delays; a longer wait needs repeated calls, as the banner test does.
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of swallowing it, then keeps idling.
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	@Test
	public void start() {
		installPortal();
		MainActivity activity = launch(null).get();
		StringBuilder out = new StringBuilder("== screen of ").append(activity.getClass().getName()).append('\n');
		View content = activity.findViewById(android.R.id.content);
		describe(content, "", out);
		// Only AlertDialogs still on screen are printed, each with its message.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				out.append("dialog: ").append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
			}
		}
		out.append("== engine log\n");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ps0039")) {
			out.append(item.msg).append('\n');
		}
		System.out.print(out);
	}

	/**
	 * Writes the view tree depth first, two spaces deeper per level, one line per view with its
	 * class name and size, so a 480 by 762 view shows as 480x762.
	 */
	private static void describe(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getName()).append(' ').append(view.getWidth()).append('x')
				.append(view.getHeight()).append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), indent + "  ", out);
			}
		}
	}
}
