/*
 * Static helpers that each open the app's SQLite database through WhoDatabaseHelper, run one or a
 * few DAO reads or writes, and close it again before returning, so no connection is kept between
 * calls. Readers of the single-row tables (settings, status, theme, block set, device) turn a
 * missing row, and in most cases extra rows, into a default object, sometimes after clearing the
 * table or inserting that default. Writers of those tables read the row, change one field, then
 * clear the table and insert the changed row. Each method catches every exception itself and then
 * returns its own fallback value or writes nothing. Several methods pair up: addToBlockList stores
 * the flags that isCallBlocked and isSmsBlocked test, and the ConfigTable flag and date drive the
 * three version checks at the end.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.dao.AiBlockExceptDao;
import app.dao.BlockListTable;
import app.dao.BlockLogDao;
import app.dao.BlockSetDao;
import app.dao.ConfigTable;
import app.dao.DeviceDao;
import app.dao.LegacyTable;
import app.dao.LinkCodeDao;
import app.dao.MemoDao;
import app.dao.PaymentDao;
import app.dao.PopupLogDao;
import app.dao.ReportDao;
import app.dao.SettingDao;
import app.dao.SettingTable;
import app.dao.StatusTable;
import app.dao.SubsInfoDao;
import app.dao.TelBlockListDao;
import app.dao.ThemeSetDao;
import app.dao.TimeSetDao;
import app.db.WhoDatabaseHelper;
import app.model.BlockSet;
import app.model.CounterPair;
import app.model.MemberRow;
import app.model.PairBlock;
import app.model.QuadBlock;
import app.model.QuadRecord;
import app.model.SettingRow;
import app.model.SizeDefaults;
import app.model.StateRow;
import app.model.TenSlotDefaults;
import app.model.TextPair;
import app.model.ValueBlock;
import app.model.ZeroDefault;
import app.config.ServerConfig;
import app.util2.AppUtils;
import spamPerCountView.LabelTable;
import spamPerCountView.PointBlockDao;
import spamPerTextB.LabelRow;
import spamPerTextB.PointItem;

/**
 * Declared abstract and made only of static members, so callers reach every helper through the
 * class name and pass a Context for each call.
 */
public abstract class AppDataStore2 {

    /**
     * Block-log types. saveBlockLog routes a blockType equal to "0" to the type-0 log and one
     * equal to "1" to the type-1 log. Like every field here, these are public and not final, so
     * reassigning one changes that routing for all later calls.
     */
    public static String TYPE_PRIMARY   = "0";
    public static String TYPE_SECONDARY = "1";
    public static String STATUS_OFF = "0";
    public static String STATUS_ON  = "1";
    /**
     * Plain code strings. CODE_1_ALT and CODE_1_ALT2 hold the same text, as do CODE_5 and
     * CODE_5_ALT, so an equals comparison cannot tell either pair apart.
     */
    public static String CODE_2_1   = "2_1";
    public static String CODE_2_2   = "2_2";
    public static String CODE_2_3   = "2_3";
    public static String CODE_2_4   = "2_4";
    public static String CODE_3     = "3";
    public static String CODE_3_1   = "3_1";
    public static String CODE_3_2   = "3_2";
    public static String CODE_3_3   = "3_3";
    public static String CODE_5     = "5";
    public static String CODE_1_ALT = "1";
    public static String CODE_0_ALT = "0";
    public static String CODE_1_ALT2= "1";
    public static String CODE_2_ALT = "2";
    public static String CODE_3_ALT = "3";
    public static String CODE_7     = "7";
    public static String CODE_9     = "9";
    public static String CODE_5_ALT = "5";
    /** The learning-log receive flag of a request to lift an automatic block ("1"; "0" asks for the block). */
    public static String learnLogCode = "1";
    /** type_flg of the call/SMS popup logs: "1" the number has info registered, "0" none. */
    public static String typeRegistered = "1";
    public static String typeUnregistered = "0";

