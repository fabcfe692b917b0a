/*
 * Lists the user's membership orders as cards. Each card shows the asset name as a membership
 * title and either its expiry date or an expired label. Validity comes from comparing the server
 * time given at construction with each order's expire time. That result picks the card background,
 * the date text and both text colours.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.utils.YkDateUtils;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderViewHolder> {

    private List<MyOrderBean.DataBean> list;
    /**
     * This is the reference time for every expiry check, fixed when the adapter is constructed.
     */
    private String serverTimeStr;
    private Context context;

    public MyOrderAdapter(String serverTimeStr, List<MyOrderBean.DataBean> list) {
        this.serverTimeStr = serverTimeStr;
        this.list = list;
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept because onBindViewHolder reads colours through it; RecyclerView
        // creates a holder before binding it, so the context is set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, int position) {
        MyOrderBean.DataBean dataBean = list.get(position);
        String expireTime = dataBean.getExpireTime();
        //比较订单是否过期
        boolean b = YkDateUtils.compareTwoTimeStr(serverTimeStr, "yyyy-MM-dd HH:mm:ss", expireTime, "yyyy-MM-dd HH:mm:ss");
        // The word for "member" is appended to the asset name to form the title.
        holder.tvUnit.setText(dataBean.getAssetName() + "会员");
        if (b) {
            holder.itemView.setBackgroundResource(R.drawable.mine_order_card_effective);
            // The time of day is dropped, from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd, and the word for
            // "expires" is appended.
            String endTime = YkDateUtils.timeStrToTimeStr(expireTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            holder.tvDate.setText(endTime + "到期");
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.color28));
            holder.tvUnit.setTextColor(context.getResources().getColor(R.color.color28));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.mine_order_card_invalid);
            holder.tvDate.setText("已过期");
            // Both text colours are reset in each branch so a recycled card never keeps the other
            // state's colour.
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.color48));
            holder.tvUnit.setTextColor(context.getResources().getColor(R.color.color48));
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    class MyOrderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvUnit, tvDate;

        public MyOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
