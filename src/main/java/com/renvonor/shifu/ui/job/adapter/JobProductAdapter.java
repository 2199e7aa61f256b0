/*
 * Lists the products of one order. Each row shows a service-type label, brand and model, product
 * type, cover image, and buttons whose visibility depends on flowMode and on the product's flow,
 * completion-photo and scene statuses. setData supplies the products together with the order
 * number and flow mode, which apply to every row, and rebinds everything. All buttons go through
 * one click handler, which opens BaseH5Activity with a title and a page address carrying the
 * product's id and the order number. The job status given to the constructor decides whether the
 * edit and photo buttons respond, and whether the view pages get a status=1 parameter.
 */
package com.renvonor.shifu.ui.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobOrderStatus;
import com.renvonor.shifu.data.entity.job.OrderProductInfo;
import com.renvonor.shifu.ui.h5.BaseH5Activity;
import com.renvonor.shifu.utils.ImageUrlUtil;

import java.util.List;

public class JobProductAdapter extends RecyclerView.Adapter<JobProductAdapter.JobProductViewHolder> {
    private List<OrderProductInfo> products;
    private Context context;
    /**
     * In mode 1, rows show the action buttons and hide the flowNo and finishNo texts. Mode 2 never
     * shows flowEdit or finishPhoto in any of its branches. Any other value only hides flowEdit
     * and flowLook.
     */
    private int flowMode;
    private int jobStatus;
    /**
     * Appended to every page address opened from any row; it stays null until setData is called.
     */
    private String orderNo;


    /**
     * jobStatus is fixed for the adapter's life. It only affects what the buttons do on click.
     */
    public JobProductAdapter(Context context, int jobStatus) {
        this.context = context;
        this.jobStatus = jobStatus;
    }

    @Override
    public JobProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root gets no RecyclerView layout params; fillWidth,
        // called in onBindViewHolder, supplies them.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_product, null);
        return new JobProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(JobProductViewHolder holder, int position) {
        holder.bind(products.get(position));
        // True for every row but the last: with 3 products, positions 0 and 1 get true and
        // position 2 gets false.
        holder.setHasNext(position + 1 < getItemCount());
        holder.fillWidth();
    }

    /**
     * The list is kept by reference, and a null list shows no rows. orderNo and flowMode are
     * replaced together with the list so that all rows are rebound with matching values.
     */
    public void setData(List<OrderProductInfo> list, String number, int mode) {
        orderNo = number;
        products = list;
        flowMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * The holder itself is the listener for all five buttons; onClick tells them apart by view
     * identity.
     */
    class JobProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView modelText;
        private TextView productTypeText;
        private TextView sceneLook;
        private TextView flowEdit;
        private TextView flowLook;
        private ImageView productImage;
        private TextView finishPhoto;
        private TextView finishPhotoLook;
        private TextView serviceTypeText;
        private TextView finishNo;
        private TextView flowNo;
        private TextView sceneNo;

        /**
         * The product most recently bound. onClick reads it, so a tap acts on the product the row
         * currently shows.
         */
        private OrderProductInfo product;

        public JobProductViewHolder(View itemView) {
            super(itemView);

            modelText = (TextView) itemView.findViewById(R.id.TextView_Model);
            productTypeText = (TextView) itemView.findViewById(R.id.TextView_Product);
            sceneLook = (TextView) itemView.findViewById(R.id.TextView_Look);
            flowEdit = (TextView) itemView.findViewById(R.id.TextView_Flow_Edit);
            flowLook = (TextView) itemView.findViewById(R.id.TextView_Flow_Look);
            productImage = (ImageView) itemView.findViewById(R.id.ImageView_Product);
            finishPhoto = (TextView) itemView.findViewById(R.id.TextView_Finish_Photo);
            finishPhotoLook = (TextView) itemView.findViewById(R.id.TextView_Finish_Photo_Look);
            serviceTypeText = (TextView) itemView.findViewById(R.id.TextView_Product_Type);
            finishNo = (TextView) itemView.findViewById(R.id.TextView_Finish_No);
            flowNo = (TextView) itemView.findViewById(R.id.TextView_Flow_No);
            sceneNo = (TextView) itemView.findViewById(R.id.TextView_Look_No);

            sceneLook.setOnClickListener(this);
            flowEdit.setOnClickListener(this);
            flowLook.setOnClickListener(this);
            finishPhoto.setOnClickListener(this);
            finishPhotoLook.setOnClickListener(this);
        }

        /**
         * Makes the row match the list's width. When params are missing, as they are after the
         * null-parent inflate, it creates MATCH_PARENT by WRAP_CONTENT params. Otherwise it
         * changes only the width and keeps the existing height.
         */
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
                serviceTypeText.setText("首次安装");
            } else if (product.getServiceType() == 2) {
                serviceTypeText.setText("设备维修");
            } else if (product.getServiceType() == 3) {
                serviceTypeText.setText("现场检测");
            } else if (product.getServiceType() == 4) {
                serviceTypeText.setText("技术指导");
            } else if (product.getServiceType() == 5) {
                serviceTypeText.setText("旧机换新");
            }

