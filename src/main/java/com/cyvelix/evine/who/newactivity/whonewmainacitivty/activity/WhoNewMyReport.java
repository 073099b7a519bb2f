package com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.cyvelix.evine.who.customui.CountTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util2.AppUtils;
import app.util2.DebugLog;

/**
 * Monthly report screen. Every figure arrives as a String intent extra read in getIntentPrams.
 * bindViews fills the first tab when the activity is created. The second tab's charts and the
 * block section are filled only when that tab is first shown.
 */
public class WhoNewMyReport extends Activity {
    private Context mContext;
    private Handler mHandler = null;
    private Resources mRes = null;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Intent data_type. "2" and "3" show the waiting panel instead of the report.
     */
    private String mDataType = "";
    private String mDeviceId;

    private String mHeadLineType = "";
    private String mHeadLineMsg = "";
    private String mHeadLineVal = "";

    private String mCntUkn = "";
    private String mAvgCntUkn = "";
    private String mCmpCntUkn = "";
    private String mRankCntUkn = "";
    private String mCntSpam = "";
    private String mAvgCntSpam = "";
    private String mPerSpam = "";
    private String mAvgPerSpam = "";
    private String mRankCntSpam = "";
    private String mMeanSpix = "";
    private String mAvgMeanSpix = "";
    private String mRankMeanSpix = "";

    private String mCurCntUkn = "";
    private String mCurCntSpam = "";
    private String mSpamWordMsg = "";
    private String mCntUkn_W = "";
    private String mCntSpam_W = "";
    private String mSpamTopMsg = "";
    private String mCntUkn_T = "";
    private String mCntSpam_T = "";

    private String mBlkMsg = "";
    private String mCntBlkAuto = "";
    private String mCntBlkSimple = "";
    private String mCntBlkDirect = "";
    private String mCntBLK80 = "";
    private String mCntBLK85 = "";
    private String mCntBLK90 = "";
    private String mCntBLK95 = "";

    private int mStatusBarHeight;
    private int mTitleBarHeight;
    private int mSvMarginTop;

    private LinearLayout mBackBtnLayout;
    private View mTitleBarView, mHeaderDivider, mHeaderBar;
    private View mScrollView;

    // 헤드라인
    private TextView mMainTitleTv, mSubTitleTv, mHeadlineTv, mHeadlineValTv;
    private ImageView mHeadlineImg, mHeadlineIconImg;
    private LinearLayout mHeadlineLayout, mHeadlineInfoBtn, mHeadlineInfoPanel;

    // 탭
    private LinearLayout mScTab, mDeTab, mSpamTab, mDeTab2;
    private TextView mScTitle, mDeTitle, mSpamTitle, mDeTitle2;

    private LinearLayout mCmpSectionPanel, mPhoneCodeData;
    private TextView mUknMonthText;

    // 리포트 대기중
    private LinearLayout mWaitingPanel, mMainPanel;
    private ImageView mBlockIconImg;
    private TextView mWaitingText;

    // 모르는 전화
    private CountTextView mUknCountTv, mCntCompTv;
    private TextView mAvgCountTv, mCntCompUnitTv, mCntCompNoneTv, mRankCompTv;
    private ImageView mUknIconImg, mRankCompImg;
    private LinearLayout mRankLayout, mUknInfoBtn, mUknInfoPanel;

    // 스팸
    private CountTextView mSpamCountTv, mPerSpamText;
    private TextView mAvgSpamTv, mAvgPerSpamText, mSpamRankTv;
    private View mSpamPerBar;
    private ImageView mSpamRankImg;
    private LinearLayout mSpamRankLayout, mSpamInfoBtn, mSpamInfoPanel;

    // 스트레스 지수
    private CountTextView mMeanSpixTv;
    private TextView mAvgMeanTv, mSpixRankTv;
    private ImageView mMeanLevelImg1, mMeanLevelImg2, mMeanLevelImg3, mMeanLevelImg4, mMeanLevelImg5, mMeanLevelImg6, mMeanLevelImg7, mMeanLevelImg8;
    private ImageView mAvgMeanLevelImg1, mAvgMeanLevelImg2, mAvgMeanLevelImg3, mAvgMeanLevelImg4, mAvgMeanLevelImg5, mAvgMeanLevelImg6, mAvgMeanLevelImg7, mAvgMeanLevelImg8;
    private ImageView mSpixRankImg;
    private LinearLayout mSpixRankLayout, mSpixInfoBtn, mSpixInfoPanel;

    private TextView mLastMonthText, mCurUknCntText, mCurSpamCntText;

    // 주간 차트
    private TextView mSpamWordText, mWeekMonthText;
    private LinearLayout mUknValPanel1, mUknValPanel2, mUknValPanel3, mUknValPanel4, mUknValPanel5, mUknValPanel6, mUknValPanel7;
    private LinearLayout mSpamValPanel1, mSpamValPanel2, mSpamValPanel3, mSpamValPanel4, mSpamValPanel5, mSpamValPanel6, mSpamValPanel7;
    private TextView mChartUknBar1, mChartUknBar2, mChartUknBar3, mChartUknBar4, mChartUknBar5, mChartUknBar6, mChartUknBar7;
    private TextView mChartSpamBar1, mChartSpamBar2, mChartSpamBar3, mChartSpamBar4, mChartSpamBar5, mChartSpamBar6, mChartSpamBar7;
    private TextView mChartUknLabelSpace1, mChartUknLabelSpace2, mChartUknLabelSpace3, mChartUknLabelSpace4, mChartUknLabelSpace5, mChartUknLabelSpace6, mChartUknLabelSpace7;
    private TextView mChartSpamLabelSpace1, mChartSpamLabelSpace2, mChartSpamLabelSpace3, mChartSpamLabelSpace4, mChartSpamLabelSpace5, mChartSpamLabelSpace6, mChartSpamLabelSpace7;
    private CountTextView mChartUknValText1, mChartUknValText2, mChartUknValText3, mChartUknValText4, mChartUknValText5, mChartUknValText6, mChartUknValText7;
    private CountTextView mChartSpamValText1, mChartSpamValText2, mChartSpamValText3, mChartSpamValText4, mChartSpamValText5, mChartSpamValText6, mChartSpamValText7;

    // 시간대 차트
    private TextView mSpamTopText, mTopMonthText;
    private LinearLayout mTopUknPanel1, mTopUknPanel2, mTopUknPanel3, mTopUknPanel4, mTopUknPanel5, mTopUknPanel6;
    private LinearLayout mTopSpamPanel1, mTopSpamPanel2, mTopSpamPanel3, mTopSpamPanel4, mTopSpamPanel5, mTopSpamPanel6;
    private TextView mTopUknBar1, mTopUknBar2, mTopUknBar3, mTopUknBar4, mTopUknBar5, mTopUknBar6;
    private TextView mTopSpamBar1, mTopSpamBar2, mTopSpamBar3, mTopSpamBar4, mTopSpamBar5, mTopSpamBar6;
    private TextView mTopUknLabelSpace1, mTopUknLabelSpace2, mTopUknLabelSpace3, mTopUknLabelSpace4, mTopUknLabelSpace5, mTopUknLabelSpace6;
    private TextView mTopSpamLabelSpace1, mTopSpamLabelSpace2, mTopSpamLabelSpace3, mTopSpamLabelSpace4, mTopSpamLabelSpace5, mTopSpamLabelSpace6;
    private TextView mTopUknValText1, mTopUknValText2, mTopUknValText3, mTopUknValText4, mTopUknValText5, mTopUknValText6;
    private TextView mTopSpamValText1, mTopSpamValText2, mTopSpamValText3, mTopSpamValText4, mTopSpamValText5, mTopSpamValText6;

    // 차단
    private TextView mBlkMonthText, mBlkMsgTv, mBlkAutoCntTv, mBlkSimpleCntTv, mBlkDirectCntTv;
    private TextView mBlkCntTv1, mBlkCntTv2, mBlkCntTv3, mBlkCntTv4;
    private TextView mBlkDetailTv1, mBlkDetailTv2, mBlkDetailTv3, mBlkDetailTv4;
    private TextView mBlkBtnTv1, mBlkBtnTv2;
    private LinearLayout mBlkExtraPanel, mBlkExtraPanel2;

    // Button
    private LinearLayout mBtn1;
    private LinearLayout mBtn2;

    private boolean mIsDeTabFirst = false;  // 상단 고정바가 표시된 상태인지
    private int mSvShowMinVal = 0;  // 상단 고정바를 표시할 스크롤 위치 (255dp)
    private int mSvPreMove = 0;  // 탭 전환 시 되돌아갈 scrollY 값

    private boolean mPreAnimShowCh = false;
    /**
     * This is set when the charts are first built, so startChartAnimation does its work at most
     * once.
     */
    private boolean mChartAnimCh = false;

    /**
     * These track the open state of each info panel. Each is toggled by its button and cleared
     * when the panel itself is tapped.
     */
    private boolean mHeadlineInfoShowCheck = false;
    private boolean mUknInfoShowCheck = false;
    private boolean mSpamInfoShowCheck = false;
    private boolean mSpixInfoShowCheck = false;

    /**
     * The active tab, "SC" or "DE". It starts at "SC", the tab shown when the screen opens.
     */
    private String mNowTab = "SC";

    /**
     * 최소값 기준으로 정규화한 값을 '/'로 이어 붙여 반환한다.
     * 0은 0으로, 그 외 값은 최소 1로 표시된다.
     */
    private String mandateAnimateValue(int[] rawArray, int minPoint, double a, double b, double scale) {
        // Example with minPoint 2, a 8, b 0 and scale 200: {0, 5, 10} gives "0/75/200", since (5 -
        // 2) / 8 * 200 = 75 and (10 - 2) / 8 * 200 = 200. An empty array gives an empty string.
        // Callers split the result on "/" again, so the order of the input is kept.
        StringBuilder resultBuilder = new StringBuilder();

        for (int i = 0; i < rawArray.length; i++) {
            int rawValue = rawArray[i];

            // 값이 0인 경우 %도 0
            if (rawValue == 0) {
                resultBuilder.append(0);
            } else {
                // rawValue - minPoint is integer arithmetic and is then divided by the double a. A
                // nonzero value equal to minPoint gives 0 here, which the clamp below lifts to 1.
                // If a is 0, every nonzero value equals minPoint and the quotient 0 / 0.0 is NaN.
                // Math.round turns NaN into 0, so those values also end at 1.
                int result = (int)Math.round(((rawValue-minPoint)/ a) * scale + b);
                // 0% 이상인 경우 최소 1%로
                if (result < 1) result = 1;
                resultBuilder.append(result);
            }

            // 마지막 숫자가 아닌 경우에만 '/' 추가
            if (i < rawArray.length - 1) {
                resultBuilder.append("/");
            }
        }
        return resultBuilder.toString();
    }

