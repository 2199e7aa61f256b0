/*
 * Shows and edits the current user's branch: its name, logo, number and covered cities, plus an
 * invitation that can be shared or copied. loadBranchInfo fetches the branch with the session's
 * branch token and fills both the views and the fields that the share dialog and the place picker
 * later read. Name edits (request 2) and city selections (request 9) come back through
 * onActivityResult. A picked logo goes from onMediaSelected through AvatarUploader. Each path ends
 * in submitBranchInfo or submitCoverage, and each successful submit calls loadBranchInfo again so
 * the screen shows what the server holds.
 */
package com.renvonor.shifu.ui.managebranches;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.bean.AreaInfo;
import com.renvonor.shifu.data.bean.AreaInfoDao;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.branches.BranchesCoverageInfo;
import com.renvonor.shifu.data.entity.branches.ManageBranchesInfo;
import com.renvonor.shifu.data.entity.branches.ManageBranchesResponse;
import com.renvonor.shifu.data.event.UserInfoEvent;
import com.renvonor.shifu.global.AvatarUploader;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.mine.InputActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.ShareUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_branches_info)
public class BranchesInfoActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Branches_Name)
    private TextView branchNameView;

    @ViewInject(R.id.Branches_Avatar)
    private CircleAvatarView avatarView;

    @ViewInject(R.id.TextView_Area)
    private TextView areaView;

    @ViewInject(R.id.TextView_Branches_No)
    private TextView branchNoView;

    /**
     * These share-dialog views are reassigned every time showShareDialog inflates a new dialog.
     */
    private ImageView wxShareView;
    private ImageView friendShareView;
    private ImageView copyView;
    private Button closeButton;


    /**
     * Local area table, used to turn city codes into display names.
     */
    private AreaInfoDao areaInfoDao = new AreaInfoDao();

    /**
     * Cities shown and edited on this screen. A load replaces it with the server's list, and the
     * place picker's result rebuilds it.
     */
    private List<BranchesCoverageInfo> coverageList;
    /**
     * Taken from the first coverage entry when a load returns coverage, and passed to the place
     * picker. It keeps its previous value, initially null, when the coverage list is empty.
     */
    private String provinceCode;

    /**
     * branchName, branchNo and logoUrl are filled by loadBranchInfo and read by the share dialog.
     * They are null until the first successful load.
     */
    private String branchName;
    private String branchNo;
    private String logoUrl;
    private String logoKey;


    /**
     * Reset to a new empty list at the start of every load, so the picker receives no preselected
     * codes until a load returns coverage.
     */
    private List<BranchesCoverageInfo> coverageInfos;
    private ShareUtils shareHelper;

    /**
     * The default avatar appears while loading, on failure and for an empty URI, and images are
     * cached in both memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar).showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareHelper = ShareUtils.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts as an empty list, so it is non-null before the first response arrives.
        coverageList = new ArrayList<>();
        loadBranchInfo();
    }

    @Event({R.id.LinearLayout_Avatar, R.id.LinearLayout_Branches_Name, R.id.LinearLayout_Place, R.id.Button_Share_Branches})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_Avatar:
                showImageChoiceDialog();
                break;
            case R.id.LinearLayout_Branches_Name:
                // Opens InputActivity with an empty starting text. The result comes back under
                // request code 2 and is handled in onActivityResult.
                Intent editIntent = new Intent(BranchesInfoActivity.this, InputActivity.class);
                editIntent.putExtra("title", "修改网点名称");
                editIntent.putExtra("content", "");
                editIntent.putExtra("type", 1);
                startActivityForResult(editIntent, 2);
                break;
            case R.id.LinearLayout_Place:
                openBranchesPlace();
                break;
            case R.id.Button_Share_Branches:
                showShareDialog();
                break;
        }

    }

    /**
     * Lists the items from the add_img_choice array; index 0 opens the camera and index 1 the
     * gallery, and any other index does nothing.
     */
    private void showImageChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // 拍照
                    openCamera();

                } else if (which == 1) {
                    // 相册
                    openGallery();
                }
            }
        });
        AlertDialog dialog = builder.create(); // 创建dialog
        dialog.setCancelable(true); // 设置该dialog可以向后退出
        dialog.show();

    }

    private void openBranchesPlace() {
        // Collects the cities currently covered so the picker can preselect them. The result
        // returns under request code 9.
        ArrayList<String> selectedCodes = new ArrayList<>();
        for (int i = 0; i < coverageInfos.size(); i++) {
            String city = coverageInfos.get(i).getCityCode();
            selectedCodes.add(city);
        }
        Intent intent = new Intent(this, BranchesPlaceActivity.class);
        intent.putExtra("provinceCode", provinceCode);
        intent.putExtra("selected_codes", selectedCodes);
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled return leaves every field and view unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // 网点覆盖区域选择返回
                if (requestCode == 9) {
                    // Rebuilds coverageList from the returned codes. Each code is looked up in the
                    // area table and the first match supplies its name and code.
                    coverageList.clear();
                    ArrayList<String> cityCodes = data.getStringArrayListExtra("list");
                    // This local variable shadows the field. The province is attached to every new
                    // entry, but the field itself is refreshed only by the reload after a
                    // successful submit.
                    String provinceCode = data.getStringExtra("provinceCode");
                    for (int i = 0; i < cityCodes.size(); i++) {
                        AreaInfo areaInfo = areaInfoDao.queryByCode(cityCodes.get(i)).get(0);
                        BranchesCoverageInfo coverageInfo = new BranchesCoverageInfo();
                        coverageInfo.setCityName(areaInfo.getName());
                        coverageInfo.setCityCode(areaInfo.getCode());
                        coverageInfo.setProvinceCode(provinceCode);
                        coverageList.add(coverageInfo);
                    }
                    // Sends the complete rebuilt list, not only the cities that changed.
                    submitCoverage(coverageList);

                    joinCityNames();
                } else if (requestCode == 2) {
                    String content = data.getStringExtra("content");
                    // The new name is shown at once; after a successful submit, loadBranchInfo
                    // overwrites it with the server's value.
                    branchNameView.setText(content);

                    Map<String, Object> param = new HashMap<>();
                    param.put("name", content);
                    submitBranchInfo(param);

                }

                break;
        }

    }

    private void joinCityNames() {
        if (coverageList != null && coverageList.size() > 0) {
            String text = "";
            for (BranchesCoverageInfo coverageInfo : coverageList) {
                text += "|" + coverageInfo.getCityName();
            }
            // substring(1) drops the leading separator; for example, cities A and B first give
            // "|A|B" and then "A|B".
            text = text.substring(1);
        }
    }

    @Override
    protected void onMediaSelected(List<LocalMedia> localMedias) {
        super.onMediaSelected(localMedias);
        // Only the first selected item is used, and an empty selection is ignored.
        if (localMedias.size() != 0) {

            LocalMedia localMedia = localMedias.get(0);
            File logoFile = new File(localMedia.getPath());
            if (logoFile != null) {
                uploadLogo(logoFile.getAbsolutePath());
            }
        }

    }

    /**
     * Uploads the image file, then displays the logo and saves it once the callback delivers the
     * storage key for that file.
     */
    private void uploadLogo(final String filePath) {
        // 第一步：获取统一的token
        UserInfo userInfo = UserSession.getInstance().getUserInfo();

        // 第二步：上传头像
        AvatarUploader uploader = new AvatarUploader(this, filePath,
                new AvatarUploader.UploadCallback() {

                    @Override
                    public void onUploaded(Map<String, String> keys) {

                        // The map is keyed by local file path. Exactly one entry is expected for
                        // this single file; any other count skips both the display and the save.
                        if (keys.size() == 1) {

                            logoKey = keys.get(filePath);
                            // The logo is shown right away from the image-host prefix plus the
                            // key, before the server confirms the change.
                            String logoUri = "http://images.example/" + logoKey;
                            ImageLoader.getInstance().displayImage(logoUri, avatarView, displayOptions);

                            // 第三步：保存网点logo
                            Map<String, Object> param = new HashMap<>();
                            param.put("logo", logoKey);
                            submitBranchInfo(param);
                        }

                    }
                });

        // Both arguments are the same branch token from the session.
        uploader.upload(userInfo.getBranchToken(), userInfo.getBranchToken());
    }


    private void submitBranchInfo(Map<String, Object> param) {

        // Adds the token to the caller's map, so the map passed in is modified. Callers build a
        // fresh map each time.
        param.put("token", UserSession.getInstance().getUserInfo().getBranchToken());

        // The loading dialog is dismissed on both the success and the error callback.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(BranchesInfoActivity.this, 0, R.string.submiting_data);

        ApiRequests.modifyBranch(param, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                loadingDialog.dismiss();
                if (response.isSuccessfull()) {
                    ToastUtils.show(BranchesInfoActivity.this, R.string.data_submit_success);

                    // Posts UserInfoEvent so that other subscribers to the default bus learn that
                    // the branch has changed.
                    EventBus.getDefault().post(new UserInfoEvent());

                    // The area text is blank until the reload below fills it again, and the reload
                    // also replaces coverageList.
                    coverageList.clear();
                    areaView.setText("");

                    loadBranchInfo();

                } else {
                    ToastUtils.show(BranchesInfoActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMessage) {
                loadingDialog.dismiss();
                ToastUtils.show(BranchesInfoActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * The parameter shadows the field; onActivityResult passes the field itself.
     */
    private void submitCoverage(List<BranchesCoverageInfo> coverageList) {
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(BranchesInfoActivity.this, 0, R.string.submiting_data);
        ApiRequests.modifyBranchCoverage(userInfo.getBranchToken(), coverageList, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse baseHttpResponse) {
                loadingDialog.dismiss();
                if (baseHttpResponse.isSuccessfull()) {
                    ToastUtils.show(BranchesInfoActivity.this, R.string.data_submit_success);

                    loadBranchInfo();

                } else {
                    ToastUtils.show(BranchesInfoActivity.this, baseHttpResponse.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMessage) {
                loadingDialog.dismiss();
                ToastUtils.show(BranchesInfoActivity.this, R.string.network_err_info);
            }
        });
    }

    private void loadBranchInfo() {
        // Resets coverageInfos before the request starts, so a failed or pending load leaves the
        // picker with no preselected cities.
        coverageInfos = new ArrayList<>();
        final String token = UserSession.getInstance().getUserInfo().getBranchToken();
        ApiRequests.getBranch(token, new ResultCallback<ManageBranchesResponse>() {
            @Override
            public void onSuccess(ManageBranchesResponse manageBranchesResponse) {
                if (manageBranchesResponse.isSuccessfull()) {
                    ManageBranchesInfo manageBranchesInfo = manageBranchesResponse.getResult();

                    branchNoView.setText(manageBranchesInfo.getBranchNo());
                    // When the coverage list is empty, coverageInfos stays empty and provinceCode
                    // keeps its old value. Only the first entry's province is read.
                    if (manageBranchesInfo.getBranchCoverageVoList().size() != 0) {
                        coverageInfos = manageBranchesInfo.getBranchCoverageVoList();
                        provinceCode = manageBranchesResponse.getResult().getBranchCoverageVoList().get(0).getProvinceCode();
                    }
                    branchName = manageBranchesInfo.getName();
                    branchNo = manageBranchesInfo.getBranchNo();
                    branchNameView.setText(manageBranchesInfo.getName());
                    // The prefix makes the URI non-empty even for a blank logo, so in that case
                    // the display falls back through the failure placeholder.
                    ImageLoader.getInstance().displayImage("http://images.example/" + manageBranchesInfo.getLogo(), avatarView, displayOptions);
                    logoUrl = "http://images.example/" + manageBranchesInfo.getLogo();
                    // coverageList now refers to the same list object the server result returned.
                    coverageList = manageBranchesInfo.getBranchCoverageVoList();

                    String area = "";
                    if (coverageList != null) {
                        // i counts every entry. The first entry is written without a separator and
                        // later matches are prefixed with "|", so names A and B give "A|B". Codes
                        // with no match in the area table add nothing.
                        int i = 0;
                        for (BranchesCoverageInfo coverageInfo : coverageList) {
                            i++;
                            List<AreaInfo> areaInfoList = areaInfoDao.queryByCode(coverageInfo.getCityCode());
                            if (areaInfoList != null &&
                                    areaInfoList.size() > 0) {
                                if (i == 1) {
                                    area = area + areaInfoList.get(0).getName();
                                } else
                                    area = area + "|" + areaInfoList.get(0).getName();
                            }
                        }
                    }
                    // An empty result clears the view by setting null text.
                    if (!StringUtils.isEmpty(area)) {
                        areaView.setText(area);
                    } else
                        areaView.setText(null);

                } else {
                    // On a server-side failure the response message is shown; network errors in
                    // onError are ignored silently.
                    ToastUtils.show(BranchesInfoActivity.this, manageBranchesResponse.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMessage) {

            }
        });
    }

    /**
     * Builds a new dialog and new button listeners on every call.
     */
    private void showShareDialog() {

        // 1自定义Dialog
        // 1.1 定义Dialog样式
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);

        // 1.2 获取对话框View
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_request, null);
        dialog.setContentView(view);

        // 1.3 调整Dialog在屏幕底部，并且尺寸占屏幕宽度
        Window window = dialog.getWindow();
        // Removing the decor padding lets the FILL_PARENT width reach the screen edges; bottom
        // gravity then pins the dialog to the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.FILL_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);

        // 1.4 显示对话框
        dialog.show();

        // 初始化控件
        wxShareView = (ImageView) view.findViewById(R.id.ImageView_Share_WX);
        friendShareView = (ImageView) view.findViewById(R.id.ImageView_Share_Friend);
        copyView = (ImageView) view.findViewById(R.id.ImageView_Copy);
        closeButton = (Button) view.findViewById(R.id.Button_Share_Close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The two share buttons build the same content from branchName, branchNo and logoUrl from
        // the last load, and differ only in the index passed to share.
        wxShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                String title = "邀请你加入" + branchName;
                String content = "下载示例应用，认证后点击加入网点，输入“" + branchNo + "”即可加入我的网点。";
                String targetUrl = "http://m.app.example/download/app";

                ShareUtils.ShareContent shareContent = shareHelper.createShareContent(title, content, targetUrl, logoUrl);
                shareHelper.share(shareContent, 0);
            }
        });
        friendShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String title = "邀请你加入" + branchName;
                String content = "下载示例应用，认证后点击加入网点，输入“" + branchNo + "”即可加入我的网点。";
                String targetUrl = "http://m.app.example/download/app";

                ShareUtils.ShareContent shareContent = shareHelper.createShareContent(title, content, targetUrl, logoUrl);
                shareHelper.share(shareContent, 1);
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The copied text joins the invitation and the download link in one string.
                String content = "下载示例应用，认证后点击加入网点，输入“" + branchNo + "”即可加入我的网点。http://m.app.example/download/app";

                // The cast works because the clipboard service object extends the older
                // android.text.ClipboardManager.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content);
                Toast.makeText(BranchesInfoActivity.this, "复制成功。", Toast.LENGTH_LONG).show();
            }
        });
        // The check runs after the dialog is already showing, and the share options stay active
        // either way.
        if (!isWeChatInstalled()) {
            Toast.makeText(BranchesInfoActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
        }
    }

    /*判断是否安装微信*/
    private boolean isWeChatInstalled() {
        // getPackageInfo throws when the package is absent; any exception at all is treated as not
        // installed.
        boolean installed = true;
        try {
            getPackageManager().getPackageInfo("com.tencent.mm",
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }
}
