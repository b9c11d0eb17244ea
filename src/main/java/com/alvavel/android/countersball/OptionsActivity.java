/*
 * Binds two radio groups and two checkboxes to the default shared preferences. For each control,
 * onCreate first shows the stored value, or its default, and only then attaches a listener that
 * writes every later change back with apply. A radio button is matched to its stored value through
 * its view tag, so each button's tag must be that value as a string: the speed button tagged "2"
 * stands for "pref_speed" = "2".
 */
package com.alvavel.android.countersball;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Sets the options the next game reads in GameActivity.createBasicGameOptions: "pref_speed" as a
 * String "1".."3", "pref_goals" as an int, "pref_sound" and Constants.PREFERENCE_ATTRIBUTE_GUIDE
 * (true hides the guide) as booleans. Each change is stored at once.
 */
public class OptionsActivity extends Activity {
	/**
	 * Set in onCreate and shared by every listener below.
	 */
	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The defaults are the ones GameActivity reads.
		RadioGroup speed = (RadioGroup) findViewById(R.id.speed);
		// Speed is stored as the tag string itself, so it is looked up directly.
		check(speed, mPreferences.getString("pref_speed", "3"));
		// The listener is attached after check, so restoring the stored value does not write it
		// back.
		speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's tag is stored unchanged, which requires every speed tag to
				// be a String.
				mPreferences.edit().putString("pref_speed", (String) group.findViewById(checkedId).getTag()).apply();
			}
		});

		RadioGroup goals = (RadioGroup) findViewById(R.id.goals);
		// Goals are stored as an int and turned into the tag string for the lookup, so 3 looks for
		// the button tagged "3".
		check(goals, String.valueOf(mPreferences.getInt("pref_goals", 3)));
		goals.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String tag = (String) group.findViewById(checkedId).getTag();
				// A tag that is not a whole number makes parseInt throw NumberFormatException.
				mPreferences.edit().putInt("pref_goals", Integer.parseInt(tag)).apply();
			}
		});

		setUpCheckBox(R.id.sound, "pref_sound", true);
		// Sound defaults to on and hiding the guide defaults to off, matching what GameActivity
		// reads.
		setUpCheckBox(R.id.hide_guide, Constants.PREFERENCE_ATTRIBUTE_GUIDE, false);
	}

	/**
	 * If no button carries the tag, for example when a stored value is not one of the choices, the
	 * group keeps whatever state the layout gives it.
	 */
	private void check(RadioGroup group, String tag) {
		RadioButton button = (RadioButton) group.findViewWithTag(tag);
		if (button != null) {
			button.setChecked(true);
		}
	}

	private void setUpCheckBox(int id, final String key, boolean defaultValue) {
		CheckBox checkBox = (CheckBox) findViewById(id);
		checkBox.setChecked(mPreferences.getBoolean(key, defaultValue));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mPreferences.edit().putBoolean(key, isChecked).apply();
			}
		});
	}
}
