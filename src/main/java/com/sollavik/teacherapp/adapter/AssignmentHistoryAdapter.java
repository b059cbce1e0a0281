/*
 * Binds assignment history entries to rows that show who updated the entry, the comment, a status
 * label and the update time. When an entry has attachments, its row also gets a nested four-column
 * grid of them. On every bind, attachment records are rebuilt from two JSON array strings on the
 * entry, plain ones first and then S3 ones. A tap on a thumbnail goes from the nested
 * AttachmentImageAdapter through onAttachmentClicked to the AttachmentClickListener given at
 * construction.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.assignment.AssignmentHistory;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.sollavik.teacherapp.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AssignmentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  Context context;
  List<AssignmentHistory> items;
  AttachmentClickListener listener;

  public AssignmentHistoryAdapter(Context context, List<AssignmentHistory> items, AttachmentClickListener listener) {
    new SimpleDateFormat("dd-MMM-yyyy");
    new SimpleDateFormat("yyyy-MM-dd");
    this.context = context;
    this.items = items;
    this.listener = listener;
  }

  /**
   * Each nested AttachmentImageAdapter gets this method as a reference, so taps in any row reach
   * the one outer listener.
   */
  private void onAttachmentClicked(AttachmentRecord item){
    listener.onAttachmentSelected(item);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    AssignmentHistoryViewHolder viewHolder = (AssignmentHistoryViewHolder)holder;
    AssignmentHistory item = items.get(position);
    viewHolder.title.setText(item.getUpdatedByName());
    viewHolder.description.setText(item.getComment());
    // Status codes are compared ignoring case: "0" maps to Submitted, "1" to Approved and "2" to
    // Rejected. Any other value keeps the Pending label.
    String status = "Pending";
    if(item.getStatus().equalsIgnoreCase("0")){
      status = "Submitted";
    }else if(item.getStatus().equalsIgnoreCase("1")){
      status = "Approved";
    }else if(item.getStatus().equalsIgnoreCase("2")){
      status = "Rejected";
    }
    viewHolder.status.setText(status);
    // The stored timestamp has the yyyy-MM-dd HH:mm:ss form and is shown as day, short month name,
    // year and 12-hour time with an AM/PM marker, e.g. 14:30 shows as 02:30 PM.
    viewHolder.date.setText(AppUtils.formatDate(item.getUpdateDate(), "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy hh:mm a"));

    // Each record sets only one of its two attachment fields, and records from the plain array
    // come before those from the S3 array.
    List<AttachmentRecord> attachments = new ArrayList<>();
    // A value that does not parse as a JSON array adds nothing from that source. Elements read
    // before a failing getString stay in the list.
    try {
      JSONArray attachmentArray = new JSONArray(item.getAttachment());
      for (int i = 0; i < attachmentArray.length(); i++) {
        AttachmentRecord record = new AttachmentRecord();
        record.setAttachment(attachmentArray.getString(i));
        attachments.add(record);
      }
    }catch (Exception e){}
    try {
      JSONArray attachmentArray = new JSONArray(item.getS3Attachment());
      for (int i = 0; i < attachmentArray.length(); i++) {
        AttachmentRecord record = new AttachmentRecord();
        record.setS3Attachment(attachmentArray.getString(i));
        attachments.add(record);
      }
    }catch (Exception e){}

    // With no records, both the grid and its hint are hidden. Each branch sets both visibilities
    // because a recycled row keeps the previous entry's state.
    if(attachments.isEmpty()) {
      viewHolder.attachmentList.setVisibility(View.GONE);
      viewHolder.attachmentHint.setVisibility(View.GONE);
    }else{
      viewHolder.attachmentHint.setVisibility(View.VISIBLE);
      viewHolder.attachmentList.setVisibility(View.VISIBLE);
      // A new layout manager and adapter are set on every bind, so a recycled row never keeps
      // another entry's attachments.
      viewHolder.attachmentList.setLayoutManager(new GridLayoutManager(context, 4));
      AttachmentImageAdapter adapter = new AttachmentImageAdapter(context, attachments, this::onAttachmentClicked);
      viewHolder.attachmentList.setAdapter(adapter);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.assignment_history_row, parent, false);
    return new AssignmentHistoryViewHolder(v);
  }

  class AssignmentHistoryViewHolder extends RecyclerView.ViewHolder{

    TextView title, description, date, status, attachmentHint;
    RecyclerView attachmentList;

    public AssignmentHistoryViewHolder(View itemView) {
      super(itemView);

      title = (TextView)itemView.findViewById(R.id.txtName);
      description = (TextView)itemView.findViewById(R.id.txtDescription);
      status = (TextView)itemView.findViewById(R.id.txtStatus);
      date = (TextView)itemView.findViewById(R.id.txtDate);
      attachmentHint = (TextView) itemView.findViewById(R.id.hintAttachment);
      attachmentList = (RecyclerView)itemView.findViewById(R.id.recyclerAttachment);
    }
  }

  /**
   * Implemented by the screen that owns the history list, to handle the attachment picked in any
   * row.
   */
  public interface AttachmentClickListener {
    void onAttachmentSelected(AttachmentRecord item);
  }
}
