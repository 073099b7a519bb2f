/*
 * Opens and versions the app's SQLite file as an SQLiteOpenHelper. The constructor opens a handle
 * at once, so the framework runs onCreate on a new file, or onUpgrade on an older version, before
 * that handle is stored. All table DDL is read from string resources. The public table-name
 * constants are what other code uses to reach the same tables. onUpgrade patches two log tables
 * when coming from version 22, then drops two tables and reruns onCreate; callers then query
 * through getDBInstance and release everything with close.
 */
package com.cyvelix.evine.who.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.DebugPrint;

/**
 * Owns one database handle for its lifetime, opened in the constructor and released in close;
 * create one instance per use and close it when done.
 */
public class ControlDAO extends SQLiteOpenHelper {

	/**
	 * Mode flags for the constructor. Only DB_WRITABLE_MODE is tested, so 1 or any other int takes
	 * the readable path.
	 */
	public static final int DB_WRITABLE_MODE = 0;
	public static final int DB_READABLE_MODE = 1;

	// DB Name
	private static final String DB_NAME = "who2.db";

	// DB mode
	private static final int DB_MODE = Context.MODE_PRIVATE;

	// DB version: the same file is opened by app.db.WhoDatabaseHelper at 28, and a lower number
	// here would make opening it a downgrade, which fails.
	private static final int DB_VERSION = 28;

	private static final String CLASS_NAME = "ControlDAO";

	// DB Table name
	public static final String TABLE_T_STATE_DATA = "TB_ANDR_STATUS_DATA"; // 상태체크
																			// 데이터
	public static final String TABLE_T_SETTING = "TB_ANDR_SETTING";

	public static final String TABLE_T_SETTING_SUB = "TB_ANDR_SETTING_SUB";
	public static final String TABLE_T_SETTING_SUB_ON = "TB_ANDR_SETTING_SUB_ON";
	public static final String TABLE_T_SERVER_VER = "TB_ANDR_SERVER_VER";
	public static final String TABLE_T_SCR_PASSWD = "TB_ANDR_SCR_PASSWD";
	public static final String TABLE_T_SEARCH_TEL_LOG = "TB_ANDR_SEARCH_TEL_LOG";
	public static final String TABLE_T_TEL_BLOCK_LIST = "TB_ANDR_TEL_BLOCK_LIST";
	public static final String TABLE_T_PR_MST = "TB_ANDR_PR_MST";

	public static final String TABLE_T_SMS_STATUS = "TB_ANDR_SMS_STATUS";

	public static final String TABLE_T_SMS_STORAGE = "TB_ANDR_SMS_STORAGE";
	public static final String TABLE_T_SMS_BLOCKLIST = "TB_ANDR_SMS_BLOCK_LIST";
	public static final String TABLE_T_SMS_GOODLIST = "TB_ANDR_SMS_GOOD_LIST";
	public static final String TABLE_T_ANDR_USER_ACCOUNT = "TB_ANDR_USER_ACCOUNT";
	public static final String TABLE_T_ANDR_BLOCK_SET = "TB_ANDR_BLOCK_SET";
	public static final String TABLE_T_ANDR_ST_BLOCK_LIST = "TB_ANDR_ST_BLOCK_LIST";
	public static final String TABLE_T_ANDR_NOTICE_MAIN = "TB_ANDR_NOTICE_MAIN";
	public static final String TABLE_T_ANDR_SEARCH_RESULT_LOG = "TB_ANDR_SEARCH_RESULT_LOG";
	public static final String TABLE_T_ANDR_THEME_DOWNLIST = "TB_ANDR_THEME_DOWNLIST";
	public static final String TABLE_T_ANDR_THEME_SET = "TB_ANDR_THEME_SET";
	public static final String TABLE_T_ANDR_APP_MARK_MST = "TB_ANDR_APP_MARK_MST";
	public static final String TABLE_T_ANDR_IMAGE_BANNER_MST = "TB_ANDR_IMAGE_BANNER_MST";
	public static final String TABLE_T_ANDR_OFFLINE_CACHE_DATA = "TB_ANDR_OFFLINE_CACHE_DATA";
	public static final String TABLE_T_ANDR_USER_KEY = "TB_ANDR_USER_KEY";
	public static final String TABLE_T_ANDR_SMSPOPUP_SET = "TB_ANDR_SMSPOPUP_SET";
	public static final String TABLE_T_ANDR_GCM_SETTING = "TB_ANDR_GCM_SETTING";
	public static final String TABLE_T_ANDR_BADGE_MST = "TB_ANDR_BADGE_MST";
	public static final String TABLE_T_ANDR_GPLAY_EVAL_MST = "TB_ANDR_GPLAY_EVAL_MST";
	public static final String TABLE_T_ANDR_MYSAFENUMBER_MST = "TB_ANDR_MYSAFENUMBER_MST";
	public static final String TABLE_T_ANDR_SMARTBLOCK_MST = "TB_ANDR_SMARTBLOCK_MST";
	public static final String TABLE_T_ANDR_SMARTBLOCK_SETTING_MST = "TB_ANDR_SMARTBLOCK_SETTING_MST";
	public static final String TABLE_T_ANDR_SMARTBLOCK_RECENT_KEYWORD = "TB_ANDR_SMARTBLOCK_RECENT_KEYWORD";
	public static final String TABLE_T_ANDR_SMARTBLOCK_RECENT_KEYWORD_LIST = "TB_ANDR_SMARTBLOCK_RECENT_KEYWORD_LIST";
	public static final String TABLE_TB_ANDR_BLOCK_DATA_LOG = "TB_ANDR_BLOCK_DATA_LOG";
	public static final String TABLE_TB_ANDR_AI_BLOCK_EXCEPT = "TB_ANDR_AI_BLOCK_EXCEPT";

