/*
 * Shows an order's products as compact rows, each with a cover image, service-type label, product
 * type name and brand/model line; JobOrderAdapter nests it inside each order row. The owner sets
 * one item click listener, which every row created afterwards uses. setProducts replaces the list
 * and rebinds all rows. Images load through the shared ImageLoader with a gray placeholder for
 * empty, failed or still-loading images, cached in memory and on disk.
 */
package com.renvonor.shifu.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.OrderProductInfo;
import com.renvonor.shifu.utils.ImageUrlUtil;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {
    private List<OrderProductInfo> products;
    private DisplayImageOptions imageOptions
            = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.gray_placeholder)
            .showImageOnFail(R.mipmap.gray_placeholder)
            .showImageOnLoading(R.mipmap.gray_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private Context context;
    /**
     * Read only when a holder is created, so it must be set before any rows exist. Later changes
     * do not reach rows already created.
     */
    private View.OnClickListener itemClickListener;
    private int orderType;

    public OrderProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public OrderProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row has no layout params until fillWidth runs in
        // onBindViewHolder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_order_product, null);
        return new OrderProductViewHolder(itemView);
    }

    public void setOrderType(int type) {
        orderType = type;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(OrderProductViewHolder holder, int position) {
        holder.bind(products.get(position));
        holder.fillWidth();
    }

    /**
     * The list is kept by reference, and a null list gives zero rows.
     */
    public void setProducts(List<OrderProductInfo> list) {
        products = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }


    class OrderProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private TextView productTypeText;
        private TextView modelText;
        private TextView productNameText;
        private OrderProductInfo product;

        public OrderProductViewHolder(View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
            productTypeText = (TextView) itemView.findViewById(R.id.TextView_Product_Type);
            modelText = (TextView) itemView.findViewById(R.id.TextView_Model);
            productNameText = (TextView) itemView.findViewById(R.id.TextView_Product);

            // The listener is captured once here; if it is still null at this point, the row gets
            // no click handling.
            itemView.setOnClickListener(itemClickListener);
        }

        public void fillWidth() {
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (itemParams != null) {
                itemParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(itemParams);
            } else {
                itemParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(itemParams);
            }
        }

        public void bind(OrderProductInfo product) {
            this.product = product;
            // Service types 1 to 5 each set a fixed label; any other value sets no text.
            if (product.getServiceType() == 1) {
                productTypeText.setText("首次安装");
            } else if (product.getServiceType() == 2) {
                productTypeText.setText("设备维修");
            } else if (product.getServiceType() == 3) {
                productTypeText.setText("现场检测");
            } else if (product.getServiceType() == 4) {
                productTypeText.setText("技术指导");
            } else if (product.getServiceType() == 5) {
                productTypeText.setText("旧机换新");
            }

            productNameText.setText(product.getProductTypeName());

            // INVISIBLE keeps the line's space so rows stay aligned. Brand and name are joined
            // with "/" and no spaces, so brand A and name B give "A/B".
            if(product.getProductBrandName() == null && product.getProductName() == null) {
                modelText.setVisibility(View.INVISIBLE);
            } else if(product.getProductBrandName() == null) {
                modelText.setVisibility(View.VISIBLE);
                modelText.setText(product.getProductName());
            } else if(product.getProductName() == null) {
                modelText.setVisibility(View.VISIBLE);
                modelText.setText(product.getProductBrandName());
            } else {
                modelText.setVisibility(View.VISIBLE);
                modelText.setText(product.getProductBrandName() + "/" + product.getProductName());
            }

            String imageUri = ImageUrlUtil.getImageUrl(product.getProductCoverImg());
            // The same imageOptions instance is used by every row of this adapter.
            ImageLoader.getInstance().displayImage(imageUri, photo, imageOptions);
        }
    }
}
