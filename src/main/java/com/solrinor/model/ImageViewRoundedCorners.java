/*
 * An ImageView that clips its own drawing to a rounded rectangle the size of the view before the
 * normal image drawing runs.
 */
package com.solrinor.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（用户头像）
 */
public class ImageViewRoundedCorners extends ImageView {
	// 圆角半径，单位dp
	private static final float RADIUS_DP = 10;
	private Path path = new Path();
	private RectF rectF = new RectF();

	public ImageViewRoundedCorners(Context context) {
		super(context);
	}

	public ImageViewRoundedCorners(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRoundedCorners(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts dp to pixels: at density 2.0 the radius is 20 px.
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		rectF.set(0, 0, getWidth(), getHeight());
		// Reset on each draw so rounded rectangles from earlier draws do not pile up in the reused
		// path.
		path.reset();
		path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
