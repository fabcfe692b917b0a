/*
 * Dialog with two modes picked by showType. Mode 1 shows an error message chosen from desCode, the
 * raw codes and a single enter button. Mode 2 shows the exit layout with stay and leave buttons
 * and an optional recommendation list. The four-argument constructor keeps showType at 1 and
 * stores the codes, while the three-argument one sets showType only. onCreate inflates the layout
 * for the mode before initView looks up views in it, and the back key cannot close the dialog.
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
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.HomePointAdapter;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.listener.PointClickListener;

import java.util.List;

/**
 * 请求失败错误码dialog
 */
public class YkPointDialog extends Dialog implements View.OnClickListener {
    private TextView popButtonEnter;
    private TextView tvMsg,tvCode;

    protected TextView popLogoutButtonStay;
    protected TextView popLogoutButtonLeave;
    private RecyclerView recycler;
    private List<ExitRecommendData> data;
    private Context mContext;


    private String desCode;
    private String errorCode;
    private PointClickListener pointClickListener;
    private int showType=1;//1-错误提示，2-退出APP

    /**
     * code is the dialog theme; the error codes stay null with this constructor.
     */
    public YkPointDialog(int code,int showType,Context context) {
        super(context, code);
        this.showType=showType;
        this.mContext=context;
    }
    /**
     * Error-mode constructor; showType keeps its default of 1.
     */
    public YkPointDialog(Context context, int code, String errorCode, String desCode) {
        super(context, code);
        this.errorCode = errorCode;
        this.desCode = desCode;
        this.mContext=context;
    }



    public void setPointClickListener(PointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showType==1) {
            // The layout must be set before initView, whose findViewById calls search this
            // content.
            setContentView(R.layout.point_dialog_layout);
        }else if(this.showType==2){
            setContentView(R.layout.exit_dialog_layout);
        }
        initView();
        setCancelable(false);
    }

    private void initView() {
        if (this.showType==1) {
            popButtonEnter = findViewById(R.id.pop_button_enter);
            tvMsg = findViewById(R.id.tv_msg);
            tvCode = findViewById(R.id.tv_code);
            // Shared connectivity flag: when it is false, every code gets the network-failure
            // message.
            if (AppConstant.isNetConnect) {
                // Literal-first equals handles a null desCode, which falls through to the generic
                // message. 500 and 503 share a message, as do 1001 and 99999999.
                if ("1000".equals(desCode)) {
                    tvMsg.setText("出现未知错误，请稍后重试～");
                } else if ("1001".equals(desCode)) {
                    tvMsg.setText("数据解析异常～");
                } else if ("1002".equals(desCode)) {
                    tvMsg.setText("网络连接失败，请检查网络连接后重试～");
                } else if ("1003".equals(desCode)) {
                    tvMsg.setText("网络协议异常～");
                } else if ("1004".equals(desCode)) {
                    tvMsg.setText("网络连接超时，请稍后重试～");
                } else if ("404".equals(desCode)) {
                    tvMsg.setText("数据不见了，请稍后再试～");
                } else if ("500".equals(desCode)) {
                    tvMsg.setText("服务异常，请重新尝试～");
                } else if ("503".equals(desCode)) {
                    tvMsg.setText("服务异常，请重新尝试～");
                } else if ("99999999".equals(desCode)) {
                    tvMsg.setText("数据解析异常～");
                } else if ("0000".equals(desCode)) {
                    tvMsg.setText("请求参数为空～");
                } else {
                    tvMsg.setText("数据请求出错啦～");
                }
            } else {
                tvMsg.setText("网络连接失败，请检查网络连接后重试～");
            }
            // The codes are joined without a separator, so errorCode "A1" and desCode "404" show
            // as A1404 after the label.
            tvCode.setText("错误代码：" + errorCode + desCode);
            popButtonEnter.requestFocus();
            popButtonEnter.setOnClickListener(this);
        }else {
            recycler = findViewById(R.id.recycler);
            popLogoutButtonLeave = findViewById(R.id.pop_logout_button_leave);
            popLogoutButtonStay = findViewById(R.id.pop_logout_button_stay);
            popLogoutButtonStay.setOnClickListener(this);
            popLogoutButtonLeave.setOnClickListener(this);
            popLogoutButtonStay.requestFocus();
            // setData must be called before the dialog is first shown; null or empty data leaves
            // the list as laid out.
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


    }

    @Override
    public void onClick(View v) {
        // Leave and enter share one action: both call pointClick without dismissing, and only stay
        // dismisses here.
        switch (v.getId()){
            case R.id.pop_logout_button_stay:
                dismiss();
                break;
            case R.id.pop_logout_button_leave:
            case R.id.pop_button_enter:
                if (pointClickListener!=null){
                    pointClickListener.pointClick();
                }
                break;
        }
    }

    public void setData(List<ExitRecommendData> data) {
        this.data = data;
    }
}
