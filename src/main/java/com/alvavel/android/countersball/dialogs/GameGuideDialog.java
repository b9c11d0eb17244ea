package com.alvavel.android.countersball.dialogs;

import android.content.Context;

import com.alvavel.android.countersball.R;

import org.andengine.util.call.Callback;

/**
 * Tells how to play. Its one button answers 1, which starts the game.
 */
public class GameGuideDialog extends GameAlertDialog {

	public GameGuideDialog(Context context, Callback<Integer> callback) {
		super(context, context.getString(R.string.guide), context.getString(R.string.start_game), null, null, 0,
				callback);
	}
}
