/*
 * Base dialog with a title, a content text and two buttons, built from one of two layouts chosen
 * by a type code. Setters fill in the texts and store click listeners. onClick looks up the
 * listener for the pressed button, runs it if set, and then always dismisses the dialog.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.sdk.account.R;

class CommonDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * Type 5 uses common_dialog2, with two titles and two confirm-style buttons. Type 2 uses
     * common_dialog3, with a title and confirm and cancel buttons. Any other type sets no content
     * view and binds no views.
     */
    public CommonDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        // This must be requested before setContentView, which the constructor calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutResId = -1;
        if (type == 5)
            layoutResId = R.layout.common_dialog2;
        else if (type == 2)
            layoutResId = R.layout.common_dialog3;
        if (layoutResId > 0)
            setContentView(layoutResId);
        setupViews(type);
    }


    private void setupViews(int type) {
        if (type == 5) {
            titleView = findViewById(R.id.dialog_title1);
            TextView titleView2 = findViewById(R.id.dialog_title2);
            contentView = findViewById(R.id.dialog_content);
            confirmButton = findViewById(R.id.dialog_btn_confirm1);
            confirmButton.setOnClickListener(this);
            // In type 5 the second confirm button plays the cancel role, so its clicks go to
            // cancelListener.
            cancelButton = findViewById(R.id.dialog_btn_confirm2);
            cancelButton.setOnClickListener(this);
        } else if (type == 2) {
            titleView = findViewById(R.id.dialog_title);
            contentView = findViewById(R.id.dialog_content);
            confirmButton = findViewById(R.id.dialog_btn_confirm);
            confirmButton.setOnClickListener(this);
            cancelButton = findViewById(R.id.dialog_btn_cancel);
            cancelButton.setOnClickListener(this);
        }


    }

    public void setContentResText(int contentResId, int contentTextSize) {
        Resources resources = getContext().getResources();
        String content = resources.getString(contentResId);
        setContentWithSize(content, contentTextSize);
    }

    public void setConfirmResText(int confirmResId, View.OnClickListener onConfirmListener) {
        Resources resources = getContext().getResources();
        String confirmText = resources.getString(confirmResId);
        setConfirmButton(confirmText, onConfirmListener);
    }

    /**
     * textSize is in pixels; 0 keeps the size set by the layout.
     */
    public void setContentWithSize(String content, int textSize) {
        if (contentView != null) {
            contentView.setText(content);
        }

        if (textSize != 0)
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * A null typeface, a size of 0 or a color of 0 each leave the layout's value in place. The
     * size is in pixels and the color is an ARGB int.
     */
    public void setTitleStyle(String title, Typeface typeface, int textSize, int textColor) {
        titleView.setText(title);

        if (typeface != null) {
            titleView.setTypeface(typeface);
        }

        if (textSize != 0)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (textColor != 0)
            titleView.setTextColor(textColor);
    }

    /**
     * The listener may be null; the button then only dismisses the dialog.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmListener = listener;
    }

    public void setCancelResButton(int cancelResId, View.OnClickListener onCancelListener) {
        Resources resources = getContext().getResources();
        String cancelText = resources.getString(cancelResId);
        setCancelButton(cancelText, onCancelListener);

    }

    /**
     * Unlike the confirm setter, this one tolerates a missing cancel button and still stores the
     * listener.
     */
    public void setCancelButton(String text, View.OnClickListener listener) {
        if (null != cancelButton) {
            cancelButton.setText(text);
        }
        cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        // For example, in a type 2 dialog, tapping dialog_btn_cancel runs cancelListener if set
        // and then dismisses; tapping dialog_btn_confirm runs confirmListener.
        int id = v.getId();
        View.OnClickListener listener = null;
        if (id == R.id.dialog_btn_confirm1
                || id == R.id.dialog_btn_confirm) {
            listener = confirmListener;
        } else if (id == R.id.dialog_btn_confirm2
                || id == R.id.dialog_btn_cancel) {
            listener = cancelListener;
        } else {
            // any other view falls back to the confirm listener
            listener = confirmListener;
        }

        if (listener != null)
            listener.onClick(v);
        // Runs after the listener, so a listener cannot keep the dialog open.
        dismiss();
    }
}
