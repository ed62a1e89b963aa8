/*
 * Fits a view tree laid out in fixed pixels to the screen. scaleContents picks one factor from the
 * root's size and stores it in the activity's scale field. scale then walks the tree, multiplying
 * sizes, margins, padding and text size by that factor.
 */
package com.brisavel.frameworkapps;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Fits a view laid out at a fixed size to the screen, scaling everything inside it alike. */
class ScaleView {
	static void scaleContents(View rootView, FrameworkAppsActivity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		// The smaller ratio keeps the whole root on screen, e.g. a 720x1280 screen over a 360x800
		// root gives min(2, 1.6) = 1.6; the root needs a fixed positive width and height.
		activity.scale = Math.min((float) metrics.widthPixels / params.width,
								  (float) metrics.heightPixels / params.height);
		scale(rootView, activity.scale);
	}

	private static void scale(View view, float scale) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Zero and the negative layout constants are left as they are.
		if (params.width > 0) {
			params.width = (int) (params.width * scale);
		}
		if (params.height > 0) {
			params.height = (int) (params.height * scale);
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			margins.setMargins((int) (margins.leftMargin * scale), (int) (margins.topMargin * scale),
							   (int) (margins.rightMargin * scale), (int) (margins.bottomMargin * scale));
		}
		view.setLayoutParams(params);
		view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
						(int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// getTextSize is in pixels, so the new size is set in pixels too.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) {
				scale(group.getChildAt(i), scale);
			}
		}
	}
}
