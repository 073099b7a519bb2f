/*
 * Looks up a phone number on a server and shows its registered label and its like and dislike
 * counts, plus a safety rating for paying users. The user can then vote on the number or register
 * or edit its label. Each lookup, vote, save and notice fetch runs on a Thread subclass that
 * builds a RegionInfo from countryCode and calls ServerApi or NoticeFetcher. The thread then posts
 * the outcome through mainHandler to a handler method on the UI thread, which updates views and
 * the cached call and SMS popup logs. A search sets currentNumber, regStatus and the like/dislike
 * counts, and the later vote and save actions read those fields, so they act on the most recently
 * shown result. The activity also keeps a local search history, shows a notice dialog, tracks the
 * subscription through the billing client and animates its layout as the soft keyboard opens and
 * closes.
 */
package com.cyvelix.evine.who.newactivity.whonewsearchactivity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySubsActivity;
import com.cyvelix.evine.who.newactivity.whonewnotiadsactivity.WhoNewNotiAdsActivity;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;
import app.core.NetConfig;
import app.core.PermissionCodes;

import app.dao.NoticeMainDao;
import app.dao.PopupLogDao;

import app.model.ActionPair;
import app.model.CallRecord;
import app.model.LabelPair;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;

import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import app.db.SchPopupLogDao;
import app.db.WhoDatabaseHelper;

import app.config.ServerConfig;

import PhoneCodeData.RegionInfo;

import app.dialog.MessageDialog;
import app.dialog.ResizableDialog;
import app.dialog.TextDialog;

import app.ads2.AdDialog;

import app.ui.dialog.SimpleDialog;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import widget.KeyboardWatcher;
import com.cyvelix.evine.who.customui.OnSwipeTouchListener;

import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

import ad.publicdata.ServerApi;

import fetch.NoticeFetcher;

import notice.NoticeData;

import history.ResultAdapter;

import app.validate.NumberValidator;

/**
 * Inner thread classes reach these fields directly through the enclosing instance, so worker
 * results, notice data and search state all live in fields of this one object.
 */
