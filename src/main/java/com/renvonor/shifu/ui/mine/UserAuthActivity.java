/*
 * Shows the verification screen, whose title and hint row depend on the type extra from the
 * launching intent; the toolbar's back button closes it.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_userauth)
public class UserAuthActivity extends BaseActivity {
  @ViewInject(R.id.TextView_Auth) private TextView authHintText;
  @ViewInject(R.id.TextView_Title) private TextView titleText;

  private String authType;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    authType = getIntent().getStringExtra("type");
    // Only a type of exactly 1 shows the hint row and the first title. Any other value hides the
    // hint and uses the second title.
    if (authType.equals("1")) {
      authHintText.setVisibility(View.VISIBLE);
      titleText.setText("实名认证");
    } else {
      authHintText.setVisibility(View.GONE);
      titleText.setText("企业认证");
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
