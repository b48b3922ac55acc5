/*
 * Binds LastDialed entries to rows of the recent-calls list and routes row actions back to
 * AllRecentCallsActivity. A tap returns the row's number and name, and a like toggle stores the
 * favorite flag through the activity and on the entry. A long press on an entry that passes its
 * checks opens a confirm dialog. Its Yes removes the item from the list, asks the activity to
 * delete the number, and notifies the RecyclerView. The list is the object the activity passed in,
 * so removals here change the activity's list as well.
 */
package com.alrario.rohit.redial.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.alrario.rohit.redial.R;
import com.alrario.rohit.redial.activities.AllRecentCallsActivity;
import com.alrario.rohit.redial.m.LastDialed;

import java.util.List;

/**
 * adapter class used for the AllRecentCallsRecyclerView
 */
public class RecentCallsAdapter extends RecyclerView.Adapter<RecentCallsAdapter.RecentCallViewHolder> {

    /**
     * Receives returnPhoneNumber, setFavorite and deletePhoneNumber, and serves as the dialog's
     * context.
     */
    AllRecentCallsActivity activity;
    /**
     * The same object the activity passed in; it is removed from in place on delete.
     */
    List<LastDialed> recentCalls;
    String tag = "AllRecentCallsAdapter";

    public RecentCallsAdapter(AllRecentCallsActivity activity, List<LastDialed> recentCalls)
    {
        this.activity = activity;
        this.recentCalls = recentCalls;
    }

    /**
     * Binds the row at position. Each bind replaces the click, long-click and like listeners, so
     * recycled holders never keep handlers from an earlier row.
     */
    public void onBindViewHolder(final RecentCallViewHolder holder, int position)
    {
        final LastDialed lastDialed = this.recentCalls.get(position);
        holder.numberView.setText(lastDialed.getPhone());
        holder.nameView.setText(lastDialed.getName());
        holder.dateView.setText(lastDialed.getDayMonthDay());
        // setLiked reads isFavorite from the entry, which the like listener updates, so a rebound
        // row shows the last toggled state.
        holder.favoriteButton.setLiked(lastDialed.isFavorite());
        holder.timeView.setText(lastDialed.getCurrentTimeAMPM());
        holder.rootView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                Log.i("zebra", " onclick works");
                if (RecentCallsAdapter.this.activity != null) {
                    // Sends back the number and name as currently shown in the row's TextViews,
                    // not the values read from lastDialed.
                    activity.returnPhoneNumber(holder.numberView.getText().toString(), holder.nameView.getText().toString());
                }
            }
        });

        // The listener stores position as it was at bind time.
        holder.rootView.setOnLongClickListener(new RecentCallLongClickListener(this, lastDialed, holder, position));

        holder.favoriteButton.setOnLikeListener(new OnLikeListener()
        {
            public void unLiked(LikeButton likeButton)
            {
                Log.i("zebra ", "false");
                // The number comes from the last_dialed_number view found under the button's
                // parent, so that view must sit within the parent's subtree. The database update
                // goes through the activity, and the entry is then updated to match.
                View parentView = (View)likeButton.getParent();
                String phone = String.valueOf(((TextView)parentView.findViewById(R.id.last_dialed_number)).getText());
                RecentCallsAdapter.this.activity.setFavorite(phone, false);
                lastDialed.setFavorite(false);
            }

            public void liked(LikeButton likeButton)
            {
                Log.i("zebra ", "true");
                // Same lookup as in unLiked, storing true instead.
                View parentView = (View)likeButton.getParent();
                String phone = String.valueOf(((TextView)parentView.findViewById(R.id.last_dialed_number)).getText());
                RecentCallsAdapter.this.activity.setFavorite(phone, true);
                lastDialed.setFavorite(true);
            }
        });
    }

    public RecentCallViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Log.i(this.tag, " called onCreateViewHolder() for " + this.tag);
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        return new RecentCallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.last_dialed_item_horizontal, parent, false));
    }

    public int getItemCount()
    {
        // A null list counts as empty, so no rows are bound.
        if (this.recentCalls != null) {
            return this.recentCalls.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the tree
     * again.
     */
    public class RecentCallViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numberView;
        TextView timeView;
        TextView dateView;
        LikeButton favoriteButton;
        View rootView;

        public RecentCallViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.last_dialed_name);
            this.numberView = itemView.findViewById(R.id.last_dialed_number);
            this.timeView = itemView.findViewById(R.id.last_dialed_name_time);
            TextView typeView = itemView.findViewById(R.id.last_dialed_type);
            this.dateView = itemView.findViewById(R.id.day_month_date);
            TextView showAllView = itemView.findViewById(R.id.tv_show_all_recent_calls);
            this.favoriteButton = itemView.findViewById(R.id.favorite_button);
            this.rootView = itemView;
        }
    }

    /**
     * Carries the entry, holder and position captured at bind time to the delete dialog.
     */
    class RecentCallLongClickListener implements View.OnLongClickListener {

        final int position;
        final LastDialed lastDialed;
        final RecentCallViewHolder holder;
        final RecentCallsAdapter adapter;

        RecentCallLongClickListener(RecentCallsAdapter adapter, LastDialed lastDialed, RecentCallViewHolder holder, int position)
        {
            this.adapter = adapter;
            this.lastDialed = lastDialed;
            this.holder = holder;
            this.position = position;
        }

        public boolean onLongClick(View view)
        {
            // The dialog opens only when all three checks on name, phone and currentSystemTime
            // pass; otherwise false leaves the long press unconsumed.
            if ((this.lastDialed.getName() != "ShowAll") && (this.lastDialed.getPhone() != "ShowAll") && (this.lastDialed.getCurrentSystemTime() != 0L)) {
                new AlertDialog.Builder(this.adapter.activity)
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Deleting Phone Number")
                        .setMessage("Are you sure you want to delete " + this.holder.numberView.getText() + " ?")
                        .setPositiveButton("Yes", new DeleteDialogListener(this))
                        .setNegativeButton("No", null).show();
                // Consumed, so no click follows that would return the number and close the list.
                return true;
            }
            return false;
        }

        /**
         * Runs on Yes; No has a null listener and only closes the dialog.
         */
        class DeleteDialogListener implements DialogInterface.OnClickListener
        {

            final RecentCallsAdapter.RecentCallLongClickListener listener;

            DeleteDialogListener(RecentCallsAdapter.RecentCallLongClickListener listener){
                this.listener = listener;
            }

            public void onClick(DialogInterface dialog, int which)
            {
                // The stored rows are deleted by the number text shown in the holder, after the
                // item is removed from the list: the delete task removes the number from the same
                // list off the main thread, and must find nothing left to remove.
                String number = this.listener.holder.numberView.getText().toString();
                this.listener.adapter.recentCalls.remove(this.listener.position);
                this.listener.adapter.activity.deletePhoneNumber(number);
                // notifyItemRemoved animates the row out, and the range change then rebinds the
                // rows from the removed position on, so each gets listeners with its shifted
                // position. Removing index 1 of five entries moves old rows 2 to 4 to positions 1
                // to 3.
                this.listener.adapter.notifyItemRemoved(this.listener.position);
                this.listener.adapter.notifyItemRangeChanged(this.listener.position, this.listener.adapter.recentCalls.size());
            }
        }
    }
}
