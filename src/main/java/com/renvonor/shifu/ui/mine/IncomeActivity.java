/*
 * Shows the signed-in user's balance, the amount being withdrawn and total income, and only allows
 * withdrawal on the 1st, 11th and 21st of the month. onCreate reads the user type from the intent,
 * builds the views and starts a background thread that reads the day from a remote server's clock.
 * loadFinance fetches the figures with a token chosen by user type, and showFinance formats them.
 * Loads run again on resume, when the error view is tapped, and on EventBus events for auth
 * refresh and a successful cash-out. Each new load cancels the one still pending through the
 * shared request field, which onDestroy also cancels.
 */
package com.renvonor.shifu.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.mine.FinanceInfo;
import com.renvonor.shifu.data.entity.mine.FinanceResponse;
import com.renvonor.shifu.data.event.AuthRefreshEvent;
import com.renvonor.shifu.data.event.CashSuccessEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.SpecialLoadingView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_income)
public class IncomeActivity extends BaseActivity
{
    /**
     * The finance request that is pending, kept so that a new load or onDestroy can cancel it.
     */
    private BaseRequest request;

    @ViewInject(R.id.TextView_Balance)
    private TextView balanceText;
    @ViewInject(R.id.TextView_Frozen_Money)
    private TextView frozenText;
    @ViewInject(R.id.TextView_Total_Income)
    private TextView totalIncomeText;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;
    @ViewInject(R.id.cv1)
    private CardView cardView;
    @ViewInject(R.id.re_bg)
    private RelativeLayout backgroundLayout;

    @ViewInject(R.id.Button_Cash)
    private Button cashButton;
    @ViewInject(R.id.TextView_Title)
    private TextView titleText;

    /**
     * The last successful finance result. It is null until the first load succeeds, and the cash
     * button refuses to go on while it is null.
     */
    private FinanceInfo financeInfo;
    @ViewInject(R.id.TextView_Detail)
    private TextView detailText;

    /**
     * The intent extra "type". A value of "1" picks the servant token and one title, and "2" picks
     * the branch token. It is set in onCreate before initViews runs.
     */
    private String userType;
    private String token;
    
    /**
     * The day of the month from the server clock. It stays 0 until fetchServerDay succeeds, so the
     * cash button starts out disabled.
     */
    private int day;

