package com.sollavik.teacherapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.TeacherCommunication.Communication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All Communication List Adapter
 */

public class CommunicationAdapter extends RecyclerView.Adapter<CommunicationAdapter.CommunicationViewHolder> {
    private Context context;
    private List<Communication> communications;
    CommunicationClickListener listener;
    /**
     * The server timestamp is parsed with "HH", the 24-hour field. The same pattern must be kept
     * wherever these dates are read.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MMM-yyyy");
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    String userId = "";

    public CommunicationAdapter(Context context, List<Communication> communications, String userId, CommunicationClickListener listener) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        this.communications = communications;
        this.context = context;
        this.listener = listener;
        this.userId = userId;
    }

    // Time of day for today's messages, otherwise the date
    @SuppressLint("SetTextI18n")
    public String formatTime(Context context, long timeStamp) {
        String time = "";
        // A message counts as today only when both year and day-of-year match. It then shows the
        // time of day; otherwise it shows the date as day-month-year.
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(timeStamp);
        Calendar now = Calendar.getInstance();

        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "dd-MMM-yyyy";
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            time = "" + DateFormat.format(timeFormatString, smsTime);
        } else {
            time = DateFormat.format(dateTimeFormatString, smsTime).toString();
        }
        return time;

    }

    @Override
    public void onBindViewHolder(final CommunicationViewHolder holder, final int position) {
        final Communication communication = communications.get(position);
        holder.subject.setText(communication.getSubject());
        holder.time.setText(communication.getAdd_date());

        // The unread value must be an integer string, or parseInt throws NumberFormatException.
        // When it is null or not above zero the badge is hidden, and INVISIBLE keeps its space in
        // the layout.
        if (communication.getUnread() != null && Integer.parseInt(communication.getUnread()) > 0) {
            holder.unread.setText(communication.getUnread());
        } else {
            holder.unread.setVisibility(View.INVISIBLE);
        }

        Log.d("Dp Path : ", communication.getSender_dp_path() + communication.getSender_dp());

        holder.sender.setText(communication.getSendername());

        // The image URL is the path and the file name joined with no separator added, so the path
        // must end with one.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(communication.getSender_dp_path() + communication.getSender_dp());
        // Both callbacks only hide the spinner. Returning false leaves Glide to set the image or
        // run its own failure handling.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        // contactimg is shown while the image loads.
        requestBuilder.apply(new RequestOptions().error(R.drawable.contactimg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.dpImage);

        // The time text is written several times in this block. The value that stays is the
        // formatTime result, and any parse failure leaves the field blank.
        try {
            Date myDate = dateTimeFormat.parse(communication.getAdd_date());
            String timeToDisplay = timeFormat.format(myDate);

            if ((new Date()).equals(myDate)) {
                holder.time.setText(timeToDisplay);
            } else {
                try {
                    myDate = dateTimeFormat.parse(communication.getAdd_date());
                    String strDate = dayFormat.format(myDate);
                    holder.time.setText(strDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.time.setText("");
                }
            }

            String timeToDisplay2 = formatTime(context, myDate.getTime());

            holder.time.setText(timeToDisplay2);

        } catch (Exception e) {
            e.printStackTrace();
            holder.time.setText("");
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time and is handed back to the listener
                // with the row's item.
                listener.onItemClick(position, userId, communication);
            }
        });

        if (!TextUtils.isEmpty(communication.getCommunication_attachment())) {
            holder.attachIcon.setVisibility(View.VISIBLE);
        } else {
            holder.attachIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public CommunicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_communication_item, parent, false);
        return new CommunicationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return communications.size();
    }

    /**
     * Every position gets its own view type, so a holder is never reused for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class CommunicationViewHolder extends RecyclerView.ViewHolder {
        public TextView subject;
        public TextView sender;
        public TextView time;
        public TextView unread;
        public ImageView dpImage;
        public ProgressBar progressBar;
        public ImageView attachIcon;
        public RelativeLayout container;

        public CommunicationViewHolder(View itemView) {
            super(itemView);

            subject = (TextView) itemView.findViewById(R.id.tv_communication);
            sender = (TextView) itemView.findViewById(R.id.tv_sender);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            TextView type = (TextView) itemView.findViewById(R.id.tv_type);
            unread = (TextView) itemView.findViewById(R.id.tv_unread);
            attachIcon = (ImageView) itemView.findViewById(R.id.imgAttach);
            dpImage = (ImageView) itemView.findViewById(R.id.img_dp);
            progressBar = itemView.findViewById(R.id.progress_bar);

            container = (RelativeLayout) itemView.findViewById(R.id.lin_main);

        }


    }

    /**
     * Implemented by the screen that opens a communication when its row is tapped.
     */
    public interface CommunicationClickListener {
        void onItemClick(int position, String userId, Communication selectedItem);
    }
}
