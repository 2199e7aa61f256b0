/*
 * A two-level area picker that returns a set of selected child codes together with a parent code.
 * The left ListView shows every area of type "2", and the RecyclerView shows the type "3" areas
 * under the row picked on the left. The incoming provinceCode preselects its row, and
 * selected_codes seeds each new AreaSelectAdapter. Tapping the right menu returns the adapter's
 * selection as "list" plus the current provinceCode with RESULT_OK. The selected codes and
 * provinceCode are saved in onSaveInstanceState and take precedence over the intent extras when
 * the activity is recreated.
 */
package com.renvonor.shifu.ui.managebranches;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.bean.AreaInfo;
import com.renvonor.shifu.data.bean.AreaInfoDao;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.managebranches.adapter.AreaListAdapter;
import com.renvonor.shifu.ui.managebranches.adapter.AreaSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_branches_place)
public class BranchesPlaceActivity extends BaseActivity {
    @ViewInject(R.id.classify_mainlist)
    private ListView mainList;

    @ViewInject(R.id.classify_morelist)
    private RecyclerView moreList;

    private AreaSelectAdapter moreAdapter;
    private AreaListAdapter mainAdapter;
    private List<AreaInfo> areas;
    private AreaInfoDao areaInfoDao = new AreaInfoDao();
    /**
     * Stays 0, the first row, when no area code matches provinceCode.
     */
    private int selectedIndex = 0;

    private ArrayList<String> selectedCodes;
    private String provinceCode;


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

        provinceCode = getIntent().getStringExtra("provinceCode");

        selectedCodes = getIntent().getStringArrayListExtra("selected_codes");
        // After recreation the saved values replace the intent extras.
        if (savedInstanceState != null) {
            selectedCodes = savedInstanceState.getStringArrayList("selected_codes");
            provinceCode = savedInstanceState.getString("provinceCode");
        }
        areas = new ArrayList<>();
        areas = areaInfoDao.queryByType("2");

        // The loop keeps the last matching index. A null provinceCode never matches, because
        // equals(null) is false, so the first row is used.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getCode().equals(provinceCode)) {
                selectedIndex = i;
            }
        }
        moreList.setLayoutManager(new LinearLayoutManager(this));
        setupMainList(selectedIndex);
    }

    private void setupMainList(int position) {
        mainAdapter = new AreaListAdapter(this, areas);
        mainAdapter.setSelectedPosition(0);
        mainList.setAdapter(mainAdapter);
        mainAdapter.setSelectedPosition(position);
        // Scrolls the list so the preselected row is visible.
        mainList.setSelection(position);

        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the tapped row's child areas and makes its code the returned provinceCode,
                // so the returned province always follows the last row tapped.
                loadSubAreas(areas.get(position).getArea_id());
                provinceCode = areas.get(position).getCode();
                mainAdapter.setSelectedPosition(position);
                mainAdapter.notifyDataSetChanged();
            }
        });

        mainList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // areas must be non-empty here, since the child list for the initial row is loaded
        // immediately.
        loadSubAreas(areas.get(position).getArea_id());
    }

    private void loadSubAreas(String parentId) {
        // This local list shadows the field and holds only the type "3" children of parentId.
        List<AreaInfo> areas = areaInfoDao.query("3", parentId);
        // A new adapter is created on every switch; earlier selections carry over only through the
        // selectedCodes list handed to each adapter.
        moreAdapter = new AreaSelectAdapter(this);
        moreList.setAdapter(moreAdapter);
        moreAdapter.setSelectedCodes(selectedCodes);
        moreAdapter.setAreas(areas);
    }


    @Event({R.id.TextView_Menu_Right})
    private void onClick(View view) {
        Intent intent = new Intent();

        // The codes are copied into an ArrayList because putStringArrayListExtra needs that type.
        // BranchesInfoActivity reads "list" and "provinceCode" under request code 9.
        List<String> selectCodes = moreAdapter.getSelectedCodes();

        ArrayList<String> selectedCities = new ArrayList<>();
        for (int i = 0; i < selectCodes.size(); i++) {
            String city = selectCodes.get(i);
            selectedCities.add(city);
        }
        intent.putStringArrayListExtra("list", selectedCities);
        intent.putExtra("provinceCode", provinceCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selectedCodes field and the current provinceCode; onCreate reads both back
        // under the same keys.
        outState.putStringArrayList("selected_codes", selectedCodes);
        outState.putString("provinceCode", provinceCode);
    }
}
