/*
 * Gives every screen one creation order: record the context, set the layout from getContentView,
 * then run init. It also supplies helpers for the shared title bar, navigation, a reusable
 * progress dialog and toasts. The title-bar and dialog helpers are static and package-visible, so
 * BaseFragment applies the same logic to its own views. showDialog and closeDialog share the
 * mDialog field, so a screen holds at most one progress dialog.
 */
package com.symevex.yishitang.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.symevex.yishitang.R;
import com.symevex.yishitang.util.DialogUtils;
import com.symevex.yishitang.util.ToastUtil;

/**
 * Base of every screen: sets the layout, then calls init. Titled layouts include the title bar
 * (left_btn, title, right_btn).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate before init, so subclasses can use it there; it is the activity itself.
     */
    protected Context mContext;
    private ProgressDialog mDialog;

    protected abstract int getContentView();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentView());
        // Runs after setContentView, so init can find the layout's views.
        init(savedInstanceState);
    }

    /**
     * 1: the screen draws under a translucent status bar (splash and login).
     */
    protected void setStatusBar(int type) {
        // Any other type leaves the window flags unchanged.
        if (type == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    /**
     * Needs the layout to contain a TextView with id title. Otherwise findViewById returns null
     * and setText throws a NullPointerException; the button helpers have the same need for
     * left_btn and right_btn.
     */
    protected void setTopTitle(String title, boolean show) {
        setTitleText(findViewById(R.id.title), title, show);
    }

    protected void setLeftBtn(boolean show, int drawable, String text, View.OnClickListener listener) {
        setTitleBtn(findViewById(R.id.left_btn), show, drawable, text, listener);
    }

    protected void setRightBtn(boolean show, int drawable, String text, View.OnClickListener listener) {
        setTitleBtn(findViewById(R.id.right_btn), show, drawable, text, listener);
    }

    static void setTitleText(TextView title, String text, boolean show) {
        title.setText(text);
        title.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The drawable sits left of the text, and 0 means no drawable. The listener is set even when
     * the button is hidden, so it takes effect once the button is shown.
     */
    static void setTitleBtn(TextView btn, boolean show, int drawable, String text, View.OnClickListener listener) {
        btn.setVisibility(show ? View.VISIBLE : View.GONE);
        btn.setText(text);
        btn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        btn.setOnClickListener(listener);
    }

    protected void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void goActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // Copies the bundle's extras into the intent; the target reads them from
        // getIntent().getExtras().
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void goActivityAndFinish(Class<?> cls) {
        goActivity(cls);
        // Finishing after the start removes this screen from the back stack, so Back from the
        // target does not return here.
        finish();
    }

    protected void showDialog(String text) {
        mDialog = showProgress(this, mDialog, text);
    }

    protected void closeDialog() {
        // Does nothing if no dialog was created yet or it is already hidden.
        DialogUtils.closeHomeDialog(mDialog);
    }

    static ProgressDialog showProgress(Context context, ProgressDialog dialog, String text) {
        // The dialog is built once and then reused: later calls only change the message and show
        // it again, so repeated showDialog calls never stack dialogs.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Touches outside the dialog do not dismiss it, so it stays up until closeDialog runs.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(text);
        dialog.show();
        return dialog;
    }

    protected void shortToast(String text) {
        ToastUtil.shortToast(this, text);
    }
}
