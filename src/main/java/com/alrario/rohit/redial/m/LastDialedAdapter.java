/*
 * Shows recent calls as cards in a RecyclerView and lets the user redial, favorite or delete them
 * through the hosting MainActivity. The constructor passes the list through prepareItems, which
 * shows at most five calls and puts a marker ShowAll entry after them when the limit is reached.
 * Binding recognizes that entry by its marker fields and draws it as a caption card that opens the
 * full call list. Each bound card gets click, long-click and favorite listeners that capture that
 * row's entry and position. A delete goes through a confirmation dialog and then changes the shown
 * list and the database together.
 */
package com.alrario.rohit.redial.m;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.alrario.rohit.redial.BundleFactory;
import com.alrario.rohit.redial.R;
import com.alrario.rohit.redial.activities.MainActivity;

import java.util.List;
import java.util.ListIterator;

public class LastDialedAdapter extends RecyclerView.Adapter<LastDialedAdapter.LastDialedViewHolder> {
    /**
     * The list the RecyclerView reads. After prepareItems it may be the caller's own list, changed
     * in place, or a subList view backed by it, so structural changes made here also reach the
     * caller's list.
     */
    List<LastDialed> items;
    MainActivity activity = null;
    private String TAG = "LastDialedAdapter";
    /**
     * Field initializers run before the constructor body, so this entry already exists when
     * prepareItems inserts it; every insert reuses this one instance.
     */
    private LastDialed showAllItem = createShowAllTile();
    /**
     * Number of real calls shown before the ShowAll entry.
     */
    private int visibleLimit = 5;

    public LastDialedAdapter(MainActivity activity, List<LastDialed> items) {
        if (null != items) {
            Log.i("zebra", " adapter called " + items.size());
        }
        this.activity = activity;
        // prepareItems may add to the passed list, so the caller's list changes as well.
        this.items = prepareItems(items);
    }

    /**
     * Returns the list to display, testing the cases in order. A null or empty list, and a list of
     * fewer than five calls without the ShowAll entry, come back unchanged.
     */
    private List<LastDialed> prepareItems(List<LastDialed> tempList) {
        if (null != tempList && !tempList.isEmpty()) {

            if (!hasShowAllTile(tempList) && tempList.size() > visibleLimit) {
                Log.i("zebra"," CASE 1");
                Log.i("zebra", " removed showAll because total size > " + visibleLimit);
                Log.i("zebra", " total size before adding showalltile = " + tempList.size());
                // Example: eight calls and no ShowAll entry. Inserting at index 5 gives nine
                // entries, and subList(0, 6) keeps the first five calls plus the entry, so the
                // other three drop out of view.
                tempList.add(visibleLimit, showAllItem);
                Log.i("zebra", " total size after adding showalltile = " + tempList.size());
                tempList = tempList.subList(0, visibleLimit + 1);
                for(int i = 0; i < tempList.size(); i++){
                    Log.i("zebra", i + " " + tempList.get(i).getPhone());
                }
            }
            else if(hasShowAllTile(tempList) && tempList.size() > visibleLimit){
                Log.i("zebra"," CASE 2");
                Log.i("zebra", " before adding");
                for(int i = 0; i < tempList.size(); i++){
                    Log.i("zebra", i + " " + tempList.get(i).getPhone());
                }
                // Removing first keeps a single ShowAll entry. Example: five calls plus the entry
                // make six; removal leaves five, the entry goes back at index 5, and the cut to
                // six keeps all of them.
                tempList = removeShowAllTile(tempList);
                tempList.add(visibleLimit, showAllItem);
                tempList = tempList.subList(0, visibleLimit + 1);
                Log.i("zebra"," after adding");
                for(int i = 0; i < tempList.size(); i++){
                    Log.i("zebra", i + " " + tempList.get(i).getPhone());
                }
            }
            else if(!hasShowAllTile(tempList) && tempList.size() == visibleLimit){
                // Five calls fill the limit exactly, so the ShowAll entry is appended after them,
                // making six.
                Log.i("zebra"," CASE 3");
                Log.i("zebra", " before adding");
                for(int i = 0; i < tempList.size(); i++){
                    Log.i("zebra", i + " " + tempList.get(i).getPhone());
                }
                tempList.add(showAllItem);
                Log.i("zebra"," after adding show all tile");
                for(int i = 0; i < tempList.size(); i++){
                    Log.i("zebra", i + " " + tempList.get(i).getPhone());
                }
                Log.i("zebra", " added show all tile " + tempList.size());
            }
            else if(hasShowAllTile(tempList) && tempList.size() <= (visibleLimit + 1)){
                // Reached only with the ShowAll entry present and five or fewer entries, because
                // six or more are handled above. The entry is dropped since at most four calls
                // remain and they fit without it.
                Log.i("zebra"," CASE 4");
                Log.i("zebra", " removed show all tile");
                tempList = removeShowAllTile(tempList);
            }

        }
        return tempList;
    }

