/*
 * Static helpers that store and read app state in a local SQLite database: block lists and block
 * logs, single-row settings flags, payment and subscription status, ad-display timing, link codes,
 * memos and popup positions. Every public method opens its own ControlDAO and takes the
 * SQLiteDatabase from it. It wraps that handle in a table DAO, makes one or a few calls, and in
 * finally closes the database and then the ControlDAO, so no connection state carries over between
 * calls. Exceptions raised inside the try blocks are caught and dropped, so a caller gets the
 * method's initial value (false, "", null or a named default) instead of an error. Several
 * settings tables are treated as holding one row; when the row count is not as expected, readers
 * delete rows, insert a blank value object, or both, so even a read can write.
 */
package com.cyvelix.evine.who.com;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrAiBlockExcepttDAO;
import com.cyvelix.evine.who.db.dao.TbAndrBlockLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrBlockSetDAO;
import com.cyvelix.evine.who.db.dao.TbAndrEndAdDAO;
import com.cyvelix.evine.who.db.dao.TbAndrLinkCodeDAO;
import com.cyvelix.evine.who.db.dao.TbAndrMemoDAO;
import com.cyvelix.evine.who.db.dao.TbAndrPayCheckDAO;
import com.cyvelix.evine.who.db.dao.TbAndrPaymentDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSchPopupLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingSubDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingSubOnDAO;
import com.cyvelix.evine.who.db.dao.TbAndrStBlockListDAO;
import com.cyvelix.evine.who.db.dao.TbAndrStatusDataDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.db.dao.TbAndrThemeSetDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserKeyDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSPopupSetDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStorageDAO;
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrBlockSetVO;
import com.cyvelix.evine.who.db.vo.TbAndrEndAdVO;
import com.cyvelix.evine.who.db.vo.TbAndrLinkCodeVO;
import com.cyvelix.evine.who.db.vo.TbAndrMemoVO;
import com.cyvelix.evine.who.db.vo.TbAndrPaymentVO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingSubOnVO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingSubVO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingVO;
import com.cyvelix.evine.who.db.vo.TbAndrStBlockListVO;
import com.cyvelix.evine.who.db.vo.TbAndrStatusDataVO;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.db.vo.TbAndrThemeSetVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserKeyVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSPopupSetVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * All members are static and the class keeps no state apart from the string codes below. Those
 * codes are compared by equals against column text, so a code matches only the exact string stored
 * in a table.
 */
public class CommDbUtil {
	/**
	 * These digits are reused by other flag groups below, so a bare "1" or "0" only has meaning
	 * together with the column or parameter it is compared against.
	 */
	public static String AI_EXCEPT_RECEVIE_FLG = "1";  // 예외해제신청
	public static String AI_BLOCK_RECEVIE_FLG = "0";  // 자동차단신청
	// 자동차단결제
	public static String AI_PAYMENT_FLG_CANCLE = "0";
	public static String AI_PAYMENT_FLG_SUBCRIBE = "1";
	
	// 차단로그 구분
	public static String IN_VAL_BLOCK_TYPE_CALL = "0";
	/**
	 * insertBlockLogData routes on this value and IN_VAL_BLOCK_TYPE_CALL; a block type equal to
	 * neither builds the log object but writes nothing.
	 */
	public static String IN_VAL_BLOCK_TYPE_SMS = "1";
	
	
	/**
	 * These block flags are stored as text in the log's block_flg field. The set mixes single
	 * digits with "n_m" pairs, so they must be compared with equals and never parsed as numbers.
	 */
	public static String IN_VAL_BLOCK_FLG_AI = "0";  // 자동차단
	public static String IN_VAL_BLOCK_FLG_KEY = "1";
	
	/**
	 * Direct-block codes are IN_VAL_BLOCK_FLG_DIRECT_DEFUALT followed by "_1" to "_3". A test for
	 * the whole family has to look at the prefix, because equals on "3" matches only the default
	 * code itself.
	 */
	public static String IN_VAL_BLOCK_FLG_DIRECT_CALL = "3_1";    // 직접차단 - 통화
	public static String IN_VAL_BLOCK_FLG_DIRECT_SMS = "3_2";	  // 직접차단 - 문자
	public static String IN_VAL_BLOCK_FLG_DIRECT_ALL = "3_3";     // 직접차단 - 통화+문자
	public static String IN_VAL_BLOCK_FLG_DIRECT_DEFUALT = "3";     // 직접차단 (DEFAULT)
	
	/**
	 * Simple-block codes have the same prefix-and-suffix shape with "2" as the prefix, so "2_1"
	 * and "2" are different values to any equals check.
	 */
	public static String IN_VAL_BLOCK_FLG_SIMPLE_START = "2_1";   // 간편차단 - 국번차단
	public static String IN_VAL_BLOCK_FLG_SIMPLE_GLOBAL = "2_2";   // 간편차단 - 국제전화차단
	public static String IN_VAL_BLOCK_FLG_SIMPLE_UNKNOWN = "2_3";   // 간편차단 - 미등록전화차단
	public static String IN_VAL_BLOCK_FLG_SIMPLE_NONE = "2_4";   // 간편차단 - 비표시전화차단
	
	public static String IN_VAL_BLOCK_FLG_POPUP = "5";  // 팝업차단
	
	/**
	 * chkBlockFlgCall and chkBlockFlgSms compare the stored block flag with these codes. "7"
	 * satisfies both checks, "5" only the call check and "6" only the SMS check. "5" is also the
	 * value of IN_VAL_BLOCK_FLG_POPUP, so the two groups share that string.
	 */
	public static String BLOCK_TYPE_CALL = "5";  // 팝업차단-전화 (통화차단) 
	public static String BLOCK_TYPE_SMS = "6";   // 팝업차단-문자 (문자차단)
	public static String BLOCK_TYPE_ALL = "7";   // 팝업차단-통화+문자
	
