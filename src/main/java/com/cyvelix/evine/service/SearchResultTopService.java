/*
 * Shows a phone-number search result in a system-alert overlay window pinned to the top of the
 * screen. onStartCommand reads the intent extras, picks a layout from the last character of THEME,
 * removes any earlier overlay, builds a new one and starts a background thread that queries the
 * server and parses its XML reply. The thread posts back through the main-thread handler: the
 * result is either rendered (spam text, company data or both, plus an optional PR block) and saved
 * to a local history table, or an error with a retry button is shown. Several views and animation
 * values are static, so static helpers and other screens can slide the button bar or toggle the
 * call button; they always point at the overlay built last.
 */
package com.cyvelix.evine.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.TelHistoryDAO;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.SearchTelNoVO;
import com.cyvelix.evine.vo.TelHistoryVO;
import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.SearchWebViewActivity;
import com.cyvelix.evine.who.TSN0001;
import com.cyvelix.evine.who.TelCommentActivity;
import com.cyvelix.evine.who.TelInfoModifyActivity;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class SearchResultTopService extends Service {

  public static final int DELAY_TERM = 1000;
  public static final String CLASS_NAME = "SearchResultTopService";
  private View view;
  private ImageView  ivClose;
  private LinearLayout llSearchPart;
  private TextView tvSearchMsg;
  private LinearLayout llSearchMsg;
  private TextView tvNoticeMsg;
  private LinearLayout llSearchResultPart;
  private LinearLayout llResultCompanyPart, llUserInfo, llSpamCount;
  private TextView tvCompanyNm, tvCategory, tvAddress, tvUserInfo, tvSpamYes, tvSpamNo;
  private ImageView ivBtnTopLine;
  private LinearLayout llBtnPart, llBtn1, llBtn2, llBtn3, llBtn4, llBtn5, llBtn6, llBtn7, llBtn8;
  /**
   * Static so that showButtons, hideButtons and callBtnEnable work without an instance; each
   * createUI call overwrites them with the views of the new overlay.
   */
  public static RelativeLayout rlBottomUp, rlBottomDown;
  public static ImageView ivTabBtnUp;
  private ImageView ivTabBtnDown;
  public static ImageView ivBnt1;
  private ImageView ivBnt2, ivBnt3, ivBnt4, ivBnt5, ivBnt6, ivBnt7, ivBnt8;
  private ImageView ivRefreshBtn, ivDaum;
  public static ViewAnimator mTopBarSwitcher;
  public static LinearLayout llSearchResultAll;
  /**
   * Set by hideButtons to a negative offset and reused by showButtons as its start offset. While
   * it is still 0, showButtons animates from 0 to 0 and nothing moves.
   */
  public static int aniHeight = 0;
  /**
   * Animation lengths in milliseconds for hiding and showing the top bar.
   */
  public static int hideDuration = 500;
  public static int showDuration = 1000;
  /**
   * Written by the search thread once the reply is parsed, whatever its result code. The button
   * handlers read it, so they rely on a search having finished.
   */
  private ResultSearchTelNoVO mResultSearchTelNoVO = null;
  private Context mContext;
  private SearchTelNoThemePopupClass searchTelNoThread = null;
  private Handler handler = null;
  /**
   * Reset to true in onCreate. Every click handler in the overlay except close sets it to false.
   */
  public static boolean DELAY_CLOSE_POPUP_FLG = true;
  /**
   * Copied from the latest start intent. The refresh button reuses them to repeat the same search.
   */
  private String strTheme, strAction, strDevNo, strTelNo, strSearchTelNo, strOption;

  private LinearLayout ll_WhoPR = null;
  private TextView tvWhoPR_I = null, tvWhoPR_Comment = null, tvWhoPR_Notice = null;


  /**
   * Returns null, so the service can only be started, not bound.
   */
  @Override
  public IBinder onBind(Intent intent) {
      return null;
  }


  @Override
  public void onCreate(){
      CommUtil.debugConsolePrint(CLASS_NAME + " : onCreate()");
      super.onCreate();
      mContext = getApplicationContext();
      DELAY_CLOSE_POPUP_FLG = true;
      handler = new Handler();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId){
      CommUtil.debugConsolePrint(CLASS_NAME + " : onStartCommand()");
      super.onStartCommand(intent, flags, startId);

      if(intent == null) {
          CommUtil.debugConsolePrint("onStartCommand : intent is null");
      }else {
          // Each extra is read by key and cast to String.
          strTheme = (String)intent.getExtras().get("THEME");
          strAction = (String)intent.getExtras().get("ACTION");
          strDevNo = (String)intent.getExtras().get("DEVNO");
          strTelNo = (String)intent.getExtras().get("TELNO");
          strSearchTelNo = (String)intent.getExtras().get("SEARCH_TELNO");
          strOption = (String)intent.getExtras().get("OPTION");

          // THEME ending in "1" selects the second layout; any other value keeps the default. For
          // example, "10" gives search_result_activity3 and "01" gives search_result_activity4.
          int layoutRes = R.layout.search_result_activity3;
          if(strTheme.endsWith("0"))
              layoutRes = R.layout.search_result_activity3;
          else if(strTheme.endsWith("1"))
              layoutRes = R.layout.search_result_activity4;

          // Runs before createUI because createUI overwrites the view field. Without this, a
          // second start would stack another window and lose the handle needed to remove the
          // first.
          closePopup();
          createUI(layoutRes);

          // Looked up only after createUI, because view refers to the newly inflated layout.
          TextView tvSearchTelNo = (TextView) view.findViewById(R.id.id_search_tel_no);
          tvSearchTelNo.setText(CommUtil.toTELHyphen(strSearchTelNo));
          // Numbers longer than 19 characters after hyphenation are shrunk to 20dip so they fit.
          if(tvSearchTelNo.getText().length() > 19 )
              tvSearchTelNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
          viewSearching(STR_SEARCHING_MSG);

          // The thread receives its own copies of the parameters.
          searchTelNoThread = new SearchTelNoThemePopupClass(strAction, strDevNo, strTelNo, strSearchTelNo, strOption);
          searchTelNoThread.start();

      }

      return START_NOT_STICKY;
  }

  /**
   * Shown both when a search starts and when the refresh button restarts it.
   */
  private static final String STR_SEARCHING_MSG = "전화정보 검색중...";
  /**
   * Runs on the main thread via the handler. It chooses a layout from the result fields, adds the
   * PR block, and optionally saves to history; any exception while doing so turns into error 206.
   */
  private void viewSearchResult(ResultSearchTelNoVO resultSearchTelNoVO, String strSearchTelNo, boolean bSaveSearchResult){
      // A null result, or a blank NAME or SPAM_TXT, first shows the no-information notice.
      if(resultSearchTelNoVO == null ||
              CommUtil.isNullBlank(resultSearchTelNoVO.NAME) ||
              CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT) ){
          viewNoticeMessage("검색된 정보가 없습니다.");
          // A partial result goes on to the layouts below, which show the part it has.
          if(resultSearchTelNoVO == null)
              return;
      }

      // Switches from the searching panel to the result panel. The message row is hidden again, so
      // a notice shown above stays hidden unless a branch below calls viewNoticeMessage again.
      llSearchPart.setVisibility(View.GONE);
      llSearchMsg.setVisibility(View.GONE);
      llSearchResultPart.setVisibility(View.VISIBLE);

      try{
          // With SEARCH "1", the layout is picked from the fields. NAME "SPAM" with spam text
          // gives NO1, and with blank text gives the notice. Any other NAME with blank spam text
          // gives NO2 (company only). NAME, group and address all blank with text gives NO1.
          // Anything else gives NO3. For example, NAME "Cafe" with SPAM_TXT "" goes to NO2.
          if(resultSearchTelNoVO.SEARCH.equals("1")){
              if("SPAM".equals(resultSearchTelNoVO.NAME)){
                  if(CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
                      viewNoticeMessage("검색된 정보가 없습니다.");
                  }else{
                      viewSearchResult_NO1(resultSearchTelNoVO);
                  }
              }else {
                  if(CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
                      viewSearchResult_NO2(resultSearchTelNoVO);
                  }else if(CommUtil.isNullBlank(resultSearchTelNoVO.NAME) &&
                          CommUtil.isNullBlank(resultSearchTelNoVO.GROUPTYPE) &&
                          CommUtil.isNullBlank(resultSearchTelNoVO.ADDRESS)){
                      viewSearchResult_NO1(resultSearchTelNoVO);
                  }else{
                      viewSearchResult_NO3(resultSearchTelNoVO);
                  }
              }

              // Runs after the layout is chosen because it may hide the company part that was just
              // shown.
              viewSearchResult_WHOPR(resultSearchTelNoVO);

          }else{
              viewSearchResult_WHOPR(resultSearchTelNoVO);

              // 10dp is converted to pixels for the current screen density before it is used as
              // bottom padding for the PR block.
              int nPX = CommUtil.dpToPx(SearchResultTopService.this, 10);
              ll_WhoPR.setPadding(0, 0, 0, nPX);
              viewNoticeMessage("검색된 정보가 없습니다.");
          }

          // Selecting the text view lets it scroll when the layout gives it marquee ellipsizing.
          tvUserInfo.setSelected(true);

          // The only caller in this class passes true.
          if(bSaveSearchResult){
              saveSearchResultDB(resultSearchTelNoVO, strSearchTelNo);
          }

      }catch (Exception e) {
          viewErrorMessage("검색중 오류가 발생했습니다.(206)");
      }


  }

  /**
   * Shows the spam text only. The spam counts are filled only when AD_FLG is non-blank; otherwise
   * they keep the layout's text.
   */
  private void viewSearchResult_NO1(ResultSearchTelNoVO resultSearchTelNoVO) {
      CommUtil.debugConsolePrint("viewSearchResult_NO1()");
      llResultCompanyPart.setVisibility(View.GONE);
      llUserInfo.setVisibility(View.VISIBLE);
      llSpamCount.setVisibility(View.VISIBLE);

      tvUserInfo.setText(resultSearchTelNoVO.SPAM_TXT);
      if(!CommUtil.isNullBlank(resultSearchTelNoVO.AD_FLG)){
          viewSpamYesNoCount(resultSearchTelNoVO.AD_FLG);
      }
  }

  /**
   * Shows company name, category and address only. ivDaum is hidden unless CommUtil.isDaumData
   * accepts TEXT.
   */
  private void viewSearchResult_NO2(ResultSearchTelNoVO resultSearchTelNoVO) {
      CommUtil.debugConsolePrint("viewSearchResult_NO2()");
      llResultCompanyPart.setVisibility(View.VISIBLE);
      llUserInfo.setVisibility(View.GONE);
      llSpamCount.setVisibility(View.VISIBLE);

      tvCompanyNm.setText(resultSearchTelNoVO.NAME);
      tvCategory.setText(resultSearchTelNoVO.GROUPTYPE);
      tvAddress.setText(resultSearchTelNoVO.ADDRESS);
      if(!CommUtil.isDaumData(resultSearchTelNoVO.TEXT))
          ivDaum.setVisibility(View.GONE);

      if(!CommUtil.isNullBlank(resultSearchTelNoVO.AD_FLG)){
          viewSpamYesNoCount(resultSearchTelNoVO.AD_FLG);
      }
  }

  /**
   * Shows both the company block and the spam text, with the same ivDaum and count rules as the
   * other two layouts.
   */
  private void viewSearchResult_NO3(ResultSearchTelNoVO resultSearchTelNoVO) {
      CommUtil.debugConsolePrint("viewSearchResult_NO3()");
      llResultCompanyPart.setVisibility(View.VISIBLE);
      llUserInfo.setVisibility(View.VISIBLE);
      llSpamCount.setVisibility(View.VISIBLE);

      tvCompanyNm.setText(resultSearchTelNoVO.NAME);
      tvCategory.setText(resultSearchTelNoVO.GROUPTYPE);
      tvAddress.setText(resultSearchTelNoVO.ADDRESS);
      if(!CommUtil.isDaumData(resultSearchTelNoVO.TEXT))
          ivDaum.setVisibility(View.GONE);
      tvUserInfo.setText(resultSearchTelNoVO.SPAM_TXT);

      if(!CommUtil.isNullBlank(resultSearchTelNoVO.AD_FLG)){
          viewSpamYesNoCount(resultSearchTelNoVO.AD_FLG);
      }

  }

  /**
   * Acts only when PR_INVISIBLE_FLG equals "1". It then hides the company part and fills the PR
   * block, using a default notice when the server message is blank. If both PR_I and PR_COMMENT
   * are blank, the block is hidden again, so it never appears with only the notice.
   */
  private void viewSearchResult_WHOPR(ResultSearchTelNoVO resultSearchTelNoVO) {
      CommUtil.debugConsolePrint("viewSearchResult_WHOPR()");
      if("1".equals(resultSearchTelNoVO.PR_INVISIBLE_FLG)) {
          llResultCompanyPart.setVisibility(View.GONE);
          ll_WhoPR.setVisibility(View.VISIBLE);

          tvWhoPR_I.setText(resultSearchTelNoVO.PR_I);
          tvWhoPR_Comment.setText(resultSearchTelNoVO.PR_COMMENT);

          if(CommUtil.isNotNullBlank(resultSearchTelNoVO.PR_SERVER_MSG))
              tvWhoPR_Notice.setText(resultSearchTelNoVO.PR_SERVER_MSG);
          else
              tvWhoPR_Notice.setText("※나야이번호의 정보로 정확하지 않을 수 있습니다.");

          tvWhoPR_Comment.setSelected(true);

          if(CommUtil.isNullBlank(resultSearchTelNoVO.PR_I) &&
                  CommUtil.isNullBlank(resultSearchTelNoVO.PR_COMMENT))
              ll_WhoPR.setVisibility(View.GONE);
      }
  }

  /**
   * Expects "yes:no" counts. For example, "3:1" shows 3 and 1. Input with no second part, such as
   * "5" or "3:", makes index 1 throw, and the catch resets yes to "0", so 0 and 0 are shown. A
   * part ending in "null" also shows as 0.
   */
  private void viewSpamYesNoCount(String strSpamflg) {
      String strSpamYes= "0";
      String strSpamNo = "0";

      if(CommUtil.isNullBlank(strSpamflg)){
          strSpamYes = "0";
          strSpamNo = "0";
      }else{
          try{
              String[] tmpSpamCnt = strSpamflg.split(":");
              strSpamYes = tmpSpamCnt[0];
              strSpamNo = tmpSpamCnt[1];
          }catch (Exception e){
              strSpamYes = "0";
          }

          if(strSpamYes == null || strSpamYes.endsWith("null"))
              strSpamYes = "0";
          if(strSpamNo == null || strSpamNo.endsWith("null"))
              strSpamNo = "0";
      }

      tvSpamYes.setText("스팸신고: "+strSpamYes+"건");
      tvSpamNo.setText("스팸아님: "+strSpamNo+"건");
  }


  /**
   * Opens the database through ControlDAO and copies every result field, plus the search number
   * and the current timestamp, into a history row. It trims the table, inserts the row, then
   * closes the DAO and the database.
   */
  private void saveSearchResultDB(ResultSearchTelNoVO resultSearchTelNoVO, String search_tel_no) {

      ControlDAO dao = new ControlDAO(mContext, 0);
      SQLiteDatabase db = dao.get_dbInfo();

      TelHistoryDAO dataAdapter = new TelHistoryDAO(db);

      TelHistoryVO telHistoryVO = new TelHistoryVO();

      telHistoryVO.search_tel_no = search_tel_no;
      telHistoryVO.search_date = CommUtil.todayDateyyyyMMddHHmmss();
      telHistoryVO.search = resultSearchTelNoVO.SEARCH;
      telHistoryVO.ad_flg = resultSearchTelNoVO.AD_FLG;
      telHistoryVO.name = resultSearchTelNoVO.NAME;
      telHistoryVO.address = resultSearchTelNoVO.ADDRESS;
      telHistoryVO.grouptype = resultSearchTelNoVO.GROUPTYPE;
      telHistoryVO.img_url = resultSearchTelNoVO.IMG_URL;
      telHistoryVO.text = resultSearchTelNoVO.TEXT;
      telHistoryVO.spam_search = resultSearchTelNoVO.SPAM_SEARCH;
      telHistoryVO.spam_txt = resultSearchTelNoVO.SPAM_TXT;
      telHistoryVO.result_code = resultSearchTelNoVO.RESULT_CODE;
      telHistoryVO.pr_invisible_flg = resultSearchTelNoVO.PR_INVISIBLE_FLG;
      telHistoryVO.pr_i = resultSearchTelNoVO.PR_I;
      telHistoryVO.pr_comment = resultSearchTelNoVO.PR_COMMENT;
      telHistoryVO.pr_server_msg = resultSearchTelNoVO.PR_SERVER_MSG;

      // keep the history at most 200 entries by removing the first listed one
      try{
          // Which row is removed depends on the order selectTB_ANDR_TEL_HISTORY returns.
          if(dataAdapter.getCountTB_ANDR_TEL_HISTORY() >= 200 ){
              List<TelHistoryVO> listTelHistory = dataAdapter.selectTB_ANDR_TEL_HISTORY();
              TelHistoryVO telHisVO = listTelHistory.get(0);
              dataAdapter.delete(telHisVO.search_tel_no, telHisVO.search_date);
          }
      }catch(IndexOutOfBoundsException ioobe){
          CommUtil.showToastShort(mContext, "데이터 처리중 에러가 발생했습니다. ");
      }

      dataAdapter.insert(telHistoryVO);

      if(dao != null)
          dao.close();
      if(db != null)
          db.close();
  }


  /**
   * Searching state: progress panel only, result panel hidden.
   */
  private void viewSearching(String strMsg){
      llSearchPart.setVisibility(View.VISIBLE);
      llSearchMsg.setVisibility(View.GONE);
      llSearchResultPart.setVisibility(View.GONE);
      tvSearchMsg.setText(strMsg);
  }
  /**
   * Notice state: the message row and result panel are visible but all three result rows are
   * hidden, refresh is hidden and the button bar is shown. The user can still act on the number,
   * but cannot retry.
   */
  private void viewNoticeMessage(String strMsg){
      llSearchPart.setVisibility(View.GONE);
      llSearchMsg.setVisibility(View.VISIBLE);
      llSearchResultPart.setVisibility(View.VISIBLE);
      ivRefreshBtn.setVisibility(View.GONE);
      tvNoticeMsg.setText(strMsg);

      llResultCompanyPart.setVisibility(View.GONE);
      llUserInfo.setVisibility(View.GONE);
      llSpamCount.setVisibility(View.GONE);

      ivBtnTopLine.setVisibility(View.VISIBLE);
      llBtnPart.setVisibility(View.VISIBLE);
  }
  /**
   * Error state: the result panel is hidden and the refresh button is shown so the user can repeat
   * the search.
   */
  private void viewErrorMessage(String strMsg){
      llSearchPart.setVisibility(View.GONE);
      llSearchMsg.setVisibility(View.VISIBLE);
      llSearchResultPart.setVisibility(View.GONE);
      ivRefreshBtn.setVisibility(View.VISIBLE);
      tvNoticeMsg.setText(strMsg);
  }

  /**
   * Inflates the layout with no parent, because it becomes the root of its own window. It binds
   * every view, wires the click handlers, sets initial visibility and finally adds the view to the
   * WindowManager. Callers must call closePopup first if an overlay already exists.
   */
  private void createUI(int layoutRes)
  {
      view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, null);

      mTopBarSwitcher = (ViewAnimator) view.findViewById(R.id.id_va_switcher);
      llSearchResultAll = (LinearLayout) view.findViewById(R.id.id_ll_search_result_all);

      llSearchPart = (LinearLayout) view.findViewById(R.id.id_ll_search_part);
      tvSearchMsg = (TextView) view.findViewById(R.id.id_search_ing_msg);

      llSearchMsg = (LinearLayout) view.findViewById(R.id.id_ll_search_msg);
      ivRefreshBtn = (ImageView) view.findViewById(R.id.id_iv_btn_refresh);
      // Interrupts the current search thread and starts a new one with the parameters saved from
      // the last start intent. It restarts only when a thread reference exists, which
      // onStartCommand sets before the overlay can be clicked.
      ivRefreshBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              DELAY_CLOSE_POPUP_FLG = false;

              viewSearching(STR_SEARCHING_MSG);

              if(searchTelNoThread != null) {
                  try {
                      searchTelNoThread.interrupt();
                      searchTelNoThread = null;
                  } catch (Exception ee) {
                  }
                  searchTelNoThread = new SearchTelNoThemePopupClass(strAction, strDevNo, strTelNo, strSearchTelNo, strOption);
                  searchTelNoThread.start();

              }
          }
      });
      tvNoticeMsg = (TextView) view.findViewById(R.id.id_search_result_msg);

      llSearchResultPart = (LinearLayout) view.findViewById(R.id.id_ll_result_part);

      // Same initial state as viewSearching.
      llSearchPart.setVisibility(View.VISIBLE);
      llSearchMsg.setVisibility(View.GONE);
      llSearchResultPart.setVisibility(View.GONE);

      ivClose = (ImageView) view.findViewById(R.id.id_iv_close);
      // Removes the overlay and resets the header layouts of the two activities. The service
      // itself keeps running.
      ivClose.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              closePopup();
              TelCommentActivity.resetHeaderLayout();

              SearchWebViewActivity.resetHeaderLayout();
          }
      });

      llResultCompanyPart = (LinearLayout) view.findViewById(R.id.id_ll_result_company_part);
      tvCompanyNm = (TextView) view.findViewById(R.id.id_tv_result_comnm);
      tvCategory = (TextView) view.findViewById(R.id.id_tv_result_category);
      tvAddress = (TextView) view.findViewById(R.id.id_tv_result_add);
      ivDaum = (ImageView) view.findViewById(R.id.id_iv_daum);

      llUserInfo = (LinearLayout) view.findViewById(R.id.id_ll_userinfo);
      tvUserInfo = (TextView) view.findViewById(R.id.id_tv_userinfo);
      llSpamCount = (LinearLayout) view.findViewById(R.id.id_ll_spamcount);
      tvSpamYes = (TextView) view.findViewById(R.id.id_tv_spamyes);
      tvSpamNo = (TextView) view.findViewById(R.id.id_tv_spamno);

      ivBtnTopLine = (ImageView) view.findViewById(R.id.id_iv_btntop_line);
      llBtnPart = (LinearLayout)  view.findViewById(R.id.id_ll_btn_part);
      llBtn1 = (LinearLayout)  view.findViewById(R.id.id_ll_btn1);
      ivBnt1 = (ImageView) view.findViewById(R.id.id_iv_btn1);
      // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
      // NEW_TASK is needed because the activity is started from a Service context.
      ivBnt1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              DELAY_CLOSE_POPUP_FLG = false;
              CommUtil.showToastShort(mContext, "전화걸기");
              SearchResultTopService.hideButtons();

              Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strSearchTelNo));
              intentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              SearchResultTopService.this.startActivity(intentDial);
          }
      });
      llBtn2 = (LinearLayout)  view.findViewById(R.id.id_ll_btn2);
      ivBnt2= (ImageView) view.findViewById(R.id.id_iv_btn2);
      ivBnt2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              CommUtil.showToastShort(mContext, "수신차단처리");
              DELAY_CLOSE_POPUP_FLG= false;
          }
      });
      llBtn3 = (LinearLayout)  view.findViewById(R.id.id_ll_btn3);
      ivBnt3= (ImageView) view.findViewById(R.id.id_iv_btn3);
      ivBnt3.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              CommUtil.showToastShort(mContext, "스팸신고");
              DELAY_CLOSE_POPUP_FLG= false;
          }
      });
      llBtn4 = (LinearLayout)  view.findViewById(R.id.id_ll_btn4);
      ivBnt4= (ImageView) view.findViewById(R.id.id_iv_btn4);
      ivBnt4.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              CommUtil.showToastShort(mContext, "전화정보등록");
              DELAY_CLOSE_POPUP_FLG= false;
          }
      });
      llBtn5 = (LinearLayout)  view.findViewById(R.id.id_ll_btn5);
      ivBnt5= (ImageView) view.findViewById(R.id.id_iv_btn5);
      // Passes the whole last result to the web search screen. OPEN_FLG tells it which screen
      // opened it.
      ivBnt5.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              DELAY_CLOSE_POPUP_FLG = false;

              CommUtil.showToastShort(mContext, "인터넷검색");
              SearchResultTopService.hideButtons();

              Intent intentInterSearch = new Intent(mContext, SearchWebViewActivity.class);
              intentInterSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intentInterSearch.putExtra("OPEN_FLG", "SearchResultTopService");

              intentInterSearch.putExtra("SEARCH_TELNO", strSearchTelNo);
              intentInterSearch.putExtra("SEARCH",       mResultSearchTelNoVO.SEARCH);
              intentInterSearch.putExtra("AD_FLG",       mResultSearchTelNoVO.AD_FLG);
              intentInterSearch.putExtra("NAME",         mResultSearchTelNoVO.NAME);
              intentInterSearch.putExtra("ADDRESS",      mResultSearchTelNoVO.ADDRESS);
              intentInterSearch.putExtra("GROUP",        mResultSearchTelNoVO.GROUPTYPE);
              intentInterSearch.putExtra("IMG_URL",      mResultSearchTelNoVO.IMG_URL);
              intentInterSearch.putExtra("TEXT",         mResultSearchTelNoVO.TEXT);
              intentInterSearch.putExtra("SPAM_SEARCH",  mResultSearchTelNoVO.SPAM_SEARCH);
              intentInterSearch.putExtra("SPAM_TXT",     mResultSearchTelNoVO.SPAM_TXT);
              intentInterSearch.putExtra("RESULT_CODE",  mResultSearchTelNoVO.RESULT_CODE);
              intentInterSearch.putExtra("search_flg", "DAUM_CHK");
              intentInterSearch.putExtra("SEARCH_FIRST", "DAUM");

              SearchResultTopService.this.startActivity(intentInterSearch);
          }
      });

      llBtn6 = (LinearLayout)  view.findViewById(R.id.id_ll_btn6);
      ivBnt6= (ImageView) view.findViewById(R.id.id_iv_btn6);
      ivBnt6.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              DELAY_CLOSE_POPUP_FLG = false;

              // SEARCH "0" only shows a toast. Any other value opens the comment screen for the
              // number.
              if(mResultSearchTelNoVO.SEARCH.equals("0")){
                  CommUtil.showToast(mContext, "'전화정보 등록'이 완료된 전화번호에 대해서만 나도한마디게시판이 생성됩니다. \n뭐야이번호에서 '전화정보 등록'을 먼저 해주세요.");
              }else{
                  CommUtil.showToastShort(mContext, "나도한마디");
                  hideButtons();

                  Intent userCommentIntent = new Intent(mContext, TelCommentActivity.class);
                  userCommentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  userCommentIntent.putExtra("SEARCH_TELNO", strSearchTelNo);
                  userCommentIntent.putExtra("SEARCH", mResultSearchTelNoVO.SEARCH);
                  userCommentIntent.putExtra("NAME", mResultSearchTelNoVO.NAME);
                  userCommentIntent.putExtra("SPAM_TXT", mResultSearchTelNoVO.SPAM_TXT);
                  userCommentIntent.putExtra("OPEN_FLG", "SearchResultTopService");

                  startActivity(userCommentIntent);
              }
          }
      });

      llBtn7 = (LinearLayout)  view.findViewById(R.id.id_ll_btn7);
      ivBnt7= (ImageView) view.findViewById(R.id.id_iv_btn7);
      ivBnt7.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              DELAY_CLOSE_POPUP_FLG= false;
              // Also blocked when the spam text is blank. Button 7 is hidden further down, so this
              // runs only if a layout or other code shows it.
              if(mResultSearchTelNoVO.SEARCH.equals("0") || CommUtil.isNullBlank(mResultSearchTelNoVO.SPAM_TXT)){
                  CommUtil.showToast(mContext, "'전화정보 등록'이 완료된 전화번호에 대해서만 전화정보수정요청이 가능합니다. \n뭐야이번호에서 '전화정보 등록'을 먼저 해주세요.");
              }else {
                  CommUtil.showToastShort(mContext, "정보수정요청");
                  hideButtons();

                  Intent modifyRequestIntent = new Intent(mContext, TelInfoModifyActivity.class);
                  modifyRequestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  modifyRequestIntent.putExtra("SEARCH_TELNO", strSearchTelNo);
                  modifyRequestIntent.putExtra("SEARCH", mResultSearchTelNoVO.SEARCH);
                  modifyRequestIntent.putExtra("NAME", mResultSearchTelNoVO.NAME);
                  modifyRequestIntent.putExtra("SPAM_TXT", mResultSearchTelNoVO.SPAM_TXT);

                  startActivity(modifyRequestIntent);
              }
          }
      });

      llBtn8 = (LinearLayout)  view.findViewById(R.id.id_ll_btn8);
      ivBnt8= (ImageView) view.findViewById(R.id.id_iv_btn8);
      ivBnt8.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Finishes the two other screens before opening the main screen.
              DELAY_CLOSE_POPUP_FLG= false;
              CommUtil.showToastShort(mContext, "뭐야이번호");
              TelCommentActivity.finishPublicAct();
              SearchWebViewActivity.finishPublicAct();
              SearchResultTopService.hideButtons();

              Intent whosCallIntent = new Intent(mContext, TSN0001.class);
              whosCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              SearchResultTopService.this.startActivity(whosCallIntent);
          }
      });

      rlBottomUp = (RelativeLayout)  view.findViewById(R.id.id_rl_bottom_up);
      ivTabBtnUp = (ImageView) view.findViewById(R.id.id_iv_tabbtn_up);
      // The up tab slides the bar away and the down tab brings it back; each swaps which tab is
      // visible when its animation ends.
      ivTabBtnUp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              DELAY_CLOSE_POPUP_FLG= false;

              SearchResultTopService.hideButtons();
          }
      });

      rlBottomDown = (RelativeLayout)  view.findViewById(R.id.id_rl_bottom_down);
      ivTabBtnDown = (ImageView) view.findViewById(R.id.id_iv_tabbtn_down);
      ivTabBtnDown.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              DELAY_CLOSE_POPUP_FLG= false;

              SearchResultTopService.showButtons();
          }
      });

      // Initially buttons 1, 5, 6 and 8 are shown, and the call button is greyed out.
      // callBtnEnable must follow the assignment of ivBnt1 because it works on that static field.
      llBtn1.setVisibility(View.VISIBLE);
      callBtnEnable(false);
      llBtn2.setVisibility(View.GONE);
      llBtn3.setVisibility(View.GONE);
      llBtn4.setVisibility(View.GONE);
      llBtn5.setVisibility(View.VISIBLE);
      llBtn6.setVisibility(View.VISIBLE);
      llBtn7.setVisibility(View.GONE);
      llBtn8.setVisibility(View.VISIBLE);


      ll_WhoPR = (LinearLayout)  view.findViewById(R.id.id_ll_whopr);
      tvWhoPR_I =  (TextView) view.findViewById(R.id.id_tv_whopr_i);
      tvWhoPR_Comment =  (TextView) view.findViewById(R.id.id_tv_whopr_comment);
      tvWhoPR_Notice =  (TextView) view.findViewById(R.id.id_tv_whopr_notice);

      ll_WhoPR.setVisibility(View.GONE);


      // TYPE_SYSTEM_ALERT draws above other apps. NOT_FOCUSABLE leaves key input with the app
      // underneath, NOT_TOUCH_MODAL passes touches outside the window through to it, and
      // WATCH_OUTSIDE_TOUCH still reports those outside touches to the view.
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(
              WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
              WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
              WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
              PixelFormat.TRANSLUCENT);

      params.gravity = Gravity.TOP;
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      // WRAP_CONTENT replaces the MATCH_PARENT height given to the constructor, so the window
      // covers only the popup's own height at the top.
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;

      // Only THEME exactly "0" gets 80% opacity. "10" picks the same layout but stays opaque.
      if(strTheme.equals("0"))
        params.alpha = 0.8f;

      WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
      wm.addView(view, params);
  }

  /**
   * Does nothing until an overlay has set ivBnt1. MULTIPLY with white leaves the icon unchanged;
   * the grey filter darkens it to show it is disabled.
   */
  public static void callBtnEnable(boolean bFlg){
      if(ivBnt1 != null) {
          ivBnt1.setEnabled(bFlg);
          if(bFlg){
              ivBnt1.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
          }else{
              ivBnt1.setColorFilter(0xff777777, PorterDuff.Mode.MULTIPLY);
          }
      }
  }

  @Override
  public void onDestroy(){
      CommUtil.debugConsolePrint(CLASS_NAME + " : onDestroy()");
      super.onDestroy();

      if(view != null) {
          final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
          wm.removeView(view);
          view = null;
      }
  }

  /**
   * Clears view after removal, so a second call or onDestroy does not try to remove the same
   * window again.
   */
  private void closePopup(){
      if(view != null) {
          final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
          wm.removeView(view);
          view = null;
      }
  }

  /**
   * Runs one search off the main thread. Every outcome reaches the UI through handler posts: the
   * result, one of the 201 field errors, or the error message collected in bErrFlg and
   * strErrMessage.
   */
  class SearchTelNoThemePopupClass extends Thread{
      private boolean bErrFlg= false;
      private String strErrMessage= "";
      private String responseXML = "";
      private ResultSearchTelNoVO  resultSearchTelNoVO  = null;
      private String strAction, strDevNo, strTelNo, strSearchTelNo, strOption;

      public SearchTelNoThemePopupClass(String strAction, String strDevNo, String strTelNo, String strSearchTelNo, String strOption){
          this.strAction = strAction;
          this.strDevNo = strDevNo;
          this.strTelNo = strTelNo;
          this.strSearchTelNo = strSearchTelNo;
          this.strOption = strOption;
      }

      @Override
      public void run(){

          // Falls back to the device ID when no DEVNO extra was given.
          if(CommUtil.isNullBlank(strDevNo))
              strDevNo = CommUtil.getDeviceID(mContext);

          // All three numbers must be non-blank. Otherwise the else branch reports the first blank
          // one, in the order device, user number, searched number.
          if(!CommUtil.isNullBlank(strDevNo) &&  !CommUtil.isNullBlank(strTelNo) && !CommUtil.isNullBlank(strSearchTelNo)) {

              if (mContext != null) {
                  if (CommUtil.isNetworkConnected(mContext)) {

                      SearchTelNoVO searchTelNoVO = new SearchTelNoVO();
                      searchTelNoVO.action = strAction;
                      searchTelNoVO.dev_no = strDevNo;
                      searchTelNoVO.tel_no = strTelNo;
                      searchTelNoVO.search_tel_no = strSearchTelNo;
                      searchTelNoVO.option = strOption;

                      ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
                      AndroidXMLparser parser = new AndroidXMLparser();
                      try {
                          // A blocking HTTP call on this thread, followed by parsing. The parsed
                          // result is published to the service before its result code is checked.
                          responseXML = connect.connectSearchTelNoURL(searchTelNoVO);
                          CommUtil.debugConsolePrint("SearchTelNoThemePopupClass : "+responseXML);
                          resultSearchTelNoVO = parser.domParserSearchTelNo(responseXML);

                          mResultSearchTelNoVO = resultSearchTelNoVO;
                      } catch (ClientProtocolException cpe) {
                          CommUtil.debugConsolePrint("onStartCommand : [1]ClientProtocolException");
                          bErrFlg = true;
                          strErrMessage = "검색중 오류가 발생했습니다.(202)";
                      } catch (IOException iox2) {
                          CommUtil.debugConsolePrint("onStartCommand : [2]IOException");
                          bErrFlg = true;
                          strErrMessage = "검색서버 연결에 실패했습니다.(203)";
                      } catch (Exception e) {
                          CommUtil.debugConsolePrint("onStartCommand : [3]Exception\n"+e.getStackTrace());
                          bErrFlg = true;
                          strErrMessage = "검색중 오류가 발생했습니다.(204)";
                      }

                      // A parsed reply whose code is not "S0001" becomes error 205. A null result
                      // without an error still reaches viewSearchResult, which then shows only the
                      // notice.
                      if (resultSearchTelNoVO != null && !resultSearchTelNoVO.RESULT_CODE.equals("S0001")) {
                          CommUtil.debugConsolePrint("onStartCommand : [4]RESULT_CODE="+resultSearchTelNoVO.RESULT_CODE);
                          bErrFlg = true;
                          strErrMessage = "검색중 오류가 발생했습니다.(205)";
                      } else {
                          if (!bErrFlg) {
                              handler.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      boolean bSaveSearchResult = true;
                                      viewSearchResult(resultSearchTelNoVO, strSearchTelNo, bSaveSearchResult);
                                  }
                              });
                          }
                      }

                  } else {
                      bErrFlg = true;
                      strErrMessage = "전화검색에는 네트워크연결이 필요합니다.\n네트워크 상태를 확인해주세요.(301)";
                  }
              } else {
                  bErrFlg = true;
                  strErrMessage = "알 수 없는 오류가 발생했습니다.(302)";
              }
          }else{

              handler.post(new Runnable() {
                  @Override
                  public void run() {
                      if(CommUtil.isNullBlank(strDevNo)){
                          viewErrorMessage("검색중 오류(디바이스번호)가 발생했습니다.(201)");
                      }else if(CommUtil.isNullBlank(strTelNo)){
                          viewErrorMessage("검색중 오류(유저전화번호)가 발생했습니다.(201)");
                      } else if(CommUtil.isNullBlank(strSearchTelNo)){
                          viewErrorMessage("검색중 오류(검색전화번호)가 발생했습니다.(201)");
                      }
                  }
              });
          }

          // One post at the end covers every failure path above. The flag is cleared on the main
          // thread after the message is shown.
          if(bErrFlg){
              handler.post(new Runnable() {
                  @Override
                  public void run() {
                      viewErrorMessage(strErrMessage);
                      bErrFlg = false;
                  }
              });
          }
      }

  }


  /**
   * Slides the bar from the offset saved by hideButtons back to 0. The result area is made visible
   * as the animation starts, and the tabs swap when it ends.
   */
  public static void showButtons(){
      TranslateAnimation anim = new TranslateAnimation(0, 0, aniHeight, 0);
      anim.setDuration(showDuration);

      anim.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
              llSearchResultAll.setVisibility(View.VISIBLE);
          }
          public void onAnimationRepeat(Animation animation) { }
          public void onAnimationEnd(Animation animation) {
              rlBottomUp.setVisibility(View.VISIBLE);
              rlBottomDown.setVisibility(View.GONE);
          }
      });
      mTopBarSwitcher.startAnimation(anim);
  }

  public static void hideButtons(){
      // Offset is tab height minus switcher height. For example, a 40px tab and a 300px switcher
      // give -260, so the bar slides up 260px and leaves about the tab's height in view.
      aniHeight = ivTabBtnUp.getHeight() - mTopBarSwitcher.getHeight();

      TranslateAnimation anim = new TranslateAnimation(0, 0, 0, aniHeight);
      anim.setDuration(hideDuration);
      anim.setFillEnabled(true);

      anim.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {}
          public void onAnimationRepeat(Animation animation) { }
          // When the slide ends, the result area is removed from layout and the down tab replaces
          // the up tab.
          public void onAnimationEnd(Animation animation) {
              llSearchResultAll.setVisibility(View.GONE);
              rlBottomUp.setVisibility(View.GONE);
              rlBottomDown.setVisibility(View.VISIBLE);
          }
      });
      mTopBarSwitcher.startAnimation(anim);

  }

}
