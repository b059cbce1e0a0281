// Stand-in for com.androidbuts.multispinnerfilter.MultiSpinnerSearch (MultiSelectSpinner library): a
// spinner that opens a dialog listing the items with check boxes and, when search is enabled, a
// search field filtering them by name. Tapping a row toggles its item; when the dialog closes, the
// spinner shows the selection and the SpinnerListener receives the whole list.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the caller's list and sets selection flags on its objects, so the caller sees every
 * toggle. The spinner's own adapter holds one text row, rebuilt by showSelection after setItems
 * and after the dialog closes. The row shows the hint when nothing is selected, "N " plus the
 * singular or plural label when both labels are set (two selected with "city"/"cities" gives "2
 * cities"), and otherwise the names joined by ", ". A second tap while the dialog is showing opens
 * nothing new.
 */
public class MultiSpinnerSearch extends AppCompatSpinner implements DialogInterface.OnCancelListener {
    private List<KeyPairBoolData> items = new ArrayList<>();
    private SpinnerListener listener;
    private boolean searchEnabled = true;
    private String singularLabel;
    private String pluralLabel;
    private String emptyTitle = "Select Items";
    private final String searchHint = "Type to search";
    private AlertDialog dialog;

    public MultiSpinnerSearch(Context context) {
        super(context);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        readHint(attrs);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readHint(attrs);
    }

    /** The layout's android:hint names the spinner while nothing is selected. */
    private void readHint(AttributeSet attrs) {
        String hint = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
        if (hint != null) emptyTitle = hint;
    }

    /**
     * Shows the items; position -1 keeps their own selected flags, 0 or more also selects that item.
     */
    public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
        setItems(items, position, null, null, listener);
    }

    /** As setItems(items, position, listener), shown as "N " + singular/plural label when selected. */
    public void setItems(List<KeyPairBoolData> items, int position, String singularLabel, String pluralLabel,
                         SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        this.singularLabel = singularLabel;
        this.pluralLabel = pluralLabel;
        if (position >= 0 && position < items.size()) items.get(position).setSelected(true);
        showSelection();
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public List<KeyPairBoolData> getSelectedItems() {
        List<KeyPairBoolData> selected = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) selected.add(item);
        }
        return selected;
    }

    public List<Long> getSelectedIds() {
        List<Long> ids = new ArrayList<>();
        for (KeyPairBoolData item : getSelectedItems()) ids.add(item.getId());
        return ids;
    }

    @Override
    public boolean performClick() {
        if (dialog != null && dialog.isShowing()) return true;
        Context context = getContext();
        final ItemAdapter adapter = new ItemAdapter(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (searchEnabled) {
            EditText search = new EditText(context);
            search.setHint(searchHint);
            search.setSingleLine(true);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    adapter.filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            content.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            KeyPairBoolData item = adapter.getItem(position);
            item.setSelected(!item.isSelected());
            adapter.notifyDataSetChanged();
        });
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        dialog = new AlertDialog.Builder(context)
                .setTitle(emptyTitle)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> d.cancel())
                .setOnCancelListener(this)
                .create();
        dialog.show();
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        showSelection();
        if (listener != null) listener.onItemsSelected(items);
    }

    private void showSelection() {
        List<KeyPairBoolData> selected = getSelectedItems();
        String text;
        if (selected.isEmpty()) {
            text = emptyTitle;
        } else if (singularLabel != null && pluralLabel != null) {
            text = selected.size() + " " + (selected.size() == 1 ? singularLabel : pluralLabel);
        } else {
            StringBuilder names = new StringBuilder();
            for (KeyPairBoolData item : selected) {
                if (names.length() > 0) names.append(", ");
                names.append(item.getName());
            }
            text = names.toString();
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }

    /** The rows of the dialog: the items whose names contain the search text. */
    private class ItemAdapter extends BaseAdapter {
        private final Context context;
        private final List<KeyPairBoolData> shown = new ArrayList<>(items);

        ItemAdapter(Context context) {
            this.context = context;
        }

        void filter(String query) {
            String q = query.trim().toLowerCase(Locale.getDefault());
            shown.clear();
            for (KeyPairBoolData item : items) {
                String name = item.getName() != null ? item.getName() : "";
                if (q.isEmpty() || name.toLowerCase(Locale.getDefault()).contains(q)) shown.add(item);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public KeyPairBoolData getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return shown.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
            // The row itself handles taps (through the list), so the box only shows the state.
            row.setClickable(false);
            row.setFocusable(false);
            KeyPairBoolData item = shown.get(position);
            row.setText(item.getName());
            row.setChecked(item.isSelected());
            return row;
        }
    }
}
