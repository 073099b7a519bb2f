/*
 * Shows activity statistics for one phone number, fetched from a server and split into four tabbed
 * sections: an overall summary, per month, per weekday and per time slot. onCreate sets the
 * layout, reads the number and labels from the launching Intent, looks up the views and starts a
 * worker thread that calls ServerApi. The thread posts its outcome through a main-thread Handler
 * to showDetail. showDetail either shows a dialog that closes the screen, on failure or when the
 * data is private, or fills the sections from slash- and at-sign-delimited strings in the
 * response. Tab clicks only change which section is visible, and the data is loaded once per
 * activity instance.
 */
package com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity;

import scoreIcon16.AiDetail;

import ad.publicdata.ServerApi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import app.core.AnalyticsLogger;
import app.core.CommonUtil;
import app.core.WindowInsetsHelper;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util2.AppUtils;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Activity that keeps one view field per displayed cell, because showDetail writes each row by its
 * index through if-else chains. Adding a row therefore means adding fields, adding lookups in
 * initViews and adding a branch in showDetail.
 */
public class WhoNewNumAiDetail extends Activity {

    /**
     * Hidden only when a successful, non-private response is rendered. The failure and privacy
     * paths leave it as it is.
     */
    private LinearLayout progressLayout;
    private LinearLayout closeButton;
    private ScrollView scrollView;
    /**
     * Hidden on the failure path of showDetail, before the closing dialog appears.
     */
    private LinearLayout resultLayout;

    /**
     * Header texts: the MAIN_INFO extra as given, and the TARGET extra passed through
     * CommonUtil.formatPhoneDisplay.
     */
    private TextView mainInfoText;
    private TextView targetText;

    /**
     * Four tab containers and their labels. selectTab resets all of them to the normal background
     * and colour before marking the chosen one.
     */
    private LinearLayout tabAll;
    private LinearLayout tabMonth;
    private LinearLayout tabWeek;
    private LinearLayout tabTime;
    private TextView tabAllText;
    private TextView tabMonthText;
    private TextView tabWeekText;
    private TextView tabTimeText;

    /**
     * Summary section. It holds three count/rate pairs filled by showDetail, plus a percentage
     * built from the SP_IDX extra in initViews.
     */
    private LinearLayout sectionAll;
    private TextView spPercentText;
    private TextView summaryCountA;
    private TextView summaryRateA;
    private TextView summaryCountB;
    private TextView summaryRateB;
    private TextView summaryPeopleCount;
    private TextView summaryRateC;
    /**
     * Opens the explanatory dialog about the share of activity with unsaved numbers.
     */
    private LinearLayout infoButton;

    /**
     * Monthly section container and its twelve row containers.
     */
    private LinearLayout sectionMonth;
    private LinearLayout detailRow1;
    private LinearLayout detailRow2;
    private LinearLayout detailRow3;
    private LinearLayout detailRow4;
    private LinearLayout detailRow5;
    private LinearLayout detailRow6;
    private LinearLayout detailRow7;
    private LinearLayout detailRow8;
    private LinearLayout detailRow9;
    private LinearLayout detailRow10;
    private LinearLayout detailRow11;
    private LinearLayout detailRow12;

    /**
     * Month row labels for indexes 0 to 11. Each index matches the position of a record in
     * monthIdx, so index 0 receives the first record.
     */
    private TextView periodLabel0;
    private TextView periodLabel1;
    private TextView periodLabel2;
    private TextView periodLabel3;
    private TextView periodLabel4;
    private TextView periodLabel5;
    private TextView periodLabel7;
    private TextView periodLabel8;
    private TextView periodLabel9;
    private TextView periodLabel10;
    private TextView periodLabel11;
    private TextView periodLabel6;

    /**
     * Month counts per row, shown with the 건 suffix, or "-" when the server sends ".".
     */
    private TextView countValue0;
    private TextView countValue1;
    private TextView countValue2;
    private TextView countValue3;
    private TextView countValue4;
    private TextView countValue5;
    private TextView countValue6;
    private TextView countValue7;
    private TextView countValue8;
    private TextView countValue9;
    private TextView countValue10;
    private TextView countValue11;

    /**
     * Month rates per row, shown with a % suffix, or "-" for ".".
     */
    private TextView rateValue0;
    private TextView rateValue1;
    private TextView rateValue2;
    private TextView rateValue3;
    private TextView rateValue4;
    private TextView rateValue5;
    private TextView rateValue6;
    private TextView rateValue7;
    private TextView rateValue8;
    private TextView rateValue9;
    private TextView rateValue10;
    private TextView rateValue11;

    /**
     * Month ratio values per row, formatted with no unit suffix.
     */
    private TextView ratioValue0;
    private TextView ratioValue1;
    private TextView ratioValue2;
    private TextView ratioValue3;
    private TextView ratioValue4;
    private TextView ratioValue5;
    private TextView ratioValue6;
    private TextView ratioValue7;
    private TextView ratioValue8;
    private TextView ratioValue9;
    private TextView ratioValue10;
    private TextView ratioValue11;

