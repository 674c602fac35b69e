/*
 * Measures itself to fill the given width and scales its height to the drawable's aspect ratio.
 */
package com.privetia.history.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent, whose height follows the image's proportions.
 */
public class MyScaleImageView extends ImageView {

	public MyScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// Without a drawable, or without an intrinsic width, the ratio is undefined, so normal
		// measuring applies and a division by zero is avoided.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a width of 1080 with a 400x300 drawable gives a height of 1080*300/400 = 810;
		// multiplying first keeps integer precision.
		setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
	}
}
