/*
 * Full-screen two-button dialog offering login or registration. The constructor inflates
 * login_entry_dialog, binds both buttons and gives focus to the login button. Callers set each
 * button's text, from a string or a resource id, together with its listener. Any click runs the
 * matching listener, if there is one, and then dismisses the dialog.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obrilor.sdk.account.R;

public class LoginEntryDialog extends Dialog implements View.OnClickListener {
    private Button loginButton;
    private Button registerButton;

    private View.OnClickListener loginListener;
    private View.OnClickListener registerListener;

    public LoginEntryDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);

        // This must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_entry_dialog);

        bindButtons();
    }

    private void bindButtons() {
        loginButton = findViewById(R.id.dialog_btn_confirm1);
        loginButton.setOnClickListener(this);
        registerButton = findViewById(R.id.dialog_btn_confirm2);
        registerButton.setOnClickListener(this);
        // Key navigation starts on the login button, so pressing confirm right away picks login.
        loginButton.requestFocus();
    }


    public void setLoginResButton(int loginResId, View.OnClickListener onLoginListener) {
        Resources resources = getContext().getResources();
        String loginText = resources.getString(loginResId);
        setLoginButton(loginText, onLoginListener);

    }

    public void setLoginButton(String text, View.OnClickListener listener) {
        loginButton.setText(text);
        loginListener = listener;
    }

    public void setRegisterResButton(int registerResId, View.OnClickListener onRegisterListener) {
        Resources resources = getContext().getResources();
        String registerText = resources.getString(registerResId);
        setRegisterButton(registerText, onRegisterListener);

    }

    public void setRegisterButton(String text, View.OnClickListener listener) {
        registerButton.setText(text);
        registerListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        View.OnClickListener listener = null;
        // A click from any other view leaves listener null and only dismisses the dialog; a button
        // with no listener set behaves the same way.
        if (id == R.id.dialog_btn_confirm1) {
            listener = loginListener;
        } else if (id == R.id.dialog_btn_confirm2) {
            listener = registerListener;
        }

        if (listener != null)
            listener.onClick(v);
        // Runs after the listener, so the dialog never stays open after a click.
        dismiss();
    }
}
