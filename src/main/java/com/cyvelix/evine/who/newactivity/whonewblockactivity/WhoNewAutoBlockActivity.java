/*
 * Screen for the auto-block settings: a three-step level picker, two switches, and a list of
 * exception phone numbers kept in the database. onCreate runs initData first, which opens the
 * database, loads the single settings row or creates it, and reads the saved level. initViews then
 * looks up views, attaches listeners, paints the saved level and fills the list. Level and switch
 * actions write through SettingTable or AppDataStore2, and list edits go through AiBlockExceptDao
 * before refreshList reloads the list. Dialogs share the currentDialog field, which is dismissed
 * before a new one is shown. The overlay-permission flow sets overlayPending when it leaves for
 * system settings, and onResume checks that flag.
 */
package com.cyvelix.evine.who.newactivity.whonewblockactivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySubsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.ads2.AdDialog;
import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;
import app.core.PermissionCodes;
import app.dao.AiBlockExceptDao;
import app.dao.SettingTable;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.model.AiBlockExcept;
import app.model.SettingRow;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.ui.ItemListAdapter;
import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import scoreIcon1.OverlayDialogs;

/**
 * 자동차단(AI) 설정 및 수신 차단 예외 번호를 관리하는 액티비티.
 * 레벨 설정, 오버레이 권한, 예외 번호 추가·삭제를 담당한다.
 */
public class WhoNewAutoBlockActivity extends ComponentActivity
{

    /* ==========================================
       상수 (Constants)
       ========================================== */

     /** 레벨 값 상수 */
     private static final String LEVEL_HIGH = "3";
     /**
      * These strings are both the mode values written through SettingTable.updateMode and the
      * values compared with the saved mode in initViews. A saved mode other than "1", "2" or "3"
      * leaves no level row highlighted.
      */
     private static final String LEVEL_MEDIUM = "2";
     private static final String LEVEL_LOW = "1";

     /* ==========================================
       멤버 변수 (Fields / Instance Variables)
       ========================================== */

     /** 뷰 참조 */
     private ImageView headerImage;
     private LinearLayout menuRow;
     /**
      * Opens the more-menu screen with LOAD_VIEW_TYPE set to BLOCK_AUTO, then finishes this
      * activity after the slide transition.
      */
     private LinearLayout moreMenuButton;

     /** 하단 네비게이션 행 */
     private LinearLayout callRow;
     /**
      * Each bottom row passes its own key to openScreen. The block row's key maps to no target
      * class, so tapping it keeps this screen open.
      */
     private LinearLayout smsRow;
     private LinearLayout scheduleRow;
     private LinearLayout myRow;
     private LinearLayout blockRow;

     /** 모드 탭 행 */
     private LinearLayout autoModeRow;
     /**
      * Mode tabs call navigateMode. The auto tab maps to no target, so only the simple and direct
      * tabs leave this screen.
      */
     private LinearLayout simpleModeRow;
     private LinearLayout directModeRow;

     /** 모드 탭 라벨 */
     private TextView autoModeLabel;
     private TextView simpleModeLabel;
     private TextView directModeLabel;

     /** 모드 탭 표시 인디케이터 */
     private View autoModeIndicator;
     private View simpleModeIndicator;
     private View directModeIndicator;

     /** 기타 레이아웃 */
     private LinearLayout extraRowC;
     private LinearLayout extraRowA;
     private LinearLayout extraRowB;

     /** 레벨 설정 행 */
     private LinearLayout highLevelRow;
     /**
      * Tapping a level row calls setLevel with its level constant. Both setLevel and applyLevel
      * reset all three rows to the normal look before marking one as selected.
      */
     private LinearLayout mediumLevelRow;
     private LinearLayout lowLevelRow;
     /**
      * Shows one of three images, chosen by the selected level, and is updated in the same branch
      * that saves the mode.
      */
     private ImageView levelIcon;
     private TextView highLevelLabel;
     private TextView mediumLevelLabel;
     private TextView lowLevelLabel;
     /**
      * Value texts are recolored together with their labels, so a row's label and value get the
      * selected or normal color at the same time.
      */
     private TextView highLevelValue;
     private TextView mediumLevelValue;
     private TextView lowLevelValue;

     /** 스위치 */
     private SwitchCompat overlaySwitch;
     /**
      * Stores its on/off state through AppDataStore2.saveAiBlockView. overlaySwitch instead writes
      * the auto-block status into the settings table.
      */
     private SwitchCompat pvSwitch;

     /** 리스트 컨테이너 */
     private LinearLayout listContainer;
     /**
      * refreshList shows this layout when the exception list is empty or null, and hides it
      * otherwise.
      */
     private LinearLayout emptyStateLayout;

     /** 예외번호 추가 행 */
     private LinearLayout addNumberRow;
     /** 예외번호 전체삭제 행 */
     private LinearLayout clearAllRow;
     /** 예외번호 리스트뷰 */
     private ListView blockListView;
     /** 스크롤뷰 */
     private ScrollView scrollView;

     /**
      * Looked up at the end of initViews; this class attaches no listener to either footer row.
      */
     private LinearLayout footerRowA;
     private LinearLayout footerRowB;

     /** 현재 표시 중인 다이얼로그 */
     private Dialog currentDialog;
     /** 광고 다이얼로그 */
     private Dialog adDialog;
     /** 입력 필드 (다이얼로그 내) */
     private EditText numberInput;

     /** 배터리 최적화/오버레이 권한 안내 영역 */
     private LinearLayout overlayWarning;

     /** 리스트 아이템 */
     private ArrayList exceptItems;
     /** 리스트 어댑터 */
     private ItemListAdapter listAdapter;
     /** 선택된 번호 */
     private String selectedNumber;

     /* ==========================================
           필드 (Core / Shared)
           ========================================== */
     /** 핸들러 */
     private Handler uiHandler = null;
     /** 리소스 */
     private Resources resources = null;