	public static final String TABLE_TB_ANDR_END_AD = "TB_ANDR_END_AD";

	/**
	 * The string values are the real SQL table names, and they do not always follow the constant
	 * names: TABLE_TB_ANDR_PAYMENT is TB_PAYMENT and TABLE_T_LINK_CODE is TB_LINK_CODE, both
	 * without the ANDR part.
	 */
	public static final String TABLE_TB_ANDR_PAYMENT = "TB_PAYMENT";
	public static final String TABLE_T_LINK_CODE = "TB_LINK_CODE";
	public static final String TABLE_T_PAY_CHECK = "TB_PAY_CHECK";
	public static final String TABLE_T_SMS_POINT = "TB_ANDR_SMS_POINT";
	public static final String TABLE_T_SCH_CALL_POPUP_LOG = "TB_ANDR_SCH_CALL_POPUP_LOG";
	public static final String TABLE_T_SCH_SMS_POPUP_LOG = "TB_ANDR_SCH_SMS_POPUP_LOG";
	public static final String TABLE_T_SCH_LOG = "TB_ANDR_SCH_LOG";
	public static final String TABLE_T_MEMO = "TB_ANDR_MEMO";
	public static final String TABLE_T_SUBSINFO = "TB_ANDR_SUBSINFO";





	// SQLite
	private SQLiteDatabase _db;
	/**
	 * Kept so that openOrCreateDB and dropOldDatabase can work on database files directly through
	 * the Context, outside the helper.
	 */
	private final Context _context;
	/**
	 * Must be assigned before the open in the constructor, because onCreate and onUpgrade run
	 * inside that open and read every SQL statement through it.
	 */
	private final Resources _res;

	/**
	 * DB연결
	 *
	 * @param context
	 * @param mode
	 */
	public ControlDAO(Context context, int mode) {
		// Only records name, version and a null cursor factory; no file is touched until the
		// get*Database call below.
		super(context, DB_NAME, null, DB_VERSION);
		Log.d("WHO_DB","DB ControlDAO");
		_context = context;
		_res = _context.getResources();
		try {
			// Opening eagerly means schema creation or upgrade happens inside this constructor, so
			// a DDL failure surfaces here as an exception rather than on the first query.
			if (mode == DB_WRITABLE_MODE) {
				_db = getWritableDatabase();
			} else {
				_db = getReadableDatabase();
			}
		} catch (Exception e) {
			// If opening fails, the error is printed and passed on to the caller.
			DebugPrint.exceptionPrint("WHO", e);
			throw e;
		}
	}

	/**
	 * DB 열기 또는 생성
	 *
	 * @return
	 */
	public SQLiteDatabase openOrCreateDB() {
		// Opens a second handle by file name with MODE_PRIVATE and no factory. Because it skips
		// the helper, neither onCreate nor onUpgrade runs, and the handle is not the one stored in
		// _db or closed by close.
		return _context.openOrCreateDatabase(DB_NAME, DB_MODE, null);
	}

