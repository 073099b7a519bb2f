package com.cyvelix.evine.who.activity.whomainfragmentactivity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.adapter.WhoMainFragmentPagerAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.customui.PagerSlidingTabStrip;

/**
 * The older main screen: the five pages of WhoMainFragmentPagerAdapter (call log, SMS, search, my
 * page, block) under a tab strip. Opened by a push notification (CommWhoUtil.setNotiAppFlgIntent),
 * CustomThemeService and RemanentServiceTestActivity ("BLOCK" opens the block page); the pages ask
 * it, through its statics, to refresh one another or to show the block page.
 */
public class WhoMainFragmentActivity extends AppCompatActivity {

	public static final int TAB_BLOCK = 4;

	/** Flag of the notification that opened the screen (CommWhoUtil.setNotiAppFlgIntent). */
	public static String NOTI_APP_FLG = "0";
	/** "BLOCK" opens the block page, like the CALL_MAINFRAGMENT_INTENT_NAME extra. */
	public static String CALL_MAINFRAGMENT_TYPE = "";

	private static WhoMainFragmentActivity sActivity = null;

	private ViewPager mViewPager = null;
	private WhoMainFragmentPagerAdapter mPagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(this);
		int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		layout.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
		mViewPager = new ViewPager(this);
		mViewPager.setId(View.generateViewId());
		layout.addView(mViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);

		mPagerAdapter = new WhoMainFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
		tabs.setViewPager(mViewPager);

		if ("BLOCK".equals(getIntent().getStringExtra("CALL_MAINFRAGMENT_INTENT_NAME")) || "BLOCK".equals(CALL_MAINFRAGMENT_TYPE)) {
			mViewPager.setCurrentItem(TAB_BLOCK);
		}
		CALL_MAINFRAGMENT_TYPE = "";
	}

	@Override
	protected void onDestroy() {
		if (sActivity == this) {
			sActivity = null;
		}
		super.onDestroy();
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public WhoMainFragmentPagerAdapter getPagerAdapter() {
		return mPagerAdapter;
	}

	/** Runs a page's onResume again so that it reloads what another page changed. */
	private static void resumePage(Fragment page) {
		if (page != null && page.isResumed()) {
			page.onResume();
		}
	}

	public static void setCallLogOnResume() {
		if (sActivity != null) {
			resumePage(sActivity.mPagerAdapter.getWhoCallLogFragment());
		}
	}

	public static void setSmslLogOnResume() {
		if (sActivity != null) {
			resumePage(sActivity.mPagerAdapter.getWhoSMSLogFragment());
		}
	}

	public static void setBlockOnResume() {
		if (sActivity != null) {
			resumePage(sActivity.mPagerAdapter.getWhoBlockFragment());
		}
	}

	/** Shows the block page. */
	public static void setTapBlockPage() {
		if (sActivity != null) {
			sActivity.mViewPager.setCurrentItem(TAB_BLOCK);
		}
	}
}
