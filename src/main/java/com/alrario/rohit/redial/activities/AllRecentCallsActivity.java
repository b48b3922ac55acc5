/*
 * Shows every recent call except the "ShowAll" tile in a vertical list and hands the chosen number
 * back to the caller. onCreate copies the list from LastDialedManager, strips the tile, and gives
 * the copy to RecentCallsAdapter. The adapter then calls back into this activity:
 * returnPhoneNumber on a tap, deletePhoneNumber after a confirmed delete, and setFavorite on a
 * like toggle. The adapter and the activity hold the same list object, so rows the adapter removes
 * are gone from recentCalls too.
 */
package com.alrario.rohit.redial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrario.rohit.redial.CallHistoryModel;
import com.alrario.rohit.redial.R;
import com.alrario.rohit.redial.adapter.RecentCallsAdapter;
import com.alrario.rohit.redial.m.LastDialed;
import com.alrario.rohit.redial.m.LastDialedManager;

import java.util.ArrayList;
import java.util.List;

public class AllRecentCallsActivity extends AppCompatActivity
{
    RecentCallsAdapter adapter;
    LastDialedManager callHistory = null;
    CallHistoryModel dbHelper = null;
    List<LastDialed> recentCalls = null;
    RecyclerView recyclerView;
    String tag = "AllRecentCallsActivity";

    /**
     * Removes only the first entry whose phone equals "ShowAll", in place, and returns the same
     * list; phones [a, ShowAll, b] become [a, b], and a list with no match comes back unchanged.
     * An entry with a null phone throws on the equals call.
     */
    private List<LastDialed> removeShowAllItem(List<LastDialed> list) {

        int i = -1;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getPhone().equals("ShowAll")) {
                i = j;
                break;
            }
        }
        if (i >= 0)
            list.remove(i);
        return list;
    }

    /**
     * The adapter calls this only after it has removed the row from the shared list.
     */
    public void deletePhoneNumber(String phoneNumber)
    {
        Log.i(this.tag, " deletePhoneNumberFromDatabase() called");
        this.dbHelper.deleteNumber(phoneNumber);
    }

    /**
     * Called on a row tap; the starting activity receives RESULT_OK with the extras only if it
     * started this one with startActivityForResult.
     */
    public void returnPhoneNumber(String phoneNumber, String name)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("name", name);
        // The caller receives the number and name under the extras "phoneNumber" and "name".
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setFavorite(String phoneNumber, boolean favorite)
    {
        this.dbHelper.setFavorite(phoneNumber, favorite);
    }

    public void goToMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // An existing MainActivity is reused and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_recent_calls_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recent Call History");
        this.callHistory = new LastDialedManager();
        this.dbHelper = new CallHistoryModel();
        // A copy: the home screen's carousel may hold a view of the shared list, which removing
        // the tile from the list itself would break.
        this.recentCalls = new ArrayList<>(callHistory.getList());
        // The returned list is ignored because the change is made in place.
        removeShowAllItem(this.recentCalls);
        this.adapter = new RecentCallsAdapter(this, this.recentCalls);
        this.recyclerView = findViewById(R.id.all_recent_calls_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        this.recyclerView.setAdapter(this.adapter);
        // Must precede the getSupportActionBar calls below, which act on the toolbar installed
        // here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set after setSupportActionBar, whose own navigation handling this replaces, so the up
        // arrow goes to MainActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                AllRecentCallsActivity.this.goToMainActivity();
            }
        });
    }

    /**
     * The list is built only in onCreate, so returning to this activity does not reload it.
     */
    public void onResume()
    {
        super.onResume();
    }
}
