/*
 * Turns a list of CallRecord objects into rows for an Android AdapterView. Each inflated row keeps
 * its child views in a holder stored as the view's tag. getView first resets every optional
 * section to hidden, then shows only what the record's fields call for: the date label, name, type
 * icon, blocked marker, time, number, like/dislike counts, SIM icon and memo actions. Most
 * sections sit in their own try block, so a malformed field usually blanks or hides only its own
 * part of the row.
 */
package app.calllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.newactivity.whonewcalllistactivity.WhoNewCallListActivity;

import java.util.ArrayList;

import app.block.ui.CallActionListener;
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

/**
 * Binds CallRecord items to recycled list rows. A row tap goes to the action listener (the main
 * screen's CALL page); the activity constructor has none, so there it is the list's item click.
 */
public class CallListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private WhoNewCallListActivity activity = null;
    /**
     * Raw list whose elements getItem casts to CallRecord; the adapter keeps the caller's list
     * reference rather than a copy of its contents.
     */
    private ArrayList items = null;
    /**
     * Null when the activity constructor was used; the row click handler tests this to pick its
     * route.
     */
    private CallActionListener actionListener = null;

    public CallListAdapter(Context context, ArrayList arraylist, WhoNewCallListActivity activity) {
        this.context = context;
        // The context given here also supplies every string, color and drawable that getView looks
        // up.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = arraylist;
        this.activity = activity;
    }

    /**
     * Same setup as the other constructor, except that activity stays null and the listener is
     * stored.
     */
    public CallListAdapter(Context context, ArrayList arraylist, CallActionListener actionListener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = arraylist;
        this.actionListener = actionListener;
    }

    /**
     * A null list makes items.size() throw, which the catch turns into a count of 0, so the list
     * shows no rows instead of failing.
     */
    public int getCount() {
        int count = 0;
        try {
            count = items.size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    @Override
    public CallRecord getItem(int pos) {
        CallRecord callObject = null;
        if (items != null && items.size() > 0) {
            callObject = (CallRecord) items.get(pos);
        }
        return callObject;
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so an id names a different record once the list is reordered or
        // shrunk.
        return position;
    }

    /**
     * When the list hands back a recycled row, its cached holder is reused; otherwise the
     * callListRow layout is inflated and its children are looked up once and stored in a new
     * CallRowHolder.
     */
    public View getView(int pos, View rowCV, ViewGroup parent) {
        CallRowHolder callRowh = null;
        if (rowCV == null) {
            // attachToRoot is false because the list adds the returned row to parent itself.
            rowCV = inflater.inflate(LayoutIds.callListRow, parent, false);

            callRowh = new CallRowHolder();

            callRowh.headerLayout = (LinearLayout) rowCV.findViewById(ResourceIds.headerLayout);
            callRowh.subtitleLayout = (LinearLayout) rowCV.findViewById(ResourceIds.subtitleLayout);

            callRowh.nameText = (TextView) rowCV.findViewById(ResourceIds.nameText);
            callRowh.numberText = (TextView) rowCV.findViewById(ResourceIds.numberText);
            callRowh.frameLayout = (FrameLayout) rowCV.findViewById(ResourceIds.frameLayout);

            callRowh.typeIcon = (ImageView) rowCV.findViewById(ResourceIds.typeIcon);
            callRowh.spamIcon = (ImageView) rowCV.findViewById(ResourceIds.spamIcon);

            callRowh.countRow = (LinearLayout) rowCV.findViewById(ResourceIds.countRow);
            callRowh.leftCountIcon = (ImageView) rowCV.findViewById(ResourceIds.leftCountIcon);
            callRowh.leftCountText = (TextView) rowCV.findViewById(ResourceIds.leftCountText);

            callRowh.rightCountIcon = (ImageView) rowCV.findViewById(ResourceIds.rightCountIcon);
            callRowh.rightCountText = (TextView) rowCV.findViewById(ResourceIds.rightCountText);

            callRowh.timeText = (TextView) rowCV.findViewById(ResourceIds.timeText);

            callRowh.labelRow = (LinearLayout) rowCV.findViewById(ResourceIds.labelRow);
            callRowh.labelText = (TextView) rowCV.findViewById(ResourceIds.labelText);

            callRowh.simIcon = (ImageView) rowCV.findViewById(ResourceIds.simIcon);
            callRowh.clickRow = (LinearLayout) rowCV.findViewById(ResourceIds.clickRow);
            callRowh.actionRow = (LinearLayout) rowCV.findViewById(ResourceIds.actionRow);

            rowCV.setTag(callRowh);
        } else {
            // A recycled row must come from this adapter's layout, because its tag is cast
            // straight back to CallRowHolder.
            callRowh = (CallRowHolder) rowCV.getTag();
        }

        // Null only for an empty or null list; then just the visibility reset below runs, and text
        // set on a recycled row is left as it was.
        final CallRecord item = getItem(pos);
        final int position = pos;
        // The cast assumes the parent is an AdapterView, which performItemClick in the row handler
        // relies on.
        final AdapterView<?> listView = (AdapterView<?>) parent;

        // Rows are recycled, so each bind starts from this baseline. Without it, a label, count
        // row or blocked icon shown for one record would stay visible when the same view is bound
        // to the next record.
        callRowh.headerLayout.setVisibility(View.VISIBLE);
        callRowh.subtitleLayout.setVisibility(View.GONE);
        callRowh.frameLayout.setVisibility(View.GONE);
        callRowh.spamIcon.setVisibility(View.GONE);
        callRowh.countRow.setVisibility(View.GONE);
        callRowh.labelRow.setVisibility(View.GONE);
        // Drops any click handler the label row may carry from a previous bind.
        callRowh.labelRow.setOnClickListener(null);

        callRowh.labelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        if (item != null) {
            String serviceType = item.typeFlg;

            // divDate serves as a section label; an empty value leaves the label row GONE from the
            // reset.
            String labelText = item.divDate;
            if (AppUtils.isNotEmpty(labelText)) {
                callRowh.labelText.setText(labelText);
                callRowh.labelRow.setVisibility(View.VISIBLE);
            }

            // The text for a row without a name depends on the service type
            String txt_none = context.getResources().getString(ResourceIds2.noNameText);

            // An empty type or CODE_0_ALT gives noNameText, CODE_9 gives code9Text, and any other
            // type keeps the default set just above.
            if (AppUtils.isEmpty(serviceType) || serviceType.equals(AppDataStore2.CODE_0_ALT)) {
                txt_none = context.getResources().getString(ResourceIds2.noNameText);
            } else if (AppUtils.isEmpty(serviceType) || serviceType.equals(AppDataStore2.CODE_9)) {
                txt_none = context.getResources().getString(ResourceIds2.code9Text);
            }

            String talkerName = item.info;

            // The name falls back from info to mainInfo, then to that text.
            if (AppUtils.isEmpty(talkerName)) {
                talkerName = item.mainInfo;
                if (AppUtils.isEmpty(talkerName)) {
                    talkerName = txt_none;
                }
            }
            callRowh.nameText.setText(talkerName);

            try {
                // Icon priority starts here: mainInfoRegFlg SET_U or SET_N picks the SetUn icon;
                // otherwise sawFlg SAFE, NORMAL, WARN or NONE picks its matching icon, and any
                // other code keeps typeIconNone.
                int callList_defaultIcon = DrawableIds.typeIconNone;
                String safeKeepGrade = item.mainInfoRegFlg;
                String typeCode = item.sawFlg;

                if (AppUtils.isNotEmpty(safeKeepGrade) && (safeKeepGrade.equals("SET_U") || safeKeepGrade.equals("SET_N"))) {
                    callList_defaultIcon = DrawableIds.typeIconSetUn;
                } else if (AppUtils.isNotEmpty(typeCode)) {
                    if ("SAFE".equals(typeCode)) {
                        callList_defaultIcon = DrawableIds.typeIconSafe;
                    } else if ("NORMAL".equals(typeCode)) {
                        callList_defaultIcon = DrawableIds.typeIconNormal;
                    } else if ("WARN".equals(typeCode)) {
                        callList_defaultIcon = DrawableIds.typeIconWarn;
                    } else if ("NONE".equals(typeCode)) {
                        callList_defaultIcon = DrawableIds.typeIconNone;
                    }
                }

                int finalCallList_defaultIcon = DrawableIds.typeIconNone;
                // Service type CODE_3_ALT replaces that choice. For example, sawFlg WARN with type
                // CODE_3_ALT shows typeIconCode3.
                if (AppDataStore2.CODE_3_ALT.equals(serviceType)) {
                    finalCallList_defaultIcon = DrawableIds.typeIconCode3;
                } else {
                    finalCallList_defaultIcon = callList_defaultIcon;
                }

                // SET_P is checked last, so it wins over every earlier choice, CODE_3_ALT
                // included.
                if (AppUtils.isNotEmpty(safeKeepGrade) && safeKeepGrade.equals("SET_P")) {
                    finalCallList_defaultIcon = DrawableIds.typeIconSetP;
                }

                callRowh.typeIcon.setImageResource(finalCallList_defaultIcon);
            } catch (Exception e) {
                DebugLog.logException("WHO_LOG", e);
            }

            try {
                // Looked up again on every bind, so a change in the blocked state shows the next
                // time the row is bound; an exception leaves the icon GONE from the reset.
                if (AppDataStore2.isCallBlocked(context, item.target)) {
                    callRowh.spamIcon.setVisibility(View.VISIBLE);
                } else {
                    callRowh.spamIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            try {
                // logDate is parsed as a long and passed to the formatter as milliseconds; a null
                // or non-numeric value lands in the catch and blanks the time.
                long callTimeMillis = Long.parseLong(item.logDate);
                String callTimeText = CommonUtil.getFormattedDateTime(context, callTimeMillis);
                callRowh.timeText.setText(callTimeText);
            } catch (Exception e) {
                callRowh.timeText.setText("");
            }

            try {
                String phoneNumberText = "";

                // An empty target shows noNumberText instead of a formatted number; if formatting
                // throws, numberText keeps whatever the view already held.
                if (AppUtils.isEmpty(item.target)) {
                    phoneNumberText = context.getResources().getString(ResourceIds2.noNumberText);
                } else {
                    phoneNumberText = CommonUtil.formatPhoneNumber(context, item.target);
                }

                callRowh.numberText.setText(phoneNumberText);
            } catch (Exception e) {
            }

            try {
                String dislikeCountText = item.dislike;
                String likeCountText = item.likee;
                // Empty strings count as 0. With likes "" and dislikes "3", 0 < 3 highlights the right
                // side, while the left text shows blank. Both values are parsed before the row is
                // made visible, so a non-numeric value throws and the count row stays GONE.
                int likeCount = Integer.parseInt(AppUtils.zeroIfEmpty(likeCountText));
                int dislikeCount = Integer.parseInt(AppUtils.zeroIfEmpty(dislikeCountText));

                // Service type CODE_3_ALT hides the counts. Otherwise the larger side gets its
                // highlight color and icon and the other side the normal ones, and a tie sets all
                // four to normal, so no highlight carries over from a recycled row.
                if (serviceType.equals(AppDataStore2.CODE_3_ALT)) {
                    callRowh.countRow.setVisibility(View.GONE);
                } else {
                    callRowh.countRow.setVisibility(View.VISIBLE);
                    callRowh.leftCountText.setText(likeCountText);
                    callRowh.rightCountText.setText(dislikeCountText);

                    if (likeCount < dislikeCount) {
                        callRowh.rightCountText.setTextColor(context.getResources().getColor(StringIds.rightHighlightColor));
                        callRowh.rightCountIcon.setImageResource(DrawableIds.rightCountIconHigh);

                        callRowh.leftCountText.setTextColor(context.getResources().getColor(StringIds.countNormalColor));
                        callRowh.leftCountIcon.setImageResource(DrawableIds.leftCountIconNormal);
                    } else if (likeCount > dislikeCount) {
                        callRowh.rightCountText.setTextColor(context.getResources().getColor(StringIds.countNormalColor));
                        callRowh.rightCountIcon.setImageResource(DrawableIds.rightCountIconNormal);

                        callRowh.leftCountText.setTextColor(context.getResources().getColor(StringIds.leftHighlightColor));
                        callRowh.leftCountIcon.setImageResource(DrawableIds.leftCountIconHigh);
                    } else {
                        callRowh.leftCountText.setTextColor(context.getResources().getColor(StringIds.countNormalColor));
                        callRowh.rightCountIcon.setImageResource(DrawableIds.rightCountIconNormal);

                        callRowh.rightCountText.setTextColor(context.getResources().getColor(StringIds.countNormalColor));
                        callRowh.leftCountIcon.setImageResource(DrawableIds.leftCountIconNormal);
                    }
                }
            } catch (Exception e) {
            }

            try {
                // Reset to the default on each bind before rFlg may switch it; rFlg 3 or 5 both
                // pick simIconAlt, and any other value keeps the default.
                callRowh.simIcon.setImageResource(DrawableIds.simIconDefault);
            } catch (Exception e) {
            }

            try {
                String thisSimType = item.rFlg;
                if (AppUtils.isNotEmpty(thisSimType)) {
                    if ("3".equals(thisSimType)) {
                        callRowh.simIcon.setImageResource(DrawableIds.simIconAlt);
                    } else if ("5".equals(thisSimType)) {
                        callRowh.simIcon.setImageResource(DrawableIds.simIconAlt);
                    }
                }
            } catch (Exception e) {
            }

            // A new listener is attached on each bind, capturing this row's item and position and
            // replacing the one from the record the recycled view showed before.
            callRowh.clickRow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onCallSelected(item);
                    } else {
                        listView.performItemClick(v, position, position);
                    }
                }
            });

            // The action row needs both a memo for the number and service type CODE_3_ALT, the
            // same type that hides the counts and takes the Code3 icon.
            if (AppDataStore2.hasMemo(context, item.target) && AppDataStore2.CODE_3_ALT.equals(serviceType)) {
                callRowh.actionRow.setVisibility(View.VISIBLE);
            } else {
                callRowh.actionRow.setVisibility(View.GONE);
            }

        }
        return rowCV;
    }

    /**
     * Holds the child views found once per inflated row; each holder is tied to one row view
     * through its tag, so its fields are valid only for that view.
     */
    private class CallRowHolder {
        private LinearLayout headerLayout, subtitleLayout;
        private TextView nameText, numberText;
        private FrameLayout frameLayout;
        private ImageView typeIcon, spamIcon;
        private LinearLayout countRow;
        private ImageView leftCountIcon, rightCountIcon;
        private TextView leftCountText, rightCountText;
        private TextView timeText;
        private LinearLayout labelRow;
        private TextView labelText;
        private ImageView simIcon;
        private LinearLayout clickRow, actionRow;
    }
}
