package pager;

import app.block.ui.BlockSettingsFragment;
import app.block.ui.CallActionListener;
import app.block.ui.SearchFragment;
import app.block.ui.SmsListFragment;
import app.block.ui.SubscriptionFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private CallActionListener mainFragment;
    private SearchFragment introFragment;
    private SmsListFragment nativeFragment;
    private SubscriptionFragment webFragment;
    private BlockSettingsFragment fallbackFragment;
    public int pageCount;

    public ViewPagerAdapter(FragmentActivity fragmentManager, int pageCount, CallActionListener mainFragment, SmsListFragment nativeFragment, SearchFragment introFragment, SubscriptionFragment webFragment, BlockSettingsFragment fallbackFragment) {
        super(fragmentManager);
        this.mainFragment = mainFragment;
        this.introFragment = introFragment;
        this.nativeFragment = nativeFragment;
        this.webFragment = webFragment;
        this.fallbackFragment = fallbackFragment;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment createFragment(int position) {
        // Page order is intro, main, native, web; any other index, including a negative one, gets
        // the fallback fragment.
        int logicalPosition = toPageIndex(position);
        if (logicalPosition == 0) {
            return introFragment;
        } else if (logicalPosition == 1) {
            return mainFragment;
        } else if (logicalPosition == 2) {
            return nativeFragment;
        } else if (logicalPosition == 3) {
            return webFragment;
        }
        return fallbackFragment;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    /**
     * Wraps a raw position into 0..pageCount-1; with pageCount 4, position 9 maps to 1. Throws
     * ArithmeticException when pageCount is zero.
     */
    public int toPageIndex(int i) {
        int num = this.pageCount;
        return i % num;
    }
}