            // Brand and name are joined with " / " when both exist, so brand A and name B give "A
            // / B". If only one exists, it is shown alone. If neither exists, the line is removed
            // with GONE and takes no space.
            if(product.getProductBrandName() == null && product.getProductName() == null) {
                modelText.setVisibility(View.GONE);
            } else if(product.getProductBrandName() == null) {
                modelText.setVisibility(View.VISIBLE);
                modelText.setText(product.getProductName());
            } else if(product.getProductName() == null) {
                modelText.setVisibility(View.VISIBLE);
                modelText.setText(product.getProductBrandName());
            } else {
                modelText.setVisibility(View.VISIBLE);
                modelText.setText(product.getProductBrandName() + " / " + product.getProductName());
            }
            productTypeText.setText(product.getProductTypeName());


            // Both flow buttons start hidden on every bind, so a status not matched below cannot
            // leave them showing from the row's earlier product.
            flowEdit.setVisibility(View.GONE);
            flowLook.setVisibility(View.GONE);

            // Mode 1 enables the edit and photo buttons. For flow status 0, photo status 2 shows
            // finishPhoto and photo status 1 shows finishPhotoLook. Flow status 1 shows flowLook,
            // and flow status 2 shows flowEdit.
            if (flowMode == 1) {
                flowNo.setVisibility(View.GONE);
                finishNo.setVisibility(View.GONE);

                finishPhoto.setEnabled(true);
                flowEdit.setEnabled(true);

                if (product.getProductFlowStatus() == 0) {
                    if (product.getCompletionPhotoStatus() == 1) {
                        finishPhoto.setVisibility(View.GONE);
                        finishPhotoLook.setVisibility(View.VISIBLE);
                        flowEdit.setVisibility(View.GONE);
                        flowLook.setVisibility(View.GONE);
                    } else if (product.getCompletionPhotoStatus() == 2) {
                        finishPhoto.setVisibility(View.VISIBLE);
                        finishPhotoLook.setVisibility(View.GONE);

                        flowEdit.setVisibility(View.GONE);
                        flowLook.setVisibility(View.GONE);
                    }
                } else if (product.getProductFlowStatus() == 1) {
                    flowLook.setVisibility(View.VISIBLE);
                    flowEdit.setVisibility(View.GONE);

                    finishPhoto.setVisibility(View.GONE);
                    finishPhotoLook.setVisibility(View.GONE);
                } else if (product.getProductFlowStatus() == 2) {
                    flowEdit.setVisibility(View.VISIBLE);
                    flowLook.setVisibility(View.GONE);

                    finishPhoto.setVisibility(View.GONE);
                    finishPhotoLook.setVisibility(View.GONE);
                }
            } else if (flowMode == 2) {
                // For flow status 0, photo status 1 shows finishPhotoLook and photo status 2 shows
                // the finishNo text. Flow status 1 shows flowLook, and flow status 2 shows the
                // flowNo text.
                if (product.getProductFlowStatus() == 0) {
                    if (product.getCompletionPhotoStatus() == 1) {
                        finishPhoto.setVisibility(View.GONE);
                        finishPhotoLook.setVisibility(View.VISIBLE);
                        flowEdit.setVisibility(View.GONE);
                        flowLook.setVisibility(View.GONE);
                        flowNo.setVisibility(View.GONE);
                        finishNo.setVisibility(View.GONE);
                    } else if (product.getCompletionPhotoStatus() == 2) {
                        finishPhoto.setVisibility(View.GONE);
                        finishPhotoLook.setVisibility(View.GONE);
                        flowEdit.setVisibility(View.GONE);
                        flowLook.setVisibility(View.GONE);
                        flowNo.setVisibility(View.GONE);
                        finishNo.setVisibility(View.VISIBLE);
                    }
                } else if (product.getProductFlowStatus() == 1) {
                    flowLook.setVisibility(View.VISIBLE);
                    flowEdit.setVisibility(View.GONE);
                    finishPhoto.setVisibility(View.GONE);
                    finishPhotoLook.setVisibility(View.GONE);

                    flowNo.setVisibility(View.GONE);
                    finishNo.setVisibility(View.GONE);
                } else if (product.getProductFlowStatus() == 2) {
                    flowEdit.setVisibility(View.GONE);
                    flowLook.setVisibility(View.GONE);
                    finishPhoto.setVisibility(View.GONE);
                    finishPhotoLook.setVisibility(View.GONE);

                    flowNo.setVisibility(View.VISIBLE);
                    finishNo.setVisibility(View.GONE);
                }
            }

