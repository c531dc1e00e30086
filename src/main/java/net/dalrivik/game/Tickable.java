/*
 * A type with one no-argument update method that returns nothing.
 */
package net.dalrivik.game;

public interface Tickable {
	void update();
}
