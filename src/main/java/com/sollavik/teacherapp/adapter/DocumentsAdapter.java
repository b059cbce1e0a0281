/*
 * Lists documents with the title, class and section, and added date, and forwards edit, delete and
 * row taps to a DocumentActionListener. The title string given at construction is held as
 * assignedClass and sent only with row taps.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.document.Document;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder> {

  List<Document> documents;
  private LayoutInflater inflater;
  String assignedClass;
  private DocumentActionListener listener;

  public DocumentsAdapter(Context context, List<Document> arrDocuments, String title, DocumentActionListener listener){
    inflater = LayoutInflater.from(context);
    this.documents = arrDocuments;
    this.assignedClass = title;
    this.listener = listener;
  }

  private void handleEdit(int position, Document document, View view){
    listener.onEdit(position, document);
    }

  private void handleDelete(int position, Document document, View view){
    listener.onDelete(position, document);
  }

  /**
   * Adds the constructor's title string to the callback. Edit and delete pass only the position
   * and the document.
   */
  private void handleView(int position, Document document, View view){
    listener.onView(position, document, assignedClass);
  }

  @Override
  public void onBindViewHolder(DocumentViewHolder holder, int position) {
    Document document = documents.get(position);
    holder.title.setText(document.getDocumentTitle());
    // Shows class and section joined by a dash, e.g. class 8 and section B give "8 - B".
    holder.className.setText(String.format("%s - %s", document.getClassTitle(), document.getSectionTitle()));
    // The stored add date is read with the pattern yyyy-MM-dd hh:mm:ss, and the row shows only
    // day, short month name and year.
    String date = AppUtils
        .formatDate(document.getDocumentAddDate(), "yyyy-MM-dd hh:mm:ss", "dd-MMM-yyyy");
    holder.assignedDate.setText(date);
    // Each listener captures this bind's position and document, so a tap reports the item shown at
    // the last bind.
    holder.editButton.setOnClickListener(view -> handleEdit(position, document, view));
    holder.deleteButton.setOnClickListener(view -> handleDelete(position, document, view));
    holder.itemView.setOnClickListener(view -> handleView(position, document, view));
  }

  @Override
  public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.row_documents, parent, false);
    return new DocumentViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return documents.size();
  }

  class DocumentViewHolder extends RecyclerView.ViewHolder{

    View itemView;
    TextView title, assignedDate, className;
    ImageView editButton, deleteButton;

    public DocumentViewHolder(View v) {
      super(v);

      itemView = v;
      title = (TextView)v.findViewById(R.id.tvTitle);
      assignedDate = (TextView)v.findViewById(R.id.tvAssigneddate);
      className = (TextView)v.findViewById(R.id.tvClass);
      editButton = (ImageView)v.findViewById(R.id.img_edit);
      deleteButton = (ImageView)v.findViewById(R.id.img_delete);
    }
  }

  /**
   * Implemented by the hosting screen to edit, delete or open a document.
   */
  public interface DocumentActionListener {
    void onEdit(int position, Document document);
    void onDelete(int position, Document document);
    void onView(int position, Document document, String title);
  }
}
