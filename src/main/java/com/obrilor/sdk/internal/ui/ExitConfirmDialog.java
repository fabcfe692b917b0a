/*
 * Full-screen confirmation dialog for leaving the pay screen, built on CommonDialog's type 2
 * layout. It shows an icon-font title, a confirmation text, and exit and cancel buttons. Both
 * buttons start with no listener, so a click only dismisses the dialog until setButtonListeners
 * attaches listeners.
 */
package com.obrilor.sdk.internal.ui;

import app.device.IconFontHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.obrilor.sdk.account.R;

class ExitConfirmDialog extends CommonDialog {


    public ExitConfirmDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen, 2);
        setupContent();
    }

    private void setupContent() {
        // Drawn with the icon typeface as a glyph. Its size and color come from dimen and color
        // resources.
        String iconText = "\ue6fc";
        Typeface iconTypeface = IconFontHelper.getIconTypeface(getContext());
        int iconTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_90px);
        int iconTextColor = getContext().getResources().getColor(R.color.dialog_title_icon_color);
        setTitleStyle(iconText, iconTypeface, iconTextSize, iconTextColor);

        int contentTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_44px);
        setContentResText(R.string.content_pay_comfirm_exitdlg, contentTextSize);

        setConfirmResText(R.string.exit, null);
        setCancelResButton(R.string.cancel, null);
    }

    public void setButtonListeners(View.OnClickListener onConfirmListener, View.OnClickListener
            onCancelListener) {
        // Sets the button texts again along with the listeners; either listener may be null.
        setConfirmResText(R.string.exit, onConfirmListener);
        setCancelResButton(R.string.cancel, onCancelListener);
    }


}
