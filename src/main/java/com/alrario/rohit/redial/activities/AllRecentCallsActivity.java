package com.alrario.rohit.redial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
     * Removes only the first entry whose phone equals "ShowAll", changing the given list in place,
     * and returns that same list.
     */
    private List<LastDialed> removeShowAllItem(List<LastDialed> list) {

        int i = -1;
        for (int j = 0; j < list.size(); j++) {
            if (((LastDialed)list.get(j)).getPhone().equals("ShowAll")) {
                i = j;
                break;
            }
        }
        if (i >= 0)
            list.remove(i);
        return list;
    }

    public void deletePhoneNumber(String phoneNumber)
    {
        Log.i(this.tag, " deletePhoneNumberFromDatabase() called");
        this.dbHelper.deleteNumber(phoneNumber);
    }

    public void returnPhoneNumber(String phoneNumber, String name)
    {
        Intent intent = new Intent();
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.addFlags(67108864);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("name", name);
        // -1 is Activity.RESULT_OK. The caller receives the number and name under the extras
        // "phoneNumber" and "name".
        setResult(-1, intent);
        finish();
    }

    public void setFavorite(String phoneNumber, boolean favorite)
    {
        this.dbHelper.setFavorite(phoneNumber, favorite);
    }

    public void goToMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity is reused and
        // the activities above it are closed.
        intent.addFlags(67108864);
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_recent_calls_fragment);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Recent Call History");
        this.callHistory = new LastDialedManager();
        this.dbHelper = new CallHistoryModel();
        // A copy: the home screen's carousel may hold a view of the shared list, which removing
        // the tile from the list itself would break.
        this.recentCalls = new ArrayList<>(callHistory.getList());
        List<LastDialed> localList = this.recentCalls;
        // removeShowAllItem edits localList itself, so its return value is not needed here.
        removeShowAllItem(localList);
        this.recentCalls = localList;
        this.adapter = new RecentCallsAdapter(this, this.recentCalls);
        this.recyclerView = ((RecyclerView)findViewById(R.id.all_recent_calls_recycler_view));
        // 1 is RecyclerView.VERTICAL. false means items are not laid out in reverse order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        this.recyclerView.setAdapter(this.adapter);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, given both as the flag and as the
        // mask.
        getWindow().setFlags(1024, 1024);
        // The toolbar's navigation icon leads to MainActivity instead of the default up handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                AllRecentCallsActivity.this.goToMainActivity();
            }
        });
    }

    public void onResume()
    {
        super.onResume();
    }
}
