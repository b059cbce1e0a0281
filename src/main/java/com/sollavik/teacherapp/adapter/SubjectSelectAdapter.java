/*
 * Shows subjects as rows with a checkbox and keeps a list of the chosen subject ids. A tap on a
 * row adds or removes that subject's id and refreshes just that row, and onBindViewHolder sets
 * each checkbox from whether the list holds the id. setSelectedIds preloads a selection, and
 * getSelectedIds hands out the same list for reading the result.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.retest.Subject2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubjectSelectAdapter extends RecyclerView.Adapter<SubjectSelectAdapter.SubjectViewHolder> {

	List<Subject2> subjects;
	private LayoutInflater inflater;
	/**
	 * Holds subject ids rather than positions, so the selection follows the subject, not the row
	 * index.
	 */
	List<String> selectedIds = new ArrayList<>();

	public SubjectSelectAdapter(Context context, List<Subject2> items) {
		subjects = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the adapter's own list, so later taps change what the caller holds.
	 */
	public List<String>getSelectedIds(){
		return selectedIds;
	}

	@Override
	public void onBindViewHolder(final SubjectViewHolder viewHolder, final int position) {
		final Subject2 entry = subjects.get(position);
		viewHolder.nameText.setText(entry.getSubjectFullName());


		if (selectedIds.contains(entry.getSubjectId())) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}

		// tapping the row toggles the subject's selection
		viewHolder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove drops only the first matching id, so an id that appears twice stays
				// selected after one tap.
				if (selectedIds.contains(entry.getSubjectId()))
					selectedIds.remove(entry.getSubjectId());
				else
					selectedIds.add(entry.getSubjectId());

				Log.d("Selected Subject Ids Count : ", ""+selectedIds.size());
				Log.d("Selected Subject Ids : ", selectedIds.size()>0? TextUtils.join(",",selectedIds) : "Blank");


				// Rebinding the row sets its checkbox from the updated list.
				notifyItemChanged(position);
			}
		});
	}

	@Override
	public SubjectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = inflater.inflate(R.layout.row_retest_subject, viewGroup, false);
		SubjectViewHolder holder = new SubjectViewHolder(view);
		return holder;
	}

	class SubjectViewHolder extends RecyclerView.ViewHolder {
		AppCompatCheckBox checkBox;
		View root;
		TextView nameText;

		public SubjectViewHolder(View itemView) {
			super(itemView);

			this.root = itemView;
			nameText = (TextView) itemView.findViewById(R.id.tvName);
			checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
		}
	}


	/**
	 * Copies the given ids into the existing list, drops every empty string and null entry, then
	 * rebinds all rows; for example "3", "", null, "7" becomes "3", "7".
	 */
	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds.clear();
		this.selectedIds.addAll(selectedIds);
		this.selectedIds.removeAll(Arrays.asList("", null));

		Log.d("Selected IDS : ", this.selectedIds.size()>0? TextUtils.join(",",this.selectedIds) : "Blank");
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return subjects.size();
	}
}
