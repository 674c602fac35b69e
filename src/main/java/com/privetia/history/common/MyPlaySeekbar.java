/*
 * A SeekBar with only the XML-inflation constructor, so it can be declared in layouts but not
 * built in code from a context alone.
 */
package com.privetia.history.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's progress bar.
 */
public class MyPlaySeekbar extends SeekBar {

	public MyPlaySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
