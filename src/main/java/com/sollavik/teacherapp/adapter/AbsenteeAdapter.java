/*
 * Binds a list of Absentee records to RecyclerView rows that show the name with the roll number
 * and a profile picture. The picture loads asynchronously through the shared Universal Image
 * Loader instance. onCreateViewHolder inflates row_absentee_student, and the holder looks up its
 * views once. onBindViewHolder fills the text, sets a placeholder and starts the load; its
 * callbacks fade the picture in or restore the placeholder, and both hide the progress bar.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.messages.Absentee;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.Collections;
import java.util.List;

public class AbsenteeAdapter extends RecyclerView.Adapter<AbsenteeAdapter.AbsenteeViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list, which must be non-null
     * because getItemCount reads its size.
     */
    List<Absentee> items = Collections.emptyList();
    private LayoutInflater inflater;
    String imageBaseUrl;

    public AbsenteeAdapter(Context context, String imageBaseUrl, List<Absentee> items) {
        inflater = LayoutInflater.from(context);
        this.imageBaseUrl = imageBaseUrl;
        this.items = items;
        setHasStableIds(true);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Ids are simply positions, so an item's id changes whenever items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(AbsenteeViewHolder holder, final int position) {
        Absentee abs = items.get(position);
        holder.nameView.setText(abs.getName() + " (" + abs.getRollNumber() + ")");
        // The placeholder goes in first, so the row shows no_image until a load callback replaces
        // it or fades in the loaded picture.
        holder.profileImage.setImageResource(R.drawable.no_image);
        // The prefix is rebuilt from AuthApiClient.baseUrl plus dl/s/ on every bind, and the load
        // below uses this value rather than the one given to the constructor.
        imageBaseUrl = AuthApiClient.baseUrl + "dl/s/";
        AppUtils.imageLoader.getInstance().displayImage(imageBaseUrl + abs.getImagePath(), holder.profileImage, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Fades the loaded picture from fully transparent to opaque over 450 ms, slowing
                // toward the end.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1);
                alphaAnimation.setDuration(450);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                holder.profileImage.startAnimation(alphaAnimation);
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // On failure the placeholder is set again and the spinner hidden, so a failed load
                // does not leave the row looking busy.
                holder.profileImage.setImageResource(R.drawable.no_image);
                holder.progressBar.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public AbsenteeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_absentee_student, parent, false);
        return new AbsenteeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AbsenteeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView profileImage;
        ProgressBar progressBar;

        public AbsenteeViewHolder(View itemView) {
            super(itemView);
            // RecyclerView will not hand this holder to another item, so an image callback that
            // captured it keeps writing into the row it was started for.
            setIsRecyclable(false);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            ToggleButton tbAttendance = (ToggleButton) itemView.findViewById(R.id.tbAttendance);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
