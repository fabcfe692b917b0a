/*
 * Shows a full-screen confirmation dialog for upgrading one VIP membership record. A caller passes
 * the record with setData, may register a listener with setClickLinear, then calls show. When the
 * view is created, it builds the prompt from the record's new package name. Either button
 * dismisses the dialog and then tells the listener: confirm passes the same record back, and back
 * reports a cancel.
 */
package cn.braletor.ott.education.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.MyVipData;

public class MemberConterUpClassDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvData;
    private ImageView btnEnter,btnBack;
    /**
     * This is set only through setData and is not saved to the instance state, so an instance the
     * system recreates has it null.
     */
    private MyVipData.VipRecordListData mRecordListData;
    private MemberConterUpClassDialogListener memberConterUpClassDialogListener;

    public void setData(MyVipData.VipRecordListData recordListData){
        this.mRecordListData = recordListData;
    }

    public void setClickLinear(MemberConterUpClassDialogListener memberConterUpClassDialogListener){
        this.memberConterUpClassDialogListener = memberConterUpClassDialogListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The ARGB colour 0x80000000 is black at about half opacity, which dims whatever lies
        // behind the centred layout.
        window.setBackgroundDrawable(new ColorDrawable(0x80000000));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // With both dimensions set to MATCH_PARENT, the dimmed window covers the whole screen
        // rather than just wrapping the layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run here, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
        if (mRecordListData == null) {//系统重建的弹窗没有会员数据，直接关闭
            dismissAllowingStateLoss();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_member_class_up,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvData = view.findViewById(R.id.tv_dialog_card_select_data);
        btnEnter = view.findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);
        // Key navigation starts on the confirm button.
        btnEnter.requestFocus();
        btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        // The new package name appears twice, once for the rights gained and once for the VIP
        // courses unlocked.
        String str = "升级成功后即将拥有"+mRecordListData.getNewRightPkgName()+"会员权益，可以学习"
                +mRecordListData.getNewRightPkgName()+"全部VIP课程，升级操作不可退回。";
        tvData.setText(str);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            dismiss();
            if(memberConterUpClassDialogListener != null){
                memberConterUpClassDialogListener.cancleUpListener();
            }
        } else if (id == R.id.btn_enter) {
            // The dialog is dismissed before the listener runs, so the callback cannot rely on
            // this dialog still showing.
            dismiss();
            if(memberConterUpClassDialogListener != null){
                memberConterUpClassDialogListener.upListener(mRecordListData);
            }
        }
    }

    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss avoids an exception when this is called after the host saved
        // its state, but the dialog may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public interface MemberConterUpClassDialogListener{
        void upListener(MyVipData.VipRecordListData recordListData);
        void cancleUpListener();
    }
}
