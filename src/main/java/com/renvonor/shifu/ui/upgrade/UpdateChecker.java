/*
 * Asks the server for the latest version and compares it with the installed version name,
 * reporting the result through UpdateCallback. check(silent) sets the mode: silent suppresses the
 * loading dialog and every toast but still calls the callback. Both the success and error paths
 * dismiss the dialog, and only a successful response with a version name reaches the callback.
 */
package com.renvonor.shifu.ui.upgrade;

import android.app.Dialog;
import android.content.Context;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.common.VersionInfo;
import com.renvonor.shifu.data.entity.common.VersionResponse;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.ToastUtils;

public class UpdateChecker {
    private Context context;
    private UpdateCallback callback;
    private boolean silent;

    private Dialog progressDialog;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    private void checkVersion() {
        if (!silent) {
            progressDialog = DialogUtils.showLoadingDialog(context, 0, R.string.checking_version);
        }
        ApiRequests.getLatestVersion("舒心师傅", new ResultCallback<VersionResponse>() {
            @Override
            public void onSuccess(VersionResponse response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessfull()) {
                    try {
                        VersionInfo vInfo = response.getResult();
                        String newestVersion = vInfo.getAppVersion();
                        String curVersion = AppInfoUtils.getAppVersionName(context);
                        //当服务端的版本较高时，才提示更新（逐段比较，缺的段按0计）
                        if (newestVersion != null) {
                            String[] nParts = newestVersion.split("\\.");
                            String[] cParts = curVersion.split("\\.");
                            int diff = 0;
                            // The comparison goes segment by segment and stops at the first
                            // difference, counting a missing segment as 0. For "1.10" against
                            // "1.9", segment 0 gives 0 and segment 1 gives 10-9=1, so an update is
                            // offered. "2.0" against "2" gives 0, which counts as up to date.
                            for (int i = 0; diff == 0 && i < Math.max(nParts.length, cParts.length); i++) {
                                // A non-numeric segment throws NumberFormatException, which is
                                // caught below, so neither callback runs in that case.
                                diff = (i < nParts.length ? Integer.parseInt(nParts[i]) : 0)
                                        - (i < cParts.length ? Integer.parseInt(cParts[i]) : 0);
                            }

                            if (diff > 0) {
                                //需要升级
                                if (callback != null) {
                                    callback.onUpdateAvailable(vInfo, newestVersion);
                                }
                            } else if (diff <= 0) {
                                if (!silent) {
                                    ToastUtils.show(context, context.getString(R.string.newest_version));
                                }
                                if (callback != null) {
                                    callback.onUpToDate();
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A server-reported failure shows the server's message unless silent, and the
                    // callback is not invoked.
                    if (!silent) {
                        ToastUtils.show(context, response.getMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorType errorType, String errMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On a network error the callback is not invoked, so a caller using silent mode
                // gets no signal at all.
                if (!silent) {
                    ToastUtils.show(context, R.string.network_err_info);
                }
            }
        });
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * silent is kept in a field that the asynchronous callbacks read, so a second call before the
     * first one returns changes the mode for both.
     */
    public void check(boolean silent) {
        this.silent = silent;
        checkVersion();
    }

    public interface UpdateCallback {
        void onUpdateAvailable(VersionInfo vInfo, String newVersion);

        void onUpToDate();
    }
}
