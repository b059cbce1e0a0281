/*
 * Fills a classic list widget with subject titles from SubjectInfo records, one row each. getView
 * inflates category_list_layout only when no recycled row is offered and caches a
 * ClassNameRowHolder in the row's tag. On later calls it takes the holder back from the tag and
 * rewrites just the title.
 */
package com.sollavik.teacherapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.SubjectInfo;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

	private Activity activity;
	private List<SubjectInfo> items;
	
	public TextListAdapter(Activity activity,List<SubjectInfo> items)
	{
		this.activity = activity;
		this.items=items;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		

	}
	public int getCount() {
		return items.size (); 
		}		
		public Object getItem(int location) {
		return items.get(location);
		}
		/**
		 * Ids are positions, so they follow the list order rather than the subject.
		 */
		public long getItemId(int position) {
			return position;
		}
		public View getView(final  int position, View convertView, ViewGroup parent) {

			 ClassNameRowHolder holder = null;
			 if(convertView == null)
			 {
			 LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 convertView = vi.inflate(R.layout.category_list_layout, null);
			 holder = new ClassNameRowHolder(convertView);
			 convertView.setTag(holder);
			 
			 }
			 else
			 holder = (ClassNameRowHolder) convertView.getTag();
			 holder.className .setText(items.get(position).getSubjectTitle());
			 return convertView;
			 
			}

}
