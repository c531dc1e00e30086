/*
 * Runs when the portal connection starts but before the game is ready. It either blocks with
 * dialog 3 when external storage data is needed but unavailable, or passes the storage path, marks
 * the framework ready and launches the game.
 */
package net.dalrivik.game;

import net.zaldetix.snwLibs.ExternalStorageManager;

final class PortalStartCallback implements Tickable {
    final snwActivity activity;

    PortalStartCallback(snwActivity host) {
        activity = host;
    }

    public final void update() {
        /* 外部ストレージのディスク使用不可判定 */
        String storageKey = "data_external_"
                + activity.getPackageName().substring(
                activity.getPackageName().lastIndexOf(".") + 1);
        // The key uses the last package segment, so a package ending in .game reads
        // data_external_game. Dialog 3 is shown only for a value of 2 together with a transaction
        // id, no expansion files and no secondary storage.
        if (snwPortalService.getGameTransactionId() != null
                && snwPortalService.getSharedInt(storageKey) == 2
                && activity.expansionFiles == null
                && !ExternalStorageManager.isSecondaryStorageAvailable()) {
            activity.showDialog(3);
        } else {
            // ゲーム側に外部ストレージのパスを渡す
            Framework.setExternalStoragePath(snwActivity.secondaryStorageRoot(activity));

            // ready must be true before the launch, because Framework's lifecycle and input
            // methods return early without it.
            activity.framework.ready = true;
            snwActivity.launchGame(activity, activity.libraryName, activity.initGame);
            activity.onResume();
        }
    }
}
