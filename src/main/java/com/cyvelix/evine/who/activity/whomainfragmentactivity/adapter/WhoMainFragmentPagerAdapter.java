/*
 * Supplies the main screen's five tabs: for each position, an icon resource, a text resource and a
 * newly created fragment from getItem. getItem also stores each fragment it creates in a per-tab
 * field. The getters return that field, so a getter yields null until getItem has run for its
 * position, and after that the most recently created instance. destroyItem is overridden with an
 * empty body, so the FragmentPagerAdapter step that runs when a page leaves the pager never
 * happens here.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.customui.PagerSlidingTabStrip;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.WhoCallLogFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.WhoSearchFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.WhoUserPageNewFragment;

public class WhoMainFragmentPagerAdapter extends FragmentPagerAdapter
		implements PagerSlidingTabStrip.IconTabProvider {

	/**
	 * Icon resource per tab position. Its length of five sets getCount, so TITLES_TEXT and the
	 * cases in getItem follow the same five positions in the same order.
	 */
	private int[] TITLES = {
			R.drawable.com_tab_icon_call_sel,	// 통화목록탭
			R.drawable.com_tab_icon_sms,		// 메세지
			R.drawable.com_tab_icon_search,		// 검색
			R.drawable.com_tab_icon_mypage,		// 마이페이지
			R.drawable.com_tab_icon_block		// 차단관리
	};

	/**
	 * Label resource per tab, indexed by the same position as TITLES; a position outside 0..4
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int[] TITLES_TEXT = {
			R.string.WhoMainFragmentActivity_tab_text1,		// 통화목록탭
			R.string.WhoMainFragmentActivity_tab_text2,		// 메세지
			R.string.WhoMainFragmentActivity_tab_text3,		// 검색
			R.string.WhoMainFragmentActivity_tab_text4,		// 마이페이지
			R.string.WhoMainFragmentActivity_tab_text5		// 차단관리
	};

	// =======================================
	// 0~4 탭포지션
	private final int WHOMAIN_FRAGMENT_POSITION0 = 0;	// 통화목록탭
	private final int WHOMAIN_FRAGMENT_POSITION1 = 1;	// 메시지
	private final int WHOMAIN_FRAGMENT_POSITION2 = 2;	// 검색
	private final int WHOMAIN_FRAGMENT_POSITION3 = 3;	// 마이페이지
	private final int WHOMAIN_FRAGMENT_POSITION4 = 4;	// 차단관리
	// =======================================

	private WhoCallLogFragment			retWhoCallLogFragment		= null;
	private WhoSMSLogFragment			retWhoSMSLogFragment		= null;
	private WhoSearchFragment			retWhoSearchFragment		= null;
	private WhoUserPageNewFragment		retWhoUserPageFragment		= null;
	private WhoBlockFragment			retWhoBlockFragment			= null;

	/**
	 * The manager goes straight to FragmentPagerAdapter, which calls getItem only for a position
	 * that has no stored fragment yet.
	 */
	public WhoMainFragmentPagerAdapter(FragmentManager fm) { super(fm); }

	/**
	 * PagerSlidingTabStrip reads each tab's icon through IconTabProvider; for example, position 0
	 * gives com_tab_icon_call_sel.
	 */
	@Override
	public int getPageIconResId(int position) {
		return TITLES[position];
	}

	/**
	 * Not part of IconTabProvider; callers look up a tab's label by the same position they use for
	 * its icon.
	 */
	public int getPageTextResId(int position) {
		return TITLES_TEXT[position];
	}

	@Override
	public int getCount() {
		// Always five pages, because the count is taken from the icon array length.
		return TITLES.length;
	}

	/**
	 * Because the body is empty, the base adapter's handling is skipped and the fragment stays
	 * attached when the pager releases its page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Fragment getItem(int position) {

		// Stays null for any position outside 0..4, since the switch has no default case.
		Fragment retFragment = null;

		switch (position) {
		    case WHOMAIN_FRAGMENT_POSITION0 :	// 통화목록탭
			    // Each case builds a new fragment from its position and also keeps it in the
			    // matching field, which is what the getters below return.
			    retWhoCallLogFragment = WhoCallLogFragment.newInstance(position);
		    	retFragment = retWhoCallLogFragment;
		    	break;
		    case WHOMAIN_FRAGMENT_POSITION1 :	// 메시지
			    retWhoSMSLogFragment = WhoSMSLogFragment.newInstance(position);
		    	retFragment = retWhoSMSLogFragment;
		    	break;
		    case WHOMAIN_FRAGMENT_POSITION2 :	// 검색
				retWhoSearchFragment = WhoSearchFragment.newInstance(position);
			    retFragment = retWhoSearchFragment;
			    break;
		    case WHOMAIN_FRAGMENT_POSITION3 :	// 마이페이지
			    retWhoUserPageFragment = WhoUserPageNewFragment.newInstance(position);
			    retFragment = retWhoUserPageFragment;
			    break;
		    case WHOMAIN_FRAGMENT_POSITION4 :	// 차단관리
			    retWhoBlockFragment = WhoBlockFragment.newInstance(position);
			    retFragment = retWhoBlockFragment;
			    break;
		}

		return retFragment;
	}

	/**
	 * Null until getItem has run for position 0; each getter below follows the same rule for its
	 * own tab.
	 */
	public WhoCallLogFragment getWhoCallLogFragment() {
		return retWhoCallLogFragment;
	}

	public WhoSMSLogFragment getWhoSMSLogFragment() {
		return retWhoSMSLogFragment;
	}

	public WhoSearchFragment getWhoSearchFragment() {
		return retWhoSearchFragment;
	}

	public WhoUserPageNewFragment getWhoUserPageFragment() {
		return retWhoUserPageFragment;
	}

	public WhoBlockFragment getWhoBlockFragment() {
		return retWhoBlockFragment;
	}

}
