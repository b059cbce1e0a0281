/*
 * Shows a mixed list of notices in a RecyclerView, binding title, posted time, attachment icon,
 * starred colour and read shading for each. Archived entries are ContentNotice and the rest are
 * NoticeItem. The two branches in onBindViewHolder do the same work on the two types. Taps and
 * menu actions reach OnItemActionListener as onItemClick or onItemStarToggled, along with the
 * bound position. A Filterable search narrows the list by title, case-insensitively. items is the
 * list that gets bound and counted, while filteredItems keeps the constructor's list and is what
 * every search scans.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NotificationAdapter2 extends RecyclerView.Adapter<NotificationAdapter2.NotificationViewHolder> implements Filterable {

    private Context context;
    /**
     * Uppercase HH is the 24-hour field, as in displayFormat, so the shown hour follows
     * the stored value.
     */
    private SimpleDateFormat timestampParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Renders a parsed time as two-digit day, three-letter month, four-digit year, then 24-hour
     * time and an AM/PM marker; Locale.US keeps the month names and the marker in English.
     */
    private SimpleDateFormat displayFormat =new SimpleDateFormat("dd-MMM-yyyy HH:mm a", Locale.US);

    /**
     * Returns the live list being bound, which after a search is the filtered result rather than
     * the full list.
     */
    public List<NoticeBase> getItems() {
        return items;
    }

    /**
     * The rows currently bound and counted; publishResults swaps this list for each search result.
     */
    private List<NoticeBase> items;
    /**
     * The full list from the constructor, never reassigned; each search scans it, and an empty
     * query restores it.
     */
    private List<NoticeBase> filteredItems;
    private OnItemActionListener listener;

    public NotificationAdapter2(Context context,List<NoticeBase> notificationList,OnItemActionListener listener) {

        this.context = context;
        this.items = notificationList;
        this.filteredItems= notificationList;
        this.listener = listener;
    }

    /**
     * Archived notices use these two helpers, and normal ones use handleItemClick and
     * handleMenuItem. Either way the listener receives a NoticeBase and the position captured at
     * bind time.
     */
    private void handleStarredItemClick(int position, ContentNotice item, View v) {
        listener.onItemClick(position,item);
    }

    /**
     * Only the star entry calls the listener, but returning true marks every menu click as
     * handled.
     */
    private boolean handleStarredMenuItem(int position, ContentNotice item, MenuItem item1) {
        if (item1.getItemId() == R.id.marked_as_star) {
            listener.onItemStarToggled(position, item);
        }
        return true;
    }

    /**
     * A new popup is anchored to the row's menu button on each press. The star entry is titled
     * from the notice's current state, so it reads as the opposite action.
     */
    private void showStarredMenu(NotificationViewHolder holder, ContentNotice item, int position, View v) {

        PopupMenu popup = new PopupMenu(context, holder.menuButton);
        // Inflating the Popup using xml file
        popup.getMenuInflater()
                .inflate(R.menu.circular_context_menu, popup.getMenu());


        if(item.isStarred()){
            popup.getMenu().findItem(R.id.marked_as_star).setTitle("Mark as unimportant");
        }else {
            popup.getMenu().findItem(R.id.marked_as_star).setTitle("Mark as important");
        }

        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(item1 -> handleStarredMenuItem(position, item, item1));
        popup.show();
    }

    private void handleItemClick(int position,NoticeItem item, View v) {
        listener.onItemClick(position,item);
    }

    private boolean handleMenuItem(int position,NoticeItem item, MenuItem item1){
        if (item1.getItemId() == R.id.marked_as_star) {
            listener.onItemStarToggled(position,item);
        }
        return true;
    }
    /**
     * Same steps as showStarredMenu, typed for a NoticeItem.
     */
    private void showMenu(NotificationViewHolder holder,NoticeItem item,int position, View v) {

        PopupMenu popup = new PopupMenu(context,holder.menuButton);
        // Inflating the Popup using xml file
        popup.getMenuInflater()
                .inflate(R.menu.circular_context_menu, popup.getMenu());


        if(item.isStarred()){
            popup.getMenu().findItem(R.id.marked_as_star).setTitle("Mark as unimportant");
        }else {
            popup.getMenu().findItem(R.id.marked_as_star).setTitle("Mark as important");
        }

        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(item1 -> handleMenuItem(position,item, item1));
        popup.show();

    }


    @Override
    public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int i) {
        NoticeBase item =items.get(i);
        // isArchived picks the type for the cast: true must mean a ContentNotice and false a
        // NoticeItem, or the cast throws ClassCastException.
        if(item.isArchived()){
            ContentNotice archivedItem=(ContentNotice)item;
            notificationViewHolder.titleView.setText(archivedItem.getTitle());
            // The viewer field is a comma-separated id list, and a row whose list holds the
            // signed-in teacher's id gets the gray background, otherwise a transparent one. For
            // viewer "12,40" and teacher id "40", the split gives [12, 40], which matches; id "4"
            // would not match, because the comparison is by whole entry.
            if (Arrays.asList(archivedItem.getViewer().split(",")).contains(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
                notificationViewHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                notificationViewHolder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // The clip icon hides only when the single attachment name is empty and the attachment
            // list is null or empty; either attachment alone makes it show.
            if(TextUtils.isEmpty(archivedItem.getAttachment()) && (archivedItem.getAttachmentList()==null|| archivedItem.getAttachmentList().size()<=0)){
                notificationViewHolder.attachmentIcon.setVisibility(View.GONE);
            }else {
                notificationViewHolder.attachmentIcon.setVisibility(View.VISIBLE);
            }
            // Starting empty means a date that fails to parse leaves the time text blank rather
            // than stale from a reused row.
            String formattedTime="";
            try {
                Date date=timestampParser.parse(archivedItem.getAddDate());
                formattedTime =displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            notificationViewHolder.timeView.setText(formattedTime);
            // Handlers capture the adapter position i at bind time and are replaced on every bind.
            notificationViewHolder.mainLayout.setOnClickListener(v -> handleStarredItemClick(i, archivedItem,v));

            if(archivedItem.isStarred()){
                notificationViewHolder.starredIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            }else {
                notificationViewHolder.starredIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.black));
            }
            notificationViewHolder.menuButton.setOnClickListener(v->{
                showStarredMenu(notificationViewHolder,archivedItem,i,v);
            });
        }else {
            // The non-archived branch does the same bindings as above, read from a NoticeItem.
            NoticeItem notification =(NoticeItem) item;
            notificationViewHolder.titleView.setText(notification.getTitle());
            if (Arrays.asList(notification.getViewer().split(",")).contains(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
                notificationViewHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                notificationViewHolder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            if(TextUtils.isEmpty(notification.getAttachment()) && (notification.getAttachmentList()==null|| notification.getAttachmentList().size()<=0)){
                notificationViewHolder.attachmentIcon.setVisibility(View.GONE);
            }else {
                notificationViewHolder.attachmentIcon.setVisibility(View.VISIBLE);
            }
            String formattedTime="";

            try {
                Date date=timestampParser.parse(notification.getAddDate());
                formattedTime =displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            notificationViewHolder.timeView.setText(formattedTime);

            notificationViewHolder.mainLayout.setOnClickListener(v -> handleItemClick(i,notification,v));

            if(notification.isStarred()){
                notificationViewHolder.starredIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            }else {
                notificationViewHolder.starredIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.black));
            }
            notificationViewHolder.menuButton.setOnClickListener(v->{
                showMenu(notificationViewHolder,notification,i,v);
            });
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_circular_item, viewGroup, false);

        return new NotificationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must be non-null here, because both this log and the next line call
                // toString on it.
                Log.d("Search Text : ",constraint.toString());

                // The query is trimmed and lower-cased, and titles are lower-cased before the
                // contains check. So a query of "  Exam " matches the title "Mid-term EXAMS".
                String charString = constraint.toString().trim().toLowerCase();

                // An empty query returns the full constructor list, which restores every row.
                if (charString.isEmpty()) {
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredItems;
                    return filterResults;
                } else {
                    List<NoticeBase> filteredList = new ArrayList<>();
                    // Each search scans filteredItems, the full list, so every query starts fresh
                    // rather than narrowing the last result.
                    for (NoticeBase model : filteredItems) {
                        if(model.isArchived()){
                            if (((ContentNotice)model).getTitle().toLowerCase().contains(charString)) {
                                    filteredList.add(model);
                                }

                        }else {
                            if (((NoticeItem)model).getTitle().toLowerCase().contains(charString)) {
                                    filteredList.add(model);
                                }
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Replaces the bound list and redraws every row. Positions passed to the listener
                // afterwards index this filtered list.
                items = (ArrayList<NoticeBase>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receivers get a NoticeBase and must check isArchived to learn its concrete type.
     */
    public interface OnItemActionListener {
        void onItemClick(int adapterPosition, NoticeBase item);

        void onItemStarToggled(int adapterPosition, NoticeBase item);
    }

    public class NotificationViewHolder  extends RecyclerView.ViewHolder {


        TextView titleView,timeView;
        ImageView menuButton,attachmentIcon;
        RelativeLayout mainLayout;
        View starredIndicator;

        public NotificationViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_notification);
            timeView = view.findViewById(R.id.tv_time);
            LinearLayout linearLayout = view.findViewById(R.id.lin_saparator);
            mainLayout = view.findViewById(R.id.lin_main);
            menuButton = view.findViewById(R.id.img_circular_menu);
            attachmentIcon = view.findViewById(R.id.img_attachment);
            starredIndicator = view.findViewById(R.id.starredIndicator);
        }
    }

}
