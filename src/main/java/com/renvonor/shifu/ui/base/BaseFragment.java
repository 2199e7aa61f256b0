/*
 * Base fragment that binds its xUtils-annotated views, normally while inflating them in
 * onCreateView, with a fallback in onViewCreated for a subclass that builds its view another way.
 */
package com.renvonor.shifu.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    private boolean viewInjected = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInjected = true;
        // xUtils inflates the layout named by the subclass's ContentView annotation and binds its
        // fields in one call.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Inject here only if onCreateView did not already do it.
        if (!viewInjected) {
            x.view().inject(this, this.getView());
        }
    }
}
