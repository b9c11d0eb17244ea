package com.alvavel.android.countersball.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.andengine.util.call.Callback;

/**
 * A question with up to three answers: the positive button answers 1, the negative -1 and the
 * neutral 0. A null button text leaves that button out; an icon id of 0 shows no icon. It can't be
 * cancelled, so the game always gets an answer.
 */
public class GameAlertDialog {
	private final AlertDialog mDialog;

	public GameAlertDialog(Context context, String message, String positive, String negative,
			String neutral, int iconId, final Callback<Integer> callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setIcon(iconId);
		if (positive != null) {
			builder.setPositiveButton(positive, answer(callback, 1));
		}
		if (negative != null) {
			builder.setNegativeButton(negative, answer(callback, -1));
		}
		if (neutral != null) {
			builder.setNeutralButton(neutral, answer(callback, 0));
		}
		mDialog = builder.create();
	}

	private static DialogInterface.OnClickListener answer(final Callback<Integer> callback, final int which) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				callback.onCallback(which);
			}
		};
	}

	public void show() {
		mDialog.show();
	}
}
