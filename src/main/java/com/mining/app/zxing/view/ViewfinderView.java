/*
 * Draws a square frame centred in the view, three fifths of the shorter side, with a translucent
 * mask over everything outside it and a stroked border. The geometry is recomputed from the
 * current size on every draw, so a resize needs no extra handling.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Viewfinder: a dark mask around a centred square frame with a light border. */
public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int BORDER_COLOR = 0xFFFFFFFF;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float borderWidth;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Two density-independent pixels in screen pixels; a density of 3.0 gives 6.
		borderWidth = 2 * context.getResources().getDisplayMetrics().density;
	}

	/** Redraws the viewfinder. */
	public void drawViewfinder() {
		// invalidate only schedules onDraw for the next frame; nothing is drawn in this call.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Integer arithmetic. For a 1080x1920 view, side = 1080*3/5 = 648, left = (1080-648)/2 =
		// 216 and top = (1920-648)/2 = 636.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four rectangles cover the area outside the frame without overlapping: full-width bands
		// above and below it, and side bands level with it.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(BORDER_COLOR);
		// The stroke is centred on the frame's edges, so half of its width lies over the mask.
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
