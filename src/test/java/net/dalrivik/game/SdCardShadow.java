/*
 * Shadows the context's external files dirs so tests can put an SD card in or take it out through
 * card; GameTestBase clears it before each test.
 */
package net.dalrivik.game;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** Gives the app a secondary external files dir, on the SD card, while a test has put one in. */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class SdCardShadow extends ShadowContextImpl {
	/** The app's files dir on the SD card, or null while no card is in. */
	static File card;

	@Implementation
	@Override
	protected File[] getExternalFilesDirs(String type) {
		File[] dirs = super.getExternalFilesDirs(type);
		// The primary dir stays first and the card is added as the second.
		return card == null ? dirs : new File[] { dirs[0], card };
	}
}
