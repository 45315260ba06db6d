/*
 * A preference that shows a seek bar running from 0 to 20 and stores its position as an int.
 * onSetInitialValue loads the stored or default value, onBindView pushes it into the bar, and user
 * drags write it back through setValue.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarPreference extends Preference implements
		SeekBar.OnSeekBarChangeListener {

	private SeekBar mSeekBar;
	private int mProgress;

	public SeekBarPreference(Context context) {
		this(context, null);
	}

	public SeekBarPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setLayoutResource(R.layout.preference_seekbar);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
		mSeekBar.setProgress(mProgress);
		mSeekBar.setOnSeekBarChangeListener(this);
		// setMax comes after setProgress, so a stored value above 20 shows clamped at 20.
		mSeekBar.setMax(20);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newProgress,
			boolean fromUser) {

		// Programmatic changes such as the setProgress call during binding are ignored, so only
		// drags are saved.
		if (!fromUser)
			return;

		setValue(newProgress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		setValue(restore ? getPersistedInt(mProgress) : (Integer) defaultValue);
	}

	public void setValue(int value) {
		if (shouldPersist())
			persistInt(value);

		// The value is persisted on every call, but listeners are notified only when it actually
		// changes.
		if (value != mProgress) {
			mProgress = value;
			notifyChanged();
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}
}