    /**
     * Deletes every row of ConfigTable, the same table whose flag and date getCurrentVersion,
     * getVersionState, isNotVersionTwo and isLegacyExpired read, and that saveToday writes.
     */
    public static void resetTables(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            // Every method repeats this lifecycle: a new helper for each call, one database taken
            // from it, DAOs bound to that database, and both closed in finally. If the constructor
            // throws, databaseHelper stays null and nothing is closed; if getDatabase throws,
            // database stays null and only the helper is closed.
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ConfigTable tableDao = new ConfigTable(database);
            tableDao.deleteAll();
        } catch (Exception e) {
        } finally {
            // The finally block also runs after a return inside try, so the returned value is
            // computed first and the connection is closed afterwards; the database is always
            // closed before the helper that produced it.
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Removes block-log entries matching the given date, number and type through BlockLogDao.
     * saveBlockLog is the writer of these logs. A failure is caught, so the caller gets no sign of
     * whether anything was deleted.
     */
    public static void deleteBlockLog(Context context, String regDate, String telNo, String blockType) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            BlockLogDao blockLogDao = new BlockLogDao(database);
            blockLogDao.deleteLog(regDate, telNo, blockType);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Deletes call-popup log rows for one log date. The SMS variant below has the same shape and
     * calls the SMS delete.
     */
    public static void deleteCallPopupLog(Context context, String logDate) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            PopupLogDao popupLogDao = new PopupLogDao(database);
            popupLogDao.deleteCallPopupLogByDate(logDate);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * SMS counterpart of deleteCallPopupLog, using the same PopupLogDao with the SMS delete call.
     */
    public static void deleteSmsPopupLog(Context context, String logDate) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            PopupLogDao popupLogDao = new PopupLogDao(database);
            popupLogDao.deleteSmsPopupLogByDate(logDate);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Maps the stored plan code to a plan name. Traced case by case: "0", "1" and "7" give BASIC,
     * "2" gives STND, "3" and "4" give SMART, "5" gives CORE, "6" gives WIDE, and any other
     * non-null code gives NONE.
     */
    public static String getPlanType(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            String planCode = tableDao.getPlanCode();
            // A null plan code makes equals throw here; the exception is caught and control falls
            // through to the "1" returned at the end instead of NONE.
            if (planCode.equals("1")) {
                return "BASIC";
            } else if (planCode.equals("0")) {
                return "BASIC";
            } else if (planCode.equals("2")) {
                return "STND";
            } else if (planCode.equals("3")) {
                return "SMART";
            } else if (planCode.equals("4")) {
                return "SMART";
            } else if (planCode.equals("5")) {
                return "CORE";
            } else if (planCode.equals("6")) {
                return "WIDE";
            } else if (planCode.equals("7")) {
                return "BASIC";
            } else {
                return "NONE";
            }
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        // Reached only when opening the database or reading the plan code throws.
        return "1";
    }

    /**
     * A shorter mapping over the same plan code: "1" gives L, "2" gives S, "3" gives H, and
     * everything else gives N. So plan "4", SMART in getPlanType, maps to N here, and a null code
     * still throws and ends in "1".
     */
    public static String getPlanLetter(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            String planCode = tableDao.getPlanCode();
            if (planCode.equals("1")) {
                return "L";
            } else if (planCode.equals("2")) {
                return "S";
            } else if (planCode.equals("3")) {
                return "H";
            } else {
                return "N";
            }
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "1";
    }

    /**
     * Exactly one row is read as is. Any other row count inserts a default SizeDefaults and
     * returns its posY.
     */
    public static String getPopupPositionY(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ThemeSetDao themeSetDao = new ThemeSetDao(database);
            ArrayList<SizeDefaults> themeSetList = themeSetDao.selectAll();
            SizeDefaults themeSet = null;
            // Checks the row count, not only emptiness. With zero or two rows the else branch
            // runs, and it deletes nothing before inserting.
            if (themeSetList.size() == 1) {
                themeSet = themeSetList.get(0);
            } else {
                themeSet = new SizeDefaults();
                themeSetDao.insert(themeSet);
            }
            // In the default branch this posY belongs to the freshly built object, so the caller
            // sees the default value and not one read back from the table.
            return themeSet.posY;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "";
    }

    /**
     * Returns flag2 of the first settings row; getThemeCode reads flag1 of the same row with the
     * same fallback handling.
     */
    public static String getSecondaryValue(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingDao settingDao = new SettingDao(database);
            ArrayList<MemberRow> settingList = settingDao.selectSettingList();
            MemberRow setting = null;
            // Any number of rows above zero is accepted and the first one wins, unlike the
            // exactly-one checks used for ThemeSetDao and StatusTable.
            if (settingList.size() > 0) {
                setting = settingList.get(0);
            } else {
                // Runs only when the list is already empty; the default MemberRow built next is
                // read but never inserted, so the table stays empty and later calls take this
                // branch again.
                settingDao.deleteAll();
                setting = new MemberRow();
            }
            return setting.flag2;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        // A failure returns the literal "16", which differs from whatever flag2 a default
        // MemberRow carries.
        return "16";
    }

    /**
     * The number's memo text (the first memo found), or "".
     */
    public static String getMemoText(Context context, String telNo) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            MemoDao memoDao = new MemoDao(database);
            ArrayList<QuadBlock> memoList = memoDao.selectMemoList(telNo);
            QuadBlock memo;
            String result = "";
            // Guards against the DAO returning null as well as an empty list; either case keeps
            // result as the empty string set just above.
            if (memoList != null && memoList.size() > 0) {
                if (memoList.size() > 0) {
                    memo = memoList.get(0);
                    // nullToEmpty turns a memo with no text into "", so callers never receive null
                    // from this method.
                    result = AppUtils.nullToEmpty(memo.third);
                }
            }
            return result;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "";
    }