    /**
     * 设置提现和明细按钮的点击事件
     */
    private void initListeners()
    {
        cashButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A balance of zero or below, or no data yet, shows a low-balance toast instead of
                // opening the cash screen.
                if (financeInfo == null || financeInfo.getBalance() <= 0)
                {
                    ToastUtils.show(IncomeActivity.this, "余额不足");
                }
                else
                {
                    Navigator.startCash(IncomeActivity.this, financeInfo.getBalance(), userType);
                }
            }
        });
        
        detailText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	Intent intent = new Intent(IncomeActivity.this, IncomeDetailActivity.class);
            	// Passes the user type on so the detail screen picks the same token.
            	intent.putExtra("type", userType);
            	startActivity(intent);

            }
        });
    }

    /**
     * 初始化标题栏、标题和提现按钮
     */
    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        // Type "1" gets the wallet title. Any other type, including "2", gets the finance-center
        // title.
        if(userType.equals("1"))
        	titleText.setText("我的钱包");
        else
        	titleText.setText("财务中心");
        
        // Day is still 0 at this point, so the button stays disabled until the background thread
        // calls this again.
        showCashButton();

        resetView();
    }

    private void showCashButton()
    {
        // Only the 1st, 11th and 21st enable withdrawal, which matches the button's hint text. For
        // example, day 11 enables it and day 12 disables it.
        if(day == 1 || day == 21 || day == 11)
        {
        	cashButton.setEnabled(true);
        	cashButton.setText("提现");
        }
        else
        {
        	cashButton.setEnabled(false);
        	cashButton.setText("提现（每月1号/11号/21号开放）");
        }
    }

    private void resetView()
    {
    	detailText.setVisibility(View.VISIBLE);
        balanceText.setText("");
        // The retry listener set below runs this same load again when the error view is tapped.
        loadFinance();

        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadFinance();
            }
        });
    }

    private void loadFinance()
    {
        // Cancels a pending request before starting another, so the request field holds at most
        // one live request.
        if (request != null && !request.isCancelled())
        {
            request.cancel();
        }

        // Shows again the panels that an earlier onError hid.
        cardView.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.VISIBLE);
        cashButton.setVisibility(View.VISIBLE);

        balanceText.setText("");
        
        UserInfo userInfo = UserSession.getInstance().getUserInfo();

        // Any type other than "1" or "2" keeps whatever token the field already holds.
        if (!userType.isEmpty() && userType.equals("1"))
        {
            token = userInfo.getServantToken();
        }
        else if (!userType.isEmpty() && userType.equals("2"))
        {
            token = userInfo.getBranchToken();
        }

        loadingView.showLoading();

        request = ApiRequests.getFinance(token, new ResultCallback<FinanceResponse>()
        {
            @Override
            public void onSuccess(FinanceResponse response)
            {
                loadingView.hideLoading();

                // On a reply marked unsuccessful, only its message is shown. financeInfo keeps its
                // old value, but the balance text stays blank from the reset above.
                if (response.isSuccessfull())
                {
                    financeInfo = response.getResult();

                    showFinance();
                }
                else
                {
                    ToastUtils.show(IncomeActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg)
            {
                // Hides the figures and the cash button so only the loading view's error state
                // shows. Tapping it calls loadFinance again.
                cardView.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                cashButton.setVisibility(View.GONE);

                loadingView.showError();
            }
        });
    }

    /**
     * 显示财务信息
     */
    private void showFinance()
    {
        if (financeInfo != null)
        {
            // Formats with at least one integer digit, exactly two decimals and no grouping. For
            // example, 5 becomes "5.00" and 1234.567 becomes "1234.57".
            DecimalFormat formatter = new DecimalFormat("#####0.00");

            String outcome = formatter.format(financeInfo.getWithdrawBalance());
            String income = formatter.format(financeInfo.getTotalIncome());
            String balance = formatter.format(financeInfo.getBalance());

            balanceText.setText(balance);
            frozenText.setText(" 提现中:￥" + outcome);
            totalIncomeText.setText("累计收入：￥" + income);
        }
        else
        {
            // Reached only when a successful reply carried no result.
            balanceText.setText("￥0");
            frozenText.setText(" 提现中:￥0");
            totalIncomeText.setText("累计收入：￥0");
        }
    }
    
    /**
     * Reads the Date header of a response from a fixed URL and keeps its day of the month in local
     * time. It does network I/O, so only the background thread from onCreate runs it. On any
     * exception, day keeps its previous value.
     */
    private void fetchServerDay() {
    	try {
			URL url = new URL("http://www.baidu.com");  
			URLConnection urlConnection = url.openConnection();  
			urlConnection.connect();
			// getDate gives the Date response header in milliseconds since the epoch.
			long time = urlConnection.getDate();// 取得资源对应的时间
			((HttpURLConnection) urlConnection).disconnect();
			Calendar cal = Calendar.getInstance();  
			cal.setTimeInMillis(time);
			day = cal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The network read runs off the main thread. The button is then updated back on the UI
        // thread through runOnUiThread.
        new Thread(new Runnable() {
			@Override
			public void run() {
				fetchServerDay();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCashButton();
					}
				});
			}
		}).start();

        EventBus.getDefault().register(this);

        // Must be read before initViews, which branches on it.
        userType = getIntent().getStringExtra("type");

        initViews();

        initListeners();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the register call in onCreate so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);

        if (request != null && !request.isCancelled())
        {
            request.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshAuth(AuthRefreshEvent event)
    {
        // Runs on the main thread and reloads with a token read again from the session.
        resetView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUserIncome(CashSuccessEvent event)
    {
        loadFinance();
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // onResume also runs right after onCreate, so this load cancels and replaces the one
        // resetView started if that one is still pending.
        loadFinance();
    }
}
