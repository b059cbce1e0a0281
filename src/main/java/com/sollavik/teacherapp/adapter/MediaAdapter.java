/*
 * Binds gallery items to RecyclerView rows, each with a caption, a Glide-loaded thumbnail, a play
 * badge for videos and a remove button. An item with an image name loads that file from the
 * download base URL, and any other item loads its YouTube video's still frame. Tapping the row or
 * the remove icon sends the row position and the action word "show" or "remove" to the
 * OnMediaActionListener given to the constructor. Only view type 0 exists, and every holder is
 * marked not recyclable.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.gallery.GalleryItem;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<GalleryItem> items;
	private Context context;
	private OnMediaActionListener listener;


	public MediaAdapter(Context context, List<GalleryItem> items, String listType, OnMediaActionListener listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		setHasStableIds(true);
	}

	/**
	 * Both click helpers ignore the view and pass only the position and a fixed action word, so
	 * the listener receives exactly "show" or "remove".
	 */
	private void onShowClick(int position, View v) {
		listener.onMediaAction(position, "show");
	}

	private void onRemoveClick(int position, View v) {
		listener.onMediaAction(position, "remove");
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		GalleryItem item = items.get(position);
		android.util.Log.d("CategoryAdapter", "CategoryViewHolder: " + position);
		MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
		mediaViewHolder.captionView.setText(item.getCaption());
		String url;
		// The image field decides the media kind. A non-empty value means a stored picture with no
		// play badge. An empty or null value means a video whose thumbnail URL is built from the
		// id extracted from its video URL.
		if (!TextUtils.isEmpty(item.getImage())) {
			url = AppUtils.tgDownloadUrl + item.getImage();
			mediaViewHolder.playButton.setVisibility(View.GONE);
		} else {
			url = "http://img.youtube.com/vi/" + AppUtils.extractYoutubeId(item.getVideoUrl()) + "/0.jpg";
			mediaViewHolder.playButton.setVisibility(View.VISIBLE);
		}
		RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);

		// Both callbacks only hide the spinner and return false, so Glide still updates the
		// ImageView as usual after success or failure.
		requestBuilder.listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				mediaViewHolder.progressBar.setVisibility(View.GONE);
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				mediaViewHolder.progressBar.setVisibility(View.GONE);
				return false;
			}
		});
		// Nothing is written to Glide's disk cache, so a rebind can only reuse Glide's memory
		// cache or download again.
		requestBuilder
				.apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
				.into(mediaViewHolder.imageView);
		mediaViewHolder.removeButton.setOnClickListener(v -> onRemoveClick(position, v));
		mediaViewHolder.mainLayout.setOnClickListener(v -> onShowClick(position, v));
		// The remove icon shows only when the item's role id equals the signed-in teacher's id
		// taken from the app singleton, so teacher details must already be loaded.
		if (item.getRoleId().equals(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
			mediaViewHolder.removeButton.setVisibility(View.VISIBLE);
		} else {
			mediaViewHolder.removeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType always returns 0, so this case is the one every row uses.
		switch (viewType) {
			case 0:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_item, parent, false);
				return new MediaViewHolder(view);
		}
		return null;
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public static class MediaViewHolder extends RecyclerView.ViewHolder {
		TextView captionView;
		ImageView imageView;
		ImageView removeButton;
		ImageView playButton;
		RelativeLayout mainLayout;
		ProgressBar progressBar;

		public MediaViewHolder(View view) {
			super(view);
			// Holders stay out of the recycle pool, so each row keeps its own views and Glide
			// target.
			setIsRecyclable(false);
			progressBar = view.findViewById(R.id.mProgrss);
			captionView = view.findViewById(R.id.tv_caption);
			imageView = view.findViewById(R.id.img_image);
			removeButton = view.findViewById(R.id.img_remove);
			playButton = view.findViewById(R.id.img_play);
			mainLayout = view.findViewById(R.id.rel_main);
		}
	}

	public interface OnMediaActionListener {
		void onMediaAction(int adapterPosition, String action);
	}

}
