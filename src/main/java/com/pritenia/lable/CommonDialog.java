/*
 * Shows a centered confirmation dialog whose icon, title and description come from a DialogEnum
 * value, and whose two buttons report back through DialogListener. The constructor copies the
 * three values. onCreate puts them into the layout when the dialog is first shown. show(listener)
 * stores the listener, shows the dialog and then sizes its window. Button clicks are only
 * forwarded; closing the dialog is left to the caller.
 */
package com.pritenia.lable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritenia.R;
import com.pritenia.util.DialogEnum;

public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Copied from the DialogEnum at construction and applied in onCreate; mIcon is used as an
     * image resource id.
     */
    private int mIcon;
    private String mTitle;
    private String mDescribe;

    private DialogListener mListener;

    public CommonDialog(@NonNull Context context, DialogEnum type) {
        super(context, R.style.commonDialog);
        this.mIcon = type.icon;
        this.mTitle = type.title;
        this.mDescribe = type.describe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.allow).setOnClickListener(this);
        ImageView icon = findViewById(R.id.icon);
        TextView title = findViewById(R.id.title);
        TextView describe = findViewById(R.id.describe);

        icon.setImageResource(mIcon);
        title.setText(mTitle);
        describe.setText(mDescribe);
        // Taps outside the dialog do not cancel it, but nothing here blocks the back key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The listener is set before super.show(), which runs onCreate on the first show, so the views
     * are filled before the window is resized.
     */
    public void show(DialogListener listener) {
        this.mListener = listener;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 70% of the display width; for example, a 1080-pixel display gives
        // (int)(1080 * 0.7) = 756 pixels.
        layoutParams.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog. When the listener is null, as after a plain show(),
        // clicks do nothing.
        switch (v.getId()) {
            case R.id.cancel:
                if (mListener != null) {
                    mListener.cancel();
                }
                break;
            case R.id.allow:
                if (mListener != null) {
                    mListener.allow();
                }
                break;
            default:
                break;
        }
    }

    public interface DialogListener {
        void allow();

        void cancel();
    }
}
