/*
 * Draws one light dot per page of its ViewPager and one dark dot at the current position.
 * setViewPager registers this view as the pager's listener and reads the current item. onDraw
 * reads the page count from the adapter on every draw. The page-change callbacks update
 * mCurrentPage and mPageOffset: page selection always does, scrolling only while snap is off.
 * Every callback is then passed on to the listener set here, if there is one.
 */
package com.alvavel.android.countersball.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of its ViewPager, the current page's dot dark. With snap on, the dark dot moves
 * only when a page is selected, not while the pages scroll. Page changes are passed on to the
 * listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private boolean mSnap;
	private int mCurrentPage;
	/**
	 * The fraction, from 0 to 1, that the pager has scrolled past mCurrentPage toward the next
	 * page.
	 */
	private float mPageOffset;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a pager with an adapter is attached.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Example: height 40 gives radius 10 and gap 30. With width 200 and 3 pages, left = (200 -
		// 60) / 2 = 70, so the dots sit at x = 70, 100 and 130, centered in the view.
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		float left = (getWidth() - gap * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, y, radius, mPaint);
		}
		mPaint.setColor(Color.DKGRAY);
		// Page 1 at offset 0.5 puts the dark dot at 70 + 1.5 * 30 = 115, halfway between the
		// second and third dots.
		canvas.drawCircle(left + (mCurrentPage + mPageOffset) * gap, y, radius, mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// With snap on, scroll positions are ignored, and the dark dot jumps only in
		// onPageSelected.
		if (!mSnap) {
			mCurrentPage = position;
			mPageOffset = positionOffset;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// The offset is reset so the dark dot rests exactly on the selected page's dot.
		mPageOffset = 0;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
