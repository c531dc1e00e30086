/*
 * Starts the game activity, passing its bundle and the fixed id "ps0039" to snwActivity.
 */
package net.dalrivik.gp.ps0039;

import android.os.Bundle;

import net.dalrivik.game.snwActivity;

public class MainActivity extends snwActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateGame(savedInstanceState, "ps0039");
	}
}
