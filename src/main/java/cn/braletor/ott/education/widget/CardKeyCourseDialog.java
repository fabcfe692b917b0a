package cn.braletor.ott.education.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ActivateData;

/**
 * 兑换成功弹窗（课程类）
 */
public class CardKeyCourseDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvTitle, tvMsg, btnEnter;
    protected ActivateData mActivateData;
    //关闭弹窗时是否同时关闭当前页面
    private boolean isFinish = false;

    public void setData(ActivateData activateData) {
        setData(activateData, false);
    }

    public void setData(ActivateData activateData, boolean isFinish) {
        this.mActivateData = activateData;
        this.isFinish = isFinish;
    }

    protected String getTitle() {
        return "兑换成功";
    }

    protected String getMessage() {
        return "课程已开通（编号：" + mActivateData.getCommodityCode() + "）\n可前往“我的—我的课程”观看学习";
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x80000000));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
        if (savedInstanceState != null && mActivateData == null) {//系统重建的弹窗没有兑换数据，直接关闭
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_card_key_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_card_key_title);
        tvMsg = view.findViewById(R.id.tv_card_key_msg);
        btnEnter = view.findViewById(R.id.btn_card_key_enter);
        tvTitle.setText(getTitle());
        tvMsg.setText(getMessage());
        btnEnter.setOnClickListener(this);
        btnEnter.requestFocus();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (isFinish && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
