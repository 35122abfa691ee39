/*
 * Fragment counterpart of BaseActivity: onAttach keeps the host activity, and onCreateView
 * inflates getLayoutId, runs initView on the new root and then initData. The helpers reuse
 * BaseActivity's static title-bar and progress-dialog code against that root view and activity.
 */
package com.symevex.yishitang.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.yishitang.R;
import com.symevex.yishitang.util.DialogUtils;

/**
 * Base of the home tabs and the record tabs: inflates the layout, then calls initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View mRootView;
    private ProgressDialog mDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity; mActivity is what navigation and dialogs use.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView(mRootView, savedInstanceState);
        // Runs each time the view is created, for example again after the view is destroyed and
        // rebuilt, not once per fragment instance.
        initData();
        return mRootView;
    }

    protected void setTopTitle(String title, boolean show) {
        // Reads mRootView, so it only works once onCreateView has set it, for example from
        // initView or initData.
        BaseActivity.setTitleText(mRootView.findViewById(R.id.title), title, show);
    }

    protected void setRightBtn(boolean show, int drawable, String text, View.OnClickListener listener) {
        BaseActivity.setTitleBtn(mRootView.findViewById(R.id.right_btn), show, drawable, text, listener);
    }

    protected void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    protected void goActivityAndFinish(Class<?> cls) {
        goActivity(cls);
        mActivity.finish();
    }

    protected void showDialog(String text) {
        // The dialog belongs to this fragment and is separate from the host activity's own.
        mDialog = BaseActivity.showProgress(mActivity, mDialog, text);
    }

    protected void closeDialog() {
        DialogUtils.closeHomeDialog(mDialog);
    }
}
