/*
 * Lets the user configure call blocking and saves each choice in local tables: the AI auto-block
 * level and model in the settings row, four on/off flags for the quick-block list in one BlockSet
 * row, a daily time window in the time table, an exception list, a quick-block number list and a
 * larger direct block list. Two reverse-ordered TreeMaps hold in memory the stored rows shown in
 * lists: directMap holds quick-block numbers and blockedNumbers holds the first page of the direct
 * block list. A tapped row position is resolved by indexing the key array of the matching map.
 * Most popups share the single dialog field, and several paid features check AppDataStore2 first
 * and show an upgrade prompt instead. Backup to and restore from the server run on plain threads
 * that post their result back through handler, where the loading dialog is dismissed and the
 * outcome reported by toast.
 */
package app.block.ui;

import app.dialog.MessageDialog;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import app.ui.ItemListAdapter;
import app.ui.MapListAdapter;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.PermissionCodes;
import app.config.ServerConfig;
import PhoneCodeData.RegionInfo;
import app.dao.AiBlockExceptDao;
import app.dao.BlockListTable;
import app.dao.BlockSetDao;
import app.dao.SettingTable;
import app.dao.TelBlockListDao;
import app.dao.TimeSetDao;
import app.db.WhoDatabaseHelper;
import app.model.AiBlockExcept;
import app.model.BlockSet;
import app.model.QuadRecord;
import app.model.SettingRow;
import app.model.StateRow;
import app.model.TextPair;
import ui.dialog.LoadingDialog;
import ad.publicdata.ServerApi;
import dialog.EndPopupDialog;
import dialog.TimeRangeDialog;
import ui.dialog.AddNumberDialog;
import scoreIcon1.OverlayDialogs;
import scoreIcon3.SpamRequest;
import scoreIcon5.BaseDialog;
import headlineImage.BlockedListAdapter;
import headlineLabelText.DetailDialog;
import spamPerCountView.PointBlockDao;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Settings screen with three tabs: AUTO, SIMPLE and DIRECT. onCreate opens one database and builds
 * every DAO over it. onViewCreated binds the views and listeners and expects those DAOs to exist
 * already. Views, DAOs and both maps are touched only on the main thread, with one exception:
 * ClearNumbersTask.doInBackground touches directNumberDao off the main thread.
 */
public class BlockSettingsFragment extends Fragment {

    /**
     * Set once in onCreate from getContext and then used by every toast, dialog builder, adapter
     * and AppDataStore2 check in this class.
     */
    private Context context;
    private Resources resources = null;
    /**
     * Created in onCreate, so posted runnables run on the thread that ran onCreate;
     * LoadBlockThread and SaveBlockThread use it to move their result handling back onto that
     * thread.
     */
    private Handler handler = null;
    private boolean initialized = false;

    /**
     * Shared slot for most popups: the input dialogs, confirmations, upgrade prompts and the
     * detail dialog. Most callers dismiss a showing dialog before assigning a new one, and input
     * listeners read their EditText back out of this field, so it must still hold the input dialog
     * when its button is pressed.
     */
    private Dialog dialog;
    /**
     * At most one loading dialog is kept; showLoadingDialog returns early while this one is
     * showing, and dismissAllDialogs sets it to null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the dialog built by TimeRangeDialog when the block-time switch is turned on; onStop
     * dismisses it through dismissAllDialogs.
     */
    private Dialog timeDialog;
    private TextView blockTimeText;
    private SwitchCompat blockTimeSwitch;
    private SwitchCompat autoBlockSwitch;
    private SwitchCompat bpvSwitch;

    private LinearLayout autoModeLayout;
    private TextView autoModeText;
    private View autoModeIndicator;
    private LinearLayout simpleModeLayout;
    private TextView simpleModeText;
    private View simpleModeIndicator;
    private LinearLayout directModeLayout;
    private TextView directModeText;
    private View directModeIndicator;
    private LinearLayout autoModeContent;
    private LinearLayout simpleModeContent;
    private LinearLayout directModeContent;

    private LinearLayout autoHiLayout;
    private LinearLayout autoStLayout;
    private LinearLayout autoLoLayout;
    private ImageView blockOnIcon;
    private ImageView blockOffIcon;
    private TextView autoHiTitle;
    private TextView autoStTitle;
    private TextView autoLoTitle;
    private TextView autoHelpText;
    private TextView autoDescText;
    private TextView autoInfoText;

    private ImageView autoStatusIcon;
    private ImageView levelStatusIcon;
    private LinearLayout lowLevelLayout;
    private LinearLayout highLevelLayout;
    private ImageView lowLevelIcon;
    private ImageView highLevelIcon;
    private ImageView autoLevelIcon;
    private TextView lowLevelText;
    private TextView highLevelText;

    private View smartModeView;
    private View coreModeView;
    private View wideModeView;
    private View basicModeView;
    private LinearLayout smartModeLayout;
    private LinearLayout coreModeLayout;
    private LinearLayout wideModeLayout;
    private LinearLayout basicModeLayout;
    private ImageView smartModeCheckIcon;
    private ImageView coreModeCheckIcon;
    private ImageView wideModeCheckIcon;
    private ImageView basicModeCheckIcon;

    private LinearLayout registerLayout;
    private LinearLayout extraActionLayout;
    private LinearLayout addExceptLayout;
    private LinearLayout clearExceptLayout;
    private ListView searchListView;
    private ScrollView mainScrollView;
    private ScrollView directScrollView;
    /**
     * Raw list returned by aiBlockExceptDao.getAll; the exception ListView adapter is built from
     * this same list, so a clicked row position indexes it directly.
     */
    private ArrayList searchResults;
    private ItemListAdapter searchAdapter;

    private LinearLayout directHeaderLayout;
    private LinearLayout directListLayout;
    private SwitchCompat directBlockSwitch;
    private LinearLayout addNumberLayout;
    private LinearLayout clearAllLayout;
    private EditText numberInput;
    private ListView directListView;
    private SwitchCompat globalBlockSwitch;
    private SwitchCompat noneBlockSwitch;
    private SwitchCompat unknownBlockSwitch;
    private MapListAdapter directAdapter;

    private LinearLayout saveLayout;
    private LinearLayout loadLayout;
    private LinearLayout deleteAllLayout;
    private LinearLayout manualAddLayout2;

    /**
     * Self-reference assigned in onCreate and handed to TimeRangeDialog, which receives this
     * fragment as a constructor argument.
     */
    private BlockSettingsFragment settingsFragment;
    /**
     * Mode string read from the settings row through AppUtils.zeroIfEmpty. onCreate may overwrite
     * it with "7" for free users, and onViewCreated uses it to pick the model to highlight.
     */
    private String blockLevelValue;
    /**
     * Kept so the running restore thread has a reference; a new one is created on every restore
     * request.
     */
    private BlockSettingsFragment.LoadBlockThread loadThread;
    private BlockSettingsFragment.SaveBlockThread saveThread;
    /**
     * Row position in directListView stored by showDeleteBlockedDialog and read by the confirm
     * listener; it indexes the key array of directMap.
     */
    private int pendingDeletePosition;
    /**
     * Exception number stored by showDeleteNumberDialog and read by the confirm listener to delete
     * that exact number.
     */
    private String pendingNumber;

    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private SettingTable settingDao = null;
    /**
     * First row of the settings table. When the table is empty a default SettingRow is inserted,
     * so later updateMode and updateStatus calls have a row to change.
     */
    private SettingRow blockSetting = null;
    private AiBlockExceptDao aiBlockExceptDao = null;
    private BlockSetDao directSettingDao = null;
    /**
     * Single BlockSet row whose flag1 to flag4 back the four quick-block switches; every toggle
     * changes one flag and then saves the whole object.
     */
    private BlockSet directSetting = null;
    private BlockListTable directNumberDao = null;
    /**
     * Scratch holder reused by the duplicate scan in createDirectAddListener and by
     * deleteBlockedAt; its value has no meaning between calls.
     */
    private TextPair selectedNumber = null;
    private TelBlockListDao telBlockListDao = null;
    private QuadRecord blockEntryTemplate = null;
    private PointBlockDao pointBlockDao = null;
    private TimeSetDao timeDao = null;
    /**
     * Stored block-time row. Its hour and minute fields are strings, and status "1" means on and
     * "0" off; onCreate, setBlockTime and the switch listener all rewrite it through
     * timeDao.insert.
     */
    private StateRow blockTime = null;
    /**
     * Reverse key order means iteration and key arrays run from the greatest key to the least, so
     * row position 0 in blockedListView is the greatest key. For example, keys "0102" and "0201"
     * put "0201" at position 0.
     */
    private TreeMap blockedNumbers = new TreeMap (Collections.reverseOrder ());
    private LinearLayout emptyLayout = null;
    private ListView blockedListView = null;
    private int recordLimit = 1000;
    /**
     * Total row count of the direct block table, refreshed on each load, independent of how many
     * rows the page holds.
     */
    private int blockCount = 0;
    /**
     * Page size: loadBlockedList and reloadBlockedList read at most this many rows starting at
     * offset "0". Offset and limit are passed to the DAO as decimal strings, so 100 becomes "100".
     */
    public int queryLimit = 100;
    private boolean pendingFlag = false;
    private int savedFirstVisible = 0;
    private int savedTopOffset = 0;
    private BlockedListAdapter blockAdapter = null;
    /**
     * These four booleans are read from directSetting once in onCreate and give the initial state
     * of the quick-block switches; the global, unknown and none listeners update their field on
     * later toggles.
     */
    private boolean callBlockEnabled = false;
    private boolean globalBlockEnabled = false;
    private boolean noneBlockEnabled = false;
    private boolean unknownBlockEnabled = false;
    /**
     * Quick-block numbers keyed by the millisecond timestamp string at insertion. Keys with the
     * same digit count compare like numbers, so with reverse order the most recently added number
     * comes first.
     */
    private TreeMap directMap = new TreeMap (Collections.reverseOrder ());
    /**
     * Input bounds shared by both number dialogs: the raw text length must be between 2 and 20,
     * and the quick-block list accepts a new number only while it has fewer than 30 entries.
     */
    private int minLength = 2;
    private int maxLength = 20;
    private int maxNumberCount = 30;
    /**
     * Recomputed from Settings.canDrawOverlays in onViewCreated, where it decides which of two
     * auto-block listeners is attached, and again inside the second listener each time the switch
     * is turned on.
     */
    private boolean overlayPermitted = true;
    /**
     * Set to true after the overlay settings screen is started.
     */
    private boolean overlayRequested = false;
    /**
     * Initial state of the block-time switch. onCreate sets it from the stored status and turns it
     * off for free users or an expired legacy plan.
     */
    private boolean blockTimeOn = false;
    /**
     * Start and end of the block window in 24-hour values; they are shown in 12-hour form and
     * passed to TimeRangeDialog as the current range.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    /**
     * Last AI model passed to applyMode; applyMode does nothing when asked for the same model
     * again. It starts empty, so the first call always applies.
     */
    private String selectedMode = "";
    /**
     * Row position chosen in the direct block list; 99999 means nothing has been chosen, and
     * applyActionCode does nothing while it holds that value.
     */
    private int selectedPosition = 99999;
    private String lastActionCode = "";
    /**
     * Either "SAVE" or "LOAD", set by handleBackupAction before it checks connectivity and decides
     * which flow to run.
     */
    private String pendingAction = "";
    /**
     * Tab currently shown. selectMode ignores a request equal to it, so with the initial "AUTO" a
     * tap on the AUTO tab before any other tab changes nothing.
     */
    private String currentMode = "AUTO";

    /**
     * Adds a quick-block number: the in-memory map and list change first, then the row is written,
     * so a failed insert is only logged and the number stays on screen until the map is reloaded.
     */
    private void saveDirectNumber(String telNo) {
        // The current time in milliseconds becomes the TextPair's second value and the map key,
        // which keeps newer entries at the top of the reverse-ordered map.
        TextPair pair = new TextPair (telNo, Long.toString (System.currentTimeMillis ()));
        directMap.put (pair.second, pair);
        // A fresh adapter over the same map is set each time, and refreshDirectVisibility then
        // notifies it and shows or hides the clear-all button.
        directAdapter = new MapListAdapter (context, getActivity (), directMap);
        directListView.setAdapter (directAdapter);
        refreshDirectVisibility ();
        saveDirectEntry (pair);
        AppUtils.showLongToast (context, resources.getString (StringIds.num_added_toast));
    }

