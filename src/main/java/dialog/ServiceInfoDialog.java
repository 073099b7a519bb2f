/*
 * Shows a cancelable dialog that describes one subscription benefit, chosen by the type code given
 * at construction, and decides whether to offer an upgrade. build inflates the layout, looks up
 * the views into fields, and fills title, subtitle and icon from the type. It then reads the paid
 * and trial flags from AppDataStore2 to switch between the upgrade button and the notice text.
 * Tapping upgrade dismisses and asks the SubscriptionFragment to start subscribing; tapping close
 * only dismisses. The view fields are filled anew on each build call and hold the views of the
 * latest dialog.
 */
package dialog;

import app.block.ui.SubscriptionFragment;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import scoreIcon5.BaseDialog;

public class ServiceInfoDialog {

    private Context context;
    /**
     * Benefit code: 1 to 11 each have their own title and subtitle. Any other value leaves both
     * empty with the default icon and falls into the default branch of the second switch.
     */
    private int type;
    private SubscriptionFragment listener;

    /**
     * These view references are set in build only, so they are null until build has run.
     */
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView noticeView;
    private LinearLayout upgradeLayout;
    private LinearLayout closeLayout;

    public ServiceInfoDialog(Context context, SubscriptionFragment listener, int type){
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public BaseDialog build(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View contentView = inflater.inflate(LayoutIds.layoutServiceInfo, null);
        dialog.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try{
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            titleView = (TextView) contentView.findViewById(ResourceIds.serviceTitleText);
            subtitleView = (TextView) contentView.findViewById(ResourceIds.serviceSubtitleText);
            iconView = (ImageView) contentView.findViewById(ResourceIds.serviceIcon);
            noticeView = (TextView) contentView.findViewById(ResourceIds.serviceNoticeText);
            upgradeLayout = (LinearLayout)contentView.findViewById(ResourceIds.upgradeButton);
            closeLayout = (LinearLayout)contentView.findViewById(ResourceIds.closeButton);

            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Defaults used when no case matches; type 1 keeps the default icon and only sets
            // text.
            int iconId = DrawableIds.drawableIconDefault;
            String title = "", subtitle = "";

            // Example: type 3 yields the block-time icon and its two strings. Type 12 or 0 matches
            // no case, so the title and subtitle are set to empty strings.
            switch(type){
                case 1:
                    title = "VIP 전용 정보";
                    subtitle = "월별, 요일별, 시간대별 통계 제공";
                    break;
                case 2:
                    title = "AI차단 모델 3개 추가";
                    subtitle = "Smart, Core, Wide 모델 활성화";
                    iconId = DrawableIds.drawableIconModel;
                    break;
                case 3:
                    title = "AI차단 시간 지정";
                    subtitle = "AI의 스팸차단 시간 지정 가능";
                    iconId = DrawableIds.drawableIconBlockTime;
                    break;
                case 4:
                    title = "알림창 광고 제거";
                    subtitle = "쾌적한 뭐야이번호 사용";
                    iconId = DrawableIds.drawableIconAdRemove;
                    break;
                case 5:
                    title = "AI 전화 분석";
                    subtitle = "모르는 전화 올 때 스팸일 확률 분석";
                    iconId = DrawableIds.drawableIconCallAnalysis;
                    break;
                case 6:
                    title = "번호의 활동 통계";
                    subtitle = "모르는 번호의 활동량, 수신율 제공";
                    iconId = DrawableIds.drawableIconActivity;
                    break;
                case 7:
                    title = "AI차단 무료 모델";
                    subtitle = "moAI-Basic 모델 사용 가능";
                    iconId = DrawableIds.drawableIconFreeModel;
                    break;
                case 8:
                    title = "AI 보안 리포트";
                    subtitle = "월 1회 나의 스팸 보안 분석결과 보고";
                    iconId = DrawableIds.drawableIconSecurity;
                    break;
                case 9:
                    title = "태그 정보";
                    subtitle = "번호가 가진 데이터 특이점 제공";
                    iconId = DrawableIds.drawableIconTag;
                    break;
                case 10:
                    title = "사용자 등록정보";
                    subtitle = "사람들이 등록한 번호 정보 공유";
                    iconId = DrawableIds.drawableIconRegister;
                    break;
                case 11:
                    title = "번호 검색";
                    subtitle = "궁금한 번호에 대한 정보를 검색";
                    iconId = DrawableIds.drawableIconSearch;
                    break;
            }
            iconView.setImageResource(iconId);
            titleView.setText(title);
            subtitleView.setText(subtitle);

            // isPaid hides the upgrade button for types 1 to 4. isUse counts only for types 1 to 3
            // and is what the trial notice text depends on.
            boolean isPaid = AppDataStore2.isPaid(context);
            boolean isUse = AppDataStore2.isNotVersionTwo(context);

            // Types 1-3 may also be available as a trial; type 4 only when paid; the rest are always shown as included
            switch(type){
                case 1: case 2: case 3:
                    // Example: isPaid true and isUse false hides the upgrade button and shows the
                    // notice with whatever text it already has. isUse true also replaces that text
                    // with the trial message, even when isPaid is true as well.
                    if(isPaid || isUse){
                        upgradeLayout.setVisibility(View.GONE);
                        noticeView.setVisibility(View.VISIBLE);
                        if(isUse) noticeView.setText("체험 중인 혜택이에요.");
                    }
                    else{
                        // When the upgrade button is shown, the notice view's visibility is not
                        // touched here, so it keeps whatever state it already had.
                        upgradeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if(isPaid){
                        upgradeLayout.setVisibility(View.GONE);
                        noticeView.setVisibility(View.VISIBLE);
                    }
                    else{
                        upgradeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Types 5 to 11 and any unknown type always hide the upgrade button, whatever the
                // paid flags say.
                default:
                    upgradeLayout.setVisibility(View.GONE);
                    noticeView.setVisibility(View.VISIBLE);
                    break;
            }

            // The listener is attached even when the button is hidden. dismiss runs before
            // startSubscribe, and a null listener means the tap only closes the dialog.
            upgradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if(listener != null){
                        listener.startSubscribe();
                    }
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){

        }

        return dialog;
    }
}