    /**
     * Weekday section with seven slots, indexes 0 to 6. A slot's background gets
     * highlight_background when its index equals AppUtils.getDayOfWeek().
     */
    private LinearLayout sectionWeek;
    private LinearLayout weekBackground0;
    private LinearLayout weekBackground1;
    private LinearLayout weekBackground2;
    private LinearLayout weekBackground3;
    private LinearLayout weekBackground4;
    private LinearLayout weekBackground5;
    private LinearLayout weekBackground6;
    private TextView weekCount0;
    private TextView weekCount1;
    private TextView weekCount2;
    private TextView weekCount3;
    private TextView weekCount4;
    private TextView weekCount5;
    private TextView weekCount6;
    private TextView weekRate0;
    private TextView weekRate1;
    private TextView weekRate2;
    private TextView weekRate3;
    private TextView weekRate4;
    private TextView weekRate5;
    private TextView weekRate6;

    /**
     * Time-slot section with six slots, indexes 0 to 5. A slot is highlighted when its index
     * equals AppUtils.getTimeSlot().
     */
    private LinearLayout sectionTime;
    private LinearLayout timeBackground0;
    private LinearLayout timeBackground1;
    private LinearLayout timeBackground2;
    private LinearLayout timeBackground3;
    private LinearLayout timeBackground4;
    private LinearLayout timeBackground5;
    private TextView timeCount0;
    private TextView timeCount1;
    private TextView timeCount2;
    private TextView timeCount3;
    private TextView timeCount4;
    private TextView timeCount5;
    private TextView timeRate0;
    private TextView timeRate1;
    private TextView timeRate2;
    private TextView timeRate3;
    private TextView timeRate4;
    private TextView timeRate5;

    /**
     * Set in onCreate. If getInstance throws, it stays null.
     */
    private FirebaseAnalytics analytics;

    /**
     * Filled by readIntentExtras. handler is created there on the main thread, so anything the
     * worker thread posts to it runs on the UI thread.
     */
    private Context context = null;
    private Handler handler = null;
    private Resources resources = null;
    private SQLiteDatabase database = null;
    private WhoDatabaseHelper dbHelper = null;
    /**
     * These defaults last only until readIntentExtras replaces them with Intent extras.
     * getStringExtra returns null for a missing key, so the fields can become null.
     */
    private String targetType = "";
    private String mainInfo = "";
    private String target = "";
    private String spIndex = "0";
    /**
     * Dismissed in onDestroy if it is showing.
     */
    private ScreenLoadProgressDialog loadingDialog = null;
    /**
     * One slot shared by the info button, failure and privacy dialogs. Each path dismisses the
     * dialog currently showing before storing a new one, and onDestroy dismisses whatever remains.
     */
    private Dialog infoDialog;
    /**
     * Starts as ALL. A click on the ALL tab is therefore ignored by selectTab until another tab
     * has been chosen.
     */
    private String selectedTab = "ALL";
    /**
     * Holds the running fetch. It is started from requestDetail and is not joined or interrupted
     * in this class.
     */
    private DetailFetchThread detailThread;

