package com.soltanex.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Book and chapter spinner of the reading screen.
 */
public class CustomSpinner extends Spinner {

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