public class WhoNewSearchActivity
extends ComponentActivity {

  /**
   * Shared by showLoading, the notice web client and showNoticeDialog; each new show overwrites
   * the reference, so a dismiss only reaches the dialog stored last.
   */
  private ScreenLoadProgressDialog loadingDialog = null;
  /**
   * Each worker field holds only the most recently started thread; starting a new one replaces the
   * reference without stopping or waiting for the old one.
   */
  NoticeCheckThread noticeCheckThread;
  private LookupThread lookupThread;
  private RegisterThread registerThread;
  private EditUserThread editUserThread;
  private EditNumberThread editNumberThread;
  private VoteThread voteThread;
  private NoticeLoadThread noticeLoadThread = null;
  /**
   * Built in initData, connected in initViews and ended in onDestroy; refreshPurchases checks
   * isReady before querying it.
   */
  private BillingClient billingClient;
  /**
   * Written by NoticeLoadThread or NoticeCheckThread on a worker thread, then read on the UI
   * thread by showNoticeDialog through the posted runnable.
   */
  private NoticeData noticeInfo = null;
  /**
   * Search history store: searchNumber inserts one entry per accepted search, loadNoticeList reads
   * recent entries and removeHistory deletes one by its label.
   */
  private SchPopupLogDao historyStore = null;
  private NoticeMainDao noticeDao = null;
  private Resources resources = null;
  /**
   * The single stored notice row; loadSavedNotice copies its label into savedNoticeId (the id the
   * user chose to hide) and its text into savedNoticeDate.
   */
  private LabelPair savedNotice = null;
  private Handler mainHandler = null;
  private FirebaseAnalytics analytics;
  private WhoDatabaseHelper dbHelper = null;
  private SQLiteDatabase database = null;
  private InputMethodManager inputMethodManager;
  /**
   * Read once in initData and passed to ServerConfig.buildRegionInfo by every worker thread.
   */
  private String countryCode = "";
  /**
   * Set from the search box text when a result arrives, not from the request, and used as the
   * target of later votes, registrations and edits; editing the box after a search does not change
   * it until the next result.
   */
  private String currentNumber = "";
  /**
   * Raw list of ActionPair history entries; loadNoticeList replaces it and hands the same list to
   * the adapter, so onSuggestionClick can index it by the clicked position.
   */
  private ArrayList searchResults = new ArrayList();
  /**
   * Cleared when a result with a label is shown and set after a successful vote, so one vote is
   * allowed per displayed result.
   */
  private boolean alreadyVoted = false;
  /**
   * Parsed from the result strings in showSearchResult and bumped locally by handleVoteResult, so
   * the shown totals change without another lookup.
   */
  private int likeCount = 0;
  private int dislikeCount = 0;
  /**
   * Assigned in loadSavedNotice from the stored row's label; NoticeLoadThread compares the fetched
   * notice id with it.
   */
  private String savedNoticeId;
  private String savedNoticeDate = "";
  /**
   * Set by the notice threads; showNoticeDialog builds a dialog only while it is true.
   */
  private boolean noticeAvailable = false;
  private String noticeId = "";
  private String noticeDate = "";
  private boolean popupShown = false;
  private boolean noticeUpdated = false;
  /**
   * Set by showExitDialog; once true, onBackPressed stops creating a new ad-showing back handler.
   */
  private boolean endPopupShown = false;
  /**
   * Either "REG" or "EDIT"; saveInfo derives it from regStatus and createEditListener forces
   * "EDIT", and submitInfo picks the worker from it, so one of those must run before submitInfo.
   */
  private String mode;
  /**
   * Remembers which button was pressed so handleVoteResult knows which counter to bump when the
   * server confirms.
   */
  private String voteType = "";
  /**
   * Server flag for the shown number; this class acts on "NONE" (no label yet, register form) and
   * on "SET_U" or "SET_N" (labelled, edit form).
   */
  private String regStatus = "";
  /**
   * Compared with the first SKU of each subscription purchase in refreshPurchases.
   */
  private String subscriptionSku = "com.cyvelix.evine.who.inappitem.subscribe02";
  private KeyboardWatcher keyboardListener;
  /**
   * Set on the first accepted search; after that, hiding the keyboard no longer restores the
   * spacer and detail frame.
   */
  private boolean searchStarted;
  private boolean popupReady = false;
  /**
   * Notice URLs kept for shouldOverrideUrlLoading, which inspects them for routing markers when a
   * link in the notice page is tapped.
   */
  private String noticeMainUrl = "";
  private String noticeSubUrl = "";
  /**
   * Mark which notice URL was loaded into the web view, so shouldOverrideUrlLoading knows which
   * one to check for the browser marker.
   */
  private boolean mainNoticeWeb = false;
  private boolean subNoticeWeb = false;
  private Dialog noticeDialog = null;
  private WebView noticeWebView;
  private LinearLayout webErrorLayout;
  private CheckBox dontAskCheckBox;
  private Dialog currentDialog;
  private DoubleBackExitHandler doubleBackHandler;
  private EditText nameEdit;
  private EditText registerNumberEdit;
  private EditText memoEdit;
  private LinearLayout likeButton;
  private LinearLayout dislikeButton;
  private TextView likeCountText;
  private TextView dislikeCountText;
  private TextView likeLabel;
  private TextView dislikeLabel;
  /**
   * resultShown means a result panel is on screen. pendingDetailShow is set when the keyboard
   * opens over such a result, so the panel fades back in when the keyboard closes; searchNumber
   * clears both.
   */
  private boolean resultShown;
  private boolean pendingDetailShow;
  /**
   * Half the measured search frame height, computed after the first layout and used as the
   * spacer's restored height.
   */
  private int spacerHeightPx = 0;
  /**
   * Detail frame height read from its layout params after layout; the keyboard callbacks animate
   * the frame between 0 and this value.
   */
  private int detailFrameHeightPx = 0;
  private View spacer;
  private FrameLayout detailFrame;
  private LinearLayout rootLayout;
  private LinearLayout detailContainer;
  private TextView displayNameText;
  private TextView inputNumberText;
  private TextView phoneText;
  private LinearLayout resultPanel;
  private LinearLayout hintLayout;
  private LinearLayout errorLayout;
  private LinearLayout searchFailLayout;
  private LinearLayout lockedLayout;
  private LinearLayout searchOpenLayout;
  private TextView regStatusText;
  private LinearLayout resultLayout;
  private ImageView safetyIcon;
  private TextView safetyText;
  private FrameLayout searchFrame;
  private EditText searchEdit;
  private LinearLayout historyLayout;
  private ListView historyList;
  private LinearLayout dimLayout;
  private LinearLayout searchContainer;
  private LinearLayout clearButton;
  private LinearLayout searchBoxLayout;
  private LinearLayout closeSearchLayout;
  private Dialog confirmDialog;
  private LinearLayout registerLayout;
  private LinearLayout editLayout;
  private LinearLayout mySubsButton;
  private LinearLayout saveLayout;
  private TextView regStatusTextBottom;
  /**
   * Set by createEditListener so submitInfo fills an empty memo with a fixed review-request text.
   */
  private boolean personalReviewRequested = false;
  /**
   * Set by the touch listeners on key-up: touching a register or edit field sets editFieldFocused,
   * and touching the search box sets searchFieldFocused. The keyboard callbacks skip their layout
   * changes while an edit field holds focus, so typing a label does not collapse the form.
   */
  boolean editFieldFocused = false;
  boolean searchFieldFocused = false;
  private ResultAdapter suggestions = null;
  /**
   * Tapping a history row puts its number in the box and searches it directly; passing a non-empty
   * number also makes searchNumber hide the keyboard.
   */
  private AdapterView.OnItemClickListener onSuggestionClick =
    new AdapterView.OnItemClickListener() {

      public void onItemClick(AdapterView parent, View view, int position, long id) {
        String number = AppUtils.nullToEmpty( ( (ActionPair) searchResults.get(position)).text);
        searchEdit.setText(number);
        searchNumber(number);
      }
    };
  private ImageView adsBanner;
  private ImageView searchIcon;
  private ImageView defaultBanner;
  private ImageView bannerImage;
  private LinearLayout callButton;
  private LinearLayout scheduleButton;
  private LinearLayout smsButton;
  private LinearLayout myButton;
  private LinearLayout blockButton;
  private ImageView leftTabIndicator;
  private ImageView rightTabIndicator;
  private LinearLayout permissionLayout;
  private TextView versionText;
  private LinearLayout mainContent;
  private ImageView premiumIcon;
  private LinearLayout moreMenuButton;
  /**
   * Acknowledgement result from the billing client; only an OK response records the subscription
   * locally.
   */
  private AcknowledgePurchaseResponseListener acknowledgeListener = new
    AcknowledgePurchaseResponseListener() {

      public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) { // BillingClient.BillingResponseCode.OK
          markPremium();
        }
    }
  };

  /**
   * Handles the registration response on the UI thread; a null result, an empty code or any code
   * other than the two below shows the search error toast.
   */
  private void handleRegisterResult(SpamRequest result) {
    try {
      if (result == null) {
        showSearchError();
        return;
      }
      String resultCode = AppUtils.nullToEmpty(result.resCode);
      if (AppUtils.isEmpty(resultCode)) {
        showSearchError();
        return;
      }
      // "SRRI_001" only confirms the save; "SRI_001" also rewrites the cached call and SMS popup
      // entries for the number as registered with the new label.
      if (resultCode.equals("SRRI_001")) {
        // Shows the typed label in the result panel right away instead of searching again.
        phoneText.setText(AppUtils.nullToEmpty(registerNumberEdit.getText().toString()));
        AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgSaveSuccess));
        clearSearch();
      }
      else if (resultCode.equals("SRI_001")) {
        phoneText.setText(AppUtils.nullToEmpty(registerNumberEdit.getText().toString()));
        AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgRegisterSuccess));
        clearSearch();
        CallRecord record = new CallRecord();
        record.target = currentNumber;
        record.info = AppUtils.nullToEmpty(registerNumberEdit.getText().toString());
        record.typeFlg = AppDataStore2.typeRegistered;
        PopupLogDao popupLogDao = new PopupLogDao(database);
        popupLogDao.updateCallPopupLogMainInfo(record);
        popupLogDao.updateSmsPopupLogType(record);
      }
      else {
        showSearchError();
        return;
      }
    }
    catch (Exception ex) {}
  }

  /**
   * Searches the given number, or the search box text when the argument is empty. The debounce and
   * connectivity checks come first and silently drop the tap. Text shorter than 3 characters shows
   * a toast instead, so "12" is refused and "123" is sent.
   */
  private void searchNumber(String number) {
    try {
      if (!AppUtils.isDoubleClick() && CommonUtil.checkConnectionAndNotify(this)) {
        String searchText;
        if (AppUtils.isEmpty(number)) {
          searchText = searchEdit.getText().toString();
        }
        else {
          searchText = number;
        }
        if (!AppUtils.isEmpty(searchText) && searchText.length() >= 3) {
          // Collapses the register/edit form so its fields are not left filled against the new
          // number.
          clearSearch();
          ActionPair history = new ActionPair();
          history.text = searchText;
          // The current time in millis becomes the entry's label, which removeHistory later uses
          // as the key to delete it.
          history.label = CommonUtil.getCurrentMillisString();
          historyStore.insertLog(history);
          searchStarted = true;
          // A number picked from the history list closes the keyboard
          if (AppUtils.isNotEmpty(number)) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
          }
          historyLayout.setVisibility(View.GONE);
          resultPanel.setVisibility(View.GONE);
          errorLayout.setVisibility(View.GONE);
          searchFailLayout.setVisibility(View.GONE);
          hintLayout.setVisibility(View.GONE);
          // The dim overlay stays up until LookupThread posts showProgress(false), whether or not
          // the call failed.
          showProgress(true);
          resultShown = false;
          pendingDetailShow = false;
          PublicData request = new PublicData();
          request.target = searchText;
          request.targetU = CommonUtil.getUserKeySuffix(this);
          request.msgId = "SearchInfo";
          // The lookup runs off the UI thread; its posted callback shows the result or the failure
          // layout.
          lookupThread = new LookupThread(request);
          lookupThread.start();
          return;
        }
        AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgSearchTooShort));
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
      }
    }
    catch (Exception ex) {}
  }

  /**
   * Records the subscription in local storage only; the premium icon is set separately, in
   * initViews and refreshPurchases.
   */
  public void markPremium() {
    try {
      AppDataStore2.setLastToken(this, PermissionCodes.subscribed);
    }
    catch (Exception exception) {}
  }

  /**
   * Keeps exactly one notice row. With zero rows or more than one, the table is wiped and a fresh
   * LabelPair is used, so the saved id and date come from that new object.
   */
  private void loadSavedNotice() {
    try {
      ArrayList list = noticeDao.selectNoticeList();
      if (list.size() == 1) {
        savedNotice = (LabelPair) list.get(0);
      }
      else {
        noticeDao.deleteAll();
        savedNotice = new LabelPair();
      }
      savedNoticeId = savedNotice.label;
      savedNoticeDate = savedNotice.text;
    }
    catch (Exception ex) {}
  }

  /**
   * Binds views and listeners, relying on initData having built resources, historyStore and
   * billingClient. It also starts the billing connection, the startup notice fetch and the
   * permission check. A failure part way through is caught by the outer catch and leaves later
   * views unbound.
   */
  private void initViews() {
    try {
      premiumIcon = (ImageView) findViewById(ResourceIds.premiumIcon);
      if (AppDataStore2.isPaid(this)) {
        premiumIcon.setImageResource(DrawableIds.premiumOnIcon);
      }
      try {
        // The connection is asynchronous; once setup finishes, refreshPurchases runs whatever the
        // response code, and it checks isReady itself before querying.
        billingClient.startConnection(new BillingClientStateListener() {

          public void onBillingServiceDisconnected() {}

          public void onBillingSetupFinished(BillingResult billingResult) {
            refreshPurchases();
          }
        });
      }
      catch (Exception ex) {}
      mainContent = (LinearLayout) findViewById(ResourceIds.mainContent);
      moreMenuButton = (LinearLayout) findViewById(ResourceIds.moreMenuButton);
      // Opening the more menu passes "SCH" as the view type and finishes this screen, so going
      // back from the menu does not return here.
      moreMenuButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          Intent i = new Intent(WhoNewSearchActivity.this, WhoMoreMenuActivity.class);
          i.putExtra("LOAD_VIEW_TYPE", "SCH");
          startActivity(i);
          ActivityTransitions.slideInTransition(WhoNewSearchActivity.this);
          finish();
        }
      });
      callButton = (LinearLayout) findViewById(ResourceIds.callButton);
      smsButton = (LinearLayout) findViewById(ResourceIds.smsButton);
      scheduleButton = (LinearLayout) findViewById(ResourceIds.scheduleButton);
      myButton = (LinearLayout) findViewById(ResourceIds.myButton);
      blockButton = (LinearLayout) findViewById(ResourceIds.blockButton);
      // Each bottom tab goes through openMenu, which maps the tag to an activity, opens it and
      // finishes this one; "SCH" maps to nothing because this is the search screen.
      callButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          openMenu("CALL");
        }
      });
      smsButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          openMenu("SMS");
        }
      });
      scheduleButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          openMenu("SCH");
        }
      });
      myButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          openMenu("MY");
        }
      });
      blockButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          openMenu("BLOCK");
        }
      });

      searchFrame = (FrameLayout) findViewById(ResourceIds.searchFrame);
      searchEdit = (EditText) findViewById(ResourceIds.searchEdit);
      searchContainer = (LinearLayout) findViewById(ResourceIds.searchContainer);
      rootLayout = (LinearLayout) findViewById(ResourceIds.rootLayout);
      spacer = findViewById(ResourceIds.spacer);
      detailFrame = (FrameLayout) findViewById(ResourceIds.detailFrame);
      detailContainer = (LinearLayout) findViewById(ResourceIds.detailContainer);
      historyLayout = (LinearLayout) findViewById(ResourceIds.historyLayout);
      historyList = (ListView) findViewById(ResourceIds.historyList);
      resultPanel = (LinearLayout) findViewById(ResourceIds.resultPanel);
      dimLayout = (LinearLayout) findViewById(ResourceIds.dimLayout);
      hintLayout = (LinearLayout) findViewById(ResourceIds.hintLayout);
      searchFailLayout = (LinearLayout) findViewById(ResourceIds.searchFailLayout);
      errorLayout = (LinearLayout) findViewById(ResourceIds.errorLayout);
      displayNameText = (TextView) findViewById(ResourceIds.displayNameText);
      inputNumberText = (TextView) findViewById(ResourceIds.inputNumberText);
      phoneText = (TextView) findViewById(ResourceIds.phoneText);
      likeCountText = (TextView) findViewById(ResourceIds.likeCountText);
      dislikeCountText = (TextView) findViewById(ResourceIds.dislikeCountText);
      likeLabel = (TextView) findViewById(ResourceIds.likeLabel);
      dislikeLabel = (TextView) findViewById(ResourceIds.dislikeLabel);
      likeButton = (LinearLayout) findViewById(ResourceIds.likeButton);
      dislikeButton = (LinearLayout) findViewById(ResourceIds.dislikeButton);
      searchOpenLayout = (LinearLayout) findViewById(ResourceIds.searchOpenLayout);
      regStatusText = (TextView) findViewById(ResourceIds.subscribeStatusText);
      lockedLayout = (LinearLayout) findViewById(ResourceIds.lockedLayout);
      mySubsButton = (LinearLayout) findViewById(ResourceIds.mySubsButton);
      searchOpenLayout = (LinearLayout) findViewById(ResourceIds.searchOpenLayout);
      resultLayout = (LinearLayout) findViewById(ResourceIds.resultLayout);
      safetyIcon = (ImageView) findViewById(ResourceIds.safetyIcon);
      safetyText = (TextView) findViewById(ResourceIds.safetyText);
      searchBoxLayout = (LinearLayout) findViewById(ResourceIds.searchBoxLayout);
      closeSearchLayout = (LinearLayout) findViewById(ResourceIds.closeSearchLayout);
      registerLayout = (LinearLayout) findViewById(ResourceIds.registerLayout);
      editLayout = (LinearLayout) findViewById(ResourceIds.editLayout);
      registerNumberEdit = (EditText) findViewById(ResourceIds.registerNumberEdit);
      nameEdit = (EditText) findViewById(ResourceIds.nameEdit);
      memoEdit = (EditText) findViewById(ResourceIds.memoEdit);
      saveLayout = (LinearLayout) findViewById(ResourceIds.saveLayout);
      regStatusTextBottom = (TextView) findViewById(ResourceIds.subscribeStatusTextBottom);
      clearButton = (LinearLayout) findViewById(ResourceIds.clearButton);
      searchIcon = (ImageView) findViewById(ResourceIds.searchIcon);
      clearButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          searchEdit.setText("");
        }
      });
      // Asks the input method to open in numeric mode, for typing phone numbers.
      searchEdit.setPrivateImeOptions("defaultInputmode=numeric");
      // A search starts only when a key event with the Enter key code arrives; an editor action
      // without a key event does not search. Returning false lets the input method carry on with
      // its default handling.
      searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          if (event != null && event.getKeyCode() == 66) { // KeyEvent.KEYCODE_ENTER
            searchNumber("");
          }
          return false;
        }
      });
      searchEdit.addTextChangedListener(new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        // Swaps the search icon for the clear button whenever the box holds text, and back again
        // when it is emptied.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
          CommonUtil.noOp("WHO_SERACH", "etSearchBox onEditorAction");
          String chkTxt = s.toString();
          CommonUtil.noOp("WHO_SERACH", "chkTxt " + chkTxt);
          if (AppUtils.isNotEmpty(chkTxt)) {
            clearButton.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
          }
          else {
            clearButton.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
          }

        }

        public void afterTextChanged(Editable s) {}
      });
      // Posted so it runs after the first layout pass, when the frame's layout height is set; the
      // keyboard animations use the stored value.
      detailFrame.post(new Runnable() {

        public void run() {
          detailFrameHeightPx = detailFrame.getLayoutParams().height;
        }
      });
      searchFrame
        .post(new Runnable() {

          // The spacer is sized to half of the measured search frame height
          public void run() {
            // Example: a measured height of 301 px divided by 2 gives 150.5, flooring gives 150,
            // and pxToDp converts that before it becomes the spacer's height.
            int frameHeight = searchFrame.getMeasuredHeight();
            BigDecimal bd =
              new BigDecimal(frameHeight)
                .divide(new BigDecimal(2), MathContext.DECIMAL32)
                .setScale(0, RoundingMode.FLOOR);
            spacerHeightPx = bd.intValue();
            ViewGroup.LayoutParams params = spacer.getLayoutParams();
            params.height = AppUtils.pxToDp(WhoNewSearchActivity.this, spacerHeightPx);

            spacer.setLayoutParams(params);
          }
        });
      inputMethodManager =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      // Watches the root layout to report the keyboard being shown or hidden, which drives the
      // layout animations registered below.
      keyboardListener =
          new KeyboardWatcher(rootLayout, inputMethodManager);
      // Opening the subscription screen logs an analytics event first and then finishes this
      // activity.
      mySubsButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View arg0) {
          try {
            AnalyticsLogger.logEvent(WhoNewSearchActivity.this,
              "FN_SCHNO_SUBS_CLICK");
          }
          catch (Exception ex) {}
          Intent it = new Intent(WhoNewSearchActivity.this, WhoNewMySubsActivity.class);
          startActivity(it);
          ActivityTransitions.slideInTransition(WhoNewSearchActivity.this);
          finish();

        }
      });
      // Like and dislike share the same gate: debounce, analytics log, connectivity check, then a
      // toast instead of a vote if this result was already voted on.
      likeButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View arg0) {
          if (AppUtils.isDoubleClick()) {
            return;
          }
          try {
            AnalyticsLogger.logEvent(WhoNewSearchActivity.this,
              "FN_L_CLICK_SCH");
          }
          catch (Exception ex) {}
          if (CommonUtil.checkConnectionAndNotify(WhoNewSearchActivity.this)) {
            if (alreadyVoted) {
              showAlreadyVoted();
            }
            else {
              vote("LIKE");
            }
          }
        }
      });
      dislikeButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View arg0) {
          if (AppUtils.isDoubleClick()) {
            return;
          }
          try {
            AnalyticsLogger.logEvent(WhoNewSearchActivity.this,
              "FN_DL_CLICK_SCH");
          }
          catch (Exception ex) {}
          if (CommonUtil.checkConnectionAndNotify(WhoNewSearchActivity.this)) {
            if (alreadyVoted) {
              showAlreadyVoted();
            }
            else {
              vote("DISLIKE");
            }
          }
        }
      });
      // The register/edit form opens only when an encrypted e-mail is stored, as a sign-in check;
      // otherwise a login-required toast is shown.
      searchOpenLayout.setOnClickListener(new View.OnClickListener() {

        public void onClick(View arg0) {
          if (AppUtils.isEmpty(CommonUtil.getEncryptedEmail(WhoNewSearchActivity.this))) {
            AppUtils.showToast(WhoNewSearchActivity.this,
              resources.getString(ResourceIds2.msgLoginRequired));
            return;
          }
          showSearchPanel();

        }
      });
      closeSearchLayout.setOnClickListener(new View.OnClickListener() {

        public void onClick(View arg0) {
          clearSearch();
        }
      });
      saveLayout.setOnClickListener(new View.OnClickListener() {

        public void onClick(View arg0) {
          saveInfo();
        }
      });

      // Both keyboard callbacks post to the main looper, so their view changes run on the UI
      // thread.
      keyboardListener.setListener(new KeyboardWatcher.Callback() {

        public void onKeyboardHidden() {
          try {
            new Handler(Looper.getMainLooper())
              .post(new Runnable() {
                public void run() {
                  // While a register or edit field has focus, the layout is left alone so the form
                  // stays visible.
                  if (editFieldFocused && !searchFieldFocused) {
                    return;
                  }
                  // The spacer and detail frame only grow back before the first search; after
                  // that, the area stays collapsed for results.
                  if (spacer != null && !searchStarted) {
                    detailFrame.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.VISIBLE);
                    animateHeight(spacer, spacer.getLayoutParams().height,
                                  AppUtils.pxToDp(WhoNewSearchActivity.this,
                      spacerHeightPx));
                    animateHeight(detailFrame, 0, detailFrameHeightPx);
                    hintLayout.setVisibility(View.VISIBLE);
                  }
                  // Fades the result panel back in when the keyboard had hidden a shown result.
                  if (pendingDetailShow) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(500);
                    resultPanel.setVisibility(View.VISIBLE);
                    resultPanel.setAnimation(alphaAnimation);
                  }
                  mainContent.setVisibility(View.VISIBLE);
                  historyLayout.setVisibility(View.GONE);
                }
              });
          }
          catch (Exception ex) {}
        }

        public void onKeyboardShown() {
          popupReady = true;
          new Handler(Looper.getMainLooper())
            .post(new Runnable() {
            public void run() {
              // Unless a form field has focus, the spacer shrinks to 20 and the detail frame to 0,
              // all result panels hide and the search history list is loaded in their place.
              if (! (editFieldFocused && !searchFieldFocused)) {
                if (spacer != null) {
                  detailFrame.setVisibility(View.GONE);
                  detailContainer.setVisibility(View.GONE);
                  mainContent.setVisibility(View.GONE);
                  animateHeight(spacer, spacer.getLayoutParams().height, 20);
                  animateHeight(detailFrame, detailFrameHeightPx, 0);
                }
                hintLayout.setVisibility(View.GONE);
                resultPanel.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                searchFailLayout.setVisibility(View.GONE);
                loadNoticeList();
                // Remembers that a shown result was hidden, so onKeyboardHidden can fade it back
                // in.
                if (searchStarted && resultShown) {
                  pendingDetailShow = true;
                }
              }
            }
          });
        }
      });
      searchEdit.setOnTouchListener(new View.OnTouchListener() {

        public boolean onTouch(View systemView, MotionEvent event) {
          // Action 1 is the key-up of the touch, and it records which kind of field the keyboard
          // is opening for. Returning false keeps normal focus and cursor handling.
          if (event.getAction() == 1) {
            searchFieldFocused = true;
            editFieldFocused = false;
          }
          return false;
        }
      });
      registerNumberEdit.setOnTouchListener(new View.OnTouchListener() {

        public boolean onTouch(View arg0, MotionEvent arg1) {
          if (arg1.getAction() == 1) {
            editFieldFocused = true;
            searchFieldFocused = false;
          }
          return false;
        }
      });
      nameEdit.setOnTouchListener(new View.OnTouchListener() {

        public boolean onTouch(View arg0, MotionEvent arg1) {
          if (arg1.getAction() == 1) {
            editFieldFocused = true;
            searchFieldFocused = false;
          }
          return false;
        }
      });
      memoEdit.setOnTouchListener(new View.OnTouchListener() {

        public boolean onTouch(View arg0, MotionEvent arg1) {
          if (arg1.getAction() == 1) {
            editFieldFocused = true;
            searchFieldFocused = false;
          }
          return false;
        }
      });
      bannerImage = (ImageView) findViewById(ResourceIds.bannerImage);
      try {
        // Fetches the notice once at startup; the thread posts showNoticeDialog back, which shows
        // a dialog only for a notice the user has not hidden.
        noticeLoadThread = new NoticeLoadThread();
        noticeLoadThread.start();
      }
      catch (Exception ex) {}
      permissionLayout = (LinearLayout) findViewById(ResourceIds.permissionLayout);
      String pkg = getPackageName();
      PowerManager pm =
        (PowerManager) getSystemService(POWER_SERVICE);
      // Either missing setting shows the permission banner and a settings dialog; for example,
      // overlay granted but battery optimisation still active makes the condition true.
      boolean batteryOptimizationIgnored = pm.isIgnoringBatteryOptimizations(pkg);
      boolean overlayGranted = Settings.canDrawOverlays(this);
      if (! (batteryOptimizationIgnored && overlayGranted)) {
        permissionLayout.setVisibility(View.VISIBLE);
        if ( (currentDialog != null) && currentDialog.isShowing()) {
          currentDialog.dismiss();
        }
        // Any dialog already showing is dismissed first so only one permission dialog is up; its
        // button leads to the more menu through settingsListener.
        currentDialog =
          (new SimpleDialog.SimpleDialogBuilder(WhoNewSearchActivity.this,
          overlayGranted, batteryOptimizationIgnored, settingsListener())).build();
      }
      adsBanner = (ImageView) findViewById(ResourceIds.adsBanner);
      defaultBanner = (ImageView) findViewById(ResourceIds.defaultBanner);
      leftTabIndicator = (ImageView) findViewById(ResourceIds.leftTabIndicator);
      rightTabIndicator = (ImageView) findViewById(ResourceIds.rightTabIndicator);
      try {
        // Either swipe direction toggles to the other banner, and the string names the banner
        // being swiped away. A tap on the ad banner checks for a notice, while a tap on the
        // default banner opens the notice ads screen.
        adsBanner.setOnTouchListener(new OnSwipeTouchListener(this) {
          public void onRelease() {
          }

          public void onSwipeLeft() {
            CommonUtil.noOp("WHO_SCH", "LEFT_SWIPE");
            switchBanner("ADS");
          }

          public void onSwipeRight() {
            CommonUtil.noOp("WHO_SCH", "RIGHT_SWIPE");
            switchBanner("ADS");
          }

          public void onClick() {
            CommonUtil.noOp("WHO_SCH", "CLICK");
            openNotice();
          }

          public void onPress() {
          }
        });
        defaultBanner.setOnTouchListener(new OnSwipeTouchListener(this) {
          public void onRelease() {
          }

          public void onSwipeLeft() {
            CommonUtil.noOp("WHO_SCH", "LEFT_SWIPE");
            switchBanner("DEFAULT");
          }

          public void onSwipeRight() {
            CommonUtil.noOp("WHO_SCH", "RIGHT_SWIPE");
            switchBanner("DEFAULT");
          }

          public void onClick() {
            CommonUtil.noOp("WHO_SCH", "CLICK");
            openBannerNotice();
          }

          public void onPress() {
          }
        });
      }
      catch (Exception ex) {}
      versionText = (TextView) findViewById(ResourceIds.versionText);
      // With subscriptions turned off, the version label shows only ".".
      if (!AdConfig.subscriptionEnabled) {
        versionText.setText(".");
      }
      setupDone();
    }
    catch (Exception ex) {
      CommonUtil.noOp("WHO_SCH", "Exception : " + ex.getMessage());
    }
  }

  private void showNoticeMessage(String message) {
  }

  /**
   * Web client for notice dialogs: a page start shows a fresh loading dialog, replacing any
   * already showing, and a page finish dismisses it.
   */
  private class NoticeWebViewClient
    extends WebViewClient {
    public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      try {
        if ( (loadingDialog != null) && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
      }
      catch (Exception ex) {}
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      super.onPageStarted(webView, url, favicon);
      try {
        if ( (loadingDialog != null) && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        loadingDialog = ScreenLoadProgressDialog.show(webView.getContext(), true, NetConfig.loadingMessage);
      }
      catch (Exception ex) {}
    }

    /**
     * Only the codes listed below swap the page for the error layout; any other error code leaves
     * the web view showing.
     */
    public void onReceivedError(WebView webView, int errorCode, String description,
                                String failingUrl) {
      // WebView network error codes (-1 to -15) switch to the error layout
      switch (errorCode) {
        case WebViewClient.ERROR_TOO_MANY_REQUESTS:
        case WebViewClient.ERROR_FILE_NOT_FOUND:
        case WebViewClient.ERROR_FILE:
        case WebViewClient.ERROR_BAD_URL:
        case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
        case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
        case WebViewClient.ERROR_REDIRECT_LOOP:
        case WebViewClient.ERROR_TIMEOUT:
        case WebViewClient.ERROR_IO:
        case WebViewClient.ERROR_CONNECT:
        case WebViewClient.ERROR_PROXY_AUTHENTICATION:
        case WebViewClient.ERROR_AUTHENTICATION:
        case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
        case WebViewClient.ERROR_HOST_LOOKUP:
        case WebViewClient.ERROR_UNKNOWN: {
          try {
            webErrorLayout.setVisibility(View.VISIBLE);
            noticeWebView.setVisibility(View.GONE);
          }
          catch (Exception ex) {}
          break;
        }
      }
    }

    /**
     * Takes over every link tap and always returns true, so the web view itself never navigates. A
     * main URL containing "SUBSAD" opens the subscription screen and finishes this activity.
     * Otherwise a "DIRBRW" marker on the loaded URL, or a link equal to NetConfig.externalUrl,
     * opens an external browser. Anything else opens in WhoWebViewerActivity.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      try {
        boolean isSubSad=AppUtils.isNotEmpty(noticeMainUrl) ? noticeMainUrl.contains("SUBSAD") : false;
        boolean isDirBrw = false;
        if (mainNoticeWeb && AppUtils.isNotEmpty(noticeMainUrl)) {
            isDirBrw = noticeMainUrl.contains("DIRBRW");
        }
        // When both notice web flags are set, the sub URL's check runs last and decides isDirBrw.
        if (subNoticeWeb && AppUtils.isNotEmpty(noticeSubUrl)) {
            isDirBrw = noticeSubUrl.contains("DIRBRW");
        }
        if(isSubSad){
          if ( (noticeDialog != null) && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
          }
          Intent it = new Intent(WhoNewSearchActivity.this, WhoNewMySubsActivity.class);
          startActivity(it);
          ActivityTransitions.slideInTransition(WhoNewSearchActivity.this);
          finish();
        }
        else if (isDirBrw) {
          Intent it = new Intent(Intent.ACTION_VIEW,
            Uri.parse(url));
          startActivity(it);
        }
        else if (NetConfig.externalUrl.equals(url)) {
          Intent it = new Intent(Intent.ACTION_VIEW,
            Uri.parse(url));
          startActivity(it);
        }
        else {
          Intent it = new Intent(WhoNewSearchActivity.this, WhoWebViewerActivity.class);
          it.putExtra("WEB_VIEWER_TYPE", "TYPE2");
          it.putExtra("WEB_VIEW_FLG", "DEFAULT");
          it.putExtra("URL", url);
          it.putExtra("TOAST_STR",
                      resources.getString(ResourceIds2.msgWebToast));
          it.putExtra("TITLE",
                      resources.getString(ResourceIds2.titleWebViewer));
          startActivity(it);
          ActivityTransitions.slideOutTransition(WhoNewSearchActivity.this);
        }
      }
      catch (Exception ex) {}
      return true;
    }
  }

  private void showEditFailed() {
    try {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgEditError));
    }
    catch (Exception ex) {}
  }

  private void showSearchError() {
    try {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgSearchError));
    }
    catch (Exception ex) {}
  }

  private void showVoteError() {
    try {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgVoteError));
    }
    catch (Exception ex) {}
  }

  /**
   * Button handler for notice dialogs. When the "don't show" box is ticked, the current notice id
   * is stored over the saved row's label, keeping the saved date, so NoticeLoadThread skips that
   * notice next time. The dialog is cancelled either way.
   */
  private DialogInterface.OnClickListener createSettingsListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int i) {
        dontAskCheckBox =
          (CheckBox) noticeDialog.findViewById(ResourceIds.noticeSaveCheck);
        if (dontAskCheckBox.isChecked()) {
          // Reloads the row first so the insert carries the stored date in text along with the new
          // id.
          loadSavedNotice();
          savedNotice.label = noticeId;
          noticeDao.insertNotice(savedNotice);
        }
        dialog.cancel();
      }
    };
  }

  private DialogInterface.OnClickListener createCancelListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int i) {
        try {
          dialog.cancel();
        }
        catch (Exception ex) {}
      }
    };
  }

  /**
   * Exit choice of the end dialog: closes the dialog and finishes the activity.
   */
  private DialogInterface.OnClickListener createExitListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int i) {
        try {
          dialog.cancel();
          finish();
        }
        catch (Exception ex) {}
      }
    };
  }

  /**
   * Closes the end dialog and runs the back handler again with ads turned off.
   */
  private DialogInterface.OnClickListener createRetryListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int i) {
        try {
          dialog.cancel();
          doubleBackHandler.setShowAd(false);
          doubleBackHandler.handleBack();
        }
        catch (Exception ex) {}
      }
    };
  }

  /**
   * Used by the permission dialog; it opens the more menu with the "SCH" view type and finishes
   * this screen.
   */
  private DialogInterface.OnClickListener settingsListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int i) {
        try {
          dialog.cancel();
          Intent it = new Intent(WhoNewSearchActivity.this, WhoMoreMenuActivity.class);
          it.putExtra("LOAD_VIEW_TYPE", "SCH");
          startActivity(it);
          ActivityTransitions.slideInTransition(WhoNewSearchActivity.this);
          finish();
        }
        catch (Exception ex) {}
      }
    };
  }

  private DialogInterface.OnClickListener createCloseListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
    };
  }

  /**
   * Confirm button of the spam and reserved-number warnings: the user accepts the warning and the
   * data is submitted unchanged.
   */
  private DialogInterface.OnClickListener createAdDismissListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        submitInfo();
      }
    };
  }

  /**
   * Confirm button of the own-number warning: the request goes out as a user edit ("SET_U") with
   * the review flag on, whatever the number's current status.
   */
  private DialogInterface.OnClickListener createEditListener() {
    return new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        mode = "EDIT";
        regStatus = "SET_U";
        personalReviewRequested = true;
        submitInfo();
      }
    };
  }

  private void setupDone() {
  }

  /**
   * Closes the helper and then the database and nulls both, so a second call does nothing.
   */
  private void closeDatabase() {
    if (dbHelper != null) {
      dbHelper.close();
      dbHelper = null;
    }
    if (database != null) {
      database.close();
      database = null;
    }
  }

  /**
   * Builds the shared state that initViews and the worker threads use. mainHandler is created here
   * on the UI thread, so runnables posted by workers run on that thread. An exception anywhere
   * leaves the later fields null, and the outer catch hides it.
   */
  private void initData() {
    try {
      resources = getResources();
      mainHandler = new Handler();
      countryCode = CommonUtil.getCountryCode(this);
      dbHelper = new WhoDatabaseHelper(this, 1);
      database = dbHelper.getDatabase();
      historyStore = new SchPopupLogDao(database);
      noticeDao = new NoticeMainDao(database);
      loadSavedNotice();
      doubleBackHandler = new DoubleBackExitHandler(this);
      // For an OK update, every purchase in the list is acknowledged, and the acknowledgement
      // callback then marks premium; an already-owned response marks premium without that round
      // trip.
      billingClient =
        BillingClient.newBuilder(this)
        .setListener(new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult b,
                                       List<Purchase> g) {
          if (b.getResponseCode() == 0) { // OK
            for (Purchase purchase : g) {
              acknowledgePurchase(purchase);
            }
          }
          else if(b.getResponseCode() == 1){
            // User canceled
          }
          else if(b.getResponseCode() == 7){
            // Item already owned
            markPremium();
          }
        }
      }).enablePendingPurchases().build();
    }
    catch (Exception ex) {}
  }

  /**
   * Only a purchase in state 1 (purchased) that is not yet acknowledged is sent for
   * acknowledgement; one already acknowledged is left as is and does not reach markPremium through
   * this path.
   */
  private void acknowledgePurchase(Purchase purchase) {
    try {
      if (purchase.getPurchaseState() == 1) {
        if (!purchase.isAcknowledged()) {
          AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken()).build();
          billingClient.acknowledgePurchase(params, acknowledgeListener);
          return;
        }
      }
      else {
        purchase.getPurchaseState();
      }
    }
    catch (Exception ex) {}
  }

  /**
   * Clears the cache, including disk files, and reloads, so each notice page is fetched fresh
   * right after loadUrl.
   */
  private void reloadWebView() {
    noticeWebView.clearCache(true);
    noticeWebView.reload();
  }

  /**
   * Fades the dim overlay in over 500 ms while a lookup runs, and hides it at once when asked to
   * stop.
   */
  private void showProgress(boolean show) {
    try {
      if (dimLayout != null) {
        if (show) {
          AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
          alphaAnimation.setDuration(500);
          dimLayout.setVisibility(View.VISIBLE);
          dimLayout.setAnimation(alphaAnimation);
        }
        else {
          dimLayout.setVisibility(View.GONE);
        }
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * The argument names the banner being left. "DEFAULT" fades it out, fades the ad banner in and
   * activates the left tab dot, and "ADS" does the reverse; any other value changes nothing.
   */
  private void switchBanner(String mode) {
    try {
      if (mode.equals("DEFAULT")) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        defaultBanner.setVisibility(View.GONE);
        defaultBanner.setAnimation(alphaAnimation);
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        adsBanner.setVisibility(View.VISIBLE);
        adsBanner.setAnimation(alphaAnimation);
        leftTabIndicator.setImageResource(DrawableIds.activeTabIcon);
        rightTabIndicator.setImageResource(DrawableIds.inactiveTabIcon);
      }
      else if (mode.equals("ADS")) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        adsBanner.setVisibility(View.GONE);
        adsBanner.setAnimation(alphaAnimation);
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        defaultBanner.setVisibility(View.VISIBLE);
        defaultBanner.setAnimation(alphaAnimation);
        leftTabIndicator.setImageResource(DrawableIds.inactiveTabIcon);
        rightTabIndicator.setImageResource(DrawableIds.activeTabIcon);
      }
    }
    catch (Exception ex) {

    }
  }

  /**
   * Picks the back handler before calling it. Without subscriptions, each back press before the
   * end popup has been shown builds an ad-showing handler. With subscriptions, the ad handler is
   * built only when the end ad is enabled, the user has not paid and the popup has not been shown;
   * otherwise the existing handler runs with ads off, or a plain one is built.
   */
  @Override
  public void onBackPressed() {
    CommonUtil.noOp("WHO_MAIN", "onBackPressed FLG_ENDCHECKPOPUP_VIEW : " +
                    (endPopupShown ? "T" : "F"));
    if (! (AdConfig.subscriptionEnabled) && !endPopupShown) {
      doubleBackHandler = new DoubleBackExitHandler(this, true, "SCH");
      try {
        AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
      }
      catch (Exception ex) {}
    }
    else if (AdConfig.subscriptionEnabled) {
      if ( (AppDataStore2.isEndAdEnabled(this))
          && !AppDataStore2.isPaid(this) && !endPopupShown) {
        doubleBackHandler = new DoubleBackExitHandler(this, true, "SCH");
        try {
          AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
        }
        catch (Exception ex) {}
      }
      else if (doubleBackHandler != null) {
        doubleBackHandler.setShowAd(false);
      }
      else {
        doubleBackHandler = new DoubleBackExitHandler(this, false);
      }
    }
    doubleBackHandler.handleBack();
  }

  /**
   * Queries subscription purchases. Each purchase whose first SKU matches subscriptionSku sets the
   * stored token and the premium icon: state 1 means subscribed, any other state unsubscribed.
   * Purchases for other SKUs, and an empty list, leave the stored token as it was.
   */
  private void refreshPurchases() {
    try {
      if ( (billingClient != null) && billingClient.isReady()) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
          new PurchasesResponseListener() {
            public void onQueryPurchasesResponse(BillingResult b, List<Purchase> g) {
              for (Purchase purchase : g) {
                if ( (purchase.getSkus().size() > 0) &&
                    TextUtils.equals(purchase.getSkus().get(0),
                    subscriptionSku)) {
                  if ( (purchase.getPurchaseState() == 1)) {
                    AppDataStore2.setLastToken(WhoNewSearchActivity.this,
                                              PermissionCodes.subscribed);
                    premiumIcon.setImageResource(DrawableIds.premiumOnIcon);
                  }
                  else {
                    AppDataStore2.setLastToken(WhoNewSearchActivity.this,
                                              PermissionCodes.unsubscribed);
                    premiumIcon.setImageResource(DrawableIds.premiumOffIcon);
                  }
                }
              }
            }
          }
        );
      }
    }
    catch (Exception ex) {}
  }

  /**
   * The checks run in this order, and the first failure shows its toast and returns false: empty
   * or blank text, raw length below the minimum, empty normalized number, a number NumberValidator
   * marks invalid, a number not allowed here. Example: with minimum 2, "7" has length 1 and shows
   * the min-length message built as prefix + "2" + suffix.
   */
  private boolean validateNumber(String inputStr, int inputMinLength) {
    // Normalized once up front; the length checks use the raw input and the last three checks use
    // this value.
    String cleanedNumber = NumberValidator.normalize(inputStr);
    if (AppUtils.isEmpty(inputStr) || (inputStr.trim().length() == 0)) {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgInputEmpty));
      return false;
    }
    else if ( (AppUtils.isEmpty(inputStr) || (inputStr.length() < inputMinLength))) {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgMinLengthPrefix) +
                              inputMinLength + resources.getString(ResourceIds2.msgMinLengthSuffix));
      return false;
    }
    else if (AppUtils.isEmpty(cleanedNumber)) {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgNumberEmpty));
      return false;
    }
    else if (NumberValidator.isInvalid(cleanedNumber)) {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgNumberBlocked));
      return false;
    }
    else if (!NumberValidator.isAllowed(this, cleanedNumber)) {
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgNumberInvalid));
      return false;
    }
    return true;
  }

  /**
   * Dismisses every dialog this screen may hold, so none outlives the activity.
   */
  private void dismissDialogs() {
    try {
      if ( (currentDialog != null) && currentDialog.isShowing()) {
        currentDialog.dismiss();
      }
      if ( (noticeDialog != null) && noticeDialog.isShowing()) {
        noticeDialog.dismiss();
      }
      if ( (confirmDialog != null) && confirmDialog.isShowing()) {
        confirmDialog.dismiss();
      }
      if ( (loadingDialog != null) && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * Hides the keyboard and clears editFieldFocused so the keyboard callbacks act again. It then
   * empties the three form fields and fades the form out while the open button fades in.
   */
  private void clearSearch() {
    try {
      inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
      editFieldFocused = false;
      AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
      alphaAnimation.setDuration(500);
      searchBoxLayout.setVisibility(View.GONE);
      searchBoxLayout.setAnimation(alphaAnimation);
      registerNumberEdit.setText("");
      nameEdit.setText("");
      memoEdit.setText("");
      alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
      alphaAnimation.setDuration(500);
      searchOpenLayout.setVisibility(View.VISIBLE);
      searchOpenLayout.setAnimation(alphaAnimation);
    }
    catch (Exception ex) {}
  }

  /**
   * Builds the register or edit request: the number comes from currentNumber and the user from the
   * encrypted e-mail. oriInfo is the label now shown, and reqInfo is the typed name, falling back
   * to the register field when the name is empty. "REG" starts RegisterThread, "EDIT" starts
   * EditUserThread for "SET_U" or EditNumberThread for "SET_N", and other combinations start no
   * worker.
   */
  private void submitInfo() {
    try {
      SpamRequest request = new SpamRequest();
      request.target = currentNumber;
      request.targetU = CommonUtil.getEncryptedEmail(this);
      request.info = AppUtils.nullToEmpty(registerNumberEdit.getText().toString());

      String oldInfo = AppUtils.nullToEmpty(phoneText.getText().toString());
      String name = AppUtils.nullToEmpty(nameEdit.getText().toString());
      if (AppUtils.isEmpty(name)) {
        name = AppUtils.nullToEmpty(registerNumberEdit.getText().toString());
      }
      String memo = AppUtils.nullToEmpty(memoEdit.getText().toString());
      // The fixed memo text is used only when the user left the memo empty and came through the
      // own-number warning.
      if (AppUtils.isEmpty(memo) && personalReviewRequested) {
        memo = "#\uac1c\uc778\uc804\ud654\ubc88\ud638 \uac80\uc218\uc694\uccad";
      }
      request.oriInfo = oldInfo;
      request.reqInfo = name;
      request.reqReason = memo;
      if (mode.equals("REG")) {
        registerThread = new RegisterThread(request);
        registerThread.start();
      }
      else if (mode.equals("EDIT")) {
        if ("SET_U".equals(regStatus)) {
          editUserThread = new EditUserThread(request);
          editUserThread.start();
        }
        else if ("SET_N".equals(regStatus)) {
          editNumberThread = new EditNumberThread(request);
          editNumberThread.start();
        }
      }
      inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
    catch (Exception ex) {}
  }

  /**
   * Shows the register form for an unlabelled number and the edit form for a labelled one; another
   * status leaves both forms as they were. It then swaps the open button for the form with 500 ms
   * fades.
   */
  private void showSearchPanel() {
    try {
      if ("NONE".equals(regStatus)) {
        registerLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
      }
      else if ("SET_U".equals(regStatus) ||
               "SET_N".equals(regStatus)) {
        registerLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
      }
      AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
      alphaAnimation.setDuration(500);
      searchOpenLayout.setVisibility(View.GONE);
      searchOpenLayout.setAnimation(alphaAnimation);
      alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
      alphaAnimation.setDuration(500);
      searchBoxLayout.setVisibility(View.VISIBLE);
      searchBoxLayout.setAnimation(alphaAnimation);
    }
    catch (Exception ex) {}
  }

  /**
   * Validates the entered label, then warns before submitting. "REG" mode checks the register
   * field and "EDIT" mode the name field, each with a minimum length of 2. The warnings are
   * checked in order: spam prefix, reserved number, then the shown number being a mobile number.
   * The first that applies builds a confirm dialog, and only input with none of them is submitted
   * at once.
   */
  private void saveInfo() {
    boolean hasSpamPrefix = false;
    boolean isReservedNumber = false;
    boolean isPersonalNumber = false;
    String inputText = "";
    try {
      if ("NONE".equals(regStatus)) {
        mode = "REG";
      }
      else if ("SET_U".equals(regStatus) ||
               "SET_N".equals(regStatus)) {
        mode = "EDIT";
      }
      if (mode.equals("REG")) {
        inputText = registerNumberEdit.getText().toString();
      }
      else if (mode.equals("EDIT")) {
        inputText = nameEdit.getText().toString();
      }
      if (validateNumber(inputText, 2)) {
        String spamPrefixes = resources.getString(ResourceIds2.spamPrefixes);
        String[] spamPrefixesArray = spamPrefixes.split(",");
        for (String prefix : spamPrefixesArray) {
          // A spam prefix matches anywhere in the text, not only at the start.
          if (inputText.contains(prefix)) {
            hasSpamPrefix = true;
            break;
          }
        }
        String reservedNumbers = resources.getString(ResourceIds2.reservedNumbers);
        String[] reservedNumbersArray = reservedNumbers.split(",");
        // Reserved numbers must match exactly once spaces are removed; for example "12 34" is
        // compared as "1234".
        String phoneNumberWithoutSpaces = inputText.replaceAll(" ", "");
        for (String reservedNumber : reservedNumbersArray) {
          if (phoneNumberWithoutSpaces.equals(reservedNumber)) {
            isReservedNumber = true;
            break;
          }
        }
        // Checks the searched number, not the typed label; a match gets the edit-style confirm
        // that requests a review.
        isPersonalNumber = CommonUtil.isMobileNumber(this,currentNumber);
        if (hasSpamPrefix) {
          currentDialog = (new MessageDialog.MessageBuilder(this,
            "", resources.getString(ResourceIds2.msgSpamWarning),
            resources.getString(ResourceIds2.labelConfirm),
            resources.getString(ResourceIds2.labelCancel),
            createCloseListener(),
            createAdDismissListener())).buildMessage();
        }
        else if (isReservedNumber) {
          currentDialog = (new MessageDialog.MessageBuilder(this,
            "", resources.getString(ResourceIds2.msgBlockedWarning),
            resources.getString(ResourceIds2.labelConfirm),
            resources.getString(ResourceIds2.labelCancel),
            createCloseListener(),
            createAdDismissListener())).buildMessage();
        }
        else if (isPersonalNumber) {
          currentDialog = (new MessageDialog.MessageBuilder(this,
            "", resources.getString(ResourceIds2.msgOwnNumberWarning),
            resources.getString(ResourceIds2.labelEdit),
            resources.getString(ResourceIds2.labelCancel),
            createCloseListener(),
            createEditListener())).buildMessage();
        }
        else {
          submitInfo();
        }
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * Handles the response of either edit worker. Only "SEI_001" counts as success; a null result,
   * an empty code or any other code shows the search error toast.
   */
  private void handleEditResult(SpamRequest result) {
    try {
      if (result == null) {
        showSearchError();
        return;
      }
      String resultCode = AppUtils.nullToEmpty(result.resCode);
      if (AppUtils.isEmpty(resultCode)) {
        showSearchError();
        return;
      }
      if (resultCode.equals("SEI_001")) {
        // The panel shows the typed name, or the register field when the name is empty, followed
        // by a fixed line marking the label as under review.
        String displayName = AppUtils.nullToEmpty(nameEdit.getText().toString());
        if (AppUtils.isEmpty(displayName)) {
          displayName = AppUtils.nullToEmpty(registerNumberEdit.getText().toString());
        }
        displayName = displayName + "\n(#정보 관리자 검수 중...)";
        phoneText.setText(AppUtils.nullToEmpty(displayName));
        AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgSaveSuccess));
        clearSearch();
      }
      else {
        showSearchError();
      }
    }
    catch (Exception ex) {}
  }

  /**
   * Animates the view's layout height from start to end over 300 ms with an accelerate-decelerate
   * curve, requesting a layout on every frame. The values are applied directly as layout heights;
   * the keyboard callbacks pass spacer targets already run through pxToDp and start from the
   * view's current height.
   */
  public void animateHeight(final View view, int start, int end) {
    ValueAnimator animator = ValueAnimator.ofInt(start, end)
      .setDuration(300);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.requestLayout();
      }
    });
    AnimatorSet set = new AnimatorSet();
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    set.play(animator);
    set.start();
  }

  /**
   * Shows the end dialog with exit, cancel and retry handlers and the stored label. Its key
   * listener returns true for every key, so the dialog consumes all of them, and the back key
   * finishes the activity. Setting endPopupShown stops onBackPressed from building another ad
   * handler.
   */
  public void showExitDialog() {
    try {
      if ( (confirmDialog != null) && confirmDialog.isShowing()) {
        confirmDialog.dismiss();
      }
      confirmDialog =
          (new AdDialog.AdDialogBuilder(this, createExitListener(),
                                         createCancelListener(),
                                         createRetryListener(),
                                         this,
                                         AppDataStore2.getLabel(this))).build();
      confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == 4) { // KeyEvent.KEYCODE_BACK
            finish();
            dialog.dismiss();
          }
          return true;
        }
      });
      endPopupShown = true;
    }
    catch (Exception ex) {}
  }

  /**
   * Deletes the history entry whose label (its creation millis) matches, then reloads the list so
   * the removed row disappears.
   */
  public void removeHistory(ActionPair model) {
    try {
      String recId = AppUtils.nullToEmpty(model.label);
      historyStore.deleteByLogDate(recId);
      loadNoticeList();
    }
    catch (Exception ex) {}
  }

  /**
   * Reloads recent search history into the list, and hides the list when there are no entries. A
   * new adapter is created on every call over the fresh list, and the click listener reads that
   * same list by position.
   */
  private void loadNoticeList() {
    try {
      searchResults = historyStore.selectRecentLogs();
      if ( (searchResults == null) || (searchResults.size() <= 0)) {
        historyLayout.setVisibility(View.GONE);
        return;
      }
      BaseAdapter adapter = new ResultAdapter(this, searchResults, this);
      historyList.setAdapter(adapter);
      historyList.setOnItemClickListener(onSuggestionClick);
      adapter.notifyDataSetChanged();
      adapter.notifyDataSetInvalidated();
      AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
      alphaAnimation.setDuration(500);
      historyLayout.setVisibility(View.VISIBLE);
      historyLayout.setAnimation(alphaAnimation);
    }
    catch (Exception ex) {}
  }

  /**
   * Sends a like or dislike for the shown number; the loading dialog stays up until VoteThread
   * posts showLoading(false).
   */
  private void vote(String type) {
    try {
      voteType = type;
      SpamRequest request = new SpamRequest();
      request.targetU = CommonUtil.getUserKeySuffix(this);
      request.target = currentNumber;
      request.infoType = type;
      showLoading(true);
      voteThread = new VoteThread(request);
      voteThread.start();
    }
    catch (Exception ex) {
    }
  }

  /**
   * Only "SVI_001" counts as success. The local counter for the pressed button is bumped and the
   * colours reset, then the larger count gets its colour, while equal counts stay default.
   * Example: with 3 likes and 3 dislikes, a like makes it 4 to 3, so the like count turns the
   * alert colour.
   */
  private void handleVoteResult(SpamRequest result) {
    try {
      if (result == null) {
        showVoteError();
        return;
      }
      String resultCode = AppUtils.nullToEmpty(result.resCode);
      if (AppUtils.isEmpty(resultCode)) {
        showVoteError();
        return;
      }
      if (! (resultCode.equals("SVI_001"))) {
        showVoteError();
        return;
      }
      alreadyVoted = true;
      int likes = likeCount;
      int dislikes = dislikeCount;
      if (voteType.equals("LIKE")) {
        likes++;
      }
      else if (voteType.equals("DISLIKE")) {
        dislikes++;
      }
      likeCount = likes;
      dislikeCount = dislikes;
      likeCountText.setTextColor(resources.getColor(StringIds.colorDefault));
      likeLabel.setTextColor(resources.getColor(StringIds.colorDefault));
      dislikeCountText.setTextColor(resources.getColor(StringIds.colorDefault));
      dislikeLabel.setTextColor(resources.getColor(StringIds.colorDefault));
      if (likeCount > dislikeCount) {
        likeCountText.setTextColor(resources.getColor(StringIds.colorAlert));
        likeLabel.setTextColor(resources.getColor(StringIds.colorAlert));
      }

      if (dislikeCount > likeCount) {
        dislikeCountText.setTextColor(resources.getColor(StringIds.colorWarn));
        dislikeLabel.setTextColor(resources.getColor(StringIds.colorWarn));
      }
      likeCountText.setText(Integer.toString(likeCount));
      dislikeCountText.setText(Integer.toString(dislikeCount));
      AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgVoteSuccess));
    }
    catch (Exception ex) {}
  }

  /**
   * Runs the vote call off the UI thread. The finally block always posts back, so the loading
   * dialog is dismissed whether the call returned or threw. A thrown call shows the vote error;
   * otherwise handleVoteResult gets the result, which may be null.
   */
  class VoteThread
    extends Thread {
    private SpamRequest request;
    private SpamRequest result = null;
    private boolean failed = false;

    public VoteThread(SpamRequest request) {
      this.request = request;
    }

    public void run() {
      ServerApi api = new ServerApi();
      try {
        RegionInfo regionInfo = ServerConfig.buildRegionInfo(countryCode);
        result = api.voteInfo(request, regionInfo);
      }
      catch (Exception ex) {
        failed = true;
        DebugLog.logError("WHO_LOG", ex);
      }
      finally {
        mainHandler.post(new Runnable() {
          public void run() {
            showLoading(false);
            try {
              if (failed) {
                showVoteError();
              }
              else {
                outerActivity().handleVoteResult(result);
              }
            }
            catch (Exception ex) {
              DebugLog.logError("WHO_LOG", ex);
            }
          }
        });
      }
    }

    /**
     * Gives the posted runnable the enclosing activity.
     */
    final WhoNewSearchActivity outerActivity() {
      return WhoNewSearchActivity.this;
    }
  }

  /**
   * Showing creates a new loading dialog and stores it; hiding dismisses the stored one if it is
   * still showing. A failure to show is only logged.
   */
  private void showLoading(boolean show) {
    if (show) {
      try {
        loadingDialog = ScreenLoadProgressDialog.show(this, true, NetConfig.loadingMessage);
      }
      catch (Exception ex) {
        try {
          DebugLog.logWithLevel("WHO_LOG", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
        }
        catch (Exception ex2) {}
      }
    }
    else {
      try {
        if ( (loadingDialog != null) && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * User-triggered notice check, debounced; the worker posts either a no-notice toast or the
   * notice dialog.
   */
  private void openNotice() {
    try {
      if (AppUtils.isDoubleClick()) {
        return;
      }
      noticeCheckThread = new NoticeCheckThread();
      noticeCheckThread.start();
      AnalyticsLogger.logEvent(this, "FN_BTNOTI_CLICK");
    }
    catch (Exception ex) {}
  }

  /**
   * Opens the notice ads screen and finishes this one; the analytics event is logged after finish.
   */
  private void openBannerNotice() {
    try {
      if (AppUtils.isDoubleClick()) {
        return;
      }
      Intent it = new Intent(this, WhoNewNotiAdsActivity.class);
      startActivity(it);
      ActivityTransitions.slideInTransition(this);
      finish();
      AnalyticsLogger.logEvent(this, "FN_BTBANNER_CLICK");
    }
    catch (Exception ex) {}
  }

  /**
   * Startup notice fetch; a returned end-date flag and label are saved to storage. For a main
   * notice with an id, it records whether the notice date, parsed as yyyyMMdd, is later than the
   * saved date. The notice counts as available only when its id differs from the hidden one. The
   * finally block always posts showNoticeDialog.
   */
  class NoticeLoadThread
    extends Thread {
    public void run() {
      NoticeFetcher noticeFetcher = new NoticeFetcher();
      try {
        RegionInfo regionInfo = ServerConfig.buildRegionInfo(countryCode);
        noticeInfo = noticeFetcher.fetch(regionInfo);
        try {
          if (noticeInfo != null) {
            String endAdFlag = AppUtils.nullToEmpty(noticeInfo.endDate);
            if (AppUtils.isNotEmpty(endAdFlag)) {
              AppDataStore2.saveEndAdFlag(WhoNewSearchActivity.this, endAdFlag);
            }
            String noticeLabel = AppUtils.nullToEmpty(noticeInfo.label);
            if (AppUtils.isNotEmpty(noticeLabel)) {
              AppDataStore2.saveLabel(WhoNewSearchActivity.this, noticeLabel);
            }
          }
        }
        catch (Exception ex) {}
        if ("ResNoticeMain".equals(noticeInfo.resType)) {
          if (AppUtils.isNotEmpty(noticeInfo.noticeId)) {
            noticeDate = noticeInfo.noticeDate;
            try {
              DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
              // An empty date counts as 0, so any parsed notice date is later than an empty saved
              // date.
              long noticeTime = 0;
              if (AppUtils.isNotEmpty(noticeDate)) {
                noticeTime = dateFormat.parse(noticeDate).getTime();
              }
              long savedTime = 0;
              if (AppUtils.isNotEmpty(savedNoticeDate)) {
                savedTime = dateFormat.parse(savedNoticeDate).getTime();
              }
              if (noticeTime > savedTime) {
                noticeUpdated = true;
              }
            }
            catch (Exception ex) {}
            noticeId = noticeInfo.noticeId;
            // A notice whose id the user marked "don't show" stays hidden at startup.
            if (! (savedNoticeId.equals(noticeInfo.noticeId))) {
              noticeAvailable = true;
            }
          }
        }
      }
      catch (Exception ex) {
        DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
      }
      finally {
        mainHandler.post(new Runnable() {
          public void run() {
            try {
              showNoticeDialog();
              showNoticeMessage(noticeInfo.message);
            }
            catch (Exception ex) {
              DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
            }
          }
        });
      }
    }
  }

  /**
   * Shows the lookup result on the UI thread. A null result shows the search-failed layout, and an
   * empty main label shows the error layout. Otherwise the number, its formatted form, label,
   * status and counts are filled in; paying users see the safety icon and text, others the locked
   * layout. When the number has no contact name, the cached call and SMS popup entries get the new
   * data.
   */
  private void showSearchResult(PublicData result) {
    try {
      // currentNumber is set before the null check, so later actions use the box text even when
      // the result is null.
      currentNumber = searchEdit.getText().toString();
      if (result == null) {
        resultPanel.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        searchFailLayout.setVisibility(View.VISIBLE);
        return;
      }
      String mainInfo = AppUtils.nullToEmpty(result.mainInfo);
      if (AppUtils.isEmpty(mainInfo)) {
        resultPanel.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        searchFailLayout.setVisibility(View.GONE);
        return;
      }
      inputNumberText.setText(currentNumber);
      displayNameText.setText(CommonUtil.formatPhoneNumber(this,currentNumber));
      regStatus = AppUtils.nullToEmpty(result.mainInfoRegFlg);

      if ("NONE".equals(regStatus)) {
        regStatusText.setText(resources.getString(ResourceIds2.labelNoneStatus));
        regStatusTextBottom.setText(resources.getString(ResourceIds2.labelNoneStatus));
      }
      else if ("SET_U".equals(regStatus) ||
               "SET_N".equals(regStatus)) {
        regStatusText.setText(resources.getString(ResourceIds2.labelSetStatus));
        regStatusTextBottom.setText(resources.getString(ResourceIds2.labelSetStatus));
      }
      // Empty counts become "0" before parsing, so an empty like or dislike field still parses.
      String likeCnt = AppUtils.zeroIfEmpty(result.like);
      String dislikeCnt = AppUtils.zeroIfEmpty(result.dislike);
      String groupCd = AppUtils.nullToEmpty(result.sawFlg);
      AppUtils.nullToEmpty(result.sawMentDetail);
      AppUtils.nullToEmpty(result.subInfo);
      String groupTxt = AppUtils.nullToEmpty(result.sawMent);
      likeCountText.setTextColor(resources.getColor(StringIds.colorDefault));
      likeLabel.setTextColor(resources.getColor(StringIds.colorDefault));
      dislikeCountText.setTextColor(resources.getColor(StringIds.colorDefault));
      dislikeLabel.setTextColor(resources.getColor(StringIds.colorDefault));
      phoneText.setText(mainInfo);
      likeCountText.setText(likeCnt);
      dislikeCountText.setText(dislikeCnt);
      likeCount = Integer.parseInt(likeCnt);
      dislikeCount = Integer.parseInt(dislikeCnt);
      if (likeCount > dislikeCount) {
        likeCountText.setTextColor(resources.getColor(StringIds.colorAlert));
        likeLabel.setTextColor(resources.getColor(StringIds.colorAlert));
      }
      if (dislikeCount > likeCount) {
        dislikeCountText.setTextColor(resources.getColor(StringIds.colorWarn));
        dislikeLabel.setTextColor(resources.getColor(StringIds.colorWarn));
      }
      if (AppDataStore2.isPaid(this)) {
        // The icon starts at the "none" image and the known safety codes replace it; an unknown
        // code keeps "none".
        safetyIcon.setImageResource(DrawableIds.noneIcon);
        if (AppUtils.isNotEmpty(groupCd)) {
          if ( ("SAFE").equals(groupCd)) {
            safetyIcon.setImageResource(DrawableIds.safeIcon);
          }
          else if ( ("NORMAL").equals(groupCd)) {
            safetyIcon.setImageResource(DrawableIds.normalIcon);
          }
          else if ( ("WARN").equals(groupCd)) {
            safetyIcon.setImageResource(DrawableIds.warnIcon);
          }
          else if ( ("ATTN").equals(groupCd)) {
            safetyIcon.setImageResource(DrawableIds.attnIcon);
          }
          else if ( ("ELSE").equals(groupCd)) {
            safetyIcon.setImageResource(DrawableIds.elseIcon);
          }
          else if ( ("NONE").equals(groupCd)) {
            safetyIcon.setImageResource(DrawableIds.noneIcon);
          }
        }
        safetyText.setText(Html.fromHtml(groupTxt));
        lockedLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
      }
      else {
        lockedLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
      }
      errorLayout.setVisibility(View.GONE);
      searchFailLayout.setVisibility(View.GONE);
      resultPanel.setVisibility(View.VISIBLE);
      // A fresh result allows one new vote.
      alreadyVoted = false;
      resultShown = true;
      String contactName = CommonUtil.lookupContactName(this,currentNumber);
      // Only numbers without a contact name update the popup caches. An unlabelled number is
      // stored as unregistered with empty info, a labelled one as registered with the server
      // label, both with the current counts.
      if (AppUtils.isEmpty(contactName)) {
        if ("NONE".equals(regStatus)) {
          CallRecord record = new CallRecord();
          record.target = currentNumber;
          record.info = "";
          record.likee = AppUtils.zeroIfEmpty(result.like);
          record.dislike = AppUtils.zeroIfEmpty(result.dislike);
          record.typeFlg = AppDataStore2.typeUnregistered;
          PopupLogDao popupLogDao = new PopupLogDao(database);
          popupLogDao.updateCallPopupLogMainInfo(record);
          popupLogDao.updateSmsPopupLogType(record);
        }
        else if ("SET_U".equals(regStatus) ||
                 "SET_N".equals(regStatus)) {
          CallRecord record = new CallRecord();
          record.target = currentNumber;
          record.info = result.mainInfo;
          record.likee = AppUtils.zeroIfEmpty(result.like);
          record.dislike = AppUtils.zeroIfEmpty(result.dislike);
          record.typeFlg = AppDataStore2.typeRegistered;
          PopupLogDao popupLogDao = new PopupLogDao(database);
          popupLogDao.updateCallPopupLogMainInfo(record);
          popupLogDao.updateSmsPopupLogType(record);
        }
      }
    }
    catch (Exception ex) {}
  }

  private void showAlreadyVoted() {
    AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgAlreadyVoted));
  }

  /**
   * Maps a tab tag to an activity class, opens it and finishes this screen; "SCH" and unknown tags
   * leave targetActivity null, so nothing happens.
   */
  private void openMenu(String type) {
    if (AppUtils.isDoubleClick()) {
      return;
    }
    try {
      Class targetActivity = null;
      if ("CALL".equals(type)) {
        targetActivity = ActivityRegistry.callListActivity;
      }
      else if ("SMS".equals(type)) {
        targetActivity = ActivityRegistry.smsListActivity;
      }
      else if ("SCH".equals(type)) {
      }
      else if ("MY".equals(type)) {
        targetActivity = ActivityRegistry.mySubsActivity;
      }
      else if ("BLOCK".equals(type)) {
        targetActivity = ActivityRegistry.autoBlockActivity;
      }
      if (targetActivity != null) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
        ActivityTransitions.slideInTransition(this);
        finish();
      }
    }
    catch (Exception ex) {}
  }

  /**
   * Sets the layout, then gets analytics and updates the security provider through Play services;
   * provider failures are only printed. initData must come before initViews.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.searchActivity);


    try {
      analytics = FirebaseAnalytics.getInstance(this);
    }
    catch (Exception ex) {
    }



    try {
      // Installs or updates the security provider, so network calls made afterwards use an
      // up-to-date TLS implementation.
      ProviderInstaller.installIfNeeded(this.getApplicationContext());
    }
    catch (GooglePlayServicesRepairableException e) {
      // Google Play services is out of date, disabled, etc.
      e.printStackTrace();
    }
    catch (GooglePlayServicesNotAvailableException e) {
      // Non-recoverable error; no up-to-date security provider could be installed.
      e.printStackTrace();
    }


    initData();
    initViews();
  }

  /**
   * Notice fetch triggered by the user. Unlike the startup fetch it saves only the end-date flag.
   * Any main notice with an id is marked available even if the user chose to hide it, so tapping
   * the banner still shows it. The posted block shows the dialog or, when nothing is available, a
   * no-notice toast.
   */
  class NoticeCheckThread
    extends Thread {
    public void run() {
      NoticeFetcher noticeFetcher = new NoticeFetcher();
      try {
        RegionInfo regionInfo = ServerConfig.buildRegionInfo(countryCode);
        noticeInfo = noticeFetcher.fetch(regionInfo);
        try {
          if (noticeInfo != null) {
            String endAdFlag = AppUtils.nullToEmpty(noticeInfo.endDate);
            if (AppUtils.isNotEmpty(endAdFlag)) {
              AppDataStore2.saveEndAdFlag(WhoNewSearchActivity.this, endAdFlag);
            }
          }
        }
        catch (Exception ex) {
        }
        if ("ResNoticeMain".equals(noticeInfo.resType)) {
          if (AppUtils.isNotEmpty(noticeInfo.noticeId)) {
            noticeDate = noticeInfo.noticeDate;
            try {
              DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
              long noticeTime = 0;
              if (AppUtils.isNotEmpty(noticeDate)) {
                noticeTime = dateFormat.parse(noticeDate).getTime();
              }
              long savedTime = 0;
              CommonUtil.noOp("WHO_SCH",
                  "get_appdb_SP_NOTICE_NEW : " + savedNoticeDate);
              if (AppUtils.isNotEmpty(savedNoticeDate)) {
                savedTime = dateFormat.parse(savedNoticeDate).getTime();
              }
              if (noticeTime > savedTime) {
                noticeUpdated = true;
              }
            }
            catch (Exception ex) {}
            noticeId = noticeInfo.noticeId;
            noticeAvailable = true;
            savedNoticeId.equals(noticeInfo.noticeId);
          }
        }
      }
      catch (Exception ex) {
        DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
      }
      finally {
        mainHandler.post(new Runnable() {
          public void run() {
            try {
              if (! (noticeAvailable)) {
                AppUtils.showLongToast(WhoNewSearchActivity.this,
                  resources.getString(ResourceIds2.msgNoNotice));
              }
              else {
                showNoticeDialog();
              }
            }
            catch (Exception ex) {
              DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
            }
          }
        });
      }
    }
  }

  /**
   * Builds the notice dialog from the fetched data: type "0" is a text dialog and type "1" loads
   * the main URL. Type "4" depends on subscriptions: when they are disabled it uses the ad text or
   * else the alternate URL. When they are enabled, non-paying users get the main URL, and paying
   * users get the text or a page for a main URL marked "SUBNOTI". Any other type builds no new
   * dialog.
   */
  private void showNoticeDialog() {
    try {
      if ( (loadingDialog != null) && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      if (noticeAvailable) {
        try {
          AnalyticsLogger.logEvent(this, "VIEW_MAIN_NOTICE");
        }
        catch (Exception ex) {
        }
        String viewType = noticeInfo.noticeType;
        String noticeText = noticeInfo.text;
        noticeMainUrl = noticeInfo.url;
        String mainUrl = noticeMainUrl;
        String noticeTxt = noticeInfo.adText;
        noticeSubUrl = noticeInfo.altUrl;
        if ("0".equals(viewType)) {
          noticeDialog =
            (new TextDialog.TextBuilder(this,
              noticeText, createSettingsListener())).create();
        }
        else if ("1".equals(viewType)) {
          mainNoticeWeb = true;
          noticeDialog =
            (new ResizableDialog.ResizableBuilder(this,
              createSettingsListener())).create();
          webErrorLayout =
            (LinearLayout) noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
          noticeWebView =
            (WebView) noticeDialog.findViewById(ResourceIds.noticeWebView);
          if (PhoneUtils.isNetworkConnected(this) &&
              AppUtils.isNotEmpty(mainUrl)) {
            // JavaScript and pop-up windows are enabled for the notice page, and reloadWebView
            // right after loadUrl clears the cache so the page is fetched fresh; the same setup
            // repeats in the other web branches.
            noticeWebView.getSettings().setJavaScriptEnabled(true);
            noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            noticeWebView.loadUrl(mainUrl);
            noticeWebView.setWebViewClient(new NoticeWebViewClient());
            noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            reloadWebView();
          }
          else {
            // With no network or no URL, the dialog shows its error layout instead of the web
            // view.
            webErrorLayout.setVisibility(View.VISIBLE);
            noticeWebView.setVisibility(View.GONE);
          }
        }
        else if ("4".equals(viewType)) {
          if ( (!AdConfig.subscriptionEnabled)) {
            if (AppUtils.isNotEmpty(noticeTxt)) {
              noticeDialog =
                (new TextDialog.TextBuilder(this, noticeTxt,
                 createSettingsListener())).create();
            }
            else if (AppUtils.isNotEmpty(noticeSubUrl)) {
              subNoticeWeb = true;
              noticeDialog =
                (new ResizableDialog.ResizableBuilder(this,
                  createSettingsListener())).create();
              webErrorLayout =
                (LinearLayout) noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
              noticeWebView =
                (WebView) noticeDialog.findViewById(ResourceIds.noticeWebView);
              if (PhoneUtils.isNetworkConnected(this) &&
                  AppUtils.isNotEmpty(noticeSubUrl)) {
                noticeWebView.getSettings().setJavaScriptEnabled(true);
                noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                noticeWebView.loadUrl(noticeSubUrl);
                noticeWebView.setWebViewClient(new NoticeWebViewClient());
                noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                noticeWebView.getSettings()
                .setRenderPriority(WebSettings.RenderPriority.HIGH);
                noticeWebView.getSettings()
                .setCacheMode(WebSettings.LOAD_DEFAULT);
                reloadWebView();
              }
              else {
                webErrorLayout.setVisibility(View.VISIBLE);
                noticeWebView.setVisibility(View.GONE);
              }
            }
          }
          else {
            // "SUBSAD" in the main URL marks a subscription link; its "_SUBSAD" part is removed to
            // form the URL that the paid branch loads.
            boolean isSubSad=AppUtils.isNotEmpty(mainUrl) ? mainUrl.contains("SUBSAD") : false;
            boolean isSubNoti=AppUtils.isNotEmpty(mainUrl) ? mainUrl.contains("SUBNOTI") : false;
            String url="";
            if(isSubSad){
              url=mainUrl.replace("_SUBSAD","");
            }

            if (!(AppDataStore2.isPaid(this))) {
              noticeDialog =
                (new ResizableDialog.ResizableBuilder(this,
                  createSettingsListener())).create();
              webErrorLayout =
                (LinearLayout) noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
              noticeWebView =
                (WebView) noticeDialog.findViewById(ResourceIds.noticeWebView);
              if (PhoneUtils.isNetworkConnected(this) &&
                  AppUtils.isNotEmpty(mainUrl)) {
                noticeWebView.getSettings().setJavaScriptEnabled(true);
                noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                noticeWebView.loadUrl(mainUrl);
                noticeWebView.setWebViewClient(new NoticeWebViewClient());
                noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                noticeWebView.getSettings()
                .setRenderPriority(WebSettings.RenderPriority.HIGH);
                noticeWebView.getSettings()
                    .setCacheMode(WebSettings.LOAD_DEFAULT);
                reloadWebView();
              }
              else {
                webErrorLayout.setVisibility(View.VISIBLE);
                noticeWebView.setVisibility(View.GONE);
              }
            }
            else {
              if (AppUtils.isNotEmpty(noticeText)) {
                noticeDialog =
                  (new TextDialog.TextBuilder(this, noticeText,
                   createSettingsListener())).create();
              }
              else if (AppUtils.isNotEmpty(mainUrl) && isSubNoti) {
                // Stores the loaded URL as the main notice URL, so link routing checks the page
                // actually shown.
                noticeMainUrl=url;
                mainNoticeWeb = true;
                noticeDialog =
                  (new ResizableDialog.ResizableBuilder(this,
                    createSettingsListener())).create();
                webErrorLayout =
                  (LinearLayout) noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                noticeWebView =
                  (WebView) noticeDialog.findViewById(ResourceIds.noticeWebView);
                if (PhoneUtils.isNetworkConnected(this) &&
                    AppUtils.isNotEmpty(url)) {
                  noticeWebView.getSettings().setJavaScriptEnabled(true);
                  noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                  noticeWebView.loadUrl(url);
                  noticeWebView.setWebViewClient(new NoticeWebViewClient());
                  noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                  noticeWebView.getSettings()
                  .setRenderPriority(WebSettings.RenderPriority.HIGH);
                  noticeWebView.getSettings()
                  .setCacheMode(WebSettings.LOAD_DEFAULT);
                  reloadWebView();
                }
                else {
                  webErrorLayout.setVisibility(View.VISIBLE);
                  noticeWebView.setVisibility(View.GONE);
                }
              }
            }
          }
        }
      }
    }
    catch (Exception ex) {}
  }

  /**
   * Ends the billing connection before the superclass call, then closes the database and dismisses
   * any dialogs.
   */
  protected void onDestroy() {

    try {
      if (billingClient != null) {
        billingClient.endConnection();
      }
    }
    catch (Exception ex) {}
    super.onDestroy();
    closeDatabase();
    dismissDialogs();
  }

  protected void onPause() {
    super.onPause();
  }

  protected void onResume() {
    super.onResume();
  }

  public void onStart() {
    super.onStart();
  }

  public void onStop() {
    super.onStop();
  }

  /**
   * Runs the number lookup off the UI thread. The posted block always hides the dim overlay. A
   * thrown call shows a load-failed toast and the search-failed layout; otherwise showSearchResult
   * gets the result, including null.
   */
  class LookupThread
    extends Thread {
    private PublicData request;
    private PublicData result = null;
    private boolean failed = false;

    public LookupThread(PublicData request) {
      this.request = request;
    }

    public void run() {
      ServerApi api = new ServerApi();
      try {
        RegionInfo regionInfo = ServerConfig.buildRegionInfo(countryCode);
        result = api.searchInfo(request, regionInfo);
      }
      catch (Exception ex) {
        failed = true;
        DebugLog.logError("WHO_LOG", ex);
      }
      finally {
        mainHandler.post(new Runnable() {
          public void run() {
            showProgress(false);
            try {
              if (failed) {
                AppUtils.showLongToast(WhoNewSearchActivity.this,
                  resources.getString(ResourceIds2.msgLoadFailed));
                resultPanel.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                searchFailLayout.setVisibility(View.VISIBLE);
              }
              else {
                outerActivity().showSearchResult(result);
              }
            }
            catch (Exception ex) {
              DebugLog.logError("WHO_LOG", ex);
            }
          }
        });
      }
    }

    final WhoNewSearchActivity outerActivity() {
      return WhoNewSearchActivity.this;
    }
  }

  /**
   * Sends the new label registration; a thrown call shows the search error toast, otherwise
   * handleRegisterResult reads the response code.
   */
  class RegisterThread
    extends Thread {
    private SpamRequest request;
    private SpamRequest result = null;
    private boolean failed = false;

    public RegisterThread(SpamRequest request) {
      this.request = request;
    }

    public void run() {
      ServerApi api = new ServerApi();
      try {
        RegionInfo regionInfo =
            ServerConfig.buildRegionInfo(countryCode);
        result = api.regInfo(request, regionInfo);
      }
      catch (Exception ex) {
        failed = true;
        DebugLog.logError("WHO_LOG", ex);
      }
      finally {
        mainHandler.post(new Runnable() {
          public void run() {
            showLoading(false);
            try {
              if (failed) {
                showSearchError();
              }
              else {
                outerActivity().handleRegisterResult(result);
              }
            }
            catch (Exception ex) {
              DebugLog.logError("WHO_LOG", ex);
            }
          }
        });
      }
    }

    final WhoNewSearchActivity outerActivity() {
      return WhoNewSearchActivity.this;
    }
  }

  /**
   * Sends a label edit for a user-set label ("SET_U") through editUserInfo; a thrown call shows
   * the edit error toast, and a response goes to handleEditResult.
   */
  class EditUserThread
    extends Thread {
    private SpamRequest request;
    private SpamRequest result = null;
    private boolean failed = false;

    public EditUserThread(SpamRequest request) {
      this.request = request;
    }

    public void run() {
      ServerApi api = new ServerApi();
      try {
        RegionInfo regionInfo = ServerConfig.buildRegionInfo(countryCode);
        result = api.editUserInfo(request, regionInfo);
      }
      catch (Exception ex) {
        failed = true;
        DebugLog.logError("WHO_LOG", ex);
      }
      finally {
        mainHandler.post(new Runnable() {
          public void run() {
            showLoading(false);
            try {
              if (failed) {
                showEditFailed();
              }
              else {
                outerActivity().handleEditResult(result);
              }
            }
            catch (Exception ex) {
              DebugLog.logError("WHO_LOG", ex);
            }
          }
        });
      }
    }

    final WhoNewSearchActivity outerActivity() {
      return WhoNewSearchActivity.this;
    }
  }

  /**
   * Same flow as EditUserThread for "SET_N" labels, calling editComInfo instead.
   */
  class EditNumberThread
    extends Thread {
    private SpamRequest request;
    private SpamRequest result = null;
    private boolean failed = false;

    public EditNumberThread(SpamRequest request) {
      this.request = request;
    }

    public void run() {
      ServerApi api = new ServerApi();
      try {
        RegionInfo regionInfo =
            ServerConfig.buildRegionInfo(countryCode);
        result = api.editComInfo(request, regionInfo);
      }
      catch (Exception ex) {
        failed = true;
        DebugLog.logError("WHO_LOG", ex);
      }
      finally {
        mainHandler.post(new Runnable() {
          public void run() {
            showLoading(false);
            try {
              if (failed) {
                showEditFailed();
              }
              else {
                outerActivity().handleEditResult(result);
              }
            }
            catch (Exception ex) {
              DebugLog.logError("WHO_LOG", ex);
            }
          }
        });
      }
    }

    final WhoNewSearchActivity outerActivity() {
      return WhoNewSearchActivity.this;
    }
  }
}
