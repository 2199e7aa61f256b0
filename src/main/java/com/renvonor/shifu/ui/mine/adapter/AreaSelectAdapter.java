/*
 * Shows a list of areas as rows with a check mark and keeps the codes of the checked areas in
 * selectedCodes, which rows add to or remove from when tapped. setAreas supplies the rows and
 * refreshes, and setSelectedCodes preloads the checked codes. getSelectedCodes hands back the
 * adapter's own list, so the caller reads the live selection. Binding sets each row's check from
 * whether its area code is in that list.
 */
package com.renvonor.shifu.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.bean.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域多选列表适配器
 *
 */
public class AreaSelectAdapter extends RecyclerView.Adapter<AreaSelectAdapter.AreaViewHolder> {
    private List<AreaInfo> areas;
    /**
     * Read on every bind and changed by every tap.
     */
    private List<String> selectedCodes = new ArrayList<>();
    private Context context;

    public AreaSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(context);
    }

    public List<String> getSelectedCodes(){
        return selectedCodes;
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        AreaInfo area = areas.get(position);
        holder.bind(area);
        holder.setChecked(selectedCodes.contains(area.getCode()));
    }

    public void setAreas(List<AreaInfo> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    /**
     * Copies the given codes into the adapter's list rather than keeping the caller's list, and
     * null just empties it. It does not refresh, so rows already shown keep their old checks until
     * they are bound again, for example by a later setAreas.
     */
    public void setSelectedCodes(List<String> selectedCodes){
        this.selectedCodes.clear();
        if(selectedCodes != null){
            this.selectedCodes.addAll(selectedCodes);
        }
    }

    @Override
    public int getItemCount() {
        return areas != null ? areas.size() : 0;
    }

    /**
     * Non-static so that taps can reach the adapter's selectedCodes.
     */
    public class AreaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView checkView;

        public AreaViewHolder(Context context) {
            this(LayoutInflater.from(context).inflate(R.layout.list_item_tech, null));
        }

        public AreaViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.TextView_Name);
            checkView = (ImageView) view.findViewById(R.id.ImageView_Selected);
            view.setOnClickListener(this);
        }

        public void bind(AreaInfo area) {
            nameView.setText(area.getName());
            // The area is kept as the name view's tag so onClick knows which item this recycled
            // row now shows.
            nameView.setTag(area);
        }

        public void setChecked(boolean checked) {
            checkView.setSelected(checked);
        }

        /**
         * Toggles the code and sets the check view at once, without notifying the adapter.
         * Example: tapping a row whose code is absent adds it and shows the check, and tapping it
         * again removes the code and clears the check.
         */
        @Override
        public void onClick(View v) {
            AreaInfo area = (AreaInfo) nameView.getTag();
            if (selectedCodes.contains(area.getCode())) {
                selectedCodes.remove(area.getCode());
                checkView.setSelected(false);
            } else {
                selectedCodes.add(area.getCode());
                checkView.setSelected(true);
            }
        }
    }
}
