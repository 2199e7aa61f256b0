/*
 * Shows accessory items in one of three modes fixed at construction: 1 select, 2 edit and 3
 * display. In select mode a row tap posts a GadgetSelectEvent and finishes the host activity. In
 * edit mode the plus and minus buttons change an item's count, remove it at one and post a
 * CartChangedEvent. Display mode only shows the count. The list also serves as a cart, because
 * addGadget merges items by accessory id. Binding sets the tags that onClick reads: the item on
 * the row root in select mode, and the position on the buttons in edit mode.
 */
package com.renvonor.shifu.ui.job.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.GadgetInfo;
import com.renvonor.shifu.data.event.CartChangedEvent;
import com.renvonor.shifu.data.event.GadgetSelectEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GadgetAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<GadgetInfo> gadgets;
    private Context context;
    /**
     * Only 1, 2 and 3 have a case in binding. Any other value binds the common fields and leaves
     * the count controls as inflated.
     */
    private int viewMode;
    /**
     * The same placeholder is shown for an empty URL, for a failed load and while loading. Images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_default_product)
        .showImageOnFail(R.drawable.ic_default_product)
        .showImageOnLoading(R.drawable.ic_default_product)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();

    public GadgetAdapter(Context context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
    }

    /**
     * Listeners are attached once per holder, and onClick tells the three targets apart by view
     * id.
     */
    public GadgetViewHolder createGadgetViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_gadget, null);
        GadgetViewHolder holder = new GadgetViewHolder(view);
        holder.gadgetRoot.setOnClickListener(this);
        holder.reduceIcon.setOnClickListener(this);
        holder.addIcon.setOnClickListener(this);
        return holder;
    }

    /**
     * Returns the live list, so the caller sees the adapter's current cart contents.
     */
    public List<GadgetInfo> getGadgets() {
        return gadgets;
    }

    /**
     * Creates the list on first use. Every entry with the same accessory id gets one more in its
     * count, and the new object is then dropped. Otherwise the new object is appended with its own
     * count. For example, cart [A x2] plus A gives [A x3], and then plus B gives [A x3, B].
     */
    public void addGadget(GadgetInfo gadgetInfo) {
        if (this.gadgets == null) {
            this.gadgets = new ArrayList<>();
        }
        boolean inCart = false;
        for (GadgetInfo gadget : gadgets) {
            if (gadget.getAccesId().equals(gadgetInfo.getAccesId())) {
                gadget.setAccesNum(gadget.getAccesNum() + 1);
                inCart = true;
            }
        }
        if (!inCart) {
            this.gadgets.add(gadgetInfo);
        }

        notifyDataSetChanged();
    }

    public void bindGadgetViewHolder(GadgetViewHolder holder, int position) {
        GadgetInfo gadget = gadgets.get(position);
        // The cover address is a fixed base URL followed by the item's cover path.
        String imgUrl = "http://cdn.example/" + gadget.getCoverImg();
        ImageLoader.getInstance().displayImage(imgUrl, holder.coverImage, imageOptions);
        holder.nameText.setText(gadget.getAccesName());
        // Prints the price with the currency sign after the number.
        holder.priceText.setText(String.format("%s￥", String.valueOf(gadget.getAccesPrice())));
        holder.modelText.setText(gadget.getAccessoryModel());
        holder.numberText.setText(gadget.getAccessoryNo());
        if (viewMode == 1) { //select mode
            holder.reduceIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.GONE);
            // Only select mode tags the row root with the item for onClick.
            holder.gadgetRoot.setTag(gadget);
        } else if (viewMode == 2) { //edit mode
            holder.reduceIcon.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.countText.setText(String.format("%s", String.valueOf(gadget.getAccesNum())));
            // Edit mode tags both buttons with the bound position, which onClick uses as an index
            // into gadgets.
            holder.reduceIcon.setTag(position);
            holder.addIcon.setTag(position);
        } else if (viewMode == 3) { //display mode
            holder.reduceIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.GONE);
            holder.countText.setText(String.format("x%d", gadget.getAccesNum()));
        }
    }

    /**
     * Keeps the given list itself; null shows no rows.
     */
    public void setGadgets(List<GadgetInfo> gadgets) {
        this.gadgets = gadgets;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use and appends the items in order. A null argument only triggers
     * a redraw.
     */
    public void appendGadgets(List<GadgetInfo> gadgetList) {
        if (this.gadgets == null) {
            this.gadgets = new ArrayList<>();
        }
        if (gadgetList != null) {
            this.gadgets.addAll(gadgetList);
        }
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return gadgets != null ? gadgets.size() : 0;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGadgetViewHolder((GadgetViewHolder) holder, position);
    }

    @Override public void onClick(View v) {
        // Row taps act only in select mode; the other modes ignore them.
        if (R.id.RelativeLayout_Root_View == v.getId()) {
            //1 is select mode
            if (viewMode == 1) {
                GadgetInfo gadget = (GadgetInfo) v.getTag();
                EventBus.getDefault().post(new GadgetSelectEvent(gadget));
                // The context must be an Activity here, because the cast and finish close the
                // picker right after the selection is posted.
                Activity activity = (Activity) context;
                activity.finish();
            }
        } else if (R.id.ImageView_Reduce == v.getId()) {
            // Minus removes the entry when its count is 1 and otherwise lowers the count by one;
            // for example, 3 becomes 2. The full redraw rebinds every button tag, because a
            // removal shifts the positions of later items.
            int position = (Integer) v.getTag();
            int accesCount = gadgets.get(position).getAccesNum();
            if (accesCount == 1) {
                gadgets.remove(position);
            } else {
                gadgets.get(position).setAccesNum(accesCount - 1);
            }
            EventBus.getDefault().post(new CartChangedEvent());
            notifyDataSetChanged();
        } else if (R.id.ImageView_Add == v.getId()) {
            // Plus raises the count by one and has no upper limit.
            int position = (Integer) v.getTag();
            int accesCount = gadgets.get(position).getAccesNum();
            gadgets.get(position).setAccesNum(accesCount + 1);
            EventBus.getDefault().post(new CartChangedEvent());
            notifyDataSetChanged();
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGadgetViewHolder(parent, viewType);
    }

    /**
     * Caches the row's views so that binding needs no lookups.
     */
    static class GadgetViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout gadgetRoot;
        private ImageView coverImage;
        private TextView nameText;
        private TextView modelText;
        private TextView numberText;
        private TextView priceText;
        private ImageView reduceIcon;
        private TextView countText;
        private ImageView addIcon;

        public GadgetViewHolder(View itemView) {
            super(itemView);
            gadgetRoot = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Root_View);
            coverImage = (ImageView) itemView.findViewById(R.id.ImageView_Cover);
            nameText = (TextView) itemView.findViewById(R.id.TextView_Name);
            modelText = (TextView) itemView.findViewById(R.id.TextView_Model);
            numberText = (TextView) itemView.findViewById(R.id.TextView_No);
            priceText = (TextView) itemView.findViewById(R.id.TextView_Price);
            reduceIcon = (ImageView) itemView.findViewById(R.id.ImageView_Reduce);
            countText = (TextView) itemView.findViewById(R.id.TextView_Count);
            addIcon = (ImageView) itemView.findViewById(R.id.ImageView_Add);
        }
    }
}
