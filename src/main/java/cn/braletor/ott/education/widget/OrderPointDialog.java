/*
 * Shows a full-screen dialog in one of two layouts, chosen by type, and on a button press
 * dismisses itself and may finish the host activity. The caller sets type, and optionally a
 * listener, before showing it. onCreateView and onViewCreated read type to pick the layout and to
 * wire and focus its buttons. onClick routes each press, and onKey blocks the back key only for
 * type 0.
 */
package cn.braletor.ott.education.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;

public class OrderPointDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Read when the view is built, so setType must run before the dialog is shown; any value other
     * than 0 gives the second layout with exit and cancel buttons.
     */
    private int                    type             = 0;//0：确认的dialog  1：取消 退出的dialog
    /**
     * Only the exit button reaches this listener, and it may stay null.
     */
    private OrderPointDialogListeber mOrderPointDialogListeber;
    private TextView btnEnter;
    private TextView btnCancle;
    private TextView btnExit;

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(OrderPointDialogListeber mOrderPointDialogListeber) {
        this.mOrderPointDialogListeber = mOrderPointDialogListeber;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog window exists by then. The attributes stretch it to
        // fill the screen, centred, over a ColorDrawable background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x80000000));
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.CENTER;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (type == 0) {
            return inflater.inflate(R.layout.dialog_order_point_a, container, false);
        } else {
            return inflater.inflate(R.layout.dialog_order_point_b, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("OrderCodeActivity",  "onViewCreated: ");
        // Routes the dialog's key events to onKey below.
        getDialog().setOnKeyListener(this);
        if (type==0) {
            btnEnter = view.findViewById(R.id.btn_enter);

            btnEnter.setOnClickListener(this);
            // The enter button takes focus at once, so the first remote key acts on it.
            btnEnter.requestFocus();
        } else {
            btnExit = view.findViewById(R.id.btn_exit);
            btnCancle = view.findViewById(R.id.btn_cancle);

            btnExit.setOnClickListener(this);
            btnCancle.setOnClickListener(this);
            // Cancel, not exit, gets first focus, so pressing OK straight away only dismisses the
            // dialog.
            btnCancle.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Every press dismisses first, so cancel has nothing more to do and falls to default. Exit
        // calls the listener before finishing, while the activity is still running.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_enter:
                getActivity().finish();
                break;
            case R.id.btn_exit:
                if (mOrderPointDialogListeber != null) {
                    mOrderPointDialogListeber.onClickExit();
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void show(FragmentManager manager, String fragmentTag) {
        // Commits with commitAllowingStateLoss instead of calling super.show, so showing after the
        // host has saved its state does not throw; the dialog can then be lost if the host is
        // restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, fragmentTag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes every back key event for type 0, so that dialog can't be closed with back. For
        // other types, returning false leaves back to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && type==0) {
            return true;
        }
        return false;
    }

    public interface OrderPointDialogListeber {

        void onClickExit();
    }

}
