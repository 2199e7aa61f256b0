package com.renvonor.shifu.ui.launch;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * A welcome page (Navigator.startWelcome; nothing in the app opens it).
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
}
