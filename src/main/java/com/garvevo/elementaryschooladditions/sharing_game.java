/*
 * Callback that Principal takes in its constructor and keeps as share_game.
 */
package com.garvevo.elementaryschooladditions;

public interface sharing_game {

	public void Share();
	
}