    private void bindViews() {

        try {

            mBackBtnLayout = (LinearLayout) findViewById(ResourceIds.back_btn_layout);
            mBackBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mTitleBarView = (View) findViewById(ResourceIds.my_title_part);
            mHeaderDivider = (View) findViewById(ResourceIds.my_header_divider);
            mHeaderBar = (View) findViewById(ResourceIds.my_header_bar);
            mScrollView = (View) findViewById(ResourceIds.nsv_myreport);

            // This is the 60dp title bar in pixels. It is also the scroll view's top margin until
            // insets arrive.
            mTitleBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

            DebugLog.logWithLevel("WHO_LOG", "titleBarHeightPx : " + mTitleBarHeight, 3);

            // This is the default top margin, used until a window insets dispatch recomputes it.
            mSvMarginTop = mTitleBarHeight;

            // From API 35 the window draws behind the system bars. The listener below sizes the
            // status and navigation spacers from the insets and moves the content down itself.
            // Below API 35, none of this runs and mSvMarginTop stays at the title bar height.
            if (Build.VERSION.SDK_INT >= 35) {

                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

                View rootView = findViewById(ResourceIds.my_insert_part);
                View stsBar = findViewById(ResourceIds.my_stct_status);
                View navBar = findViewById(ResourceIds.layout_navbar);
                // This runs on every insets dispatch. setMargins and the height assignments
                // replace the previous values rather than adding to them, so repeated dispatches
                // do not accumulate.
                ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {

                        int padding_at_top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                        mStatusBarHeight = padding_at_top;
                        DebugLog.logWithLevel("WHO_LOG", "onApplyWindowInsets statusBarHeight : " + mStatusBarHeight, 3);
                        if (stsBar != null) {
                            ViewGroup.LayoutParams stsBarLayoutParams = stsBar.getLayoutParams();
                            stsBarLayoutParams.height = mStatusBarHeight;
                            stsBar.setLayoutParams(stsBarLayoutParams);
                        }

                        // padding + Actionbar Height 만큼 ScrollView 마진 추가
                        mSvMarginTop = mTitleBarHeight + mStatusBarHeight;

                        DebugLog.logWithLevel("WHO_LOG", "onApplyWindowInsets setSvMarginTop : " + mSvMarginTop, 3);

                        // Params that come back null are replaced with wrap-content margin params,
                        // so setMargins still has an object to write to.
                        ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams) mScrollView.getLayoutParams();
                        if (scrollParams == null) {
                            scrollParams = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                        }
                        // Margin(좌,상,우,하) 설정
                        scrollParams.setMargins(scrollParams.leftMargin, mSvMarginTop, scrollParams.rightMargin, scrollParams.bottomMargin);
                        mScrollView.setLayoutParams(scrollParams);

                        ViewGroup.MarginLayoutParams headerBarParams = (ViewGroup.MarginLayoutParams) mHeaderBar.getLayoutParams();
                        // Margin(좌,상,우,하) 설정
                        headerBarParams.setMargins(scrollParams.leftMargin, mSvMarginTop, scrollParams.rightMargin, scrollParams.bottomMargin);
                        mHeaderBar.setLayoutParams(headerBarParams);

                        // 내비바 높이 조절
                        int padding_at_bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                        if (navBar != null) {
                            ViewGroup.LayoutParams navBarLayoutParams = navBar.getLayoutParams();
                            // The navigation spacer takes the bottom navigation-bar inset, so the
                            // content ends above the bar.
                            navBarLayoutParams.height = padding_at_bottom;
                            navBar.setLayoutParams(navBarLayoutParams);
                        }

                        // Insets are returned unconsumed, so child views still receive them.
                        return insets;
                    }
                });
            }

            // 255dp 이상 스크롤되면 상단 고정바 표시
            mSvShowMinVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 255, getResources().getDisplayMetrics());

            ((NestedScrollView) mScrollView).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // The bar appears only when scrolled strictly past the threshold. At density 3
                    // the 255dp threshold is 765px, so the bar shows from scrollY 766 onward.
                    if (scrollY - 1 >= mSvShowMinVal) {

                        // threshold + 1 is the smallest scrollY that keeps the header bar shown. A
                        // tab switch therefore scrolls back to the point where the bar is still
                        // visible. Below the threshold it scrolls to the top.
                        mSvPreMove = mSvShowMinVal + 1;
                        // mIsDeTabFirst limits the header and title swap to threshold crossings,
                        // instead of repeating it on every scroll event.
                        if (!mIsDeTabFirst) {
                            showHeaderBar();
                            mTitleBarView.setVisibility(View.INVISIBLE);
                            mIsDeTabFirst = true;
                        }

                    } else {

                        mSvPreMove = 0;
                        if (mIsDeTabFirst) {
                            hideHeaderBar();
                            mTitleBarView.setVisibility(View.VISIBLE);
                            mIsDeTabFirst = false;
                        }

                    }

                    DebugLog.logWithLevel("WHO_LOG", "scrollY : " + scrollY, 3);

                }
            });

            mMainTitleTv = (TextView) findViewById(ResourceIds.main_title_tv);
            mSubTitleTv = (TextView) findViewById(ResourceIds.main_subtitle_tv);
            mHeadlineTv = (TextView) findViewById(ResourceIds.headline_tv);
            mHeadlineImg = (ImageView) findViewById(ResourceIds.headline_img2);
            mHeadlineLayout = (LinearLayout) findViewById(ResourceIds.layout_headline_msg);
            mHeadlineValTv = (TextView) findViewById(ResourceIds.headline_value_tv);
            mHeadlineIconImg = (ImageView) findViewById(ResourceIds.headline_img);
            mHeadlineInfoBtn = (LinearLayout) findViewById(ResourceIds.headline_info_btn);
            mHeadlineInfoPanel = (LinearLayout) findViewById(ResourceIds.headline_info_panel);
            mScTab = (LinearLayout) findViewById(ResourceIds.sc_tab_btn);
            mScTitle = (TextView) findViewById(ResourceIds.sc_tab_title);
            mDeTab = (LinearLayout) findViewById(ResourceIds.de_tab_btn);
            mDeTitle = (TextView) findViewById(ResourceIds.de_tab_title);
            mSpamTab = (LinearLayout) findViewById(ResourceIds.sc_tab_btn2);
            mSpamTitle = (TextView) findViewById(ResourceIds.sc_tab_title2);
            mDeTab2 = (LinearLayout) findViewById(ResourceIds.tab3_btn2);
            mDeTitle2 = (TextView) findViewById(ResourceIds.tab3_title2);
            mCmpSectionPanel = (LinearLayout) findViewById(ResourceIds.ukn_cmp_section_ll);
            mUknMonthText = (TextView) findViewById(ResourceIds.ukn_month_tv);
            mWaitingPanel = (LinearLayout) findViewById(ResourceIds.wait_img_ll);
            mBlockIconImg = (ImageView) findViewById(ResourceIds.abc_ac1);
            mWaitingText = (TextView) findViewById(ResourceIds.ac1_text1);
            mMainPanel = (LinearLayout) findViewById(ResourceIds.my_main_panel);
            mUknCountTv = (CountTextView) findViewById(ResourceIds.ukn_count_tv);
            mAvgCountTv = (TextView) findViewById(ResourceIds.ukn_avg_count_tv);
            mUknIconImg = (ImageView) findViewById(ResourceIds.ukn_cmp_icon_img);
            mCntCompTv = (CountTextView) findViewById(ResourceIds.ukn_cmp_count_tv);
            mCntCompUnitTv = (TextView) findViewById(ResourceIds.ukn_cmp_unit_tv);
            mCntCompNoneTv = (TextView) findViewById(ResourceIds.ukn_cmp_none_tv);
            mRankLayout = (LinearLayout) findViewById(ResourceIds.ukn_rank_layout);
            mRankCompTv = (TextView) findViewById(ResourceIds.ukn_rank_tv);
            mRankCompImg = (ImageView) findViewById(ResourceIds.ukn_rank_img);
            mUknInfoBtn = (LinearLayout) findViewById(ResourceIds.ukn_info_btn);
            mUknInfoPanel = (LinearLayout) findViewById(ResourceIds.ukn_info_panel);
            mSpamCountTv = (CountTextView) findViewById(ResourceIds.spam_count_tv);
            mAvgSpamTv = (TextView) findViewById(ResourceIds.spam_avg_count_tv);
            mSpamPerBar = findViewById(ResourceIds.spam_per_bar);
            mPerSpamText = (CountTextView) findViewById(ResourceIds.per_spam_tv);
            mAvgPerSpamText = (TextView) findViewById(ResourceIds.avg_per_spam_tv);
            mSpamRankLayout = (LinearLayout) findViewById(ResourceIds.spam_rank_layout);
            mSpamRankTv = (TextView) findViewById(ResourceIds.spam_rank_tv);
            mSpamRankImg = (ImageView) findViewById(ResourceIds.spam_rank_img);
            mSpamInfoBtn = (LinearLayout) findViewById(ResourceIds.spam_info_btn);
            mSpamInfoPanel = (LinearLayout) findViewById(ResourceIds.spam_info_panel);
            mMeanSpixTv = (CountTextView) findViewById(ResourceIds.mean_spix_tv);
            mAvgMeanTv = (TextView) findViewById(ResourceIds.avg_mean_spix_tv);
            mMeanLevelImg1 = (ImageView) findViewById(ResourceIds.mean_level_img1);
            mMeanLevelImg2 = (ImageView) findViewById(ResourceIds.mean_level_img2);
            mMeanLevelImg3 = (ImageView) findViewById(ResourceIds.mean_level_img3);
            mMeanLevelImg4 = (ImageView) findViewById(ResourceIds.mean_level_img4);
            mMeanLevelImg5 = (ImageView) findViewById(ResourceIds.mean_level_img5);
            mMeanLevelImg6 = (ImageView) findViewById(ResourceIds.mean_level_img6);
            mMeanLevelImg7 = (ImageView) findViewById(ResourceIds.mean_level_img7);
            mMeanLevelImg8 = (ImageView) findViewById(ResourceIds.mean_level_img8);
            mAvgMeanLevelImg1 = (ImageView) findViewById(ResourceIds.avg_mean_level_img1);
            mAvgMeanLevelImg2 = (ImageView) findViewById(ResourceIds.avg_mean_level_img2);
            mAvgMeanLevelImg3 = (ImageView) findViewById(ResourceIds.avg_mean_level_img3);
            mAvgMeanLevelImg4 = (ImageView) findViewById(ResourceIds.avg_mean_level_img4);
            mAvgMeanLevelImg5 = (ImageView) findViewById(ResourceIds.avg_mean_level_img5);
            mAvgMeanLevelImg6 = (ImageView) findViewById(ResourceIds.avg_mean_level_img6);
            mAvgMeanLevelImg7 = (ImageView) findViewById(ResourceIds.avg_mean_level_img7);
            mAvgMeanLevelImg8 = (ImageView) findViewById(ResourceIds.avg_mean_level_img8);
            mSpixRankLayout = (LinearLayout) findViewById(ResourceIds.spix_rank_layout);
            mSpixRankTv = (TextView) findViewById(ResourceIds.spix_rank_tv);
            mSpixRankImg = (ImageView) findViewById(ResourceIds.spix_rank_img);
            mSpixInfoBtn = (LinearLayout) findViewById(ResourceIds.spix_info_btn);
            mSpixInfoPanel = (LinearLayout) findViewById(ResourceIds.spix_info_panel);
            mLastMonthText = (TextView) findViewById(ResourceIds.last_month_tv);
            mCurUknCntText = (TextView) findViewById(ResourceIds.cur_ukn_cnt_tv);
            mCurSpamCntText = (TextView) findViewById(ResourceIds.cur_spam_cnt_tv);
            mPhoneCodeData = (LinearLayout) findViewById(ResourceIds.phone_code_data);
            mSpamWordText = (TextView) findViewById(ResourceIds.spam_word_tv);
            mWeekMonthText = (TextView) findViewById(ResourceIds.week_month_tv);
            mUknValPanel1 = (LinearLayout) findViewById(ResourceIds.ukn_val_panel1);
            mUknValPanel2 = (LinearLayout) findViewById(ResourceIds.ukn_val_panel2);
            mUknValPanel3 = (LinearLayout) findViewById(ResourceIds.ukn_val_panel3);
            mUknValPanel4 = (LinearLayout) findViewById(ResourceIds.ukn_val_panel4);
            mUknValPanel5 = (LinearLayout) findViewById(ResourceIds.ukn_val_panel5);
            mUknValPanel6 = (LinearLayout) findViewById(ResourceIds.ukn_val_panel6);
            mUknValPanel7 = (LinearLayout) findViewById(ResourceIds.ukn_val_panel7);
            mSpamValPanel1 = (LinearLayout) findViewById(ResourceIds.spam_val_panel1);
            mSpamValPanel2 = (LinearLayout) findViewById(ResourceIds.spam_val_panel2);
            mSpamValPanel3 = (LinearLayout) findViewById(ResourceIds.spam_val_panel3);
            mSpamValPanel4 = (LinearLayout) findViewById(ResourceIds.spam_val_panel4);
            mSpamValPanel5 = (LinearLayout) findViewById(ResourceIds.spam_val_panel5);
            mSpamValPanel6 = (LinearLayout) findViewById(ResourceIds.spam_val_panel6);
            mSpamValPanel7 = (LinearLayout) findViewById(ResourceIds.spam_val_panel7);
            mChartUknBar1 = (TextView) findViewById(ResourceIds.chart_ukn_bar1);
            mChartUknBar2 = (TextView) findViewById(ResourceIds.chart_ukn_bar2);
            mChartUknBar3 = (TextView) findViewById(ResourceIds.chart_ukn_bar3);
            mChartUknBar4 = (TextView) findViewById(ResourceIds.chart_ukn_bar4);
            mChartUknBar5 = (TextView) findViewById(ResourceIds.chart_ukn_bar5);
            mChartUknBar6 = (TextView) findViewById(ResourceIds.chart_ukn_bar6);
            mChartUknBar7 = (TextView) findViewById(ResourceIds.chart_ukn_bar7);
            mChartSpamBar1 = (TextView) findViewById(ResourceIds.chart_spam_bar1);
            mChartSpamBar2 = (TextView) findViewById(ResourceIds.chart_spam_bar2);
            mChartSpamBar3 = (TextView) findViewById(ResourceIds.chart_spam_bar3);
            mChartSpamBar4 = (TextView) findViewById(ResourceIds.chart_spam_bar4);
            mChartSpamBar5 = (TextView) findViewById(ResourceIds.chart_spam_bar5);
            mChartSpamBar6 = (TextView) findViewById(ResourceIds.chart_spam_bar6);
            mChartSpamBar7 = (TextView) findViewById(ResourceIds.chart_spam_bar7);
            mChartUknLabelSpace1 = (TextView) findViewById(ResourceIds.chart_ukn_label_space1);
            mChartUknLabelSpace2 = (TextView) findViewById(ResourceIds.chart_ukn_label_space2);
            mChartUknLabelSpace3 = (TextView) findViewById(ResourceIds.chart_ukn_label_space3);
            mChartUknLabelSpace4 = (TextView) findViewById(ResourceIds.chart_ukn_label_space4);
            mChartUknLabelSpace5 = (TextView) findViewById(ResourceIds.chart_ukn_label_space5);
            mChartUknLabelSpace6 = (TextView) findViewById(ResourceIds.chart_ukn_label_space6);
            mChartUknLabelSpace7 = (TextView) findViewById(ResourceIds.chart_ukn_label_space7);
            mChartSpamLabelSpace1 = (TextView) findViewById(ResourceIds.chart_spam_label_space1);
            mChartSpamLabelSpace2 = (TextView) findViewById(ResourceIds.chart_spam_label_space2);
            mChartSpamLabelSpace3 = (TextView) findViewById(ResourceIds.chart_spam_label_space3);
            mChartSpamLabelSpace4 = (TextView) findViewById(ResourceIds.chart_spam_label_space4);
            mChartSpamLabelSpace5 = (TextView) findViewById(ResourceIds.chart_spam_label_space5);
            mChartSpamLabelSpace6 = (TextView) findViewById(ResourceIds.chart_spam_label_space6);
            mChartSpamLabelSpace7 = (TextView) findViewById(ResourceIds.chart_spam_label_space7);
            mChartUknValText1 = (CountTextView) findViewById(ResourceIds.chart_ukn_val1);
            mChartUknValText2 = (CountTextView) findViewById(ResourceIds.chart_ukn_val2);
            mChartUknValText3 = (CountTextView) findViewById(ResourceIds.chart_ukn_val3);
            mChartUknValText4 = (CountTextView) findViewById(ResourceIds.chart_ukn_val4);
            mChartUknValText5 = (CountTextView) findViewById(ResourceIds.chart_ukn_val5);
            mChartUknValText6 = (CountTextView) findViewById(ResourceIds.chart_ukn_val6);
            mChartUknValText7 = (CountTextView) findViewById(ResourceIds.chart_ukn_val7);
            mChartSpamValText1 = (CountTextView) findViewById(ResourceIds.chart_spam_val1);
            mChartSpamValText2 = (CountTextView) findViewById(ResourceIds.chart_spam_val2);
            mChartSpamValText3 = (CountTextView) findViewById(ResourceIds.chart_spam_val3);
            mChartSpamValText4 = (CountTextView) findViewById(ResourceIds.chart_spam_val4);
            mChartSpamValText5 = (CountTextView) findViewById(ResourceIds.chart_spam_val5);
            mChartSpamValText6 = (CountTextView) findViewById(ResourceIds.chart_spam_val6);
            mChartSpamValText7 = (CountTextView) findViewById(ResourceIds.chart_spam_val7);
            mSpamTopText = (TextView) findViewById(ResourceIds.spam_top_tv);
            mTopMonthText = (TextView) findViewById(ResourceIds.top_month_tv);
            mTopUknPanel1 = (LinearLayout) findViewById(ResourceIds.top_ukn_panel1);
            mTopUknPanel2 = (LinearLayout) findViewById(ResourceIds.top_ukn_panel2);
            mTopUknPanel3 = (LinearLayout) findViewById(ResourceIds.top_ukn_panel3);
            mTopUknPanel4 = (LinearLayout) findViewById(ResourceIds.top_ukn_panel4);
            mTopUknPanel5 = (LinearLayout) findViewById(ResourceIds.top_ukn_panel5);
            mTopUknPanel6 = (LinearLayout) findViewById(ResourceIds.top_ukn_panel6);
            mTopSpamPanel1 = (LinearLayout) findViewById(ResourceIds.top_spam_panel1);
            mTopSpamPanel2 = (LinearLayout) findViewById(ResourceIds.top_spam_panel2);
            mTopSpamPanel3 = (LinearLayout) findViewById(ResourceIds.top_spam_panel3);
            mTopSpamPanel4 = (LinearLayout) findViewById(ResourceIds.top_spam_panel4);
            mTopSpamPanel5 = (LinearLayout) findViewById(ResourceIds.top_spam_panel5);
            mTopSpamPanel6 = (LinearLayout) findViewById(ResourceIds.top_spam_panel6);
            mTopUknBar1 = (TextView) findViewById(ResourceIds.top_ukn_bar1);
            mTopUknBar2 = (TextView) findViewById(ResourceIds.top_ukn_bar2);
            mTopUknBar3 = (TextView) findViewById(ResourceIds.top_ukn_bar3);
            mTopUknBar4 = (TextView) findViewById(ResourceIds.top_ukn_bar4);
            mTopUknBar5 = (TextView) findViewById(ResourceIds.top_ukn_bar5);
            mTopUknBar6 = (TextView) findViewById(ResourceIds.top_ukn_bar6);
            mTopSpamBar1 = (TextView) findViewById(ResourceIds.top_spam_bar1);
            mTopSpamBar2 = (TextView) findViewById(ResourceIds.top_spam_bar2);
            mTopSpamBar3 = (TextView) findViewById(ResourceIds.top_spam_bar3);
            mTopSpamBar4 = (TextView) findViewById(ResourceIds.top_spam_bar4);
            mTopSpamBar5 = (TextView) findViewById(ResourceIds.top_spam_bar5);
            mTopSpamBar6 = (TextView) findViewById(ResourceIds.top_spam_bar6);
            mTopUknLabelSpace1 = (TextView) findViewById(ResourceIds.top_ukn_label_space1);
            mTopUknLabelSpace2 = (TextView) findViewById(ResourceIds.top_ukn_label_space2);
            mTopUknLabelSpace3 = (TextView) findViewById(ResourceIds.top_ukn_label_space3);
            mTopUknLabelSpace4 = (TextView) findViewById(ResourceIds.top_ukn_label_space4);
            mTopUknLabelSpace5 = (TextView) findViewById(ResourceIds.top_ukn_label_space5);
            mTopUknLabelSpace6 = (TextView) findViewById(ResourceIds.top_ukn_label_space6);
            mTopSpamLabelSpace1 = (TextView) findViewById(ResourceIds.top_spam_label_space1);
            mTopSpamLabelSpace2 = (TextView) findViewById(ResourceIds.top_spam_label_space2);
            mTopSpamLabelSpace3 = (TextView) findViewById(ResourceIds.top_spam_label_space3);
            mTopSpamLabelSpace4 = (TextView) findViewById(ResourceIds.top_spam_label_space4);
            mTopSpamLabelSpace5 = (TextView) findViewById(ResourceIds.top_spam_label_space5);
            mTopSpamLabelSpace6 = (TextView) findViewById(ResourceIds.top_spam_label_space6);
            mChartUknValText1 = (CountTextView) findViewById(ResourceIds.chart_ukn_val1);
            mChartUknValText2 = (CountTextView) findViewById(ResourceIds.chart_ukn_val2);
            mChartUknValText3 = (CountTextView) findViewById(ResourceIds.chart_ukn_val3);
            mChartUknValText4 = (CountTextView) findViewById(ResourceIds.chart_ukn_val4);
            mChartUknValText5 = (CountTextView) findViewById(ResourceIds.chart_ukn_val5);
            mChartUknValText6 = (CountTextView) findViewById(ResourceIds.chart_ukn_val6);
            mChartUknValText7 = (CountTextView) findViewById(ResourceIds.chart_ukn_val7);
            mChartSpamValText1 = (CountTextView) findViewById(ResourceIds.chart_spam_val1);
            mChartSpamValText2 = (CountTextView) findViewById(ResourceIds.chart_spam_val2);
            mChartSpamValText3 = (CountTextView) findViewById(ResourceIds.chart_spam_val3);
            mChartSpamValText4 = (CountTextView) findViewById(ResourceIds.chart_spam_val4);
            mChartSpamValText5 = (CountTextView) findViewById(ResourceIds.chart_spam_val5);
            mChartSpamValText6 = (CountTextView) findViewById(ResourceIds.chart_spam_val6);
            mChartSpamValText7 = (CountTextView) findViewById(ResourceIds.chart_spam_val7);
            mTopUknValText1 = (TextView) findViewById(ResourceIds.top_ukn_val1);
            mTopUknValText2 = (TextView) findViewById(ResourceIds.top_ukn_val2);
            mTopUknValText3 = (TextView) findViewById(ResourceIds.top_ukn_val3);
            mTopUknValText4 = (TextView) findViewById(ResourceIds.top_ukn_val4);
            mTopUknValText5 = (TextView) findViewById(ResourceIds.top_ukn_val5);
            mTopUknValText6 = (TextView) findViewById(ResourceIds.top_ukn_val6);
            mTopSpamValText1 = (TextView) findViewById(ResourceIds.top_spam_val1);
            mTopSpamValText2 = (TextView) findViewById(ResourceIds.top_spam_val2);
            mTopSpamValText3 = (TextView) findViewById(ResourceIds.top_spam_val3);
            mTopSpamValText4 = (TextView) findViewById(ResourceIds.top_spam_val4);
            mTopSpamValText5 = (TextView) findViewById(ResourceIds.top_spam_val5);
            mTopSpamValText6 = (TextView) findViewById(ResourceIds.top_spam_val6);
            mBlkMonthText = (TextView) findViewById(ResourceIds.blk_month_tv);
            mBlkMsgTv = (TextView) findViewById(ResourceIds.blk_msg_tv);
            mBlkExtraPanel = (LinearLayout) findViewById(ResourceIds.blk_extra_panel);
            mBlkExtraPanel2 = (LinearLayout) findViewById(ResourceIds.blk_extra_panel2);
            mBlkAutoCntTv = (TextView) findViewById(ResourceIds.blk_auto_cnt_tv);
            mBlkSimpleCntTv = (TextView) findViewById(ResourceIds.blk_simple_cnt_tv);
            mBlkDirectCntTv = (TextView) findViewById(ResourceIds.blk_direct_cnt_tv);
            mBlkCntTv4 = (TextView) findViewById(ResourceIds.blk_cnt95_tv);
            mBlkCntTv3 = (TextView) findViewById(ResourceIds.blk_cnt90_tv);
            mBlkCntTv2 = (TextView) findViewById(ResourceIds.blk_cnt85_tv);
            mBlkCntTv1 = (TextView) findViewById(ResourceIds.blk_cnt80_tv);
            mBlkDetailTv1 = (TextView) findViewById(ResourceIds.blk_detail_tv1);
            mBlkDetailTv2 = (TextView) findViewById(ResourceIds.blk_detail_tv2);
            mBlkDetailTv3 = (TextView) findViewById(ResourceIds.blk_detail_tv3);
            mBlkDetailTv4 = (TextView) findViewById(ResourceIds.blk_detail_tv4);
            mBlkBtnTv1 = (TextView) findViewById(ResourceIds.blk_btn_tv1);
            mBlkBtnTv2 = (TextView) findViewById(ResourceIds.blk_btn_tv2);

            mBtn1 = (LinearLayout) findViewById(ResourceIds.layout_btn1);
            mBtn2 = (LinearLayout) findViewById(ResourceIds.layout_btn2);

            mBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish only schedules teardown, so the analytics call after it still runs.
                    finishWithBlockResult();

                    try {

                        AnalyticsLogger.logEvent(mContext, "MYREPORT_BTN3_CLICK");

                    }catch (Exception e){

                    }

                }
            });

            mBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithBlockResult();

                    try {

                        AnalyticsLogger.logEvent(mContext, "MYREPORT_BTN4_CLICK");

                    }catch (Exception e){

                    }

                }
            });

            // 이번 달 / 지난달 기간 표시
            mUknMonthText.setText(AppUtils.getLastMonthRange());
            mLastMonthText.setText(AppUtils.getLastMonthLabel());
            mWeekMonthText.setText(AppUtils.getLastMonthRange());
            mTopMonthText.setText(AppUtils.getLastMonthRange());
            mBlkMonthText.setText(AppUtils.getLastMonthRange());

            // These are set before the data_type returns, so the current-month counts appear for
            // every type.
            mCurSpamCntText.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCurCntSpam)));
            mCurUknCntText.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCurCntUkn)));

            // These are placeholder listeners for the two DE tabs. For full reports they are
            // replaced by the tab-branch listeners further down. For types "2" and "3" the early
            // returns leave these in place, so a tap only shows the toast.
            mDeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showShortToast(mContext,"다음 달 보안 리포트에서 제공돼요!");
                }
            });

            mDeTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showShortToast(mContext,"다음 달 보안 리포트에서 제공돼요!");
                }
            });

            // Type "2" shows only the waiting panel and returns. Tabs, info panels, headline and
            // statistics are never wired or filled for it.
            if (mDataType.equals("2")) {

                mMainTitleTv.setText("앗");
                mSubTitleTv.setText("지난달 뭐야이번호 사용 중\n모르는 전화가 걸려오지 않았어요.");

                mWaitingPanel.setVisibility(View.VISIBLE);
                mMainPanel.setVisibility(View.GONE);
                return;

            }

            // Type "3" swaps in the waiting icon and text and returns before any report value is
            // read or parsed.
            if (mDataType.equals("3")) {

                mMainTitleTv.setText("리포트 작성 중");

                String mDeLeftDate = AppUtils.getDaysLeftInMonth();
                mSubTitleTv.setText("AI보안 리포트는 매월1일에 생성돼요.\n남은 기간 " + mDeLeftDate + "일!");

                mHeadlineIconImg.setImageResource(DrawableIds.ic_header_report);

                mWaitingPanel.setVisibility(View.VISIBLE);
                mMainPanel.setVisibility(View.GONE);

                mBlockIconImg.setImageResource(DrawableIds.ic_menu_my_money_01_01);
                mWaitingText.setText("열심히 리포트를 작성해서\n다음달부터 제공해 드릴게요.");
                return;

            }

            // 탭 분기 처리
            mScTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that AppUtils.isDoubleClick rejects neither switch tabs nor log. Both
                    // SC tab buttons call showScTab and log the same event name.
                    if (!AppUtils.isDoubleClick()) {
                        showScTab();
                        try {
                            AnalyticsLogger.logEvent(mContext, "MYREPORT_BTN1_CLICK");
                        }catch (Exception f){

                        }
                    }
                }
            });

            mSpamTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick()) {
                        showScTab();
                        try {
                            AnalyticsLogger.logEvent(mContext, "MYREPORT_BTN1_CLICK");
                        }catch (Exception f){

                        }
                    }
                }
            });

            mDeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both DE tab buttons call showDeTab and share one event name. The first
                    // accepted tap also triggers the one-time chart build.
                    if (!AppUtils.isDoubleClick()) {
                        showDeTab();
                        try {
                            AnalyticsLogger.logEvent(mContext, "MYREPORT_BTN2_CLICK");
                        }catch (Exception f){

                        }
                    }

                }
            });

            mDeTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick()) {
                        showDeTab();
                        try {
                            AnalyticsLogger.logEvent(mContext, "MYREPORT_BTN2_CLICK");
                        }catch (Exception f){

                        }
                    }

                }
            });

            // 안내 패널 토글
            mUknInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag, not the panel's visibility, decides whether a tap opens or closes.
                    // Tapping the panel itself also closes it and clears the flag, so the next
                    // button tap opens it again.
                    if (mUknInfoShowCheck) {
                        mUknInfoShowCheck = false;
                        mUknInfoPanel.setVisibility(View.GONE);
                        Animation fade_out_animation = new AlphaAnimation(1, 0);
                        fade_out_animation.setDuration(150);
                        mUknInfoPanel.startAnimation(fade_out_animation);
                        return;
                    }
                    mUknInfoShowCheck = true;
                    Animation fade_in_animation = new AlphaAnimation(0, 1);
                    fade_in_animation.setDuration(150);
                    mUknInfoPanel.startAnimation(fade_in_animation);
                    mUknInfoPanel.setVisibility(View.VISIBLE);
                }
            });

            // Closing from inside the panel must clear the flag as well. Otherwise the next button
            // tap would take the close branch on a panel that is already hidden.
            mUknInfoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUknInfoShowCheck = false;
                    mUknInfoPanel.setVisibility(View.GONE);
                    Animation fade_out_animation = new AlphaAnimation(1, 0);
                    fade_out_animation.setDuration(150);
                    mUknInfoPanel.startAnimation(fade_out_animation);
                }
            });

            mSpamInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same toggle as the unknown-call panel, driven by
                    // mSpamInfoShowCheck.
                    if (mSpamInfoShowCheck) {
                        mSpamInfoShowCheck = false;
                        mSpamInfoPanel.setVisibility(View.GONE);
                        Animation fade_out_animation = new AlphaAnimation(1, 0);
                        fade_out_animation.setDuration(150);
                        mSpamInfoPanel.startAnimation(fade_out_animation);
                        return;
                    }
                    mSpamInfoShowCheck = true;
                    Animation fade_in_animation = new AlphaAnimation(0, 1);
                    fade_in_animation.setDuration(150);
                    mSpamInfoPanel.startAnimation(fade_in_animation);
                    mSpamInfoPanel.setVisibility(View.VISIBLE);
                }
            });

            mSpamInfoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSpamInfoShowCheck = false;
                    mSpamInfoPanel.setVisibility(View.GONE);
                    Animation fade_out_animation = new AlphaAnimation(1, 0);
                    fade_out_animation.setDuration(150);
                    mSpamInfoPanel.startAnimation(fade_out_animation);
                }
            });

            mSpixInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same toggle, driven by mSpixInfoShowCheck.
                    if (mSpixInfoShowCheck) {
                        mSpixInfoShowCheck = false;
                        mSpixInfoPanel.setVisibility(View.GONE);
                        Animation fade_out_animation = new AlphaAnimation(1, 0);
                        fade_out_animation.setDuration(150);
                        mSpixInfoPanel.startAnimation(fade_out_animation);
                        return;
                    }
                    mSpixInfoShowCheck = true;
                    Animation fade_in_animation = new AlphaAnimation(0, 1);
                    fade_in_animation.setDuration(150);
                    mSpixInfoPanel.startAnimation(fade_in_animation);
                    mSpixInfoPanel.setVisibility(View.VISIBLE);
                }
            });

            mSpixInfoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSpixInfoShowCheck = false;
                    mSpixInfoPanel.setVisibility(View.GONE);
                    Animation fade_out_animation = new AlphaAnimation(1, 0);
                    fade_out_animation.setDuration(150);
                    mSpixInfoPanel.startAnimation(fade_out_animation);
                }
            });

            mHeadlineInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same toggle for the headline panel, driven by
                    // mHeadlineInfoShowCheck.
                    if (mHeadlineInfoShowCheck) {
                        mHeadlineInfoShowCheck = false;
                        mHeadlineInfoPanel.setVisibility(View.GONE);
                        Animation fade_out_animation = new AlphaAnimation(1, 0);
                        fade_out_animation.setDuration(150);
                        mHeadlineInfoPanel.startAnimation(fade_out_animation);
                        return;
                    }
                    mHeadlineInfoShowCheck = true;
                    Animation fade_in_animation = new AlphaAnimation(0, 1);
                    fade_in_animation.setDuration(150);
                    mHeadlineInfoPanel.startAnimation(fade_in_animation);
                    mHeadlineInfoPanel.setVisibility(View.VISIBLE);
                }
            });

            mHeadlineInfoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHeadlineInfoShowCheck = false;
                    mHeadlineInfoPanel.setVisibility(View.GONE);
                    Animation fade_out_animation = new AlphaAnimation(1, 0);
                    fade_out_animation.setDuration(150);
                    mHeadlineInfoPanel.startAnimation(fade_out_animation);
                }
            });

            // 헤드라인 아이콘 랜덤 표시
            int[] events = {DrawableIds.event_badge_star1, DrawableIds.event_badge_star2, DrawableIds.event_badge_star3, DrawableIds.event_badge_star4, DrawableIds.event_badge_star5};
            // nextInt(5) returns 0 to 4, one value per array entry, so the bound has to change
            // along with the array length. Type "3" returned above and keeps ic_header_report
            // instead.
            int newRemoveChecRtnd = events[new Random().nextInt(5)];
            mHeadlineIconImg.setImageResource(newRemoveChecRtnd);

            if (mHeadLineType.equals("1")){

                mSubTitleTv.setText(AppUtils.fromHtml(mHeadLineMsg));
                mHeadlineTv.setText("다른 사람들은");
                String headlineVal = AppUtils.zeroIfEmpty(mHeadLineVal);
                mHeadlineValTv.setText(headlineVal);
                mHeadlineTv.setVisibility(View.VISIBLE);
                mHeadlineValTv.setVisibility(View.VISIBLE);

            } else if (mHeadLineType.equals("2")){

                mSubTitleTv.setText(AppUtils.fromHtml(mHeadLineMsg));
                mHeadlineTv.setText("절약한 시간 환산");
                mHeadlineIconImg.setVisibility(View.VISIBLE);

                // Type "2" parses the value directly as whole minutes. A blank or decimal value
                // throws here and ends binding.
                int headlineMin = Integer.parseInt(mHeadLineVal);
                int headlineIcon = DrawableIds.header_15_01;
                // These defaults apply below 15 minutes, including 0 and negative values.
                String headlineStr = "노래 2곡";

                // 절약한 시간(분)에 따라 문구와 아이콘 결정
                boolean showHeadlineLayout;
                // The thresholds are tested from highest to lowest and the first match wins, so
                // the chain must stay in descending order. For example, 100 minutes fails the 105
                // test and takes the 90 branch. At 270 or more, showHeadlineLayout is set.
                if (headlineMin >= 270){
                    headlineIcon = DrawableIds.header_14_01;
                    headlineStr = "전국여행";
                    showHeadlineLayout = true;
                } else {
                    if (headlineMin >= 240){
                        headlineIcon = DrawableIds.header_04_02;
                        headlineStr = "서울>부산";
                    } else if (headlineMin >= 210) {
                        headlineIcon = DrawableIds.header_04_02;
                        headlineStr = "서울>대구";
                    } else if (headlineMin >= 180) {
                        headlineIcon = DrawableIds.header_04_02;
                        headlineStr = "서울>광주";
                    } else if (headlineMin >= 150) {
                        headlineIcon = DrawableIds.header_03_01;
                        headlineStr = "마라톤 완주";
                    } else if (headlineMin >= 135) {
                        headlineIcon = DrawableIds.header_04_03;
                        headlineStr = "서울>춘천";
                    } else if (headlineMin >= 120) {
                        headlineIcon = DrawableIds.header_05_01;
                        headlineStr = "영화 1편";
                    } else if (headlineMin >= 105) {
                        headlineIcon = DrawableIds.header_02_01;
                        headlineStr = "서울>전주";
                    } else if (headlineMin >= 90) {
                        headlineIcon = DrawableIds.header_04_02;
                        headlineStr = "서울>대전";
                    } else if (headlineMin >= 75) {
                        headlineIcon = DrawableIds.header_04_05;
                        headlineStr = "서울>제주";
                    } else if (headlineMin >= 60) {
                        headlineIcon = DrawableIds.header_06_01;
                        headlineStr = "드라마 1편";
                    } else if (headlineMin >= 45) {
                        headlineIcon = DrawableIds.header_02_01;
                        headlineStr = "회사 출근";
                    } else if (headlineMin >= 30) {
                        headlineIcon = DrawableIds.header_03_01;
                        headlineStr = "가벼운 운동";
                    } else if (headlineMin >= 15) {
                        headlineIcon = DrawableIds.header_14_01;
                        headlineStr = "커피 1잔";
                    }
                    showHeadlineLayout = false;
                }

                mHeadlineValTv.setText(headlineStr);
                mHeadlineImg.setImageResource(headlineIcon);
                mHeadlineImg.setVisibility(View.VISIBLE);

                // When showHeadlineLayout is set, the icon set just above is hidden again and
                // mHeadlineLayout is shown in its place.
                if (showHeadlineLayout){
                    mHeadlineImg.setVisibility(View.GONE);
                    mHeadlineLayout.setVisibility(View.VISIBLE);
                }

                mHeadlineInfoBtn.setVisibility(View.VISIBLE);
                mHeadlineTv.setVisibility(View.VISIBLE);
                mHeadlineValTv.setVisibility(View.VISIBLE);

            } else if (mHeadLineType.equals("3")){

                mSubTitleTv.setText(AppUtils.fromHtml(mHeadLineMsg));
                mHeadlineTv.setText("전체 스트레스 점수");
                String headlineVal = AppUtils.zeroIfEmpty(mHeadLineVal);
                mHeadlineValTv.setText(headlineVal);
                mHeadlineTv.setVisibility(View.VISIBLE);
                mHeadlineValTv.setVisibility(View.VISIBLE);

            } else if (mHeadLineType.equals("4")){

                mSubTitleTv.setText(AppUtils.fromHtml(mHeadLineMsg));
                mHeadlineTv.setText("모르는 전화 중 스팸");
                String headlineVal = AppUtils.zeroIfEmpty(mHeadLineVal);
                mHeadlineValTv.setText(headlineVal);
                mHeadlineTv.setVisibility(View.VISIBLE);
                mHeadlineValTv.setVisibility(View.VISIBLE);

            } else if (mHeadLineType.equals("5")){

                // Type "5" changes only the subtitle. The headline text views keep their layout
                // visibility.
                mSubTitleTv.setText(AppUtils.fromHtml(mHeadLineMsg));

            } else {

                // Any other non-null type string only makes the two text views visible, keeping
                // the text they have in the layout.
                mHeadlineTv.setVisibility(View.VISIBLE);
                mHeadlineValTv.setVisibility(View.VISIBLE);
            }

            // This is 8dp top and 12dp bottom padding in pixels. It is applied only to rank
            // layouts whose badge is shown.
            int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            int paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

            // 모르는 전화 건수
            int uknCnt = Integer.parseInt(AppUtils.zeroIfEmpty(mCntUkn));
            mUknCountTv.setUseComma(true);
            mUknCountTv.setCount(uknCnt);
            String avgUknText = "평균 " + AppUtils.zeroIfEmpty(mAvgCntUkn) + "건";
            mAvgCountTv.setText(avgUknText);

            // mCmpCntUkn is a one-character prefix followed by a number. For example, "P12" shows
            // 12 with ic_item_later_01, and any other prefix selects ic_item_later_02. Exactly "0"
            // skips this block and leaves the layout's none text showing. The value needs at least
            // one character for substring to succeed.
            if (!mCmpCntUkn.equals("0")){

                String prefix = mCmpCntUkn.substring(0, 1);
                int afterPreLen = mCmpCntUkn.length();
                String afterPre = mCmpCntUkn.substring(1, afterPreLen);
                if (prefix.equals("P")){
                    mUknIconImg.setImageResource(DrawableIds.ic_item_later_01);
                } else {
                    mUknIconImg.setImageResource(DrawableIds.ic_item_later_02);
                }
                float cmpCnt = Float.parseFloat(AppUtils.zeroIfEmpty(afterPre));
                mCntCompTv.setCount(cmpCnt);
                mCntCompTv.setVisibility(View.VISIBLE);
                mCntCompUnitTv.setVisibility(View.VISIBLE);
                mCntCompNoneTv.setVisibility(View.GONE);

            }

            int uknRank = Integer.parseInt(AppUtils.zeroIfEmpty(mRankCntUkn));
            // The badge is shown only for ranks 1 to 100 inclusive. A rank of 0, a negative rank
            // or a larger rank leaves the layout default.
            if (uknRank > 0 && uknRank <= 100){

                mRankLayout.setBackgroundResource(DrawableIds.my_money_snp_rank_shape);
                mRankLayout.setPadding(mRankLayout.getPaddingLeft(), paddingTop, mRankLayout.getPaddingRight(), paddingBottom);
                mRankCompTv.setVisibility(View.VISIBLE);
                mRankCompImg.setVisibility(View.VISIBLE);

            }

            // 스팸 건수
            int spamCnt = Integer.parseInt(AppUtils.zeroIfEmpty(mCntSpam));
            mSpamCountTv.setUseComma(true);
            mSpamCountTv.setCount(spamCnt);
            String avgSpamText = "평균 " + AppUtils.zeroIfEmpty(mAvgCntSpam) + "건";
            mAvgSpamTv.setText(avgSpamText);

            // 스팸 비율을 1 ~ 10 weight로 변환
            int barWeight = Math.max(1, Math.min(Math.round(Float.parseFloat(AppUtils.zeroIfEmpty(mPerSpam)) / 100.0F * 9 + 1), 10));
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) mSpamPerBar.getLayoutParams();
            barParams.weight = barWeight;
            mSpamPerBar.setLayoutParams(barParams);

            float perSpam = Float.parseFloat(AppUtils.zeroIfEmpty(mPerSpam));
            mPerSpamText.setCount(perSpam);
            String avgPerSpamText = "평균 " + AppUtils.zeroIfEmpty(mAvgPerSpam) + "%";
            mAvgPerSpamText.setText(avgPerSpamText);

            int spamRank = Integer.parseInt(AppUtils.zeroIfEmpty(mRankCntSpam));
            if (spamRank > 0 && spamRank <= 100){
                mSpamRankLayout.setBackgroundResource(DrawableIds.my_money_snp_rank_shape);
                // Horizontal padding is read from mRankLayout, so the spam badge ends up with the
                // same left and right inset as the unknown-call badge.
                mSpamRankLayout.setPadding(mRankLayout.getPaddingLeft(), paddingTop, mRankLayout.getPaddingRight(), paddingBottom);
                mSpamRankTv.setVisibility(View.VISIBLE);
                mSpamRankImg.setVisibility(View.VISIBLE);
            }

            // 스트레스 지수
            float meanSpix = Float.parseFloat(AppUtils.zeroIfEmpty(mMeanSpix));
            mMeanSpixTv.setCount(meanSpix);
            String avgMeanText = "평균 " + AppUtils.zeroIfEmpty(mAvgMeanSpix) + "점";
            mAvgMeanTv.setText(avgMeanText);

            // Levels are computed from the raw strings, not from the setZero results used for the
            // text above, so both must parse as floats.
            int myLevel = toLevel(Float.parseFloat(mMeanSpix));
            int avgLevel = toLevel(Float.parseFloat(mAvgMeanSpix));

            // Exactly one of the eight markers becomes visible. Only a NaN score makes toLevel
            // return a level outside 1 to 8, which leaves every marker hidden.
            switch (myLevel){
                case 1: mMeanLevelImg1.setVisibility(View.VISIBLE);
                    break;
                case 2: mMeanLevelImg2.setVisibility(View.VISIBLE);
                    break;
                case 3: mMeanLevelImg3.setVisibility(View.VISIBLE);
                    break;
                case 4: mMeanLevelImg4.setVisibility(View.VISIBLE);
                    break;
                case 5: mMeanLevelImg5.setVisibility(View.VISIBLE);
                    break;
                case 6: mMeanLevelImg6.setVisibility(View.VISIBLE);
                    break;
                case 7: mMeanLevelImg7.setVisibility(View.VISIBLE);
                    break;
                case 8: mMeanLevelImg8.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            switch (avgLevel){
                case 1: mAvgMeanLevelImg1.setVisibility(View.VISIBLE);
                    break;
                case 2: mAvgMeanLevelImg2.setVisibility(View.VISIBLE);
                    break;
                case 3: mAvgMeanLevelImg3.setVisibility(View.VISIBLE);
                    break;
                case 4: mAvgMeanLevelImg4.setVisibility(View.VISIBLE);
                    break;
                case 5: mAvgMeanLevelImg5.setVisibility(View.VISIBLE);
                    break;
                case 6: mAvgMeanLevelImg6.setVisibility(View.VISIBLE);
                    break;
                case 7: mAvgMeanLevelImg7.setVisibility(View.VISIBLE);
                    break;
                case 8: mAvgMeanLevelImg8.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            int spixRank = Integer.parseInt(AppUtils.zeroIfEmpty(mRankMeanSpix));
            if (spixRank > 0 && spixRank <= 100){
                mSpixRankLayout.setBackgroundResource(DrawableIds.my_money_snp_rank_shape);
                // The same 1 to 100 rule applies here, again borrowing mRankLayout's horizontal
                // padding.
                mSpixRankLayout.setPadding(mRankLayout.getPaddingLeft(), paddingTop, mRankLayout.getPaddingRight(), paddingBottom);
                mSpixRankTv.setVisibility(View.VISIBLE);
                mSpixRankImg.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){

            // Any exception ends binding at the point where it was thrown. Views handled earlier
            // keep their changes, and later ones keep their layout defaults. This includes a null
            // extra reached through equals and any value that a parse call rejects.
            e.getMessage();

        }

    }

    private void hideHeaderBar(){ mHeaderBar.setVisibility(View.GONE);}

    private void getIntentPrams(){

        try {

            // mRes and mContext are set before the extras are read. bindViews, the click listeners
            // and the tab methods all rely on them.
            mRes = this.getResources();
            mContext = this;
            mHandler = new Handler();

            // getStringExtra returns null for a missing extra, replacing the "" field defaults.
            // Any field that is later compared with equals or parsed directly must therefore be
            // present.
            mDataType = getIntent().getStringExtra("data_type");

            mHeadLineType = getIntent().getStringExtra("headline_type");
            mHeadLineMsg = getIntent().getStringExtra("headline_msg");
            mHeadLineVal = getIntent().getStringExtra("headline_val");

            mCntUkn = getIntent().getStringExtra("cnt_ukn");
            mAvgCntUkn = getIntent().getStringExtra("avg_cnt_ukn");
            mCmpCntUkn = getIntent().getStringExtra("cmp_cnt_ukn");
            mRankCntUkn = getIntent().getStringExtra("rank_cnt_ukn");

            mCntSpam = getIntent().getStringExtra("cnt_spam");
            mAvgCntSpam = getIntent().getStringExtra("avg_cnt_spam");
            mPerSpam = getIntent().getStringExtra("per_spam");
            mAvgPerSpam = getIntent().getStringExtra("avg_per_spam");
            mRankCntSpam = getIntent().getStringExtra("rank_cnt_spam");

            mMeanSpix = getIntent().getStringExtra("mean_spix");
            mAvgMeanSpix = getIntent().getStringExtra("avg_mean_spix");
            mRankMeanSpix = getIntent().getStringExtra("rank_mean_spix");

            mCurCntUkn = getIntent().getStringExtra("cur_cnt_ukn");
            mCurCntSpam = getIntent().getStringExtra("cur_cnt_spam");

            mSpamWordMsg = getIntent().getStringExtra("spam_w_msg");
            mCntUkn_W = getIntent().getStringExtra("cnt_ukn_w");
            mCntSpam_W = getIntent().getStringExtra("cnt_spam_w");

            mSpamTopMsg = getIntent().getStringExtra("spam_t_msg");
            mCntUkn_T = getIntent().getStringExtra("cnt_ukn_t");
            mCntSpam_T = getIntent().getStringExtra("cnt_spam_t");

            mBlkMsg = getIntent().getStringExtra("blk_msg");
            mCntBlkAuto = getIntent().getStringExtra("cnt_blk_auto");
            mCntBlkSimple = getIntent().getStringExtra("cnt_blk_simple");
            mCntBlkDirect = getIntent().getStringExtra("cnt_blk_direct");
            mCntBLK80 = getIntent().getStringExtra("cnt_blk80");
            mCntBLK85 = getIntent().getStringExtra("cnt_blk85");
            mCntBLK90 = getIntent().getStringExtra("cnt_blk90");
            mCntBLK95 = getIntent().getStringExtra("cnt_blk95");

            mDeviceId = AppDataStore2.getStatusCode(mContext);

        }catch (Exception e){

        }

    }

    /**
     * This maps a score linearly from the range 1 to 100 onto levels 1 to 8. Scores at or below 1
     * give 1, and scores at or above 100 give 8. NaN fails both tests and rounds to 0.
     */
    private static int toLevel(float spix){
        if (spix <= 1){
            return 1;
        } else if (spix >= 100){
            return 8;
        } else {
            // The scale is 7 / 99, about 0.0707. A score of 50 gives 49 * 7 / 99 + 1 = 4.46, which
            // rounds to level 4, and 57.6 gives exactly 5.
            float scale = (8 - 1) / (100f - 1f);
            return Math.round((spix - 1) * scale + 1);
        }
    }

    private void startChartAnimation() {

        Float zero = 0.0F;

        try {

            // One-shot guard. Only the first DE selection builds and animates both charts and
            // fills the block section. Later tab switches keep the final weights and texts.
            if (!mChartAnimCh) {

                mChartAnimCh = true;

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(1000); // 1초

                mSpamWordText.setText(AppUtils.fromHtml(mSpamWordMsg));

                // 주간 차트 값
                int[][] weekCounts = new int[2][];
                // Each weekly string is a list of integers separated by '/'. The update listener
                // reads indices 0 to 6, so both strings need at least seven entries. String.split
                // drops trailing empty entries, and any entry that is not a plain integer makes
                // parseInt throw.
                String[] uknCounts = mCntUkn_W.split("/");
                String[] spamCounts = mCntSpam_W.split("/");
                weekCounts[0] = new int[uknCounts.length];
                weekCounts[1] = new int[spamCounts.length];

                // Min and max are taken across both weekly series together, so unknown-call and
                // spam bars share one scale and stay comparable. Zero counts take part too, so a
                // single zero day makes the minimum 0.
                int weekMax = Integer.MIN_VALUE;
                int weekMin = Integer.MAX_VALUE;
                for (int i = 0; i < uknCounts.length; i++) {
                    weekCounts[0][i] = Integer.parseInt(uknCounts[i]);
                    if (weekCounts[0][i] < weekMin) {
                        weekMin = weekCounts[0][i];
                    }
                    if (weekCounts[0][i] > weekMax) {
                        weekMax = weekCounts[0][i];
                    }
                }
                for (int i = 0; i < spamCounts.length; i++) {
                    weekCounts[1][i] = Integer.parseInt(spamCounts[i]);
                    if (weekCounts[1][i] < weekMin) {
                        weekMin = weekCounts[1][i];
                    }
                    if (weekCounts[1][i] > weekMax) {
                        weekMax = weekCounts[1][i];
                    }
                }

                // 데이터 정규화 (0 ~ 200)
                double weekRange = weekMax - weekMin;
                String uknWeekWeights = mandateAnimateValue(weekCounts[0], weekMin, weekRange, 0.0, 200.0);
                String spamWeekWeights = mandateAnimateValue(weekCounts[1], weekMin, weekRange, 0.0, 200.0);

                String[] uknWeekWeightArr = uknWeekWeights.split("/");
                String[] spamWeekWeightArr = spamWeekWeights.split("/");

                Map<String, Float> weekMap = new HashMap<>();
                weekMap.put("startUnk1", zero);
                weekMap.put("startUnk2", zero);
                weekMap.put("startUnk3", zero);
                weekMap.put("startUnk4", zero);
                weekMap.put("startUnk5", zero);
                weekMap.put("startUnk6", zero);
                weekMap.put("startUnk7", zero);
                weekMap.put("startSpam1", zero);
                weekMap.put("startSpam2", zero);
                weekMap.put("startSpam3", zero);
                weekMap.put("startSpam4", zero);
                weekMap.put("startSpam5", zero);
                weekMap.put("startSpam6", zero);
                weekMap.put("startSpam7", zero);
                // Keys run from endUnk1 upward in series order. The listener reads exactly endUnk1
                // to endUnk7 and endSpam1 to endSpam7, and a missing key unboxes null when it is
                // read there, outside this method's try.
                for (int i = 0; i < uknWeekWeightArr.length; i++) {
                    weekMap.put("endUnk" + (i + 1), Float.parseFloat(uknWeekWeightArr[i]));
                }
                for (int i = 0; i < spamWeekWeightArr.length; i++) {
                    weekMap.put("endSpam" + (i + 1), Float.parseFloat(spamWeekWeightArr[i]));
                }

                mSpamTopText.setText(AppUtils.fromHtml(mSpamTopMsg));

                // 시간대 차트 값
                int[][] timeCounts = new int[2][];
                // The time-slot strings follow the same format, but the listener reads indices 0
                // to 5, so each needs at least six entries.
                String[] uknTimeCounts = mCntUkn_T.split("/");
                String[] spamTimeCounts = mCntSpam_T.split("/");
                timeCounts[0] = new int[uknTimeCounts.length];
                timeCounts[1] = new int[spamTimeCounts.length];

                // This min/max is separate from the weekly one, so the time-slot chart has its own
                // scale. It is still shared between its unknown-call and spam series.
                int timeMax = Integer.MIN_VALUE;
                int timeMin = Integer.MAX_VALUE;
                for (int i = 0; i < uknTimeCounts.length; i++) {
                    timeCounts[0][i] = Integer.parseInt(uknTimeCounts[i]);
                    if (timeCounts[0][i] < timeMin) {
                        timeMin = timeCounts[0][i];
                    }
                    if (timeCounts[0][i] > timeMax) {
                        timeMax = timeCounts[0][i];
                    }
                }
                for (int i = 0; i < spamTimeCounts.length; i++) {
                    timeCounts[1][i] = Integer.parseInt(spamTimeCounts[i]);
                    if (timeCounts[1][i] < timeMin) {
                        timeMin = timeCounts[1][i];
                    }
                    if (timeCounts[1][i] > timeMax) {
                        timeMax = timeCounts[1][i];
                    }
                }

                // The range is 0 when all time-slot counts are equal, which gives every nonzero
                // bar weight 1.
                double timeRange = timeMax - timeMin;
                String uknTimeWeights = mandateAnimateValue(timeCounts[0], timeMin, timeRange, 0.0, 200.0);
                String spamTimeWeights = mandateAnimateValue(timeCounts[1], timeMin, timeRange, 0.0, 200.0);
                String[] uknTimeWeightArr = uknTimeWeights.split("/");
                String[] spamTimeWeightArr = spamTimeWeights.split("/");

                Map<String, Float> topMap = new HashMap<>();
                topMap.put("startTUnk1", zero);
                topMap.put("startTUnk2", zero);
                topMap.put("startTUnk3", zero);
                topMap.put("startTUnk4", zero);
                topMap.put("startTUnk5", zero);
                topMap.put("startTUnk6", zero);
                topMap.put("startTSpam1", zero);
                topMap.put("startTSpam2", zero);
                topMap.put("startTSpam3", zero);
                topMap.put("startTSpam4", zero);
                topMap.put("startTSpam5", zero);
                topMap.put("startTSpam6", zero);
                for (int i = 0; i < uknTimeWeightArr.length; i++) {
                    topMap.put("endTUnk" + (i + 1), Float.parseFloat(uknTimeWeightArr[i]));
                }
                for (int i = 0; i < spamTimeWeightArr.length; i++) {
                    topMap.put("endTSpam" + (i + 1), Float.parseFloat(spamTimeWeightArr[i]));
                }

                valueAnimator.addUpdateListener(animation -> {

                    float animatedValue = (Float) animation.getAnimatedValue();

                    // Each frame's weight is the final normalized value times the animated
                    // fraction, which runs from 0 to 1 over the 1000ms duration. For example, an
                    // end weight of 200 is 100 halfway through.
                    float uknWeight1 = weekMap.get("endUnk1") * animatedValue;
                    float uknWeight2 = weekMap.get("endUnk2") * animatedValue;
                    float uknWeight3 = weekMap.get("endUnk3") * animatedValue;
                    float uknWeight4 = weekMap.get("endUnk4") * animatedValue;
                    float uknWeight5 = weekMap.get("endUnk5") * animatedValue;
                    float uknWeight6 = weekMap.get("endUnk6") * animatedValue;
                    float uknWeight7 = weekMap.get("endUnk7") * animatedValue;
                    float spamWeight1 = weekMap.get("endSpam1") * animatedValue;
                    float spamWeight2 = weekMap.get("endSpam2") * animatedValue;
                    float spamWeight3 = weekMap.get("endSpam3") * animatedValue;
                    float spamWeight4 = weekMap.get("endSpam4") * animatedValue;
                    float spamWeight5 = weekMap.get("endSpam5") * animatedValue;
                    float spamWeight6 = weekMap.get("endSpam6") * animatedValue;
                    float spamWeight7 = weekMap.get("endSpam7") * animatedValue;

                    // Bars carry the raw count as text, while the value labels get the
                    // comma-formatted form. Both are rewritten on every frame with the same
                    // values.
                    mChartUknBar1.setText(uknCounts[0]);
                    mChartUknBar2.setText(uknCounts[1]);
                    mChartUknBar3.setText(uknCounts[2]);
                    mChartUknBar4.setText(uknCounts[3]);
                    mChartUknBar5.setText(uknCounts[4]);
                    mChartUknBar6.setText(uknCounts[5]);
                    mChartUknBar7.setText(uknCounts[6]);
                    mChartSpamBar1.setText(spamCounts[0]);
                    mChartSpamBar2.setText(spamCounts[1]);
                    mChartSpamBar3.setText(spamCounts[2]);
                    mChartSpamBar4.setText(spamCounts[3]);
                    mChartSpamBar5.setText(spamCounts[4]);
                    mChartSpamBar6.setText(spamCounts[5]);
                    mChartSpamBar7.setText(spamCounts[6]);

                    mChartUknValText1.setText(AppUtils.formatWithCommas(uknCounts[0]));
                    mChartUknValText2.setText(AppUtils.formatWithCommas(uknCounts[1]));
                    mChartUknValText3.setText(AppUtils.formatWithCommas(uknCounts[2]));
                    mChartUknValText4.setText(AppUtils.formatWithCommas(uknCounts[3]));
                    mChartUknValText5.setText(AppUtils.formatWithCommas(uknCounts[4]));
                    mChartUknValText6.setText(AppUtils.formatWithCommas(uknCounts[5]));
                    mChartUknValText7.setText(AppUtils.formatWithCommas(uknCounts[6]));
                    mChartSpamValText1.setText(AppUtils.formatWithCommas(spamCounts[0]));
                    mChartSpamValText2.setText(AppUtils.formatWithCommas(spamCounts[1]));
                    mChartSpamValText3.setText(AppUtils.formatWithCommas(spamCounts[2]));
                    mChartSpamValText4.setText(AppUtils.formatWithCommas(spamCounts[3]));
                    mChartSpamValText5.setText(AppUtils.formatWithCommas(spamCounts[4]));
                    mChartSpamValText6.setText(AppUtils.formatWithCommas(spamCounts[5]));
                    mChartSpamValText7.setText(AppUtils.formatWithCommas(spamCounts[6]));

                    // 건수가 0인 경우에는 표기 안하기
                    if (uknCounts[0].equals("0")){
                        mChartUknValText1.setVisibility(View.GONE);
                    }
                    if (uknCounts[1].equals("0")){
                        mChartUknValText2.setVisibility(View.GONE);
                    }
                    if (uknCounts[2].equals("0")){
                        mChartUknValText3.setVisibility(View.GONE);
                    }
                    if (uknCounts[3].equals("0")){
                        mChartUknValText4.setVisibility(View.GONE);
                    }
                    if (uknCounts[4].equals("0")){
                        mChartUknValText5.setVisibility(View.GONE);
                    }
                    if (uknCounts[5].equals("0")){
                        mChartUknValText6.setVisibility(View.GONE);
                    }
                    if (uknCounts[6].equals("0")){
                        mChartUknValText7.setVisibility(View.GONE);
                    }
                    if (spamCounts[0].equals("0")){
                        mChartSpamValText1.setVisibility(View.GONE);
                    }
                    if (spamCounts[1].equals("0")){
                        mChartSpamValText2.setVisibility(View.GONE);
                    }
                    if (spamCounts[2].equals("0")){
                        mChartSpamValText3.setVisibility(View.GONE);
                    }
                    if (spamCounts[3].equals("0")){
                        mChartSpamValText4.setVisibility(View.GONE);
                    }
                    if (spamCounts[4].equals("0")){
                        mChartSpamValText5.setVisibility(View.GONE);
                    }
                    if (spamCounts[5].equals("0")){
                        mChartSpamValText6.setVisibility(View.GONE);
                    }
                    if (spamCounts[6].equals("0")){
                        mChartSpamValText7.setVisibility(View.GONE);
                    }

                    // Each bar and its label spacer get the same weight, so the spacer grows in
                    // step with its bar.
                    LinearLayout.LayoutParams chartUknBar1Params = (LinearLayout.LayoutParams) mChartUknBar1.getLayoutParams();
                    chartUknBar1Params.weight = uknWeight1;
                    mChartUknBar1.setLayoutParams(chartUknBar1Params);
                    LinearLayout.LayoutParams chartUknBar2Params = (LinearLayout.LayoutParams) mChartUknBar2.getLayoutParams();
                    chartUknBar2Params.weight = uknWeight2;
                    mChartUknBar2.setLayoutParams(chartUknBar2Params);
                    LinearLayout.LayoutParams chartUknBar3Params = (LinearLayout.LayoutParams) mChartUknBar3.getLayoutParams();
                    chartUknBar3Params.weight = uknWeight3;
                    mChartUknBar3.setLayoutParams(chartUknBar3Params);
                    LinearLayout.LayoutParams chartUknBar4Params = (LinearLayout.LayoutParams) mChartUknBar4.getLayoutParams();
                    chartUknBar4Params.weight = uknWeight4;
                    mChartUknBar4.setLayoutParams(chartUknBar4Params);
                    LinearLayout.LayoutParams chartUknBar5Params = (LinearLayout.LayoutParams) mChartUknBar5.getLayoutParams();
                    chartUknBar5Params.weight = uknWeight5;
                    mChartUknBar5.setLayoutParams(chartUknBar5Params);
                    LinearLayout.LayoutParams chartUknBar6Params = (LinearLayout.LayoutParams) mChartUknBar6.getLayoutParams();
                    chartUknBar6Params.weight = uknWeight6;
                    mChartUknBar6.setLayoutParams(chartUknBar6Params);
                    LinearLayout.LayoutParams chartUknBar7Params = (LinearLayout.LayoutParams) mChartUknBar7.getLayoutParams();
                    chartUknBar7Params.weight = uknWeight7;
                    mChartUknBar7.setLayoutParams(chartUknBar7Params);
                    LinearLayout.LayoutParams chartSpamBar1Params = (LinearLayout.LayoutParams) mChartSpamBar1.getLayoutParams();
                    chartSpamBar1Params.weight = spamWeight1;
                    mChartSpamBar1.setLayoutParams(chartSpamBar1Params);
                    LinearLayout.LayoutParams chartSpamBar2Params = (LinearLayout.LayoutParams) mChartSpamBar2.getLayoutParams();
                    chartSpamBar2Params.weight = spamWeight2;
                    mChartSpamBar2.setLayoutParams(chartSpamBar2Params);
                    LinearLayout.LayoutParams chartSpamBar3Params = (LinearLayout.LayoutParams) mChartSpamBar3.getLayoutParams();
                    chartSpamBar3Params.weight = spamWeight3;
                    mChartSpamBar3.setLayoutParams(chartSpamBar3Params);
                    LinearLayout.LayoutParams chartSpamBar4Params = (LinearLayout.LayoutParams) mChartSpamBar4.getLayoutParams();
                    chartSpamBar4Params.weight = spamWeight4;
                    mChartSpamBar4.setLayoutParams(chartSpamBar4Params);
                    LinearLayout.LayoutParams chartSpamBar5Params = (LinearLayout.LayoutParams) mChartSpamBar5.getLayoutParams();
                    chartSpamBar5Params.weight = spamWeight5;
                    mChartSpamBar5.setLayoutParams(chartSpamBar5Params);
                    LinearLayout.LayoutParams chartSpamBar6Params = (LinearLayout.LayoutParams) mChartSpamBar6.getLayoutParams();
                    chartSpamBar6Params.weight = spamWeight6;
                    mChartSpamBar6.setLayoutParams(chartSpamBar6Params);
                    LinearLayout.LayoutParams chartSpamBar7Params = (LinearLayout.LayoutParams) mChartSpamBar7.getLayoutParams();
                    chartSpamBar7Params.weight = spamWeight7;
                    mChartSpamBar7.setLayoutParams(chartSpamBar7Params);

                    LinearLayout.LayoutParams chartUknLabelSpace1Params = (LinearLayout.LayoutParams) mChartUknLabelSpace1.getLayoutParams();
                    chartUknLabelSpace1Params.weight = uknWeight1;
                    mChartUknLabelSpace1.setLayoutParams(chartUknLabelSpace1Params);
                    LinearLayout.LayoutParams chartUknLabelSpace2Params = (LinearLayout.LayoutParams) mChartUknLabelSpace2.getLayoutParams();
                    chartUknLabelSpace2Params.weight = uknWeight2;
                    mChartUknLabelSpace2.setLayoutParams(chartUknLabelSpace2Params);
                    LinearLayout.LayoutParams chartUknLabelSpace3Params = (LinearLayout.LayoutParams) mChartUknLabelSpace3.getLayoutParams();
                    chartUknLabelSpace3Params.weight = uknWeight3;
                    mChartUknLabelSpace3.setLayoutParams(chartUknLabelSpace3Params);
                    LinearLayout.LayoutParams chartUknLabelSpace4Params = (LinearLayout.LayoutParams) mChartUknLabelSpace4.getLayoutParams();
                    chartUknLabelSpace4Params.weight = uknWeight4;
                    mChartUknLabelSpace4.setLayoutParams(chartUknLabelSpace4Params);
                    LinearLayout.LayoutParams chartUknLabelSpace5Params = (LinearLayout.LayoutParams) mChartUknLabelSpace5.getLayoutParams();
                    chartUknLabelSpace5Params.weight = uknWeight5;
                    mChartUknLabelSpace5.setLayoutParams(chartUknLabelSpace5Params);
                    LinearLayout.LayoutParams chartUknLabelSpace6Params = (LinearLayout.LayoutParams) mChartUknLabelSpace6.getLayoutParams();
                    chartUknLabelSpace6Params.weight = uknWeight6;
                    mChartUknLabelSpace6.setLayoutParams(chartUknLabelSpace6Params);
                    LinearLayout.LayoutParams chartUknLabelSpace7Params = (LinearLayout.LayoutParams) mChartUknLabelSpace7.getLayoutParams();
                    chartUknLabelSpace7Params.weight = uknWeight7;
                    mChartUknLabelSpace7.setLayoutParams(chartUknLabelSpace7Params);
                    LinearLayout.LayoutParams chartSpamLabelSpace1Params = (LinearLayout.LayoutParams) mChartSpamLabelSpace1.getLayoutParams();
                    chartSpamLabelSpace1Params.weight = spamWeight1;
                    mChartSpamLabelSpace1.setLayoutParams(chartSpamLabelSpace1Params);
                    LinearLayout.LayoutParams chartSpamLabelSpace2Params = (LinearLayout.LayoutParams) mChartSpamLabelSpace2.getLayoutParams();
                    chartSpamLabelSpace2Params.weight = spamWeight2;
                    mChartSpamLabelSpace2.setLayoutParams(chartSpamLabelSpace2Params);
                    LinearLayout.LayoutParams chartSpamLabelSpace3Params = (LinearLayout.LayoutParams) mChartSpamLabelSpace3.getLayoutParams();
                    chartSpamLabelSpace3Params.weight = spamWeight3;
                    mChartSpamLabelSpace3.setLayoutParams(chartSpamLabelSpace3Params);
                    LinearLayout.LayoutParams chartSpamLabelSpace4Params = (LinearLayout.LayoutParams) mChartSpamLabelSpace4.getLayoutParams();
                    chartSpamLabelSpace4Params.weight = spamWeight4;
                    mChartSpamLabelSpace4.setLayoutParams(chartSpamLabelSpace4Params);
                    LinearLayout.LayoutParams chartSpamLabelSpace5Params = (LinearLayout.LayoutParams) mChartSpamLabelSpace5.getLayoutParams();
                    chartSpamLabelSpace5Params.weight = spamWeight5;
                    mChartSpamLabelSpace5.setLayoutParams(chartSpamLabelSpace5Params);
                    LinearLayout.LayoutParams chartSpamLabelSpace6Params = (LinearLayout.LayoutParams) mChartSpamLabelSpace6.getLayoutParams();
                    chartSpamLabelSpace6Params.weight = spamWeight6;
                    mChartSpamLabelSpace6.setLayoutParams(chartSpamLabelSpace6Params);
                    LinearLayout.LayoutParams chartSpamLabelSpace7Params = (LinearLayout.LayoutParams) mChartSpamLabelSpace7.getLayoutParams();
                    chartSpamLabelSpace7Params.weight = spamWeight7;
                    mChartSpamLabelSpace7.setLayoutParams(chartSpamLabelSpace7Params);

                    float topUknWeight1 = topMap.get("endTUnk1") * animatedValue;
                    float topUknWeight2 = topMap.get("endTUnk2") * animatedValue;
                    float topUknWeight3 = topMap.get("endTUnk3") * animatedValue;
                    float topUknWeight4 = topMap.get("endTUnk4") * animatedValue;
                    float topUknWeight5 = topMap.get("endTUnk5") * animatedValue;
                    float topUknWeight6 = topMap.get("endTUnk6") * animatedValue;
                    float topSpamWeight1 = topMap.get("endTSpam1") * animatedValue;
                    float topSpamWeight2 = topMap.get("endTSpam2") * animatedValue;
                    float topSpamWeight3 = topMap.get("endTSpam3") * animatedValue;
                    float topSpamWeight4 = topMap.get("endTSpam4") * animatedValue;
                    float topSpamWeight5 = topMap.get("endTSpam5") * animatedValue;
                    float topSpamWeight6 = topMap.get("endTSpam6") * animatedValue;

                    mTopUknBar1.setText(uknTimeCounts[0]);
                    mTopUknBar2.setText(uknTimeCounts[1]);
                    mTopUknBar3.setText(uknTimeCounts[2]);
                    mTopUknBar4.setText(uknTimeCounts[3]);
                    mTopUknBar5.setText(uknTimeCounts[4]);
                    mTopUknBar6.setText(uknTimeCounts[5]);
                    mTopSpamBar1.setText(spamTimeCounts[0]);
                    mTopSpamBar2.setText(spamTimeCounts[1]);
                    mTopSpamBar3.setText(spamTimeCounts[2]);
                    mTopSpamBar4.setText(spamTimeCounts[3]);
                    mTopSpamBar5.setText(spamTimeCounts[4]);
                    mTopSpamBar6.setText(spamTimeCounts[5]);

                    mTopUknValText1.setText(AppUtils.formatWithCommas(uknTimeCounts[0]));
                    mTopUknValText2.setText(AppUtils.formatWithCommas(uknTimeCounts[1]));
                    mTopUknValText3.setText(AppUtils.formatWithCommas(uknTimeCounts[2]));
                    mTopUknValText4.setText(AppUtils.formatWithCommas(uknTimeCounts[3]));
                    mTopUknValText5.setText(AppUtils.formatWithCommas(uknTimeCounts[4]));
                    mTopUknValText6.setText(AppUtils.formatWithCommas(uknTimeCounts[5]));
                    mTopSpamValText1.setText(AppUtils.formatWithCommas(spamTimeCounts[0]));
                    mTopSpamValText2.setText(AppUtils.formatWithCommas(spamTimeCounts[1]));
                    mTopSpamValText3.setText(AppUtils.formatWithCommas(spamTimeCounts[2]));
                    mTopSpamValText4.setText(AppUtils.formatWithCommas(spamTimeCounts[3]));
                    mTopSpamValText5.setText(AppUtils.formatWithCommas(spamTimeCounts[4]));
                    mTopSpamValText6.setText(AppUtils.formatWithCommas(spamTimeCounts[5]));

                    if (uknTimeCounts[0].equals("0")){
                        mTopUknValText1.setVisibility(View.GONE);
                    }
                    if (uknTimeCounts[1].equals("0")){
                        mTopUknValText2.setVisibility(View.GONE);
                    }
                    if (uknTimeCounts[2].equals("0")){
                        mTopUknValText3.setVisibility(View.GONE);
                    }
                    if (uknTimeCounts[3].equals("0")){
                        mTopUknValText4.setVisibility(View.GONE);
                    }
                    if (uknTimeCounts[4].equals("0")){
                        mTopUknValText5.setVisibility(View.GONE);
                    }
                    if (uknTimeCounts[5].equals("0")){
                        mTopUknValText6.setVisibility(View.GONE);
                    }
                    if (spamTimeCounts[0].equals("0")){
                        mTopSpamValText1.setVisibility(View.GONE);
                    }
                    if (spamTimeCounts[1].equals("0")){
                        mTopSpamValText2.setVisibility(View.GONE);
                    }
                    if (spamTimeCounts[2].equals("0")){
                        mTopSpamValText3.setVisibility(View.GONE);
                    }
                    if (spamTimeCounts[3].equals("0")){
                        mTopSpamValText4.setVisibility(View.GONE);
                    }
                    if (spamTimeCounts[4].equals("0")){
                        mTopSpamValText5.setVisibility(View.GONE);
                    }
                    if (spamTimeCounts[5].equals("0")){
                        mTopSpamValText6.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams topUknBar1Params = (LinearLayout.LayoutParams) mTopUknBar1.getLayoutParams();
                    topUknBar1Params.weight = topUknWeight1;
                    mTopUknBar1.setLayoutParams(topUknBar1Params);
                    LinearLayout.LayoutParams topUknBar2Params = (LinearLayout.LayoutParams) mTopUknBar2.getLayoutParams();
                    topUknBar2Params.weight = topUknWeight2;
                    mTopUknBar2.setLayoutParams(topUknBar2Params);
                    LinearLayout.LayoutParams topUknBar3Params = (LinearLayout.LayoutParams) mTopUknBar3.getLayoutParams();
                    topUknBar3Params.weight = topUknWeight3;
                    mTopUknBar3.setLayoutParams(topUknBar3Params);
                    LinearLayout.LayoutParams topUknBar4Params = (LinearLayout.LayoutParams) mTopUknBar4.getLayoutParams();
                    topUknBar4Params.weight = topUknWeight4;
                    mTopUknBar4.setLayoutParams(topUknBar4Params);
                    LinearLayout.LayoutParams topUknBar5Params = (LinearLayout.LayoutParams) mTopUknBar5.getLayoutParams();
                    topUknBar5Params.weight = topUknWeight5;
                    mTopUknBar5.setLayoutParams(topUknBar5Params);
                    LinearLayout.LayoutParams topUknBar6Params = (LinearLayout.LayoutParams) mTopUknBar6.getLayoutParams();
                    topUknBar6Params.weight = topUknWeight6;
                    mTopUknBar6.setLayoutParams(topUknBar6Params);
                    LinearLayout.LayoutParams topSpamBar1Params = (LinearLayout.LayoutParams) mTopSpamBar1.getLayoutParams();
                    topSpamBar1Params.weight = topSpamWeight1;
                    mTopSpamBar1.setLayoutParams(topSpamBar1Params);
                    LinearLayout.LayoutParams topSpamBar2Params = (LinearLayout.LayoutParams) mTopSpamBar2.getLayoutParams();
                    topSpamBar2Params.weight = topSpamWeight2;
                    mTopSpamBar2.setLayoutParams(topSpamBar2Params);
                    LinearLayout.LayoutParams topSpamBar3Params = (LinearLayout.LayoutParams) mTopSpamBar3.getLayoutParams();
                    topSpamBar3Params.weight = topSpamWeight3;
                    mTopSpamBar3.setLayoutParams(topSpamBar3Params);
                    LinearLayout.LayoutParams topSpamBar4Params = (LinearLayout.LayoutParams) mTopSpamBar4.getLayoutParams();
                    topSpamBar4Params.weight = topSpamWeight4;
                    mTopSpamBar4.setLayoutParams(topSpamBar4Params);
                    LinearLayout.LayoutParams topSpamBar5Params = (LinearLayout.LayoutParams) mTopSpamBar5.getLayoutParams();
                    topSpamBar5Params.weight = topSpamWeight5;
                    mTopSpamBar5.setLayoutParams(topSpamBar5Params);
                    LinearLayout.LayoutParams topSpamBar6Params = (LinearLayout.LayoutParams) mTopSpamBar6.getLayoutParams();
                    topSpamBar6Params.weight = topSpamWeight6;
                    mTopSpamBar6.setLayoutParams(topSpamBar6Params);

                    LinearLayout.LayoutParams topUknLabelSpace1Params = (LinearLayout.LayoutParams) mTopUknLabelSpace1.getLayoutParams();
                    topUknLabelSpace1Params.weight = topUknWeight1;
                    mTopUknLabelSpace1.setLayoutParams(topUknLabelSpace1Params);
                    LinearLayout.LayoutParams topUknLabelSpace2Params = (LinearLayout.LayoutParams) mTopUknLabelSpace2.getLayoutParams();
                    topUknLabelSpace2Params.weight = topUknWeight2;
                    mTopUknLabelSpace2.setLayoutParams(topUknLabelSpace2Params);
                    LinearLayout.LayoutParams topUknLabelSpace3Params = (LinearLayout.LayoutParams) mTopUknLabelSpace3.getLayoutParams();
                    topUknLabelSpace3Params.weight = topUknWeight3;
                    mTopUknLabelSpace3.setLayoutParams(topUknLabelSpace3Params);
                    LinearLayout.LayoutParams topUknLabelSpace4Params = (LinearLayout.LayoutParams) mTopUknLabelSpace4.getLayoutParams();
                    topUknLabelSpace4Params.weight = topUknWeight4;
                    mTopUknLabelSpace4.setLayoutParams(topUknLabelSpace4Params);
                    LinearLayout.LayoutParams topUknLabelSpace5Params = (LinearLayout.LayoutParams) mTopUknLabelSpace5.getLayoutParams();
                    topUknLabelSpace5Params.weight = topUknWeight5;
                    mTopUknLabelSpace5.setLayoutParams(topUknLabelSpace5Params);
                    LinearLayout.LayoutParams topUknLabelSpace6Params = (LinearLayout.LayoutParams) mTopUknLabelSpace6.getLayoutParams();
                    topUknLabelSpace6Params.weight = topUknWeight6;
                    mTopUknLabelSpace6.setLayoutParams(topUknLabelSpace6Params);
                    LinearLayout.LayoutParams topSpamLabelSpace1Params = (LinearLayout.LayoutParams) mTopSpamLabelSpace1.getLayoutParams();
                    topSpamLabelSpace1Params.weight = topSpamWeight1;
                    mTopSpamLabelSpace1.setLayoutParams(topSpamLabelSpace1Params);
                    LinearLayout.LayoutParams topSpamLabelSpace2Params = (LinearLayout.LayoutParams) mTopSpamLabelSpace2.getLayoutParams();
                    topSpamLabelSpace2Params.weight = topSpamWeight2;
                    mTopSpamLabelSpace2.setLayoutParams(topSpamLabelSpace2Params);
                    LinearLayout.LayoutParams topSpamLabelSpace3Params = (LinearLayout.LayoutParams) mTopSpamLabelSpace3.getLayoutParams();
                    topSpamLabelSpace3Params.weight = topSpamWeight3;
                    mTopSpamLabelSpace3.setLayoutParams(topSpamLabelSpace3Params);
                    LinearLayout.LayoutParams topSpamLabelSpace4Params = (LinearLayout.LayoutParams) mTopSpamLabelSpace4.getLayoutParams();
                    topSpamLabelSpace4Params.weight = topSpamWeight4;
                    mTopSpamLabelSpace4.setLayoutParams(topSpamLabelSpace4Params);
                    LinearLayout.LayoutParams topSpamLabelSpace5Params = (LinearLayout.LayoutParams) mTopSpamLabelSpace5.getLayoutParams();
                    topSpamLabelSpace5Params.weight = topSpamWeight5;
                    mTopSpamLabelSpace5.setLayoutParams(topSpamLabelSpace5Params);
                    LinearLayout.LayoutParams topSpamLabelSpace6Params = (LinearLayout.LayoutParams) mTopSpamLabelSpace6.getLayoutParams();
                    topSpamLabelSpace6Params.weight = topSpamWeight6;
                    mTopSpamLabelSpace6.setLayoutParams(topSpamLabelSpace6Params);

                });

                // The block section below is filled in the same one-shot call. Block counts and
                // messages therefore appear only after the DE tab has been shown once.
                valueAnimator.start();  // 애니메이션 시작

                // 차단 현황
                mBlkMsgTv.setText(AppUtils.fromHtml(mBlkMsg));
                mBlkAutoCntTv.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCntBlkAuto)));
                mBlkSimpleCntTv.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCntBlkSimple)));
                mBlkDirectCntTv.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCntBlkDirect)));
                mBlkCntTv4.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCntBLK95)));
                mBlkCntTv3.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCntBLK90)));
                mBlkCntTv2.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCntBLK85)));
                mBlkCntTv1.setText(AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(mCntBLK80)));

                // This applies when there are no automatic blocks but at least one of the 80, 85,
                // 90 or 95 counts is nonzero. block_comments1 is rendered as HTML.
                if (AppUtils.zeroIfEmpty(mCntBlkAuto).equals("0") && (!AppUtils.zeroIfEmpty(mCntBLK95).equals("0") || !AppUtils.zeroIfEmpty(mCntBLK90).equals("0")
                        || !AppUtils.zeroIfEmpty(mCntBLK85).equals("0") || !AppUtils.zeroIfEmpty(mCntBLK80).equals("0"))){
                    mBlkBtnTv1.setText(Html.fromHtml(mRes.getString(StringIds.block_comments1), Html.FROM_HTML_MODE_LEGACY));
                    mBlkBtnTv2.setText(mRes.getString(StringIds.block_comments2));
                }

                // All seven block counts are zero. This condition and the one above never hold
                // together. When neither holds, the buttons keep the layout's default text.
                if (AppUtils.zeroIfEmpty(mCntBlkAuto).equals("0") && AppUtils.zeroIfEmpty(mCntBlkSimple).equals("0") && AppUtils.zeroIfEmpty(mCntBlkDirect).equals("0")
                        && AppUtils.zeroIfEmpty(mCntBLK80).equals("0") && AppUtils.zeroIfEmpty(mCntBLK85).equals("0")
                        && AppUtils.zeroIfEmpty(mCntBLK90).equals("0") && AppUtils.zeroIfEmpty(mCntBLK95).equals("0")){
                    mBlkBtnTv1.setText(mRes.getString(StringIds.block_comments3));
                    mBlkBtnTv2.setText(mRes.getString(StringIds.block_comments4));
                }

            }

        } catch (Exception e){
            // showDeTab catches this RuntimeException. mChartAnimCh is already true by then, so a
            // chart that failed is not built again on later tab switches.
            throw new RuntimeException(e);
        }

    }

    private void showDeTab(){

        try {

            // mNowTab blocks reselection of the active tab. Styling, scrolling and the chart call
            // run only on a real switch.
            if (!mNowTab.equals("DE")){

                mNowTab = "DE";

                // Both tab pairs are styled together, so the second pair always shows the same
                // selection as the first.
                mScTab.setBackgroundResource(DrawableIds.my_money_tab2);
                mScTitle.setTextColor(mRes.getColor(ColorIds.BL_SC_BL,null));
                mDeTab.setBackgroundResource(DrawableIds.my_money_tab1);
                mDeTitle.setTextColor(mRes.getColor(ColorIds.BL_DE_DE,null));
                mSpamTab.setBackgroundResource(DrawableIds.my_money_tab2);
                mSpamTitle.setTextColor(mRes.getColor(ColorIds.BL_SC_BL,null));
                mDeTab2.setBackgroundResource(DrawableIds.my_money_tab1);
                mDeTitle2.setTextColor(mRes.getColor(ColorIds.BL_DE_DE,null));

                // The DE tab shows mPhoneCodeData and hides mCmpSectionPanel. showScTab does the
                // reverse.
                mCmpSectionPanel.setVisibility(View.GONE);
                mPhoneCodeData.setVisibility(View.VISIBLE);

                // The scroll is posted so it runs after this method returns, following the panel
                // swap above. The target is 0 or threshold + 1, as set by the scroll listener.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        NestedScrollView nsv = (NestedScrollView)mScrollView;
                        nsv.smoothScrollTo(0, mSvPreMove);
                    }
                });

                // 애니메이션
                startChartAnimation();

            }

        }catch (Exception e){

        }

    }

    private void showScTab(){

        try {

            // mNowTab starts as "SC", so the SC tab does nothing until DE has been shown once.
            if (!mNowTab.equals("SC")){
                mNowTab = "SC";

                mScTab.setBackgroundResource(DrawableIds.my_money_tab1);
                mScTitle.setTextColor(mRes.getColor(ColorIds.BL_DE_DE,null));
                mDeTab.setBackgroundResource(DrawableIds.my_money_tab2);
                mDeTitle.setTextColor(mRes.getColor(ColorIds.BL_SC_BL,null));
                mSpamTab.setBackgroundResource(DrawableIds.my_money_tab1);
                mSpamTitle.setTextColor(mRes.getColor(ColorIds.BL_DE_DE,null));
                mDeTab2.setBackgroundResource(DrawableIds.my_money_tab2);
                mDeTitle2.setTextColor(mRes.getColor(ColorIds.BL_SC_BL,null));

                mCmpSectionPanel.setVisibility(View.VISIBLE);
                mPhoneCodeData.setVisibility(View.GONE);

                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        NestedScrollView nsv = (NestedScrollView)mScrollView;
                        nsv.smoothScrollTo(0, mSvPreMove);
                    }
                });

            }

        }catch (Exception e){

        }

    }

    private void showHeaderBar(){ mHeaderBar.setVisibility(View.VISIBLE);}

    public void finishWithBlockResult() {

        try {

            Intent resultIntent = new Intent();
            // The caller receives RESULT_OK with FLG_BLOCK_GO set to true. The back button and the
            // title bar's back layout finish without setting a result.
            resultIntent.putExtra("FLG_BLOCK_GO", true);

            setResult(Activity.RESULT_OK, resultIntent);
            finish();

        }catch (Exception e){

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_report);

        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }catch (Exception e){

        }

        // getIntentPrams must run first, because it sets mContext, mRes and every data field that
        // bindViews reads.
        getIntentPrams();
        bindViews();

        try {
            // This is logged even when bindViews stopped early, because bindViews swallows its own
            // exceptions.
            AnalyticsLogger.logEvent(this, "MYREPORT_VIEW");
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
