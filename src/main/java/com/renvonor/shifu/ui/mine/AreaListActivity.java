/*
 * onCreate fills an AreaSelectAdapter with the districts AreaInfoDao finds for the city code and
 * pre-ticks the codes passed in. The OK button reads the ticked codes back out of the adapter and
 * returns them. The toolbar's back button finishes without setting a result, so the caller
 * receives RESULT_CANCELED and no codes.
 */
package com.renvonor.shifu.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.bean.AreaInfoDao;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.managebranches.adapter.AreaSelectAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Service areas: the districts of one city ("city_code", the city's area_id) from the local region
 * table, with "selected_codes" ticked. OK returns the ticked codes as "selected_codes".
 */
@ContentView(R.layout.activity_area_list)
public class AreaListActivity extends BaseActivity {
    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    private AreaSelectAdapter adapter;

    @Event(R.id.Button_OK)
    private void onClick(View v) {
        Intent intent = new Intent();
        // Copied into a new ArrayList because putStringArrayListExtra needs that type, whatever
        // collection getSelectedCodes returns.
        intent.putStringArrayListExtra("selected_codes", new ArrayList<>(adapter.getSelectedCodes()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new AreaSelectAdapter(this);
        // The codes the caller passed in start out ticked, so reopening the list keeps an earlier
        // choice.
        adapter.setSelectedCodes(getIntent().getStringArrayListExtra("selected_codes"));
        // The city code extra is passed as the query's second argument, and the returned rows
        // become the list entries.
        adapter.setAreas(new AreaInfoDao().query("4", getIntent().getStringExtra("city_code")));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
