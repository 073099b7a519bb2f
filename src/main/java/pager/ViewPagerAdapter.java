/*
 * Supplies ViewPager2 with fragments the caller built, and reports pageCount as the item count.
 * Each adapter position is reduced modulo pageCount before a fragment is chosen. The same five
 * fragment instances are therefore handed out again rather than new ones being created per
 * position.
 */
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
    private CallActionListener callFragment;
    private SearchFragment searchFragment;
    private SmsListFragment smsFragment;
    private SubscriptionFragment subscriptionFragment;
    private BlockSettingsFragment blockFragment;
    public int pageCount;

    public ViewPagerAdapter(FragmentActivity activity, int pageCount, CallActionListener callFragment, SmsListFragment smsFragment, SearchFragment searchFragment, SubscriptionFragment subscriptionFragment, BlockSettingsFragment blockFragment) {
        super(activity);
        this.callFragment = callFragment;
        this.searchFragment = searchFragment;
        this.smsFragment = smsFragment;
        this.subscriptionFragment = subscriptionFragment;
        this.blockFragment = blockFragment;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment createFragment(int position) {
        // Page order is search, call, SMS, subscription; any other index, including a negative one,
        // gets the block fragment.
        int logicalPosition = toPageIndex(position);
        if (logicalPosition == 0) {
            return searchFragment;
        } else if (logicalPosition == 1) {
            return callFragment;
        } else if (logicalPosition == 2) {
            return smsFragment;
        } else if (logicalPosition == 3) {
            return subscriptionFragment;
        }
        return blockFragment;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    public int toPageIndex(int position) {
        // pageCount must be nonzero or the modulo throws ArithmeticException. With pageCount 5,
        // position 7 maps to 2 and returns the SMS fragment. With pageCount 4, index 4 is never
        // reached, so the block fragment is shown only for negative positions.
        return position % this.pageCount;
    }
}
