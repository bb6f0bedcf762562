/*
 * Android calls onCreateView before onActivityCreated, so initView always runs before initData,
 * and initData can use the views initView returned. Subclasses override only the three hooks; the
 * lifecycle methods forward to them.
 */
package luntan.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;

/**
 * Base of the tab fragments: the subclass builds its view in initView, fills it in initData once the
 * activity exists, and gets clicks of views given this listener in processClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Each fragment builds its own ZhangZhen_Impl when it is constructed; the field is public, so
     * subclasses and outside code reach it directly.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the superclass step, so the activity is attached when initData starts.
        initData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData(Bundle savedInstanceState);

    protected abstract void processClick(View v);
}
