/*
 * Full-screen dialog that shows a given agreement text. The text is stored at construction and is
 * only put into the view when the dialog builds its content in onCreate.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.obrilor.sdk.account.R;

class AgreementDialog extends Dialog {
    private String agreementContent = "";
    private TextView agreementText = null;

    public AgreementDialog(Context ctx, String agreement) {
        super(ctx, R.style.MenuDialog_Fullscreen);
        agreementContent = agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_agreement);
        agreementText = findViewById(R.id.agreement_text);
        agreementText.setText(agreementContent);
        // Lets the text view scroll long text by itself, without a surrounding scroll view.
        agreementText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
