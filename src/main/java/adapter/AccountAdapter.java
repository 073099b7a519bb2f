package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import account.AccountEntry;
import com.cyvelix.evine.who.R;

/**
 * Rows of the account picker (app.dialog.SelectNumberDialog): one device e-mail account each.
 */
public class AccountAdapter extends ArrayAdapter<AccountEntry> {
    private final int rowLayout;

    public AccountAdapter(Context context, int rowLayout, ArrayList items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        AccountEntry entry = getItem(position);
        TextView email = (TextView) row.findViewById(R.id.account_email);
        if (email != null && entry != null) {
            email.setText(entry.email);
        }
        return row;
    }
}
