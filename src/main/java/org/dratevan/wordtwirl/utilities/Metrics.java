package org.dratevan.wordtwirl.utilities;

import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;

public class Metrics {
	public static Point getSize(Display display) {
		Point size = new Point();
		boolean errors = false;

		// Display.getSize is looked up by reflection since older platforms lack it
		try {
			// invoke fills size in place, so size holds the result only when no exception was
			// caught.
			Display.class.getMethod("getSize", Point.class).invoke(display, size);
		} catch (NoSuchMethodException e) {
			errors = true;
		} catch (InvocationTargetException e) {
			errors = true;
		} catch (IllegalAccessException e) {
			errors = true;
		} catch (IllegalArgumentException e) {
			errors = true;
		}

		// fall back to the deprecated width and height
		if (errors) {
			return new Point(display.getWidth(), display.getHeight());
		}

		return size;

	}
	
	/**
	 * Finds the text size whose font height matches the given height.
	 * @return the text size found by a binary search
	 */
	public static float calcTextSize(float height){
		float textSize;
		final float MAX = 100.0f;
		final float MIN = 2.0f;
		Paint paint = new Paint();
				
		paint.measureText("TEST");
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		float max = MAX;
		float min = MIN;
		float actual = (max + min) / 2;
		
		// binary search between MIN and MAX
		while(max - min > 0.1f)
		{
		        actual = (max + min) / 2;

		        // update the paint text size
		        textSize = actual;
		        paint.setTextSize(textSize);
		
		        // get font metrics
		        fm = paint.getFontMetricsInt();
		        // The font metrics are whole pixels, so many nearby sizes compare equal.
		        if(fm.descent - fm.ascent < height)
		        {
		                // text is too small, raise the lower bound
		                min = textSize;
		        } else
		        {
		                // text reaches the height, lower the upper bound
		                max = textSize;
		        }
		}
		
		// The last midpoint tried, which can sit just below or just above the exact size.
		return actual;
	}
}
