/*
 * Shows a trial-status dialog whose message depends on how many trial days remain, as computed by
 * AppUtils.getRemainingDays from the stored current version. On the last day (zero days left) the
 * confirm button is made visible. Confirm dismisses the dialog, starts a subscription through the
 * listener and logs an analytics event. Cancel only dismisses.
 */
package dialog;

import app.block.ui.SubscriptionFragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import app.util2.AppUtils;

import scoreIcon5.BaseDialog;

public class TrialPopup {

    private Context context;
    private SubscriptionFragment listener;


    public TrialPopup(Context context, SubscriptionFragment listener) {
        this.context = context;
        this.listener = listener;
    }

    public BaseDialog show() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View v = inflater.inflate(LayoutIds.trialPopup, null);
        dialog.addContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        try {

            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // The row that holds the buttons; its weight sum is changed when confirm is revealed.
            final LinearLayout dialogButton = (LinearLayout) v.findViewById(ResourceIds.dialogButtonLayout);
            final LinearLayout dialogCancel = (LinearLayout) v.findViewById(ResourceIds.dialogCancel);
            final LinearLayout dialogConfirm = (LinearLayout) v.findViewById(ResourceIds.dialogConfirm);
            final TextView message = (TextView) v.findViewById(ResourceIds.trialMessage);

            dialogCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // When the listener is null, confirm still dismisses the dialog and logs the
                    // event.
                    if (listener != null) {
                        listener.startSubscribe();

                    }
                    // Logging has its own try block, so a failure there does not escape the click
                    // handler.
                    try {
                        AnalyticsLogger.logEvent(context, "NEWSUBS_CLICK_SUBSBTNPOP");
                    } catch (Exception e1) {

                    }

                }
            });

            // For example, 3 days left gives the text with 3 in it, and 0 days left gives the
            // last-day text plus the confirm button.
            int leftDay = AppUtils.getRemainingDays(AppDataStore2.getCurrentVersion(context));
            // This default covers negative counts: they fall through both branches, keep the
            // zero-days text and leave the buttons as the layout defines them.
            String message1 = "체험 종료까지 0일 남았어요.";
            if (leftDay > 0) {
                message1 = "체험 종료까지 " + leftDay + "일 남았어요.";
            } else if (leftDay == 0) {
                // 마지막 날에는 구독 버튼을 보여준다
                message1 = "오늘 체험 기간이 종료됩니다.\n지금 구독하고 계속 이용해보세요.";
                // A weight sum of 2.0 is set at the same moment confirm becomes visible, so the
                // row's children are laid out against that total.
                dialogButton.setWeightSum(2.0f);
                dialogConfirm.setVisibility(View.VISIBLE);
            }
            message.setText(message1);

            dialog.setContentView(v);
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {

        }
        return dialog;
    }
}
