/*
 * Draws a wrapped drawable through the matrix its animation yields at the current animation clock,
 * so one shared drawable can be moved by many independent animations, each with its own wrapper.
 */
package com.soltanex.quiz;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

// Draws the wrapped drawable transformed by the current state of an animation
public class AnimatedDrawable extends WrappedDrawable {

	private Transformation transformation = new Transformation();
	private Animation animation;

	public AnimatedDrawable(Drawable wrapped, Animation animation) {
		super(wrapped);
		this.animation = animation;
	}

	@Override
	public void draw(Canvas canvas) {
		Drawable drawable = getWrapped();
		if (drawable != null) {
			// The save and restoreToCount pair keeps the animation matrix from affecting whatever
			// the canvas draws afterwards; with no animation the drawable is drawn untransformed.
			final int restoreToCount = canvas.save();

			if (animation != null) {
				animation.getTransformation(
						AnimationUtils.currentAnimationTimeMillis(),
						transformation);
				canvas.concat(transformation.getMatrix());
			}

			drawable.draw(canvas);
			canvas.restoreToCount(restoreToCount);
		}
	}
}
