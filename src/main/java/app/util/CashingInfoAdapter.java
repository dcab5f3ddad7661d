/*
 * Binds a list of withdrawal denominations into grid cells and inflates a cell only when no
 * recycled view is given. Highlighting depends on two public fields that callers set: selected
 * must be true and selectedPosition must match. After changing them, the caller has to notify the
 * adapter of the change before cells redraw.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalix.answer.home.me.entity.WithdrawItemData;
import com.lannevel.box.R;

import java.util.ArrayList;

/**
 * 功能：提现面额格子：每格一个面额，选中的一格高亮
 */
public final class CashingInfoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<WithdrawItemData> items;
    /**
     * Cell index of the chosen amount; ignored while selected is false.
     */
    public int selectedPosition;
    /** Whether the user picked an amount; until then no cell is highlighted. */
    public boolean selected;

    public CashingInfoAdapter(Context context, ArrayList<WithdrawItemData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, so both text views are rewritten on every bind to
        // avoid stale content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cashing_info_item, parent, false);
        }
        WithdrawItemData item = items.get(position);
        TextView amount = convertView.findViewById(R.id.tv_cashing_amount);
        // Example: denomination 5 shows as "$5".
        amount.setText("$" + item.getDenomination());
        // Set on every bind, so a recycled cell drops an old highlight.
        amount.setSelected(selected && position == selectedPosition);
        TextView title = convertView.findViewById(R.id.tv_cashing_title);
        title.setText(item.getTitle());
        return convertView;
    }
}
