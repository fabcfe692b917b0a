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
import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;

/**
 * 兑换确认弹窗：确认后按所选商品与套餐兑换
 */
public class CardKeyDredgeSelectDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvMsg, btnEnter, btnBack;
    //true：开通VIP会员（年级/套餐）；false：兑换课程
    private boolean isPrice;
    private String commodityCode, commodityName, policyCode;
    private CardkeySelectDialogClickListener cardkeySelectDialogClickListener;

    public void setData(boolean isPrice, String commodityCode, String commodityName, String policyCode) {
        this.isPrice = isPrice;
        this.commodityCode = commodityCode;
        this.commodityName = commodityName;
        this.policyCode = policyCode;
    }

    public void setClickLinear(CardkeySelectDialogClickListener cardkeySelectDialogClickListener) {
        this.cardkeySelectDialogClickListener = cardkeySelectDialogClickListener;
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
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_card_key_dredge_select, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMsg = view.findViewById(R.id.tv_card_key_select_msg);
        btnEnter = view.findViewById(R.id.btn_card_key_select_enter);
        btnBack = view.findViewById(R.id.btn_card_key_select_back);
        btnEnter.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnEnter.requestFocus();
        if (isPrice) {
            tvMsg.setText("确定开通“" + commodityName + "”的VIP会员吗？\n兑换后不可更改");
        } else {
            tvMsg.setText("确定兑换课程“" + commodityName + "”吗？\n兑换后不可更改");
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.btn_card_key_select_enter && cardkeySelectDialogClickListener != null) {
            cardkeySelectDialogClickListener.cardKeySelectDialogClick(commodityCode, policyCode);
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