    /**
     * Returns PaymentDao.selectOrderDate as is; a failure yields "". getAccountSecret does the
     * same with selectOrderId.
     */
    public static String getAccountToken(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            PaymentDao dao = new PaymentDao(database);
            return dao.selectOrderDate();
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "";
    }

    /**
     * Same shape as getAccountToken, reading selectOrderId; any exception gives "".
     */
    public static String getAccountSecret(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            PaymentDao paymentDao = new PaymentDao(database);
            return paymentDao.selectOrderId();
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "";
    }

    /**
     * Reads the label row of LabelTable. Exactly one row is used as is; any other count inserts a
     * default LabelRow, without deleting first, and returns that default's label.
     */
    public static String getStoredLabel(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            LabelTable tableDao = new LabelTable(database);
            ArrayList<LabelRow> labelList = tableDao.selectAll();
            LabelRow label = null;
            if (labelList.size() == 1) {
                label = labelList.get(0);
            } else {
                label = new LabelRow();
                tableDao.insert(label);
            }
            return label.label;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "";
    }

    /**
     * Works out the subscription price string shown to the user, combining the stored price with
     * whether ServerConfig reports a non-Korean context.
     */
    public static String getSubscriptionPrice(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        // Declared outside try so the catch path can still return it: if the DAO read succeeds and
        // isNotKorea then throws, the stored price is returned unchanged.
        String result = "";
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SubsInfoDao dao = new SubsInfoDao(database);
            result = dao.selectSubsPrice();
            boolean isInternational = ServerConfig.isNotKorea(context);
            // Empty stored price: international contexts fall back to "$0.99" and domestic ones to
            // the won price string.
            if (AppUtils.isEmpty(result)) {
                if (isInternational) {
                    result = "$0.99";
                } else {
                    result = "1,200원";
                }
            }
            // Domestic contexts always end with the won price string, even when a stored price
            // exists; only international contexts keep the stored value. Example: stored "$1.99"
            // gives "$1.99" abroad and the won string at home.
            if (!isInternational) {
                result = "1,200원";
            }
            CommonUtil.noOp("WHO_PAYCHK", "getSubsPrice : " + result);
            return result;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return result;
    }

    /**
     * Same read as getSecondaryValue but returns flag1; an empty table is cleared and a
     * non-persisted default MemberRow is read, and a failure gives "16".
     */
    public static String getThemeCode(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingDao settingDao = new SettingDao(database);
            ArrayList<MemberRow> settingList = settingDao.selectSettingList();
            MemberRow setting = null;
            if (settingList.size() > 0) {
                setting = settingList.get(0);
            } else {
                settingDao.deleteAll();
                setting = new MemberRow();
            }
            return setting.flag1;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "16";
    }

    /**
     * Returns userKey of the single LegacyTable row. Zero or several rows clear the table and
     * return the key of an unsaved default ZeroDefault, so the table is left empty.
     */
    public static String getUserKey(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            LegacyTable tableDao = new LegacyTable(database);
            ArrayList<ZeroDefault> items = tableDao.selectAll();
            ZeroDefault item = null;
            if (items.size() == 1) {
                item = items.get(0);
            } else {
                tableDao.deleteAll();
                item = new ZeroDefault();
            }
            return item.userKey;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "";
    }

    /**
     * Returns ConfigTable's stored date string, the value saveToday writes through saveDate and
     * the version checks below pass on. A failure gives "0".
     */
    public static String getCurrentVersion(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ConfigTable configTable = new ConfigTable(database);
            return configTable.getDate();
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "0";
    }

