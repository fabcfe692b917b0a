/*
 * Exit dialog with a stay button, a leave button and an optional horizontal list of
 * recommendations. Data passed through setData before the dialog is first created fills the list,
 * and onCreate reads it only once. Stay dismisses the dialog, while leave only notifies the
 * listener and does not dismiss here.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.HomePointAdapter;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.listener.LogOutClickListener;

import java.util.List;

/**
 * 退出APP弹框
 */
public class YkLogOutDialog extends Dialog implements View.OnClickListener {
    protected TextView popLogoutButtonStay;
    protected TextView popLogoutButtonLeave;
    private RecyclerView recycler;
    private Context mContext;
    private List<ExitRecommendData> data;



    private LogOutClickListener listener;

    public void setListener(LogOutClickListener listener) {
        this.listener = listener;
    }

    /**
     * code is passed to Dialog as its theme resource.
     */
    public YkLogOutDialog(int code,Context context) {
        super(context, code);
        this.mContext=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog_layout);
        initView();
        // The back key does not close the dialog, so only the buttons act.
        setCancelable(false);
    }
    private void initView() {
        recycler = findViewById(R.id.recycler);
        popLogoutButtonLeave = findViewById(R.id.pop_logout_button_leave);
        popLogoutButtonStay = findViewById(R.id.pop_logout_button_stay);
        popLogoutButtonStay.setOnClickListener(this);
        popLogoutButtonLeave.setOnClickListener(this);
        // Stay takes focus first, so pressing confirm right away only dismisses.
        popLogoutButtonStay.requestFocus();

        // With null or empty data the list is left unconfigured and keeps the visibility set in
        // the layout.
        if (data!=null&&data.size()>0) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(manager);
            HomePointAdapter pointAdapter = new HomePointAdapter(mContext);
            pointAdapter.setData(data);
            recycler.setAdapter(pointAdapter);
            recycler.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pop_logout_button_stay:
                dismiss();
                break;
            case R.id.pop_logout_button_leave:
                // Without a listener the leave button does nothing.
                if (listener!=null){
                    listener.logOut();
                }
                break;
        }
    }

    public void setData(List<ExitRecommendData> data) {
        this.data = data;
    }
}
