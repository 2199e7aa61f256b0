/*
 * upload() starts a new UploadTask on each call, and the task runs in three steps. onPreExecute
 * shows a loading dialog. doInBackground makes both network requests and returns null at the first
 * step that fails. onPostExecute runs on the main thread, dismisses the dialog, and either shows a
 * toast or hands the result to the callback. The context, path and callback are fixed per
 * instance, so one uploader can be run again for the same file.
 */
package com.renvonor.shifu.global;

import android.app.Dialog;
import android.content.Context;

import com.hjy.http.upload.FileUploadManager;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.UploadApi;
import com.renvonor.shifu.data.entity.file.UploadFileQNResponse;
import com.renvonor.shifu.data.entity.file.UploadKeyQN;
import com.renvonor.shifu.data.entity.file.UploadKeyQNResponse;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one picked image (an avatar or a branch logo): an upload key and token from the app
 * server, then the file to the upload host. The callback gets the local path mapped to the key the
 * file is stored under, on the main thread; a failed upload shows a toast instead.
 */
public class AvatarUploader {

    public interface UploadCallback {
        void onUploaded(Map<String, String> pairs);
    }

    private final Context context;
    private final String filePath;
    private final UploadCallback callback;

    public AvatarUploader(Context context, String filePath, UploadCallback callback) {
        this.context = context;
        this.filePath = filePath;
        this.callback = callback;
    }

    /**
     * The order matters: doInBackground reads the servant id as params[0] and the token as
     * params[1].
     */
    public void upload(String servantId, String servantToken) {
        new UploadTask().execute(servantId, servantToken);
    }

    class UploadTask extends AsyncTask<String, Void, Map<String, String>> {

        /**
         * Set in onPreExecute and dismissed in onPostExecute, both on the main thread, so it
         * exists by the time a result arrives.
         */
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtils.showLoadingDialog(context, 0, R.string.submiting_image);
        }

        @Override
        protected Map<String, String> doInBackground(String... params) {
            UploadKeyQNResponse keyResponse = UploadApi.getUploadKey(params[0], params[1]);
            // A missing response, a failed flag or an empty result all end the task with null,
            // which onPostExecute turns into the failure toast.
            if (keyResponse == null || !keyResponse.isSuccessfull() || keyResponse.getResult() == null) {
                return null;
            }
            UploadKeyQN uploadKey = keyResponse.getResult();
            Map<String, String> map = new HashMap<>();
            map.put("key", uploadKey.getKey());
            map.put("token", uploadKey.getToken());
            // The path's hash is the upload's id. The returned object is whatever the response
            // parser registered in ShifuApplication produced, so any other type counts as a
            // failure.
            Object response = FileUploadManager.getInstance().uploadFile(map, filePath.hashCode() + "", new File(filePath).getAbsolutePath(), "image/*", "http://upload.qiniu.com/");
            if (!(response instanceof UploadFileQNResponse)) {
                return null;
            }
            Map<String, String> pairs = new HashMap<>();
            // Keyed by the local path so the callback can tell which picked image the stored key
            // belongs to.
            pairs.put(filePath, ((UploadFileQNResponse) response).getKey());
            return pairs;
        }

        @Override
        protected void onPostExecute(Map<String, String> pairs) {
            progressDialog.dismiss();
            if (pairs == null) {
                ToastUtils.show(context, R.string.image_submit_fail);
            } else {
                callback.onUploaded(pairs);
            }
        }
    }
}
