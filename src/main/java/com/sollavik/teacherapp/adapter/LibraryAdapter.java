/*
 * Lists library books in a RecyclerView as rows that expand to show issue, return and renewal
 * details, with at most one row expanded at a time. lastPosition holds the expanded row's index,
 * and each title tap updates it and rebinds every row, so expansion is decided at bind time.
 * Status strings choose the colors and which detail lines appear. Dates arrive as year-month-day
 * strings and are reformatted for display.
 */
package com.sollavik.teacherapp.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.fragment.LibraryFragment;
import com.sollavik.teacherapp.pojo.library.BookItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Library Book List Adapter
 */

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LibraryFragment fragment;
    private List<BookItem> items;
    private SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Index of the expanded row. The value 0 opens the first row at start, and -1 leaves every row
     * collapsed.
     */
    int lastPosition = 0;

    public LibraryAdapter(LibraryFragment fragment, List<BookItem> items, LibraryListener listener) {
        this.fragment = fragment;
        this.items = items;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Missing or unparsable dates reach here as null and print as an empty string, so a label like
     * 'Issued on : ' then stands alone.
     */
    private String formatDate(Date date) {
        return date == null ? "" : displayFormat.format(date);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final LibraryViewHolder holder = (LibraryViewHolder) viewHolder;
        final BookItem item = items.get(position);

        // Each date is parsed only when present. A ParseException is caught and leaves that date
        // null, so one bad field does not stop the others from showing.
        Date issueDate = null;
        try {
            if (item.getIssueDate() != null)
                issueDate = parseFormat.parse(item.getIssueDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date returnDate = null;
        try {
            if (item.getReturnDate() != null)
                returnDate = parseFormat.parse(item.getReturnDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date renewDate = null;
        try {
            if (item.getRenewalDate() != null)
                renewDate = parseFormat.parse(item.getRenewalDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date view carries the author line, and both the 'Returned on' and 'Due on' texts
        // take the parsed return date.
        holder.date.setText("Written By : " + item.getAuthor());
        holder.title.setText(item.getTitle());
        holder.renewDateLayout.setVisibility(View.GONE);
        holder.issueDate.setText("Issued on : " + formatDate(issueDate));
        holder.reissueDate.setText("Returned on : " + formatDate(returnDate));
        holder.returnDate.setText("Due on : " + formatDate(returnDate));
        holder.renewDate.setText("Renewed on : " + formatDate(renewDate));

        // getStatus must be non-null, since equals is called on it. 'Returned' greys the title and
        // author, and any other status uses the primary color.
        if (item.getStatus().equals("Returned")) {
            holder.title.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getActivity(), R.color.color_969595));
            holder.date.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getActivity(), R.color.color_969595));
        } else {
            holder.title.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getActivity(), R.color.colorPrimary));
            holder.date.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getActivity(), R.color.colorPrimary));
        }

        // A returned book shows the renewal date line and hides the return block, and every other
        // status does the reverse.
        if (item.getStatus().equals("Returned")) {
            holder.renewDateLayout.setVisibility(View.VISIBLE);
            holder.returnLayout.setVisibility(View.GONE);
        } else {
            holder.renewDateLayout.setVisibility(View.GONE);
            holder.returnLayout.setVisibility(View.VISIBLE);
        }

        // Only the 'Renewed' status shows the renew block.
        if (item.getStatus().equals("Renewed")) {
            holder.renewLayout.setVisibility(View.VISIBLE);
        } else {
            holder.renewLayout.setVisibility(View.GONE);
        }

        holder.bookDetail.setVisibility(View.GONE);
        // Only the row at lastPosition shows its detail and an up arrow, and every other row gets
        // a down arrow. The explicit collapse matters because a holder may still be expanded from
        // its previous bind.
        if (lastPosition == position) {
            holder.bookDetail.setVisibility(View.VISIBLE);
            holder.indicator.setImageResource(R.drawable.arrow_up);
        } else {
            holder.indicator.setImageResource(R.drawable.arrow_down);
            holder.bookDetail.setVisibility(View.GONE);
        }
        Log.d("Last Position Click : ", String.valueOf(lastPosition));
        holder.titleRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("Last Position Click : ", String.valueOf(lastPosition));
                Log.d("Current Position Click : ", String.valueOf(position));
                // Tapping an expanded row clears lastPosition and rebinds, which collapses it. Tapping a
                // collapsed row makes it the expanded one and rebinds every row, which collapses
                // the others.
                if (holder.bookDetail.getVisibility() == View.VISIBLE) {
                    // The arrow set here is replaced by the rebind that follows, which decides it
                    // from lastPosition.
                    holder.indicator.setImageResource(R.drawable.arrow_up);
                    lastPosition = -1;
                    notifyDataSetChanged();
                } else {
                    lastPosition = position;
                    holder.indicator.setImageResource(R.drawable.arrow_down);
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the fragment's activity, so the fragment must be attached when
        // rows are created.
        LayoutInflater layoutInflater = LayoutInflater.from(fragment.getActivity());
        View view = layoutInflater.inflate(R.layout.library_list_row, parent, false);

        LibraryViewHolder viewHolder = new LibraryViewHolder(view);

        return viewHolder;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids switched on, each id equals the position, so it follows the row index
        // rather than the book.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the
        // position it was built for.
        return position;
    }

    /**
     * Holds the row views found once per inflated library_list_row. titleRow is the tap target,
     * and bookDetail is the section that expands.
     */
    private class LibraryViewHolder extends RecyclerView.ViewHolder {
        TextView title, date, issueDate, reissueDate, returnDate, renewDate;
        LinearLayout bookDetail;
        LinearLayout titleRow;
        ImageView indicator;
        LinearLayout renewDateLayout, returnLayout, renewLayout;

        private LibraryViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.notiText);
            date = (TextView) itemView.findViewById(R.id.notiDate);
            issueDate = (TextView) itemView.findViewById(R.id.tv_issue_date);
            reissueDate = (TextView) itemView.findViewById(R.id.tv_reissue_date);
            returnDate = (TextView) itemView.findViewById(R.id.tv_return_date);
            renewDate = (TextView) itemView.findViewById(R.id.tv_rnew_date);
            bookDetail = (LinearLayout) itemView.findViewById(R.id.lin_book_detail);
            titleRow = (LinearLayout) itemView.findViewById(R.id.rel_book_title);
            indicator = (ImageView) itemView.findViewById(R.id.img_indicatier);
            renewDateLayout = (LinearLayout) itemView.findViewById(R.id.lin_renew_date);

            LinearLayout issueLayout = (LinearLayout) itemView.findViewById(R.id.lin_issue);
            returnLayout = (LinearLayout) itemView.findViewById(R.id.lin_return);
            renewLayout = (LinearLayout) itemView.findViewById(R.id.lin_renew);
        }
    }

    public interface LibraryListener {
    }
}
