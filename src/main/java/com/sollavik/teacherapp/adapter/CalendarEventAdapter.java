/*
 * Lists calendar events under a single header, where only the first row shows the header text.
 * Each row shows the title, either one date or a from–to range, and a plain-text description built
 * from the event's detail and description HTML. It also shows an attachment link that opens
 * WebviewActivity on the attachment's download URL. Holders are recyclable, so every bind sets
 * each visibility both ways to undo whatever a reused row last showed.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.pojo.events.EventItem;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.ArrayList;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.CalendarEventHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<EventItem> events;
    private String header;

    public CalendarEventAdapter(Context context, String header, ArrayList<EventItem> events) {
        this.context = context;
        this.header = header;
        this.events = events;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CalendarEventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_calender_event, parent, false);
        return new CalendarEventHolder(view);
    }

    private void onAttachmentClick(EventItem data, View view) {
        // The URL is AuthApiClient.baseUrl, then dl/ce/, then the attachment name. The attachment
        // name and the ce tag are passed to createIntent as separate arguments as well.
        context.startActivity(WebviewActivity.createIntent(context, AuthApiClient.baseUrl+"dl/ce/"+data.getAttachment(), data.getAttachment(), "ce"));
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarEventHolder holder, int position) {
        EventItem item = events.get(position);

        if(position==0) {
            holder.dateText.setText(header);
            holder.dateText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the header's space, so later rows line up with the
            // first one.
            holder.dateText.setVisibility(View.INVISIBLE);
        }

        holder.titleText.setText(item.getTitle());
        // When the from and to dates are equal, ignoring case, one date is shown. Otherwise both
        // formatted dates fill R.string.event_cal_start_to_end_date. Dates are read as yyyy-MM-dd
        // and shown as dd-MMM-yyyy, and getFromDate() must not be null.
        if(item.getFromDate().equalsIgnoreCase(item.getToDate()))
            holder.eventDateText.setText(AppUtils.formatDate(item.getFromDate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        else
            holder.eventDateText.setText(String.format(context.getString(R.string.event_cal_start_to_end_date),
                    AppUtils.formatDate(item.getFromDate(), "yyyy-MM-dd", "dd-MMM-yyyy"),
                    AppUtils.formatDate(item.getToDate(), "yyyy-MM-dd", "dd-MMM-yyyy")));

        // Html.fromHtml turns markup into a Spanned, and appending that to a StringBuilder keeps
        // only its text. A newline follows the detail only when a detail is present.
        StringBuilder description = new StringBuilder();
        if(!TextUtils.isEmpty(item.getDetail())) {
            description.append(Html.fromHtml(item.getDetail()));
            description.append("\n");
        }
        if(!TextUtils.isEmpty(item.getDescription()))
            description.append(Html.fromHtml(item.getDescription()));

        // Trimming removes the trailing newline left by a detail with no description, and any
        // blank converted HTML. If nothing remains, the view is GONE.
        if(!TextUtils.isEmpty(description.toString().trim())) {
            holder.descriptionText.setText(description.toString().trim());
            holder.descriptionText.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getAttachment())) {
            holder.attachmentText.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentText.setVisibility(View.GONE);
        }

        // The listener is set even when the link is hidden, but a GONE view receives no taps.
        holder.attachmentText.setOnClickListener(v -> onAttachmentClick(item, v));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    class CalendarEventHolder extends RecyclerView.ViewHolder {

        AppCompatTextView dateText, titleText, descriptionText, eventDateText, attachmentText;

        public CalendarEventHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txtDate);
            titleText = itemView.findViewById(R.id.tvEventTitle);
            descriptionText = itemView.findViewById(R.id.tvEventDesc);
            eventDateText = itemView.findViewById(R.id.tvEventDate);
            attachmentText = itemView.findViewById(R.id.tvAttachment);
        }
    }

}
