/*
 * Lists a user's orders as one text row each, built from the asset name, a fixed "会员有效期至" label
 * and the text from getExpireTimeToShow. The list is kept by reference, and a null list shows no
 * rows.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.UserOrdersData;

import java.util.List;

public class PPTVUserOrderAdapter extends RecyclerView.Adapter<PPTVUserOrderAdapter.PPTVUserOrderHolder>{
    private List<UserOrdersData.OrderListBean> userOrderList;

    public PPTVUserOrderAdapter(List<UserOrdersData.OrderListBean> list){
        userOrderList=list;
    }

    @Override
    public PPTVUserOrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View holder= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pptv_user_order,viewGroup,false);
        PPTVUserOrderHolder mHolder=new PPTVUserOrderHolder(holder);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(PPTVUserOrderHolder pptvUserOrderHolder, int i) {
        pptvUserOrderHolder.itemView.setTag(i);
        UserOrdersData.OrderListBean orderListBean = userOrderList.get(i);
        // The parts are joined with no separator, so asset name A and expiry text T give
        // "A会员有效期至T".
        pptvUserOrderHolder.tvOrderInfo.setText(orderListBean.getAssetName()+"会员有效期至"+orderListBean.getExpireTimeToShow());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return userOrderList!=null?userOrderList.size():0;
    }
    class PPTVUserOrderHolder extends RecyclerView.ViewHolder{
        private TextView tvOrderInfo;
        public PPTVUserOrderHolder(View itemView) {
            super(itemView);
            tvOrderInfo=itemView.findViewById(R.id.tv_order_info);
        }
    }
}