	/**
	 * Plain digit codes "0" to "8". Within this class only POPUP_LOG_TYPE_FLG_8 drives a decision:
	 * in chkBlockFlg it is the one requested value that returns true for a number with no block
	 * row.
	 */
	public static String POPUP_LOG_TYPE_FLG_0 = "0";
	public static String POPUP_LOG_TYPE_FLG_1 = "1";
	public static String POPUP_LOG_TYPE_FLG_2 = "2";
	public static String POPUP_LOG_TYPE_FLG_3 = "3";
	public static String POPUP_LOG_TYPE_FLG_4 = "4";
	public static String POPUP_LOG_TYPE_FLG_5 = "5";
	public static String POPUP_LOG_TYPE_FLG_6 = "6";
	public static String POPUP_LOG_TYPE_FLG_7 = "7";
	public static String POPUP_LOG_TYPE_FLG_8 = "8";

	
	
	
	// 차단로그 등록
	public static void insertBlockLogData(Context context,String param_Tel_No, String param_Block_Type,String param_Block_Flg){
		// The DAO and database handle are declared before the try so the finally block can reach
		// them even when a later step throws; every public method below repeats this pattern.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrBlockLogVO blogVO = new TbAndrBlockLogVO();
			
			// The log row is stamped with CommWhoUtil.getNowTimeToLong at the moment of the call;
			// no time is taken from the caller.
			blogVO.reg_date = CommWhoUtil.getNowTimeToLong();
			blogVO.tel_no = param_Tel_No;
			blogVO.block_type = param_Block_Type;
			blogVO.block_flg = param_Block_Flg;
			
			TbAndrBlockLogDAO blogDAO = new TbAndrBlockLogDAO(db);
			
			// Only the two known block types reach an insert. For any other value, including null
			// (the constant sits left of equals), nothing is written and no error is raised.
			if(IN_VAL_BLOCK_TYPE_CALL.equals(param_Block_Type)){
				blogDAO.insertBlockCallData(blogVO);
			}else if(IN_VAL_BLOCK_TYPE_SMS.equals(param_Block_Type)){
				blogDAO.insertBlockSmsData(blogVO);
			}
			
		}catch (Exception e) {

		} finally {
			// If the ControlDAO constructor threw, dao is still null and nothing is closed;
			// otherwise the database is closed before the ControlDAO that produced it.
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}		
	}

	// 차단번호 등록
	public static void insertBlockData(Context context,String param_Tel_No, String param_Block_Flg){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrTelBlockListDAO blockListDAO = new TbAndrTelBlockListDAO(db);
			TbAndrTelBlockListVO blockVO = new TbAndrTelBlockListVO();
			
			blockVO.tel_no  = param_Tel_No;
			blockVO.blockflg   = param_Block_Flg;
			
			// This date comes from todayDateyyyyMMddHHmmss with the context, while the block log
			// uses getNowTimeToLong, so the two tables keep their times through different helpers.
			blockVO.date   = CommWhoUtil.todayDateyyyyMMddHHmmss(context);
			// name is set to an empty string explicitly instead of being left at the value
			// object's default.
			blockVO.name   = "";
			
			// Each call inserts; no existing row for the number is looked up first, so how a
			// repeated number is handled is up to TbAndrTelBlockListDAO.insert.
			blockListDAO.insert(blockVO);
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}		
	}	
	
	/**
	 * Deletes block log rows through TbAndrBlockLogDAO.delete with the number, type and flag
	 * passed unchanged. Nothing is returned and failures are silent, so a caller cannot tell
	 * whether a row was removed.
	 */
	public static void deleteBlockLogData(Context context,String param_Tel_No, String param_Block_Type,String param_Block_Flg){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrBlockLogDAO blogDAO= new TbAndrBlockLogDAO(db);
			blogDAO.delete(param_Tel_No,param_Block_Type,param_Block_Flg);
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}		
	}
	
	// 결제정보 체크 (자동차단 사용가능유무 )
	public static boolean chkPAY_FLG(Context paramContext){
		// True only when the first settings-sub row has flag19 equal to
		// CommWhoAiUtil.FLG_AI_PAY_ON; an empty table, a blank flag or any read failure all give
		// false.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			ArrayList<TbAndrSettingSubVO> settingList = new ArrayList<TbAndrSettingSubVO>();
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO settingDAO = new TbAndrSettingSubDAO(db);
			// The inner catch keeps a failed select from reaching the outer catch; in both cases
			// result keeps its initial false.
			try {
				settingList = settingDAO.selectTB_ANDR_SETTING_SUB();
				// Any row count above zero uses row 0. Extra rows are ignored here, while the
				// exactly-one readers further down delete them.
				if(settingList.size() > 0){
					TbAndrSettingSubVO fDO = settingList.get(0);
					
					String chkFlg = fDO.flag19;
					CommWhoUtil.showDebugLog("WHO_MAIN", "chkPAY_FLG : " + chkFlg);
					if(CommonUtil.isNotNullBlank(chkFlg) && CommWhoAiUtil.FLG_AI_PAY_ON.equals(chkFlg)){
						result =  true;
					}else{
						result =  false;
					}
				}else{
					result =  false;
				}
			} catch (Exception ex) {
			}
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return result;
	}		
	
	// 자동차단 사용유무 
	public static boolean chkAI_BLOCK_USE(Context paramContext){
		// Same first-row read as chkPAY_FLG, but tests flag20 against
		// CommWhoAiUtil.FLG_AI_BLOCK_ON.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			ArrayList<TbAndrSettingSubVO> settingList = new ArrayList<TbAndrSettingSubVO>();
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO settingDAO = new TbAndrSettingSubDAO(db);
			try {
				settingList = settingDAO.selectTB_ANDR_SETTING_SUB();
				if(settingList.size() > 0){
					TbAndrSettingSubVO fDO = settingList.get(0);
					
					String fFlg20 = fDO.flag20;
					
					if(CommonUtil.isNotNullBlank(fFlg20) && CommWhoAiUtil.FLG_AI_BLOCK_ON.equals(fFlg20)){
						result =  true;
					}else{
						result =  false;
					}				
				}else{
					result =  false;
				}
			} catch (Exception ex) {
				result = false;
			}
			
			// This override comes after the database read. When FLG_AI_DEBUG is set, the stored
			// flag is ignored and FLG_AI_PAY_DEBUG is returned even if the inner select failed; it
			// is skipped only when an exception reaches the outer catch.
			if(CommWhoAiUtil.FLG_AI_DEBUG){
				result = CommWhoAiUtil.FLG_AI_PAY_DEBUG;
			}
			
		}catch (Exception e) {
			result = false;
		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return result;
	}		
	
	// 고유키 조회 
	public static String getUSER_REG_MST_NO(Context context){
		// Returns the user key from the one expected row; the initial "" survives only when an
		// exception cuts the method short.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		String rtn_val = "";
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrUserKeyDAO userKeyDAO = new TbAndrUserKeyDAO(db);
			ArrayList<TbAndrUserKeyVO> userKeyList = new ArrayList<TbAndrUserKeyVO>();
			TbAndrUserKeyVO userKeyVO = new TbAndrUserKeyVO();
			userKeyList = userKeyDAO.selectTB_ANDR_USER_KEY();
			
			// Zero rows and two or more rows are both treated as bad data. delete is called with
			// no arguments and a fresh value object is used, so the result is that object's
			// default user_key. Two stored keys therefore never yield the first key.
			if(userKeyList.size() == 1){
				userKeyVO = userKeyList.get(0);				
			}else{
				// 비정상적인 데이터이므로... 삭제처리
				userKeyDAO.delete();
				userKeyVO = new TbAndrUserKeyVO();			
			}					
			
			rtn_val = userKeyVO.user_key;	
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return rtn_val;
	}
	
	// 예외번호 중복체크
	public static boolean chkAiExceptNumber(Context context , String param_tl_no){
		// Passes the number to chkDataDuplicate and returns its answer. false also stands for any
		// failure, so a false result does not prove the number is absent.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrAiBlockExcepttDAO bDAO = new TbAndrAiBlockExcepttDAO(db);
			rtn_val = bDAO.chkDataDuplicate(param_tl_no);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return rtn_val;
	}	
	
	// 예외번호 등록
	public static void regAiBlockExcept(Context context , String param_tl_no){
		// Inserts with no duplicate check of its own; chkAiExceptNumber is the matching check to
		// call first when repeats must be avoided.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrAiBlockExcepttDAO bDAO = new TbAndrAiBlockExcepttDAO(db);
			bDAO.insert(param_tl_no);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}
	
	// 광고노출여부
	public static void regFLG_END_AD(Context context , String param_flg){
		// Changes flag18 by rewriting the whole settings-sub row; other columns keep whatever the
		// read returned.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			ArrayList<TbAndrSettingSubVO> sList = new ArrayList<TbAndrSettingSubVO>();
			TbAndrSettingSubVO sVO = new TbAndrSettingSubVO();
			
			sList = sDAO.selectTB_ANDR_SETTING_SUB();
			// Exactly one row is required. With zero or several, the table is cleared and a blank
			// row inserted, so the steps below start from a single known row.
			if(sList.size() == 1){
				sVO = sList.get(0);				
			}else{
				sDAO.delete();
				sVO = new TbAndrSettingSubVO();
				sDAO.insert(sVO);
			}
			
			// Delete followed by insert replaces the row instead of appending a second one, which
			// keeps the count at one for the exactly-one readers.
			sVO.flag18 = param_flg;  // 광고보기 유무
			sDAO.delete();
			sDAO.insert(sVO);
			
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	// 광고노출여부
	public static boolean chkFLG_END_AD(Context context){
		// True only when flag18 is "1". It shares the repair step with regFLG_END_AD, so calling
		// it on an empty or multi-row table also writes a blank row.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			ArrayList<TbAndrSettingSubVO> sList = new ArrayList<TbAndrSettingSubVO>();
			TbAndrSettingSubVO sVO = new TbAndrSettingSubVO();
			
			sList = sDAO.selectTB_ANDR_SETTING_SUB();
			if(sList.size() == 1){
				sVO = sList.get(0);				
			}else{
				sDAO.delete();
				sVO = new TbAndrSettingSubVO();
				sDAO.insert(sVO);
			}
			
			// Null becomes "" first, so null, "", "0" or any text other than "1" all give false.
			String rtnFlg = CommonUtil.chgNullToEmpStr(sVO.flag18);
			CommWhoUtil.showDebugLog("WHO_MAIN", "chkFLG_END_AD : " + rtnFlg);
			if(CommonUtil.isNotNullBlank(rtnFlg) && "1".equals(rtnFlg)){
				rtn_val = true;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		return rtn_val;
	}	
	
	// 자동차단 광고보기 유무
	public static void regFLG_AI_END_VIEW(Context context , String param_flg){
		// Same read, repair, modify and replace sequence as regFLG_END_AD, applied to flag1 of the
		// TbAndrSettingSubOnDAO table.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubOnDAO sDAO = new TbAndrSettingSubOnDAO(db);
			ArrayList<TbAndrSettingSubOnVO> sList = new ArrayList<TbAndrSettingSubOnVO>();
			TbAndrSettingSubOnVO sVO = new TbAndrSettingSubOnVO();
			
			sList = sDAO.selectTB_ANDR_SETTING_SUB();
			if(sList.size() == 1){
				sVO = sList.get(0);				
			}else{
				sDAO.delete();
				sVO = new TbAndrSettingSubOnVO();
				sDAO.insert(sVO);
			}
			
			sVO.flag1 = param_flg;  // 광고보기 유무
			sDAO.delete();
			sDAO.insert(sVO);
			
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	// 자동차단 광고보기 유무
	public static boolean chkFLG_AI_END_VIEW(Context context){
		// Counterpart of regFLG_AI_END_VIEW: true only when flag1 is exactly "1", with the same
		// blank-row repair when the count is not one.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSettingSubOnDAO sDAO = new TbAndrSettingSubOnDAO(db);
			ArrayList<TbAndrSettingSubOnVO> sList = new ArrayList<TbAndrSettingSubOnVO>();
			TbAndrSettingSubOnVO sVO = new TbAndrSettingSubOnVO();
			
			sList = sDAO.selectTB_ANDR_SETTING_SUB();
			if(sList.size() == 1){
				sVO = sList.get(0);				
			}else{
				sDAO.delete();
				sVO = new TbAndrSettingSubOnVO();
				sDAO.insert(sVO);
			}
			
			String rtnFlg = CommonUtil.chgNullToEmpStr(sVO.flag1);
			if(CommonUtil.isNotNullBlank(rtnFlg) && "1".equals(rtnFlg)){
				rtn_val = true;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		return rtn_val;
	}	
	
	// 중복 광고노출 체크
	public static boolean chkFLG_END_AD_VIEW_LIMIT_TIME(Context context){  // 5분이내 광고재생 여부체크
		// True when the stored ad stamp lies within CommReleaseDefine.LIMIT_END_AD_VIEW_TIME
		// milliseconds of now. When the stamp is old, blank or "0", the method writes a new stamp
		// of the current time with ad_view_cnt "1" and returns false.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		String longADDate = "";
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			// 중복광고 허용 
			if(!CommAdDefine.FLG_LIMIT_CNT_END_AD_VIEW){  
				// With the limit flag off the method returns false before reading the table; the
				// finally block still closes the connection.
				return rtn_val;
			}
			
			TbAndrEndAdDAO endAdDAO = new TbAndrEndAdDAO(db);
			
			TbAndrEndAdVO endAdVO = endAdDAO.selectData();
			
			// With no stored row the result is false and, unlike the old-stamp case below, no
			// stamp is written.
			if(endAdVO == null) return rtn_val;
			
			// A missing date arrives as "0" or blank, and both lead to the reset branch.
			longADDate = CommonUtil.chgNullToZeroStr(endAdVO.reg_date);
			if(CommonUtil.isNotNullBlank(longADDate) && !"0".equals(longADDate)){		
				// Example: a stamp of 1,000,000 with now at 1,120,000 differs by 120,000 ms. The
				// result is true if the limit is at least 120,000; otherwise the stamp is
				// replaced.
				if(chkAdDateAfterLong(longADDate)){
					rtn_val = true;
				}else{
					// 초기화 처리 및 재입력 처리
					endAdVO.reg_date = CommWhoUtil.getNowTimeToLong();
					endAdVO.ad_view_cnt = "1";
					// The value object just read is reused, so every column other than reg_date
					// and ad_view_cnt carries over into the inserted row.
					endAdDAO.insert(endAdVO);
				}
			}else{
				// 초기화 처리 및 재입력 처리
				endAdVO.reg_date = CommWhoUtil.getNowTimeToLong();
				endAdVO.ad_view_cnt = "1";
				endAdDAO.insert(endAdVO);
			}
			
		}catch (Exception e) {
			// A failure anywhere, including a failed insert in either reset branch, reports false.
			rtn_val = false;
			e.getMessage();
		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return rtn_val;
	}	
	
	// 해당날짜가 오늘인지 체크
	private static boolean chkAdDateLong(String param_date){
		boolean rtn_val = false;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String today = dateFormat.format(Calendar.getInstance().getTime());				
			
			Calendar cal = Calendar.getInstance();		
			cal.setTimeInMillis(Long.parseLong(param_date));
			String chk_date = dateFormat.format(cal.getTime());
			if(today.equals(chk_date)){		
				rtn_val = true;
			}else{
				rtn_val = false;
			}
		} catch (Exception e) {
			rtn_val = false;
		}
		
		return rtn_val;
	}	
	
	// 5분 이내 여부 체크
	private static boolean chkAdDateAfterLong(String param_date){
		// Subtracts the stored stamp from the current epoch milliseconds and compares the result
		// with CommReleaseDefine.LIMIT_END_AD_VIEW_TIME; the bound is inclusive.
		boolean rtn_val = false;
		try {
			
			Date currDate = new Date();
			long system_time = currDate.getTime();
			
			// A stamp later than now gives a negative difference, which is within the limit, so
			// the result is true. A string Long.parseLong cannot read throws and ends as false.
			long differTime = system_time - Long.parseLong(param_date);
			if (differTime <= CommReleaseDefine.LIMIT_END_AD_VIEW_TIME) {
				rtn_val = true;
			}else{
				rtn_val = false;
			}	
			
		} catch (Exception e) {
			rtn_val = false;
		}
		
		return rtn_val;
	}
	
	
	// 결제 수신
	public static void regPayment(Context context , TbAndrPaymentVO insertVO){
		// Stores the payment value object exactly as the caller built it; no field is filled or
		// checked here.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrPaymentDAO sDAO = new TbAndrPaymentDAO(db);
			
			sDAO.insert(insertVO);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	// 결제 성공
	public static void updatePaymentSuc(Context context ){
		// Sets the subscription flag to FLG_AI_PAY_ON and then turns auto blocking on. If the
		// first update throws, the second is skipped, and the caller is not told.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			
			sDAO.updateSubscribeSetType(CommWhoAiUtil.FLG_AI_PAY_ON);
			sDAO.updateAIBlockSetType(CommWhoAiUtil.FLG_AI_BLOCK_ON);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	// 결제 성공
	public static void updatePaymentPaySuc(Context context ){
		// Like updatePaymentSuc but changes only the subscription flag, leaving the auto-block
		// flag as it was.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			
			sDAO.updateSubscribeSetType(CommWhoAiUtil.FLG_AI_PAY_ON);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	
	// 결제 상태 변경
	public static void updatePaymentPaySucTg(Context context , String param_flg){
		// Writes whatever flag the caller passes as the subscription flag, with no check against
		// the known on and off values.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			
			sDAO.updateSubscribeSetType(param_flg);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	// 결제 실패
	public static void updatePaymentFaile(Context context ){
		// Sets the subscription flag to FLG_AI_PAY_OFF and leaves the auto-block flag untouched.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			
			sDAO.updateSubscribeSetType(CommWhoAiUtil.FLG_AI_PAY_OFF);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	// 결제정보 조회
	public static TbAndrPaymentVO getPaymentInfo(Context paramContext){
		// Returns what selectData returns, or null when opening or reading fails.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		TbAndrPaymentVO payVO = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrPaymentDAO payDAO = new TbAndrPaymentDAO(db);
			payVO = payDAO.selectData();	
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		
		return payVO;
	}
	
	// 주문번호 조회
	public static String getPaymentOrderId(Context paramContext){
		// Returns selectOrderId's result unchanged, or "" when opening or reading fails.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		String rtn_val = "";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrPaymentDAO payDAO = new TbAndrPaymentDAO(db);
			rtn_val = payDAO.selectOrderId();	
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		
		return rtn_val;
	}
	
	// 주문일자 조회
	public static String getPaymentOrderDate(Context paramContext){
		// Returns selectOrderDate's result unchanged, or "" when opening or reading fails.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		String rtn_val = "";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrPaymentDAO payDAO = new TbAndrPaymentDAO(db);
			rtn_val = payDAO.selectOrderDate();	
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		
		return rtn_val;
	}
	
	// 해당 차단타입 유무체크
	public static boolean chkBlockFlg(Context paramContext,String param_tel_no,String param_block_flg){
		// Compares the stored block flag for a number with the flag the caller asks about.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrTelBlockListDAO blockDAO = new TbAndrTelBlockListDAO(db);
			TbAndrTelBlockListVO blockVO = blockDAO.getBlockInfo(param_tel_no);
			
			// A number with no block row matches only POPUP_LOG_TYPE_FLG_8; any other requested
			// flag gives false.
			if(blockVO == null){
				
				// equals is called on the parameter, so a null requested flag throws here, and the
				// catch turns that into false.
				if(param_block_flg.equals(POPUP_LOG_TYPE_FLG_8)){
					rtn_val = true;
				}
				
				// This return still runs the finally block, so the connection is closed before the
				// value reaches the caller.
				return rtn_val;
			}else{
				String chkFlg = CommonUtil.chgNullToEmpStr(blockVO.blockflg);
				// The match is exact: a stored "3_1" does not match a requested "3".
				if(CommonUtil.isNotNullBlank(chkFlg) && param_block_flg.equals(chkFlg)){
					rtn_val = true;
				}				
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
			
		}
		return rtn_val;
	}
	
	/**
	 * Sets flag3 of the TbAndrSettingSubOnDAO row to "2", using the same read, repair, delete and
	 * insert sequence as regFLG_AI_END_VIEW.
	 */
	public static void regFLG_MOX_CAMUSER(Context context ){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubOnDAO sDAO = new TbAndrSettingSubOnDAO(db);
			ArrayList<TbAndrSettingSubOnVO> sList = new ArrayList<TbAndrSettingSubOnVO>();
			TbAndrSettingSubOnVO sVO = new TbAndrSettingSubOnVO();
			
			sList = sDAO.selectTB_ANDR_SETTING_SUB();
			if(sList.size() == 1){
				sVO = sList.get(0);				
			}else{
				sDAO.delete();
				sVO = new TbAndrSettingSubOnVO();
				sDAO.insert(sVO);
			}
			
			sVO.flag3 = "2";
			sDAO.delete();
			sDAO.insert(sVO);
			
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	/**
	 * True only when flag3 is exactly "2", the value regFLG_MOX_CAMUSER writes; the same blank-row
	 * repair runs first.
	 */
	public static boolean chkFLG_MOX_CAMUSER(Context context){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSettingSubOnDAO sDAO = new TbAndrSettingSubOnDAO(db);
			ArrayList<TbAndrSettingSubOnVO> sList = new ArrayList<TbAndrSettingSubOnVO>();
			TbAndrSettingSubOnVO sVO = new TbAndrSettingSubOnVO();
			
			sList = sDAO.selectTB_ANDR_SETTING_SUB();
			if(sList.size() == 1){
				sVO = sList.get(0);				
			}else{
				sDAO.delete();
				sVO = new TbAndrSettingSubOnVO();
				sDAO.insert(sVO);
			}
			
			String rtnFlg = CommonUtil.chgNullToEmpStr(sVO.flag3);
			if(CommonUtil.isNotNullBlank(rtnFlg) && "2".equals(rtnFlg)){
				rtn_val = true;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		return rtn_val;
	}	
	
	// 링크코드 등록
	public static void regLinkCode(Context paramContext,String param_linkcode){
		// Each call inserts a new value object stamped with the current time; which stored code
		// getLinkCode later returns is decided by selectLinkCode.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrLinkCodeDAO lDAO = new TbAndrLinkCodeDAO(db);
			
			TbAndrLinkCodeVO lVO = new TbAndrLinkCodeVO();
			lVO.link_code = param_linkcode;
			lVO.reg_date = CommWhoUtil.getNowTimeToLong();
			lDAO.insert(lVO);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
	
	// 링크코드 조회
	public static String getLinkCode(Context paramContext){
		// Returns selectLinkCode's result unchanged, or "" when opening or reading fails.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		String rtn_val = "";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrLinkCodeDAO lDAO = new TbAndrLinkCodeDAO(db);
			rtn_val = lDAO.selectLinkCode();					
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		
		return rtn_val;
	}
	
	
	
	// 통화팝업로그 최종 리턴상태값 업데이트
	public static void updateCallPopupRtype(Context paramContext,String param_name,String param_rFlg){
		// The popup-log methods from here on are thin wrappers over TbAndrSchPopupLogDAO. Each
		// makes one DAO call with its arguments unchanged and reports nothing back, so a failed
		// update or delete is invisible to the caller.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSchPopupLogDAO logDAO = new TbAndrSchPopupLogDAO(db);
			
			logDAO.updateSchCallPopupRTypeFlg(param_name, param_rFlg);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}			
	}
	
	// 통화팝업로그 삭제
	public static void deleteCallPopupLogData(Context paramContext,String param_tel_no){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSchPopupLogDAO logDAO = new TbAndrSchPopupLogDAO(db);
			
			// Call-popup entries are removed by target number; deleteSmsPopupLogData below does
			// the same for SMS entries through a separate DAO method.
			logDAO.deleteSchCallPopopLogTarget(param_tel_no);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}			
	}
	
	// 문자팝업로그 삭제
	public static void deleteSmsPopupLogData(Context paramContext,String param_tel_no){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSchPopupLogDAO logDAO = new TbAndrSchPopupLogDAO(db);
			
			logDAO.deleteSchSmsPopopLogTarget(param_tel_no);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}			
	}	
	
	// 통화팝업로그 최종 로그상태값 업데이트
	public static void updateCallPopupLogData(Context paramContext,String param_name,String param_rFlg){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();		
			TbAndrSchPopupLogDAO logDAO = new TbAndrSchPopupLogDAO(db);
			
			// Differs from updateCallPopupRtype only in the DAO method it calls; the name and flag
			// are passed through unchanged.
			logDAO.updateSchCallPopupLog(param_name, param_rFlg);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}			
	}	
	
	// 통화팝업로그 최종 데이터업데이트(=기존 차단건 등록제거시)
	public static void updateCallPopupLogDataNone(Context paramContext,String param_name,String param_rFlg){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();		
			TbAndrSchPopupLogDAO logDAO = new TbAndrSchPopupLogDAO(db);
			
			logDAO.updateSchCallPopupLogNone(param_name, param_rFlg);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}			
	}	
	
	// 문자 팝업로그 최종 업데이트
	public static void updateSmsPopupLogData(Context paramContext,String param_targetTelNo,String param_msg){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();		
			TbAndrSchPopupLogDAO logDAO = new TbAndrSchPopupLogDAO(db);
			
			// Passes the target number and message text to updateSchSmsPopupLog; which rows match
			// and what is written are decided by the DAO.
			logDAO.updateSchSmsPopupLog(param_targetTelNo,param_msg);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}
	
	// 통화 차단 유무 체크
	public static boolean chkBlockFlgCall(Context paramContext,String param_tel_no){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			String block_flg = "";
			
			TbAndrTelBlockListDAO blockDAO = new TbAndrTelBlockListDAO(db);
			// The constants sit on the left of equals, so a null flag from the DAO gives false
			// instead of throwing. Example: "7" is true here and in chkBlockFlgSms, while "6" is
			// false here.
			block_flg = blockDAO.selectTargetBlockFlg_TB_ANDR_ST_BLOCK_LIST(param_tel_no);
			
			// 차단유무 체크
			if(BLOCK_TYPE_CALL.equals(block_flg) || BLOCK_TYPE_ALL.equals(block_flg)){
				rtn_val = true;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
			
		}
		return rtn_val;
	}	
	
	// 문자 차단 유무 체크
	public static boolean chkBlockFlgSms(Context paramContext,String param_tel_no){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			String block_flg = "";
			
			TbAndrTelBlockListDAO blockDAO = new TbAndrTelBlockListDAO(db);
			// Mirror of chkBlockFlgCall: "6" or "7" blocks SMS and "5" does not.
			block_flg = blockDAO.selectTargetBlockFlg_TB_ANDR_ST_BLOCK_LIST(param_tel_no);
			
			// 차단유무 체크
			if(BLOCK_TYPE_SMS.equals(block_flg) || BLOCK_TYPE_ALL.equals(block_flg)){
				rtn_val = true;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
			
		}
		return rtn_val;
	}	
	
	// 차단플래그 값 리턴
	public static String chkBlockFlgVal(Context paramContext,String param_tel_no){
		// Returns the raw flag from the same lookup the two checks above use, or "" if the lookup
		// fails; a null from the DAO is passed on unchanged.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		String rtn_val = "";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrTelBlockListDAO blockDAO = new TbAndrTelBlockListDAO(db);
			rtn_val = blockDAO.selectTargetBlockFlg_TB_ANDR_ST_BLOCK_LIST(param_tel_no);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
			
		}
		return rtn_val;
	}	
	
	// 메모 유무
	public static boolean chkMemoData(Context paramContext,String param_Memo){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrMemoDAO memoDAO = new TbAndrMemoDAO(db);
			
			// The boolean from chkMemo is returned from inside the try and the finally block
			// closes the connection first. false stands for both "no memo" and a failure.
			return memoDAO.chkMemo(param_Memo);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		return false;
	}
	
	// 동의유무
	public static boolean chkAgree(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrStatusDataDAO sDAO = new TbAndrStatusDataDAO(db);
			
			TbAndrStatusDataVO statusVO = new TbAndrStatusDataVO();
			ArrayList<TbAndrStatusDataVO> statusList = new ArrayList<TbAndrStatusDataVO>();
			
			statusList = sDAO.selectTB_ANDR_STATUS_DATA();
			
			// Only a single status row is trusted. With zero or several rows a fresh value object
			// is used and, unlike the settings readers, nothing is deleted.
			if(statusList.size() == 1){
				statusVO = statusList.get(0);				
			}else{
				statusVO = new TbAndrStatusDataVO();			
			}
			
			// The literal on the left makes a null agree_flg give false; only the exact string "1"
			// gives true.
			return "1".equals(statusVO.agree_flg);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		return false;
	}
	
	// 포인트 문자 유무
	public static boolean chkPointSms(Context paramContext,String param_msg){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSMSStorageDAO sDAO = new TbAndrSMSStorageDAO(db);
			
			// Delegates the message text to chkPointMsg; false also covers any failure to open or
			// read.
			return sDAO.chkPointMsg(param_msg);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		return false;
	}
	
	// 통화팝업정보 수신
	public static String getCallPopupViewFlg(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		// "17" is returned only when an exception occurs before flag2 is read; an empty table
		// instead yields the blank value object's flag2.
		String rtn_Val ="17";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSettingDAO settingDAO = new TbAndrSettingDAO(db);
			ArrayList<TbAndrSettingVO>  settingVOList = new ArrayList<TbAndrSettingVO>();
			TbAndrSettingVO settingVO = new TbAndrSettingVO();
			settingVOList = settingDAO.selectTB_ANDR_SETTING();
			
			// More than one row is accepted and row 0 is used. An empty result calls delete and
			// falls back to a blank value object without inserting it.
			if(settingVOList.size() > 0){
				settingVO = settingVOList.get(0);				
			}else{
				// 비정상적인 데이터이므로... 삭제처리
				settingDAO.delete();
				settingVO = new TbAndrSettingVO();			
			}
			
			rtn_Val = settingVO.flag2;		
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		return rtn_Val;
	}
	
	// 테마정보 수신
	public static String getThemeFlg(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		// Same flow as getCallPopupViewFlg, including the "17" fallback on failure, but returns
		// flag1 of the first settings row.
		String rtn_Val ="17";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSettingDAO settingDAO = new TbAndrSettingDAO(db);
			ArrayList<TbAndrSettingVO>  settingVOList = new ArrayList<TbAndrSettingVO>();
			TbAndrSettingVO settingVO = new TbAndrSettingVO();
			settingVOList = settingDAO.selectTB_ANDR_SETTING();
			
			if(settingVOList.size() > 0){
				settingVO = settingVOList.get(0);				
			}else{
				// 비정상적인 데이터이므로... 삭제처리
				settingDAO.delete();
				settingVO = new TbAndrSettingVO();			
			}
			
			rtn_Val = settingVO.flag1;		
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		return rtn_Val;
	}
	
	// 국번차단 활성화 유무
	public static boolean chkBlockFlg_StartNum(Context paramContext){
		// True only when flag1 of the first block-set row is exactly "1".
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrBlockSetDAO blockSetDAO = new TbAndrBlockSetDAO(db);			
			ArrayList<TbAndrBlockSetVO> blockSetList = new ArrayList<TbAndrBlockSetVO>();			
			blockSetList = blockSetDAO.selectTB_ANDR_BLOCK_SET();
			
			String dbFlag = "";
			TbAndrBlockSetVO blockSetVO ;
			// For an empty table, delete is called and a blank value object is used, so its
			// default flag decides; the result is false unless that default is "1".
			if(blockSetList.size() > 0){
				blockSetVO = blockSetList.get(0);
			}else{
				// 초기화
				blockSetDAO.delete();
				blockSetVO = new TbAndrBlockSetVO();
			}
			
			dbFlag = blockSetVO.flag1;
			
			if(CommonUtil.isNotNullBlank(dbFlag)){
				if("1".equals(dbFlag)){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = false;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return result;
	}
	
	// 미등록전화 차단 활성화 유무
	public static boolean chkBlockFlg_UnknownNum(Context paramContext){
		// Same first-row read as chkBlockFlg_StartNum, but on flag4.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrBlockSetDAO blockSetDAO = new TbAndrBlockSetDAO(db);			
			ArrayList<TbAndrBlockSetVO> blockSetList = new ArrayList<TbAndrBlockSetVO>();			
			blockSetList = blockSetDAO.selectTB_ANDR_BLOCK_SET();
			
			String dbFlag = "";
			TbAndrBlockSetVO blockSetVO ;
			if(blockSetList.size() > 0){
				blockSetVO = blockSetList.get(0);
			}else{
				// 초기화
				blockSetDAO.delete();
				blockSetVO = new TbAndrBlockSetVO();
			}
			
			dbFlag = blockSetVO.flag4;
			
			if(CommonUtil.isNotNullBlank(dbFlag)){
				if("1".equals(dbFlag)){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = false;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return result;
	}
	
	// 국제전화차단 활성화 유무
	public static boolean chkBlockFlg_GlobalNum(Context paramContext){
		// Same first-row read as chkBlockFlg_StartNum, but on flag2.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrBlockSetDAO blockSetDAO = new TbAndrBlockSetDAO(db);			
			ArrayList<TbAndrBlockSetVO> blockSetList = new ArrayList<TbAndrBlockSetVO>();			
			blockSetList = blockSetDAO.selectTB_ANDR_BLOCK_SET();
			
			String dbFlag = "";
			TbAndrBlockSetVO blockSetVO ;
			if(blockSetList.size() > 0){
				blockSetVO = blockSetList.get(0);
			}else{
				// 초기화
				blockSetDAO.delete();
				blockSetVO = new TbAndrBlockSetVO();
			}
			
			dbFlag = blockSetVO.flag2;
			
			if(CommonUtil.isNotNullBlank(dbFlag)){
				if("1".equals(dbFlag)){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = false;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return result;
	}
	
	// 비표시전화 차단여부
	public static boolean chkBlockFlg_NoneNum(Context paramContext){
		// Same first-row read as chkBlockFlg_StartNum, but on flag3, the field chgSimpleBlock
		// writes.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrBlockSetDAO blockSetDAO = new TbAndrBlockSetDAO(db);			
			ArrayList<TbAndrBlockSetVO> blockSetList = new ArrayList<TbAndrBlockSetVO>();			
			blockSetList = blockSetDAO.selectTB_ANDR_BLOCK_SET();
			
			String dbFlag = "";
			TbAndrBlockSetVO blockSetVO ;
			if(blockSetList.size() > 0){
				blockSetVO = blockSetList.get(0);
			}else{
				// 초기화
				blockSetDAO.delete();
				blockSetVO = new TbAndrBlockSetVO();
			}
			
			dbFlag = blockSetVO.flag3;
			
			if(CommonUtil.isNotNullBlank(dbFlag)){
				if("1".equals(dbFlag)){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = false;
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return result;
	}
	
	// 국번 차단 처리[ 상세리스트 ]
	public static boolean chkBlockFlg_NoneNum_Target(Context paramContext,String param_tel_no,String param_tel_no_src){		
		// Tests numbers against the start-number list: true when either number begins with any
		// stored start_tel_no. The first match ends the loop.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			ArrayList<TbAndrStBlockListVO> stBlockList = new ArrayList<TbAndrStBlockListVO>();			
			
			TbAndrStBlockListDAO blockDAO = new TbAndrStBlockListDAO(db);
			
			stBlockList = blockDAO.selectTB_ANDR_ST_BLOCK_LIST();
			
			TbAndrStBlockListVO stBlockVO ;
			// Example: stored prefixes "070" and "1588" with number "07012345678" match on the
			// first prefix and the loop stops; "0212345678" matches neither and gives false.
			int cnt = stBlockList.size();
			
			for (int i = 0; i < cnt; i++) {
				stBlockVO = stBlockList.get(i);
				
				// The source number is tested only when not blank. A null param_tel_no or null
				// stored prefix throws, ending in false. An empty stored prefix matches every
				// number, since startsWith("") is true.
				if(param_tel_no.startsWith(stBlockVO.start_tel_no) || (CommonUtil.isNotNullBlank(param_tel_no_src) && param_tel_no_src.startsWith(stBlockVO.start_tel_no))){
					result = true;
					break;
				}
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		return result;
	}

	// 직접차단 번호 체크
	public static boolean chkBlockFlg_StartNum_Target(Context paramContext,String param_tel_no){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrTelBlockListDAO blockDAO = new TbAndrTelBlockListDAO(db);

			// Delegates the direct-block lookup to chkDIRECT_BLOCK_NUMBER; false also covers any
			// failure.
			result = blockDAO.chkDIRECT_BLOCK_NUMBER(param_tel_no);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return result;
	}
	
	// 통화팝업 Y 포지션값 수신
	public static String getCallPopupPosY(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		// "" is returned only when opening or reading fails.
		String rtn_Val ="";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrThemeSetDAO settingDAO = new TbAndrThemeSetDAO(db);
			ArrayList<TbAndrThemeSetVO>  settingVOList = new ArrayList<TbAndrThemeSetVO>();
			TbAndrThemeSetVO settingVO = new TbAndrThemeSetVO();
			settingVOList = settingDAO.selectTB_ANDR_THEME_SET();
			
			// Unlike the settings readers, a count other than one inserts a blank row without
			// deleting first, and the blank object's theme_pos_y is returned.
			if(settingVOList.size() == 1){
				settingVO = settingVOList.get(0);				
			}else{
				settingVO = new TbAndrThemeSetVO();
				settingDAO.insert(settingVO);
			}			
			
			rtn_Val = settingVO.theme_pos_y;		
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		return rtn_Val;
	}
	
	// 문자팝업 Y 포지션값 수신
	public static String getSmsPopupPosY(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		String rtn_Val ="";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSMSPopupSetDAO settingDAO = new TbAndrSMSPopupSetDAO(db);
			ArrayList<TbAndrSMSPopupSetVO>  settingVOList = new ArrayList<TbAndrSMSPopupSetVO>();
			TbAndrSMSPopupSetVO settingVO = new TbAndrSMSPopupSetVO();
			settingVOList = settingDAO.selectTB_ANDR_SMSPOPUP_SET();
			
			// Same rule as getCallPopupPosY, applied to the SMS popup settings table and its
			// smspopup_pos_y field.
			if(settingVOList.size() == 1){
				settingVO = settingVOList.get(0);				
			}else{
				settingVO = new TbAndrSMSPopupSetVO();
				settingDAO.insert(settingVO);
			}			
			
			rtn_Val = settingVO.smspopup_pos_y;		
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		return rtn_Val;
	}	
	
	
	// 통화팝업 Y 포지션값 업데이트
	public static void updateCallPopupPosY(Context paramContext,int paramPosY){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrThemeSetDAO settingDAO = new TbAndrThemeSetDAO(db);
			ArrayList<TbAndrThemeSetVO>  settingVOList = new ArrayList<TbAndrThemeSetVO>();
			TbAndrThemeSetVO settingVO = new TbAndrThemeSetVO();
			settingVOList = settingDAO.selectTB_ANDR_THEME_SET();
			
			// When the count is not one, a blank row is inserted here and the updated object is
			// inserted again below; how the two inserts combine is decided by
			// TbAndrThemeSetDAO.insert.
			if(settingVOList.size() == 1){
				settingVO = settingVOList.get(0);				
			}else{
				settingVO = new TbAndrThemeSetVO();
				settingDAO.insert(settingVO);
			}			
			
			// The int is stored as decimal text, so 240 becomes "240". The whole object, including
			// the theme columns just read, goes to insert.
			settingVO.theme_pos_y = Integer.toString(paramPosY);
			
			settingDAO.insert(settingVO);
			
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
	}		

	// 직접차단 자동차단시 사용유무
	public static boolean chkAutoBlock(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			
			// Delegates to chkAutoBlock on the settings-sub table; false on any failure.
			rtn_val = sDAO.chkAutoBlock();
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		return rtn_val;
	}
	
	// 자동차단 레벨
	public static String getAutoBlockLevel(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		// "NONE" is returned when an exception occurs before the level is mapped.
		String rtn_val = "NONE";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			
			String dbData = sDAO.getAutoBlockLevel();			
			// A null level from the DAO makes equals throw. The catch then leaves the initial
			// "NONE". Any other unknown value also maps to "NONE".
			if(dbData.equals(CommWhoAiUtil.AUTO_LEVEL_LO)){
				rtn_val = "LOW";
			}else if(dbData.equals(CommWhoAiUtil.AUTO_LEVEL_ST)){
				rtn_val = "STND";
			}else if(dbData.equals(CommWhoAiUtil.AUTO_LEVEL_HI)){
				rtn_val = "HIGH";
			}else{
				rtn_val = "NONE";
			}
			
		}catch(Exception ex){
			
		}finally{
			// Here the database and the ControlDAO are closed independently, each behind its own
			// null check, instead of closing the database only when the ControlDAO exists.
			if(db != null){
				db.close();
			}
			
			if(dao != null){
				dao.close();
			}
		}
		return rtn_val;
	}
	
	// 자동차단 레벨
	public static String getAutoBlockLevelChar(Context paramContext){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		// "N" is kept when opening the database or reading the level fails.
		String rtn_val = "N";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO sDAO = new TbAndrSettingSubDAO(db);
			
			String dbData = sDAO.getAutoBlockLevel();			
			// Same mapping as getAutoBlockLevel, but to single letters: "1"→"L", "2"→"S", "3"→"H",
			// anything else "N". A null level also leaves "N" here.
			if(dbData.equals(CommWhoAiUtil.AUTO_LEVEL_LO)){
				rtn_val = "L";
			}else if(dbData.equals(CommWhoAiUtil.AUTO_LEVEL_ST)){
				rtn_val = "S";
			}else if(dbData.equals(CommWhoAiUtil.AUTO_LEVEL_HI)){
				rtn_val = "H";
			}else{
				rtn_val = "N";
			}
			
		}catch(Exception ex){
			
		}finally{
			if(db != null){
				db.close();
			}
			
			if(dao != null){
				dao.close();
			}
		}
		return rtn_val;
	}
	
	// 최종메모 추출
	public static String getLastMemo(Context paramContext,String param_tel_no){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		String rtn_val ="";
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrMemoDAO memoDAO = new TbAndrMemoDAO(db);
			ArrayList<TbAndrMemoVO>  lastMemo = new ArrayList<TbAndrMemoVO>();
			// The first element of selectMemoList's result is taken as the latest memo, so
			// "latest" depends on the order the DAO returns.
			lastMemo = memoDAO.selectMemoList(param_tel_no);
			
			// A null or empty list returns "" at once; the finally block still closes the
			// connection.
			if(lastMemo != null && lastMemo.size() > 0){
			}else{
				return rtn_val;
			}
			
			if(lastMemo.size() > 0){
				TbAndrMemoVO memoVO = lastMemo.get(0);				
				// A null memo field becomes "" instead of null.
				rtn_val = CommonUtil.chgNullToEmpStr(memoVO.memo);
			}
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}	
		return rtn_val;
	}
	
	
	// 예외번호 유무체크
	public static boolean chkExceptNumber(Context context , String param_tel_no){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean rtn_val = false;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrAiBlockExcepttDAO bDAO = new TbAndrAiBlockExcepttDAO(db);
			// Uses chkExceptNumber, not the chkDataDuplicate call in chkAiExceptNumber, though
			// both go through the same exception-table DAO.
			rtn_val = bDAO.chkExceptNumber(param_tel_no);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return rtn_val;
	}	
	
	// 간편차단 체크
	public static void chgSimpleBlock(Context paramContext,boolean useFlg){
		// Writes flag3, the field chkBlockFlg_NoneNum reads, as "1" for true and "0" for false.
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		TbAndrBlockSetVO blockSetVO = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrBlockSetDAO blockSetDAO = new TbAndrBlockSetDAO(db);			
			ArrayList<TbAndrBlockSetVO> blockSetList = new ArrayList<TbAndrBlockSetVO>();
			blockSetVO = new TbAndrBlockSetVO();
			blockSetList = blockSetDAO.selectTB_ANDR_BLOCK_SET();
			
			TbAndrBlockSetVO blockSetVOTg ;
			
			// Requires exactly one row, unlike the readers that accept any count above zero. With
			// several rows, a blank object carrying only flag3 is inserted, and its other flags
			// stay at their defaults.
			if(blockSetList.size() == 1){
				blockSetVOTg = blockSetList.get(0);				
			}else{
				blockSetVOTg = new TbAndrBlockSetVO();			
			}			
			
			if(useFlg){
				blockSetVOTg.flag3 = "1";
			}else{
				blockSetVOTg.flag3 = "0";
			}	
			
			// The object goes to insert, not update, so replacing the existing row depends on
			// TbAndrBlockSetDAO.insert.
			blockSetDAO.insert(blockSetVOTg);
			
		} catch (Exception ex) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}
	
	public static boolean regFLG_BLOCK_AI_AUTO(Context context , boolean useFlg){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		boolean flg = false;
		// Starts as FLG_AI_BLOCK_OFF and becomes FLG_AI_BLOCK_ON only when useFlg is true.
		String useOffFlg = CommWhoAiUtil.FLG_AI_BLOCK_OFF;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrSettingSubDAO setDAO = new TbAndrSettingSubDAO(db);
			ArrayList<TbAndrSettingSubVO> signList = new ArrayList<TbAndrSettingSubVO>();
			
			signList = setDAO.selectTB_ANDR_SETTING_SUB();
			
			TbAndrSettingSubVO blcokVO ;
			// When the select returns nothing, a blank row is inserted first, so the table holds
			// at least one row before updateAIBlockSetType runs.
			if(signList != null && signList.size() > 0){
				blcokVO = signList.get(0);				
			}else{
				setDAO.insert(new TbAndrSettingSubVO());
			}		
			
			if(useFlg){
				useOffFlg = CommWhoAiUtil.FLG_AI_BLOCK_ON;
			}
			
			setDAO.updateAIBlockSetType(useOffFlg);
			
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return flg;
	}
	
	// 가격정보 초기화 및 재리턴처리
	public static String getSubsPrice(Context context){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		// On an exception the method returns whatever was assigned before it, "" when the select
		// itself fails.
		String subsPrice = "";
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrPayCheckDAO payDAO = new TbAndrPayCheckDAO(db);
			
			// 기존 시작가격값 리턴 
			subsPrice = payDAO.selectSubPrice();
			
			boolean isGlobal = ConnectInfoGlobal.isGlobal(context);
			
			// A blank stored price falls back by region: "$0.99" when ConnectInfoGlobal.isGlobal
			// is true, "1,200원" otherwise.
			if(CommonUtil.isNullBlank(subsPrice)){
				if(isGlobal){				
					subsPrice = "$0.99";
				}else{
					subsPrice = "1,200원";
				}
			}
			// 국내 버전은 고정가격 사용
			if(!isGlobal){
				// This override runs after the fallback, so outside the global case the stored
				// price is never used. A stored "2,500원" still returns "1,200원", while a global
				// device with "$1.49" stored gets "$1.49".
				subsPrice = "1,200원";
			}
			CommWhoUtil.showDebugLog("WHO_PAYCHK", "getSubsPrice : " + subsPrice);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
		
		return subsPrice;
	}
	
	// 가격정보 리턴처리[=해당에셋으로 리턴받은 가격정보 그대로 셋팅처리 ]
	public static void setSubsPrice(Context context,String param_subPrice){
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(context,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			
			TbAndrPayCheckDAO payDAO = new TbAndrPayCheckDAO(db);
			
			CommWhoUtil.showDebugLog("WHO_PAYCHK", "setSubsPrice : " + param_subPrice);
			// The price text is stored exactly as given after logging; getSubsPrice returns it
			// only on global devices.
			payDAO.insertSubPrice(param_subPrice);
			
		}catch (Exception e) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}
	
	// 자동차단 사용레벨 변경
	public static void updateAutoBlockLevel(Context paramContext,String param_value){  // param_value < 1:LOW / 2:STND / 3:HIGH >
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(paramContext,ControlDAO.DB_READABLE_MODE);
			db = dao.getDBInstance();
			TbAndrSettingSubDAO settingSubDAO = new TbAndrSettingSubDAO(db);			
			ArrayList<TbAndrSettingSubVO> settingSubList = new ArrayList<TbAndrSettingSubVO>();			
			settingSubList = settingSubDAO.selectTB_ANDR_SETTING_SUB();
			
			TbAndrSettingSubVO settingSubVO ;
			// Like regFLG_BLOCK_AI_AUTO, an empty result first adds a blank row, so the level
			// update below has a row in the table. The level value itself is passed on unchecked.
			if(settingSubList != null && settingSubList.size() > 0){
				settingSubVO = settingSubList.get(0);				
			}else{
				settingSubDAO.insert(new TbAndrSettingSubVO());
			}
			
			settingSubDAO.updateAutoBlockLevel(param_value);
			
		} catch (Exception ex) {

		} finally {
			if (dao != null) {
				if (db != null)
					db.close();
				dao.close();
			}
		}
	}	
}
