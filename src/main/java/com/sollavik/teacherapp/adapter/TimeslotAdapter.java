/*
 * Fills a classic list widget with timeslots, each row reading the lecture number followed by its
 * start and end times in twelve-hour form. getView reuses rows through a CategoryViewHolder kept
 * in the view's tag, and formatTime converts both time strings on every bind.
 */
package com.sollavik.teacherapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.timetablenew.TimeslotResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TimeslotAdapter extends BaseAdapter {

	private Activity activity;
	private List<TimeslotResult> timeslots;
	
	public TimeslotAdapter(Activity activity,List<TimeslotResult> timeslots)
	{
		this.activity = activity;
		this.timeslots=timeslots;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		

	}
	public int getCount() {
		return timeslots.size(); 
		}		
		public Object getItem(int location) {
		return timeslots.get(location);
		}
		public long getItemId(int position) {
			return position;
		}
	
	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		
		 CategoryViewHolder holder = null;
		 if(convertView == null)
		 {
		 LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 convertView = vi.inflate(R.layout.category_list_layout, null);
		 holder = new CategoryViewHolder(convertView);
		 convertView.setTag(holder);
		 
		 }
		 else
		 holder = (CategoryViewHolder) convertView.getTag();
		  
		  TimeslotResult timeslot = timeslots.get(position);
		  // Lecture 3 running from 09:00:00 to 09:45:00 shows as "3 (09:00 AM - 09:45 AM)", with
		  // the AM/PM marker taken from the default locale.
		  holder.className .setText(timeslot.getLecture_number()+" ("+formatTime(timeslot.getStart_time())+" - "+formatTime(timeslot.getEnd_time())+")");
		  return convertView;
		 }
	 /**
	  * Parses a 24-hour "HH:mm:ss" string and formats it again with KK, which counts hours 0 to
	  * 11, plus the day-half marker, so "13:05:00" becomes "01:05 PM". On a ParseException the
	  * trace is printed and the input string is returned unchanged. Both formatters are created
	  * anew on each call.
	  */
	 public String formatTime(String timeStamp) {

		 try {
	            DateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
	            DateFormat targetFormat = new SimpleDateFormat("KK:mm a");
	            java.util.Date date = originalFormat.parse(timeStamp);
	            String formattedDate = targetFormat.format(date);
	            return formattedDate;
	        } catch (ParseException e) {
	            e.printStackTrace();
	            return timeStamp;
	        }
	 }
	 
}
