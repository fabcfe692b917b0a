/*
 * A Dialog that shows the loading progress layout, using the loading_dialog style unless the
 * caller passes another theme.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.obrilor.sdk.account.R;

public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context) {
        this(context, R.style.loading_dialog);
    }

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
        setContentView(com.obrilor.sdk.account.R.layout.layout_loading_progress);
    }
}
