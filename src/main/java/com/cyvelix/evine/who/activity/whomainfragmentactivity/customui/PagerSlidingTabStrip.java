package com.cyvelix.evine.who.activity.whomainfragmentactivity.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab row above a ViewPager: one tab a page (its icon over its word when the adapter is an
 * IconTabProvider, else its title); a tap shows that page, and the shown page's tab is marked selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {

	/** An adapter that gives each page an icon and its word. */
	public interface IconTabProvider {
		int getPageIconResId(int position);
		int getPageTextResId(int position);
	}

	private ViewPager pager;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateSelection(position);
			}
		});
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tab;
			if (adapter instanceof IconTabProvider) {
				android.widget.TextView icon = new android.widget.TextView(getContext());
				icon.setCompoundDrawablesWithIntrinsicBounds(0, ((IconTabProvider) adapter).getPageIconResId(i), 0, 0);
				icon.setText(((IconTabProvider) adapter).getPageTextResId(i));
				icon.setTextSize(11);
				// a word wider than its fifth of the strip, or a font taller than the icon leaves room for, is shrunk to fit
				icon.setMaxLines(1);
				icon.setAutoSizeTextTypeUniformWithConfiguration(7, 11, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
				icon.setGravity(Gravity.CENTER);
				tab = icon;
			} else {
				android.widget.TextView title = new android.widget.TextView(getContext());
				title.setText(adapter.getPageTitle(i));
				title.setGravity(Gravity.CENTER);
				tab = title;
			}
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		updateSelection(pager.getCurrentItem());
	}

	private void updateSelection(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
