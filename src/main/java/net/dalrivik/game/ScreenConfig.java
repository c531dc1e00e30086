package net.dalrivik.game;

public final class ScreenConfig {
	public boolean enabled;

	public int width;

	public int height;

	public int depth;
}
