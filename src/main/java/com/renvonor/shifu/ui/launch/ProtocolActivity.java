/*
 * Shows the service agreement in a WebView and handles the user's answer. Agreeing confirms the
 * agreement with the server using the session user's token, then routes by verification status.
 * Refusing, when online and with a cached id and token, calls bindClientId with the cached user id
 * and clears the cached token. Either refusal path then ends in enterApp, which posts a
 * ProtocolAnswerEvent, clears local data and opens the main entry. The WebView keeps file, http(s)
 * and about:blank pages inside itself and sends other schemes and downloads to BrowserLauncher.
 */
package com.renvonor.shifu.ui.launch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiClient;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.LocalDataCleaner;
import com.renvonor.shifu.data.event.ProtocolAnswerEvent;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.mine.AuthZhiMaActivity;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.web.BrowserLauncher;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

/**
 * 展示服务协议，同意后进入主页或实名认证，拒绝后清除会话。
 */
@ContentView(R.layout.activity_xieyi)
public class ProtocolActivity extends BaseActivity{


    private TextView agreeView;
    private TextView refuseView;
    private WebView webView;


    /**
     * Becomes true at the first page finish while agreed is false, and then stays true.
     */
    protected boolean pageLoaded = false;
    protected boolean agreed = false;



    /**
     * Needs a logged-in session, because the user is read once from UserSession and its servant
     * token is sent. On server success, the local protocol flag is set to 1 before routing, so
     * later reads of this user object see the agreement.
     */
    private void acceptProtocol(){
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();

        // 先同意协议
        ApiClient.confirmProtocol(userInfo.getServantToken(), new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse result) {
                if(result.isSuccessfull()){
                    userInfo.setProtocol(1);
                    // isReal is read from UserSession's current user, not the captured userInfo. 1
                    // goes to the main page and 0 goes to identity verification. Any other value
                    // leaves the user on this page.
                    if(UserSession.getInstance().getUserInfo().getIsReal() == 1){
                        Intent intent = new Intent(ProtocolActivity.this, MainActivity.class);
                        // The mode type is passed as a string extra, so 2 becomes "2".
                        intent.putExtra("type", String.valueOf(userInfo.getModeType()));
                        startActivity(intent);
                        finish();
                    }else if(UserSession.getInstance().getUserInfo().getIsReal() == 0){
                        Intent intent = new Intent(ProtocolActivity.this, AuthZhiMaActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }else{
                    // A server-side refusal shows its message and the page stays open. onError
                    // below does nothing, so a failed request also leaves the page as it was.
                    ToastUtils.show(ProtocolActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType error, String msg) {
            }
        });
    }

    /**
     * Refuse path. Offline, the tap does nothing. With no cached id or token there is nothing to
     * report, so the app is entered directly.
     */
    private void refuseProtocol() {

        if(!AppInfoUtils.isNetworkAvailable(this)){
            return;
        }

        String cachedId = LocalUserCache.getUserId(this);
        String token = LocalUserCache.getToken(this);

        if(StringUtils.isEmpty(cachedId) || StringUtils.isEmpty(token)){
            enterApp();
            return;
        }

        // The cached user id is passed along with a null first argument and the fixed values 1 and
        // 0.
        ApiRequests.bindClientId(null, cachedId,1,0, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse result) {
                if(result.isSuccessfull()) {
                    // Only a server success or a network error clears the cached token and leaves.
                    // A server-side failure shows the message and stays here.
                    LocalUserCache.setToken(ProtocolActivity.this, null);
                    enterApp();
                }else{
                    ToastUtils.show(ProtocolActivity.this,  result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType error, String msg) {
                LocalUserCache.setToken(ProtocolActivity.this, null);
                enterApp();
            }
        });
    }

    /**
     * Posts status 1 on the event bus first, then clears all local data, and navigates to the main
     * entry last. Both the empty-cache case and the server-answer cases end here.
     */
    private void enterApp(){
        ProtocolAnswerEvent event = new ProtocolAnswerEvent();
        event.setStatus(1);
        EventBus.getDefault().post(event);
        LocalDataCleaner.clearAll();
        Navigator.startMain(this);
    }

    private void initWebView() {
        // JavaScript and DOM storage are enabled so the agreement page's scripts and web storage
        // work inside the WebView.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Downloads are handed to BrowserLauncher.open rather than handled inside the WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the URL is passed on. User agent, content disposition, MIME type and length
                // are not used.
                BrowserLauncher.open(ProtocolActivity.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @Deprecated
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            // Returning true marks console messages as handled, so the WebView does not pass them
            // on to its default logging.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }

            // JavaScript alerts become a native dialog that cannot be dismissed by Back or outside
            // taps. The script stays blocked until OK calls result.confirm, and returning true
            // stops the WebView from showing its own dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(ProtocolActivity.this);
                b.setMessage(message);
                b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("BankkaActivity", "onPageFinished");
                // Later page finishes, such as in-page navigations, do not change the flag once it
                // is set.
                if (!pageLoaded && !agreed) {
                    pageLoaded = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("BankkaActivity", "onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("BankaError", "errorCode=" + errorCode
                        + ",description=" + description
                        + ",failingUrl=" + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes starting with "file" or "http" (which covers https), and about:blank,
                // stay in the WebView by returning false. Every other scheme is passed to
                // BrowserLauncher.open.
                if (Uri.parse(url).getScheme().startsWith("file")
                        || Uri.parse(url).getScheme().startsWith("http")
                        || "about:blank".equals(url)) {
                    return false;
                }
                BrowserLauncher.open(ProtocolActivity.this, url);
                return true;
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agreeView = (TextView) findViewById(R.id.TextView_Agree);
        refuseView = (TextView) findViewById(R.id.TextView_Refuse);
        webView = (WebView) findViewById(R.id.WebView_H5);
        initWebView();
        // The WebView clients and settings are installed before loadUrl, so the first page already
        // uses them.
        webView.loadUrl("http://m.service.example/html/serviceRule.html");
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new confirm request, with no guard against repeats while one is
                // pending.
                acceptProtocol();

            }
        });
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, this tap returns at once without feedback.
                refuseProtocol();
            }
        });
    }

}
