/*
 * Lists Certificate names, each with an upload icon. Tapping the icon reports the row position and
 * the certificate to a CertificateClickListener. When the adapter is built non-editable, the icon
 * is made unclickable after its listener is set. Holders are not recyclable, and item ids are
 * positions.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.certificate.Certificate;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateHolder> {

    private LayoutInflater inflater;
    List<Certificate> certificates = Collections.emptyList();
    CertificateClickListener listener;
    /**
     * Fixed for the adapter's lifetime and checked on every bind.
     */
    boolean editable;

    public interface CertificateClickListener {
        void onCertificateClick(int position, Certificate data);
    }

    public CertificateAdapter(Context context, boolean editable, List<Certificate> certificates, CertificateClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.certificates = certificates;
        this.listener = listener;
        this.editable = editable;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public CertificateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_student_certi, parent, false);
        return new CertificateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CertificateHolder holder, final int position) {

        final Certificate item = certificates.get(position);
        holder.nameText.setText(item.getCertiName());
        holder.uploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time together with the bound certificate.
                listener.onCertificateClick(position, item);
            }
        });
        // This must run after setOnClickListener, because setting a listener makes a view
        // clickable again. In the reverse order the icon would stay tappable.
        if(!editable) {
            holder.uploadIcon.setClickable(false);
            holder.uploadIcon.setFocusable(false);
        }
    }

    @Override
    public int getItemCount() {
        return certificates.size();
    }

    @Override
    public void setHasStableIds(boolean b) {
        super.setHasStableIds(b);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the certificate.
        return position;
    }

    class CertificateHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView uploadIcon;

        public CertificateHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            nameText = itemView.findViewById(R.id.tvName);
            uploadIcon = itemView.findViewById(R.id.img_upload);
        }
    }

}