     /* ==========================================
           필드 (Data)
           ========================================== */
     /** 국가 코드 */
     private String countryCode = "";
     /** 기본 레벨 */
     private String defaultLevel;
     /* ==========================================
           필드 (Database)
           ========================================== */
     /** DB 헬퍼 */
     private WhoDatabaseHelper dbHelper = null;
     /** DB 인스턴스 */
     private SQLiteDatabase database = null;
     /** 설정 테이블 */
     private SettingTable settingTable = null;
     /** 설정 행 */
     private SettingRow settingRow = null;
     /** 예외번호 접근 객체 */
     private AiBlockExceptDao exceptDao = null;
     /** 최소 번호 길이 */
     private int minLength = 2;
     /** 최대 번호 길이 */
     private int maxLength = 20;
     /** 오버레이 허가 여부 */
     private boolean overlayGranted = true;
     /** 오버레이 설정 화면에서 돌아올 때 상태 확인 필요 여부 */
     private boolean overlayPending = false;
     /** 광고 표시 여부 */
     private boolean adShown = false;
     /** 종료 다이얼로그 표시 여부 */
     private boolean exitDialogShown = false;

     /** 종료 핸들러 */
     private DoubleBackExitHandler exitHandler;

    /**
     * Obtained in onCreate inside its own try block. Events in this class are logged through
     * AnalyticsLogger.
     */
    private FirebaseAnalytics firebaseAnalytics;

    // =====================================================================
    //  Activity Lifecycle
    // =====================================================================
    @Override
    protected void onCreate(final Bundle savedBundle)
    {
        super.onCreate(savedBundle);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(LayoutIds.autoBlockActivity);

        // A failure to get the analytics instance is caught here, so it does not stop the data and
        // view setup that follow.
        try
        {
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        catch (final Exception fie)
        {
        }

        // The order matters: initViews reads defaultLevel and settingTable, and its refreshList
        // call needs exceptDao, all of which initData sets.
        initData();
        initViews();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The database handles are closed first, then any dialog still showing from currentDialog
        // or adDialog is dismissed.
        super.onDestroy();
        closeResources();
        dismissDialogs();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Does work only when openOverlaySettings has set overlayPending, that is, on the first
        // resume after returning from the system overlay-permission screen.
        refreshOverlayState();
    }

    // =====================================================================
    //  Initialization
    // =====================================================================
    private void initData()
    {
        // The steps run in order inside one try block. An exception stops the remaining
        // assignments, so the later fields keep their initial values.
        try
        {
            this.resources = getResources();
            this.uiHandler = new Handler();
            this.countryCode = CommonUtil.getCountryCode(this);


            // The helper is built with the argument 1. Its database handle is shared by
            // settingTable and exceptDao below, and closeResources closes it on destroy.
            this.dbHelper = new WhoDatabaseHelper(this, 1);
            this.database = dbHelper.getDatabase();

            this.exitHandler = new DoubleBackExitHandler(this);

            this.settingTable = new SettingTable(database);
            // Only the first row is used as the settings row. When the table is empty, a new
            // SettingRow is inserted, so the table holds a row from this point on.
            ArrayList<SettingRow> settingList = settingTable.selectAll();
            if (settingList != null && settingList.size() > 0)
            {
                this.settingRow = settingList.get(0);
            }
            else
            {
                this.settingRow = new SettingRow();
                settingTable.insert(settingRow);
            }
            if (this.settingRow != null)
            {
                // nullToEmpty turns a null mode into an empty string, so initViews skips the level
                // highlight. For example, a stored mode of "2" later selects LEVEL_MEDIUM.
                this.defaultLevel = AppUtils.nullToEmpty(this.settingRow.mode);
            }

            this.exceptDao = new AiBlockExceptDao(database);
        }
        catch (final Exception iex)
        {
        }
    }

    private void initViews()
    {
        // All view setup shares this single try block. An exception partway through leaves every
        // later view unbound and without listeners.
        try
        {
            this.headerImage = findViewById(ResourceIds.headerImage);
            // Paid users get a different header drawable. Other users keep the one set in the
            // layout.
            if (AppDataStore2.isPaid(this))
                this.headerImage.setImageResource(DrawableIds.headerImagePaid);

            this.menuRow = findViewById(ResourceIds.menuRow);
            this.moreMenuButton = findViewById(ResourceIds.moreMenuButton);
            this.moreMenuButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // After starting the more-menu screen, this activity applies the slide
                    // transition and finishes, so it is not left beneath the new screen.
                    Intent intent = new Intent(WhoNewAutoBlockActivity.this, WhoMoreMenuActivity.class);
                    intent.putExtra("LOAD_VIEW_TYPE", "BLOCK_AUTO");
                    startActivity(intent);

                    ActivityTransitions.slideInTransition(WhoNewAutoBlockActivity.this);
                    finish();
                }
            });

            // 하단 메뉴: 콜
            this.callRow = findViewById(ResourceIds.callRow);
            // 하단 메뉴: SMS
            this.smsRow = findViewById(ResourceIds.smsRow);
            // 하단 메뉴: SCH
            this.scheduleRow = findViewById(ResourceIds.schRow);
            // 하단 메뉴: 마이
            this.myRow = findViewById(ResourceIds.myRow);
            // 하단 메뉴: 차단
            this.blockRow = findViewById(ResourceIds.blockRow);

