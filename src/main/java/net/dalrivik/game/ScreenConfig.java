/*
 * Plain data holder for a main flag, a version, an asset id and a size, with no logic of its own.
 */
package net.dalrivik.game;

/**
 * One expansion file as loadNativeLibrary hands it to native code.
 */
public final class ScreenConfig {
	public boolean main;

	public int version;

	public int assetId;

	public int size;
}
