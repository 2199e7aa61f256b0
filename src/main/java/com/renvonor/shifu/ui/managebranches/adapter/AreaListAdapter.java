/*
 * Fills a ListView with area names and highlights one row, the selected position, with a grey
 * background while the rest stay white. Rows reuse their views through a holder stored in the
 * view's tag.
 */
package com.renvonor.shifu.ui.managebranches.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.bean.AreaInfo;

import java.util.List;

public class AreaListAdapter extends BaseAdapter {
    private List<AreaInfo> areas;
    private Context context;
    public AreaListAdapter(Context ctx, List<AreaInfo> listAreaItem) {
        super();
        context = ctx;
        areas = listAreaItem;
    }

    /**
     * Holds only the holder of the row being built in getView; every call reassigns it.
     */
    private MainItemHolder currentHolder;

    /**
     * Starts at 0, so the first area is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    /**
     * Only stores the index; the list shows the change once the adapter is redrawn, e.g. by
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_classify_mainlist, null);
            currentHolder = new MainItemHolder(convertView);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (MainItemHolder) convertView.getTag();
        }

        currentHolder.nameView.setText(areas.get(position).getName());

        // Reset to white first because a recycled view may still carry the grey of a previously
        // selected row.
        currentHolder.container.setBackgroundColor(0xFFFFFFFF);
        if(position == selectedPosition){
            currentHolder.container.setBackgroundColor(0xFFEBEBEB);
        }

        return convertView;
    }

    static private class MainItemHolder {
        TextView nameView;
        LinearLayout container;

        public MainItemHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.mainitem_txt);
            container=(LinearLayout) view.findViewById(R.id.mainitem_layout);
        }
    }
}
