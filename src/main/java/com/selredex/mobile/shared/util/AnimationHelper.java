package com.selredex.mobile.shared.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AnimationHelper {

	/**
	 * Default duration in milliseconds for expand and collapse.
	 */
	private static final int ANIMATION_DURATION = 450;

	private AnimationHelper() {
	}

	/**
	 * Expands a view with animation
	 *
	 * @param view - The {@link View} to be expanded
	 * @param widthMeasureSpec - The width for how much should be measured in pixels
	 */
	public static void expand(@NonNull final View view, int widthMeasureSpec) {
		expand(view, widthMeasureSpec, null, ANIMATION_DURATION);
	}

	/**
	 * Expands a view with animation
	 *
	 * @param view - The {@link View} to be expanded
	 * @param widthMeasureSpec - The width for how much should be measured in pixels
	 * @param callback - A callback that is run after the animation is complete
	 */
	public static void expand(@NonNull final View view, int widthMeasureSpec, @Nullable final Runnable callback) {
		expand(view, widthMeasureSpec, callback, ANIMATION_DURATION);
	}

	/**
	 * Expands a view with animation
	 *
	 * @param view - The {@link View} to be expanded
	 * @param widthMeasureSpec - The width for how much should be measured in pixels
	 * @param callback - A callback that is run after the animation is complete
	 * @param animateDuration - How long the animation should go for in milliseconds
	 */
	public static void expand(@NonNull final View view, int widthMeasureSpec, @Nullable final Runnable callback, int animateDuration) {
		// A positive value is treated as an exact pixel width. Otherwise the raw layout constants
		// are passed straight to measure as specs.
		if (widthMeasureSpec > 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY), 0);
		} else {
			view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		final int measuredHeight = view.getMeasuredHeight();

		// Starts at height 1, not 0, and is made visible before the animation grows it.
		view.getLayoutParams().height = 1;
		view.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the final frame the height switches to WRAP_CONTENT, so later content changes
				// resize the view. Example: measuredHeight 200 at t=0.5 gives 100.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (measuredHeight * interpolatedTime);
				view.requestLayout();
				// The view fades in at the same rate as it grows.
				view.setAlpha(interpolatedTime);
			}

			@Override
			public boolean willChangeBounds() {
				// Signals that the animation changes layout bounds, not just drawing.
				return true;
			}
		};

		a.setDuration(animateDuration);

		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (callback != null) {
					callback.run();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		view.startAnimation(a);
	}

	/**
	 * Collapses a view with animation
	 *
	 * @param view - The {@link View} to be collapsed
	 */
	public static void collapse(@NonNull final View view) {
		collapse(view, null, ANIMATION_DURATION);
	}

	/**
	 * Collapses a view with animation
	 *
	 * @param view - The {@link View} to be collapsed
	 * @param callback - A callback that is run after the animation is complete
	 */
	public static void collapse(@NonNull final View view, @Nullable final Runnable callback) {
		collapse(view, callback, ANIMATION_DURATION);
	}

	/**
	 * Collapses a view with animation
	 *
	 * @param view - The {@link View} to be collapsed
	 * @param callback - A callback that is run after the animation is complete
	 * @param animateDuration - How long the animation should go for in milliseconds
	 */
	public static void collapse(@NonNull final View view, @Nullable final Runnable callback, int animateDuration) {
		// Uses the last measured height, so the view must already have been laid out.
		final int initialHeight = view.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the final frame the view is hidden rather than set to height 0. Its layout
				// height stays at the last partial value.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					// Example: initialHeight 200 at t=0.25 gives 200 - 50 = 150.
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}

				view.setAlpha(1 - interpolatedTime);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(animateDuration);

		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (callback != null) {
					callback.run();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		view.startAnimation(a);
	}
}
