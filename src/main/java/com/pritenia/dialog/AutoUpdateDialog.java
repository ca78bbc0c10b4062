/*
 * Modal dialog with a title, a message, optional custom views and OK/cancel buttons, sized to 80%
 * of the screen's shorter side. The constructor inflates the layout and routes both buttons to
 * this dialog's onClick. onClick tells the listener whether OK was pressed and then dismisses the
 * dialog. Setters change texts and colors before showing. The show variants pick which buttons
 * appear and skip showing when the host Activity is finishing.
 */
package com.pritenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritenia.R;
import com.pritenia.util.DeviceInfoUtil;

/**
 * 带确认、取消按钮的对话框
 */
public class AutoUpdateDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mCancelTextView;
    private TextView mOkTextView;
    /**
     * Made visible by addContentView, which appends custom views here.
     */
    private RelativeLayout mCustomPanel;

    /**
     * May stay null; onClick checks it and dismisses either way.
     */
    private OnDialogClickListener mListener;

    /**
     * Used for string lookup, inflation, display metrics and the finishing-Activity check in
     * showDialog.
     */
    private Context mContext;

    public AutoUpdateDialog(Context context) {
        // Passing 0 for both ids makes initView hide the title and content views until a setter
        // shows them.
        this(context, 0, 0);
    }

    public AutoUpdateDialog(Context context, int title, int content) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        // Must run here because every setter and show method uses the views looked up in initView.
        initView(title, content);
    }

    private void initView(int title, int content) {
        setContentView(R.layout.alert_dialog_layout);
        mCustomPanel = findViewById(R.id.custom_panel);
        mTitleTextView = findViewById(R.id.dialog_title);
        mContentTextView = findViewById(R.id.dialog_content);
        mOkTextView = findViewById(R.id.txt_ok);
        mCancelTextView = findViewById(R.id.txt_cancel);
        // Both buttons share one handler, which tells them apart by view id.
        mOkTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        //设置标题和内容
        if (title > 0) {
            mTitleTextView.setText(title);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        // Resource ids are positive, so 0 hides the view; setContent makes it visible again later.
        if (content > 0) {
            mContentTextView.setText(content);
        } else {
            mContentTextView.setVisibility(View.GONE);
        }
        // Back key and outside taps do not close the dialog; the user closes it through a button.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        //设置对话框位置和大小
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = DeviceInfoUtil.getDisplayMetrics(mContext);
        int width = d.widthPixels;
        int height = d.heightPixels;
        // Uses the shorter side, e.g. 1080x1920 or 1920x1080 both give 1080, so lp.width is 864 in
        // either orientation.
        width = width > height ? height : width;
        lp.width = (int)(0.8 * width);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置点击监听事件
     * 
     * @param listener
     */
    public void setOnClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置标题的字符串
     * 
     * @param title String
     */
    public void setTitle(String title) {
        // Shows the title again in case initView hid it because no title id was given.
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(title);
    }

    @Override
    public void setTitle(int title) {
        // Overrides Dialog.setTitle(int) so the text goes to the layout's title view instead of
        // the window title.
        setTitle(mContext.getString(title));
    }

    /**
     * 设置内容
     * 
     * @param content String
     */
    public void setContent(int content) {
        setContent(mContext.getString(content));
    }

    public void setContent(String content) {
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText(content);
    }

    /**
     * 自定义文本样式
     * 
     * @param span SpannableStringBuilder
     */
    public void setContent(SpannableStringBuilder span) {
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText(span);
    }

    /**
     * 隐藏内容文本，把customView加入到自定义面板，可以添加多个布局
     * 
     * @param customView
     */
    public void addContentView(View customView) {
        // Custom views replace the text content, and each call appends one more view to the panel.
        mContentTextView.setVisibility(View.GONE);
        mCustomPanel.setVisibility(View.VISIBLE);
        mCustomPanel.addView(customView);

    }

    public void addContentView(int layout) {
        // Inflates without a parent, then appends the result through addContentView(View).
        addContentView(LayoutInflater.from(mContext).inflate(layout, null));
    }

    /**
     * 设置取消文本
     * 
     * @param id int
     */
    public void setCancelText(int id) {
        setCancelText(mContext.getString(id));
    }

    public void setCancelText(String cancel) {
        mCancelTextView.setText(cancel);
    }

    /**
     * 设置确认文本
     * 
     * @param id int
     */
    public void setOkText(int id) {
        setOkText(mContext.getString(id));
    }

    public void setOkText(String ok) {
        mOkTextView.setText(ok);
    }

    public void setOkTextColor(int color) {
        mOkTextView.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        mCancelTextView.setTextColor(color);
    }

    private void showDialog() {
        // With a null context nothing is shown.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                Activity act = (Activity)mContext;
                // Does not attach a window to an Activity that is already finishing.
                if (act != null && act.isFinishing()) {
                    return;
                }
            }
            super.show();
        }
    }

    @Override
    public void show() {
        // Both buttons are reset to visible because other show variants may have hidden them on an
        // earlier call.
        mOkTextView.setVisibility(View.VISIBLE);
        mCancelTextView.setVisibility(View.VISIBLE);
        showDialog();
    }

    public void showOnlyOk() {
        // INVISIBLE keeps the cancel button's space in the layout, unlike GONE, so the OK button
        // keeps its position.
        mCancelTextView.setVisibility(View.INVISIBLE);
        showDialog();
    }

    /**
     * 只显示取消按钮
     */
    public void showOnlyCancel() {
        // Cancel is restored in case an earlier showOnlyOk made it invisible.
        mCancelTextView.setVisibility(View.VISIBLE);
        mOkTextView.setVisibility(View.GONE);
        showDialog();
    }

    /**
     * 不显示任何按钮
     */
    public void showNoButton() {
        // With no buttons and the dialog not cancelable, only a dismiss() call from code closes
        // it.
        mOkTextView.setVisibility(View.GONE);
        mCancelTextView.setVisibility(View.GONE);
        showDialog();
    }

    /**
     * 确认、取消事件接口
     */
    public interface OnDialogClickListener {
        /**
         * 点击事件
         */
        void onClick(boolean sure);
    }

    @Override
    public void onClick(View v) {
        boolean isOK = false;
        // Any view other than txt_ok counts as cancel, so the listener receives false.
        if (v.getId() == R.id.txt_ok) {
            isOK = true;
        }
        if (mListener != null) {
            mListener.onClick(isOK);
        }
        // Runs after the callback for either button, whether or not a listener is set.
        this.dismiss();
    }

}
