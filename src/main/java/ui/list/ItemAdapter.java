/*
 * Adapts a list of CallLogItem to list rows. Each row is either inflated or reused, and every
 * optional section is hidden first. Then the section is shown again only when the item's string
 * flag matches. Null item fields are replaced with empty strings before use. getCount and the
 * constructor guard against failures, so a missing list shows as zero rows.
 */
package ui.list;

import model.CallLogItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.res.ResourceIds;

import app.util2.DebugLog;

public class ItemAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * The list is untyped, and getItem casts each element to CallLogItem.
     */
    private ArrayList items = null;
    /**
     * Stays -1 until the constructor stores the row layout passed in.
     */
    private int layoutId = -1;
    private Context context;

    /**
     * If any step throws, the error is logged, and fields not yet set keep their defaults.
     */
    public ItemAdapter(Context context, int layoutId, ArrayList arrayList) {
        try {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.layoutId = layoutId;
            items = arrayList;

        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
        }
    }

    /**
     * Returns null for a null or empty list. An index past the end is passed to the list
     * unchecked.
     */
    @Override
    public CallLogItem getItem(int index) {
        if (items != null && items.size() > 0) {
            return (CallLogItem) items.get(index);
        }
        return null;
    }

    /**
     * A null list raises an exception here that is caught, so getCount reports 0.
     */
    public int getCount() {

        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The position itself serves as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given and inflates the layout otherwise, then fills the row from the
     * item at that index.
     */
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (convertView == null) {
            v = inflater.inflate(layoutId, viewGroup, false);
        }

        final ImageView blockData = (ImageView) v.findViewById(ResourceIds.blockDataIcon);

        final TextView phoneNum = (TextView) v.findViewById(ResourceIds.phoneNumText);
        final LinearLayout typeWarning = (LinearLayout) v.findViewById(ResourceIds.typeWarningLayout);
        // Sections are reset to GONE before the flags are applied, because a reused row keeps the
        // previous item's visibility. Without the reset, a row could keep an earlier item's spam
        // or warning badge.
        typeWarning.setVisibility(View.GONE);
        final LinearLayout typeSpam = (LinearLayout) v.findViewById(ResourceIds.typeSpamLayout);
        typeSpam.setVisibility(View.GONE);

        final TextView tvType = (TextView) v.findViewById(ResourceIds.typeText);
        final LinearLayout cnumType = (LinearLayout) v.findViewById(ResourceIds.cnumTypeLayout);
        cnumType.setVisibility(View.GONE);
        final TextView tvTitle1 = (TextView) v.findViewById(ResourceIds.title1Text);
        final TextView tvTitle2 = (TextView) v.findViewById(ResourceIds.title2Text);
        final LinearLayout reportLayout = (LinearLayout) v.findViewById(ResourceIds.reportLayout);
        reportLayout.setVisibility(View.GONE);
        final TextView reportCnt = (TextView) v.findViewById(ResourceIds.reportCntText);            // 신고건수
        final LinearLayout reportCntType = (LinearLayout) v.findViewById(ResourceIds.reportCntTypeLayout);
        reportCntType.setVisibility(View.GONE);
        final LinearLayout attackLayout = (LinearLayout) v.findViewById(ResourceIds.attackLayout);
        attackLayout.setVisibility(View.GONE);
        final TextView attackCnt = (TextView) v.findViewById(ResourceIds.attackCntText);

        CallLogItem item = getItem(index);

        // Null fields become empty strings, so setText receives "" rather than null.
        String mainName = item.name != null ? item.name : "";
        String timeText = item.timeText != null ? item.timeText : "";
        String viewFlag = item.viewFlag != null ? item.viewFlag : "";
        String maskedNumber = item.maskedNumber != null ? item.maskedNumber : "";
        String reason = item.reason != null ? item.reason : "";
        String selected = item.selected != null ? item.selected : "";
        String commentFlag = item.commentFlag != null ? item.commentFlag : "";
        String comment = item.comment != null ? item.comment : "";
        String expanded = item.expanded != null ? item.expanded : "";


        phoneNum.setText(mainName);


        // A viewFlag of "1" shows the warning badge, "2" shows the spam badge, and any other value
        // shows neither; the two badges are never shown together.
        if ("1".equals(viewFlag)) {
            typeWarning.setVisibility(View.VISIBLE);
        } else if ("2".equals(viewFlag)) {
            typeSpam.setVisibility(View.VISIBLE);
        }

        tvType.setText(timeText);
        tvTitle2.setText(maskedNumber);

        // The reason text and its layout appear only when selected is "1".
        if ("1".equals(selected)) {
            // These texts are written only when their flag is "1". Otherwise a reused row keeps
            // its old text, but the layout holding it stays hidden.
            reportCnt.setText(reason);
            reportLayout.setVisibility(View.VISIBLE);
        }

        // A commentFlag of "1" reveals this section and sets the comment text.
        if ("1".equals(commentFlag)) {
            reportCntType.setVisibility(View.VISIBLE);
            attackCnt.setText(comment);
        }

        // An expanded value of "1" reveals this section.
        if ("1".equals(expanded)) {
            attackLayout.setVisibility(View.VISIBLE);
        }


        return v;
    }


}
