package com.privetia.history.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The character box of the character list.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
