/*
 * Keeps one row of twenty string settings in the SQLite table TB_ANDR_SETTING_SUB, and reads or
 * changes single columns of it. Every reader calls selectTB_ANDR_SETTING_SUB, which returns at
 * most one row, and uses the first element. If the table is empty or the read fails, the reader
 * falls back to a fixed default. Writers either replace the whole row, deleting and inserting in
 * one transaction, or update one flag column across all rows. Updates never insert, so insert or
 * insertResult must write a row before any update has an effect.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.com.CommWhoAiUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSettingSubVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * All methods work on the _db handle passed to the constructor and report failures through
 * DebugPrint instead of throwing.
 */
public class TbAndrSettingSubDAO extends BaseDAO {

	/**
	 * Prefix for log messages, so each entry names the DAO that failed.
	 */
	private static final String CLASS_NAME = "TbAndrSettingSubDAO";

	public TbAndrSettingSubDAO(SQLiteDatabase _db) {
		super(_db);
	}

	// select 기타정보설정
	public ArrayList<TbAndrSettingSubVO> selectTB_ANDR_SETTING_SUB() {

		ArrayList<TbAndrSettingSubVO> list = new ArrayList<TbAndrSettingSubVO>();
		TbAndrSettingSubVO vo = null;
		// Columns are read back by position, so this SELECT list must stay in the order of indices
		// 0 to 19 used below; LIMIT 1 returns one row even if several are stored.
		String sql =  "SELECT "
					+ "flag1, flag2, flag3, flag4, flag5"
					+ ", flag6, flag7, flag8, flag9, flag10"
					+ ", flag11, flag12, flag13, flag14, flag15"
					+ ", flag16, flag17, flag18, flag19, flag20"
					+ " FROM TB_ANDR_SETTING_SUB LIMIT 1";
		Cursor cursor = null;
		try {
			cursor = _db.rawQuery(sql, null);
			// Because of LIMIT 1 this loop runs at most once; on an empty table it never runs and
			// an empty list is returned.
			while (cursor.moveToNext()) {
				vo = new TbAndrSettingSubVO();
				vo.flag1           = cursor.getString(0);
				vo.flag2           = cursor.getString(1);
				vo.flag3           = cursor.getString(2);
				vo.flag4           = cursor.getString(3);
				vo.flag5           = cursor.getString(4);
				vo.flag6           = cursor.getString(5);
				vo.flag7           = cursor.getString(6);
				vo.flag8           = cursor.getString(7);
				vo.flag9           = cursor.getString(8);
				vo.flag10          = cursor.getString(9);
				vo.flag11          = cursor.getString(10);
				vo.flag12          = cursor.getString(11);
				vo.flag13          = cursor.getString(12);
				vo.flag14          = cursor.getString(13);
				vo.flag15          = cursor.getString(14);
				vo.flag16          = cursor.getString(15);
				vo.flag17          = cursor.getString(16);
				vo.flag18          = cursor.getString(17);
				vo.flag19          = cursor.getString(18);
				vo.flag20          = cursor.getString(19);
				list.add(vo);
			}
		} catch (Exception e) {
			// The exception is logged and swallowed, so callers get an empty or partial list
			// instead; this is why every getter checks only list.size().
			DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SETTING_SUB error", 3);
		} finally {
			// cursor stays null if rawQuery throws before assigning it, hence the check before
			// close.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	// delete 기타정보설정
	public void delete() {

		// 트랜젝션 관련 소스
		try {
			_db.beginTransaction();
			try {
				// A null where clause deletes every row; if setTransactionSuccessful is not
				// reached, endTransaction rolls the delete back.
				_db.delete("TB_ANDR_SETTING_SUB", null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// insert 기타정보설정
	public void insert(TbAndrSettingSubVO vo) {

		// Column values are copied from vo first, so a null vo throws at the first put and the
		// outer catch logs it before any transaction starts.
		try {
			ContentValues values = new ContentValues();

			values.put("flag1", vo.flag1);          // 부재중전화 설정 유형
			values.put("flag2", vo.flag2);          // Who 알림 설정 유형
			values.put("flag3", vo.flag3);          // 네트워크 검색 유무(1:사용함)
			values.put("flag4", vo.flag4);          // 전체 화면위에 그리기 유무
			values.put("flag5", vo.flag5);          // 최적화 예외 유무
			values.put("flag6", vo.flag6);
			values.put("flag7", vo.flag7);
			values.put("flag8", vo.flag8);
			values.put("flag9", vo.flag9);
			values.put("flag10", vo.flag10);
			values.put("flag11", vo.flag11);
			values.put("flag12", vo.flag12);
			values.put("flag13", vo.flag13);
			values.put("flag14", vo.flag14);
			values.put("flag15", vo.flag15);        // 자동차단 수위
			values.put("flag16", vo.flag16);
			values.put("flag17", vo.flag17);
			values.put("flag18", vo.flag18);
			values.put("flag19", vo.flag19);        // AI 유료전환
			values.put("flag20", vo.flag20);        // AI 차단
			// delete() begins its own transaction nested inside this one; under SQLiteDatabase
			// nesting, the old row is removed only if both the inner and outer transactions are
			// marked successful, so a failed insert leaves the previous row in place.
			_db.beginTransaction();
			try {
				delete();
				long re = _db.insert("TB_ANDR_SETTING_SUB", null, values);
				// SQLiteDatabase.insert returns -1 on failure; then this transaction is not marked
				// successful, and endTransaction rolls back the nested delete as well.
				if (re != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// insert 기타정보설정(성공시 1 리턴)
	public int insertResult(TbAndrSettingSubVO vo) {

		// Set to 1 only after a committed insert; any failure or exception leaves 0.
		int result = 0;

		try {
			ContentValues values = new ContentValues();

			values.put("flag1", vo.flag1);          // 부재중전화 설정 유형
			values.put("flag2", vo.flag2);          // Who 알림 설정 유형
			values.put("flag3", vo.flag3);          // 네트워크 검색 유무(1:사용함)
			values.put("flag4", vo.flag4);          // 전체 화면위에 그리기 유무
			values.put("flag5", vo.flag5);          // 최적화 예외 유무
			values.put("flag6", vo.flag6);
			values.put("flag7", vo.flag7);
			values.put("flag8", vo.flag8);
			values.put("flag9", vo.flag9);
			values.put("flag10", vo.flag10);
			values.put("flag11", vo.flag11);
			values.put("flag12", vo.flag12);
			values.put("flag13", vo.flag13);
			values.put("flag14", vo.flag14);
			values.put("flag15", vo.flag15);        // 자동차단 수위
			values.put("flag16", vo.flag16);
			values.put("flag17", vo.flag17);
			values.put("flag18", vo.flag18);
			values.put("flag19", vo.flag19);        // AI 유료전환
			values.put("flag20", vo.flag20);        // AI 차단
			_db.beginTransaction();
			try {
				delete();
				long re = _db.insert("TB_ANDR_SETTING_SUB", null, values);
				// Only a positive row ID counts as success here; any other value leaves result at
				// 0 and rolls back both the delete and the insert.
				if (re > 0) {
					_db.setTransactionSuccessful();
					result = 1;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
		return result;
	}

	// select 부재중전화 설정 유형
	public String getMissCallEndPopupSetType() {
		// This default applies only when the table is empty or the select failed; if a row exists
		// but flag1 is NULL, null is returned instead of "1".
		String result = "1";
		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if (list.size() > 0) {
				TbAndrSettingSubVO vo = list.get(0);
				result = vo.flag1;
			}
		}catch(Exception e){
			// 이상있을시 기본값
		}
		return result;
	}

	// select 통화종료 팝업 설정 유형
	public String getCallEndPopupSetType() {
		// Same pattern with default "2" and column flag2; a stored NULL still yields null.
		String result = "2";
		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if (list.size() > 0) {
				TbAndrSettingSubVO vo = list.get(0);
				result = vo.flag2;
			}
		}catch(Exception e){
			// 이상있을시 기본값
		}
		return result;
	}

	// update 부재중전화 설정 유형
	public void updateNoCallEndPopupSetType(String type) {

		try {
			String tempNoCallPopupSetType = type;
			ContentValues values          = new ContentValues();

			values.put("flag1", tempNoCallPopupSetType); // 부재중전화 설정 유형
			_db.beginTransaction();
			try {
				// "1=1" matches every row, with the same effect as the null where clause in the
				// other updates; on an empty table nothing is written and no row is created.
				_db.update("TB_ANDR_SETTING_SUB", values, "1=1", null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateNoCallEndPopupSetType error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// 네트워크 검색 유무 1:true
	public boolean isNetworkdSearch() {
		// True only when flag3 holds exactly "1"; NULL, "0", any other text or an empty table
		// gives false.
		boolean result = false;
		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if (list.size() > 0) {
				TbAndrSettingSubVO vo = list.get(0);
				result                = "1".equals(vo.flag3);
			}
		}catch(Exception e){
			// 이상있을시 기본값으로 skip
		}
		return result;
	}

	// update 전체 화면위에 그리기 유무
	public void updateDrawOverlaySetType(String type){

		try {
			ContentValues values = new ContentValues();

			values.put("flag4", type);                          // 전체 화면위에 그리기 유무
			_db.beginTransaction();
			try {
				// A null where clause updates every row, changing only flag4 and leaving the other
				// nineteen columns as stored.
				_db.update("TB_ANDR_SETTING_SUB", values, null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateDrawOverlaySetType error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// update 최적화 예외 유무
	public void updateOptibatterySetType(String type){

		try {
			ContentValues values = new ContentValues();

			values.put("flag5", type);                          // 최적화 예외 유무
			_db.beginTransaction();
			try {
				// Same single-column update, here on flag5.
				_db.update("TB_ANDR_SETTING_SUB", values, null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateOptibatterySetType error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// update AI 유료전환
	public void updateSubscribeSetType(String type){

		try {
			ContentValues values = new ContentValues();

			values.put("flag19", type);                          // AI 유료전환
			_db.beginTransaction();
			try {
				// Writes flag19, which getAiPayFlg and getAiPayAndBlockUseFlg compare with
				// CommWhoAiUtil.FLG_AI_PAY_ON.
				_db.update("TB_ANDR_SETTING_SUB", values, null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateSubscribeSetType error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// update AI 차단
	public void updateAIBlockSetType(String type){

		try {
			ContentValues values = new ContentValues();

			values.put("flag20", type);                          // AI 차단
			_db.beginTransaction();
			try {
				// Writes flag20, which getAiBlockUseFlg, getAiPayAndBlockUseFlg and chkAutoBlock
				// compare with CommWhoAiUtil.FLG_AI_BLOCK_ON.
				_db.update("TB_ANDR_SETTING_SUB", values, null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateAIBlockSetType error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// AI 유료전환 여부확인
	public boolean getAiPayFlg(){ // 유료전환플래그 체크해서 유료플래그 설정해주는 함수
		boolean result = false;	// true : AI 팝업 동작함, false : AI 팝업 동작안함
		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if(list.size() > 0){
				TbAndrSettingSubVO vo = list.get(0);
				String tempAiPayFlag = vo.flag19;
				if(CommonUtil.isNotNullBlank(tempAiPayFlag)){ // flag19가 not null이면서 빈텍스트도 아닐때
					if(CommWhoAiUtil.FLG_AI_PAY_ON.equals(tempAiPayFlag)){ // 유료전환시
						result = true;
					}
				}
			}
		}catch(Exception e){
			// Exception처리 있어야함 보류
		}

		// 디버그 모드에서는 디버그용 값으로 대체
		if(CommWhoAiUtil.FLG_AI_DEBUG){
			// The debug override runs after the stored value is read, so in debug mode the
			// database value is ignored even when the read succeeded.
			result = CommWhoAiUtil.FLG_AI_PAY_DEBUG;
		}
		return result;
	}

	// AI 차단 여부 사용함
	public boolean getAiBlockUseFlg(){
		// False for an empty table, a NULL or blank flag20, or any value other than
		// FLG_AI_BLOCK_ON.
		boolean result = false;	// true : AI 차단, false : AI 차단안함
		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if(list.size() > 0){
				TbAndrSettingSubVO vo = list.get(0);
				String tempAiBlockSetFlag = vo.flag20;
				if(CommonUtil.isNotNullBlank(tempAiBlockSetFlag)){ // flag20이 not null이면서 빈텍스트도 아닐때
					if(CommWhoAiUtil.FLG_AI_BLOCK_ON.equals(tempAiBlockSetFlag)){ // 차단ON시
						result = true;
					}
				}
			}
		}catch(Exception e){
			// Exception처리 있어야함 보류
		}
		return result;
	}

	// AI 유료, 차단 둘다 사용함
	public boolean getAiPayAndBlockUseFlg(){
		// Both flags must match; for example, flag19 equal to FLG_AI_PAY_ON with a blank flag20
		// gives false. No debug override is applied here, so in debug mode this can report a
		// different pay state than getAiPayFlg.
		boolean result = false;	// true : AI 팝업 동작함, false : AI 팝업 동작안함
		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if(list.size() > 0){
				TbAndrSettingSubVO vo = list.get(0);
				String tempAiPayFlag = vo.flag19;
				String tempAiBlockSetFlag = vo.flag20;
				if(CommonUtil.isNotNullBlank(tempAiPayFlag)){ // flag19가 not null이면서 빈텍스트도 아닐때
					if(CommWhoAiUtil.FLG_AI_PAY_ON.equals(tempAiPayFlag)){ // 유료전환시
						if(CommonUtil.isNotNullBlank(tempAiBlockSetFlag)){ // flag20가 not null이면서 빈텍스트도 아닐때
							if(CommWhoAiUtil.FLG_AI_BLOCK_ON.equals(tempAiBlockSetFlag)){ // 차단ON시
								result = true;
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Exception처리 있어야함 보류
		}

		return result;
	}

	// 자동 차단 수위 update
	public void updateAutoBlockLevel(String type){

		try {
			ContentValues values = new ContentValues();

			values.put("flag15", type); // 자동차단 수위
			_db.beginTransaction();
			try {
				// Writes flag15, which getAutoBlockLevel returns unchanged; like the other
				// updates, it has no effect until a row exists.
				_db.update("TB_ANDR_SETTING_SUB", values, null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateAIBlockSetType error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception ex) {
			DebugPrint.exceptionPrint("WHO", ex);
		}
	}

	// 자동 차단 수위 get
	public String getAutoBlockLevel(){
		// Returned as an empty string when there is no row; a stored NULL in flag15 comes back as
		// null.
		String result = "";

		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if(list.size() > 0){
				TbAndrSettingSubVO vo = list.get(0);
				result = vo.flag15;
			}
		}catch(Exception e){
			// 이상있을시 기본값(빈값)
		}
		return result;
	}

	// 자동차단 체크
	public boolean chkAutoBlock(){
		// Applies the same flag20 test as getAiBlockUseFlg, with false as the fallback for an
		// empty table or a failed read.
		boolean result = false;

		try {
			ArrayList<TbAndrSettingSubVO> list = selectTB_ANDR_SETTING_SUB();
			if(list.size() > 0){
				TbAndrSettingSubVO vo = list.get(0);
				String tempAiBlockSetFlag = vo.flag20;
				if(CommonUtil.isNotNullBlank(tempAiBlockSetFlag)){ // flag20가 not null이면서 빈텍스트도 아닐때
					if(CommWhoAiUtil.FLG_AI_BLOCK_ON.equals(tempAiBlockSetFlag)){ // 자동차단 알림 동작일때
						result = true;
					}
				}
			}
		}catch(Exception e){
			// Exception처리 있어야함 보류
		}
		return result;
	}
}
