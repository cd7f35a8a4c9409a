/*
 * Draws a white anti-aliased ring with a 3px stroke, centred in the layout. The ring is rendered
 * once into a cached bitmap the size of the view, and that bitmap is drawn on every later pass.
 */
package com.alvaria.classiclauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class CircleView extends RelativeLayout {

	Paint paint;
	Bitmap bitmap;
	Canvas canvas1;
	
	public CircleView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmap = null;
		canvas1 = null;
	}
	
	@Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		int padding = width/30;
		int circlePadding = width/14;
		// Example: width 280 gives circlePadding 20 and radius 140 - 20 = 120.
		int circleRadius = (width/2) - circlePadding;
		
		
		// The bitmap is sized on the first draw and never rebuilt, so a later resize still shows
		// the first ring. A zero width or height on the first draw makes createBitmap throw.
		if(bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas1 = new Canvas(bitmap);
			
			// Prepare a circle shape and its paint property
			Paint circlePaint = new Paint();
			circlePaint.setColor(Color.WHITE);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(3F);
			circlePaint.setAntiAlias(true);
			
			// Draw a Circle and show it to canvas
			canvas1.drawCircle(width/2, height/2, circleRadius, circlePaint);
			canvas.drawBitmap(bitmap, 0F, 0F, paint);
		} else {
			// Reuse the cached circle bitmap
			canvas.drawBitmap(bitmap, 0F, 0F, paint);
		}
	}
}
