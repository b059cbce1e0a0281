/*
 * Shows book search results, one row per BookItem with its title, category, author and
 * availability text. Every position reports its own view type and uses its position as its id, so
 * RecyclerView does not share holders between different positions. onCreateViewHolder ignores the
 * type and always inflates the same row layout.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.booksearch.BookItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class BookSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BookItem> items;
    Context context;

    /**
     * Only the context and the list are kept; the listener argument is not stored.
     */
    public BookSearchAdapter(Context context, List<BookItem> items, BookListener listener) {
        new SimpleDateFormat("dd-MMM-yyyy");
        new SimpleDateFormat("yyyy-MM-dd");
        this.context = context;
        this.items = items;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a BookViewHolder.
        BookViewHolder holder1 = (BookViewHolder) holder;
        final BookItem book = items.get(position);
        holder1.titleText.setText(book.getTitle());
        holder1.categoryText.setText(book.getCategory());
        holder1.authorText.setText(book.getAuthor());
        holder1.availableText.setText(book.getAvailable());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_search_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the pool keeps holders per position and cannot
        // reuse one row's views for another position.
        return position;
    }


    private class BookViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView categoryText;
        TextView authorText;
        TextView availableText;

        private BookViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            categoryText = itemView.findViewById(R.id.tvCategory);
            authorText = itemView.findViewById(R.id.tvAuther);
            availableText = itemView.findViewById(R.id.tvAvailable);
        }

    }

    /**
     * Declares no callbacks.
     */
    public interface BookListener{

    }

}