    /**
     * Must run before initViews. It supplies the handler the worker thread posts to, and the
     * strings that initViews and requestDetail read. Any exception is swallowed, which leaves
     * later fields at their previous values.
     */
    private void readIntentExtras() {
        try {
            resources = getResources();
            context = this;
            // The no-argument Handler binds to the calling thread's Looper. This method runs from
            // onCreate on the main thread, so showDetail is later delivered to the UI thread.
            handler = new Handler();
            dbHelper = new WhoDatabaseHelper(context, 1);
            database = dbHelper.getDatabase();
            Intent intent = getIntent();
            targetType = intent.getStringExtra("TARGET_TYPE");
            mainInfo = intent.getStringExtra("MAIN_INFO");
            target = intent.getStringExtra("TARGET");
            spIndex = intent.getStringExtra("SP_IDX");
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the views from the layout set in onCreate, fills the header from the extras, wires
     * the click listeners and finally starts the fetch. Everything sits in one try block, so a
     * failed lookup or cast skips the rest, including the call to requestDetail.
     */
    private void initViews() {
        try {
            closeButton = (LinearLayout) findViewById(ResourceIds.close_button);
            // The close button simply finishes the activity, with no confirmation.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            scrollView = (ScrollView) findViewById(ResourceIds.scroll_view);
            progressLayout = (LinearLayout) findViewById(ResourceIds.progress_layout);
            resultLayout = (LinearLayout) findViewById(ResourceIds.result_layout);

            mainInfoText = (TextView) findViewById(ResourceIds.main_info_text);
            mainInfoText.setText(mainInfo);

            targetText = (TextView) findViewById(ResourceIds.target_text);
            // The raw TARGET value is kept in target for the request. Only the displayed copy is
            // formatted.
            String formattedTarget = CommonUtil.formatPhoneDisplay(this, target);
            targetText.setText(formattedTarget);

            tabAll = (LinearLayout) findViewById(ResourceIds.tab_all);
            tabMonth = (LinearLayout) findViewById(ResourceIds.tab_month);
            tabWeek = (LinearLayout) findViewById(ResourceIds.tab_week);
            tabTime = (LinearLayout) findViewById(ResourceIds.tab_time);
            tabAllText = (TextView) findViewById(ResourceIds.tab_all_text);
            tabMonthText = (TextView) findViewById(ResourceIds.tab_month_text);
            tabWeekText = (TextView) findViewById(ResourceIds.tab_week_text);
            tabTimeText = (TextView) findViewById(ResourceIds.tab_time_text);

            sectionAll = (LinearLayout) findViewById(ResourceIds.section_all);
            spPercentText = (TextView) findViewById(ResourceIds.sp_percent_text);
            // spIndex is used exactly as received. For example, an SP_IDX of "73" displays as
            // "73%".
            String spText = spIndex + "%";
            spPercentText.setText(spText);
            summaryCountA = (TextView) findViewById(ResourceIds.summary_count_a);
            summaryRateA = (TextView) findViewById(ResourceIds.summary_rate_a);
            summaryCountB = (TextView) findViewById(ResourceIds.summary_count_b);
            summaryRateB = (TextView) findViewById(ResourceIds.summary_rate_b);
            summaryPeopleCount = (TextView) findViewById(ResourceIds.summary_people_count);
            summaryRateC = (TextView) findViewById(ResourceIds.summary_rate_c);

            infoButton = (LinearLayout) findViewById(ResourceIds.info_button);
            // Dismisses any dialog already showing so two never stack. It then builds a message
            // saying the figure is the share of activity with numbers not saved in contacts, and
            // that a high share suggests business or telemarketing use. No close listener is
            // passed, unlike the failure and privacy dialogs.
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (infoDialog != null && infoDialog.isShowing()) {
                        infoDialog.dismiss();
                    }
                    String infoMsg = "연락처에 저장되지 않은 번호로 활동한 비율을 나타냅니다. 이 비율이 높을수록 해당 번호가 일반 업무나 텔레마케팅처럼 업무용으로 사용됐을 가능성이 높습니다.";
                    MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(context, "", infoMsg, "닫기", true);
                    infoDialog = builder.buildMessage();
                }
            });

            sectionMonth = (LinearLayout) findViewById(ResourceIds.section_month);
            detailRow1 = (LinearLayout) findViewById(ResourceIds.detail_row1);
            detailRow2 = (LinearLayout) findViewById(ResourceIds.detail_row2);
            detailRow3 = (LinearLayout) findViewById(ResourceIds.detail_row3);
            detailRow4 = (LinearLayout) findViewById(ResourceIds.detail_row4);
            detailRow5 = (LinearLayout) findViewById(ResourceIds.detail_row5);
            detailRow6 = (LinearLayout) findViewById(ResourceIds.detail_row6);
            detailRow7 = (LinearLayout) findViewById(ResourceIds.detail_row7);
            detailRow8 = (LinearLayout) findViewById(ResourceIds.detail_row8);
            detailRow9 = (LinearLayout) findViewById(ResourceIds.detail_row9);
            detailRow10 = (LinearLayout) findViewById(ResourceIds.detail_row10);
            detailRow11 = (LinearLayout) findViewById(ResourceIds.detail_row11);
            detailRow12 = (LinearLayout) findViewById(ResourceIds.detail_row12);

            periodLabel0 = (TextView) findViewById(ResourceIds.period_label0);
            periodLabel1 = (TextView) findViewById(ResourceIds.period_label1);
            periodLabel2 = (TextView) findViewById(ResourceIds.period_label2);
            periodLabel3 = (TextView) findViewById(ResourceIds.period_label3);
            periodLabel4 = (TextView) findViewById(ResourceIds.period_label4);
            periodLabel5 = (TextView) findViewById(ResourceIds.period_label5);
            periodLabel6 = (TextView) findViewById(ResourceIds.period_label6);
            periodLabel7 = (TextView) findViewById(ResourceIds.period_label7);
            periodLabel8 = (TextView) findViewById(ResourceIds.period_label8);
            periodLabel9 = (TextView) findViewById(ResourceIds.period_label9);
            periodLabel10 = (TextView) findViewById(ResourceIds.period_label10);
            periodLabel11 = (TextView) findViewById(ResourceIds.period_label11);

            countValue0 = (TextView) findViewById(ResourceIds.count_value0);
            countValue1 = (TextView) findViewById(ResourceIds.count_value1);
            countValue2 = (TextView) findViewById(ResourceIds.count_value2);
            countValue3 = (TextView) findViewById(ResourceIds.count_value3);
            countValue4 = (TextView) findViewById(ResourceIds.count_value4);
            countValue5 = (TextView) findViewById(ResourceIds.count_value5);
            countValue6 = (TextView) findViewById(ResourceIds.count_value6);
            countValue7 = (TextView) findViewById(ResourceIds.count_value7);
            countValue8 = (TextView) findViewById(ResourceIds.count_value8);
            countValue9 = (TextView) findViewById(ResourceIds.count_value9);
            countValue10 = (TextView) findViewById(ResourceIds.count_value10);
            countValue11 = (TextView) findViewById(ResourceIds.count_value11);

            rateValue0 = (TextView) findViewById(ResourceIds.rate_value0);
            rateValue1 = (TextView) findViewById(ResourceIds.rate_value1);
            rateValue2 = (TextView) findViewById(ResourceIds.rate_value2);
            rateValue3 = (TextView) findViewById(ResourceIds.rate_value3);
            rateValue4 = (TextView) findViewById(ResourceIds.rate_value4);
            rateValue5 = (TextView) findViewById(ResourceIds.rate_value5);
            rateValue6 = (TextView) findViewById(ResourceIds.rate_value6);
            rateValue7 = (TextView) findViewById(ResourceIds.rate_value7);
            rateValue8 = (TextView) findViewById(ResourceIds.rate_value8);
            rateValue9 = (TextView) findViewById(ResourceIds.rate_value9);
            rateValue10 = (TextView) findViewById(ResourceIds.rate_value10);
            rateValue11 = (TextView) findViewById(ResourceIds.rate_value11);

            ratioValue0 = (TextView) findViewById(ResourceIds.ratio_value0);
            ratioValue1 = (TextView) findViewById(ResourceIds.ratio_value1);
            ratioValue2 = (TextView) findViewById(ResourceIds.ratio_value2);
            ratioValue3 = (TextView) findViewById(ResourceIds.ratio_value3);
            ratioValue4 = (TextView) findViewById(ResourceIds.ratio_value4);
            ratioValue5 = (TextView) findViewById(ResourceIds.ratio_value5);
            ratioValue6 = (TextView) findViewById(ResourceIds.ratio_value6);
            ratioValue7 = (TextView) findViewById(ResourceIds.ratio_value7);
            ratioValue8 = (TextView) findViewById(ResourceIds.ratio_value8);
            ratioValue9 = (TextView) findViewById(ResourceIds.ratio_value9);
            ratioValue10 = (TextView) findViewById(ResourceIds.ratio_value10);
            ratioValue11 = (TextView) findViewById(ResourceIds.ratio_value11);

            sectionWeek = (LinearLayout) findViewById(ResourceIds.section_week);
            weekBackground0 = (LinearLayout) findViewById(ResourceIds.week_background0);
            weekBackground1 = (LinearLayout) findViewById(ResourceIds.week_background1);
            weekBackground2 = (LinearLayout) findViewById(ResourceIds.week_background2);
            weekBackground3 = (LinearLayout) findViewById(ResourceIds.week_background3);
            weekBackground4 = (LinearLayout) findViewById(ResourceIds.week_background4);
            weekBackground5 = (LinearLayout) findViewById(ResourceIds.week_background5);
            weekBackground6 = (LinearLayout) findViewById(ResourceIds.week_background6);

            weekCount0 = (TextView) findViewById(ResourceIds.week_count0);
            weekCount1 = (TextView) findViewById(ResourceIds.week_count1);
            weekCount2 = (TextView) findViewById(ResourceIds.week_count2);
            weekCount3 = (TextView) findViewById(ResourceIds.week_count3);
            weekCount4 = (TextView) findViewById(ResourceIds.week_count4);
            weekCount5 = (TextView) findViewById(ResourceIds.week_count5);
            weekCount6 = (TextView) findViewById(ResourceIds.week_count6);

            weekRate0 = (TextView) findViewById(ResourceIds.week_rate0);
            weekRate1 = (TextView) findViewById(ResourceIds.week_rate1);
            weekRate2 = (TextView) findViewById(ResourceIds.week_rate2);
            weekRate3 = (TextView) findViewById(ResourceIds.week_rate3);
            weekRate4 = (TextView) findViewById(ResourceIds.week_rate4);
            weekRate5 = (TextView) findViewById(ResourceIds.week_rate5);
            weekRate6 = (TextView) findViewById(ResourceIds.week_rate6);

            sectionTime = (LinearLayout) findViewById(ResourceIds.section_time);
            timeBackground0 = (LinearLayout) findViewById(ResourceIds.time_background0);
            timeBackground1 = (LinearLayout) findViewById(ResourceIds.time_background1);
            timeBackground2 = (LinearLayout) findViewById(ResourceIds.time_background2);
            timeBackground3 = (LinearLayout) findViewById(ResourceIds.time_background3);
            timeBackground4 = (LinearLayout) findViewById(ResourceIds.time_background4);
            timeBackground5 = (LinearLayout) findViewById(ResourceIds.time_background5);

            timeCount0 = (TextView) findViewById(ResourceIds.time_count0);
            timeCount1 = (TextView) findViewById(ResourceIds.time_count1);
            timeCount2 = (TextView) findViewById(ResourceIds.time_count2);
            timeCount3 = (TextView) findViewById(ResourceIds.time_count3);
            timeCount4 = (TextView) findViewById(ResourceIds.time_count4);
            timeCount5 = (TextView) findViewById(ResourceIds.time_count5);

            timeRate0 = (TextView) findViewById(ResourceIds.time_rate0);
            timeRate1 = (TextView) findViewById(ResourceIds.time_rate1);
            timeRate2 = (TextView) findViewById(ResourceIds.time_rate2);
            timeRate3 = (TextView) findViewById(ResourceIds.time_rate3);
            timeRate4 = (TextView) findViewById(ResourceIds.time_rate4);
            timeRate5 = (TextView) findViewById(ResourceIds.time_rate5);

            // Same pattern for all four tabs. selectTab runs before the analytics event, and the
            // event has its own try, so a logging failure cannot block or undo the switch.
            tabAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab("ALL");
                    try {
                        AnalyticsLogger.logEvent(WhoNewNumAiDetail.this, "AIMORE_MENU1_CLICK");
                    } catch (Exception e) {
                    }
                }
            });

            tabMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab("MONTH");
                    try {
                        AnalyticsLogger.logEvent(WhoNewNumAiDetail.this, "AIMORE_MENU2_CLICK");
                    } catch (Exception e) {
                    }
                }
            });

            tabWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab("WEEK");
                    try {
                        AnalyticsLogger.logEvent(WhoNewNumAiDetail.this, "AIMORE_MENU3_CLICK");
                    } catch (Exception e) {
                    }
                }
            });

            tabTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab("TIME");
                    try {
                        AnalyticsLogger.logEvent(WhoNewNumAiDetail.this, "AIMORE_MENU4_CLICK");
                    } catch (Exception e) {
                    }
                }
            });

            // Called last, so every view that showDetail writes to has been looked up before the
            // response can arrive.
            requestDetail();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the request from the target number and a user key from CommonUtil.getUserKeySuffix,
     * then runs it on DetailFetchThread. With a null or empty target no thread starts, showDetail
     * never runs, and the screen keeps its initial layout state.
     */
    private void requestDetail() {
        try {
            if (AppUtils.isNotEmpty(target)) {
                AiDetail requestData = new AiDetail();
                requestData.target = target;
                requestData.userId = CommonUtil.getUserKeySuffix(this);
                detailThread = new DetailFetchThread(requestData);
                detailThread.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches tabs by resetting all four tabs and sections, then marking one. Choosing the
     * current tab returns early without scrolling. A name other than the four known ones still
     * updates selectedTab and hides every section, leaving none selected.
     */
    private void selectTab(String tabName) {
        try {
            if (!selectedTab.equals(tabName)) {
                // Scrolls back to the top so the newly shown section starts at its beginning
                // rather than at the previous section's offset.
                scrollView.scrollTo(0, 0);
                selectedTab = tabName;

                tabAll.setBackgroundResource(DrawableIds.tab_background);
                tabMonth.setBackgroundResource(DrawableIds.tab_background);
                tabWeek.setBackgroundResource(DrawableIds.tab_background);
                tabTime.setBackgroundResource(DrawableIds.tab_background);

                int normalColor = ContextCompat.getColor(this, ColorIds.tab_text);
                tabAllText.setTextColor(normalColor);
                tabMonthText.setTextColor(normalColor);
                tabWeekText.setTextColor(normalColor);
                tabTimeText.setTextColor(normalColor);

                int selectedColor = ContextCompat.getColor(this, ColorIds.tab_text_selected);

                // Hides all sections first and then shows one, so that for any known name exactly
                // one section is visible.
                sectionAll.setVisibility(View.GONE);
                sectionMonth.setVisibility(View.GONE);
                sectionWeek.setVisibility(View.GONE);
                sectionTime.setVisibility(View.GONE);

                if (tabName.equals("ALL")) {
                    tabAll.setBackgroundResource(DrawableIds.tab_background_selected);
                    tabAllText.setTextColor(selectedColor);
                    sectionAll.setVisibility(View.VISIBLE);
                } else if (tabName.equals("MONTH")) {
                    tabMonth.setBackgroundResource(DrawableIds.tab_background_selected);
                    tabMonthText.setTextColor(selectedColor);
                    sectionMonth.setVisibility(View.VISIBLE);
                } else if (tabName.equals("WEEK")) {
                    tabWeek.setBackgroundResource(DrawableIds.tab_background_selected);
                    tabWeekText.setTextColor(selectedColor);
                    sectionWeek.setVisibility(View.VISIBLE);
                } else if (tabName.equals("TIME")) {
                    tabTime.setBackgroundResource(DrawableIds.tab_background_selected);
                    tabTimeText.setTextColor(selectedColor);
                    sectionTime.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread through the handler, with three outcomes. isFailed shows an error
     * dialog whose button finishes the activity. A noviewFlg of "1" shows a privacy message with
     * the same button. Otherwise it fills the summary, month, week and time sections and logs
     * AIMORE_VIEW. Any exception, such as one from a malformed record, is swallowed and stops the
     * remaining rendering, including the analytics event.
     */
    private void showDetail(AiDetail responseData, boolean isFailed) {
        try {
            if (isFailed) {
                // On failure only resultLayout is hidden. progressLayout is untouched because the
                // dialog's button closes the screen.
                resultLayout.setVisibility(View.GONE);
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.dismiss();
                }
                // The message says loading the details failed and asks the user to try again. Its
                // button goes through createCloseListener.
                infoDialog = new MessageDialog.MessageBuilder(context, "", "상세정보를 불러오기를 실패하였습니다,\n다시 시도해 주세요.", "닫기", createCloseListener()).buildMessage();
            } else {
                // The isNotEmpty check comes before equals, so a null flag falls through to normal
                // rendering instead of throwing.
                if (AppUtils.isNotEmpty(responseData.noviewFlg) && responseData.noviewFlg.equals("1")) {
                    String deniedMsg = responseData.noviewMsg;
                    // The server's own message is preferred. When it is empty, the fallback says
                    // the information is temporarily private at the number owner's request.
                    if (AppUtils.isEmpty(deniedMsg)) {
                        deniedMsg = "전화번호 소유자의 요청에 따라 이 정보는 일시적으로 비공개 처리되었습니다.";
                    }
                    if (infoDialog != null && infoDialog.isShowing()) {
                        infoDialog.dismiss();
                    }
                    infoDialog = new MessageDialog.MessageBuilder(context, "", deniedMsg, "닫기", createCloseListener()).buildMessage();
                } else {
                    // The only place progressLayout is hidden, so the loading state ends just for
                    // a displayable response.
                    progressLayout.setVisibility(View.GONE);

                    // Empty count values go through zeroIfEmpty before formatWithCommas, and then
                    // the 건 count suffix is added. The same steps apply to cntCallDay below.
                    String totalCount = AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(responseData.dayAct)) + "건";
                    summaryCountA.setText(totalCount);

                    // dayRectCallRate gets zeroIfEmpty but no comma formatting before the %
                    // suffix.
                    String totalRate = AppUtils.zeroIfEmpty(responseData.dayRectCallRate) + "%";
                    summaryRateA.setText(totalRate);

                    String spamCount = AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(responseData.cntCallDay)) + "건";
                    summaryCountB.setText(spamCount);

                    // perRec is appended as received, without the zeroIfEmpty step used for the
                    // counts. perUkn below is treated the same way.
                    String spamRate = responseData.perRec + "%";
                    summaryRateB.setText(spamRate);

                    // The people count uses the 명 suffix instead of 건.
                    String phoneCount = AppUtils.formatWithCommas(AppUtils.zeroIfEmpty(responseData.cntUsrDay)) + "명";
                    summaryPeopleCount.setText(phoneCount);

                    String phoneRate = responseData.perUkn + "%";
                    summaryRateC.setText(phoneRate);

                    // monthIdx holds records separated by "/", each with four "@"-separated
                    // fields: a YYMM period, a count, a rate and a ratio. For example,
                    // "2403@120@35@2/2402@.@.@." fills row 0 with the label "24년 03월" and
                    // formatted values, and row 1 with "24년 02월" and "-" in all three cells.
                    String monthData = responseData.monthIdx;
                    if (AppUtils.isNotEmpty(monthData)) {
                        String[] monthRecords = monthData.split("/");
                        for (int i = 0; i < monthRecords.length; i++) {
                            // String.split drops trailing empty fields. A record such as
                            // "2403@1@2@" therefore yields three parts, and reading index 3
                            // throws, which ends rendering of every later section.
                            String[] monthFields = monthRecords[i].split("@");

                            String yearMonth = monthFields[0];
                            // Requires at least four characters: the first two become the year and
                            // the next two the month, so "2403" becomes "24년 03월". A shorter
                            // period throws and ends rendering.
                            yearMonth = yearMonth.substring(0, 2) + "년 " + yearMonth.substring(2, 4) + "월";

                            String count = monthFields[1];
                            // A lone "." means no data and is shown as "-". Any other value goes
                            // through zeroIfInvalid before formatting. The rate and ratio fields
                            // below follow the same rule.
                            if (count != null && count.equals(".")) {
                                count = "-";
                            } else {
                                count = AppUtils.formatWithCommas(AppUtils.zeroIfInvalid(monthFields[1])) + "건";
                            }

                            String rate = monthFields[2];
                            if (rate != null && rate.equals(".")) {
                                rate = "-";
                            } else {
                                rate = AppUtils.formatWithCommas(AppUtils.zeroIfInvalid(monthFields[2])) + "%";
                            }

                            String ratio = monthFields[3];
                            if (ratio != null && ratio.equals(".")) {
                                ratio = "-";
                            } else {
                                // Unlike count and rate, the ratio gets no unit suffix.
                                ratio = AppUtils.formatWithCommas(AppUtils.zeroIfInvalid(monthFields[3]));
                            }

                            // The record's position chooses the row. Records past index 11 are
                            // parsed but not shown, and rows with no record keep whatever text the
                            // layout gives them.
                            if (i == 0) {
                                periodLabel0.setText(yearMonth);
                                countValue0.setText(count);
                                rateValue0.setText(rate);
                                ratioValue0.setText(ratio);
                            } else if (i == 1) {
                                periodLabel1.setText(yearMonth);
                                countValue1.setText(count);
                                rateValue1.setText(rate);
                                ratioValue1.setText(ratio);
                            } else if (i == 2) {
                                periodLabel2.setText(yearMonth);
                                countValue2.setText(count);
                                rateValue2.setText(rate);
                                ratioValue2.setText(ratio);
                            } else if (i == 3) {
                                periodLabel3.setText(yearMonth);
                                countValue3.setText(count);
                                rateValue3.setText(rate);
                                ratioValue3.setText(ratio);
                            } else if (i == 4) {
                                periodLabel4.setText(yearMonth);
                                countValue4.setText(count);
                                rateValue4.setText(rate);
                                ratioValue4.setText(ratio);
                            } else if (i == 5) {
                                periodLabel5.setText(yearMonth);
                                countValue5.setText(count);
                                rateValue5.setText(rate);
                                ratioValue5.setText(ratio);
                            } else if (i == 6) {
                                periodLabel6.setText(yearMonth);
                                countValue6.setText(count);
                                rateValue6.setText(rate);
                                ratioValue6.setText(ratio);
                            } else if (i == 7) {
                                periodLabel7.setText(yearMonth);
                                countValue7.setText(count);
                                rateValue7.setText(rate);
                                ratioValue7.setText(ratio);
                            } else if (i == 8) {
                                periodLabel8.setText(yearMonth);
                                countValue8.setText(count);
                                rateValue8.setText(rate);
                                ratioValue8.setText(ratio);
                            } else if (i == 9) {
                                periodLabel9.setText(yearMonth);
                                countValue9.setText(count);
                                rateValue9.setText(rate);
                                ratioValue9.setText(ratio);
                            } else if (i == 10) {
                                periodLabel10.setText(yearMonth);
                                countValue10.setText(count);
                                rateValue10.setText(rate);
                                ratioValue10.setText(ratio);
                            } else if (i == 11) {
                                periodLabel11.setText(yearMonth);
                                countValue11.setText(count);
                                rateValue11.setText(rate);
                                ratioValue11.setText(ratio);
                            }
                        }
                    }

                    // weekIdx uses the same "/" and "@" delimiters, but each record has only two
                    // fields, count then rate. Position 0 fills slot 0, and so on through 6.
                    String dayOfWeek = responseData.weekIdx;
                    // Read once before the loop. A slot is highlighted only if the response
                    // includes a record at that index.
                    int currentDayOfWeek = AppUtils.getDayOfWeek();
                    if (AppUtils.isNotEmpty(dayOfWeek)) {
                        String[] dayOfWeekItem = dayOfWeek.split("/");
                        for (int i = 0; i < dayOfWeekItem.length; i++) {
                            String[] dayOfWeekData = dayOfWeekItem[i].split("@");

                            String count = dayOfWeekData[0];
                            if (count != null && count.equals(".")) {
                                count = "-";
                            } else {
                                count = AppUtils.formatWithCommas(AppUtils.zeroIfInvalid(dayOfWeekData[0])) + "건";
                            }

                            String rate = dayOfWeekData[1];
                            if (rate != null && rate.equals(".")) {
                                rate = "-";
                            } else {
                                rate = AppUtils.formatWithCommas(AppUtils.zeroIfInvalid(dayOfWeekData[1])) + "%";
                            }

                            // Records beyond index 6 are ignored. A record without the "@" rate
                            // field throws and ends rendering before the time section.
                            if (i == 0) {
                                if (currentDayOfWeek == i) {
                                    weekBackground0.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                weekCount0.setText(count);
                                weekRate0.setText(rate);
                            } else if (i == 1) {
                                if (currentDayOfWeek == i) {
                                    weekBackground1.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                weekCount1.setText(count);
                                weekRate1.setText(rate);
                            } else if (i == 2) {
                                if (currentDayOfWeek == i) {
                                    weekBackground2.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                weekCount2.setText(count);
                                weekRate2.setText(rate);
                            } else if (i == 3) {
                                if (currentDayOfWeek == i) {
                                    weekBackground3.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                weekCount3.setText(count);
                                weekRate3.setText(rate);
                            } else if (i == 4) {
                                if (currentDayOfWeek == i) {
                                    weekBackground4.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                weekCount4.setText(count);
                                weekRate4.setText(rate);
                            } else if (i == 5) {
                                if (currentDayOfWeek == i) {
                                    weekBackground5.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                weekCount5.setText(count);
                                weekRate5.setText(rate);
                            } else if (i == 6) {
                                if (currentDayOfWeek == i) {
                                    weekBackground6.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                weekCount6.setText(count);
                                weekRate6.setText(rate);
                            }
                        }
                    }

                    // timeIdx follows the weekday format of count@rate records, filling six slots.
                    // The slot whose index equals AppUtils.getTimeSlot() gets the highlight
                    // colour.
                    String timeData = responseData.timeIdx;
                    int currentTimeSlot = AppUtils.getTimeSlot();
                    if (AppUtils.isNotEmpty(timeData)) {
                        String[] timeItems = timeData.split("/");
                        for (int i = 0; i < timeItems.length; i++) {
                            String[] timeItemData = timeItems[i].split("@");

                            String count = timeItemData[0];
                            if (count != null && count.equals(".")) {
                                count = "-";
                            } else {
                                count = AppUtils.formatWithCommas(AppUtils.zeroIfInvalid(timeItemData[0])) + "건";
                            }

                            String rate = timeItemData[1];
                            if (rate != null && rate.equals(".")) {
                                rate = "-";
                            } else {
                                rate = AppUtils.formatWithCommas(AppUtils.zeroIfInvalid(timeItemData[1])) + "%";
                            }

                            // Records beyond index 5 are parsed but not displayed.
                            if (i == 0) {
                                if (currentTimeSlot == i) {
                                    timeBackground0.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                timeCount0.setText(count);
                                timeRate0.setText(rate);
                            } else if (i == 1) {
                                if (currentTimeSlot == i) {
                                    timeBackground1.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                timeCount1.setText(count);
                                timeRate1.setText(rate);
                            } else if (i == 2) {
                                if (currentTimeSlot == i) {
                                    timeBackground2.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                timeCount2.setText(count);
                                timeRate2.setText(rate);
                            } else if (i == 3) {
                                if (currentTimeSlot == i) {
                                    timeBackground3.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                timeCount3.setText(count);
                                timeRate3.setText(rate);
                            } else if (i == 4) {
                                if (currentTimeSlot == i) {
                                    timeBackground4.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                timeCount4.setText(count);
                                timeRate4.setText(rate);
                            } else if (i == 5) {
                                if (currentTimeSlot == i) {
                                    timeBackground5.setBackgroundColor(resources.getColor(ColorIds.highlight_background, null));
                                }
                                timeCount5.setText(count);
                                timeRate5.setText(rate);
                            }
                        }
                    }

                    // Reached only when every section rendered without an exception, so the view
                    // event counts only completely filled screens.
                    AnalyticsLogger.logEvent(this, "AIMORE_VIEW");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Button listener shared by the failure and privacy dialogs. It cancels the dialog and
     * finishes the activity, so those outcomes leave the screen instead of returning to an
     * unfilled detail view.
     */
    private DialogInterface.OnClickListener createCloseListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                finish();
            }
        };
    }

    /**
     * Performs the blocking ServerApi call off the main thread and hands the outcome to showDetail
     * through the activity's handler. result and failed are written on this thread and read inside
     * the posted Runnable.
     */
    class DetailFetchThread extends Thread {
        private AiDetail request;
        private AiDetail result = null;
        private boolean failed = false;

        public DetailFetchThread(AiDetail detail) {
            this.request = detail;
        }

        @Override
        public void run() {
            ServerApi serverApi = new ServerApi();
            try {
                // On an exception, result stays null and failed becomes true.
                result = serverApi.fetchAiDetail(request);
            } catch (Exception e) {
                failed = true;
            } finally {
                // Posting from finally means showDetail is reached after both a normal return and
                // an exception. The view work happens on the handler's main thread, not on this
                // worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.loaded)
                            failed = true;
                        showDetail(result, failed);
                    }
                });
            }
        }
    }

    /**
     * Keeps the platform's default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters. setContentView comes first so the findViewById calls work, then inset
     * handling, then readIntentExtras before initViews, because initViews reads the extras and
     * starts the fetch that posts to the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_who_new_num_ai_detail);

        // Firebase Analytics 초기화
        try {
            // A failure here is swallowed. Events in this class are sent through AnalyticsLogger,
            // not through this field.
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }

        // Android 15 Edge-to-Edge 대응 (SDK 35+)
        if (Build.VERSION.SDK_INT >= 35) {
            // Lets content draw behind the system bars. The root, bottom spacer and state views
            // are then passed to WindowInsetsHelper to take up the inset space.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            View rootView = findViewById(ResourceIds.root_view);
            View bottomSpaceView = findViewById(ResourceIds.bottom_space_view);
            View stateView = findViewById(ResourceIds.state_view);
            WindowInsetsHelper.applyWindowInsets(rootView, bottomSpaceView, stateView);
        }

        readIntentExtras();
        initViews();
    }

    /**
     * Dismisses showing dialogs so no dialog window outlives the activity, and clears the
     * references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
            infoDialog = null;
        }
    }

    /**
     * These lifecycle hooks only delegate to the superclass. No state is saved, so a recreated
     * activity goes through onCreate again and repeats the fetch.
     */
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
