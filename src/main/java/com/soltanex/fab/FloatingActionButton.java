/*
 * An ImageButton subclass with only the inflation constructor, so it can be built from layout XML.
 */
package com.soltanex.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round action button placed in the layouts; the screens only show, hide and click it.
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
