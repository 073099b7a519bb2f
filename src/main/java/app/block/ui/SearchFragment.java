package app.block.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;

import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.res.ResourceIds2;
import app.util2.AppUtils;
import app.util2.DebugLog;
import scoreIcon3.PublicData;

/**
 * Page 0 ("SCH") of WhoNewMainActivity: a number field that looks the number up (SearchInfo) and
 * hands the result to the main screen, which opens its detail; and the monthly AI report button
 * with its "new" badge. hideViews hides the ad area once the account's key is enabled.
 */
public class SearchFragment extends Fragment {
    /** Whether the main screen's point-home dashboard is open; back closes it first. */
    public boolean dashboardOpen;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText numberInput;
    private View badge;
    private View adArea;
    private boolean searching;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View root = inflater.inflate(R.layout.layout_search_page, container, false);
        numberInput = root.findViewById(R.id.search_page_input);
        badge = root.findViewById(R.id.search_page_badge);
        adArea = root.findViewById(R.id.search_page_ad);
        root.findViewById(R.id.search_page_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search();
                    return true;
                }
                return false;
            }
        });
        root.findViewById(R.id.search_page_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WhoNewMainActivity) getActivity()).searchNumber("");
            }
        });
        try {
            badge.setVisibility(AppDataStore2.isMonthExpired(context) ? View.VISIBLE : View.GONE);
            if (AppDataStore2.isEnabledK(context)) {
                hideViews();
            }
        } catch (Exception e) {
        }
        return root;
    }

    /**
     * An empty or shorter than three-character entry is refused with a toast; otherwise the lookup
     * runs off the main thread and its result goes to WhoNewMainActivity.showSchResultDialog.
     */
    private void search() {
        final String number = AppUtils.nullToEmpty(numberInput.getText().toString()).trim();
        if (AppUtils.isEmpty(number) || number.length() < 3) {
            AppUtils.showLongToast(context, getResources().getString(ResourceIds2.msgSearchTooShort));
            return;
        }
        if (searching || !CommonUtil.checkConnectionAndNotify(context)) {
            return;
        }
        searching = true;
        hideKeyboard();
        final PublicData request = new PublicData();
        request.msgId = "SearchInfo";
        request.target = number;
        request.targetU = CommonUtil.getUserKeySuffix(context);
        final String countryCode = CommonUtil.getCountryCode(context);
        new Thread() {
            @Override
            public void run() {
                PublicData result = null;
                try {
                    result = new ServerApi().searchInfo(request, ServerConfig.buildRegionInfo(countryCode));
                    result.target = number;
                } catch (Exception e) {
                    DebugLog.logError("WHO_LOG", e);
                }
                final PublicData found = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        searching = false;
                        if (!isAdded()) {
                            return;
                        }
                        if (found == null) {
                            AppUtils.showLongToast(context, getResources().getString(ResourceIds2.msgLoadFailed));
                        } else {
                            ((WhoNewMainActivity) getActivity()).showSchResultDialog(found);
                        }
                    }
                });
            }
        }.start();
    }

    public void hideBadge() {
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void hideViews() {
        if (adArea != null) {
            adArea.setVisibility(View.GONE);
        }
    }
}
