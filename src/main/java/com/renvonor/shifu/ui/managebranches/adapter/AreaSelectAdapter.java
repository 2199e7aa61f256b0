/*
 * Shows areas in a RecyclerView with a check mark and keeps the codes of checked areas in
 * selectedCodes. A row is checked when its area's code is in that list. Tapping a row toggles the
 * code and the mark directly, without rebinding.
 */
package com.renvonor.shifu.ui.managebranches.adapter;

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

public class AreaSelectAdapter extends RecyclerView.Adapter<AreaSelectAdapter.AreaViewHolder> {
    private Context context;
    private List<AreaInfo> areas=new ArrayList<>();
    /**
     * Owned by the adapter: setSelectedCodes copies into it, and getSelectedCodes returns this
     * same list, so the caller sees later taps.
     */
    private List<String> selectedCodes=new ArrayList<>();

    public AreaSelectAdapter(Context ctx){
        this.context=ctx;
    }

    @Override public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tech, parent, false);
        return new AreaViewHolder(view);
    }

    public List<String> getSelectedCodes(){
        return selectedCodes;
    }

    @Override public void onBindViewHolder(AreaViewHolder holder, int position) {
        AreaInfo areaInfo = areas.get(position);
        holder.bind(areaInfo);
        // Check state comes from code membership rather than the view, so it survives view
        // recycling.
        holder.setChecked(selectedCodes.contains(areaInfo.getCode()));
    }

    public void setAreas(List<AreaInfo> areas){
        this.areas=areas;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw rows, so call it before setAreas or notify the adapter afterwards; a null
     * argument clears the selection.
     */
    public void setSelectedCodes(List<String> codes){
        selectedCodes.clear();
        if(codes!=null) {
            selectedCodes.addAll(codes);
        }
    }

    @Override public int getItemCount() {
        return areas!=null?areas.size():0;
    }

    /**
     * Non-static so that onClick can change the adapter's selectedCodes.
     */
    public class AreaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView checkView;
        public AreaViewHolder(View itemView) {
            super(itemView);
            nameView=(TextView) itemView.findViewById(R.id.TextView_Name);
            checkView=(ImageView) itemView.findViewById(R.id.ImageView_Selected);
            itemView.setOnClickListener(this);
        }

        public void bind(AreaInfo areaInfo){
            nameView.setText(areaInfo.getName());
            // The bound AreaInfo is kept in the tag so that onClick acts on the area this holder
            // currently shows.
            nameView.setTag(areaInfo);
        }

        public void setChecked(boolean checked){
            checkView.setSelected(checked);
        }

        @Override public void onClick(View v) {
            AreaInfo areaInfo=(AreaInfo)nameView.getTag();
            if(selectedCodes.contains(areaInfo.getCode())){
                selectedCodes.remove(areaInfo.getCode());
                checkView.setSelected(false);
            }else{
                selectedCodes.add(areaInfo.getCode());
                checkView.setSelected(true);
            }
        }
    }
}
