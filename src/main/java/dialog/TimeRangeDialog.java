/*
 * Lets the user pick a daily start and end time with two TimePickers and hands a valid range to
 * the BlockSettingsFragment. build seeds both pickers from the constructor values, shows the range
 * as 12-hour text with morning or afternoon prefixes, and keeps that text current as either picker
 * changes. Apply copies the picker values into the fields and rejects an end that is before or
 * equal to the start with a toast; otherwise it calls setBlockTime and dismisses. Reset calls
 * resetBlockTimeSwitch and dismisses.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import app.block.ui.BlockSettingsFragment;
import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import app.util2.AppUtils;

import scoreIcon5.BaseDialog;

public class TimeRangeDialog {

    private Context context;
    private BlockSettingsFragment callback;
    /**
     * Hours are 0 to 23, as TimePicker uses them. These fields hold the constructor values until
     * apply overwrites them with the picker values, whether or not the range is then accepted.
     */
    private int startHour, startMinute;
    private int endHour, endMinute;

    public TimeRangeDialog(Context context, BlockSettingsFragment callback, int startHour, int startMinute, int endHour, int endMinute){
        this.context = context;
        this.callback = callback;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public BaseDialog build(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View contentView = inflater.inflate(LayoutIds.layoutTimeRange, null);
        dialog.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try{
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TimePicker tpStart = (TimePicker) contentView.findViewById(ResourceIds.startTimePicker);
            TimePicker tpEnd = (TimePicker) contentView.findViewById(ResourceIds.endTimePicker);
            LinearLayout startLayout = (LinearLayout) contentView.findViewById(ResourceIds.applyButton);
            LinearLayout resetLayout = (LinearLayout) contentView.findViewById(ResourceIds.resetButton);
            TextView tvTimeRange = (TextView) contentView.findViewById(ResourceIds.timeRangeText);

            tpStart.setHour(startHour);
            tpStart.setMinute(startMinute);
            tpEnd.setHour(endHour);
            tpEnd.setMinute(endMinute);

            // Hours below 12 take the morning prefix, 12 to 23 the afternoon one.
            String startAmPm = startHour < 12 ? "오전" : "오후";
            String endAmPm = endHour < 12 ? "오전" : "오후";
            // Converts to 12-hour form: 0 and 12 show as 12, and other hours use hour % 12. So 0
            // gives 12 in the morning, 12 gives 12 in the afternoon, and 13 gives 1 in the
            // afternoon.
            int startHour12 = (startHour == 0 || startHour == 12) ? 12 : startHour % 12;
            int endHour12 = (endHour == 0 || endHour == 12) ? 12 : endHour % 12;
            String timeRangeText = String.format(Locale.getDefault(),
                    "%s %02d:%02d ~ %s %02d:%02d",
                    startAmPm, startHour12, startMinute,
                    endAmPm, endHour12, endMinute);
            tvTimeRange.setText(timeRangeText);

            // Each picker's listener rebuilds the whole range text, reading the other picker live
            // rather than the fields. The label therefore matches the pickers, not the saved
            // values.
            tpStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
                    String startAmPm = hourOfDay < 12 ? "오전" : "오후";
                    String startTime = String.format("%02d:%02d", (hourOfDay == 0 || hourOfDay == 12) ? 12 : hourOfDay % 12, minute);
                    int endHour = tpEnd.getHour();
                    int endMinute = tpEnd.getMinute();
                    String endAmPm = endHour < 12 ? "오전" : "오후";
                    String endTime = String.format("%02d:%02d", (endHour == 0 || endHour == 12) ? 12 : endHour % 12, endMinute);
                    String timeRangeText = startAmPm + " " + startTime + " ~ " + endAmPm + " " + endTime;
                    tvTimeRange.setText(timeRangeText);
                }
            });

            tpEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
                    String endAmPm = hourOfDay < 12 ? "오전" : "오후";
                    String endTime = String.format("%02d:%02d", (hourOfDay == 0 || hourOfDay == 12) ? 12 : hourOfDay % 12, minute);
                    int startHour = tpStart.getHour();
                    int startMinute = tpStart.getMinute();
                    String startAmPm = startHour < 12 ? "오전" : "오후";
                    String startTime = String.format("%02d:%02d", (startHour == 0 || startHour == 12) ? 12 : startHour % 12, startMinute);

                    String timeRangeText = startAmPm + " " + startTime + " ~ " + endAmPm + " " + endTime;
                    tvTimeRange.setText(timeRangeText);
                }
            });

            startLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHour = tpStart.getHour();
                    startMinute = tpStart.getMinute();
                    endHour = tpEnd.getHour();
                    endMinute = tpEnd.getMinute();

                    // Compare hour and minute only
                    Calendar startTime = Calendar.getInstance();
                    // Both Calendars take today's date from getInstance, so only hour and minute
                    // differ once seconds and milliseconds are zeroed.
                    startTime.set(Calendar.HOUR_OF_DAY, startHour);
                    startTime.set(Calendar.MINUTE, startMinute);
                    startTime.set(Calendar.SECOND, 0);
                    startTime.set(Calendar.MILLISECOND, 0);
                    Calendar endTime = Calendar.getInstance();
                    endTime.set(Calendar.HOUR_OF_DAY, endHour);
                    endTime.set(Calendar.MINUTE, endMinute);
                    endTime.set(Calendar.SECOND, 0);
                    endTime.set(Calendar.MILLISECOND, 0);

                    // Because both times share a date, a range crossing midnight is rejected.
                    // Start 22:00 and end 06:00 puts end before start and shows the check-end-time
                    // toast.
                    if(endTime.before(startTime)){
                        AppUtils.showLongToast(context, "종료시간을 확인해 주세요.");
                    }
                    else if(endTime.equals(startTime)){
                        AppUtils.showLongToast(context, "시작시간과 종료시간이 같습니다.");
                    }
                    else{
                        // Only a strictly later end reaches the callback, e.g. 09:00 to 18:00.
                        // callback is used without a null check, so it must be non-null here.
                        callback.setBlockTime(startHour, startMinute, endHour, endMinute);
                        dialog.dismiss();
                    }
                }
            });

            resetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset ignores the pickers entirely and leaves the fields unchanged.
                    callback.resetBlockTimeSwitch();
                    dialog.dismiss();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){

        }

        // Returned even if a lookup or picker call in the try threw, in which case the dialog was
        // never shown.
        return dialog;
    }
}
