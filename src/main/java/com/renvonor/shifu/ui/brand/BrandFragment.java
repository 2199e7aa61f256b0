package com.renvonor.shifu.ui.brand;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

/**
 * The servant mode's brand tab. Nothing in the app says what it lists and no endpoint serves
 * brands, so it shows its title only.
 */
@ContentView(R.layout.fragment_brand)
public class BrandFragment extends BaseFragment {
}
