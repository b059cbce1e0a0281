/*
 * Lists a string array in a BaseAdapter, one row per entry, each showing a download icon. getView
 * reuses recycled rows through a holder kept in the view tag. It hides the icon for an empty entry
 * and shows it for any other entry. getCount reads the array length directly, so the array must be
 * set before the list asks for a count.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollavik.teacherapp.R;

public class AttachmentAdapter extends BaseAdapter {

	String[] items;
	LayoutInflater inflater;

	class AttachmentViewHolder {
		ImageView downloadLink;
	}

	public AttachmentAdapter(Context context, String[] arrayList) {
		inflater = LayoutInflater.from(context);
		items = arrayList;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int location) {
		return location;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AttachmentViewHolder holder;

		// A row is inflated only when no recycled view is passed in. Its holder goes into the tag
		// so that later reuse of that view can read it back.
		if (convertView == null) {
			view = inflater.inflate(R.layout.corner_attachment_layout, null);
			holder = new AttachmentViewHolder();
			view.setTag(holder);
		} else {
			holder = (AttachmentViewHolder) view.getTag();
		}
		holder.downloadLink = view.findViewById(R.id.img_download_link);
		holder.downloadLink
		.setOnLongClickListener (new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}

		});


		if (items != null) {
			// Only an empty string hides the icon; any other entry makes it visible again, so a
			// reused row that was hidden is shown for its new entry.
			if (items[position] != null
					&& items[position].equalsIgnoreCase("")) {
				if (items.length > 0) {
					holder.downloadLink.setVisibility(View.GONE);
				}
			} else {
				holder.downloadLink.setVisibility(View.VISIBLE);
			}
		}


		return view;
	}

}
