/*
 * Sets each ViewPager page's alpha, scale and horizontal translation from its position, using the
 * effect chosen at construction. Position 0 is the centred page, and -1 or 1 is a page one width
 * to the side. Pages outside an effect's range are reset to full size and opacity. FLOW only
 * rotates pages and returns before the other properties are set.
 */
package com.telredex.hidephotosvault.d;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageTransformer implements ViewPager.PageTransformer {

	private final TransformType type;

	public enum TransformType {
		FLOW, DEPTH, ZOOM, SLIDE_OVER
	}

	public PageTransformer(TransformType type) {
		super();
		this.type = type;
	}

	@Override
	public void transformPage(View view, float position) {

		float scaleFactor = 0.85f;

		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		float alpha = 0;
		float scale = 0;
		float translate = 0;

		switch (type) {
		case SLIDE_OVER:
			if (position < 0 && position > -1) {
				// At -0.4 scale is 0.94, alpha 0.6 and translation 0.4 of the width, which offsets
				// the pager's scroll so the leaving page stays roughly in place. The check below
				// fails only for a zero width, which resets scale and translation.
				scale = (scaleFactor + (1 - scaleFactor)
						* (Math.abs(Math.abs(position) - 1)));
				alpha = Math.max(0.35f, 1 - Math.abs(position));

				if (-pageWidth * position > -pageWidth) {
					translate = -pageWidth * position;
					break;
				}
			} else {
				alpha = 1;
			}
			scale = 1;
			translate = 0;
			break;
		case ZOOM:
			if (position >= -1 && position <= 1) {

				// At 0.1 scale is 0.9 and alpha about 0.67; from 0.15 outward scale stays 0.85 and
				// alpha 0.5.
				scale = Math.max(scaleFactor, 1 - Math.abs(position));
				alpha = 0.5f + (scale - scaleFactor) / (1 - scaleFactor) * 0.5f;

				float vMargin = pageHeight * (1 - scale) / 2;
				float hMargin = pageWidth * (1 - scale) / 2;

				if (position >= 0) {
					translate = -(hMargin - vMargin / 2);
				} else {
					translate = (hMargin - vMargin / 2);
				}
			} else {
				scale = 1;
				alpha = 1;
				translate = 0;
			}
			break;

		case DEPTH:
			// Only pages entering from the right change: at 0.5 the page is scaled to 0.875, half
			// transparent, and translated back half a width so it stays in place.
			if (position > 0 && position < 1) {

				scale = 0.75f + (1 - Math.abs(position)) * (1 - 0.75f);
				alpha = 1 - position;
				translate = -pageWidth * position;

			} else {
				scale = 1;
				alpha = 1;
				translate = 0;
			}
			break;

		case FLOW:
			view.setRotationY(-30 * position);
			return;
		}

		view.setAlpha(alpha);
		view.setTranslationX(translate);
		view.setScaleX(scale);
		view.setScaleY(scale);
	}

}
