package com.renvonor.shifu.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The customer's place: the "address" extra and its position, the "latlng" extra. The map
 * renderer itself is a host service and is not drawn here.
 */
@ContentView(R.layout.activity_map)
public class MapActivity extends BaseActivity {

    @ViewInject(R.id.ImageView_Back)
    private ImageView backIcon;
    @ViewInject(R.id.TextView_Address)
    private TextView addressView;
    @ViewInject(R.id.TextView_LatLng)
    private TextView latLngView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressView.setText(getIntent().getStringExtra("address"));
        latLngView.setText(getIntent().getStringExtra("latlng"));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
