/*
 * Lists a user's order entries in a vertical RecyclerView inside a dialog, and pages through them
 * five items per up or down key press. setUserOrderList must be called before the view is created,
 * because it stores both the list handed to the adapter and the item count that onKey uses to
 * decide where downward scrolling stops.
 */
package cn.braletor.ott.education.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.PPTVUserOrderAdapter;
import cn.braletor.ott.education.entity.UserOrdersData;

import java.util.List;

/**
 * pptv 用户订购关系的列表
 */
public class PPTVUserOrderDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private RecyclerView                 rvOrder;
    private List<UserOrdersData.OrderListBean> userOrderList;
    private LinearLayoutManager manger;
    private int                 size;

    public void setUserOrderList(List<UserOrdersData.OrderListBean> userOrderList) {
        this.userOrderList = userOrderList;
        // The count is cached here. A null list counts as zero, and the adapter is then given
        // null.
        size               = this.userOrderList != null ? this.userOrderList.size() : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CouponDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pptv_user_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setOnKeyListener(this);
        rvOrder      = view.findViewById(R.id.rv_order);
        initUI();
    }

    private void initUI() {
        PPTVUserOrderAdapter adapter = new PPTVUserOrderAdapter(userOrderList);
        manger                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvOrder.setLayoutManager(manger);
        rvOrder.setItemAnimator(null);
        rvOrder.setAdapter(adapter);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-down events scroll. Up and down presses are consumed, so the keys move the
        // visible window, not focus. Example: if item 12 is the first fully visible, up scrolls to
        // 7; if it is 3, up scrolls to 0.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                int firstItem = manger.findFirstCompletelyVisibleItemPosition();
                if (firstItem < 5) {
                    rvOrder.smoothScrollToPosition(0);
                } else {
                    rvOrder.smoothScrollToPosition(firstItem - 5);
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                int lastItem = manger.findLastCompletelyVisibleItemPosition();
                // Example with size 20: if the last fully visible item is 9, the list scrolls to
                // 14. If it is 16, the test 16 < 15 fails and the list scrolls to size.
                if (lastItem < size - 5) {
                    rvOrder.smoothScrollToPosition(lastItem + 5);
                } else {
                    rvOrder.smoothScrollToPosition(size);
                }
                return true;
            }
        }
        return false;
    }
}
