/*
 * Builds a test dialog that lists the ad sources of one placement. Each row shows the source name,
 * whether it is installed, and a Ready or Not Ready badge. The constructor builds all views at
 * once, `show2` displays the dialog and sizes it to the screen, and `refresh` asks
 * `TGSDKAD.couldShow` about each item and redraws the list. Tapping a ready row shows that ad
 * through `TGSDKAD` and dismisses the dialog. Dismissal clears the Activity reference and notifies
 * the optional `DismissCallback`.
 */
package com.ixderia.sgsdk.tgsdklib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.List;

public class AdListDialog {
    private Activity activity;
    private ListView listView;
    /**
     * This id is used both when checking readiness in `refresh` and when showing an ad on a tap.
     */
    private final String placementId;
    /**
     * The caller's list is kept by reference, so `setReady` calls in `refresh` change the caller's
     * items as well.
     */
    private List<AppItem> items;
    private AdListAdapter adapter;
    private AlertDialog dialog = null;
    private DismissCallback listener;

    public AdListDialog(Activity activity, String placementId, List<AppItem> items) {
        this.activity = activity;
        this.placementId = placementId;
        this.items = items;
        init();
    }

    /**
     * The display size is read once in the constructor, so a later rotation is not reflected.
     */
    public class ScreenSize {
        private final Point size;

        public ScreenSize(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            size = new Point();
            wm.getDefaultDisplay().getSize(size);
        }

        public int getHeight() {
            return size.y;
        }

        public int getWidth() {
            return size.x;
        }
    }

    private void init() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(0xffffffff);
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvInfo = new TextView(activity);
        tvInfo.setTextColor(Color.parseColor(("#000000")));
        tvInfo.setTextSize(21);
        tvInfo.setText("TGSDK1.8.7p1-Test View");
        linearLayout.addView(tvInfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(activity);
        // This colour marks the pressed or selected row.
        listView.setSelector(new ColorDrawable(Color.parseColor(("#ff303F9F"))));
        adapter = new AdListAdapter();
        listView.setAdapter(adapter);

        linearLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Being cancelable lets the back key close the dialog, which still runs the dismiss
        // listener below.
        dialog = new AlertDialog.Builder(activity).setView(linearLayout).setCancelable(true).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The Activity reference is dropped as soon as the dialog closes, before the
                // callback runs.
                AdListDialog.this.activity = null;
                if (AdListDialog.this.listener != null)
                    AdListDialog.this.listener.onDismiss2();
            }
        });
    }

    public AdListDialog show2() {
        // A dialog that is already showing is left alone, and `this` is returned either way so
        // calls can be chained.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            ScreenSize screenSize = new ScreenSize(activity);
            try {
                // The shorter side loses 100 px and the longer side 240 px. Portrait 1080x1920
                // gives 980x1680, landscape 1920x1080 gives 1680x980, and a square screen takes
                // the else branch.
                if (screenSize.getHeight() > screenSize.getWidth()) {
                    dialog.getWindow().setLayout(screenSize.getWidth() - 100, screenSize.getHeight() - 240);
                } else {
                    dialog.getWindow().setLayout(screenSize.getWidth() - 240, screenSize.getHeight() - 100);
                }
            } catch (NullPointerException ignored) {
            }
        }
        return this;
    }

    public void refresh() {
        for (int i = 0; i < items.size(); i++) {
            // Readiness is asked per item with this placement and the item's name, and saved on
            // the item for `getView`.
            items.get(i).setReady(TGSDKAD.getInstance().couldShow(placementId, items.get(i).getName()));
        }
        if (listView != null && listView.getAdapter() != null && adapter != null) {
            // Notifying the adapter makes the ListView call `getView` again, so the badges show
            // the new readiness.
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }


    /**
     * This inner adapter reads the outer `items`, `activity`, `placementId` and `dialog` directly.
     */
    class AdListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // The position is returned, not the AppItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // `convertView` is not reused, so each call builds a new row with its own label, badge
            // and click listener.
            FrameLayout item = new FrameLayout(activity);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(activity);
            label.setTextColor(0xff000000);
            final AppItem item1 = items.get(position);
            String str = String.format("%s   :     %s", item1.getName(), item1.isInstalled() ? "install" : "uninstall");
            SpannableString msp = new SpannableString(str);

            // "install" is a substring of "uninstall", so only "uninstall" is tested. For a name
            // "ab", the text "ab   :     uninstall" gets its span from index 11 to 20, colouring
            // that word red.
            if (str.contains("uninstall")) {
                int start = str.indexOf("uninstall");
                msp.setSpan(new ForegroundColorSpan(Color.RED), start, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            label.setPadding(20, 30, 10, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row that is not ready does nothing.
                    if (item1.isReady()) {
                        TGSDKAD.getInstance().show(activity, placementId, item1.getName());
                        // Dismissing here triggers the dismiss listener set in `init`.
                        dialog.dismiss();
                    }
                }
            });
            label.setText(msp);
            item.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tip = new TextView(activity);
            // The badge colour and text are fixed when the row is built, so only `refresh` or a
            // redraw updates them.
            tip.setBackgroundColor(Color.parseColor(item1.isReady() ? "#FFBE1640" : "#FF5AA1A9"));
            tip.setText(item1.isReady() ? "Ready" : "Not Ready");
            tip.setPadding(20, 5, 5, 10);
            tip.setTextColor(Color.parseColor("#ffffff"));
            FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The badge sits at the end edge, vertically centred and 30 px in, on top of the label
            // in the same FrameLayout.
            tipParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            tipParams.rightMargin = 30;
            item.addView(tip, tipParams);
            return item;
        }
    }

    /**
     * Called from the dialog's dismiss listener each time it closes, if a listener was set.
     */
    public interface DismissCallback {
        void onDismiss2();
    }
}
