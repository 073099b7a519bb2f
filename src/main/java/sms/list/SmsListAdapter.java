/*
 * Binds a list of CallRecord entries to list rows, one row per record. Each constructor ties the
 * adapter to one owner, either WhoNewSmsListActivity or SmsListFragment, and leaves the other
 * null. The reply button's handler calls showDeleteDialog on whichever owner is set, trying the
 * fragment first. getView inflates a row once and caches its child views in a ViewHolder stored as
 * the view's tag. On each bind it fills in the text, score colors, icons, blocked marker, day
 * header and button listeners from the record at that position. Rows are recycled, so each bind
 * sets every visibility and color explicitly.
 */
package sms.list;

import app.block.ui.SmsListFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.newactivity.whonewsmslistactivity.WhoNewSmsListActivity;

import java.util.ArrayList;

import app.core.AppDataStore2;
import app.core.CommonUtil;

import app.model.CallRecord;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;

import app.util2.AppUtils;
import app.util2.DebugLog;

public class SmsListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Set only by the activity constructor, so it is null when the adapter belongs to a fragment.
     */
    private WhoNewSmsListActivity activity = null;
    /**
     * The constructor stores the caller's list as it is and does not copy it. It may be null, and
     * getCount then reports zero.
     */
    private ArrayList<CallRecord> items = null;
    /**
     * Set only by the fragment constructor. When it is non-null, the reply handler uses it instead
     * of the activity.
     */
    private SmsListFragment fragment = null;

    /**
     * Holds the child views of one inflated row, so findViewById runs once per row instead of on
     * every bind.
     */
    private class ViewHolder {
        private LinearLayout actionBar;
        private LinearLayout dateHeader;
        private TextView dateHeaderText;
        private LinearLayout deleteButton;
        private TextView dateView, timeView, titleView, bodyView, scoreView, scoreOtherView;
        private ImageView statusIcon, iconView, typeIcon, blockedIcon, flagIcon;
        private LinearLayout forwardButton, replyButton, rowContainer;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not stable: removing an earlier record shifts
        // the ID of every later one.
        return position;
    }

    public SmsListAdapter(Context context, ArrayList<CallRecord> arrayList, WhoNewSmsListActivity whoNewSmsListActivity) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = arrayList;
        this.activity = whoNewSmsListActivity;
    }

    public SmsListAdapter(Context context, ArrayList<CallRecord> arrayList, SmsListFragment smsListFragment) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = arrayList;
        this.fragment = smsListFragment;
    }

    @Override
    public CallRecord getItem(int position) {
        // Returns null for a null or empty list. Any other out-of-range position throws
        // IndexOutOfBoundsException from ArrayList.get.
        if (this.items == null || this.items.size() <= 0) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        // A null list throws NullPointerException here, which is caught so the list shows as
        // empty.
        try {
            return this.items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no recycled row, this inflates a new one and attaches a new holder as its tag. The
        // else branch reads that tag back when the row is recycled.
        if (view == null) {
            view = this.inflater.inflate(LayoutIds.smsListItem, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.rowContainer = (LinearLayout) view.findViewById(ResourceIds.rowContainer);
            viewHolder.titleView = (TextView) view.findViewById(ResourceIds.titleText);
            viewHolder.bodyView = (TextView) view.findViewById(ResourceIds.bodyText);
            viewHolder.dateView = (TextView) view.findViewById(ResourceIds.dateText);
            viewHolder.timeView = (TextView) view.findViewById(ResourceIds.timeText);
            viewHolder.iconView = (ImageView) view.findViewById(ResourceIds.iconImage);
            viewHolder.statusIcon = (ImageView) view.findViewById(ResourceIds.statusImage);
            viewHolder.scoreView = (TextView) view.findViewById(ResourceIds.scoreText);
            viewHolder.scoreOtherView = (TextView) view.findViewById(ResourceIds.otherScoreText);
            viewHolder.blockedIcon = (ImageView) view.findViewById(ResourceIds.blockedImage);
            viewHolder.flagIcon = (ImageView) view.findViewById(ResourceIds.flagImage);
            viewHolder.actionBar = (LinearLayout) view.findViewById(ResourceIds.actionBar);
            viewHolder.typeIcon = (ImageView) view.findViewById(ResourceIds.typeImage);
            viewHolder.dateHeader = (LinearLayout) view.findViewById(ResourceIds.dateHeader);
            viewHolder.dateHeaderText = (TextView) view.findViewById(ResourceIds.dateHeaderText);
            viewHolder.replyButton = (LinearLayout) view.findViewById(ResourceIds.replyButton);
            viewHolder.deleteButton = (LinearLayout) view.findViewById(ResourceIds.deleteButton);
            viewHolder.forwardButton = (LinearLayout) view.findViewById(ResourceIds.forwardButton);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final CallRecord item = getItem(position);
        if (item != null) {
            String typeFlg = item.typeFlg;
            viewHolder.rowContainer.setVisibility(View.VISIBLE);
            // The time slot shows the formatted target number, and the date slot shows the
            // formatted logDate.
            viewHolder.timeView.setText(CommonUtil.formatPhoneNumber(this.context, item.target));
            // logDate must hold a long in string form. Any other text throws
            // NumberFormatException, which is not caught here.
            viewHolder.dateView.setText(CommonUtil.getFormattedDateTime(this.context, Long.parseLong(item.logDate)));
            viewHolder.scoreView.setText(item.likee);
            viewHolder.scoreOtherView.setText(item.dislike);
            // Both scores pass through zeroIfEmpty before parsing. Text that still isn't an
            // integer throws NumberFormatException.
            int score = Integer.parseInt(AppUtils.zeroIfEmpty(item.likee));
            int otherScore = Integer.parseInt(AppUtils.zeroIfEmpty(item.dislike));
            // With likee "3" and dislike "5", this branch highlights the dislike count and shows
            // the trend-up icons. With "5" and "3" the next branch runs. Equal values such as "0"
            // and "0" fall to the last branch, which pairs a trend-down statusIcon with a trend-up
            // iconView.
            if (otherScore > score) {
                viewHolder.scoreOtherView.setTextColor(this.context.getResources().getColor(StringIds.colorHighlight));
                viewHolder.scoreView.setTextColor(this.context.getResources().getColor(StringIds.colorNormal));
                viewHolder.statusIcon.setImageResource(DrawableIds.trendUpIcon);
                viewHolder.iconView.setImageResource(DrawableIds.trendUpIconAlt);
            } else if (otherScore < score) {
                viewHolder.scoreOtherView.setTextColor(this.context.getResources().getColor(StringIds.colorNormal));
                viewHolder.scoreView.setTextColor(this.context.getResources().getColor(StringIds.colorMuted));
                viewHolder.statusIcon.setImageResource(DrawableIds.trendDownIcon);
                viewHolder.iconView.setImageResource(DrawableIds.trendDownIconAlt);
            } else {
                viewHolder.scoreOtherView.setTextColor(this.context.getResources().getColor(StringIds.colorNormal));
                viewHolder.scoreView.setTextColor(this.context.getResources().getColor(StringIds.colorNormal));
                viewHolder.statusIcon.setImageResource(DrawableIds.trendDownIcon);
                viewHolder.iconView.setImageResource(DrawableIds.trendUpIconAlt);
            }
            // The CODE_3_ALT category shows info as it is, even when empty, and hides forwarding.
            // Every other category gets a forward button, plus fallback body text when info is
            // empty.
            if (AppUtils.isNotEmpty(typeFlg) && typeFlg.equals(AppDataStore2.CODE_3_ALT)) {
                viewHolder.bodyView.setText(item.info);
                viewHolder.forwardButton.setVisibility(View.GONE);
            } else {
                if (AppUtils.isNotEmpty(item.info)) {
                    viewHolder.bodyView.setText(item.info);
                } else {
                    viewHolder.bodyView.setText(this.context.getResources().getString(ResourceIds2.emptyBodyText));
                    // Replaces the empty-body text just set when the category is empty or CODE_9.
                    if (AppUtils.isEmpty(typeFlg) || typeFlg.equals(AppDataStore2.CODE_9)) {
                        viewHolder.bodyView.setText(this.context.getResources().getString(ResourceIds2.unknownNumberText));
                    }
                }
                viewHolder.forwardButton.setVisibility(View.VISIBLE);
            }
            viewHolder.titleView.setText(item.targetMsg);
            // A null category matches no code and keeps the default type icon.
            try {
                // Any error in this block is logged and swallowed so the rest of the row still
                // binds. The type icon then keeps the image the recycled row had.
                int typeIconId = DrawableIds.defaultTypeIcon;
                if (AppDataStore2.CODE_1_ALT2.equals(typeFlg) || AppDataStore2.CODE_2_ALT.equals(typeFlg)) {
                    typeIconId = DrawableIds.setTypeIcon;
                } else if (AppDataStore2.CODE_7.equals(typeFlg)) {
                    typeIconId = DrawableIds.setTypeIcon;
                } else if (AppDataStore2.CODE_3_ALT.equals(typeFlg)) {
                    typeIconId = DrawableIds.otherTypeIcon;
                }
                // The record kind overrides the icon chosen from the category
                String regFlg = item.mainInfoRegFlg;
                // A CODE_3_ALT category first picks otherTypeIcon. If regFlg is "SET_P", the row
                // still ends up with pickTypeIcon.
                if (AppUtils.isNotEmpty(regFlg) && (regFlg.equals("SET_U") || regFlg.equals("SET_N"))) {
                    typeIconId = DrawableIds.setTypeIcon;
                }
                if (AppUtils.isNotEmpty(regFlg) && regFlg.equals("SET_P")) {
                    typeIconId = DrawableIds.pickTypeIcon;
                }
                viewHolder.typeIcon.setImageResource(typeIconId);
            } catch (Exception e) {
                DebugLog.logException("WHO_LOG", e);
            }
            try {
                // Any exception from the block check is ignored, which leaves the blocked marker
                // at the visibility the recycled row had.
                if (AppDataStore2.isSmsBlocked(this.context, item.target)) {
                    viewHolder.blockedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.blockedIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // The header is hidden first because a recycled row may still show the header from its
            // previous record.
            viewHolder.dateHeader.setVisibility(View.GONE);
            viewHolder.dateHeader.setOnClickListener(null);
            // An empty listener makes the header text clickable, so taps on it are consumed and do
            // nothing.
            viewHolder.dateHeaderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Show the day header only on the first item of each day
            String dayLabel = CommonUtil.getDayLabel(this.context, Long.parseLong(item.logDate));
            String formatDateCompact = CommonUtil.formatDateCompact(Long.parseLong(item.logDate));
            // The list must be ordered so that records from the same day are adjacent. Position 0
            // always keeps its label. If positions 3 and 4 share a compact date, row 4's label is
            // cleared and its header stays hidden.
            if (position != 0 && formatDateCompact.equals(CommonUtil.formatDateCompact(Long.parseLong(getItem(position - 1).logDate)))) {
                dayLabel = "";
            }
            if (AppUtils.isNotEmpty(dayLabel)) {
                viewHolder.dateHeaderText.setText(dayLabel);
                viewHolder.dateHeader.setVisibility(View.VISIBLE);
            }
            // A new listener is created on each bind and captures this row's item, so a recycled
            // row never acts on the record it showed before.
            viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the activity constructor the fragment is null, so the activity handles
                    // the tap.
                    if (SmsListAdapter.this.fragment != null) {
                        SmsListAdapter.this.fragment.showDeleteDialog(item);
                    } else {
                        SmsListAdapter.this.activity.showDeleteDialog(item);
                    }
                }
            });
            // Both branches set visibility because rows are recycled. The button shows only when
            // isImportantSmsDate accepts this record's logDate.
            if (AppDataStore2.isImportantSmsDate(this.context, item.logDate)) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
