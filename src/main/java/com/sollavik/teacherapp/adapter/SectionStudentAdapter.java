/*
 * Lists a section's students with name, roll number, register number and a photo. The photo is
 * loaded asynchronously, showing a placeholder until it arrives and after a failure. A view button
 * reports the tapped student and its position to the listener. Row holders are not recycled, and
 * item ids are positions.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.student2.StudentInfo;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.utils.AppUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.List;

public class SectionStudentAdapter extends RecyclerView.Adapter<SectionStudentAdapter.StudentViewHolder> {
    /**
     * Starts as an empty list, and the constructor then replaces it with the caller's list, which
     * is kept by reference.
     */
    List<StudentInfo> items = Collections.emptyList();
    private LayoutInflater inflater;
    OnStudentClickListener listener;
    String baseUrl;

    /**
     * Receives the position captured at bind time together with that row's student object.
     */
    public interface OnStudentClickListener {
        void onStudentClick(int position, StudentInfo currentStudent);
    }

    public SectionStudentAdapter(Context c, String imageUrl, List<StudentInfo> list, OnStudentClickListener listener) {
        this.inflater = LayoutInflater.from(c);
        this.baseUrl = imageUrl;
        this.items = list;
        this.listener = listener;
        // Stable ids here are positions, as getItemId returns.
        setHasStableIds(true);
    }


    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_sec_student, parent, false);
        return new StudentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final StudentViewHolder holder, int listPosition) {
        final StudentInfo student = items.get(listPosition);
        holder.nameText.setText(student.getFullName());
        holder.rollNoText.setText(student.getStudentRollNo());
        holder.regNoText.setText(student.getStudentRegisterNo());

        holder.profileImage.setImageResource(R.drawable.no_image);
        // Overwritten on every bind with the API base URL plus "dl/s/", so the image URL passed to
        // the constructor does not decide where photos come from.
        baseUrl = AuthApiClient.baseUrl + "dl/s/";
        // The photo URL is the base above plus the student's profile image name.
        AppUtils.imageLoader.getInstance().displayImage(baseUrl + student.getProfileImage(), holder.profileImage, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.profileImage.setImageResource(R.drawable.no_image);
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Animation animation = new AlphaAnimation(0.00f, 1.00f);
                animation.setDuration(450);
                animation.setInterpolator(new DecelerateInterpolator());
                holder.profileImage.startAnimation(animation);
                holder.progressBar.setVisibility(View.GONE);
            }
        });

        // The listener gets the position captured when this row was bound, together with that
        // row's student object.
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onStudentClick(listPosition, student);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes if the list is reordered.
        return position;
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView rollNoText;
        TextView regNoText;
        ImageView profileImage;
        ImageView viewButton;
        ProgressBar progressBar;


        public StudentViewHolder(View itemView) {
            super(itemView);
            // Holders are marked not recyclable, so a row is not reused for another student.
            setIsRecyclable(false);
            nameText = itemView.findViewById(R.id.tv_name);
            rollNoText = itemView.findViewById(R.id.tv_roll_no);
            regNoText = itemView.findViewById(R.id.tv_reg_no);
            profileImage = itemView.findViewById(R.id.img_profile);
            viewButton = itemView.findViewById(R.id.img_view);
            progressBar = itemView.findViewById(R.id.progrss_bar);
        }

    }

}
