/*
 * Dialog subclass used as a full-screen overlay. Its public fields are filled by the error window
 * after showing it: the show time, the level (-1 until set) and the auth bean. Builder.create
 * wraps a given view in a window with no title and transparent backgrounds, sized to the
 * configured screen size.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.braletor.terminalsdk.R;
import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

public class CibnFloatDialog extends Dialog {

    /**
     * Show time set by the error window and compared in onDialogDismissed.
     */
    public long time;

    public int level = -1;

    private Context context;

    public AmsAuthResultBean amsAuthResultBean;

    public CibnFloatDialog(Context context) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        this.context = context;

    }

    public CibnFloatDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * requestWindowFeature has to run before setContentView, so it comes first. The fixed
         * theme id here is not the style used by the one-argument constructor.
         */
        public CibnFloatDialog create(View view) {

            CibnFloatDialog dialog = new CibnFloatDialog(context, 2132148495);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(dw);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

            // Width and height come from SystemConfig rather than from the view, so the content
            // fills that screen size with FLAG_FULLSCREEN.
            params.width = SystemConfig.ScreenWidth;
            params.height = SystemConfig.ScreenHeight;

            dialog.setContentView(view, params);
            return dialog;
        }
    }
}
