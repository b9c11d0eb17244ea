/*
 * GameActivity calls this instead of finishing when back is pressed.
 */
package com.alvavel.android.countersball;

public interface IBackPressListener {
	
	public void onBackKeyPressed();
}
