/*
 * Shows a scrolling vertical list, filled by a HistoryAdapter, under the support toolbar. onCreate
 * inflates the layout, installs the toolbar as the action bar, then gives the list a linear
 * layout, default item animations and divider lines before attaching the adapter.
 */
package com.norretor.norretor.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.norretor.norretor.Adapters.HistoryAdapter;
import com.norretor.norretor.R;

public class HistoryActivity extends AppCompatActivity {

    private RecyclerView historyRecyclerView;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the title keeps the action bar from showing the activity label.
        getSupportActionBar().setTitle(null);

        // Instantiate the RecyclerView Adapter
        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        historyRecyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter is built with no arguments, so this activity passes it no rows.
        HistoryAdapter adapter = new HistoryAdapter();
        historyRecyclerView.setAdapter(adapter);

    }

}
