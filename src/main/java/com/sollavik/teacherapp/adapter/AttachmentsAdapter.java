/*
 * Shows picked attachments headed by an add tile, using two row types. Position 0 is always the
 * add tile, and every later position shows attachments.get(position). The list element at index 0
 * is therefore never shown as a document, and the position handed to onRemove and onOpen is an
 * index into the same list. Unselected image files get a thumbnail loaded with Glide, and all
 * other entries show a fixed attachment icon. Every tap is forwarded to the
 * AttachmentActionListener.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.attachments.AttachmentItem;

import java.util.List;

public class AttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<AttachmentItem> attachments;
  private Context context;

  private AttachmentActionListener listener;

  public AttachmentsAdapter(Context context, List<AttachmentItem> items, AttachmentActionListener listener){
    attachments = items;
    this.context = context;
    this.listener = listener;
  }

  private void handleRemove(int position, AttachmentItem item, View view){
    listener.onRemove(position, item);
  }

  private void handleOpen(int position, AttachmentItem item, View view){
    listener.onOpen(position, item);
  }

  private void handleAdd(View view){
    listener.onAdd();
  }

  @Override
  public int getItemCount() {
    return attachments.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    if(holder instanceof ShowDocumentViewHolder) {
      final AttachmentItem item = attachments.get(position);
      ShowDocumentViewHolder viewHolder = (ShowDocumentViewHolder) holder;

      // Selected items and non-image files get the generic icon. Only unselected image files are
      // loaded from their path, center-cropped and with no disk caching.
      if (item.isSelected() || !FileUtils.isImageFile(item.getAttachment())) {
        viewHolder.imageView.setImageResource(R.drawable.attachement);
      } else {
        com.bumptech.glide.Glide
            .with(context)
            .load((item.getAttachment()))
            .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)).into(viewHolder.imageView);
      }

      // The remove and open listeners capture the bind-time position together with the item read
      // at that position.
      viewHolder.removeButton.setOnClickListener(view -> handleRemove(position, item, view));

      viewHolder.mainLayout.setOnClickListener(view -> {
        handleOpen(position, item, view);
      });

    } else {
      AddDocumentViewHolder viewHolder = (AddDocumentViewHolder) holder;
      // The add tile ignores its list element and only reports onAdd.
      viewHolder.mainLayout.setOnClickListener(this::handleAdd);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Only the two types from getItemViewType reach here: 1 for the add tile and 0 for a document.
    switch (viewType) {
      case 1:
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_document, parent, false);
        return new AddDocumentViewHolder(v1);

      case 0:
        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show_document, parent, false);
        return new ShowDocumentViewHolder(v2);
    }
    return null;
  }

  @Override
  public int getItemViewType(int position) {
    if(position == 0){
      return 1;
    }else{
      return 0;
    }
  }

  public static class ShowDocumentViewHolder extends RecyclerView.ViewHolder{

    ImageView imageView, removeButton;
    RelativeLayout mainLayout;

    public ShowDocumentViewHolder(View v) {
      super(v);

      // Holders of this type are marked not recyclable, so each document row keeps its own view
      // and click listeners.
      setIsRecyclable(false);
      this.imageView = (ImageView)v.findViewById(R.id.img_profile);
      this.removeButton  = (ImageView)v.findViewById(R.id.img_remove);
      this.mainLayout = (RelativeLayout)v.findViewById(R.id.rel_main);
    }
  }

  public static class AddDocumentViewHolder extends RecyclerView.ViewHolder{

    RelativeLayout mainLayout;

    public AddDocumentViewHolder(View v) {
      super(v);

      setIsRecyclable(false);
      this.mainLayout = (RelativeLayout)v.findViewById(R.id.rel_main);
    }
  }

  /**
   * Index arguments are adapter positions, and these equal list indexes because position 0 is the
   * add tile.
   */
  public interface AttachmentActionListener{
    void onAdd();
    void onRemove(int index, AttachmentItem item);
    void onOpen(int index, AttachmentItem item);
  }
}
