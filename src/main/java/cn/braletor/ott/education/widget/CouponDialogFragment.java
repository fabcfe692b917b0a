/*
 * Shows a list of coupons in a styled dialog and reports which one the user picks. The caller must
 * call setCouponList, and optionally setCurrentCouponIndex, setServerTime and
 * setCouDialogListener, before the dialog is shown, because this data lives only in fields and not
 * in fragment arguments. onViewCreated builds a vertical list backed by a CouponAdapter and
 * registers this fragment as the click handler. A click passes the position on to the listener and
 * then closes the dialog.
 */
package cn.braletor.ott.education.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.CouponAdapter;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;

import java.util.List;

public class CouponDialogFragment extends DialogFragment implements OnCouponItemClickListener {

    private static final String TAG = CouponDialogFragment.class.getSimpleName();

    private TextView tvCouponCount;
    private CouponRecyclerView rvCoupon;

    private List<CouponBean.DataBean> couponList;
    private int currentCouponIndex = 0;
    private String serverTime;
    private CouDialogListener mCouDialogListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CouponDialog);
        if (couponList == null) {//系统重建的弹窗没有优惠券数据，直接关闭
            // The state-loss variant is used because dismiss() can throw when the fragment's state
            // has already been saved, which may be true during a system restore.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_coupon, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCouponCount = view.findViewById(R.id.tv_coupon_count);
        rvCoupon = view.findViewById(R.id.rv_coupon);

        // The header count is the list size, so a list of three coupons shows 3 inside the
        // parentheses.
        tvCouponCount.setText("优惠券（" + couponList.size() + "）");

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvCoupon.setLayoutManager(manager);
        // The server time and selected index are copied into the adapter here, so setter calls
        // made after the view exists do not reach the list.
        CouponAdapter adapter = new CouponAdapter(serverTime, currentCouponIndex, couponList);
        adapter.setOnCouponItemClickListener(this);
        rvCoupon.setAdapter(adapter);

    }

    public void setCouponList(List<CouponBean.DataBean> couponList) {
        this.couponList = couponList;
    }

    public void setCurrentCouponIndex(int currentCouponIndex) {
        this.currentCouponIndex = currentCouponIndex;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public void onItemClick(int position) {
        // The listener is optional, and the dialog is dismissed after the callback whether or not
        // a listener is set.
        if(mCouDialogListener != null){
            mCouDialogListener.downListener(position);
        }
        dismiss();
    }

    public interface CouDialogListener{
        void downListener(int pos);
    }

    public void setCouDialogListener(CouDialogListener mCouDialogListener) {
        this.mCouDialogListener = mCouDialogListener;
    }
}