	/**
	 * sql 실행
	 *
	 * @throws SQLException
	 * @param sql
	 * @param db
	 */
	public void execSQL(String sql, SQLiteDatabase db) {
		// Every statement here is logged twice, once to logcat under WHO_DB and once through
		// DebugPrint, before it runs.
		try {
			Log.d("WHO_DB",sql);
			DebugPrint.debugLog("WHO", sql, 1);
			db.execSQL(sql);
		} catch (SQLException e) {
			// The caught exception is replaced by a new SQLException with no message or cause, so
			// callers such as onCreate only see that a statement failed, not which one or why.
			throw new SQLException();
		}
	}

	/**
	 * 테이블 생성
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("WHO_DB","DB onCreate");
		// The CREATE statements come from string resources, so the schema text is edited in the
		// resource files, not here.
		String SQL_CREATE_TB_STATUS_DATA = _res.getString(R.string.CREATE_TABLE_TB_ANDR_STATUS_DATA);
		String SQL_CREATE_TB_SETTING = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SETTING);
		String SQL_CREATE_TB_SETTING_SUB = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SETTING_SUB);
		String SQL_CREATE_TB_SERVER_VER = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SERVER_VER);
		String SQL_CREATE_TB_SCR_PASSWD = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SCR_PASSWD);
		String SQL_CREATE_TB_SEARCH_TEL_LOG = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SEARCH_TEL_LOG);
		String SQL_CREATE_TB_TEL_BLOCK_LIST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_TEL_BLOCK_LIST);
		String SQL_CREATE_TB_PR_MST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_PR_MST);
		String SQL_CREATE_TB_SMS_STATUS = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SMS_STATUS);
		String SQL_CREATE_TB_SMS_STORAGE = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SMS_STORAGE);
		String SQL_CREATE_TB_SMS_BLOCK_LIST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SMS_BLOCK_LIST);
		String SQL_CREATE_TB_SMS_GOOD_LIST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SMS_GOOD_LIST);
		String SQL_CREATE_TB_USER_ACCOUNT = _res.getString(R.string.CREATE_TABLE_TB_ANDR_USER_ACCOUNT);
		String SQL_CREATE_TB_BLOCK_SET = _res.getString(R.string.CREATE_TABLE_TB_ANDR_BLOCK_SET);
		String SQL_CREATE_TB_ST_BLOCK_LIST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_ST_BLOCK_LIST);
		String SQL_CREATE_TB_NOTICE_MAIN = _res.getString(R.string.CREATE_TABLE_TB_ANDR_NOTICE_MAIN);
		String SQL_CREATE_TB_SEARCH_RESULT_LOG = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SEARCH_RESULT_LOG);
		String SQL_CREATE_TB_THEME_DOWNLIST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_THEME_DOWNLIST);
		String SQL_CREATE_TB_THEME_SET = _res.getString(R.string.CREATE_TABLE_TB_ANDR_THEME_SET);
		String SQL_CREATE_TB_APP_MARK_MST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_APP_MARK_MST);
		String SQL_CREATE_TB_IMAGE_BANNER_MST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_IMAGE_BANNER_MST);
		String SQL_CREATE_TB_OFFLINE_CACHE_DATA = _res.getString(R.string.CREATE_TABLE_TB_ANDR_OFFLINE_CACHE_DATA);
		String SQL_CREATE_TB_USER_KEY = _res.getString(R.string.CREATE_TABLE_TB_ANDR_USER_KEY);
		String SQL_CREATE_TB_SMSPOPUP_SET = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SMSPOPUP_SET);
		String SQL_CREATE_TB_GCM_SETTING = _res.getString(R.string.CREATE_TABLE_TB_ANDR_GCM_SETTING);
		String SQL_CREATE_TB_BADGE_MST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_BADGE_MST);
		String SQL_CREATE_TB_GPLAY_EVAL_MST = _res.getString(R.string.CREATE_TABLE_TB_ANDR_GPLAY_EVAL_MST);
		// This call-answer table is created here even though none of the table-name constants
		// above names it.
		String SQL_CREATE_CALL_ANSWER_MST = _res.getString(R.string.CREATE_TB_ANDR_CALL_ANSWER_MST);
		String SQL_CREATE_TB_ANDR_MYSAFENUMBER_MST = _res.getString(R.string.CREATE_TB_ANDR_MYSAFENUMBER_MST);// 안심번호 table
		String SQL_CREATE_TB_ANDR_SMARTBLOCK_MST = _res.getString(R.string.CREATE_TB_ANDR_SMARTBLOCK_MST);// 스마트블락 table
		String SQL_CREATE_TB_ANDR_SMARTBLOCK_SETTING_MST = _res.getString(R.string.CREATE_TB_ANDR_SMARTBLOCK_SETTING_MST);// 스마트블락 설정 table
		String SQL_CREATE_TB_ANDR_SMARTBLOCK_RECENT_KEYWORD = _res.getString(R.string.CREATE_TB_ANDR_SMARTBLOCK_RECENT_KEYWORD);// 스마트블락 최근 키워드 설정 table
		String SQL_CREATE_TB_ANDR_SMARTBLOCK_RECENT_KEYWORD_LIST = _res.getString(R.string.CREATE_TB_ANDR_SMARTBLOCK_RECENT_KEYWORD_LIST);// 스마트블락 키워드 상세 설정 table
		String SQL_CREATE_TB_ANDR_BLOCK_DATA_LOG = _res.getString(R.string.CREATE_TABLE_TB_ANDR_BLOCK_DATA_LOG);
		String SQL_CREATE_TB_ANDR_AI_BLOCK_EXCEPT = _res.getString(R.string.CREATE_TABLE_TB_ANDR_AI_BLOCK_EXCEPT);

		String SQL_CREATE_TB_ANDR_END_AD = _res.getString(R.string.CREATE_TABLE_TB_ANDR_END_AD);

		String SQL_CREATE_TB_PAYMENT = 	_res.getString(R.string.CREATE_TABLE_TB_PAYMENT);
		String SQL_CREATE_TB_SUB_ON_SETTING =  _res.getString(R.string.CREATE_TABLE_TB_ANDR_SUB_ON_SETTING);
		String SQL_CREATE_TB_LINK_CODE =  _res.getString(R.string.CREATE_TABLE_TB_LINK_CODE);
		String SQL_CREATE_TB_PAY_CHECK =  _res.getString(R.string.CREATE_TABLE_TB_PAY_CHECK);
		String SQL_CREATE_TB_SMS_POINT =  _res.getString(R.string.CREATE_TABLE_TB_ANDR_SMS_POINT);
		String SQL_CREATE_TABLE_TB_ANDR_SCH_CALL_POPUP_LOG =  _res.getString(R.string.CREATE_TABLE_TB_ANDR_SCH_CALL_POPUP_LOG);
		String SQL_CREATE_TABLE_TB_ANDR_SCH_SMS_POPUP_LOG =  _res.getString(R.string.CREATE_TABLE_TB_ANDR_SCH_SMS_POPUP_LOG);
		String SQL_CREATE_TABLE_TB_ANDR_SCH_LOG =  _res.getString(R.string.CREATE_TABLE_TB_ANDR_SCH_LOG);
		String SQL_CREATE_TABLE_TB_ANDR_MEMO =  _res.getString(R.string.CREATE_TABLE_TB_ANDR_MEMO);
		String SQL_CREATE_TABLE_TB_ANDR_SUBSINFO =  _res.getString(R.string.CREATE_TABLE_TB_ANDR_SUBSINFO);




		// All creates share one transaction, so if any statement throws, nothing is committed and
		// no partial set of tables is left behind.
		db.beginTransaction();
		try {
			execSQL(SQL_CREATE_TB_STATUS_DATA, db);
			execSQL(SQL_CREATE_TB_SETTING, db);
			execSQL(SQL_CREATE_TB_SETTING_SUB, db);
			execSQL(SQL_CREATE_TB_SERVER_VER, db);
			execSQL(SQL_CREATE_TB_SCR_PASSWD, db);
			execSQL(SQL_CREATE_TB_SEARCH_TEL_LOG, db);
			execSQL(SQL_CREATE_TB_TEL_BLOCK_LIST, db);
			execSQL(SQL_CREATE_TB_PR_MST, db);
			execSQL(SQL_CREATE_TB_SMS_STATUS, db);
			execSQL(SQL_CREATE_TB_SMS_STORAGE, db);
			execSQL(SQL_CREATE_TB_SMS_BLOCK_LIST, db);
			execSQL(SQL_CREATE_TB_SMS_GOOD_LIST, db);
			execSQL(SQL_CREATE_TB_USER_ACCOUNT, db);
			execSQL(SQL_CREATE_TB_BLOCK_SET, db);
			execSQL(SQL_CREATE_TB_ST_BLOCK_LIST, db);
			execSQL(SQL_CREATE_TB_NOTICE_MAIN, db);
			execSQL(SQL_CREATE_TB_SEARCH_RESULT_LOG, db);
			execSQL(SQL_CREATE_TB_THEME_DOWNLIST, db);
			execSQL(SQL_CREATE_TB_THEME_SET, db);
			execSQL(SQL_CREATE_TB_APP_MARK_MST, db);
			execSQL(SQL_CREATE_TB_IMAGE_BANNER_MST, db);
			execSQL(SQL_CREATE_TB_OFFLINE_CACHE_DATA, db);
			execSQL(SQL_CREATE_TB_USER_KEY, db);
			execSQL(SQL_CREATE_TB_SMSPOPUP_SET, db);

			// GCM SETTING 테이블
			execSQL(SQL_CREATE_TB_GCM_SETTING, db);

			// 배지 마스터 테이블
			execSQL(SQL_CREATE_TB_BADGE_MST, db);

			execSQL(SQL_CREATE_TB_GPLAY_EVAL_MST, db);

			execSQL(SQL_CREATE_CALL_ANSWER_MST, db);

			// 안심번호 번호 테이블
			execSQL(SQL_CREATE_TB_ANDR_MYSAFENUMBER_MST, db);

			// 스마트블락 차단 영역 테이블
			execSQL(SQL_CREATE_TB_ANDR_SMARTBLOCK_MST, db);

			// 스마트블락 설정 테이블
			execSQL(SQL_CREATE_TB_ANDR_SMARTBLOCK_SETTING_MST, db);

			// 스마트블락 최근 키워드 설정 테이블
			execSQL(SQL_CREATE_TB_ANDR_SMARTBLOCK_RECENT_KEYWORD, db);
			execSQL(SQL_CREATE_TB_ANDR_SMARTBLOCK_RECENT_KEYWORD_LIST, db);

			execSQL(SQL_CREATE_TB_ANDR_BLOCK_DATA_LOG, db);

			// 인공지능 차단 예외 설정
			execSQL(SQL_CREATE_TB_ANDR_AI_BLOCK_EXCEPT, db);

			execSQL(SQL_CREATE_TB_ANDR_END_AD,db);

			execSQL(SQL_CREATE_TB_PAYMENT, db);
			execSQL(SQL_CREATE_TB_SUB_ON_SETTING, db);
			execSQL(SQL_CREATE_TB_LINK_CODE, db);
			execSQL(SQL_CREATE_TB_PAY_CHECK, db);
			execSQL(SQL_CREATE_TB_SMS_POINT, db);
			execSQL(SQL_CREATE_TABLE_TB_ANDR_SCH_CALL_POPUP_LOG, db);
			execSQL(SQL_CREATE_TABLE_TB_ANDR_SCH_SMS_POPUP_LOG, db);
			execSQL(SQL_CREATE_TABLE_TB_ANDR_SCH_LOG, db);
			execSQL(SQL_CREATE_TABLE_TB_ANDR_MEMO, db);
			execSQL(SQL_CREATE_TABLE_TB_ANDR_SUBSINFO, db);
			// Reached only when every create succeeded, so the commit happens only when the full
			// schema is in place.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			DebugPrint.debugLog("WHO","onCreate Exception" + e.getMessage(),3);
			// Rethrown after logging, so the failure propagates out of the open and, through it,
			// out of the constructor.
			throw e;
		} finally {
			// Ends the transaction on both paths; without the success mark set above, the creates
			// are not committed.
			db.endTransaction();
		}
		DebugPrint.debugLog("WHO","Table Create Sucessed",1);
	}

	/**
	 * 버전업그레이드 시 테이블 삭제 후 테이블 재생성
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int OLD_VERSION, int NEW_VERSION) {
		Log.d("WHO_DB","DB OLD_VERSION " + OLD_VERSION+ "/ NEW_VERSION " + NEW_VERSION);
		// TABLE_DROP is a resource prefix; each drop below appends a space and a table name to it.
		String SQL_TABLE_DROP = _res.getString(R.string.TABLE_DROP);
		// Opened before the version check so that the version-22 column additions and the drops
		// run in the same transaction.
		db.beginTransaction();
		// Only an upgrade from exactly 22 adds the columns. For example, 22 to 28 runs the ALTERs,
		// the drops and onCreate, while 25 to 28 runs only the drops and onCreate.
		if(OLD_VERSION ==22){
			try{

				Log.d("WHO_DB","ALTER TABLE");
				execSQL("ALTER TABLE " +TABLE_T_SCH_CALL_POPUP_LOG +" ADD COLUMN newsch_flg VARCHAR(1) DEFAULT '0'" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_CALL_POPUP_LOG +" ADD COLUMN main_info VARCHAR(1024) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_CALL_POPUP_LOG +" ADD COLUMN main_info_reg_flg VARCHAR(10) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_CALL_POPUP_LOG +" ADD COLUMN saw_flg VARCHAR(10) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_CALL_POPUP_LOG +" ADD COLUMN saw_block_flg VARCHAR(10) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_CALL_POPUP_LOG +" ADD COLUMN saw_ment VARCHAR(1024) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_CALL_POPUP_LOG +" ADD COLUMN saw_ment_detail VARCHAR(1024) DEFAULT ''" , db);

				execSQL("ALTER TABLE " +TABLE_T_SCH_SMS_POPUP_LOG +" ADD COLUMN newsch_flg VARCHAR(1) DEFAULT '0'" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_SMS_POPUP_LOG +" ADD COLUMN main_info VARCHAR(1024) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_SMS_POPUP_LOG +" ADD COLUMN main_info_reg_flg VARCHAR(10) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_SMS_POPUP_LOG +" ADD COLUMN saw_flg VARCHAR(10) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_SMS_POPUP_LOG +" ADD COLUMN saw_block_flg VARCHAR(10) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_SMS_POPUP_LOG +" ADD COLUMN saw_ment VARCHAR(1024) DEFAULT ''" , db);
				execSQL("ALTER TABLE " +TABLE_T_SCH_SMS_POPUP_LOG +" ADD COLUMN saw_ment_detail VARCHAR(1024) DEFAULT ''" , db);

			}catch (Exception e){
				// A failed ALTER is only logged, and the remaining ALTERs in the block are
				// skipped. This lets a file whose columns already exist continue on to the drops.
				Log.d("WHO_DB","ALTER TABLE ERROR " + e.getMessage() );

			}
		}
		// The two tables dropped here are rebuilt empty by onCreate below, so their rows are lost
		// on every upgrade, whatever the old version.
		try {
			// 버전업된 테이블 삭제 처리
			execSQL(SQL_TABLE_DROP + " " + TABLE_T_ANDR_NOTICE_MAIN, db);
			execSQL(SQL_TABLE_DROP + " " + TABLE_T_ANDR_BADGE_MST, db);

			// Marked successful only if both drops succeed; if a drop throws, the transaction ends
			// unmarked and its changes, including the ALTERs, are not committed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Drop errors are logged and not rethrown, so onCreate still runs afterwards.
			DebugPrint.debugLog("WHO","onUpgrade Exception" + e.getMessage(), 3);
		} finally {
			db.endTransaction();
		}
		// Reruns every create, including for tables that were not dropped, so those resource
		// statements must tolerate an existing table or this call throws.
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		// Closes the handle opened in the constructor before the helper's own close.
		_db.close();
		super.close();
	}

	/**
	 * DB 인스턴스 조회
	 *
	 * @return
	 */
	public SQLiteDatabase getDBInstance() {

		// Returns the handle opened in the constructor; after close it is closed too, so do not
		// use it past that point.
		return _db;
	}

	/**
	 * DB 삭제
	 *
	 * @param dbName
	 */
	public void dropOldDatabase(String dbName) {
		try {
			// Deletes the named database file through the Context. The boolean result is ignored
			// and exceptions are swallowed, so the caller gets no sign of whether the file was
			// removed.
			_context.deleteDatabase(dbName);
		} catch (Exception e) {
			return;
		}
	}
}
