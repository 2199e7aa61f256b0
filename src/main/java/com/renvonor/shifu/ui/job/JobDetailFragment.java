/*
 * Shows the detail screen for one job order. The order id and type come from the arguments or the
 * saved state, and the order is requested through OrderApi. A successful result is stored in
 * jobDetail, and bindOrderDetail then redraws every section from it. The status steps, contact
 * labels, commission figures and the dispatch and finish buttons all depend on the order's status
 * and on whether orderType is "1" or "2". A reload runs on resume, on pull-to-refresh, on tapping
 * the error view and on each JobChangeEvent, and each new request cancels the one still held in
 * detailRequest.
 */
package com.renvonor.shifu.ui.job;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.OrderApi;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.job.JobDetailInfo;
import com.renvonor.shifu.data.entity.job.JobDetailResponse;
import com.renvonor.shifu.data.entity.job.JobOrderStatus;
import com.renvonor.shifu.data.entity.job.MerchantVo;
import com.renvonor.shifu.data.entity.job.OrderCustomer;
import com.renvonor.shifu.data.entity.job.OrderServant;
import com.renvonor.shifu.data.event.JobChangeEvent;
import com.renvonor.shifu.data.event.OrderChangeEvent;
import com.renvonor.shifu.data.event.OrderDetailLoadedEvent;
import com.renvonor.shifu.global.ScreenInfo;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.ui.branchesjob.SettingCommissionActivity;
import com.renvonor.shifu.ui.job.adapter.CaseAdapter;
import com.renvonor.shifu.ui.job.adapter.FileListAdapter;
import com.renvonor.shifu.ui.job.adapter.JobProductAdapter;
import com.renvonor.shifu.ui.job.adapter.PeopleAdapter;
import com.renvonor.shifu.ui.job.view.StatusStepView;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.DateUtils;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.BrandGridView;
import com.renvonor.shifu.widget.SpecialLoadingView;
import com.renvonor.shifu.widget.date.DatePickerDialog;
import com.renvonor.shifu.widget.date.FinishOrderDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job_order_detail)
public class JobDetailFragment extends BaseFragment {

    @ViewInject(R.id.TextView_Setting_Time)
    private TextView settingTimeText;
    @ViewInject(R.id.LinearLayout_More_Job)
    private LinearLayout moreJobLayout;
    @ViewInject(R.id.TextView_Time)
    private TextView timeText;
    @ViewInject(R.id.Button_Dispatch)
    private Button dispatchButton;
    @ViewInject(R.id.TextView_Job_Master)
    private TextView masterText;
    @ViewInject(R.id.LinearLayout_Job_Master)
    private LinearLayout masterLayout;
    @ViewInject(R.id.View_Master)
    private View masterDivider;


    /**
     * Holds the order request still in flight, so that a newer loadDetail call or onDestroy can
     * cancel it.
     */
    private BaseRequest detailRequest;


    private String orderId;
    /**
     * Null until the first successful load. onClick, submitOrderTime and showFinishDialog all read
     * it, so they rely on a load having succeeded.
     */
    private JobDetailInfo jobDetail;
    private CaseAdapter caseAdapter;
    private PeopleAdapter peopleAdapter;
    private FileListAdapter filesAdapter;
    private FileListAdapter listAdapter;
    private FileListAdapter businessPhotoAdapter;

    /**
     * These are built once in initViews from statusLayout. bindOrderDetail hides them, resets
     * their titles and restyles them on every load.
     */
    private StatusStepView unSendStep;
    private StatusStepView doingStep;
    private StatusStepView doneStep;
    private StatusStepView closedStep;
    private StatusStepView checkingStep;

