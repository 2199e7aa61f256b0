/*
 * Fetches the launch advertisement list and keeps its first entry in UserInfoStore, together with
 * a local copy of that entry's image. loadAdv compares the fetched entry's showContent with the
 * stored one. When they match, it reuses the stored local path. Otherwise downloadAdvImage fetches
 * the image on a background task, and its onPostExecute saves the entry with the new path. An
 * empty list clears the stored entry, while a failed request or an unsuccessful response leaves it
 * as it was.
 */
package com.renvonor.shifu.ui.launch;

import android.content.Context;
import android.text.TextUtils;

import com.hjy.http.download.FileDownloader;
import com.renvonor.shifu.api.ContentApi;
import com.renvonor.shifu.data.entity.common.AdvInfo;
import com.renvonor.shifu.data.entity.common.AdvResponse;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.AppConstants;
import com.renvonor.shifu.global.AsyncTask;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.utils.AppStorageUtils;

import java.io.File;
import java.util.List;

public class LaunchAdvHelper {

    public static void loadAdv(final Context context) {

        final UserInfoStore userInfoStore = UserInfoStore.getInstance();

        // The numeric argument is passed through as given; the result arrives on the callback, not
        // as a return value.
        ContentApi.getAdvertisementList(1, new ResultCallback<AdvResponse>() {

            @Override
            public void onSuccess(AdvResponse advResponse) {

                if (advResponse.isSuccessfull()) {
                    List<AdvInfo> dataList = advResponse.getResult().getList();

                    // Both a null and an empty list clear the stored entry, so no earlier
                    // advertisement survives a successful empty response.
                    if (dataList == null || dataList.isEmpty()) {
                        userInfoStore.saveAdvInfo(null);
                        return;
                    }

                    AdvInfo advInfoInStore = userInfoStore.getAdvInfo();
                    // Only the first entry of the list is used; any further entries are ignored.
                    AdvInfo advInfoFetched = advResponse.getResult().getList().get(0);

                    // 如果获取的广告信息中的图片相同，占用保存的广告图片file
                    if (advInfoInStore != null && !TextUtils.isEmpty(advInfoInStore.getShowContent())&&advInfoInStore.getShowContent().equals(advInfoFetched.getShowContent())) {
                        // The store is updated here before any download. If a later download
                        // fails, the stored entry keeps an empty path.
                        advInfoFetched.setLocalPath(advInfoInStore.getLocalPath());
                        userInfoStore.saveAdvInfo(advInfoFetched);
                        // A matching entry can still lack a path, for example when an earlier
                        // download failed after the save above. In that case the image is fetched
                        // again.
                        if(TextUtils.isEmpty(advInfoFetched.getLocalPath())){
                            downloadAdvImage(context,advInfoFetched);
                        }
                    } else {
                        // For a new image the store keeps the old entry until the download
                        // succeeds; only then does onPostExecute replace it.
                        downloadAdvImage(context,advInfoFetched);
                    }
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMessage) {
                // nothing to do
            }
        });
    }

    private static void downloadAdvImage(Context context, AdvInfo advInfoFetched) {

        final UserInfoStore userInfoStore = UserInfoStore.getInstance();

        // An empty showContent means nothing is downloaded and the store is left untouched.
        if (!TextUtils.isEmpty(advInfoFetched.getShowContent())) {
            AsyncTask<Void, Void, File> task = new AsyncTask<Void, Void, File>() {

                @Override
                protected File doInBackground(Void... params) {

                    File parentDir = AppStorageUtils.getStorageDir(context, AppConstants.IMAGE_PATH);
                    // The timestamp suffix gives each download a distinct file name, so a new
                    // image never overwrites the file an older stored entry points to.
                    File file = new File(parentDir, "Launch_Image" + System.currentTimeMillis());

                    // The task's hash code serves as the download id. The returned file may be
                    // null, which onPostExecute treats as failure.
                    return FileDownloader.getInstance(context).download(file, "" + this.hashCode(), "http://images.example/" + advInfoFetched.getShowContent());
                }

                @Override
                protected void onPostExecute(File file) {
                    super.onPostExecute(file);
                    if (file != null) {
                        // 下载成功，保存广告信息
                        advInfoFetched.setLocalPath(file.getAbsolutePath());
                        // This runs after doInBackground has returned, so the saved path refers to
                        // a file that is already written.
                        userInfoStore.saveAdvInfo(advInfoFetched);
                    }
                }
            };

            task.execute();

        }
    }
}
