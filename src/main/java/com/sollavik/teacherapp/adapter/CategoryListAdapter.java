/*
 * Supplies the section titles of a SectionInfo list to a list widget, one row each, reusing any
 * recycled row view together with the holder stored as that view's tag.
 */
package com.sollavik.teacherapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.SectionInfo;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

	private Activity activity;
	private List<SectionInfo> categories;

	public CategoryListAdapter(Activity activity,
			List<SectionInfo> categories) {
		this.activity = activity;
		this.categories = categories;

	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int location) {
		return categories.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ClassNameViewHolder holder;
		// A new row is inflated and its holder tagged only when no recycled view is offered;
		// otherwise the holder is read back from the tag, so view lookup happens once per row
		// view.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.category_list_layout, null);
			holder = new ClassNameViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ClassNameViewHolder) convertView.getTag();
		}

		holder.className.setText(categories.get(position).getSectionTitle());

		return convertView;

	}

}
