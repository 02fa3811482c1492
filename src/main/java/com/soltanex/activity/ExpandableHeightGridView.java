package com.soltanex.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that updates its height in order to display all of its children.
 */
public class ExpandableHeightGridView extends GridView {

	boolean expanded = false;

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isExpanded()) {
			// 0x00ffffff is the largest size a MeasureSpec holds, because the mode takes the top
			// two bits. AT_MOST with it lets every row be measured.
			super.onMeasure(widthMeasureSpec,
					View.MeasureSpec.makeMeasureSpec(0x00ffffff,
							MeasureSpec.AT_MOST));

			// Take the full measured height so that no rows are scrolled away.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	/**
	 * Takes effect at the next measure pass; nothing here requests a layout.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