    /**
     * Applies an auto-block level chosen from one of the level layouts. For users who are not
     * paid, levels "3" and "2" are refused with either the ad-based upgrade popup or a plain
     * message dialog, chosen by AdConfig.adEnabled; every other case persists the level and
     * redraws the level UI. Any exception is swallowed.
     */
    private void applyAutoLevel(String level) {
        try {
            if (!AppDataStore2.isPaid (context)) { // 미결제 고객일때
                if ("3".equals (level) || "2".equals (level)) {
                    // 광고대응하기
                    if (AdConfig.adEnabled) {
                        if (dialog != null && dialog.isShowing ()) {
                            dialog.dismiss ();
                        }
                        showUpgradeMessage ("");
                    }
                    else {
                        if (dialog != null && dialog.isShowing ()) {
                            dialog.dismiss ();
                        }

                        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "",
                                resources.getString (StringIds.new_end_message_t12),
                                resources.getString (StringIds.new_end_message_b18));

                        dialog = builder.buildMessage ();
                    }
                }
                else {
                    // For users who are not special members the auto-block switch is turned on
                    // first. When that changes its state, the switch listener from onViewCreated
                    // runs and may write the on status or, without overlay permission, show its
                    // dialog and turn the switch off again.
                    if (!AppDataStore2.isSpecialMember (context)) {
                        autoBlockSwitch.setChecked (true);
                    }
                    // The level is written before updateAutoBlockUi runs, because that method
                    // rereads the settings row rather than using the argument.
                    settingDao.updateMode (level);
                    updateAutoBlockUi ();
                }
            }
            else {
                if (!AppDataStore2.isSpecialMember (context)) {
                    autoBlockSwitch.setChecked (true);
                }
                settingDao.updateMode (level);
                updateAutoBlockUi ();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Inserts into the exception table and rebuilds the exception list only when the DAO reports
     * success; a failed insert leaves the screen unchanged.
     */
    private void addBlockedNumber(String telNo) {
        try {
            boolean success = aiBlockExceptDao.insertTelNo (telNo);
            if (success) {
                refreshSearchList ();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Opens the input dialog for a new exception number; the hint puts minLength before the hint
     * string, for example "2" followed by its text. The double-click guard makes a second quick
     * tap do nothing.
     */
    private void showSearchDialog() {
        try {
            if (!AppUtils.isDoubleClick ()) {
                MessageDialog.MessageBuilder msgBuilder = new MessageDialog.MessageBuilder (context,
                        resources.getString (StringIds.search_title),
                        resources.getString (StringIds.search_desc),
                        createSearchAddListener ());
                if (dialog != null && dialog.isShowing ()) {
                    dialog.dismiss ();
                    dialog = null;
                }

                // buildWithInput also stores the dialog in the shared field, which
                // createSearchAddListener reads to find the input field.
                dialog = msgBuilder.buildWithInput (minLength + resources.getString (StringIds.hint));
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Shows the clear-all button only while directMap has entries and then notifies the adapter.
     * directAdapter is created in onCreate, so this method relies on that having run.
     */
    private void refreshDirectVisibility() {
        if (directMap.size () > 0) {
            clearAllLayout.setVisibility (View.VISIBLE);
        } else {
            clearAllLayout.setVisibility (View.GONE);
        }

        directAdapter.notifyDataSetChanged ();
    }

    /**
     * Starts a restore from the server for the account given by the encrypted email. The thread is
     * started before the loading dialog is shown, and its posted runnable later dismisses that
     * dialog.
     */
    private void startDownloadBlock() {
        try {
            SpamRequest request = new SpamRequest ();
            request.backupUser = CommonUtil.getEncryptedEmail (context);

            loadThread = new BlockSettingsFragment.LoadBlockThread (request);
            loadThread.start ();
            showLoadingDialog ();
        }
        catch (Exception e) {
        }
    }

    /**
     * Asks before deleting all direct block rows. The emptiness check uses blockedNumbers, the
     * loaded page, so an empty page shows the nothing-to-delete toast without asking.
     */
    private void confirmDeleteAll() {
        try {
            if (blockedNumbers != null && blockedNumbers.size () > 0) {
                if (dialog != null && dialog.isShowing ()) {
                    dialog.dismiss ();
                    dialog = null;
                }
                MessageDialog.MessageBuilder msgBuilder = new MessageDialog.MessageBuilder (context, "",
                        resources.getString (StringIds.all_delete_title),
                        resources.getString (StringIds.popup_message1_1),
                        resources.getString (StringIds.popup_message1_2),
                        createClearAllListener ());

                dialog = msgBuilder.buildMessage ();
            }
            else {
                AppUtils.showToast (context, resources.getString (StringIds.popup_message1_3));
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Deletes every direct block row and then counts the rows to confirm the table is empty. Only
     * an empty table counts as success, which also clears the point-block log, the in-memory page
     * and the list, and asks the main activity to refresh its notifications.
     */
    private void clearAllBlocked() {
        try {
            telBlockListDao.deleteAll ();

            // 전체 삭제가 되었는지를 검증
            int recordCount = telBlockListDao.countAll ();
            String cntStr;
            if (recordCount == 0) {
                cntStr = "SUCC";
            }
            else {
                cntStr = "FAIL";
            }

            if ("FAIL".equals (cntStr)) {
                AppUtils.showLongToast (context, resources.getString (StringIds.no_all_delete));
            }
            else {
                AppUtils.showLongToast (context, resources.getString (StringIds.all_delete_success));

                // The point-block log is cleared only after the count confirms success, so a
                // failed delete leaves it intact.
                pointBlockDao.clearAll ();

                // The map is cleared before reloading because reloadBlockedList does not clear it
                // and would otherwise keep the deleted entries on screen.
                blockedNumbers.clear ();
                blockAdapter.notifyDataSetInvalidated ();
                reloadBlockedList ();

                // The host activity must be a WhoNewMainActivity; any other host makes the cast
                // throw, and the catch swallows it after the table has already been cleared.
                WhoNewMainActivity mainActivity = (WhoNewMainActivity) getActivity ();
                mainActivity.refreshNotifications ();
            }
        }
        catch (Exception e) {
        }
    }

    // 차단리스트 백업하기
    private void backupBlockList() {
        try {
            SpamRequest request = new SpamRequest ();
            request.backupUser = CommonUtil.getEncryptedEmail (context);

            // Only the loaded page decides whether there is anything to save; the rows actually
            // sent are read again below.
            if (blockedNumbers == null || blockedNumbers.size () == 0) {
                AppUtils.showLongToast (context, "저장하기 위한 차단 정보가 없어요!");
            }
            else {
                String backupData = "";
                // Every stored row is read, not only the page loaded into blockedNumbers.
                TreeMap allNumbers = new TreeMap (Collections.reverseOrder ());
                // countAll is used as the limit, so every row from offset "0" is read into a
                // separate map and blockedNumbers is left unchanged.
                telBlockListDao.selectPage ("0", String.valueOf (telBlockListDao.countAll ()), allNumbers);
                Object[] allRecords = allNumbers.values ().toArray ();
                int count = allRecords.length;
                String tag;


                for (int i = 0; i < count; i++) {
                    QuadRecord qr = (QuadRecord) allRecords[i];
                    tag = qr.second;
                    String cleanNum = "";
                    if (AppUtils.isNotEmpty (tag)) {
                        // The number with "#" removed only decides whether the record is kept; the
                        // unmodified number is what goes into the entry.
                        cleanNum = tag.replaceAll ("#", "");
                    }
                    String flag = qr.fourth;
                    // Records with an empty number or an empty type flag are skipped, so a table
                    // of such rows produces an empty backupList.
                    if (AppUtils.isNotEmpty (cleanNum) && AppUtils.isNotEmpty (flag)) {
                        String entry = tag + "#" + flag;
                        if (backupData.length () == 0) {
                            backupData = backupData + entry;
                        }
                        else {
                            backupData = backupData + "@" + entry;
                        }
                    }
                }

                String normNumber = "WHO_BACK";
                CommonUtil.noOp (normNumber, "callBlockDataSave stBACK_NLIST : " + backupData);

                request.backupList = backupData;

                // As with restore, the thread starts first and the loading dialog is shown right
                // after; SaveBlockThread posts applySavedResult back to the main thread.
                saveThread = new BlockSettingsFragment.SaveBlockThread (request);
                saveThread.start ();
                showLoadingDialog ();
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Opens the add-number dialog for the direct block list; Save checks the number against the
     * loaded page and passes it to addDirectNumber, and Exit cancels the dialog.
     */
    private void showAddNumberInput() {
        try {
            if (dialog != null && dialog.isShowing ()) {
                dialog.dismiss ();
                dialog = null;
            }

            dialog = new AddNumberDialog.AddNumberDialogBuilder (context).build ();
            // The button listeners read the shared dialog field, so replacing that field while
            // this dialog is open would make them act on the new dialog.
            dialog.findViewById (ResourceIds.add_exit_layout).setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    dialog.cancel ();
                }
            });
            dialog.findViewById (ResourceIds.add_save_layout).setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    EditText inputText = (EditText) dialog.findViewById (ResourceIds.dlg_input_phone_edit);
                    String inputNumber = inputText.getText ().toString ();
                    // Empty input shows a toast and returns with the dialog still open; a match
                    // with any loaded record's number also returns without saving.
                    if (!AppUtils.isEmpty (inputNumber)) {
                        if (blockedNumbers != null) {
                            // The duplicate check covers only blockedNumbers, the first page, so a
                            // number stored beyond queryLimit rows is not found here.
                            for (int i = 0; i < blockedNumbers.size (); i++) {
                                String key = getKeyAt (i);
                                QuadRecord qr = (QuadRecord) blockedNumbers.get (key);
                                if (inputNumber.equals (qr.second)) {
                                    AppUtils.showToast (context, resources.getString (StringIds.same_num_err));
                                    return;
                                }
                            }
                        }
                        addDirectNumber (inputNumber);
                        dialog.cancel ();
                    }
                    else {
                        AppUtils.showToast (context, resources.getString (StringIds.empty_phone_text));
                        return;
                    }
                    // Analytics is logged only on the save path, because both rejection branches
                    // return before reaching it.
                    try {
                        AnalyticsLogger.logEvent (context, "DIRECT_REG_INFO");
                    }
                    catch (Exception e) {
                    }
                }
            });
        }
        catch (Exception e) {
        }
    }

    /**
     * Runs the restore request off the main thread. On any exception result stays null, and the
     * finally block always posts back to the handler, so the loading dialog is dismissed and
     * applyRestoredBlockList shows the failure toast for null.
     */
    class LoadBlockThread extends Thread {
        private SpamRequest request = null;
        private SpamRequest result = null;
        private boolean failed = false;

        public LoadBlockThread(SpamRequest request) {
            this.request = request;
        }

        public void run() {
            ServerApi serverApi = new ServerApi ();
            try {
                // Server details for region "KR" are built fresh on each request.
                RegionInfo serverInfo = ServerConfig.buildRegionInfo ("KR");
                result = serverApi.loadBlockBackup (request, serverInfo);
            }
            catch (Exception e) {
                failed = true;
                DebugLog.logError ("WHO_LOG", e);
            }
            finally {
                handler.post (new Runnable () {
                    public void run() {
                        dismissLoadingDialog ();

                        try {
                            applyRestoredBlockList (result);
                        }
                        catch (Exception e) {
                            DebugLog.logError ("WHO_LOG", e);
                        }
                    }
                });

            }

        }
    }

    // 차단리스트 저장하기
    class SaveBlockThread extends Thread {
        private SpamRequest request = null;
        private SpamRequest result = null;
        private boolean failed = false;

        public SaveBlockThread(SpamRequest request) {
            this.request = request;
        }

        public void run() {
            ServerApi serverApi = new ServerApi ();
            try {
                RegionInfo serverInfo = ServerConfig.buildRegionInfo ("KR");
                result = serverApi.saveBlockBackup (request, serverInfo);
            }
            catch (Exception e) {
                failed = true;
                DebugLog.logError ("WHO_LOG", e);
            }
            finally {
                handler.post (new Runnable () {
                    public void run() {
                        dismissLoadingDialog ();

                        try {
                            applySavedResult (result);
                        }
                        catch (Exception e) {
                            DebugLog.logError ("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the save confirmation whose positive action runs backupBlockList. The new dialog
     * replaces the shared field without dismissing what it held.
     */
    private void showBackupDialog() {
        try {
            BaseDialog.BaseDialogBuilder builder = new BaseDialog.BaseDialogBuilder (context, createBackupListener ());
            dialog = builder.create ();
        }
        catch (Exception e) {
        }
    }

    /**
     * Confirmation used by the clear-exceptions button: its listener from createDeleteAllListener
     * runs refreshIfPermitted, which deletes every exception number.
     */
    private void showUpgradeDialog() {
        try {
            if (!AppUtils.isDoubleClick ()) {
                if (dialog != null && dialog.isShowing ()) {
                    dialog.dismiss ();
                }

                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "",
                        resources.getString (StringIds.upgrade_title),
                        resources.getString (StringIds.upgrade_button),
                        resources.getString (StringIds.upgrade_desc),
                        createDeleteAllListener ());
                dialog = builder.buildMessage ();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Remembers the tapped exception number in pendingNumber and asks for confirmation; the
     * listener then deletes that number. A second quick tap is ignored.
     */
    private void showDeleteNumberDialog(String telNo) {
        try {
            if (!AppUtils.isDoubleClick ()) {
                this.pendingNumber = telNo;
                if (dialog != null && dialog.isShowing ()) {
                    dialog.dismiss ();
                }

                MessageDialog.MessageBuilder msgBuilder = new MessageDialog.MessageBuilder (context, "",
                        resources.getString (StringIds.delete_num_title),
                        resources.getString (StringIds.upgrade_button),
                        resources.getString (StringIds.upgrade_desc),
                        createDeleteNumberListener ());

                this.dialog = msgBuilder.buildMessage ();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Remembers the quick-block row position and asks for confirmation; the listener passes it to
     * deleteBlockedAt.
     */
    private void showDeleteBlockedDialog(int position) {
        try {
            if (!AppUtils.isDoubleClick ()) {
                pendingDeletePosition = position;
                if (dialog != null && dialog.isShowing ()) {
                    dialog.dismiss ();
                }

                MessageDialog.MessageBuilder msgBuilder = new MessageDialog.MessageBuilder (context, "",
                        resources.getString (StringIds.delete_block_title),
                        resources.getString (StringIds.upgrade_button),
                        resources.getString (StringIds.upgrade_desc),
                        createDeleteBlockedListener ());

                dialog = msgBuilder.buildMessage ();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Entry for the SAVE and LOAD buttons. Nothing else happens when there is no connection; SAVE
     * with an empty loaded page and either action without an encrypted account email are refused
     * with a toast. SAVE asks for confirmation first, while LOAD starts the download at once.
     */
    private void handleBackupAction(String action) {
        try {
            pendingAction = action;
            boolean connected = CommonUtil.checkConnectionAndNotify (context);
            if (connected) {
                if (pendingAction.equals ("SAVE")
                        && (blockedNumbers == null || blockedNumbers.size () == 0)) {
                    AppUtils.showLongToast (context, "저장하기 위한 차단 정보가 없어요!");
                }
                else {
                    String encEmail = CommonUtil.getEncryptedEmail (context);
                    if (AppUtils.isEmpty (encEmail)) {
                        AppUtils.showLongToast (context, "계정등록 후 사용이 가능해요.\n상단 우측의 더보기에서 계정등록 가능해요.");
                    }
                    else if (pendingAction.equals ("SAVE")) {
                        showBackupDialog ();
                    }
                    else {
                        startDownloadBlock ();
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Confirm action for clearing the quick-block list; ClearNumbersTask does the deletion and
     * cancels nothing else.
     */
    private DialogInterface.OnClickListener createClearListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                if (!AppUtils.isDoubleClick ()) {
                    ClearNumbersTask clearTask = new ClearNumbersTask ();
                    clearTask.execute (new Void[]{});
                    dialog.cancel ();
                }
            }
        };
    }

    /**
     * Deletes every exception number, but only when the tap is not a double click, because the
     * guard is evaluated first and short-circuits the delete. The list is rebuilt only when
     * deleteAll reports success.
     */
    private void refreshIfPermitted() {
        try {
            if (!AppUtils.isDoubleClick () && aiBlockExceptDao.deleteAll ()) {
                refreshSearchList ();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Removes one quick-block number from its table; the dbHelper check skips the delete if
     * onCreate never created the helper.
     */
    private void syncDirectNumber(String telNo) {
        try {
            if (dbHelper != null) {
                directNumberDao.delete (telNo);
            }
        }
        catch (Exception e) {
            DebugLog.logError ("WHO_LOG", e);
        }
    }

    /**
     * Dismisses the three tracked dialogs if showing; the loading and time dialogs are also set to
     * null, so later show calls build new ones.
     */
    private void dismissAllDialogs() {
        try {
            if (dialog != null && dialog.isShowing ()) {
                dialog.dismiss ();
                dialog = null;
            }

            if (loadingDialog != null && loadingDialog.isShowing ()) {
                loadingDialog.dismiss ();
                loadingDialog = null;
            }

            if (timeDialog != null && timeDialog.isShowing ()) {
                timeDialog.dismiss ();
                timeDialog = null;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Records the first visible row and the pixel offset of its top edge, 0 when no child is laid
     * out. applyActionCode passes both to setSelectionFromTop so the list stays in place after
     * invalidation.
     */
    private void saveScrollPosition() {
        savedFirstVisible = blockedListView.getFirstVisiblePosition ();
        View topView = blockedListView.getChildAt (0);
        if (topView != null) {
            savedTopOffset = topView.getTop ();
        }
        else {
            savedTopOffset = 0;
        }
    }

    /**
     * Opens the system screen for drawing over other apps, scoped to this package through a
     * "package:" URI, then sets overlayRequested.
     */
    private void openOverlaySettings() {
        try {
            Intent settingsIntent = new Intent ();
            String packageName = context.getPackageName ();
            settingsIntent.setAction (Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            Uri uri = Uri.parse ("package:" + packageName);
            settingsIntent.setData (uri);
            startActivity (settingsIntent);
            overlayRequested = true;
        }
        catch (Exception e) {
        }
    }

    /**
     * Rereads the whole exception table and sets a fresh adapter. A non-empty list gives the
     * register layout the active background and shows the extra actions; an empty or null list
     * shows the disabled background and hides them.
     */
    private void refreshSearchList() {
        try {
            searchResults = aiBlockExceptDao.getAll ();
            searchAdapter = new ItemListAdapter (context, this, searchResults);
            searchListView.setAdapter (searchAdapter);
            searchAdapter.notifyDataSetChanged ();
            searchAdapter.notifyDataSetInvalidated ();

            if (searchResults != null && searchResults.size () > 0) {
                registerLayout.setBackgroundResource (DrawableIds.bg_c);
                extraActionLayout.setVisibility (View.VISIBLE);
            }
            else {
                registerLayout.setBackgroundResource (DrawableIds.bg_a_disabled);
                extraActionLayout.setVisibility (View.GONE);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Gatekeeper for the AI model buttons. SMART, CORE and WIDE are refused for users who are
     * neither paid nor flagged by isNotVersionTwo; when isLegacyExpired is true the stored data is
     * reset, BASIC is applied and an upgrade prompt follows; otherwise the model is applied, with
     * an extra toast and analytics event for unpaid isNotVersionTwo users. BASIC and any other
     * name go straight to applyMode.
     */
    private void onModeSelected(String mode) { //버전별 예외처리

        try {
            if (mode.equals ("SMART") || mode.equals ("CORE") || mode.equals ("WIDE")) {

                if (!AppDataStore2.isPaid (context) && !AppDataStore2.isNotVersionTwo (context)) { // 무료사용자
                    if (AdConfig.adEnabled) {
                        if (dialog != null && dialog.isShowing ()) {
                            dialog.dismiss ();
                        }
                        showUpgradeMessage ("");
                    }
                    else {
                        if (dialog != null && dialog.isShowing ()) {
                            dialog.dismiss ();
                        }

                        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "",
                                resources.getString (StringIds.new_end_message_t12),
                                resources.getString (StringIds.new_end_message_b18));

                        dialog = builder.buildMessage ();
                    }
                }
                else {
                    if (AppDataStore2.isLegacyExpired (context)) { // 무료확장버전이 지났으면 다시 무료 일반버전으로 돌아간다.
                        AppUtils.showLongToast (context, resources.getString (StringIds.new_end_info_t22));

                        // resetTables runs before applyMode("BASIC"), so the BASIC code "7" is
                        // written after the reset.
                        AppDataStore2.resetTables (context); //무료버전에서 쓸 수 없는 데이터들은 초기화한다.

                        // 화면 재구성
                        WhoNewMainActivity mainActivity = (WhoNewMainActivity) getActivity ();
                        mainActivity.refreshSubsView ();

                        // 기본정책으로 바꿔준다.
                        applyMode ("BASIC");

                        // 모델 선택시 광고대응하기
                        if (AdConfig.adEnabled) {
                            if (dialog != null && dialog.isShowing ()) {
                                dialog.dismiss ();
                            }
                            showUpgradeMessage ("");
                        }
                        else {
                            if (dialog != null && dialog.isShowing ()) {
                                dialog.dismiss ();
                            }

                            MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "",
                                    resources.getString (StringIds.new_end_message_t12),
                                    resources.getString (StringIds.new_end_message_b18));

                            dialog = builder.buildMessage ();
                        }
                    }
                    else {
                        if (!AppDataStore2.isPaid (context) && AppDataStore2.isNotVersionTwo (context)) { // 무료확장 사용자이면
                            AppUtils.showLongToast (context, resources.getString (StringIds.new_end_info_t21));

                            try {
                                AnalyticsLogger.logEvent (context, "NEWSUBS_CLICK_SUBSEXP_AIMODEL");
                            }
                            catch (Exception e) {
                            }
                        }

                        applyMode (mode);
                    }
                }
            }
            else {
                applyMode (mode);
            }
        }
        catch (Exception e) {
        }

    }

    /**
     * Highlights one model and persists its code: SMART writes "4", CORE "5", WIDE "6" and BASIC
     * "7". All four rows are reset before one is highlighted, so an unknown name leaves none
     * highlighted and writes nothing, though selectedMode still takes the new name.
     */
    private void applyMode(String mode) {
        try {
            if (!mode.equals (selectedMode)) {
                // selectedMode changes before the write; if updateMode throws, the catch leaves it
                // set, and a later request for the same model is skipped.
                selectedMode = mode;

                smartModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default, null));
                coreModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default, null));
                wideModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default, null));
                basicModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default, null));

                smartModeCheckIcon.setVisibility (View.GONE);
                coreModeCheckIcon.setVisibility (View.GONE);
                wideModeCheckIcon.setVisibility (View.GONE);
                basicModeCheckIcon.setVisibility (View.GONE);

                if (mode.equals ("SMART")) {
                    smartModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default_t, null));
                    smartModeCheckIcon.setVisibility (View.VISIBLE);
                    settingDao.updateMode ("4");
                    AnalyticsLogger.logEvent (context, "CLICK_AIMOEL_SMART");
                }
                else {
                    if (mode.equals ("CORE")) {
                        coreModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default_t, null));
                        coreModeCheckIcon.setVisibility (View.VISIBLE);
                        settingDao.updateMode ("5");
                        AnalyticsLogger.logEvent (context, "CLICK_AIMOEL_CORE");
                    }
                    else {
                        if (mode.equals ("WIDE")) {
                            wideModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default_t, null));
                            wideModeCheckIcon.setVisibility (View.VISIBLE);
                            settingDao.updateMode ("6");
                            AnalyticsLogger.logEvent (context, "CLICK_AIMOEL_WIDE");
                        }
                        else {
                            if (mode.equals ("BASIC")) {
                                basicModeLayout.setBackgroundColor (resources.getColor (ColorIds.col_default_t, null));
                                basicModeCheckIcon.setVisibility (View.VISIBLE);
                                settingDao.updateMode ("7");
                                AnalyticsLogger.logEvent (context, "CLICK_AIMOEL_BASIC");
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
        }

    }

    /**
     * Dismisses every tracked dialog when the fragment stops.
     */
    public void onStop() {
        super.onStop ();

        dismissAllDialogs ();
    }

    /**
     * Dismisses without setting the field to null; showLoadingDialog checks isShowing, so a
     * dismissed instance is simply replaced next time.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing ()) {
            loadingDialog.dismiss ();
        }

    }

    /**
     * Validates and adds an exception number. Emptiness is judged on the trimmed text but the
     * length bounds on the raw text, so accepted input is 2 to 20 characters long before trimming.
     * A number already in searchResults is refused.
     */
    private DialogInterface.OnClickListener createSearchAddListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (!AppUtils.isDoubleClick ()) {
                    // The EditText is looked up in the shared dialog field, so this listener
                    // depends on that field still holding the input dialog built by
                    // showSearchDialog.
                    numberInput = (EditText) dialog.findViewById (ResourceIds.inputField);
                    String inputNumber = AppUtils.trimToEmpty (numberInput.getText ().toString ());
                    int inputLength = numberInput.getText ().length ();

                    // 입력 유효성 체크
                    if (AppUtils.isEmpty (inputNumber) || inputLength < minLength) {
                        AppUtils.showLongToast (context, minLength + resources.getString (StringIds.too_short));
                    }
                    else if (inputLength > maxLength) {
                        AppUtils.showLongToast (context, maxLength + resources.getString (StringIds.too_long));
                    }
                    else {
                        for (int i = 0; i < searchResults.size (); i++) {
                            AiBlockExcept item = (AiBlockExcept) searchResults.get (i);
                            if (inputNumber.equals (item.telNo)) {
                                AppUtils.showLongToast (context, resources.getString (StringIds.dup));
                                return;
                            }
                        }

                        // The dialog is dismissed only after a successful add path; every
                        // rejection leaves it open so the user can edit the input.
                        addBlockedNumber (inputNumber);
                        dialogInterface.dismiss ();
                    }
                }
            }
        };
    }

    /**
     * Same validation as the exception dialog plus a capacity check: with 30 or more entries in
     * directMap the number is refused, so this dialog never grows the list past 30. Duplicates are
     * compared against each entry's first value, the number.
     */
    private DialogInterface.OnClickListener createDirectAddListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (!AppUtils.isDoubleClick ()) {
                    numberInput = (EditText) dialog.findViewById (ResourceIds.inputField);
                    String inputNumber = AppUtils.trimToEmpty (numberInput.getText ().toString ());
                    int inputLength = numberInput.getText ().length ();
                    if (AppUtils.isEmpty (inputNumber) || inputLength < minLength) {
                        AppUtils.showLongToast (context, minLength + resources.getString (StringIds.direct_hint));
                    }
                    else if (inputLength > maxLength) {
                        AppUtils.showLongToast (context, maxLength + resources.getString (StringIds.too_long));
                    }
                    else if (directMap.size () >= maxNumberCount) {
                        AppUtils.showLongToast (context, maxNumberCount + resources.getString (StringIds.max_item_error));
                    }
                    else {
                        for (int i = 0; i < directMap.size (); i++) {
                            // The key set is copied to an array on every iteration, and
                            // selectedNumber is overwritten with each entry as the scan runs.
                            String key = (String) directMap.keySet ().toArray ()[i];
                            selectedNumber = (TextPair) directMap.get (key);
                            if (inputNumber.equals (selectedNumber.first)) {
                                AppUtils.showLongToast (context, resources.getString (StringIds.dup));
                                return;
                            }
                        }

                        saveDirectNumber (inputNumber);
                        dialogInterface.cancel ();
                    }
                }
            }
        };
    }

    /**
     * Persists one quick-block entry; failures are logged and not reported to the user, so the
     * in-memory map can hold a number that was not saved.
     */
    private void saveDirectEntry(TextPair record) {
        try {
            if (dbHelper != null) {
                directNumberDao.insert (record);
            }
        }
        catch (Exception e) {
            DebugLog.logError ("WHO_LOG", e);
        }
    }

    /**
     * Writes the whole BlockSet, so all four flags are stored together whichever switch changed.
     */
    private void saveCallBlockSettings() {
        try {
            if (dbHelper != null) {
                directSettingDao.saveBlockSet (directSetting);
            }
        }
        catch (Exception e) {
            DebugLog.logError ("WHO_LOG", e);
        }
    }

    /**
     * Cancels the confirmation first, then builds and uploads the backup.
     */
    private DialogInterface.OnClickListener createBackupListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel ();
                    backupBlockList ();
                }
                catch (Exception e) {
                }
            }
        };
    }

    /**
     * Dismisses the clear-exceptions confirmation and runs the delete-all path.
     */
    private DialogInterface.OnClickListener createDeleteAllListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss ();
                    refreshIfPermitted ();
                }
                catch (Exception e) {
                }
            }
        };
    }

    /**
     * Deletes the number saved in pendingNumber by showDeleteNumberDialog.
     */
    private DialogInterface.OnClickListener createDeleteNumberListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss ();
                    deleteExceptNumber (pendingNumber);
                }
                catch (Exception e) {
                }
            }
        };
    }

    /**
     * Deletes the quick-block row at pendingDeletePosition; an exception there, such as a stale
     * position, is swallowed.
     */
    private DialogInterface.OnClickListener createDeleteBlockedListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss ();
                    deleteBlockedAt (pendingDeletePosition);
                }
                catch (Exception e) {
                }
            }
        };
    }

    /**
     * Positive action of the overlay permission dialog: it opens the system overlay settings
     * screen.
     */
    private DialogInterface.OnClickListener createOverlayListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss ();
                    openOverlaySettings ();
                }
                catch (Exception e) {
                }
            }
        };
    }

    /**
     * Confirms and runs the delete-all of the direct block table.
     */
    private DialogInterface.OnClickListener createClearAllListener() {
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel ();
                    clearAllBlocked ();
                }
                catch (Exception e) {
                }
            }
        };
    }

    /**
     * Adds a direct block number unless the table already holds 3000 rows. For example, 2999 rows
     * allow one more insert, and at 3000 a short toast is shown. New records get type "5", a
     * current timestamp and an empty third field.
     */
    private void addDirectNumber(String telNo) {
        try {
            int recordCount = telBlockListDao.countAll ();
            if (recordCount >= 3000) {
                AppUtils.showShortToast (context, resources.getString (StringIds.edit_num_error1) + "3000" + resources.getString (StringIds.edit_num_error2));
            }
            else {
                QuadRecord newEntry = new QuadRecord ();
                newEntry.second = telNo;
                newEntry.fourth = "5";
                newEntry.first = CommonUtil.getCurrentTimeWithSeconds (context);
                newEntry.third = "";

                // 디비 쓰기
                telBlockListDao.insert (newEntry);

                // 내부 리스트 쓰기 및 인터페이스 출력
                String action = "5";
                // lastActionCode records the type of the last change, so it also holds "5" after a
                // manual add.
                lastActionCode = action;

                AppUtils.showLongToast (context, resources.getString (StringIds.added_num_msg));
                // The map is keyed by the number, so the entry appears in the loaded page at once;
                // the adapter is invalidated and the empty view hidden.
                blockedNumbers.put (newEntry.second, newEntry);
                blockAdapter.notifyDataSetInvalidated ();
                blockedListView.setVisibility (View.VISIBLE);
                emptyLayout.setVisibility (View.GONE);

                WhoNewMainActivity mainActivity = (WhoNewMainActivity) getActivity ();
                mainActivity.refreshNotifications ();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Handles the restore reply on the main thread. A null reply, an empty code or any code other
     * than "NBIBU_001" and "SBIBU_001" shows the failure toast; "NBIBU_001" means nothing to
     * restore. On "SBIBU_001" each number#flag entry is inserted unless the number is already in
     * the loaded page.
     */
    private void applyRestoredBlockList(SpamRequest response) {
        try {
            String normNumber;
            String retCode;
            if (response == null) {
                normNumber = "차단정보 불러오기에 실패했어요.\n다시한번 시도해주세요.";
                AppUtils.showLongToast (context, normNumber);
                return;
            }

            retCode = AppUtils.nullToEmpty (response.resCode);
            if (AppUtils.isEmpty (retCode)) {
                normNumber = "차단정보 불러오기에 실패했어요.\n다시한번 시도해주세요.";
                AppUtils.showLongToast (context, normNumber);
                return;
            }

            if (retCode.equals ("NBIBU_001")) {
                normNumber = "불러올 차단정보가 없습니다.\n계정을 확인해 보세요.";
                AppUtils.showLongToast (context, normNumber);
            }
            else {
                if (!retCode.equals ("SBIBU_001")) {
                    normNumber = "차단정보 불러오기에 실패했어요.\n다시한번 시도해주세요.";
                    AppUtils.showLongToast (context, normNumber);
                    return;
                }

                String gtNlist = response.backupList;
                String normNumber1 = "WHO_BACK";
                CommonUtil.noOp (normNumber1, "retCallBLockDataLoad gtBACKUP_NLIST : " + gtNlist);
                if (AppUtils.isNotEmpty (gtNlist)) {
                    // Java drops trailing empty strings when splitting, so a list of only "@"
                    // characters such as "@@" gives zero parts and reaches the nothing-to-restore
                    // toast.
                    String[] parts = gtNlist.split ("@");
                    int partCount = parts.length;

                    if (partCount > 0) {
                        for (int i = 0; i < partCount; i++) {
                            String[] pairParts = parts[i].split ("#");
                            String num = pairParts[0];
                            // An entry without "#" gets an empty flag and is skipped; for example,
                            // in "0101#5@0202" only "0101" with flag "5" is inserted.
                            String flag = pairParts.length > 1 ? pairParts[1] : "";
                            if (AppUtils.isNotEmpty (num) && AppUtils.isNotEmpty (flag)) {
                                // The duplicate check covers only the loaded page, so a number
                                // stored beyond queryLimit rows can be inserted again.
                                if (blockedNumbers.get (num) == null) {
                                    QuadRecord qr = new QuadRecord ();
                                    qr.second = num;
                                    qr.fourth = flag;
                                    // Restored rows carry only the number and type flag; the first
                                    // and third fields keep whatever QuadRecord's constructor
                                    // sets.
                                    telBlockListDao.insert (qr);
                                }

                            }
                        }

                        // reloadBlockedList keeps current entries and adds the first page again,
                        // so restored rows appear only if they fall within it.
                        reloadBlockedList ();
                        AppUtils.showLongToast (context, "차단정보를 불러왔어요.");
                    }
                    else {
                        AppUtils.showLongToast (context, "불러올 차단정보가 없습니다.\n계정을 확인해 보세요.");
                    }

                }
            }
        }
        catch (Exception e) {
        }

    }

    /**
     * Reports the upload reply; only resCode "SBIBU_001" counts as success, and a null reply or
     * any other code shows the failure toast.
     */
    private void applySavedResult(SpamRequest response) {
        try {
            if (response == null) {
                AppUtils.showLongToast (context, "차단정보 저장하기에 실패했어요.\n다시한번 시도해주세요.");
                return;
            }

            String retCode = AppUtils.nullToEmpty (response.resCode);
            if (AppUtils.isEmpty (retCode)) {
                AppUtils.showLongToast (context, "차단정보 저장하기에 실패했어요.\n다시한번 시도해주세요.");
                return;
            }

            if (retCode.equals ("SBIBU_001")) {
                AppUtils.showLongToast (context, "차단정보를 저장했어요!!");
            }
            else {
                AppUtils.showLongToast (context, "차단정보 저장하기에 실패했어요.\n다시한번 시도해주세요.");
            }
        }
        catch (Exception e) {
        }

    }

    /**
     * Redraws the auto-block level area from the settings row, inserting a default row when the
     * table is empty. Special members who are not paid see the low level selected and the auto-on
     * icon; paid special members see high selected for modes "3" and "2" and low for any other
     * mode. Non-special members see the auto-off icon, with the level rows reset to the inactive
     * look.
     */
    private void updateAutoBlockUi() {
        try {
            ArrayList settingList = settingDao.selectAll ();
            if (settingList != null && settingList.size () > 0) {
                blockSetting = (SettingRow) settingList.get (0);
            }
            else {
                blockSetting = new SettingRow ();
                settingDao.insert (blockSetting);
            }

            if (blockSetting != null) {
                blockLevelValue = AppUtils.zeroIfEmpty (blockSetting.mode);
            }

            // 일단 유료고객은 숨기고 걸러준다.
            if (AppDataStore2.isPaid (context)) {
                // Only paid users have autoLevelIcon hidden here; nothing in this method shows it
                // again.
                autoLevelIcon.setVisibility (View.GONE);
            }

            // 전체 옵션을 비활성화 시켜놓는다.
            highLevelIcon.setVisibility (View.GONE);
            lowLevelIcon.setVisibility (View.GONE);

            if (AppDataStore2.isSpecialMember (context)) {
                if (!AppDataStore2.isPaid (context)) { //미결제자라면
                    levelStatusIcon.setVisibility (View.INVISIBLE); // 등급표시는 숨겨주고.
                    lowLevelLayout.setBackgroundResource (DrawableIds.bg_b);
                    lowLevelText.setTextColor (resources.getColor (ColorIds.col_su_t, null));
                    lowLevelIcon.setVisibility (View.VISIBLE);
                    autoStatusIcon.setImageResource (DrawableIds.ic_auto_on);
                }
                else {
                    levelStatusIcon.setVisibility (View.VISIBLE);
                    if (AppUtils.isNotEmpty (blockLevelValue)) {
                        if (!"3".equals (blockLevelValue) && !"2".equals (blockLevelValue)) {
                            lowLevelLayout.setBackgroundResource (DrawableIds.bg_b);
                            highLevelLayout.setBackgroundResource (DrawableIds.bg_a);
                            lowLevelText.setTextColor (resources.getColor (ColorIds.col_su_t, null));
                            lowLevelIcon.setVisibility (View.VISIBLE);
                            autoStatusIcon.setImageResource (DrawableIds.ic_auto_on);
                        }
                        else {
                            highLevelLayout.setBackgroundResource (DrawableIds.bg_b);
                            lowLevelLayout.setBackgroundResource (DrawableIds.bg_a);
                            highLevelText.setTextColor (resources.getColor (ColorIds.col_su_t, null));
                            highLevelIcon.setVisibility (View.VISIBLE);

                            autoStatusIcon.setImageResource (DrawableIds.ic_auto_level);
                        }
                    }
                }
            }
            else {
                autoStatusIcon.setImageResource (DrawableIds.ic_auto_off);

                lowLevelLayout.setBackgroundResource (DrawableIds.bg_a);
                lowLevelText.setTextColor (resources.getColor (ColorIds.white, null));
                lowLevelIcon.setVisibility (View.GONE);

                // For non-special members the high level row is reset only when the user is paid;
                // otherwise it keeps its current look.
                if (AppDataStore2.isPaid (context)) {
                    highLevelLayout.setBackgroundResource (DrawableIds.bg_a);
                    highLevelText.setTextColor (resources.getColor (ColorIds.white, null));
                    highLevelIcon.setVisibility (View.GONE);
                }
            }

        }
        catch (Exception e) {
        }

    }

    /**
     * Builds a loading dialog only when none is showing, so overlapping requests share one
     * spinner.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing ()) {
            return;
        }

        loadingDialog = LoadingDialog.show (context, true, NetConfig.defaultFlag);
    }

    /**
     * The ad-based upgrade popup receives this fragment and a title, which callers pass as empty
     * or as a feature-specific message; it replaces the shared dialog field.
     */
    private void showUpgradeMessage(String title) {
        dialog = new EndPopupDialog (context, this, title).show ();
    }

    // AI차단 사용/중지 안내 토스트
    private void showAiToggleToast(boolean enabled) {
        String message = !enabled ? "AI차단을 중지하였습니다."
                : "AI차단을 사용합니다.";
        AppUtils.showLongToast (context, message);
    }

    public void onBlockStart() {
    }

    public void onBlockStop() {
    }


    /**
     * Takes 24-hour values, saves them with status "1" and shows them in 12-hour form. Hours 0 and
     * 12 display as 12 and others use hour % 12. For example, 22:30 to 6:05 becomes the afternoon
     * label with 10:30 and the morning label with 06:05. An exception returns early and skips the
     * analytics event.
     */
    public void setBlockTime(int stHour, int stMin, int endHour, int endMin) {
        try {
            startHour = stHour;
            startMinute = stMin;
            this.endHour = endHour;
            endMinute = endMin;
            blockTime.status = "1";
            blockTime.startHour = AppUtils.intToString (startHour);
            blockTime.startMinute = AppUtils.intToString (startMinute);
            blockTime.endHour = AppUtils.intToString (this.endHour);
            blockTime.endMinute = AppUtils.intToString (endMinute);
            // The row is saved before the text is formatted, so a failure while building the text
            // still leaves the new window and status "1" stored.
            timeDao.insert (blockTime);

            String startAmPm;
            if (startHour < 12) {
                startAmPm = "오전";
            }
            else {
                startAmPm = "오후";
            }

            String endAmPm;
            if (this.endHour < 12) {
                endAmPm = "오전";
            }
            else {
                endAmPm = "오후";
            }

            int displayStartHour;
            if (startHour == 0 || startHour == 12) {
                displayStartHour = 12;
            }
            else {
                displayStartHour = startHour % 12;
            }

            int displayEndHour;
            if (this.endHour == 0 || this.endHour == 12) {
                displayEndHour = 12;
            }
            else {
                displayEndHour = this.endHour % 12;
            }

            // %02d pads to two digits, so 9 minutes shows as 09; Locale.getDefault decides the
            // digits used.
            String timeText = String.format (Locale.getDefault (), "%s %02d:%02d ~ %s %02d:%02d", startAmPm, displayStartHour, startMinute, endAmPm, displayEndHour, endMinute);
            blockTimeText.setText (timeText);
        }
        catch (Exception e) {
            return;
        }

        try {
            AnalyticsLogger.logEvent (context, "SET_AIBLOCKTIME");
        }
        catch (Exception e) {
        }
    }

    /**
     * Turning the switch off runs its listener when the state changes, which stores status "0" for
     * the time window.
     */
    public void resetBlockTimeSwitch() {
        try {
            blockTimeSwitch.setChecked (false);
        }
        catch (Exception e) {
        }
    }

    /**
     * Switches tabs: all three headers are drawn inactive, then the chosen one is highlighted and
     * only its content shown. Entering DIRECT reloads the first page of the block list each time.
     * An unknown name leaves every header inactive and the content unchanged but is still stored
     * as currentMode.
     */
    public void selectMode(String mode) {
        if (!currentMode.equals (mode)) {
            autoModeText.setTextColor (resources.getColor (ColorIds.col_head_un));
            autoModeIndicator.setBackgroundColor (resources.getColor (ColorIds.col_rad));
            simpleModeText.setTextColor (resources.getColor (ColorIds.col_head_un));
            simpleModeIndicator.setBackgroundColor (resources.getColor (ColorIds.col_rad));
            directModeText.setTextColor (resources.getColor (ColorIds.col_head_un));
            directModeIndicator.setBackgroundColor (resources.getColor (ColorIds.col_rad));

            try {
                if ("AUTO".equals (mode)) {
                    autoModeText.setTextColor (resources.getColor (ColorIds.col_ce));
                    autoModeIndicator.setBackgroundColor (resources.getColor (ColorIds.col_ce));
                    autoModeContent.setVisibility (View.VISIBLE);
                    simpleModeContent.setVisibility (View.GONE);
                    directModeContent.setVisibility (View.GONE);
                }
                else {
                    if ("SIMPLE".equals (mode)) {
                        simpleModeText.setTextColor (resources.getColor (ColorIds.col_ce));
                        simpleModeIndicator.setBackgroundColor (resources.getColor (ColorIds.col_ce));
                        autoModeContent.setVisibility (View.GONE);
                        simpleModeContent.setVisibility (View.VISIBLE);
                        directModeContent.setVisibility (View.GONE);
                    }
                    else {
                        if ("DIRECT".equals (mode)) {
                            directModeText.setTextColor (resources.getColor (ColorIds.col_ce));
                            directModeIndicator.setBackgroundColor (resources.getColor (ColorIds.col_ce));
                            autoModeContent.setVisibility (View.GONE);
                            simpleModeContent.setVisibility (View.GONE);
                            directModeContent.setVisibility (View.VISIBLE);

                            // The page is reread from the table on each switch to this tab.
                            loadBlockedList ("0", String.valueOf (queryLimit));
                        }
                    }
                }

                currentMode = mode;
            }
            catch (Exception e) {
            }

        }
    }

    /**
     * position indexes directMap's reverse-ordered key array; a position outside it throws, which
     * the confirm listener swallows. The stored row is deleted before the map entry, and the toast
     * follows the list refresh.
     */
    public void deleteBlockedAt(int position) {
        String key = (String) directMap.keySet ().toArray ()[position];
        selectedNumber = (TextPair) directMap.get (key);
        syncDirectNumber (selectedNumber.first);
        directMap.remove (key);
        refreshDirectVisibility ();
        AppUtils.showLongToast (context, resources.getString (StringIds.delete_complete));
    }

    /**
     * Deletes one exception number and rebuilds the list only on success; the noOp calls take a
     * tag and a message and have no effect on the result.
     */
    public void deleteExceptNumber(String telNo) {
        try {
            String logTag = "WHO_MAIN";
            CommonUtil.noOp (logTag, "DEL_EXCEPT_NO START");

            boolean success = aiBlockExceptDao.deleteByTelNo (telNo);

            String resultMsg = "DEL_EXCEPT_NO RET + " + (success ? "OK" : "FAILE");
            CommonUtil.noOp (logTag, resultMsg);

            if (success) {
                refreshSearchList ();
            }
        }
        catch (Exception e) {
        }
    }

    // 인덱스로 차단목록에서 번호가 저장되어 있는 키를 가져오는 유틸함수
    public String getKeyAt(int index) {
        return ((String[]) blockedNumbers.keySet ().toArray (new String[blockedNumbers.size ()]))[index];
    }

    // 구독탭으로 이동
    public void openSubscription() {
        try {
            WhoNewMainActivity mainActivity = (WhoNewMainActivity) getActivity ();
            mainActivity.openTab ("SUBS");
        }
        catch (Exception e) {
        }
    }

    // 등록된 차단 번호들을 읽어 보여주기 위함
    public void loadBlockedList(String offset, String limit) {
        try {
            blockedNumbers.clear ();
            blockCount = telBlockListDao.countAll ();

            try {
                // 인터페이스에 보여주고 한다면 이 결과리스트를 이용하면 된다.
                telBlockListDao.selectPage (offset, limit, blockedNumbers);
            }
            catch (Exception e) {
                // The replacement keeps the reverse order so getKeyAt and the click listener index
                // it the same way.
                blockedNumbers = new TreeMap (Collections.reverseOrder ());
            }

            if (blockedNumbers.size () > 0) {
                blockedListView.setVisibility (View.VISIBLE);
                emptyLayout.setVisibility (View.GONE);
            }
            else {
                blockedListView.setVisibility (View.GONE);
                emptyLayout.setVisibility (View.VISIBLE);
            }

            // 어뎁터에 연결해 보기
            blockAdapter = new BlockedListAdapter (context, LayoutIds.item_block_f, blockedNumbers);

            blockAdapter.notifyDataSetChanged ();
            blockedListView.setAdapter (blockAdapter);
            // The detail-dialog listener is attached here, so rows become clickable only after the
            // first load.
            blockedListView.setOnItemClickListener (blockItemClickListener);

        }
        catch (Exception e) {

        }
    }

    /**
     * Opens the database and loads all stored settings into fields before any view exists. Any
     * exception stops the rest silently, which would leave later DAOs and maps unset for
     * onViewCreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // Passed to TimeRangeDialog later.
        settingsFragment = this;
        try {
            context = getContext ();
            resources = getResources ();
            handler = new Handler ();

            // 로컬디비생성
            dbHelper = new WhoDatabaseHelper (context, 1);
            // One database is shared by every DAO created below.
            database = dbHelper.getDatabase ();

            // 스마트 자동차단 설정정보를 불러온다.
            settingDao = new SettingTable (database);

            ArrayList settingList = settingDao.selectAll ();
            if (settingList != null && settingList.size () > 0) {
                blockSetting = (SettingRow) settingList.get (0);
            }
            else {
                blockSetting = new SettingRow ();
                settingDao.insert (blockSetting);
            }

            // 스마트차단모드값 가져오기
            if (blockSetting != null) {
                blockLevelValue = AppUtils.zeroIfEmpty (blockSetting.mode);

                if (AppUtils.isNotEmpty (blockLevelValue)) {
                    // Modes "2" through "6" are forced to "7" and saved for users who are neither
                    // paid nor flagged by isNotVersionTwo; for example, a stored "5" becomes "7"
                    // and the BASIC model is highlighted later.
                    if (blockLevelValue.equals ("3") || blockLevelValue.equals ("2") || blockLevelValue.equals ("4") || blockLevelValue.equals ("5") || blockLevelValue.equals ("6")) {
                        if (!AppDataStore2.isNotVersionTwo (context) && !AppDataStore2.isPaid (context)) { //무료버전
                            settingDao.updateMode ("7");
                            blockLevelValue = "7";
                        }
                    }
                }
            }

            aiBlockExceptDao = new AiBlockExceptDao (database); // 제외번호 디비
            directSettingDao = new BlockSetDao (database);
            directNumberDao = new BlockListTable (database);
            directSetting = new BlockSet ();

            ArrayList directRecords = directSettingDao.getBlockSet ();
            // Only exactly one stored row is used; zero or several rows fall back to a new
            // BlockSet with unset flags, which reads as all switches off.
            if (directRecords.size () == 1) {
                directSetting = (BlockSet) directRecords.get (0);
            }
            else {
                directSetting = new BlockSet ();
            }
            if (directSetting != null) {
                String cbFlag = directSetting.flag1;
                // A flag counts as on only when it is exactly "1"; any other value leaves the
                // boolean false.
                if (AppUtils.isNotEmpty (cbFlag) && "1".equals (cbFlag)) {
                    callBlockEnabled = true;
                }

                String gbFlag = directSetting.flag2;
                if (AppUtils.isNotEmpty (gbFlag) && "1".equals (gbFlag)) {
                    globalBlockEnabled = true;
                }

                String nbFlag = directSetting.flag3;
                if (AppUtils.isNotEmpty (nbFlag) && "1".equals (nbFlag)) {
                    noneBlockEnabled = true;
                }

                String ubFlag = directSetting.flag4;
                if (AppUtils.isNotEmpty (ubFlag) && "1".equals (ubFlag)) {
                    unknownBlockEnabled = true;
                }
            }

            // Every stored quick-block number is read into directMap now, and the adapter built
            // here is attached to directListView in onViewCreated.
            directNumberDao.loadAll (directMap);
            directAdapter = new MapListAdapter (context, getActivity (), directMap);

            // 차단로그 디비
            pointBlockDao = new PointBlockDao (database);

            // 차단 대상 디비
            telBlockListDao = new TelBlockListDao (database);
            blockEntryTemplate = new QuadRecord ();

            // 시간설정 불러오기
            timeDao = new TimeSetDao (database);
            blockTime = timeDao.select ();
            if (blockTime != null) {
                // A status other than "1" leaves blockTimeOn false.
                if (blockTime.status.equals ("1")) blockTimeOn = true;

                // The stored hour and minute strings must parse as integers. A non-numeric value
                // throws here, and the outer catch skips the rest of onCreate.
                startHour = Integer.parseInt (blockTime.startHour);
                startMinute = Integer.parseInt (blockTime.startMinute);
                endHour = Integer.parseInt (blockTime.endHour);
                endMinute = Integer.parseInt (blockTime.endMinute);

                // Free users get the time window stored as off even if it was on, and the same
                // happens with a data reset when isLegacyExpired is true.
                if (!AppDataStore2.isNotVersionTwo (context) && !AppDataStore2.isPaid (context)) {  // 무료 사용자는 비활성화 시켜야 한다.
                    blockTimeOn = false;
                    blockTime.status = "0";
                    timeDao.insert (blockTime);
                }

                // 확장버전 사용기간이 지났으면 초기화시켜준다.
                if (AppDataStore2.isLegacyExpired (context)) {
                    AppDataStore2.resetTables (context);
                    blockTimeOn = false;
                    blockTime.status = "0";
                    timeDao.insert (blockTime);
                }

            }


        }
        catch (Exception e) {
        }

    }

    /**
     * Only inflates the layout; all binding happens in onViewCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate (LayoutIds.settings_one, container, false);
    }

    /**
     * Binds every view and listener using state loaded in onCreate. Initial switch states are set
     * before each switch's listener is attached, so loading the screen writes nothing through
     * those listeners. The last step loads the first page of the direct block list.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);

        try {
            autoModeLayout = view.findViewById (ResourceIds.auto_mode_layout);
            autoModeText = view.findViewById (ResourceIds.mode_air_textview);
            autoModeIndicator = view.findViewById (ResourceIds.mode_air_info);

            simpleModeLayout = view.findViewById (ResourceIds.mode_block_layout);
            simpleModeText = view.findViewById (ResourceIds.mode_block_textview);
            simpleModeIndicator = view.findViewById (ResourceIds.mode_block_info);

            directModeLayout = view.findViewById (ResourceIds.mode_direct_layout);
            directModeText = view.findViewById (ResourceIds.mode_remove_textview);
            directModeIndicator = view.findViewById (ResourceIds.mode_remove_info);

            autoModeContent = view.findViewById (ResourceIds.mode_air_wrap);
            simpleModeContent = view.findViewById (ResourceIds.mode_block_wrap);
            directModeContent = view.findViewById (ResourceIds.mode_remove_wrap);

            blockOffIcon = view.findViewById (ResourceIds.autoblock_off_icon);

            // Each tab header passes its fixed name to selectMode, which shows the matching
            // content.
            autoModeLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    selectMode ("AUTO");
                }
            });
            simpleModeLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    selectMode ("SIMPLE");
                }
            });
            directModeLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    selectMode ("DIRECT");
                }
            });

            autoHiLayout = view.findViewById (ResourceIds.head_filter_layout);
            autoStLayout = view.findViewById (ResourceIds.mid_filter_layout);
            autoLoLayout = view.findViewById (ResourceIds.low_filter_layout);

            blockOnIcon = view.findViewById (ResourceIds.autoblock_on_icon);

            autoHiTitle = view.findViewById (ResourceIds.head_filter_title);
            autoStTitle = view.findViewById (ResourceIds.mid_filter_title);
            autoLoTitle = view.findViewById (ResourceIds.low_filter_title);

            autoHelpText = view.findViewById (ResourceIds.auto_help_icon);

            autoDescText = view.findViewById (ResourceIds.auto_desc_text);

            autoInfoText = view.findViewById (ResourceIds.auto_info_text);

            // These level layouts and the low and high layouts set up further down route through
            // applyAutoLevel, so the paid-level check applies to every path.
            autoHiLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyAutoLevel ("3");

                    try {
                        AnalyticsLogger.logEvent (context, "FN_AUTOBLV_SET_HI");
                    }
                    catch (Exception e) {
                    }
                }
            });

            autoStLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyAutoLevel ("2");

                    try {
                        AnalyticsLogger.logEvent (context, "FN_AUTOBLV_SET_ST");
                    }
                    catch (Exception e) {
                    }
                }
            });

            autoLoLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyAutoLevel ("1");

                    try {
                        AnalyticsLogger.logEvent (context, "FN_AUTOBLV_SET_LO");
                    }
                    catch (Exception e) {
                    }
                }
            });

            autoStatusIcon = view.findViewById (ResourceIds.auto_status_icon);
            levelStatusIcon = view.findViewById (ResourceIds.filter_level_icon);

            lowLevelLayout = view.findViewById (ResourceIds.low_level_layout);
            highLevelLayout = view.findViewById (ResourceIds.high_filter_layout);

            lowLevelIcon = view.findViewById (ResourceIds.mid_filter_icon);
            highLevelIcon = view.findViewById (ResourceIds.high_filter_icon);
            autoLevelIcon = view.findViewById (ResourceIds.high_filter_icon2);

            lowLevelText = view.findViewById (ResourceIds.mid_filter_text);
            highLevelText = view.findViewById (ResourceIds.high_filter_text);

            smartModeView = view.findViewById (ResourceIds.smart_model_layout);
            coreModeView = view.findViewById (ResourceIds.core_model_layout);
            wideModeView = view.findViewById (ResourceIds.wide_model_layout);
            basicModeView = view.findViewById (ResourceIds.basic_model_layout);

            smartModeLayout = view.findViewById (ResourceIds.model_layout_smart);
            coreModeLayout = view.findViewById (ResourceIds.model_layout_core);
            wideModeLayout = view.findViewById (ResourceIds.model_layout_wide);
            basicModeLayout = view.findViewById (ResourceIds.model_layout_basic);

            smartModeCheckIcon = view.findViewById (ResourceIds.model_check_smart);
            coreModeCheckIcon = view.findViewById (ResourceIds.model_check_core);
            wideModeCheckIcon = view.findViewById (ResourceIds.model_check_wide);
            basicModeCheckIcon = view.findViewById (ResourceIds.model_check_basic);

            // Model rows go through onModeSelected, which applies the plan checks before applyMode
            // stores a code.
            smartModeView.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    onModeSelected ("SMART");
                }
            });
            coreModeView.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    onModeSelected ("CORE");
                }
            });
            wideModeView.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    onModeSelected ("WIDE");
                }
            });
            basicModeView.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    onModeSelected ("BASIC");
                }
            });


            // Maps the stored mode to a model highlight; applyMode then writes that model's code,
            // so a stored "3" becomes "4" for a paid user and "1" becomes "7". Mode "2" matches no
            // branch and leaves all models unhighlighted.
            if (AppUtils.isNotEmpty (blockLevelValue)) {
                if (blockLevelValue.equals ("3") || blockLevelValue.equals ("4")) { // 지능형 / 스마트모델
                    if (AppDataStore2.isPaid (context) || AppDataStore2.isNotVersionTwo (context)) {

                        if (AppDataStore2.isLegacyExpired (context)) { // 확장버전 사용기간이 지났으면 다시 무료 일반버전으로 돌아간다.
                            AppDataStore2.resetTables (context); //무료버전에서 쓸 수 없는 데이터들은 초기화한다.

                            applyMode ("BASIC");
                            // This return leaves onViewCreated here, so nothing below is bound in
                            // the expired case, including the block-time views, the switches, the
                            // lists and the initial load.
                            return;
                        }
                        else {
                            applyMode ("SMART");
                        }

                    }
                    else { //무료사용자는 기본모델
                        applyMode ("BASIC");
                    }
                }
                else {
                    if (blockLevelValue.equals ("5")) { // 지능형 / 스마트코어
                        applyMode ("CORE");
                    }
                    else {
                        if (blockLevelValue.equals ("6")) { // 지능형 / 스마트와이드
                            applyMode ("WIDE");
                        }
                        else {
                            if (blockLevelValue.equals ("1") || blockLevelValue.equals ("7")) { // 기본모델
                                applyMode ("BASIC");
                            }
                        }
                    }
                }
            }

            blockTimeText = view.findViewById (ResourceIds.blocktime_layout_text);
            blockTimeSwitch = view.findViewById (ResourceIds.blocktiem_switch);
            // The switch is set before its listener is attached below, so restoring the on state
            // does not open the time dialog.
            if (blockTimeOn) blockTimeSwitch.setChecked (true);

            String stAp="오전", edAp="오후";

            // Same 12-hour conversion as setBlockTime, applied to the values loaded in onCreate;
            // with no stored row all four are 0, which shows 12:00 to 12:00 with the morning label
            // on both sides.
            if( startHour < 12) stAp = "오전";
            else stAp = "오후";
            if(this.endHour < 12) edAp = "오전";
            else edAp = "오후";

            int startHour12, endHour12;
            if( startHour == 0 || startHour == 12) startHour12 = 12;
            else  startHour12 = startHour%12;

            if( endHour == 0 || endHour == 12) endHour12 = 12;
            else  endHour12 = endHour%12;

            String startToEndTime = String.format(Locale.getDefault(),"%s %02d:%02d ~ %s %02d:%02d",stAp,startHour12,startMinute,edAp, endHour12, endMinute);
            blockTimeText.setText(startToEndTime);

            // Turning on is refused for free users and for isLegacyExpired, and in both cases the
            // switch is set back off, which reenters this listener with false and stores status
            // "0". Allowed users get TimeRangeDialog with the current range; status "1" is stored
            // only later through setBlockTime.
            blockTimeSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                public void onCheckedChanged(CompoundButton view, boolean b) {
                    if (b) {
                        if (!AppDataStore2.isPaid (context) && !AppDataStore2.isNotVersionTwo (context)) { // 무료사용자
                            blockTimeSwitch.setChecked (false);

                            if (AdConfig.adEnabled) {
                                if (dialog != null && dialog.isShowing ()) {
                                    dialog.dismiss ();
                                }
                                showUpgradeMessage ("");
                            }
                            else {
                                if (dialog != null && dialog.isShowing ()) {
                                    dialog.dismiss ();
                                }

                                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "",
                                        resources.getString (StringIds.new_end_message_t12),
                                        resources.getString (StringIds.new_end_message_b18));

                                dialog = builder.buildMessage ();
                            }
                        }
                        else {
                            if (AppDataStore2.isLegacyExpired (context)) { // 무료확장버전이 지났으면 다시 무료 일반버전으로 돌아간다.
                                blockTimeSwitch.setChecked (false);

                                AppUtils.showLongToast (context, resources.getString (StringIds.new_end_info_t22));
                                AppDataStore2.resetTables (context); //무료버전에서 쓸 수 없는 데이터들은 초기화한다.

                                // 화면 재구성
                                WhoNewMainActivity mainActivity = (WhoNewMainActivity) getActivity ();
                                mainActivity.refreshSubsView ();

                                // 광고대응하기
                                if (AdConfig.adEnabled) {
                                    if (dialog != null && dialog.isShowing ()) {
                                        dialog.dismiss ();
                                    }
                                    showUpgradeMessage ("");
                                }
                                else {
                                    if (dialog != null && dialog.isShowing ()) {
                                        dialog.dismiss ();
                                    }

                                    MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "",
                                            resources.getString (StringIds.new_end_message_t12),
                                            resources.getString (StringIds.new_end_message_b18));

                                    dialog = builder.buildMessage ();
                                }

                                return;
                            }
                            else { // 확장버전과 유료사용자인경우
                                if (!AppDataStore2.isPaid (context) && AppDataStore2.isNotVersionTwo (context)) { // 확장버전 사용자
                                    AppUtils.showLongToast (context, resources.getString (StringIds.new_end_info_t21));
                                    try {
                                        AnalyticsLogger.logEvent (context, "NEWSUBS_CLICK_SUBSEXP_AIBLTIME");
                                    }
                                    catch (Exception e) {
                                    }
                                }
                            }

                            // The dialog receives this fragment and the current start and end, so
                            // it opens on the saved range.
                            TimeRangeDialog timeRangeDialog = new TimeRangeDialog (context, settingsFragment, startHour, startMinute, endHour, endMinute);
                            timeDialog = timeRangeDialog.build ();
                        }
                    }
                    else {
                        // 비활성화 시간을 이전 텍스트 그대로 시간을 설정한다.
                        blockTime.status = "0";
                        timeDao.insert (blockTime);
                    }
                }
            });

            autoBlockSwitch = view.findViewById (ResourceIds.autoblock_switch);
            bpvSwitch = view.findViewById (ResourceIds.before_view_switch);

            lowLevelLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyAutoLevel ("1");
                    try {
                        AnalyticsLogger.logEvent (context, "FN_AUTOBLV_SET_LO");
                    }
                    catch (Exception e) {
                    }
                }
            });

            highLevelLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyAutoLevel ("3");
                    try {
                        AnalyticsLogger.logEvent (context, "FN_AUTOBLV_SET_HI");
                    }
                    catch (Exception e) {
                    }
                }
            });

            // Draws the level area before the switch state is set.
            updateAutoBlockUi ();

            // The switch's starting state comes from isSpecialMember, not from the stored status,
            // and it is set before either listener is attached.
            if (AppDataStore2.isSpecialMember (context)) {
                autoBlockSwitch.setChecked (true);
                blockOffIcon.setVisibility (View.GONE);
                blockOnIcon.setVisibility (View.VISIBLE);
            }
            else {
                autoBlockSwitch.setChecked (false);
                blockOffIcon.setVisibility (View.VISIBLE);
                blockOnIcon.setVisibility (View.GONE);
            }

            if (AppDataStore2.isAiBlockViewOn (context)) {
                bpvSwitch.setChecked (true);
            }
            else {
                bpvSwitch.setChecked (false);
            }

            overlayPermitted = true;

            // Overlay permission is checked once here to choose the listener. With permission the
            // listener swaps the on and off icons with a half-second fade; without it the listener
            // rechecks permission each time the switch is turned on.
            overlayPermitted = Settings.canDrawOverlays (context);
            if (overlayPermitted) {
                autoBlockSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                    public void onCheckedChanged(CompoundButton view, boolean b) {
                        if (b) {
                            // The status is written first, and updateAutoBlockUi runs last so the
                            // level area reflects the new state.
                            settingDao.updateStatus (PermissionCodes.codeOn);

                            blockOffIcon.setVisibility (View.GONE);
                            Animation fadeIn = new AlphaAnimation (0.0f, 1.0f);
                            fadeIn.setDuration (500);

                            blockOnIcon.setVisibility (View.VISIBLE);
                            blockOnIcon.setAnimation (fadeIn);

                            try {
                                AnalyticsLogger.logEvent (context, "FN_AUTOBLOCK_SET_ON");
                            }
                            catch (Exception e) {
                            }

                            showAiToggleToast (true);
                        }
                        else {
                            settingDao.updateStatus (PermissionCodes.codeOff);

                            blockOnIcon.setVisibility (View.GONE);
                            Animation fadeIn = new AlphaAnimation (0.0f, 1.0f);
                            fadeIn.setDuration (500);

                            blockOffIcon.setVisibility (View.VISIBLE);
                            blockOffIcon.setAnimation (fadeIn);

                            try {
                                AnalyticsLogger.logEvent (context, "FN_AUTOBLOCK_SET_OFF");
                            }
                            catch (Exception e) {
                            }

                            showAiToggleToast (false);
                        }

                        updateAutoBlockUi ();
                    }
                });
            }
            else {
                autoBlockSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                    public void onCheckedChanged(CompoundButton view, boolean b) {
                        if (b) {
                            overlayPermitted = true;

                            int sdkVersion = Build.VERSION.SDK_INT;
                            overlayPermitted = Settings.canDrawOverlays (context);

                            if (!overlayPermitted) {
                                // The overlay dialog is told whether skipping is allowed, which is
                                // true on Android 11 (API 30) and later.
                                boolean skipAllowed = sdkVersion >= Build.VERSION_CODES.R;
                                if (dialog != null && dialog.isShowing ()) {
                                    dialog.dismiss ();
                                }

                                OverlayDialogs.OverlayDialogBuilder overlayBuilder = new OverlayDialogs.OverlayDialogBuilder (context, skipAllowed,
                                        "AUTOBLOCK", createOverlayListener ());
                                dialog = overlayBuilder.show ();
                                // Setting the switch off reenters this listener with false, which
                                // writes the off status and shows the stopped toast.
                                autoBlockSwitch.setChecked (false);
                                return;
                            }

                            settingDao.updateStatus (PermissionCodes.codeOn);
                            showAiToggleToast (true);
                            updateAutoBlockUi ();

                            try {
                                AnalyticsLogger.logEvent (context, "FN_AUTOBLOCK_SET_ON");
                            }
                            catch (Exception e) {
                            }

                        }
                        else {
                            settingDao.updateStatus (PermissionCodes.codeOff);

                            showAiToggleToast (false);

                            try {
                                AnalyticsLogger.logEvent (context, "FN_AUTOBLOCK_SET_OFF");
                            }
                            catch (Exception e) {
                            }

                        }

                    }
                });
            }

            // For unpaid users turning the notice switch off is refused: after the prompt the
            // switch is set back on, which reenters this listener with true, saves bpvOn and logs
            // the on event. Paid users can save either state.
            if (!AppDataStore2.isPaid (context)) { //미결제자는 자동차단 후 스팸문자 알림창 기능을 팝업창으로 대응한다.
                bpvSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                    public void onCheckedChanged(CompoundButton view, boolean b) {
                        if (!b) {
                            if (AdConfig.adEnabled) {
                                if (dialog != null && dialog.isShowing ()) {
                                    dialog.dismiss ();
                                }

                                String message = "‘자동차단 후 알림창으로 알리기’  기능은 구독 후 이용하실 수 있어요. 구독 서비스를 안내해 드릴까요?";
                                showUpgradeMessage (message);
                            }
                            else {
                                if (dialog != null && dialog.isShowing ()) {
                                    dialog.dismiss ();
                                }

                                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "",
                                        resources.getString (StringIds.new_end_message_t12),
                                        resources.getString (StringIds.new_end_message_b18));

                                dialog = builder.buildMessage ();
                            }

                            bpvSwitch.setChecked (true);
                            return;
                        }

                        AppDataStore2.saveAiBlockView (context, PermissionCodes.bpvOn);

                        try {
                            AnalyticsLogger.logEvent (context, "FN_AUTOBPV_SET_ON");
                        }
                        catch (Exception e) {
                        }

                    }
                });
            }
            else { //유료자는 그냥 설정한다.
                bpvSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                    public void onCheckedChanged(CompoundButton view, boolean b) {
                        if (b) {
                            AppDataStore2.saveAiBlockView (context, PermissionCodes.bpvOn);
                            try {
                                AnalyticsLogger.logEvent (context, "FN_AUTOBPV_SET_ON");
                            }
                            catch (Exception e) {
                            }

                        }
                        else {
                            AppDataStore2.saveAiBlockView (context, PermissionCodes.bpvOff);
                            try {
                                AnalyticsLogger.logEvent (context, "FN_AUTOBPV_SET_OFF");
                            }
                            catch (Exception e) {
                            }

                        }

                    }
                });
            }

            // 제외번호 아이템 리스트
            registerLayout = view.findViewById (ResourceIds.search_number_layout);
            extraActionLayout = view.findViewById (ResourceIds.search_empty_layout);
            addExceptLayout = view.findViewById (ResourceIds.string_save_layout);
            clearExceptLayout = view.findViewById (ResourceIds.add_delete_layout);
            searchListView = view.findViewById (ResourceIds.search_listview);
            mainScrollView = view.findViewById (ResourceIds.block_wrap_scroll);
            directScrollView = view.findViewById (ResourceIds.preview_wrap_scroll);

            // Stops the outer ScrollView from taking the gesture so the nested list can scroll;
            // returning false lets the list still handle the touch itself.
            searchListView.setOnTouchListener (new View.OnTouchListener () {
                public boolean onTouch(View v, MotionEvent event) {
                    String normNumber = "WHO_SCH";
                    CommonUtil.noOp (normNumber, "TOUCH_LIST");
                    mainScrollView.requestDisallowInterceptTouchEvent (true);
                    return false;
                }
            });
            searchListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // searchResults and the adapter share one list, so the position indexes it
                    // directly; an empty number skips the delete dialog.
                    AiBlockExcept item = (AiBlockExcept) searchResults.get (position);
                    String blockedNumber = AppUtils.nullToEmpty (item.telNo);
                    if (AppUtils.isNotEmpty (blockedNumber)) {
                        showDeleteNumberDialog (blockedNumber);
                    }

                    String normNumber = "WHO_SCH";
                    CommonUtil.noOp (normNumber, "CLICK_ON_ITEM : " + item.telNo);
                }
            });
            addExceptLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    showSearchDialog ();
                }
            });
            clearExceptLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    showUpgradeDialog ();
                }
            });
            // Fills the exception list once the views above exist.
            refreshSearchList ();

            // 빠른차단 목록
            directHeaderLayout = view.findViewById (ResourceIds.direct_header_layout);
            directListLayout = view.findViewById (ResourceIds.direct_list_layout);
            directBlockSwitch = view.findViewById (ResourceIds.call_block_switch);
            directListView = view.findViewById (ResourceIds.direct_listview);
            // Attaches the adapter built in onCreate from the stored quick-block numbers.
            directListView.setAdapter (directAdapter);

            try {
                // With the switch on the list area is shown and refreshed; with it off the list
                // area keeps the layout's visibility.
                if (callBlockEnabled) {
                    directBlockSwitch.setChecked (true);
                    directHeaderLayout.setBackgroundResource (DrawableIds.bg_c);
                    directListLayout.setVisibility (View.VISIBLE);
                    refreshDirectVisibility ();
                }
                else {
                    directBlockSwitch.setChecked (false);
                }
            }
            catch (Exception e) {
                DebugLog.logError ("WHO_LOG", e);
            }
            directBlockSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                public void onCheckedChanged(CompoundButton view, boolean b) {
                    // flag1, the start-number switch, is saved as "1" or "0" in the shared BlockSet
                    // row together with the other three flags.
                    if (b) {
                        directHeaderLayout.setBackgroundResource (DrawableIds.bg_c);
                        directListLayout.setVisibility (View.VISIBLE);
                        directSetting.flag1 = "1";
                        saveCallBlockSettings ();
                        AppUtils.showShortToast (context, resources.getString (StringIds.on_message));
                        refreshDirectVisibility ();

                        try {
                            AnalyticsLogger.logEvent (context, "FN_SIPBLCK_USE_START");
                        }
                        catch (Exception e) {
                        }

                    }
                    else {
                        directHeaderLayout.setBackgroundResource (DrawableIds.bg_a_disabled);
                        directListLayout.setVisibility (View.GONE);
                        directSetting.flag1 = "0";
                        saveCallBlockSettings ();
                    }
                }
            });

            // 번호추가 및 전체삭제버튼 처리
            addNumberLayout = view.findViewById (ResourceIds.reg_number_open);
            clearAllLayout = view.findViewById (ResourceIds.all_delete_layout);
            // Opens the quick-block input dialog; the builder is made before the old dialog is
            // dismissed, and createDirectAddListener reads the input from the shared field.
            addNumberLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick ()) {
                        MessageDialog.MessageBuilder msgBuilder = new MessageDialog.MessageBuilder (context,
                                resources.getString (StringIds.dialog_title),
                                resources.getString (StringIds.dialog_message),
                                createDirectAddListener ());
                        if (dialog != null && dialog.isShowing ()) {
                            dialog.dismiss ();
                            dialog = null;
                        }

                        dialog = msgBuilder.buildWithInput (minLength + resources.getString (StringIds.direct_hint));
                    }
                }
            });
            // Asks before clearing every quick-block number; the confirm listener starts
            // ClearNumbersTask.
            clearAllLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick ()) {
                        if (dialog != null && dialog.isShowing ()) {
                            dialog.dismiss ();
                            dialog = null;
                        }

                        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder (context, "", resources.getString (StringIds.dialog_title2),
                                createClearListener ());

                        dialog = builder.buildMessage ();
                    }
                }
            });

            SwitchCompat globalSwitch = view.findViewById (ResourceIds.global_block_swich);
            globalBlockSwitch = globalSwitch;
            try {
                if (globalBlockEnabled) {
                    globalSwitch.setChecked (true);
                }
                else {
                    globalSwitch.setChecked (false);
                }
            }
            catch (Exception e) {
                DebugLog.logError ("WHO_LOG", e);
            }
            // Turning on shows a short toast and logs analytics, while turning off only saves; the
            // flag is stored as "1" or "0" in the shared BlockSet row.
            globalBlockSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                public void onCheckedChanged(CompoundButton view, boolean b) {
                    globalBlockEnabled = b;

                    if (b) {
                        directSetting.flag2 = "1";
                        saveCallBlockSettings ();
                        AppUtils.showShortToast (context, resources.getString (StringIds.error_msg3));

                        try {
                            AnalyticsLogger.logEvent (context, "FN_SIPBLCK_USE_GLOBAL");
                        }
                        catch (Exception e) {
                        }

                    }
                    else {
                        directSetting.flag2 = "0";
                        saveCallBlockSettings ();
                    }
                }
            });

            SwitchCompat unknownSwitch = view.findViewById (ResourceIds.unsaved_block_switch);
            unknownBlockSwitch = unknownSwitch;
            try {
                if (unknownBlockEnabled) {
                    unknownSwitch.setChecked (true);
                }
                else {
                    unknownSwitch.setChecked (false);
                }
            }
            catch (Exception e) {
                DebugLog.logError ("WHO_LOG", e);
            }
            // Same pattern as the global switch, storing flag4.
            unknownBlockSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                public void onCheckedChanged(CompoundButton view, boolean b) {
                    unknownBlockEnabled = b;

                    if (b) {
                        directSetting.flag4 = "1";
                        saveCallBlockSettings ();
                        AppUtils.showShortToast (context, resources.getString (StringIds.error_msg4));

                        try {
                            AnalyticsLogger.logEvent (context, "FN_SIPBLCK_USE_UNKNOWN");
                        }
                        catch (Exception e) {

                        }
                    }
                    else {
                        directSetting.flag4 = "0";
                        saveCallBlockSettings ();
                    }

                }
            });

            noneBlockSwitch = view.findViewById (ResourceIds.may_block_switch);
            try {
                // The initial state comes from flag3, which matches noneBlockEnabled because
                // onCreate derives it from the same flag.
                if ("1".equals (directSetting.flag3)) {
                    noneBlockSwitch.setChecked (true);
                }
                else {
                    noneBlockSwitch.setChecked (false);
                }
            }
            catch (Exception e) {
                DebugLog.logError ("WHO_LOG", e);
            }
            noneBlockSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                public void onCheckedChanged(CompoundButton view, boolean b) {
                    // Acts only when the new state differs from noneBlockEnabled, so a repeated
                    // state change writes nothing.
                    if (b != noneBlockEnabled) {
                        noneBlockEnabled = b;

                        if (!b) {
                            directSetting.flag3 = "0";
                            saveCallBlockSettings ();
                        }
                        else {
                            directSetting.flag3 = "1";
                            saveCallBlockSettings ();
                            AppUtils.showShortToast (context, resources.getString (StringIds.error_msg5));

                            try {
                                AnalyticsLogger.logEvent (context, "FN_SIPBLCK_USE_NONE");
                            }
                            catch (Exception e) {

                            }
                        }
                    }

                }
            });

            // Same nested-scroll handling as the exception list, against the scroll view that
            // holds the quick-block list.
            directListView.setOnTouchListener (new View.OnTouchListener () {
                public boolean onTouch(View v, MotionEvent event) {
                    String normNumber = "WHO_SCH";
                    CommonUtil.noOp (normNumber, "TOUCH_LIST");
                    directScrollView.requestDisallowInterceptTouchEvent (true);
                    return false;
                }
            });
            // The position is handed on unchanged and later indexes directMap's key array in
            // deleteBlockedAt.
            directListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    showDeleteBlockedDialog (position);

                    String normNumber = "WHO_SCH";
                    CommonUtil.noOp (normNumber, "CLICK_ON_ITEM : " + position);
                }
            });

            // 동적 차단 목록 보기 처리
            emptyLayout = view.findViewById (ResourceIds.blocked_no_data_layout);
            blockedListView = view.findViewById (ResourceIds.blocked_listview);
            saveLayout = view.findViewById (ResourceIds.list_save_layout);
            loadLayout = view.findViewById (ResourceIds.list_open_layout);
            deleteAllLayout = view.findViewById (ResourceIds.list_delete_layout);
            manualAddLayout2 = view.findViewById (ResourceIds.list_add_layout);
            // SAVE and LOAD both go through handleBackupAction, which checks connectivity and the
            // account before any request.
            saveLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    handleBackupAction ("SAVE");

                    try {
                        AnalyticsLogger.logEvent (context, "FN_DIRBLOCK_SAVE");
                    }
                    catch (Exception e) {
                    }

                }
            });
            loadLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    handleBackupAction ("LOAD");

                    try {
                        AnalyticsLogger.logEvent (context, "FN_DIRBLOCK_LOAD");
                    }
                    catch (Exception e) {
                    }
                }
            });
            // confirmDeleteAll refuses with a toast when the loaded page is empty.
            deleteAllLayout.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    confirmDeleteAll ();

                    try {
                        AnalyticsLogger.logEvent (context, "FN_DIRBLOCK_ALLDEL");
                    }
                    catch (Exception e) {
                    }
                }
            });
            manualAddLayout2.setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    showAddNumberInput ();

                    try {
                        AnalyticsLogger.logEvent (context, "FN_DIRBLOCK_ADDNO");
                    }
                    catch (Exception e) {
                    }
                }
            });

            // 차단자료 리스트 불러오기
            loadBlockedList ("0", String.valueOf (queryLimit));
        }
        catch (Exception e) {
        }

    }


    /**
     * Refreshes the first page into the existing map without clearing it, so entries already
     * present stay and the map can hold more than queryLimit entries. The adapter is reused, so
     * callers that need a clean reload clear blockedNumbers first, as clearAllBlocked does.
     */
    public void reloadBlockedList() {
        try {
            blockCount = telBlockListDao.countAll ();
            try {
                // 인터페이스에 보여주고 한다면 이 결과리스트를 이용하면 된다.
                telBlockListDao.selectPage ("0", String.valueOf (queryLimit), blockedNumbers);
            }
            catch (Exception e) {
                blockedNumbers = new TreeMap (Collections.reverseOrder ());
            }

            if (blockedNumbers.size () > 0) {
                blockedListView.setVisibility (View.VISIBLE);
                emptyLayout.setVisibility (View.GONE);
            }
            else {
                blockedListView.setVisibility (View.GONE);
                emptyLayout.setVisibility (View.VISIBLE);
            }

            // 어뎁터에 연결해 보기
            blockAdapter.notifyDataSetChanged ();
            blockAdapter.notifyDataSetInvalidated ();
        }
        catch (Exception e) {

        }

    }

    // 차단번호를 클릭하면 뜨는 상세 다이얼로그
    private AdapterView.OnItemClickListener blockItemClickListener = new AdapterView.OnItemClickListener () {
        public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
            selectedPosition = position;
            QuadRecord blockedRecord = null;

            String[] blockKeys = (String[]) blockedNumbers.keySet ().toArray (new String[blockedNumbers.size ()]);
            if (blockedNumbers.size () > 0) {
                blockedRecord = (QuadRecord) blockedNumbers.get (blockKeys[position]);
            }

            // 상세보기 팝업에서 사용할 차단 정보를 문자열로 전달받는다.
            String callCode = AppUtils.nullToEmpty (blockedRecord.fourth);

            if (dialog != null && dialog.isShowing ()) {
                dialog.dismiss ();
                dialog = null;
            }

            DetailDialog.DetailDialogBuilder detailBuilder = new DetailDialog.DetailDialogBuilder (context, resources.getString (StringIds.detail_title), blockedRecord, callCode);
            dialog = detailBuilder.build ();

            // These listeners read the shared dialog field, so they act on whatever dialog that
            // field holds when a button is pressed.
            dialog.findViewById (ResourceIds.w_info).setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyActionCode ("5");
                    dialog.cancel ();
                }
            });
            dialog.findViewById (ResourceIds.b_info).setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyActionCode ("6");
                    dialog.cancel ();
                }
            });
            dialog.findViewById (ResourceIds.m_info).setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyActionCode ("7");
                    dialog.cancel ();
                }
            });
            dialog.findViewById (ResourceIds.p_info).setOnClickListener (new View.OnClickListener () {
                public void onClick(View v) {
                    applyActionCode ("8");
                    dialog.cancel ();
                }
            });
        }
    };

    // 차단유형값을 입력하여 차단리스트를 변경하기
    public void applyActionCode(String action) {
        if (selectedPosition != 99999) {
            QuadRecord record = (QuadRecord) blockedNumbers.get (getKeyAt (selectedPosition));
            if (record != null) {
                String message = resources.getString (StringIds.error_msg1);
                try {
                    // 유형정보 업데이트
                    lastActionCode = action;
                    if ("5".equals (action)) {
                        telBlockListDao.updateBlockFlag (record.second, lastActionCode);
                        // 내부 리스트 쓰기 및 인터페이스 출력
                        QuadRecord qr = (QuadRecord) blockedNumbers.get (getKeyAt (selectedPosition));
                        qr.fourth = lastActionCode;
                        message = resources.getString (StringIds.error_msg1_1);
                    }
                    else if ("6".equals (action)) {
                        telBlockListDao.updateBlockFlag (record.second, lastActionCode);
                        // 내부 리스트 쓰기 및 인터페이스 출력
                        QuadRecord qr = (QuadRecord) blockedNumbers.get (getKeyAt (selectedPosition));
                        qr.fourth = lastActionCode;
                        message = resources.getString (StringIds.error_msg1_2);
                    }
                    else if ("7".equals (action)) {
                        telBlockListDao.updateBlockFlag (record.second, lastActionCode);
                        // 내부 리스트 쓰기 및 인터페이스 출력
                        QuadRecord qr = (QuadRecord) blockedNumbers.get (getKeyAt (selectedPosition));
                        qr.fourth = lastActionCode;
                        message = resources.getString (StringIds.error_msg1_3);
                    }
                    else if ("8".equals (action)) {
                        telBlockListDao.deleteByTelNo (record.second);

                        // 내부리스트에서 제거하기
                        String normNumber = getKeyAt (selectedPosition);
                        blockedNumbers.remove (normNumber);
                        // When the last loaded entry is deleted, the list is hidden and the empty
                        // layout shown.
                        if (blockedNumbers == null || blockedNumbers.size () == 0) {
                            blockedListView.setVisibility (View.GONE);
                            emptyLayout.setVisibility (View.VISIBLE);
                        }
                        message = resources.getString (StringIds.error_msg2);
                    }

                    // 유형변경 또는 삭제되었다면 포인트를 업데이트한다.
                    if ("5".equals (action) || "7".equals (action)) {
                        if ("5".equals (action)) {
                            pointBlockDao.updateSmsBlock (record.second, "0");
                        }
                    }
                    if ("6".equals (action) || "7".equals (action)) {
                        pointBlockDao.updateSmsBlock (record.second, "1");
                    }
                    if ("8".equals (action)) {
                        pointBlockDao.updateSmsBlock (record.second, "0");
                    }

                    // The scroll position is read before invalidation and restored right after, so
                    // the list does not jump back to the top.
                    saveScrollPosition ();
                    blockAdapter.notifyDataSetInvalidated ();
                    blockedListView.setSelectionFromTop (savedFirstVisible, savedTopOffset);

                    AppUtils.showLongToast (context, message);

                    WhoNewMainActivity mainActivity = (WhoNewMainActivity) getActivity ();
                    mainActivity.refreshNotifications ();
                }
                catch (Exception e) {
                    AppUtils.showLongToast (context, resources.getString (StringIds.no_all_delete));
                }
            }
        }
    }

    /**
     * Clears every direct number from its table off the main thread, then from directMap on the
     * main thread. The loading dialog is shown in onPreExecute and removed in onPostExecute.
     */
    class ClearNumbersTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            try {
                // The worker waits 300 ms before deleting, so the loading dialog stays up at least
                // that long.
                Thread.sleep (300);
                directNumberDao.deleteAll ();
                // directMap is cleared in onPostExecute, on the main thread, before the adapter
                // is told.
            }
            catch (Exception e) {
                DebugLog.logError ("WHO_LOG", e);
            }
            return null;
        }

        /**
         * Runs on the main thread even when deleteAll threw, since the exception is caught in the
         * worker; the map is still cleared and the completion toast shown.
         */
        protected void onPostExecute(Void val) {
            super.onPostExecute (val);

            // 목록 표시 처리
            directMap.clear ();
            refreshDirectVisibility ();

            AppUtils.showLongToast (context, resources.getString (StringIds.error_msg6));

            try {
                dismissLoadingDialog ();
            }
            catch (Exception e) {
            }
        }

        protected void onPreExecute() {
            super.onPreExecute ();

            try {
                showLoadingDialog ();
            }
            catch (Exception e) {
                DebugLog.logError ("WHO_LOG", e);
            }
        }
    }
}