            // Each navigation row delegates to openScreen, which ignores double clicks and
            // finishes this screen after it starts the target.
            this.callRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    openScreen("CALL");
                }
            });

            this.smsRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    openScreen("SMS");
                }
            });

            this.scheduleRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    openScreen("SCH");
                }
            });

            this.myRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    openScreen("MY");
                }
            });

            this.blockRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    openScreen("BLOCK");
                }
            });

            this.autoModeRow = findViewById(ResourceIds.autoModeRow);
            this.autoModeLabel = findViewById(ResourceIds.autoModeLabel);
            this.autoModeIndicator = findViewById(ResourceIds.autoModeIndicator);
            this.simpleModeRow = findViewById(ResourceIds.simpleModeRow);
            this.simpleModeLabel = findViewById(ResourceIds.simpleModeLabel);
            this.simpleModeIndicator = findViewById(ResourceIds.simpleModeIndicator);
            this.directModeRow = findViewById(ResourceIds.directModeRow);
            this.directModeLabel = findViewById(ResourceIds.directModeLabel);
            this.directModeIndicator = findViewById(ResourceIds.directModeIndicator);
            this.extraRowC = findViewById(ResourceIds.extraRowC);
            this.extraRowA = findViewById(ResourceIds.extraRowA);
            this.extraRowB = findViewById(ResourceIds.extraRowB);
            // Tab clicks go to navigateMode, which debounces with isDoubleClick and swaps this
            // screen for the chosen mode's activity.
            this.autoModeRow.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(final View view)
                {
                    navigateMode("AUTO");
                }
            });

            this.simpleModeRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    navigateMode("SIMPLE");
                }
            });

            this.directModeRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    navigateMode("DIRECT");
                }
            });

            this.highLevelRow = findViewById(ResourceIds.highLevelRow);
            this.mediumLevelRow = findViewById(ResourceIds.mediumLevelRow);
            this.lowLevelRow = findViewById(ResourceIds.lowLevelRow);
            this.levelIcon = findViewById(ResourceIds.levelIcon);
            this.highLevelLabel = findViewById(ResourceIds.highLevelLabel);
            this.mediumLevelLabel = findViewById(ResourceIds.mediumLevelLabel);
            this.lowLevelLabel = findViewById(ResourceIds.lowLevelLabel);
            this.highLevelValue = findViewById(ResourceIds.highLevelValue);
            this.mediumLevelValue = findViewById(ResourceIds.mediumLevelValue);
            this.lowLevelValue = findViewById(ResourceIds.lowLevelValue);

            // The analytics event is logged after setLevel returns, whether setLevel applied the
            // level or showed the premium dialog instead.
            this.highLevelRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    setLevel(LEVEL_HIGH);
                    try
                    {
                        AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBLV_SET_HI");
                    }
                    catch (final Exception fie)
                    {
                    }
                }
            });

            this.mediumLevelRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    setLevel(LEVEL_MEDIUM);
                    try
                    {
                        AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBLV_SET_ST");
                    }
                    catch (final Exception fie)
                    {
                    }
                }
            });

            this.lowLevelRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    setLevel(LEVEL_LOW);
                    try
                    {
                        AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBLV_SET_LO");
                    }
                    catch (final Exception fie)
                    {
                    }
                }
            });

            // The saved level is restored with applyLevel, which skips the paid check, so a free
            // user whose saved mode is "3" still sees the high row selected. applyLevel also
            // writes the same mode back through updateMode.
            if (AppUtils.isNotEmpty(this.defaultLevel))
            {
                if (LEVEL_HIGH.equals(this.defaultLevel))
                {
                    applyLevel(LEVEL_HIGH);
                }
                else if (LEVEL_MEDIUM.equals(this.defaultLevel))
                {
                    applyLevel(LEVEL_MEDIUM);
                }
                else if (LEVEL_LOW.equals(this.defaultLevel))
                {
                    applyLevel(LEVEL_LOW);
                }
            }

            this.overlaySwitch = findViewById(ResourceIds.overlaySwitch);
            this.pvSwitch = findViewById(ResourceIds.pvSwitch);

            // Initial checked states are set before any listener is attached, so these setChecked
            // calls write nothing back. The overlay switch follows isSpecialMember, and the other
            // switch follows isAiBlockViewOn.
            if (AppDataStore2.isSpecialMember(this))
            {
                this.overlaySwitch.setChecked(true);
            }
            else
            {
                this.overlaySwitch.setChecked(false);
            }

            if (AppDataStore2.isAiBlockViewOn(this))
            {
                this.pvSwitch.setChecked(true);
            }
            else
            {
                this.pvSwitch.setChecked(false);
            }

            // Overlay permission is read once here and decides which of the two listeners is
            // attached. The listener is not swapped later, even if the permission changes.
            this.overlayGranted = true;
            this.overlayGranted = Settings.canDrawOverlays(this);

            if (this.overlayGranted)
            {
                // With permission already present, the switch only writes autoBlockOn or
                // autoBlockOff to the settings table and logs a matching event.
                this.overlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
                    {
                        if (isChecked)
                        {
                            settingTable.updateStatus(PermissionCodes.autoBlockOn);
                            try
                            {
                                AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBLOCK_SET_ON");
                            }
                            catch (final Exception fie)
                            {
                            }
                        }
                        else
                        {
                            settingTable.updateStatus(PermissionCodes.autoBlockOff);
                            try
                            {
                                AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBLOCK_SET_OFF");
                            }
                            catch (final Exception fie)
                            {
                            }
                        }
                    }
                });
            }
            else
            {
                // Permission was missing when the listener was attached, so turning the switch on
                // checks the permission again, because the user may have granted it since.
                this.overlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
                    {
                        if (isChecked)
                        {
                            overlayGranted = true;
                            overlayGranted = Settings.canDrawOverlays(WhoNewAutoBlockActivity.this);

                            if (!overlayGranted)
                            {
                                boolean useSettingsIntent = false;
                                // On API level 30 or higher, true is passed to the overlay dialog
                                // builder; below that, false.
                                if (Build.VERSION.SDK_INT >= 30)
                                {
                                    useSettingsIntent = true;
                                }

                                if (currentDialog != null && currentDialog.isShowing()) {
                                    currentDialog.dismiss();
                                }

                                OverlayDialogs.OverlayDialogBuilder builder = new OverlayDialogs.OverlayDialogBuilder(
                                        WhoNewAutoBlockActivity.this,
                                        useSettingsIntent,
                                        "AUTOBLOCK",
                                        createOverlayListener()
                                );

                                currentDialog = builder.show();

                                // Unchecking here calls this same listener again with isChecked
                                // false, which writes autoBlockOff and logs FN_AUTOBLOCK_SET_OFF.
                                // The confirm button of the dialog opens the system overlay
                                // settings through createOverlayListener.
                                overlaySwitch.setChecked(false);
                            }
                            else
                            {
                                // Permission is now present, so this branch matches the granted
                                // listener: it saves the on status and logs the event.
                                settingTable.updateStatus(PermissionCodes.autoBlockOn);
                                try
                                {
                                    AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBLOCK_SET_ON");
                                }
                                catch (final Exception fie)
                                {
                                }
                            }
                        }
                        else
                        {
                            settingTable.updateStatus(PermissionCodes.autoBlockOff);
                            try
                            {
                                AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBLOCK_SET_OFF");
                            }
                            catch (final Exception fie)
                            {
                            }
                        }
                    }
                });
            }

            // For free users, turning this switch on is saved, but turning it off shows a premium
            // dialog and forces the switch back on.
            if (!AppDataStore2.isPaid(this))
            {
                this.pvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
                    {
                        if (isChecked)
                        {
                            AppDataStore2.saveAiBlockView(WhoNewAutoBlockActivity.this, PermissionCodes.pvOn);
                            try
                            {
                                AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBPV_SET_ON");
                            }
                            catch (final Exception fie)
                            {
                            }
                        }
                        else
                        {
                            // When subscriptionAvailable is set, the dialog offers confirm and
                            // cancel buttons, and confirm goes to the subscription screen.
                            // Otherwise it shows a single confirm button with no listener passed.
                            if (AdConfig.subscriptionAvailable)
                            {
                                if (currentDialog != null && currentDialog.isShowing()) {
                                    currentDialog.dismiss();
                                }
                                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(
                                        WhoNewAutoBlockActivity.this,
                                        "",
                                        resources.getString(ResourceIds2.premiumRequiredSubs),
                                        resources.getString(ResourceIds2.confirmButton),
                                        resources.getString(ResourceIds2.cancelButton),
                                        createSubsListener()
                                );
                                currentDialog = builder.buildMessage();
                            }
                            else
                            {
                                if (currentDialog != null && currentDialog.isShowing()) {
                                    currentDialog.dismiss();
                                }
                                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(
                                        WhoNewAutoBlockActivity.this,
                                        "",
                                        resources.getString(ResourceIds2.premiumRequired),
                                        resources.getString(ResourceIds2.confirmButton)
                                );
                                currentDialog = builder.buildMessage();
                            }
                            // Rechecking calls this listener again with isChecked true, which
                            // saves pvOn and logs FN_AUTOBPV_SET_ON. Stored state therefore stays
                            // on for free users.
                            pvSwitch.setChecked(true);
                        }
                    }
                });
            }
            else
            {
                // Paid users can save both states: on saves pvOn, off saves pvOff, and each logs
                // its own event.
                this.pvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
                    {
                        if (isChecked)
                        {
                            AppDataStore2.saveAiBlockView(WhoNewAutoBlockActivity.this, PermissionCodes.pvOn);
                            try
                            {
                                AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBPV_SET_ON");
                            }
                            catch (final Exception fie)
                            {
                            }
                        }
                        else
                        {
                            AppDataStore2.saveAiBlockView(WhoNewAutoBlockActivity.this, PermissionCodes.pvOff);
                            try
                            {
                                AnalyticsLogger.logEvent(WhoNewAutoBlockActivity.this, "FN_AUTOBPV_SET_OFF");
                            }
                            catch (final Exception fie)
                            {
                            }
                        }
                    }
                });
            }

            // The warning becomes visible if either check fails. For example, battery optimization
            // ignored but overlay not allowed gives true || false, so it shows. Only
            // refreshOverlayState hides it again.
            this.overlayWarning = findViewById(ResourceIds.overlayWarning);
            String packageName = this.getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isBatteryIgnored = pm.isIgnoringBatteryOptimizations(packageName);
            boolean canDrawOverlays = Settings.canDrawOverlays(this);

            if (!isBatteryIgnored || !canDrawOverlays)
            {
                this.overlayWarning.setVisibility(View.VISIBLE);
            }

            this.listContainer = findViewById(ResourceIds.listContainer);
            this.emptyStateLayout = findViewById(ResourceIds.emptyStateLayout);
            this.addNumberRow = findViewById(ResourceIds.addNumberRow);
            this.clearAllRow = findViewById(ResourceIds.clearAllRow);
            this.blockListView = findViewById(ResourceIds.blockListView);
            this.scrollView = findViewById(ResourceIds.scrollView);

            // Asking the parent ScrollView not to intercept touches lets the ListView nested
            // inside it scroll. Returning false leaves the event unconsumed, so item clicks still
            // reach the list.
            this.blockListView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(final View v, final MotionEvent event)
                {
                    CommonUtil.noOp("WHO_SCH", "TOUCH_LIST");

                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // The clicked position indexes exceptItems, the same list refreshList gave to the
            // adapter. Entries with an empty or null number open no dialog.
            this.blockListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
                {
                    AiBlockExcept entity = (AiBlockExcept) exceptItems.get(position);
                    String number = AppUtils.nullToEmpty(entity.telNo);
                    if (AppUtils.isNotEmpty(number))
                    {
                        showDeleteDialog(number);
                    }

                    CommonUtil.noOp("WHO_SCH", "CLICK_ON_ITEM : " + entity.telNo);
                }
            });

            this.addNumberRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    showAddNumberDialog();
                }
            });

            this.clearAllRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    showClearAllDialog();
                }
            });

            // Fills the exception list and sets the empty-state view once at startup.
            refreshList();

            this.footerRowA = findViewById(ResourceIds.footerRowA);
            this.footerRowB = findViewById(ResourceIds.footerRowB);
        }
        catch (final Exception iex)
        {
        }
    }

    /**
     * Used as the confirm handler of the premium dialogs: it closes the dialog, opens
     * WhoNewMySubsActivity, and finishes this screen.
     */
    private DialogInterface.OnClickListener createSubsListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                try
                {
                    dialog.dismiss();
                    Intent subsIntent = new Intent(WhoNewAutoBlockActivity.this, WhoNewMySubsActivity.class);
                    startActivity(subsIntent);

                    ActivityTransitions.slideInTransition(WhoNewAutoBlockActivity.this);
                    finish();
                }
                catch (final Exception fie)
                {
                }
            }
        };
    }

    /** 레벨 설정 (무료 사용자는 높음/표준 레벨 선택 시 안내 다이얼로그 표시) */
    private void setLevel(final String level)
    {
        try
        {
            // The level is applied when the user is paid or the level is neither high nor medium,
            // so free users can apply only LEVEL_LOW. For example, a free user tapping medium gets
            // false || (false && true), which is false, and falls through to the premium dialog.
            if (AppDataStore2.isPaid(this) || (!LEVEL_HIGH.equals(level) && !LEVEL_MEDIUM.equals(level)))
            {
                this.highLevelRow.setBackgroundResource(DrawableIds.levelRowNormal);
                this.mediumLevelRow.setBackgroundResource(DrawableIds.levelRowNormal);
                this.lowLevelRow.setBackgroundResource(DrawableIds.levelRowNormal);
                this.highLevelLabel.setTextColor(resources.getColor(StringIds.levelTextNormal));
                this.mediumLevelLabel.setTextColor(resources.getColor(StringIds.levelTextNormal));
                this.lowLevelLabel.setTextColor(resources.getColor(StringIds.levelTextNormal));
                this.highLevelValue.setTextColor(resources.getColor(StringIds.levelTextNormal));
                this.mediumLevelValue.setTextColor(resources.getColor(StringIds.levelTextNormal));
                this.lowLevelValue.setTextColor(resources.getColor(StringIds.levelTextNormal));

                if (LEVEL_HIGH.equals(level))
                {
                    this.highLevelRow.setBackgroundResource(DrawableIds.levelRowSelected);
                    this.levelIcon.setImageResource(DrawableIds.levelIconHigh);
                    this.settingTable.updateMode(LEVEL_HIGH);
                    this.highLevelLabel.setTextColor(resources.getColor(StringIds.levelTextSelected));
                    this.highLevelValue.setTextColor(resources.getColor(StringIds.levelTextSelected));
                }
                else if (LEVEL_MEDIUM.equals(level))
                {
                    this.mediumLevelRow.setBackgroundResource(DrawableIds.levelRowSelected);
                    this.levelIcon.setImageResource(DrawableIds.levelIconMedium);
                    this.settingTable.updateMode(LEVEL_MEDIUM);
                    this.mediumLevelLabel.setTextColor(resources.getColor(StringIds.levelTextSelected));
                    this.mediumLevelValue.setTextColor(resources.getColor(StringIds.levelTextSelected));
                }
                else if (LEVEL_LOW.equals(level))
                {
                    this.lowLevelRow.setBackgroundResource(DrawableIds.levelRowSelected);
                    this.levelIcon.setImageResource(DrawableIds.levelIconLow);
                    this.settingTable.updateMode(LEVEL_LOW);
                    this.lowLevelLabel.setTextColor(resources.getColor(StringIds.levelTextSelected));
                    this.lowLevelValue.setTextColor(resources.getColor(StringIds.levelTextSelected));
                }
                // This return keeps the premium dialog below from showing after a level is
                // applied.
                return;
            }

            // The dialog type follows the same subscriptionAvailable rule as the switch: confirm
            // and cancel buttons with the subscription listener, or a single confirm button.
            if (AdConfig.subscriptionAvailable)
            {
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(
                        WhoNewAutoBlockActivity.this,
                        "",
                        resources.getString(ResourceIds2.premiumRequiredSubs),
                        resources.getString(ResourceIds2.confirmButton),
                        resources.getString(ResourceIds2.cancelButton),
                        createSubsListener()
                );
                currentDialog = builder.buildMessage();
            }
            else
            {
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(
                        WhoNewAutoBlockActivity.this,
                        "",
                        resources.getString(ResourceIds2.premiumRequired),
                        resources.getString(ResourceIds2.confirmButton)
                );
                currentDialog = builder.buildMessage();
            }
        }
        catch (final Exception iex)
        {
        }
    }

    /** 레벨 표시 적용 및 저장 (결제 여부 확인 없이, 초기 표시용) */
    private void applyLevel(final String level)
    {
        // Performs the same reset, highlight and updateMode steps as setLevel, without the paid
        // check. A level matching none of the three constants leaves all rows in the normal look
        // and saves nothing.
        try
        {
            this.highLevelRow.setBackgroundResource(DrawableIds.levelRowNormal);
            this.mediumLevelRow.setBackgroundResource(DrawableIds.levelRowNormal);
            this.lowLevelRow.setBackgroundResource(DrawableIds.levelRowNormal);
            this.highLevelLabel.setTextColor(resources.getColor(StringIds.levelTextNormal));
            this.mediumLevelLabel.setTextColor(resources.getColor(StringIds.levelTextNormal));
            this.lowLevelLabel.setTextColor(resources.getColor(StringIds.levelTextNormal));
            this.highLevelValue.setTextColor(resources.getColor(StringIds.levelTextNormal));
            this.mediumLevelValue.setTextColor(resources.getColor(StringIds.levelTextNormal));
            this.lowLevelValue.setTextColor(resources.getColor(StringIds.levelTextNormal));

            if (LEVEL_HIGH.equals(level))
            {
                this.highLevelRow.setBackgroundResource(DrawableIds.levelRowSelected);
                this.levelIcon.setImageResource(DrawableIds.levelIconHigh);
                this.settingTable.updateMode(LEVEL_HIGH);
                this.highLevelLabel.setTextColor(resources.getColor(StringIds.levelTextSelected));
                this.highLevelValue.setTextColor(resources.getColor(StringIds.levelTextSelected));
            }
            else if (LEVEL_MEDIUM.equals(level))
            {
                this.mediumLevelRow.setBackgroundResource(DrawableIds.levelRowSelected);
                this.levelIcon.setImageResource(DrawableIds.levelIconMedium);
                this.settingTable.updateMode(LEVEL_MEDIUM);
                this.mediumLevelLabel.setTextColor(resources.getColor(StringIds.levelTextSelected));
                this.mediumLevelValue.setTextColor(resources.getColor(StringIds.levelTextSelected));
            }
            else if (LEVEL_LOW.equals(level))
            {
                this.lowLevelRow.setBackgroundResource(DrawableIds.levelRowSelected);
                this.levelIcon.setImageResource(DrawableIds.levelIconLow);
                this.settingTable.updateMode(LEVEL_LOW);
                this.lowLevelLabel.setTextColor(resources.getColor(StringIds.levelTextSelected));
                this.lowLevelValue.setTextColor(resources.getColor(StringIds.levelTextSelected));
            }
        }
        catch (final Exception iex)
        {
        }
    }

    /** 화면 이동 */
    private void openScreen(final String screen)
    {
        // isDoubleClick is checked before any work. When it returns true, the tap is ignored.
        if (AppUtils.isDoubleClick())
        {
            return;
        }
        try
        {
            // Keys map to classes from ActivityRegistry. "BLOCK" and any unknown key leave
            // targetClass null, so nothing starts and this activity stays open.
            Class<?> targetClass = null;

            if ("CALL".equals(screen))
            {
                targetClass = ActivityRegistry.callListActivity;
            }
            else if ("SMS".equals(screen))
            {
                targetClass = ActivityRegistry.smsListActivity;
            }
            else if ("SCH".equals(screen))
            {
                targetClass = ActivityRegistry.searchActivity;
            }
            else if ("MY".equals(screen))
            {
                targetClass = ActivityRegistry.mySubsActivity;
            }
            else if ("BLOCK".equals(screen))
            {
            }

            // Only a resolved target starts a new screen. This activity then applies the slide
            // transition and finishes.
            if (targetClass != null)
            {
                Intent intent = new Intent(this, targetClass);
                startActivity(intent);

                ActivityTransitions.slideInTransition(this);
                finish();
            }
        }
        catch (final Exception iex)
        {
        }
    }

    /** 모드 이동 */
    private void navigateMode(final String mode)
    {
        if (AppUtils.isDoubleClick())
        {
            return;
        }
        try
        {
            // "AUTO" is this screen and leaves targetClass null. "SIMPLE" and "DIRECT" choose the
            // sibling block activities.
            Class<?> targetClass = null;

            if ("AUTO".equals(mode))
            {
            }
            else if ("SIMPLE".equals(mode))
            {
                targetClass = WhoNewSimpleBlockActivity.class;
            }
            else if ("DIRECT".equals(mode))
            {
                targetClass = WhoNewDirectBlockActivity.class;
            }

            if (targetClass != null)
            {
                Intent intent = new Intent(this, targetClass);
                startActivity(intent);

                ActivityTransitions.slideInTransition(this);
                finish();
            }
        }
        catch (final Exception iex)
        {
        }
    }

    /** 오버레이 설정 이동 */
    private void openOverlaySettings()
    {
        try
        {
            // ACTION_MANAGE_OVERLAY_PERMISSION with a package: URI opens the overlay setting for
            // this app.
            Intent intent = new Intent();
            final String packageName = getPackageName();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);

            // The flag is set only after startActivity returns. If starting the settings screen
            // throws, the flag stays false and onResume does no check.
            this.overlayPending = true;
        }
        catch (final Exception iex)
        {
        }
    }

    /** 오버레이 상태 갱신 */
    private void refreshOverlayState()
    {
        try
        {
            // The flag is cleared before the checks, so only the first resume after leaving for
            // settings runs them.
            if (this.overlayPending)
            {
                this.overlayPending = false;

                if (Settings.canDrawOverlays(this))
                {
                    // If the switch was off, setChecked(true) calls its listener first, which also
                    // writes autoBlockOn when permission is found. If the switch was already on,
                    // no listener runs and only the next line writes the status.
                    this.overlaySwitch.setChecked(true);
                    this.settingTable.updateStatus(PermissionCodes.autoBlockOn);
                }

                String packageName = this.getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                boolean isBatteryIgnored = pm.isIgnoringBatteryOptimizations(packageName);
                boolean canDrawOverlays = Settings.canDrawOverlays(this);

                // The warning is hidden only when both the battery-optimization exemption and the
                // overlay permission hold. Otherwise it keeps its current visibility.
                if (isBatteryIgnored && canDrawOverlays)
                {
                    this.overlayWarning.setVisibility(View.GONE);
                }
            }
        }
        catch (final Exception iex)
        {
        }
    }

    /** 예외번호 추가 다이얼로그 표시 */
    private void showAddNumberDialog()
    {
        try
        {
            // A debounced second tap returns before any dialog is built.
            if (AppUtils.isDoubleClick())
            {
                return;
            }

            MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(
                    this,
                    resources.getString(ResourceIds2.addExceptTitle),
                    resources.getString(ResourceIds2.addExceptMessage),
                    createAddListener()
            );

            // Any dialog still showing is closed before currentDialog is replaced.
            // createAddListener later reads the input field from currentDialog, so it must hold
            // this input dialog.
            if (this.currentDialog != null && this.currentDialog.isShowing())
            {
                this.currentDialog.dismiss();
                this.currentDialog = null;
            }

            // The hint starts with minLength, so with the default of 2 it reads as "2" followed by
            // the hint suffix resource.
            this.currentDialog = builder.buildWithInput(
                    this.minLength + resources.getString(ResourceIds2.minLengthHintSuffix)
            );
        }
        catch (final Exception iex)
        {
        }
    }

    private DialogInterface.OnClickListener createAddListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                if (AppUtils.isDoubleClick())
                {
                    return;
                }

                // The input is looked up in currentDialog. This handler relies on currentDialog
                // still being the input dialog shown by showAddNumberDialog.
                numberInput = currentDialog.findViewById(ResourceIds.inputField);
                String rawNumber = AppUtils.trimToEmpty(numberInput.getText().toString());
                int typedLength = numberInput.getText().length();

                // With minLength 2 and maxLength 20, a 1-character entry fails here, 2 through 20
                // characters pass, and 21 fails the next check. Each failure shows a toast and
                // returns before the dismiss call at the end of this handler.
                if (AppUtils.isEmpty(rawNumber) || typedLength < minLength)
                {
                    AppUtils.showToast(WhoNewAutoBlockActivity.this,
                            minLength + resources.getString(ResourceIds2.minLengthErrorSuffix));
                    return;
                }
                if (typedLength > maxLength)
                {
                    AppUtils.showToast(WhoNewAutoBlockActivity.this,
                            maxLength + resources.getString(ResourceIds2.maxLengthErrorSuffix));
                    return;
                }

                // Duplicates are found with exact string equality against exceptItems, the list
                // from the last refreshList, not by querying the database again.
                for (int i = 0; i < exceptItems.size(); i++)
                {
                    AiBlockExcept entity = (AiBlockExcept) exceptItems.get(i);
                    if (rawNumber.equals(entity.telNo))
                    {
                        AppUtils.showToast(WhoNewAutoBlockActivity.this, resources.getString(ResourceIds2.duplicateExcept));
                        return;
                    }
                }

                // addNumber runs before dismiss. The list refreshes only if the insert reports
                // success.
                addNumber(rawNumber);
                dialog.dismiss();
            }
        };
    }

    /**
     * Only closes the dialog. It is passed to the ad dialog as its second listener.
     */
    private DialogInterface.OnClickListener createDismissListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                try
                {
                    dialog.dismiss();
                }
                catch (final Exception iex)
                {
                }
            }
        };
    }

    /**
     * Closes the dialog and finishes the activity. It is the first listener passed to the ad
     * dialog.
     */
    private DialogInterface.OnClickListener createExitListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                try
                {
                    dialog.dismiss();
                    finish();
                }
                catch (final Exception iex)
                {
                }
            }
        };
    }

    /**
     * Turns off the ad on the existing exitHandler and then lets it handle a back press.
     * exitHandler must already be set, which initData does.
     */
    private DialogInterface.OnClickListener createCloseListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                try
                {
                    dialog.dismiss();
                    WhoNewAutoBlockActivity.this.exitHandler.setShowAd(false);
                    WhoNewAutoBlockActivity.this.exitHandler.handleBack();
                }
                catch (final Exception iex)
                {
                }
            }
        };
    }

    /**
     * Runs clearAllNumbers only after the user confirms in the clear-all dialog.
     */
    private DialogInterface.OnClickListener createClearListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                try
                {
                    dialog.dismiss();
                    clearAllNumbers();
                }
                catch (final Exception iex)
                {
                }
            }
        };
    }

    /**
     * Deletes selectedNumber, which showDeleteDialog stores before it shows the dialog this
     * listener belongs to.
     */
    private DialogInterface.OnClickListener createDeleteListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                try
                {
                    dialog.dismiss();
                    deleteNumber(selectedNumber);
                }
                catch (final Exception iex)
                {
                }
            }
        };
    }

    /**
     * Confirm handler of the overlay dialog: it closes the dialog and opens the overlay settings,
     * which sets overlayPending for onResume.
     */
    private DialogInterface.OnClickListener createOverlayListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                try
                {
                    dialog.dismiss();
                    openOverlaySettings();
                }
                catch (final Exception iex)
                {
                }
            }
        };
    }


    /**
     * Any ad dialog still showing is dismissed and replaced. Setting exitDialogShown changes how
     * onBackPressed configures exitHandler afterwards.
     */
    public void showExitDialog()
    {
        try
        {
            if (this.adDialog != null && this.adDialog.isShowing())
            {
                this.adDialog.dismiss();
            }

            this.adDialog = new AdDialog.AdDialogBuilder(
                    this,
                    createExitListener(),
                    createDismissListener(),
                    createCloseListener(),
                    this,
                    AppDataStore2.getLabel(this)
            ).build2();
            // The key listener returns true for every key, so the dialog consumes all key presses.
            // Back finishes the activity and then closes the dialog.
            this.adDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        finish();
                        dialog.dismiss();
                    }
                    return true;
                }
            });

            this.exitDialogShown = true;
        }
        catch (final Exception iex)
        {
        }
    }

    private void showClearAllDialog()
    {
        try
        {
            // Debounced like the other taps. The confirm button of the built dialog runs
            // createClearListener, which calls clearAllNumbers.
            if (AppUtils.isDoubleClick())
            {
                return;
            }

            if (this.currentDialog != null && this.currentDialog.isShowing())
            {
                this.currentDialog.dismiss();
            }
            this.currentDialog = new MessageDialog.MessageBuilder(
                    this,
                    "",
                    resources.getString(ResourceIds2.clearAllExceptConfirm),
                    resources.getString(ResourceIds2.removeConfirmButton),
                    resources.getString(ResourceIds2.cancelButton),
                    createClearListener()
            ).buildMessage();
        }
        catch (final Exception iex)
        {
        }
    }

    private void showDeleteDialog(final String number)
    {
        try
        {
            if (AppUtils.isDoubleClick())
            {
                return;
            }

            // The number is stored before the dialog is built, because createDeleteListener reads
            // this field when the user confirms.
            this.selectedNumber = number;
            if (this.currentDialog != null && this.currentDialog.isShowing())
            {
                this.currentDialog.dismiss();
            }
            this.currentDialog = new MessageDialog.MessageBuilder(
                    this,
                    "",
                    resources.getString(ResourceIds2.deleteExceptConfirm),
                    resources.getString(ResourceIds2.removeConfirmButton),
                    resources.getString(ResourceIds2.cancelButton),
                    createDeleteListener()
            ).buildMessage();
        }
        catch (final Exception iex)
        {
        }
    }

    private void addNumber(final String number)
    {
        try
        {
            // The list is reloaded only when insertTelNo returns true. When it returns false, the
            // screen shows the list as it was.
            if (this.exceptDao.insertTelNo(number))
            {
                refreshList();
            }
        }
        catch (final Exception iex)
        {
        }
    }

    public void deleteNumber(final String number)
    {
        try
        {
            CommonUtil.noOp("WHO_MAIN", "DEL_EXCEPT_NO START");

            // The boolean result decides whether the list is reloaded. A false result leaves
            // exceptItems and the view unchanged.
            boolean deleted = this.exceptDao.deleteByTelNo(number);
            CommonUtil.noOp("WHO_MAIN", "DEL_EXCEPT_NO RET + " + (deleted ? "OK" : "FAILE"));
            if (deleted)
            {
                refreshList();
            }
        }
        catch (final Exception iex)
        {
        }
    }

    private void clearAllNumbers()
    {
        try
        {
            // This is another isDoubleClick check, run when the clear confirmation is accepted.
            // When it returns true, nothing is deleted.
            if (AppUtils.isDoubleClick())
            {
                return;
            }

            if (this.exceptDao.deleteAll())
            {
                refreshList();
            }
        }
        catch (final Exception iex)
        {
        }
    }

    private void refreshList()
    {
        try
        {
            // A fresh query result replaces exceptItems and a new adapter is set. Item clicks and
            // the duplicate check in createAddListener then see the reloaded list.
            this.exceptItems = this.exceptDao.getAll();
            this.listAdapter = new ItemListAdapter(this, this, this.exceptItems);
            this.blockListView.setAdapter(this.listAdapter);
            this.listAdapter.notifyDataSetChanged();
            this.listAdapter.notifyDataSetInvalidated();

            // A null or empty result selects the empty-container background and shows the
            // empty-state layout. One or more items select the filled background and hide it.
            if (this.exceptItems != null && this.exceptItems.size() > 0)
            {
                this.listContainer.setBackgroundResource(DrawableIds.listContainerFilled);
                this.emptyStateLayout.setVisibility(View.GONE);
            }
            else
            {
                this.listContainer.setBackgroundResource(DrawableIds.listContainerEmpty);
                this.emptyStateLayout.setVisibility(View.VISIBLE);
            }
        }
        catch (final Exception iex)
        {
        }
    }

    private void closeResources()
    {
        // Each handle is nulled after closing, so a second call finds nothing to close.
        if (this.dbHelper != null)
        {
            this.dbHelper.close();
            this.dbHelper = null;
        }

        if (this.database != null)
        {
            this.database.close();
            this.database = null;
        }
    }

    /**
     * Both dialog fields are checked separately, because the exit ad dialog and the regular dialog
     * can each be open.
     */
    private void dismissDialogs()
    {
        try
        {
            if (this.currentDialog != null && this.currentDialog.isShowing())
            {
                this.currentDialog.dismiss();
            }
            if (this.adDialog != null && this.adDialog.isShowing())
            {
                this.adDialog.dismiss();
            }
        }
        catch (final Exception iex)
        {
        }
    }

    @Override
    public void onBackPressed()
    {
        // Decision table: with subscriptionAvailable false and exitDialogShown false, a handler
        // with the ad is created and logged. With subscriptionAvailable false and exitDialogShown
        // true, the existing handler is kept unchanged. With subscriptionAvailable true, the ad is
        // turned off when the end ad is disabled, the user is paid, or the exit dialog was shown;
        // otherwise a handler with the ad is created.
        if (AdConfig.subscriptionAvailable || this.exitDialogShown)
        {
            if (AdConfig.subscriptionAvailable)
            {
                if (!AppDataStore2.isEndAdEnabled(this) || AppDataStore2.isPaid(this) || this.exitDialogShown)
                {
                    // The existing handler is reused with its ad turned off, and a new handler
                    // without the ad is created only if none exists.
                    if (this.exitHandler != null)
                    {
                        this.exitHandler.setShowAd(false);
                    }
                    else
                    {
                        this.exitHandler = new DoubleBackExitHandler(this, false);
                    }
                }
                else
                {
                    // The handler is replaced with one that shows the ad under the BLOCK_AUTO tag,
                    // and the ad view is logged.
                    this.exitHandler = new DoubleBackExitHandler(this, true, "BLOCK_AUTO");
                    try
                    {
                        AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
                    }
                    catch (final Exception fie)
                    {
                    }
                }
            }
        }
        else
        {
            this.exitHandler = new DoubleBackExitHandler(this, true, "BLOCK_AUTO");
            try
            {
                AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
            }
            catch (final Exception fie)
            {
            }
        }

        // Every path ends here. handleBack runs on whichever handler the branches above left in
        // exitHandler.
        this.exitHandler.handleBack();
    }
}
