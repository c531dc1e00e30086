/*
 * Checks, under Robolectric, how the game treats a storage tree the user grants through the system
 * picker, and how the engine reads files on it. insertCard mounts a temporary folder as an SD card
 * and registers SdCardProvider as the external-storage documents provider. tree builds the
 * picker's result intent for a document id, and pick hands it to the activity under request code
 * PICK, then runs the main looper. The tests check that a grant of the card's root is stored and
 * starts the engine, and that the primary volume or a sub-folder of the card is refused with a
 * dialog. They also check that "external:" paths open files below the granted root. Every test
 * calls insertCard first, since the root folder and the provider exist only after it.
 */
package net.dalrivik.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.externalstorage.SdCardProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.dalrivik.gp.ps0039.MainActivity;
import net.dalrivik.gp.ps0039.Start;
import net.zaldetix.snwLibs.ExternalStorageManager;
import net.zaldetix.snwLibs.snwFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The SD card grant and the engine's file access on it. */
public class StorageTest extends GameTestBase {
	/**
	 * Volume id of the card: document ids on it begin with it plus ":", and the card's folder is
	 * named after it.
	 */
	private static final String VOLUME = "ABCD-1234";
	/**
	 * Request code of the tree picker; primaryOrSubFolderTreeIsRefusedWithPermissionDialog expects
	 * the re-opened picker to use it.
	 */
	private static final int PICK = 32768;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private File root;

	/** Puts an SD card in: the app's files dir on it, and the documents provider over it. */
	private void insertCard() throws Exception {
		root = temp.newFolder("storage", VOLUME);
		// The app's files folder sits below the card root, yet
		// sdCardRootGrantIsKeptAndLoadsTheGame expects secondaryStorageRoot to answer the root
		// itself.
		SdCardShadow.card = new File(root, "Android/data/" + app.getPackageName() + "/files");
		SdCardProvider provider = new SdCardProvider(VOLUME, root);
		ProviderInfo info = new ProviderInfo();
		info.authority = SdCardProvider.AUTHORITY;
		// attachInfo gives the provider its context and authority before the resolver can route
		// queries for that authority to it.
		provider.attachInfo(app, info);
		ShadowContentResolver.registerProviderInternal(SdCardProvider.AUTHORITY, provider);
	}

	private static Intent tree(String documentId) {
		return new Intent().setData(DocumentsContract.buildTreeDocumentUri(SdCardProvider.AUTHORITY, documentId));
	}

	private void pick(String documentId) {
		activity.onActivityResult(PICK, Activity.RESULT_OK, tree(documentId));
		// Runs the work the activity posted in answer to the result, so its effects can be
		// asserted at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sdCardRootGrantIsKeptAndLoadsTheGame() throws Exception {
		insertCard();
		Start.installPortal();
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		// No JNIonCreate call is logged before a tree has been granted.
		assertFalse(log().toString().contains("JNIonCreate"));
		pick(VOLUME + ":");
		assertLogged("JNIonCreate(net.dalrivik.gp.ps0039, null)");
		// The manager claims a PICK result with RESULT_OK by returning true.
		assertTrue(ExternalStorageManager.handleActivityResult(PICK, Activity.RESULT_OK, tree(VOLUME + ":")));
		String granted = tree(VOLUME + ":").getData().toString();
		assertEquals(granted, ExternalStorageManager.getPermittedRootUri().toString());
		// The grant is kept in the "ExternalStrageInfo" preferences under "PermittedUriArray", as
		// the tree URI's string.
		assertEquals(granted, activity.getSharedPreferences("ExternalStrageInfo", 0).getString("PermittedUriArray", null));
		assertTrue(ExternalStorageManager.isSecondaryStorageAvailable());
		assertEquals(root.getPath(), snwActivity.secondaryStorageRoot(activity));
		// A result with any other request code reaches the engine with its extras; -1 is
		// RESULT_OK.
		activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
		assertLogged("JNIonActivityResult(5, -1, [k=v])");
	}

	/**
	 * Depth-first search of a view tree for the first Button whose text equals text; null when
	 * there is none.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Dialog clickPermissionDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		button(dialog.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void primaryOrSubFolderTreeIsRefusedWithPermissionDialog() throws Exception {
		insertCard();
		launch();
		pick("primary:");
		controller.recreate();
		activity = controller.get();
		// The refusal dialog is expected to be showing again after the recreation, and OK closes
		// it and re-opens the picker.
		assertFalse(clickPermissionDialog("OK").isShowing());
		ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, again.intent.getAction());
		assertEquals(PICK, again.requestCode);
		// A folder below the card root is refused like the primary volume; Cancel closes the
		// dialog, opens no picker and grants nothing.
		pick(VOLUME + ":Music");
		assertFalse(clickPermissionDialog("Cancel").isShowing());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertNull(ExternalStorageManager.getPermittedRootUri());
	}

	@Test
	public void engineOpensFilesOnTheGrantedCard() throws Exception {
		insertCard();
		File file = new File(root, "dir/file.bin");
		file.getParentFile().mkdirs();
		byte[] bytes = { 1, 2, 3, 4 };
		Files.write(file.toPath(), bytes);
		launch();
		// Grants the card root through the manager directly, without going through the activity.
		ExternalStorageManager.handleActivityResult(PICK, Activity.RESULT_OK, tree(VOLUME + ":"));
		int fd = snwFile.getNativeFileDescriptor("external:dir/file.bin");
		// On Linux /proc/self/fd/<fd> links to the file open under that descriptor, so reading it
		// proves fd refers to file.bin.
		Path open = Paths.get("/proc/self/fd/" + fd);
		assertArrayEquals(bytes, Files.readAllBytes(open));
		// Paths without the "external:" prefix, and names that are not on the card, give -1
		// instead of a descriptor.
		assertEquals(-1, snwFile.getNativeFileDescriptor("dir/file.bin"));
		assertEquals(-1, snwFile.getNativeFileDescriptor("external:dir/le.bin"));
		assertEquals(-1, snwFile.getNativeFileDescriptor("external:dir/none.bin"));
		snwFile.closeFileDescriptor(fd);
		// After closing, the descriptor's entry is gone or, if the number was reused, refers to
		// another file.
		assertFalse(Files.exists(open) && Files.isSameFile(open, file.toPath()));
		// A second close of the same descriptor is expected not to throw.
		snwFile.closeFileDescriptor(fd);
	}
}
