/*
 * Collects feedback text and pictures and sends them for the signed-in servant. Each picture
 * picked through openGallery comes back in onMediaSelected and is uploaded at once through
 * AvatarUploader. A finished upload adds its returned key to imgUrlList and shows the picture on
 * the add button. Submitting checks the trimmed text, shows a loading dialog and sends the servant
 * id, mobile, text and the keys imgUrlList holds at that moment, so pictures still uploading are
 * not included. The dialog closes on either callback, and the screen closes only on server
 * success.
 */
package com.renvonor.shifu.ui.mine;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.global.AvatarUploader;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Feedback: a text and optional pictures, each uploaded when picked; the text goes out with the
 * keys of the uploaded pictures.
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;
    @ViewInject(R.id.ImageView_Add)
    private ImageView addImage;
    @ViewInject(R.id.Button_Submit)
    private Button submitButton;

    /**
     * Keys of uploaded pictures in the order their uploads finish; the list only grows while the
     * screen lives and is sent whole with the feedback.
     */
    private final List<String> imgUrlList = new ArrayList<>();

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
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    @Override
    protected void onMediaSelected(List<LocalMedia> mediaList) {
        // A cancelled or empty pick does nothing, and only the first picked item is used.
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        final String path = mediaList.get(0).getPath();
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        new AvatarUploader(this, path, new AvatarUploader.UploadCallback() {
            @Override
            public void onUploaded(Map<String, String> pairs) {
                // The uploader's map is keyed by local path, so the path captured above finds this
                // picture's key.
                imgUrlList.add(pairs.get(path));
                // The add button shows the latest uploaded picture; earlier ones stay in the list
                // though they are no longer shown.
                addImage.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }).upload(userInfo.getServantId(), userInfo.getServantToken());
    }

    private void submitFeedback() {
        // Trimmed, so text made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.content_not_null);
            return;
        }
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        // imgUrlList is passed as it stands now; uploads that finish later are not part of this
        // submission.
        ApiRequests.submitFeedback(userInfo.getServantId(), userInfo.getMobile(), content, imgUrlList, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    ToastUtils.show(FeedbackActivity.this, R.string.data_submit_success);
                    finish();
                } else {
                    ToastUtils.show(FeedbackActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                dialog.dismiss();
                ToastUtils.show(FeedbackActivity.this, R.string.network_err_info);
            }
        });
    }
}