    /**
     * Adds one number to the block list. isCallBlocked accepts blockFlag "5" or "7" and
     * isSmsBlocked "6" or "7", so "7" marks both calls and SMS.
     */
    public static void addToBlockList(Context context, String telNo, String blockFlag) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            TelBlockListDao dao = new TelBlockListDao(database);
            // QuadRecord slots as filled here: first is the current time with seconds, second the
            // number, third left empty, fourth the block flag.
            QuadRecord record = new QuadRecord();
            record.second = telNo;
            record.fourth = blockFlag;
            record.first = CommonUtil.getCurrentTimeWithSeconds(context);
            record.third = "";
            dao.insert(record);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * blockType selects the log. TYPE_PRIMARY goes to the type-0 log, TYPE_SECONDARY goes to the
     * type-1 log, and any other value writes nothing. blockType is also stored in the block's second
     * field and telNo in its fourth.
     */
    public static void saveBlockLog(Context context, String telNo, String blockType, String blockFlag) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ValueBlock block = new ValueBlock();
            // The log's first field is a millisecond timestamp string taken at the moment of
            // saving.
            block.first = CommonUtil.getCurrentMillisString();
            block.fourth = telNo;
            block.second = blockType;
            block.third = blockFlag;
            BlockLogDao logDao = new BlockLogDao(database);
            // TYPE_PRIMARY.equals(blockType) is used rather than blockType.equals, so a null
            // blockType matches neither branch and writes nothing instead of throwing.
            if (TYPE_PRIMARY.equals(blockType)) {
                logDao.insertType0Log(block);
            } else if (TYPE_SECONDARY.equals(blockType)) {
                logDao.insertType1Log(block);
            }
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Writes slotA, which isAiBlockViewOn reads back. A missing or duplicated status row is first
     * reset to one default row. Then slotA is set and the table is cleared and rewritten.
     */
    public static void saveAiBlockView(Context context, String value) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            StatusTable statusDao = new StatusTable(database);
            ArrayList<TenSlotDefaults> statusList = statusDao.selectAll();
            TenSlotDefaults status = null;
            // With a missing or duplicated row, the default inserted here is removed again two
            // lines below, so only the final insert remains.
            if (statusList.size() == 1) {
                status = statusList.get(0);
            } else {
                statusDao.deleteAll();
                status = new TenSlotDefaults();
                statusDao.insert(status);
            }
            status.slotA = value;
            // Clear-then-insert replaces an update: after this pair the table holds only the
            // changed row. If insert throws after deleteAll, the exception is caught and the table
            // is left empty.
            statusDao.deleteAll();
            statusDao.insert(status);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Stores authKey in the single settings row. isEnabledK reads this field back and counts only
     * "1" as enabled.
     */
    public static void saveAuthKey(Context context, String authKey) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable settingDao = new SettingTable(database);
            ArrayList<SettingRow> settingList = settingDao.selectAll();
            SettingRow setting = null;
            // The same normalising read as the other SettingTable writers: exactly one row is
            // edited, any other count is first reset to one default row.
            if (settingList.size() == 1) {
                setting = settingList.get(0);
            } else {
                settingDao.clear();
                setting = new SettingRow();
                settingDao.insert(setting);
            }
            setting.authKey = authKey;
            // Rewrites the whole row, so every other settings field keeps the value just read and
            // only authKey changes.
            settingDao.clear();
            settingDao.insert(setting);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Stores endAdFlag in the settings row using the same read-change-rewrite steps as
     * saveAuthKey; isEndAdEnabled reads it back and counts only "1".
     */
    public static void saveEndAdFlag(Context context, String endAdFlag) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable settingDao = new SettingTable(database);
            ArrayList<SettingRow> settingList = settingDao.selectAll();
            SettingRow setting = null;
            if (settingList.size() == 1) {
                setting = settingList.get(0);
            } else {
                settingDao.clear();
                setting = new SettingRow();
                settingDao.insert(setting);
            }
            setting.endAdFlag = endAdFlag;
            settingDao.clear();
            settingDao.insert(setting);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Stores label in the settings row; getLabel returns it. This is a different table from the
     * LabelTable read by getStoredLabel.
     */
    public static void saveLabel(Context context, String label) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable settingTable = new SettingTable(database);
            ArrayList<SettingRow> settingList = settingTable.selectAll();
            SettingRow settingRow = null;
            if (settingList.size() == 1) {
                settingRow = settingList.get(0);
            } else {
                settingTable.clear();
                settingRow = new SettingRow();
                settingTable.insert(settingRow);
            }
            settingRow.label = label;
            settingTable.clear();
            settingTable.insert(settingRow);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Inserts the link code together with the current millisecond timestamp string as the second
     * field of the pair.
     */
    public static void saveLinkCode(Context context, String linkCode) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            LinkCodeDao dao = new LinkCodeDao(database);
            PairBlock block = new PairBlock();
            block.first = linkCode;
            block.second = CommonUtil.getCurrentMillisString();
            dao.insertLinkCode(block);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Records the current month as a six-digit year-month string; isMonthExpired compares the
     * stored value with the same format.
     */
    public static void saveCurrentMonth(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ReportDao reportDao = new ReportDao(database);
            // Locale.KOREA fixes the digits and format, while the month comes from the device's
            // default time zone through new Date().
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.KOREA);
            String date = formatter.format(new Date());
            reportDao.insertViewDate(date);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Stores today as an eight-digit year-month-day string in ConfigTable, the date
     * getVersionState and its siblings later pass to AppUtils.
     */
    public static void saveToday(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ConfigTable configTable = new ConfigTable(database);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            String dateStr = formatter.format(new Date());
            configTable.saveDate(dateStr);
        } catch (Exception e) {
            // The only catch in this class that prints the stack trace; every other method
            // discards the exception silently.
            e.printStackTrace();
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Inserts a time-set row with status "0". isInTimeWindow treats any status other than "1" as
     * no window, so after this call it returns true at every hour.
     */
    public static void resetSettings(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            TimeSetDao timeSetDao = new TimeSetDao(database);
            StateRow state = new StateRow();
            state.status = "0";
            timeSetDao.insert(state);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * With exactly one stored row, that row is reused, so its other options keep their values.
     * Otherwise a fresh BlockSet with default options is saved. true stores "1" in flag3 and
     * false stores "0".
     */
    public static void setFlag(Context context, boolean on) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            BlockSetDao blockSetDao = new BlockSetDao(database);
            BlockSet blockSet = new BlockSet();
            // Exactly one stored row is reused, so its other option flags are saved back
            // unchanged. Zero or several rows are replaced by a default BlockSet.
            ArrayList<BlockSet> items = blockSetDao.getBlockSet();
            BlockSet item = null;
            if (items.size() == 1) {
                item = items.get(0);
            } else {
                item = new BlockSet();
            }
            if (on) {
                item.flag3 = "1";
            } else {
                item.flag3 = "0";
            }
            // saveBlockSet writes the whole item; flag3 is the only field this method sets.
            blockSetDao.saveBlockSet(item);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    public static void savePopupPositionY(Context context, int value) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ThemeSetDao dao = new ThemeSetDao(database);
            ArrayList<SizeDefaults> resultList = dao.selectAll();
            SizeDefaults item = null;
            // Same row choice as getPopupPositionY: exactly one stored row is edited, otherwise a
            // default SizeDefaults is inserted first and then edited.
            if (resultList.size() == 1) {
                item = resultList.get(0);
            } else {
                item = new SizeDefaults();
                dao.insert(item);
            }
            // Stored as a decimal string, so 12 becomes "12". getPopupPositionY returns this field.
            item.posY = Integer.toString(value);
            dao.insert(item);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Reports membership from specialMark of the first settings row, matched exactly against
     * PermissionCodes.specialCode.
     */
    public static boolean isSpecialMember(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            boolean result = false;
            // The inner try keeps a failed row read from skipping the override below: result stays
            // false and the override still applies.
            try {
                ArrayList<SettingRow> items = tableDao.selectAll();
                if (items.size() > 0) {
                    SettingRow item = items.get(0);
                    String code = item.specialMark;
                    if (AppUtils.isNotEmpty(code)) {
                        if (PermissionCodes.specialCode.equals(code)) result = true;
                    }
                }
            } catch (Exception e) {
            }
            // When PermissionCodes.overrideEnabled is set, overrideValue replaces the computed
            // result completely, whatever the stored mark.
            if (PermissionCodes.overrideEnabled) {
                result = PermissionCodes.overrideValue;
            }
            return result;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Sets type_flg of the call-popup log rows for one date; typeRegistered and typeUnregistered
     * above are the values that field takes.
     */
    public static void updateCallPopupLogTypeFlag(Context context, String logDate, String typeFlag) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            PopupLogDao popupLogDao = new PopupLogDao(database);
            popupLogDao.updateCallPopupLogTypeFlg(logDate, typeFlag);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * A fresh CounterPair is used unless there is exactly one row. So zero or duplicate rows read
     * as that default's agreeFlag, and only exactly "1" gives true.
     */
    public static boolean isFlagOne(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            DeviceDao deviceDao = new DeviceDao(database);
            CounterPair counter = new CounterPair();
            ArrayList<CounterPair> counterList = deviceDao.selectAll();
            // A default CounterPair is created before the read, so any count other than exactly
            // one leaves that default in place.
            if (counterList.size() == 1) counter = counterList.get(0);
            String value = counter.agreeFlag;
            // "1".equals(value) puts the literal first, so a null agreeFlag gives false rather
            // than an exception.
            return "1".equals(value);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Passes the value straight to SettingTable.saveToken; nothing is read or checked first.
     */
    public static void setLastToken(Context context, String param1) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            tableDao.saveToken(param1);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
    }

    /**
     * Decides whether the current local time lies in the stored start-end window; a disabled
     * window counts as being inside it.
     */
    public static boolean isInTimeWindow(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        boolean result = false;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            TimeSetDao dao = new TimeSetDao(database);
            StateRow state = dao.select();
            String status = state.status;
            // Status that is null, empty or anything but "1" returns true at once, so the hour
            // fields are only parsed when the window is on.
            if (!AppUtils.isNotEmpty(status) || !status.equals("1")) {
                return true;
            }
            String startH = state.startHour;
            String startM = state.startMinute;
            String endH = state.endHour;
            String endM = state.endMinute;
            // nullToEmpty turns a null into "", and parseInt of "" throws NumberFormatException.
            // That is caught and the method returns false, the reverse of the disabled case.
            startH = AppUtils.nullToEmpty(startH);
            startM = AppUtils.nullToEmpty(startM);
            endH = AppUtils.nullToEmpty(endH);
            endM = AppUtils.nullToEmpty(endM);
            int intStartH = Integer.parseInt(startH);
            int intStartM = Integer.parseInt(startM);
            int intEndH = Integer.parseInt(endH);
            int intEndM = Integer.parseInt(endM);
            Calendar calendar = Calendar.getInstance();
            int currentHour   = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            // Times become minutes since midnight. Example: 22:00 is 1320, 06:30 is 390, and 23:15
            // is 1395.
            int currentTotal = currentHour * 60 + currentMinute;
            int startTotal = intStartH * 60 + intStartM;
            int endTotal = intEndH * 60 + intEndM;
            // End before start means the window wraps past midnight. With 1320 to 390, 1395 is
            // inside because it is at or after the start, and 07:00 (420) is outside.
            if (endTotal < startTotal) {
                // the window spans midnight
                if (currentTotal >= startTotal || currentTotal <= endTotal) {
                    result = true;
                }
            } else {
                // A same-day window is inclusive at both ends: 09:00 to 18:00 is 540 to 1080, so
                // both 540 and 1080 return true. Equal start and end match only that one minute.
                if (currentTotal >= startTotal && currentTotal <= endTotal) {
                    result = true;
                }
            }
            return result;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Returns SettingTable.getStatusValue as is; a failure returns "7".
     */
    public static String getStatusCode(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            return tableDao.getStatusValue();
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "7";
    }

    /**
     * Delegates to SettingTable.isEnabled; opening or reading failures give false.
     */
    public static boolean isAutoBlockOn(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable dao = new SettingTable(database);
            return dao.isEnabled();
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * True for flag "5" or "7". isSmsBlocked accepts "6" or "7", so "7" satisfies both checks. A
     * null or other flag gives false.
     */
    public static boolean isCallBlocked(Context context, String telNo) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            TelBlockListDao telBlockListDao = new TelBlockListDao(database);
            String resultValue = telBlockListDao.selectBlockFlag(telNo);
            // Literal-first equals keeps a null flag, a number with no block entry, from throwing;
            // it simply gives false.
            return "5".equals(resultValue) || "7".equals(resultValue);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * True for flag "6" or "7". See isCallBlocked for the shared "7".
     */
    public static boolean isSmsBlocked(Context context, String telNo) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            TelBlockListDao dao = new TelBlockListDao(database);
            String flag = dao.selectBlockFlag(telNo);
            return "6".equals(flag) || "7".equals(flag);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Returns the raw flag stored for the number, the value the two checks above interpret. A
     * failure returns "" instead of the DAO's own result.
     */
    public static String getBlockFlag(Context context, String telNo) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            TelBlockListDao dao = new TelBlockListDao(database);
            return dao.selectBlockFlag(telNo);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "";
    }

    /**
     * Uses the first block-set row even when there are several. With none, the table is cleared
     * and a default BlockSet is read without being stored. Only an flag2 of exactly "1" counts.
     */
    public static boolean isGlobalBlockOn(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            BlockSetDao blockSetDao = new BlockSetDao(database);
            BlockSet blockSet;
            ArrayList<BlockSet> resultList = blockSetDao.getBlockSet();
            // Unlike the exactly-one readers, several rows are accepted here and the first one
            // wins.
            if (resultList.size() > 0) {
                blockSet = resultList.get(0);
            } else {
                // Clears an already empty block-set table; the default BlockSet built next is not
                // saved.
                blockSetDao.clearBlockSet();
                blockSet = new BlockSet();
            }
            String value = blockSet.flag2;
            // isNotEmpty adds nothing beyond "1".equals but shows the field may be null or empty;
            // both read as off.
            return AppUtils.isNotEmpty(value) && "1".equals(value);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * True when number, or a non-empty otherNumber, starts with any stored prefix. Prefixes are tried
     * in the order the table returns them, and the scan stops at the first hit. A null number
     * throws, so the method returns false.
     */
    public static boolean startsWithAnyPrefix(Context context, String number, String otherNumber) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            BlockListTable tableDao = new BlockListTable(database);
            ArrayList<TextPair> prefixList = tableDao.selectAll();
            int count = prefixList.size();
            boolean result = false;
            // Each prefix is tried on number first and only then on otherNumber, so one pass
            // checks both numbers against each prefix.
            for (int i = 0; i < count; i++) {
                TextPair prefix = prefixList.get(i);
                // A null prefix text makes startsWith throw; the catch turns that into false even
                // when a later prefix would have matched.
                if (number.startsWith(prefix.first)) {
                    result = true;
                    break;
                } else if (AppUtils.isNotEmpty(otherNumber)) {
                    if (otherNumber.startsWith(prefix.first)) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Same lookup as isGlobalBlockOn, reading flag1.
     */
    public static boolean isCallBlockOn(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            BlockSetDao blockSetDao = new BlockSetDao(database);
            BlockSet blockSet;
            // Same first-row read as isGlobalBlockOn; flag1 of exactly "1" means on.
            ArrayList<BlockSet> resultList = blockSetDao.getBlockSet();
            if (resultList.size() > 0) {
                blockSet = resultList.get(0);
            } else {
                blockSetDao.clearBlockSet();
                blockSet = new BlockSet();
            }
            String value = blockSet.flag1;
            return AppUtils.isNotEmpty(value) && "1".equals(value);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Same lookup as isGlobalBlockOn, reading flag4.
     */
    public static boolean isUnknownBlockOn(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            BlockSetDao blockSetDao = new BlockSetDao(database);
            BlockSet blockSet;
            // Same first-row read as isGlobalBlockOn; flag4 of exactly "1" means on.
            ArrayList<BlockSet> resultList = blockSetDao.getBlockSet();
            if (resultList.size() > 0) {
                blockSet = resultList.get(0);
            } else {
                blockSetDao.clearBlockSet();
                blockSet = new BlockSet();
            }
            String value = blockSet.flag4;
            return AppUtils.isNotEmpty(value) && "1".equals(value);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Looks the number up in the AI-block exception table through AiBlockExceptDao.hasTelNo; any
     * failure counts as not excepted.
     */
    public static boolean hasAiBlockExcept(Context context, String telNo) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            AiBlockExceptDao blockExceptDao = new AiBlockExceptDao(database);
            return blockExceptDao.hasTelNo(telNo);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Reads slotA as written by saveAiBlockView, and only "1" counts. Any row count other than one
     * first resets the table to a single default row.
     */
    public static boolean isAiBlockViewOn(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            StatusTable statusDao = new StatusTable(database);
            ArrayList<TenSlotDefaults> statusList = statusDao.selectAll();
            TenSlotDefaults status = null;
            if (statusList.size() == 1) {
                status = statusList.get(0);
            } else {
                // Reading can write: a duplicated status table is cleared and replaced by one
                // default row, so later reads find exactly one row.
                statusDao.deleteAll();
                status = new TenSlotDefaults();
                statusDao.insert(status);
            }
            // nullToEmpty turns an unset slotA into "", which the check below reports as off.
            String value = AppUtils.nullToEmpty(status.slotA);
            return AppUtils.isNotEmpty(value) && "1".equals(value);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Reads authKey as an on/off flag: only the exact string "1" gives true. saveAuthKey is the
     * writer of this field.
     */
    public static boolean isEnabledK(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            ArrayList<SettingRow> items = tableDao.selectAll();
            SettingRow item = null;
            if (items.size() == 1) {
                item = items.get(0);
            } else {
                tableDao.clear();
                item = new SettingRow();
                tableDao.insert(item);
            }
            // The flag read is authKey, the field saveAuthKey writes.
            String flag = item.authKey;
            flag = AppUtils.nullToEmpty(flag);
            if (AppUtils.isNotEmpty(flag)) {
                if (flag.equals("1")) return true;
            }
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Reads endAdFlag, written by saveEndAdFlag; the same table reset as isEnabledK applies when
     * the row count is not one.
     */
    public static boolean isEndAdEnabled(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            ArrayList<SettingRow> items = tableDao.selectAll();
            SettingRow item = null;
            if (items.size() == 1) {
                item = items.get(0);
            } else {
                tableDao.clear();
                item = new SettingRow();
                tableDao.insert(item);
            }
            String flag = item.endAdFlag;
            flag = AppUtils.nullToEmpty(flag);
            CommonUtil.noOp("WHO_MAIN", "chkFLG_END_AD : " + flag);
            if (AppUtils.isNotEmpty(flag)) {
                if ("1".equals(flag)) return true;
            }
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Returns the settings-row label written by saveLabel, with null turned into "". A failure
     * returns "0", unlike getStoredLabel's "".
     */
    public static String getLabel(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            ArrayList<SettingRow> items = tableDao.selectAll();
            SettingRow item = null;
            if (items.size() == 1) {
                item = items.get(0);
            } else {
                tableDao.clear();
                item = new SettingRow();
                tableDao.insert(item);
            }
            String label = item.label;
            label = AppUtils.nullToEmpty(label);
            return label;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "0";
    }

    /**
     * Delegates to MemoDao.hasMemo; getMemoText reads the text of the same memos.
     */
    public static boolean hasMemo(Context context, String telNo) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            MemoDao memoDao = new MemoDao(database);
            return memoDao.hasMemo(telNo);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * True when no month is stored or the stored month differs from the current one. It compares
     * the string written by saveCurrentMonth with the current month in the same format.
     */
    public static boolean isMonthExpired(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ReportDao reportDao = new ReportDao(database);
            String storedDate = reportDao.getViewDate();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.KOREA);
            String currentDate = formatter.format(new Date());
            // isEmpty is tested first, so an empty or null stored month returns true before equals
            // is reached. A failure returns false, which callers read as not expired.
            return AppUtils.isEmpty(storedDate) || !storedDate.equals(currentDate);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Paid only when the first settings row's payFlag equals PermissionCodes.payCode exactly.
     * isLegacyExpired calls this while its own database is still open.
     */
    public static boolean isPaid(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            SettingTable tableDao = new SettingTable(database);
            boolean result = false;
            // The inner try makes a failed row read return false; the outer catch only sees errors
            // from opening the database.
            try {
                ArrayList<SettingRow> items = tableDao.selectAll();
                if (items.size() > 0) {
                    SettingRow item = items.get(0);
                    String code = item.payFlag;
                    CommonUtil.noOp("WHO_MAIN", "chkPAY_FLG : " + code);
                    if (AppUtils.isNotEmpty(code)) {
                        if (PermissionCodes.payCode.equals(code)) result = true;
                    }
                }
            } catch (Exception e) {
            }
            return result;
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Asks only whether any point entry exists for this message time, whatever the number;
     * isImportantSms below also matches the number.
     */
    public static boolean isImportantSmsDate(Context context, String smsDate) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            PointBlockDao dao = new PointBlockDao(database);
            return dao.existsKey(smsDate);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Whether the important SMS of this number and message time is kept. Returns false if opening
     * the database or the read throws.
     */
    public static boolean isImportantSms(Context context, String telNo, String smsDate) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            PointBlockDao dao = new PointBlockDao(database);
            // Builds a PointItem as the lookup key: both number and message time must match a
            // stored point.
            PointItem item = new PointItem();
            item.number = telNo;
            item.date = smsDate;
            return dao.hasPoint(item);
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Three-way state from ConfigTable: flag "1" with a date older than a week gives "2", flag "1"
     * with a recent date gives "1", and any other flag gives "0". A failure also gives "0".
     */
    public static String getVersionState(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ConfigTable tableDao = new ConfigTable(database);
            String flag = tableDao.getFlag();
            if (AppUtils.isNotEmpty(flag)) {
                if (flag.equals("1")) {
                    // The date is read only when the flag is "1"; otherwise the date column is
                    // never consulted.
                    String storedDate = tableDao.getDate();
                    boolean isOlder = AppUtils.isOlderThanWeek(storedDate);
                    if (isOlder) return "2";
                    return "1";
                }
            }
            return "0";
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return "0";
    }

    /**
     * True only when the flag is "1" and the stored date is not older than a week, exactly the
     * reads for which getVersionState returns "1".
     */
    public static boolean isNotVersionTwo(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ConfigTable tableDao = new ConfigTable(database);
            String flag = tableDao.getFlag();
            if (AppUtils.isNotEmpty(flag)) {
                if (flag.equals("1")) {
                    String storedDate = tableDao.getDate();
                    boolean isOlder = AppUtils.isOlderThanWeek(storedDate);
                    // An older date and every other flag fall through to the false after finally.
                    if (!isOlder) return true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

    /**
     * True only when the flag is "1", the user is not paid, and getRemainingDays for the stored
     * date is above 7. Example: 8 gives true and 7 gives false.
     */
    public static boolean isLegacyExpired(Context context) {
        SQLiteDatabase database = null;
        WhoDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new WhoDatabaseHelper(context, 1);
            database = databaseHelper.getDatabase();
            ConfigTable tableDao = new ConfigTable(database);
            String flag = tableDao.getFlag();
            if (AppUtils.isNotEmpty(flag)) {
                if (flag.equals("1")) {
                    String storedDate = tableDao.getDate();
                    int remainingDays = AppUtils.getRemainingDays(storedDate);
                    // isPaid opens and closes its own helper and database while this method's
                    // connection is still open, then this method closes its own in finally.
                    boolean isPaid = isPaid(context);
                    if (!isPaid) {
                        if (remainingDays > 7) return true;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (databaseHelper != null) {
                if (database != null) database.close();
                databaseHelper.close();
            }
        }
        return false;
    }

}
