/*
 * Lists attendance records as rows showing the formatted date, the class and section, and the
 * present and absent totals. Taps on the absent area and the edit icon go to the
 * AttendanceListener, together with the row's position and item as captured at bind time. Item ids
 * equal positions, and holders opt out of recycling.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.report.AttendanceItem;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.Collections;
import java.util.List;

public class AttendanceEditAdapter extends RecyclerView.Adapter<AttendanceEditAdapter.AttendanceViewHolder> {

    /**
     * Replaced by the constructor's list; the empty default only holds until then.
     */
    List<AttendanceItem> items = Collections.emptyList();
    private LayoutInflater inflater;
    AttendanceListener listener;

    public AttendanceEditAdapter(Context context, List<AttendanceItem> items, AttendanceListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
        // Stable ids are turned on here, and getItemId makes each id its position.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, final int position) {
        final AttendanceItem item = items.get(position);
        // The date is passed to AppUtils.formatDate together with the patterns yyyy-MM-dd and
        // dd-MMM-yyyy.
        holder.dateText.setText(AppUtils.formatDate(item.getDate(),
                "yyyy-MM-dd", "dd-MMM-yyyy"));
        holder.classSectionText.setText(item.getClassTitle() + " - " + item.getSectionTitle());
        holder.presentText.setText(String.valueOf(item.getTotalPresent()));
        holder.absentText.setText(String.valueOf(item.getTotalAbsent()));
        // New listeners are attached on every bind, so each one closes over this row's position
        // and item.
        holder.absentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAbsentClicked(position, item);
            }
        });
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditClicked(position, item);
            }
        });
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = inflater.inflate(R.layout.row_edit_attendance, viewGroup, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AttendanceViewHolder extends RecyclerView.ViewHolder{

        TextView dateText;
        TextView classSectionText;
        TextView presentText;
        TextView absentText;
        ImageView editImage;
        LinearLayout absentLayout;

        public AttendanceViewHolder(View view) {
            super(view);
            // The holder is not put back in the recycled pool when its row scrolls away, so a new
            // one is inflated when the row returns.
            setIsRecyclable(false);
            dateText = view.findViewById(R.id.tv_date);
            classSectionText = view.findViewById(R.id.tv_class_section);
            presentText = view.findViewById(R.id.tv_total_present);
            absentText = view.findViewById(R.id.tv_total_absent);
            LinearLayout presentLayout = view.findViewById(R.id.lin_present);
            absentLayout = view.findViewById(R.id.lin_absent);
            editImage = view.findViewById(R.id.img_edit);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids follow positions rather than the items themselves; an
        // insert shifts every later id.
        return position;
    }

    /**
     * Both callbacks receive the position and item captured when the row was bound.
     */
    public interface AttendanceListener{
        void onEditClicked(int position, AttendanceItem item);
        void onAbsentClicked(int position, AttendanceItem item);
    }
}