    /**
     * Compared only against "1" and "2" in this class, and parsed with Integer.valueOf for the
     * product adapter, so it must hold a numeric string.
     */
    private String orderType;
    private List<String> itemNames;
    private List<String> remarkPhotoUrls;


    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.TextView_Branches_Money)
    private TextView branchesMoneyText;
    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootLayout;
    @ViewInject(R.id.RecyclerView_Product)
    private RecyclerView productList;
    @ViewInject(R.id.LinearLayout_Status)
    private LinearLayout statusLayout;

    @ViewInject(R.id.TextView_Job_Desc)
    private TextView descText;
    @ViewInject(R.id.TextView_Job_No)
    private TextView jobNoText;

    @ViewInject(R.id.LinearLayout_Business_Remark)
    private LinearLayout businessRemarkLayout;
    @ViewInject(R.id.LinearLayout_Job_Business)
    private LinearLayout businessLayout;
    @ViewInject(R.id.TextView_Job_Business)
    private TextView businessText;
    @ViewInject(R.id.View_Business)
    private View businessDivider;

    @ViewInject(R.id.TextView_Job_Customer)
    private TextView customerText;

    @ViewInject(R.id.TextView_Job_Address)
    private TextView addressText;
    @ViewInject(R.id.View_Address)
    private View addressDivider;

    @ViewInject(R.id.LinearLayout_Job_Remarks)
    private LinearLayout remarksLayout;
    @ViewInject(R.id.TextView_Business_Remark)
    private TextView businessRemarkText;

    @ViewInject(R.id.GridView_Business_Photo)
    private BrandGridView businessPhotoGrid;

    @ViewInject(R.id.TextView_Commission)
    private TextView commissionText;
    @ViewInject(R.id.TextView_Remark)
    private TextView remarkText;
    @ViewInject(R.id.LinearLayout_Finish)
    private LinearLayout finishLayout;
    @ViewInject(R.id.Button_Finish)
    private Button finishButton;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    //更多
    @ViewInject(R.id.FlowLayout_More)
    private FlowLayout moreFlowLayout;
    @ViewInject(R.id.LinearLayout_More_Date)
    private LinearLayout moreDateLayout;
    @ViewInject(R.id.LinearLayout_More_Report)
    private LinearLayout moreReportLayout;
    @ViewInject(R.id.LinearLayout_More_Service)
    private LinearLayout moreServiceLayout;

    /**
     * A 0/1 flag that bindOrderDetail recomputes from the product list on every load. It decides
     * whether the finish button is enabled for a DOING order that is not type "2".
     */
    private int needsAttention = 0;

    /**
     * The keys "order_id" and "type" must match the ones read in onViewCreated and written in
     * onSaveInstanceState.
     */
    public static JobDetailFragment newInstance(String orderId,String type){
        JobDetailFragment fragment = new JobDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id",orderId);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from showDatePicker with either a timestamp (serviceType 0, null time) or a text time
     * (serviceType 1, expectTime 0). The loading dialog is dismissed on both success and error. On
     * success, JobChangeEvent is posted, and this fragment subscribes to it, so it reloads its own
     * detail with the full loading view.
     */
    private void submitOrderTime(final String time, int serviceType, long expectTime){
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(),0,R.string.submiting_data);
        ResultCallback<BaseHttpResponse> callback = new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if(response.isSuccessfull()){
                    settingTimeText.setText("更改");
                    ToastUtils.show(getActivity(),R.string.data_submit_success);
                    EventBus.getDefault().post(new OrderChangeEvent());
                    EventBus.getDefault().post(new JobChangeEvent());
                }
                else{
                    ToastUtils.show(getActivity(),response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                dialog.dismiss();
                ToastUtils.show(getActivity(),R.string.network_err_info);
            }
        };
        // Takes the order id from the loaded jobDetail rather than from the orderId field.
        OrderApi.setServiceTime(userInfo.getServantToken(),jobDetail.getOrderId(),expectTime,serviceType,time,callback);
    }

    /**
     * With showLoading true, the content is hidden behind the loading view and a failure switches
     * that view to its error state. With false, which pull-to-refresh uses, the content stays
     * visible and a failure only stops the refresh indicator.
     */
    private void loadDetail(final boolean showLoading){
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Overlapping triggers, such as onResume and a JobChangeEvent arriving together, leave
        // only the newest request running.
        if(detailRequest != null && !detailRequest.isCancelled()){
            detailRequest.cancel();
        }
        ResultCallback<JobDetailResponse> callback = new ResultCallback<JobDetailResponse>() {
            @Override
            public void onSuccess(JobDetailResponse response) {
                // The loading view and the refresh indicator are both stopped whatever the
                // outcome, even on a pull-to-refresh where the loading view was never shown.
                loadingView.hideLoading();
                refreshLayout.finishRefresh();
                // jobDetail is replaced only when the flag is set and the result is non-null, so a
                // failed reload keeps the previous data in place.
                if(response.isSuccessfull() && response.getResult() != null){
                    jobDetail = response.getResult();
                    // Posted after jobDetail is set, so any subscriber that calls getJobDetailInfo
                    // at this point gets the new data.
                    EventBus.getDefault().post(new OrderDetailLoadedEvent(jobDetail.getOrderId()));
                    bindOrderDetail();
                }
                else{
                    ToastUtils.show(getActivity(),response.getMsg());
                    if(showLoading){
                        loadingView.showError();
                    }
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                // hideLoading is not called here. With showLoading the error state takes its
                // place, and without it the loading view is left as it was.
                refreshLayout.finishRefresh();
                if(showLoading){
                    loadingView.showError();
                }
            }
        };
        // rootLayout and finishLayout stay hidden until bindOrderDetail makes them visible again
        // after a successful load.
        if(showLoading){
            loadingView.showLoading();
            rootLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);
        }
        detailRequest = OrderApi.getOrder(userInfo.getServantId(),this.orderId,callback);
    }

    /**
     * Runs once from onViewCreated, after orderId and orderType are set, because the type checks
     * below and loadDetail depend on them. It builds the step views and adapters, sets the first
     * visibility by type, starts the first load and wires up the retry and refresh triggers.
     */
    private void initViews(){


        itemNames = new ArrayList<>();
        remarkPhotoUrls = new ArrayList<>();

        // Each step view is built from statusLayout and one step's layout id. All start hidden,
        // and bindOrderDetail decides which to show.
        unSendStep = new StatusStepView(statusLayout, R.id.layout_un_send);
        doingStep = new StatusStepView(statusLayout, R.id.layout_doing);
        checkingStep = new StatusStepView(statusLayout, R.id.layout_checking);
        doneStep = new StatusStepView(statusLayout, R.id.layout_done);
        closedStep = new StatusStepView(statusLayout, R.id.layout_closed);

        unSendStep.setVisibility(View.GONE);
        unSendStep.setTitle("待派单");
        doingStep.setVisibility(View.GONE);
        doingStep.setTitle("待预约");
        checkingStep.setVisibility(View.GONE);
        checkingStep.setTitle("处理中");
        doneStep.setVisibility(View.GONE);
        doneStep.setTitle("已完成");
        closedStep.setVisibility(View.GONE);
        closedStep.setTitle("已关闭");

        caseAdapter = new CaseAdapter(getActivity(),3);

        peopleAdapter = new PeopleAdapter(getActivity(),Integer.MAX_VALUE);

        productList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        filesAdapter = new FileListAdapter(getContext());
        listAdapter = new FileListAdapter(getContext());
        businessPhotoAdapter = new FileListAdapter(getContext());
        businessPhotoGrid.setAdapter(businessPhotoAdapter);


        // Both lists are handed over by reference, so later changes to them are what these
        // adapters hold.
        listAdapter.setData(itemNames);
        businessPhotoAdapter.setData(remarkPhotoUrls);

        dispatchButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        // Type "1" hides the master row, its divider and the branch money text. Type "2" shows the
        // unsent step. For type "2", bindOrderDetail reveals the master row again once the status
        // is no longer UNSEND.
        if (orderType.equals("1")){
            masterLayout.setVisibility(View.GONE);
            masterDivider.setVisibility(View.GONE);
            branchesMoneyText.setVisibility(View.GONE);
            unSendStep.setVisibility(View.GONE);
        } else if (orderType.equals("2")) {
            unSendStep.setVisibility(View.VISIBLE);
        }



        // onResume also calls loadDetail(true) right after this, so the first request may be
        // cancelled by the second.
        loadDetail(true);

        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(true);
            }
        });

        // Pull-to-refresh passes false, so the current content stays on screen while it reloads.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadDetail(false);
            }
        });

    }

    /**
     * Rebuilds every section from jobDetail after each successful load. Each section is first
     * reset to a default and then adjusted for the status and type. It reads the remark list, the
     * product list, the customer and the servant without null checks, so the response must contain
     * them.
     */
    private void bindOrderDetail(){

        // remarkPhotoUrls is the same list given to businessPhotoAdapter in initViews. It is
        // cleared and refilled in place so reloads do not add duplicates or keep old photos.
        remarkPhotoUrls.clear();
        if (jobDetail.getOrderRemarkVoList().size() == 0){
            businessRemarkLayout.setVisibility(View.GONE);
        }else {
            businessRemarkLayout.setVisibility(View.VISIBLE);
            // Only remarks of type 2 that have a file list add photo URLs. Each pass overwrites
            // businessRemarkText, so the last remark's content is what stays shown. For example,
            // with two remarks only the second one's content remains.
            for (int j=0;j<jobDetail.getOrderRemarkVoList().size();j++){
                if (jobDetail.getOrderRemarkVoList().get(j).getType() == 2
                        && jobDetail.getOrderRemarkVoList().get(j).getOrderRemarkFileVoList() != null){
                    for (int i =0;i<jobDetail.getOrderRemarkVoList().get(j).getOrderRemarkFileVoList().size();i++){
                        remarkPhotoUrls.add(jobDetail.getOrderRemarkVoList().get(j).getOrderRemarkFileVoList().get(i).getUrl());
                    }
                }
                businessRemarkText.setText(jobDetail.getOrderRemarkVoList().get(j).getContent());
            }

        }




        //订单进度
        rootLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.VISIBLE);
        // Every step is hidden and given its default title again, so a status change between loads
        // does not leave an earlier step showing.
        unSendStep.setVisibility(View.GONE);
        unSendStep.setTitle("待派单");
        doingStep.setVisibility(View.GONE);
        doingStep.setTitle("待预约");
        checkingStep.setVisibility(View.GONE);
        checkingStep.setTitle("处理中");
        doneStep.setVisibility(View.GONE);
        doneStep.setTitle("已完成");
        closedStep.setVisibility(View.GONE);
        closedStep.setTitle("已关闭");


        // A CLOSED order shows only the closed step. The other steps stay hidden from the reset
        // above.
        if (jobDetail.getStatus() == JobOrderStatus.CLOSED){
            closedStep.setVisibility(View.VISIBLE);
            closedStep.setState(false, true,R.mipmap.guanbi);
            closedStep.setState(true, true);
        }

        else {
            doingStep.setVisibility(View.VISIBLE);
            checkingStep.setVisibility(View.VISIBLE);
            checkingStep.setState(false, false);
            doneStep.setVisibility(View.VISIBLE);
            doneStep.setState(false, true);


            // For type "2", the unsent step leads the sequence. Otherwise it is hidden and
            // doingStep leads. Its state is still set in every case below, even while it is
            // hidden.
            if (orderType.equals("2")){
                unSendStep.setVisibility(View.VISIBLE);
                unSendStep.setState(true,false);
                doingStep.setState(false,false);
            }else {
                unSendStep.setVisibility(View.GONE);
                unSendStep.setState(false,false);
                doingStep.setState(true,false);
            }

            // Statuses other than these four keep the states set just above.
            switch (jobDetail.getStatus()){
                case JobOrderStatus.DONE:
                    unSendStep.setState(true,true,R.mipmap.chulizhong1);
                    doneStep.setState(true, false,R.mipmap.chuli);
                    checkingStep.setState(true, true,R.mipmap.yanshouz_1);
                    doingStep.setState(true,true,R.mipmap.jiesuan11);
                    break;
                case JobOrderStatus.UNSEND:
                    doneStep.setState(false,false,R.mipmap.chuli2);
                    checkingStep.setState(false, false,R.mipmap.yanshouz_2);
                    doingStep.setState(false, false,R.mipmap.jiesuan2);
                    unSendStep.setState(true, false,R.mipmap.chulizhong);
                    break;
                case JobOrderStatus.WAITING:
                    doneStep.setState(false,false,R.mipmap.chuli2);
                    checkingStep.setState(false, false,R.mipmap.yanshouz_2);
                    doingStep.setState(true, false,R.mipmap.jiesuan1);
                    unSendStep.setState(true,true,R.mipmap.chulizhong1);
                    break;
                case JobOrderStatus.DOING:
                    doneStep.setState(true,false,R.mipmap.chuli2);
                    checkingStep.setState(true, true,R.mipmap.yanshouz);
                    doingStep.setState(true,true,R.mipmap.jiesuan11);
                    unSendStep.setState(true,true,R.mipmap.chulizhong1);
                    break;
            }


        }

        // The description is shown only while the order is open. timeText always gets it, with
        // every occurrence of the label string replaced by one space.
        if (jobDetail.getStatus() == JobOrderStatus.DONE || jobDetail.getStatus() == JobOrderStatus.CLOSED){
            descText.setVisibility(View.GONE);
        }else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(jobDetail.getOrderStatusDescServant());
        }
        timeText.setText(jobDetail.getOrderStatusDescServant().replace("上门时间：" , " "));


        OrderCustomer orderCustomer = jobDetail.getOrderCustomerVo();
        OrderServant servant = jobDetail.getOrderServantVo();
        MerchantVo merchant = jobDetail.getMerchantVo();

        // There is no else branch, so for the other combinations these views keep the visibility
        // set in initViews.
        if (orderType.equals("2") && jobDetail.getStatus() != JobOrderStatus.UNSEND){
            branchesMoneyText.setVisibility(View.VISIBLE);
            masterLayout.setVisibility(View.VISIBLE);
            masterDivider.setVisibility(View.VISIBLE);
        }



        jobNoText.setText(jobDetail.getOrderNo());

        //商家信息
        if(merchant!= null){
            businessLayout.setVisibility(View.VISIBLE);
            businessDivider.setVisibility(View.VISIBLE);
            if(StringUtils.isEmpty(merchant.getPhone())){
                businessText.setText(merchant.getName());
            }
            else{
                String label = merchant.getName();
                // A null name becomes empty, so the label does not start with the text "null".
                if(label == null){
                    label = "";
                }
                label += " | 联系商家";
                // Worked example: a name "ABC" gives the label "ABC | " plus a four-character
                // suffix, 10 characters in all. The span then runs from 10 - 4 = 6 to 10,
                // colouring exactly the suffix.
                SpannableStringBuilder builder = new SpannableStringBuilder(label);
                int color = ContextCompat.getColor(getContext(),R.color.colorPrimary);
                builder.setSpan(new ForegroundColorSpan(color),
                        label.length() - "联系商家".length(),label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                businessText.setText(builder);
            }

        }
       else {
            businessLayout.setVisibility(View.GONE);
            businessDivider.setVisibility(View.GONE);
        }
        //客户信息
        if(StringUtils.isEmpty(orderCustomer.getMobile())){
            customerText.setText(orderCustomer.getName());
        }
        else{
            String label = orderCustomer.getName();
            if(label == null){
                label = "";
            }
            label += " | 联系客户";
            SpannableStringBuilder builder = new SpannableStringBuilder(label);
            int color = ContextCompat.getColor(getContext(),R.color.colorPrimary);
            builder.setSpan(new ForegroundColorSpan(color),
                    label.length() - "联系客户".length(),label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            customerText .setText(builder);
        }
        // 师傅信息
        if(StringUtils.isEmpty(servant.getMobile())){
            masterText.setText(servant.getName());
        }
        else{
            String label = servant.getName();
            if(label == null){
                label = "";
            }
            label += " | 联系师傅";
            SpannableStringBuilder builder = new SpannableStringBuilder(label);
            int color = ContextCompat.getColor(getContext(),R.color.colorPrimary);
            builder.setSpan(new ForegroundColorSpan(color),
                    label.length() - "联系师傅".length(),label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            masterText.setText(builder);
        }
        //客户地址
        addressText.setText(StringUtils.nullToEmpty(orderCustomer.getAddress()));
        // Whether addressText is enabled depends only on a location being present.
        if(StringUtils.isEmpty(orderCustomer.getLocation())){
            addressText.setEnabled(false);
        }
        else{
            addressText.setEnabled(true);
        }

        if(jobDetail.getType() == 1){

            remarksLayout.setVisibility(View.VISIBLE);
            remarksLayout.setVisibility(View.GONE);
            addressDivider.setVisibility(View.VISIBLE);
        }
        else{
            addressDivider.setVisibility(View.GONE);
            remarksLayout.setVisibility(View.GONE);
        }

        // A new adapter is built on every bind because it takes the current status.
        // Integer.valueOf throws NumberFormatException if orderType is not numeric.
        JobProductAdapter jobProductAdapter = new JobProductAdapter(getContext(), jobDetail.getStatus());
        productList.setAdapter(jobProductAdapter);
        jobProductAdapter.setData(jobDetail.getOrderProductVoList(), jobDetail.getThirdOrderNo(), Integer.valueOf(orderType));


        //佣金
        DecimalFormat df = new DecimalFormat("#####0.00");

        String totalMoney = df.format(jobDetail.getCommission());      //订单总价
        String servantMoney = df.format(jobDetail.getServantCommission()); //师傅收入
        String branchesMoney = df.format(jobDetail.getCommission() - jobDetail.getServantCommission());   //网点

        if (orderType.equals("1")){
            commissionText.setText(servantMoney + "元");
        } else {
            commissionText.setText(totalMoney + "元");
        }
        branchesMoneyText.setText("师傅 " + servantMoney + " + 网点 " + branchesMoney);

        //备注
        List<String> remarkPhotos = jobDetail.getFiles();
        // The text and files are set only when at least one of them is present. When both are
        // empty, these views are not touched on this bind.
        if(!StringUtils.isEmpty(jobDetail.getClientRemarks()) || (remarkPhotos != null && remarkPhotos.size() > 0)){
            remarkText.setText(jobDetail.getClientRemarks());
            filesAdapter.setData(jobDetail.getFiles());
        }


        // Both action buttons are hidden first, and the type and status branches below decide
        // which one to show.
        dispatchButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);

        // Example: with two products, one with flow status 0 and completion photo status 1, the
        // flag becomes 1. It stays 0 only if no product has either status equal to 1.
        needsAttention = 0;
        for(int i=0;i<jobDetail.getOrderProductVoList().size();i++){
            if(jobDetail.getOrderProductVoList().get(i).getProductFlowStatus()== 1){
                needsAttention = 1;
            }
        }
        for(int i=0;i<jobDetail.getOrderProductVoList().size();i++){
            if(jobDetail.getOrderProductVoList().get(i).getCompletionPhotoStatus()== 1){
                needsAttention = 1;
            }
        }

        // This runs before the type branches below, so they can override the moreDateLayout
        // visibility it sets.
        adjustFlowItemWidths();

        // For type "2", the date entry shows only while DOING, with settingTimeText hidden, and
        // the dispatch button only for UNSEND. onClick opens the date picker only for type "1".
        if(orderType.equals("2")){
            finishButton.setVisibility(View.GONE);
            if(jobDetail.getStatus() == JobOrderStatus.WAITING || jobDetail.getStatus() == JobOrderStatus.DONE || jobDetail.getStatus() == JobOrderStatus.CLOSED){
            moreDateLayout.setVisibility(View.GONE);
            }
            else if(jobDetail.getStatus() == JobOrderStatus.DOING ){
                moreDateLayout.setVisibility(View.VISIBLE);
                settingTimeText.setVisibility(View.GONE);
            }
            else if(jobDetail.getStatus() == JobOrderStatus.UNSEND){
                moreDateLayout.setVisibility(View.GONE);
                dispatchButton.setVisibility(View.VISIBLE);
            }
        }
        else{
            // For other types, the finish button appears but is disabled in WAITING and DOING. The
            // check below enables it only for DOING when needsAttention is 1.
            if(jobDetail.getStatus() == JobOrderStatus.WAITING){
                finishButton.setText("处理完成");
                finishButton.setEnabled(false);
                finishButton.setVisibility(View.VISIBLE);
            }else if (jobDetail.getStatus()==JobOrderStatus.DONE){
                moreDateLayout.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
            }
            else if(jobDetail.getStatus() == JobOrderStatus.DOING){
                finishButton.setText("处理完成");
                finishButton.setEnabled(false);
                finishButton.setVisibility(View.VISIBLE);
            }
            else if(jobDetail.getStatus() == JobOrderStatus.CLOSED){
                moreDateLayout.setVisibility(View.GONE);
            }

            if(needsAttention == 1 && jobDetail.getStatus() == JobOrderStatus.DOING){
                finishButton.setText("处理完成");
                finishButton.setEnabled(true);
                finishButton.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Shows the "more" area only for WAITING or DOING orders, then gives each child half the flow
     * width so that two fit on a row.
     */
    private void adjustFlowItemWidths(){

        //更多
        if(jobDetail.getStatus() == JobOrderStatus.WAITING || jobDetail.getStatus() == JobOrderStatus.DOING){
            moreFlowLayout.setVisibility(View.VISIBLE);
            moreDateLayout.setVisibility(View.VISIBLE);
            if(jobDetail.getType() == 1){
                moreJobLayout.setVisibility(View.GONE);
                moreServiceLayout.setVisibility(View.GONE);
            }
            else{
                moreJobLayout.setVisibility(View.GONE);
                moreServiceLayout.setVisibility(View.GONE);
            }
        }
        else{
            moreDateLayout.setVisibility(View.GONE);
            moreFlowLayout.setVisibility(View.GONE);
        }
        moreReportLayout.setVisibility(View.GONE);

        // Before the first layout pass the width is 0, so a width is estimated as the screen width
        // minus 12dp on each side. Example: width 1080 and density 3 give 1080 - 72 = 1008, so
        // each child is 504 px wide. The integer division drops the odd pixel of an odd width.
        int flowWidth = moreFlowLayout.getWidth();
        if(flowWidth < 1){
            flowWidth = (int) Math.floor((ScreenInfo.screenWidth - 12* ScreenInfo.density*2));
        }
        for(int i=0;i<moreFlowLayout.getChildCount();i++){
            View view = moreFlowLayout.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = flowWidth/2;
            view.setLayoutParams(params);
        }
    }

    /**
     * A type 1 result is sent as a timestamp with serviceType 0. A type 2 result is sent as text
     * with serviceType 1 and is written to timeText at once, before the server replies. After a
     * successful submit, the reload triggered by JobChangeEvent rebinds timeText from the order
     * description.
     */
    private void showDatePicker(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(String time, int type) {
                if(type == 1){
                    submitOrderTime(null,0,DateUtils.toTimestamp(time));
                }
                else if(type == 2){
                    submitOrderTime(time,1,0);
                    timeText.setText(time);
                }
            }
        });
        datePickerDialog.setTitle("设置");
        datePickerDialog.show();
    }

    /**
     * Needs a loaded jobDetail for the order id.
     */
    private void showFinishDialog(){
        FinishOrderDialog dialog = new FinishOrderDialog(jobDetail.getOrderId(), getContext(),getActivity(), new FinishOrderDialog.OnFinishListener() {
        });
        dialog.show();
    }



    /**
     * xUtils routes clicks from the listed view ids to this method. Every case reads jobDetail, so
     * each relies on a successful load having happened.
     */
    @Event(value = {R.id.TextView_Job_No,R.id.TextView_Job_Business,R.id.TextView_Job_Customer,R.id.TextView_Job_Master,R.id.Button_Dispatch,
            R.id.Button_Finish,
            R.id.LinearLayout_More_Date,
            R.id.LinearLayout_More_Job,R.id.LinearLayout_More_Service,R.id.LinearLayout_More_Report,R.id.LinearLayout_Job_Address})
    private void onClick(View view){

        switch (view.getId()){
            case R.id.Button_Dispatch:
                // The commission is passed through String.valueOf, not the two-decimal
                // DecimalFormat used for display.
                Intent intent = new Intent(getContext(), SettingCommissionActivity.class);
                intent.putExtra("orderId",jobDetail.getOrderId());
                intent.putExtra("money",String.valueOf(jobDetail.getCommission()));
                startActivity(intent);
                break;

            case R.id.Button_Finish:
                showFinishDialog();
                break;
            case R.id.LinearLayout_More_Date:
                if(orderType.equals("1")){
                    showDatePicker();
                }
                break;
            case R.id.LinearLayout_More_Job:
                Navigator.startJobServiceOrderEdit(getActivity(),jobDetail.getOrderId(),jobDetail.getServiceOrderId(),0);
                break;
            case R.id.LinearLayout_More_Service:
                Navigator.startJobServiceEdit(getActivity(),jobDetail.getOrderId(),jobDetail.getServiceContentId());
                break;
            case R.id.LinearLayout_Job_Address:
                // Only this case null-checks the customer before opening the map with its address
                // and location.
                OrderCustomer orderCustomer = jobDetail.getOrderCustomerVo();
                if(orderCustomer != null){
                    Navigator.startMap(getContext(),orderCustomer.getAddress(),orderCustomer.getLocation());
                }
                break;
            case R.id.TextView_Job_No:
                // Copies the order number to the clipboard, using the app name as the label.
                AppInfoUtils.copyText(getActivity(),getString(R.string.app_name),jobDetail.getOrderNo());
                ToastUtils.show(getActivity(),"已复制");
                break;
            case R.id.TextView_Job_Business:
                MerchantVo merchant = jobDetail.getMerchantVo();
                // Dials only when a number exists. That is the same condition under which
                // bindOrderDetail adds the coloured contact suffix.
                if(!StringUtils.isEmpty(merchant.getPhone())){
                    AppInfoUtils.callPhone(getContext(),merchant.getPhone());
                }
                break;
            case R.id.TextView_Job_Customer:
                OrderCustomer customer = jobDetail.getOrderCustomerVo();
                if(!StringUtils.isEmpty(customer.getMobile())){
                    AppInfoUtils.callPhone(getContext(),customer.getMobile());
                }
                break;
            case R.id.TextView_Job_Master:
                OrderServant servant = jobDetail.getOrderServantVo();
                if(!StringUtils.isEmpty(servant.getMobile())){
                    AppInfoUtils.callPhone(getContext(),servant.getMobile());
                }
                break;
        }
    }

    /**
     * Returns null before the first successful load. OrderDetailLoadedEvent is posted just after
     * this value is set.
     */
    public JobDetailInfo getJobDetailInfo(){
        return jobDetail;
    }

    /**
     * Undoes the EventBus registration made in onViewCreated and cancels any request still in
     * flight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(detailRequest != null && !detailRequest.isCancelled()){
            detailRequest.cancel();
        }
    }

    /**
     * MAIN thread mode keeps the reload and its view updates on the UI thread. This also fires
     * after this fragment's own successful submitOrderTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event){

        loadDetail(true);
    }


    /**
     * Each return to the fragment reloads with the full loading view, for example after coming
     * back from SettingCommissionActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDetail(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as newInstance, so onViewCreated can read either source the same way.
        outState.putString("order_id",orderId);
        outState.putString("type",orderType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle bundle = this.getArguments();
        if(bundle != null){
            orderId = bundle.getString("order_id");
            orderType = bundle.getString("type");
        }
        // Saved state is read after the arguments, so it takes precedence when both are present.
        if(savedInstanceState != null){
            orderId = savedInstanceState.getString("order_id");
            orderType = savedInstanceState.getString("type");
        }
        initViews();
    }


}
