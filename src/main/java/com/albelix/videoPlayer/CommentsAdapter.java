/*
 * Feeds a list of Comment objects to a RecyclerView, one row layout per comment. The adapter keeps
 * the caller's list object, so add and remove here change that same list, and setData swaps in a
 * new list wholesale. The public isFullscreen flag picks a transparent or regular bubble
 * background. Each row holder applies that background when created and again on every bind, so
 * changing the flag takes effect as rows are rebound.
 */
package com.albelix.videoPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.aitsport.R;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private ArrayList<Comment> rows = new ArrayList<>();
    public boolean isFullscreen = false;
    public CommentsAdapter(Context context,ArrayList<Comment> rows,boolean isFullscreen) {
        super();
        this.context = context;
        this.isFullscreen = isFullscreen;
        this.rows = rows;


    }
    /**
     * Returns null instead of throwing for an index outside the list or for a null list, and
     * bindRow then absorbs that null.
     */
    public Comment getItem(int x){

            try{
                return rows.get(x);
            } catch (Exception e){
                return null;
            }

    }
    public void setData(ArrayList<Comment> items){
       this.rows = items;

       notifyDataSetChanged();
    }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same layout; only the holder's background differs by mode.
        if (isFullscreen == true){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.their_comment, parent, false);
            return new CommentsAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.their_comment, parent, false);
            return new CommentsAdapter.ViewHolder(view);
        }

    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindRow(getItem(position));
    }
    /**
     * Removes by position and animates just that row, whereas add below redraws the whole list.
     */
    public void remove(int position){
        rows.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position, so it changes when rows shift.
        return i;
    }

    public int getItemViewType(int pos) {
           return 0;
    }
    public void add(Comment item) {
        rows.add(item);
        notifyDataSetChanged();
    }
    public int getItemCount() {
        // A null list, possible through setData(null), reports zero rows.
        try{
            return rows.size();
        } catch (NullPointerException e) {
            return 0;
        }

    }

    /**
     * Non-static inner class so it can read the adapter's current isFullscreen value.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public TextView messageBody;
        public TextView date;
        public LinearLayout bg;
        private Comment row;
        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            messageBody = v.findViewById(R.id.message_body);
            date = v.findViewById(R.id.date);
            bg = v.findViewById(R.id.comment_bg);
            if (isFullscreen == true){
                bg.setBackgroundResource(R.drawable.comment_transparent);
            } else {
                bg.setBackgroundResource(R.drawable.their_comment);
            }

        }

        public void bindRow(Comment filteredRow){
            this.row = filteredRow;
            // A null row throws inside the try; the exception is printed and the recycled views
            // keep whatever text they showed before.
            try {
                name.setText(this.row.userName);
                messageBody.setText(this.row.getText());
                date.setText(this.row.getMessageTimeToDisplay());
                if (isFullscreen == true){
                    bg.setBackgroundResource(R.drawable.comment_transparent);
                } else {
                    bg.setBackgroundResource(R.drawable.their_comment);
                }
            } catch (Exception e ) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View v) {

        }
    }
}
