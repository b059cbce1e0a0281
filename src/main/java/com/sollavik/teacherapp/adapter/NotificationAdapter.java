/*
 * Binds circulars of either notice type to row_circular_item rows, reading each row's fields after
 * checking the item's runtime type. Clicks and star toggles go to whichever listener the chosen
 * constructor stored. Each row shows the title, a formatted add time, an attachment icon, a gray
 * background once this teacher is among the viewers, and a red or black star stripe. The menu
 * button opens a popup whose star entry reads "important" or "unimportant" depending on the star
 * state at bind time. Searching swaps the displayed list for a filtered copy of the full list, or
 * for the full list itself when the query is empty.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.notice.ContentNotice;
import com.sollavik.teacherapp.pojo.notice.NoticeBase;
import com.sollavik.teacherapp.pojo.notice.NoticeItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Circular list of one tab: teacher circulars (NoticeItem, reported through
 * OnCircularActionListener) or student circulars (ContentNotice, reported through
 * OnNotificationActionListener). Rows are searchable by title through getFilter().
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements Filterable {

    private Context context;
    private SimpleDateFormat timestampParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm a", Locale.US);

    /**
     * The list the rows are drawn from; it starts as the caller's list and publishResults replaces
     * it with each filter result.
     */
    private List<? extends NoticeBase> items;
    /**
     * The caller's list, which the filter searches; the caller refills it in place.
     */
    private List<? extends NoticeBase> allItems;
    private boolean isStudentCircular;
    private OnCircularActionListener circularListener;
    private OnNotificationActionListener notificationListener;

    /**
     * Only circularListener is set here, so this list should hold NoticeItem entries, which the
     * click and menu handlers route to that listener.
     */
    public NotificationAdapter(Context context, List<NoticeItem> circulars, OnCircularActionListener listener) {
        this.context = context;
        this.items = circulars;
        this.allItems = circulars;
        this.circularListener = listener;
        this.isStudentCircular = false;
    }

    /**
     * Only notificationListener is set; ContentNotice entries are routed to it by runtime type,
     * and the flag is stored as given.
     */
    public NotificationAdapter(Context context, List<ContentNotice> circulars, OnNotificationActionListener listener, boolean isStudentCircular) {
        this.context = context;
        this.items = circulars;
        this.allItems = circulars;
        this.notificationListener = listener;
        this.isStudentCircular = isStudentCircular;
    }

    /**
     * Dispatches on the item's class, not on which constructor ran: a ContentNotice always goes to
     * notificationListener, and anything else is cast to NoticeItem.
     */
    private void handleItemClick(int position, NoticeBase item) {
        if (item instanceof ContentNotice) {
            notificationListener.onNotificationClicked(position, (ContentNotice) item);
        } else {
            circularListener.onCircularClicked(position, (NoticeItem) item);
        }
    }

    /**
     * Returns true for every menu item, so the click is treated as handled.
     */
    private boolean handleMenuItem(int position, NoticeBase item, MenuItem menuItem) {
        // Only the star entry triggers a callback. The adapter changes no star state itself, so
        // the row shows a new state only after it is rebound.
        if (menuItem.getItemId() == R.id.marked_as_star) {
            if (item instanceof ContentNotice) {
                notificationListener.onNotificationStarred(position, (ContentNotice) item);
            } else {
                circularListener.onCircularStarred(position, (NoticeItem) item);
            }
        }
        return true;
    }

    private void showMenu(NotificationViewHolder holder, NoticeBase item, boolean starred, int position) {
        // Anchored to the row's menu button and built anew on each tap, so the title reflects the
        // starred value captured when the row was last bound.
        PopupMenu popup = new PopupMenu(context, holder.menuButton);
        popup.getMenuInflater()
                .inflate(R.menu.circular_context_menu, popup.getMenu());

        if (starred) {
            popup.getMenu().findItem(R.id.marked_as_star).setTitle("Mark as unimportant");
        } else {
            popup.getMenu().findItem(R.id.marked_as_star).setTitle("Mark as important");
        }

        popup.setOnMenuItemClickListener(menuItem -> handleMenuItem(position, item, menuItem));
        popup.show();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int i) {
        NoticeBase item = items.get(i);
        String title, viewer, attachment, addDate;
        List<String> attachmentList;
        boolean starred;
        if (item instanceof ContentNotice) {
            ContentNotice notice = (ContentNotice) item;
            title = notice.getTitle();
            viewer = notice.getViewer();
            attachment = notice.getAttachment();
            attachmentList = notice.getAttachmentList();
            addDate = notice.getAddDate();
            starred = notice.isStarred();
        } else {
            NoticeItem notice = (NoticeItem) item;
            title = notice.getTitle();
            viewer = notice.getViewer();
            attachment = notice.getAttachment();
            attachmentList = notice.getAttachmentList();
            addDate = notice.getAddDate();
            starred = notice.isStarred();
        }

        holder.titleView.setText(title);
        // Viewer is a comma-separated id list; the row turns gray once this teacher has read it.
        if (viewer != null && Arrays.asList(viewer.split(",")).contains(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
            // Whole entries from the split are compared, so a teacher id "1" does not match a
            // viewer list "12,7", while "7" does.
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // The icon is hidden only when the single attachment field is empty and the attachment
        // list is null or empty; either one alone is enough to show it.
        if (TextUtils.isEmpty(attachment) && (attachmentList == null || attachmentList.size() <= 0)) {
            holder.attachmentIcon.setVisibility(View.GONE);
        } else {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        }
        // Stays empty unless addDate parses; a null or malformed value is caught below and leaves
        // the time blank.
        String formattedTime = "";
        try {
            Date date = timestampParser.parse(addDate);
            // The stored "yyyy-MM-dd HH:mm:ss" value is rewritten as day, short month, year, hour,
            // minute and an AM/PM marker, and Locale.US keeps the month names in English.
            formattedTime = displayFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeView.setText(formattedTime);

        // i is the position at bind time; after a search it indexes the filtered list, not
        // allItems.
        holder.mainLayout.setOnClickListener(v -> handleItemClick(i, item));

        // Red marks a starred circular, black an unstarred one.
        if (starred) {
            holder.starredIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.starredIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        }
        // The lambda captures this bind's starred value and position, and both stay as they were
        // at the last bind until the row is rebound.
        holder.menuButton.setOnClickListener(v -> showMenu(holder, item, starred, i));
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_circular_item, viewGroup, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Counts the displayed, possibly filtered list, so a search with no matches shows an empty
        // list.
        return items.size();
    }

    /**
     * Title getter for either notice type; any item that is not a ContentNotice is cast to
     * NoticeItem.
     */
    private static String titleOf(NoticeBase item) {
        return item instanceof ContentNotice ? ((ContentNotice) item).getTitle() : ((NoticeItem) item).getTitle();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. performFiltering runs on a worker thread and
        // publishResults on the main thread, so allItems is read off the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case is ignored; an empty query returns the whole list.
                String charString = constraint.toString().trim().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // Hands back the very list the caller refills, so later changes to it show up
                    // in the unfiltered view.
                    filterResults.values = allItems;
                } else {
                    // A fresh list, so later changes to allItems do not reach a filtered view
                    // until the next search.
                    List<NoticeBase> filteredList = new ArrayList<>();
                    for (NoticeBase model : allItems) {
                        String title = titleOf(model);
                        // Null titles never match. The query was lowercased above, so "Exam" finds
                        // "Exam Schedule".
                        if (title != null && title.toLowerCase().contains(charString)) {
                            filteredList.add(model);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the reference is what lets getItemCount and onBindViewHolder see the
                // result as soon as the change is notified.
                items = (List<? extends NoticeBase>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnCircularActionListener {
        void onCircularStarred(int position, NoticeItem circular);

        void onCircularClicked(int position, NoticeItem circular);
    }

    public interface OnNotificationActionListener {
        void onNotificationStarred(int position, ContentNotice circular);

        void onNotificationClicked(int position, ContentNotice circular);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView;
        ImageView menuButton, attachmentIcon;
        RelativeLayout mainLayout;
        View starredIndicator;

        public NotificationViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_notification);
            timeView = view.findViewById(R.id.tv_time);
            mainLayout = view.findViewById(R.id.lin_main);
            menuButton = view.findViewById(R.id.img_circular_menu);
            attachmentIcon = view.findViewById(R.id.img_attachment);
            starredIndicator = view.findViewById(R.id.starredIndicator);
        }
    }
}