            // Scene statuses 0 and 2 both show sceneNo; only status 1 offers the sceneLook button.
            if (product.getProductSceneStatus() == 0) {
                sceneNo.setVisibility(View.VISIBLE);
                sceneLook.setVisibility(View.GONE);
            } else if (product.getProductSceneStatus() == 1) {
                sceneLook.setVisibility(View.VISIBLE);
                sceneNo.setVisibility(View.GONE);
            } else if (product.getProductSceneStatus() == 2) {
                sceneLook.setVisibility(View.GONE);
                sceneNo.setVisibility(View.VISIBLE);
            }
            String imageUri = ImageUrlUtil.getImageUrl(product.getProductCoverImg());
            // Called without display options, so the image loader's configured defaults apply,
            // unlike OrderProductAdapter's placeholder options.
            ImageLoader.getInstance().displayImage(imageUri, productImage);
        }

        public void setHasNext(boolean hasNext) {
        }

        @Override
        public void onClick(View view) {
            // The id in the page address depends on the button: the scene id for sceneLook, the
            // flow id for the flow buttons, and the third-order product id for the photo buttons.
            if (view == sceneLook) {
                Intent intent = new Intent(context, BaseH5Activity.class);
                intent.putExtra("title", "现场信息");
                intent.putExtra("url", "http://h5.service.example/order/scene?id=" + product.getProductSceneId() + "&orderNo=" + orderNo);
                context.startActivity(intent);
            } else if (view == flowEdit && jobStatus != JobOrderStatus.WAITING) {
                Intent intent = new Intent(context, BaseH5Activity.class);
                intent.putExtra("title", "处理流程");
                intent.putExtra("url", "http://h5.service.example/order/flow?id=" + product.getProductFlowId() + "&orderNo=" + orderNo);
                context.startActivity(intent);
            } else if (view == flowLook) {
                // For jobStatus 1 or 6 the same page opens with status=1 appended. finishPhotoLook
                // follows the same rule.
                if(jobStatus != JobOrderStatus.DONE && jobStatus != JobOrderStatus.CLOSED) {
                    Intent intent = new Intent(context, BaseH5Activity.class);
                    intent.putExtra("title", "处理流程");
                    intent.putExtra("url", "http://h5.service.example/order/flow?id=" + product.getProductFlowId() + "&orderNo=" + orderNo);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BaseH5Activity.class);
                    intent.putExtra("title", "处理流程");
                    intent.putExtra("url", "http://h5.service.example/order/flow?id=" + product.getProductFlowId() + "&orderNo=" + orderNo + "&status=1");
                    context.startActivity(intent);
                }

            } else if (view == finishPhoto && jobStatus != JobOrderStatus.WAITING) {
                Intent intent = new Intent(context, BaseH5Activity.class);
                intent.putExtra("title", "完工照片");
                intent.putExtra("url", "http://h5.service.example/order/complete?id=" + product.getThirdOrderProductId() + "&orderNo=" + orderNo);
                context.startActivity(intent);
            } else if (view == finishPhotoLook) {
                // When the job status is DONE or CLOSED, "&status=1" is appended to the photo page
                // address; any other status opens the plain address.
                if (jobStatus != JobOrderStatus.DONE && jobStatus != JobOrderStatus.CLOSED) {
                    Intent intent = new Intent(context, BaseH5Activity.class);
                    intent.putExtra("title", "完工照片");
                    intent.putExtra("url", "http://h5.service.example/order/complete?id=" + product.getThirdOrderProductId() + "&orderNo=" + orderNo);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BaseH5Activity.class);
                    intent.putExtra("title", "完工照片");
                    intent.putExtra("url", "http://h5.service.example/order/complete?id=" + product.getThirdOrderProductId() + "&orderNo=" + orderNo + "&status=1");
                    context.startActivity(intent);
                }

            }
        }
    }
}