    /**
     * Counts an entry as the ShowAll entry only when both its phone and its name equal ShowAll;
     * the scan stops at the first match.
     */
    private boolean hasShowAllTile(List<LastDialed> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhone().equals("ShowAll") && list.get(i).getName().equals("ShowAll")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry whose phone is ShowAll, checking the phone alone, and edits the
     * list in place.
     */
    private List<LastDialed> removeShowAllTile(List<LastDialed> tempList) {
        ListIterator<LastDialed> iterator = tempList.listIterator();
        while (iterator.hasNext()) {
            boolean equals = iterator.next().getPhone().equals("ShowAll");
            if (equals) {
                iterator.remove();
                break;
            }
        }
        return tempList;
    }

    /**
     * Marker entry: every text field is ShowAll, the time is 0 and it is not a favorite.
     * onBindViewHolder recognizes it by its name, its phone and the time 0.
     */
    private LastDialed createShowAllTile() {
        LastDialed item = new LastDialed("ShowAll", "ShowAll", "ShowAll", "ShowAll", 0, false);
        return  item;
    }

    @Override
    public LastDialedAdapter.LastDialedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, " called onCreateViewHolder() for " + this.TAG);

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.last_dialed_item, parent, false);

        return new LastDialedViewHolder(v);
    }

    /**
     * Each bind sets the holder's views again and replaces all three listeners, so a recycled
     * holder never keeps the previous row's handlers.
     */
    @Override
    public void onBindViewHolder(LastDialedAdapter.LastDialedViewHolder holder, final int position) {
        Log.i(TAG, " called onBindViewHolder() for " + this.TAG);
        if (null != items) {

            final LastDialed entry = items.get(position);

            // The ShowAll entry hides the call fields and the favorite button, shows a caption
            // with the activity's recent-calls title and uses the primary color.
            if(entry.getName().equals("ShowAll") && entry.getPhone().equals("ShowAll") && entry.getCurrentSystemTime() == 0){
                holder.nameView.setVisibility(View.INVISIBLE);
                holder.numberView.setVisibility(View.INVISIBLE);
                holder.nameTimeView.setVisibility(View.INVISIBLE);
                holder.dateView.setVisibility(View.INVISIBLE);
                holder.favoriteButton.setVisibility(View.INVISIBLE);
                holder.showAllView.setVisibility(View.VISIBLE);
                holder.showAllView.setText(this.activity.getRecentCallsTitle());
                ((CardView) holder.cardView).setCardBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimary));
            }
            else {
                Log.i("lion phone ", entry.getPhone() + " " + entry.isFavorite());
                // Holders are recycled. Every field is reset to visible, the tile's caption hidden
                // and the white color restored, or a holder that last showed the tile would keep
                // its hidden fields, caption and primary color.
                holder.nameView.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.VISIBLE);
                holder.nameTimeView.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.favoriteButton.setVisibility(View.VISIBLE);
                holder.showAllView.setVisibility(View.INVISIBLE);
                holder.nameView.setText(entry.getName());
                holder.numberView.setText(entry.getPhone());
                holder.nameTimeView.setText(entry.getCurrentTimeAMPM());
                holder.dateView.setText(entry.getDayMonthDay());
                holder.favoriteButton.setLiked(entry.isFavorite());
                ((CardView) holder.cardView).setCardBackgroundColor(this.activity.getResources().getColor(R.color.md_white_1000));
            }

            // The action is chosen from the entry captured at this bind. For a call, the activity
            // gets the number and name currently shown in the holder's text views.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LastDialedAdapter.this.activity != null) {

                        if(entry.getName() == "ShowAll" || entry.getPhone() == "ShowAll" || entry.getCurrentSystemTime() == 0){
                            LastDialedAdapter.this.activity.openAllRecentCalls();
                            // Opening the full list also logs a recent_calls_activity_opened
                            // analytics event with a time bundle.
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(LastDialedAdapter.this.activity);
                            Bundle bundle = BundleFactory.getInstance().buildTimeBundle();
                            mFirebaseAnalytics.logEvent("recent_calls_activity_opened", bundle);
                        }
                        else {
                            LastDialedAdapter.this.activity.setPhoneAndName(holder.numberView.getText().toString(), holder.nameView.getText().toString());
                        }
                    }
                }
            });
            // The long-click listener keeps this entry, holder and position for the delete dialog.
            holder.cardView.setOnLongClickListener(new ItemLongClickListener(this, entry, holder, position));
            holder.favoriteButton.setOnLikeListener(new OnLikeListener() {
                // The phone is read from the number view that shares the button's parent, not from
                // entry. The activity stores the new flag, and entry is updated so the next bind
                // shows the same state.
                @Override
                public void unLiked(LikeButton likeButton) {
                    Log.i("zebra ", "false");
                    MainActivity activity = (MainActivity) likeButton.getContext();
                    activity.vibrateBriefly();
                    View parentView = (View) likeButton.getParent();
                    TextView phoneTextView = parentView.findViewById(R.id.last_dialed_number);
                    String phone = String.valueOf(phoneTextView.getText());
                    LastDialedAdapter.this.activity.updatePhoneNumberFlag(phone, false);
                    entry.setFavorite(false);
                }

                // Same steps as unLiked, with the flag set to true.
                @Override
                public void liked(LikeButton likeButton) {
                    Log.i("zebra ", "true");
                    MainActivity activity = (MainActivity) likeButton.getContext();
                    activity.vibrateBriefly();
                    View parentView = (View) likeButton.getParent();
                    TextView phoneTextView = parentView.findViewById(R.id.last_dialed_number);
                    String phone = String.valueOf(phoneTextView.getText());
                    LastDialedAdapter.this.activity.updatePhoneNumberFlag(phone, true);
                    entry.setFavorite(true);
                }
            });
        }
    }

    /**
     * Null items count as zero rows, so the list renders empty.
     */
    @Override
    public int getItemCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    /**
     * Looks up the card's views once per holder, so each bind only sets their content.
     */
    public class LastDialedViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numberView;
        TextView dateView;
        View cardView;
        TextView nameTimeView;
        TextView showAllView;
        LikeButton favoriteButton;

        public LastDialedViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.last_dialed_name);
            numberView = itemView.findViewById(R.id.last_dialed_number);
            nameTimeView = itemView.findViewById(R.id.last_dialed_name_time);
            TextView typeView = itemView.findViewById(R.id.last_dialed_type);
            dateView = itemView.findViewById(R.id.day_month_date);
            showAllView = itemView.findViewById(R.id.tv_show_all_recent_calls);
            favoriteButton = itemView.findViewById(R.id.favorite_button);
            // The whole item view serves as the card; onBindViewHolder casts it to CardView, so
            // the layout's root must be a CardView.
            cardView = itemView;
        }

    }

   /**
    * Long press asks for confirmation before deleting a call. The tile is excluded. A call's press
    * is reported as consumed, so no click follows it; the tile's is not.
    */
   static class ItemLongClickListener implements View.OnLongClickListener {
        /**
         * State captured at bind time; position is the row index at the moment this listener was
         * set.
         */
        final LastDialedAdapter adapter;
        final LastDialed entry;
        final LastDialedViewHolder holder;
        final int position;

        ItemLongClickListener(LastDialedAdapter adapter, LastDialed entry, LastDialedViewHolder holder, int position) {
            this.adapter = adapter;
            this.entry = entry;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            if(entry.getName() != "ShowAll" && entry.getPhone() != "ShowAll" && entry.getCurrentSystemTime() != 0){
               // Yes runs DeleteConfirmListener and No only closes the dialog.
               new AlertDialog.Builder(adapter.activity)
                       .setIcon(android.R.drawable.ic_delete)
                       .setTitle("Deleting Phone Number")
                       .setMessage("Are you sure you want to delete " + holder.numberView.getText() + " ?")
                       .setPositiveButton("Yes", new DeleteConfirmListener(this))
                       .setNegativeButton("No", null).show();
               // The event is logged when the dialog opens, whether or not the user confirms.
               FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(adapter.activity);
               Bundle bundle = BundleFactory.getInstance().buildTimeBundle();
               mFirebaseAnalytics.logEvent("carousel_long_clicked", bundle);
               return true;
           }
            return false;
        }

       /**
        * Deletes the long-pressed row once the user confirms.
        */
       static class DeleteConfirmListener implements DialogInterface.OnClickListener {
           final ItemLongClickListener listener;

           DeleteConfirmListener(ItemLongClickListener listener) {
               this.listener = listener;
           }

           @Override
           public void onClick(DialogInterface dialog, int which) {
               // Removed from the list before the delete task starts, so the task, which removes
               // the number from the same list off the main thread, finds nothing left to remove.
               String number = listener.holder.numberView.getText().toString();
               // Removes the row by the position captured at bind time.
               listener.adapter.items.remove(listener.position);
               listener.adapter.activity.deletePhoneNumberFromDatabase(number);
               // notifyItemRemoved animates the removal; notifyItemRangeChanged then rebinds the
               // rows from that position on, so their listeners get their new positions.
               listener.adapter.notifyItemRemoved(listener.position);
               listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.items.size());
           }
       }
   }
}
