/*
 * Binds member-center purchase records into TV list rows, each showing the package name, a
 * validity line and an optional upgrade button. On every bind, the stored server time is compared
 * once with the record's expire time. That single result drives both the upgrade button state and
 * the card background and date text. Clicks on the order and upgrade buttons go to one click
 * listener with a type code. Focus changes on either button report the whole row to the focus
 * listener. refreshData replaces the records and the server time together.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.listener.OnMemberCenterOrderClickListener;
import cn.braletor.ott.education.utils.YkDateUtils;

import java.util.List;

/**
 *  会员中心订单
 */
public class MemberCenterOrderAdapter extends RecyclerView.Adapter<MemberCenterOrderAdapter.ViewHolder> {

    /**
     * The list is held by reference, so refreshData and clearData change the caller's list in
     * place.
     */
    private List<MyVipData.VipRecordListData> data;
    private Context context;
    private OnMemberCenterOrderClickListener orderClickListener;
    /**
     * Server time in yyyy-MM-dd HH:mm:ss form; every row's expiry check uses it as the reference
     * time instead of the device clock.
     */
    private String serverTimeStr;
    public MemberConterItemFocusChangeListener memListener;

    public MemberCenterOrderAdapter(List<MyVipData.VipRecordListData> data, String serverTimeStr) {
        this.data = data;
        this.serverTimeStr = serverTimeStr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured when a holder is created and used to inflate the row layout.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_center_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyVipData.VipRecordListData vipRecordListData = data.get(position);
        String expireTime = vipRecordListData.getExpireTime();
        // b acts as "still valid": the true branch below shows the effective card and the expiry
        // date, and the false branch shows the expired state.
        boolean b = YkDateUtils.compareTwoTimeStr(serverTimeStr, "yyyy-MM-dd HH:mm:ss", expireTime, "yyyy-MM-dd HH:mm:ss");
        holder.tvUnit.setText(vipRecordListData.getMemberEpgName());
        //是否已升级
        if (TextUtils.isEmpty(vipRecordListData.getOldRightPkgName())) {
            holder.tvClassUp.setVisibility(View.GONE);
        } else if (vipRecordListData.isUpgrade()) {
            if (b) {
                holder.tvClassUp.setVisibility(View.GONE);
            } else {
                //已升级，过期，失效订单才告诉已升级
                holder.tvClassUp.setVisibility(View.VISIBLE);
                holder.tvClassUp.setText("已升级");
                //设置focus为false,这样用户就点击不了
                holder.tvClassUp.setFocusable(false);
                holder.tvClassUp.setBackgroundResource(R.drawable.bg_member_white_radius40);
            }
        } else {
            //如果新订单为空，不让用户点击后报错了
            if (b) {
                if (TextUtils.isEmpty(vipRecordListData.getNewRightPkgName())) {
                    holder.tvClassUp.setVisibility(View.GONE);
                } else {
                    //未升级
                    holder.tvClassUp.setVisibility(View.VISIBLE);
                    holder.tvClassUp.setText("一键升级");
                    // Focusable is set back to true because a recycled holder may still carry the
                    // false set for an expired, upgraded row.
                    holder.tvClassUp.setFocusable(true);
                    holder.tvClassUp.setBackgroundResource(R.drawable.selector_select_radius40_blue);
                }
            } else {
                holder.tvClassUp.setVisibility(View.GONE);
            }
        }
        //设置有效期和背景,没过期用effective,过期用invalid
        if (b) {
            holder.rlOrderBg.setBackgroundResource(R.drawable.member_center_card_order_effective);
            holder.tvValidity.setText("有效期至:  ");
            holder.tvDate.setVisibility(View.VISIBLE);
            // The expiry keeps only the day and switches to dots, from yyyy-MM-dd HH:mm:ss to
            // yyyy.MM.dd.
            String endTime = YkDateUtils.timeStrToTimeStr(expireTime, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd");
            holder.tvDate.setText(endTime);
        } else {
            holder.rlOrderBg.setBackgroundResource(R.drawable.member_center_card_order_invalid);
            holder.tvValidity.setText("已过期");
            // The date is hidden explicitly because a recycled holder may last have shown a valid
            // row with its date visible.
            holder.tvDate.setVisibility(View.GONE);
        }

        // Type "1" marks an order-button click and "2" an upgrade click; the listener also gets
        // the record and its bind-time position.
        holder.tvOrder.setOnClickListener(view -> {
            if (orderClickListener != null) {
                orderClickListener.onOrderClick("1", vipRecordListData, position);
            }
        });
        holder.tvClassUp.setOnClickListener(view -> {
            if (orderClickListener != null) {
                orderClickListener.onOrderClick("2", vipRecordListData, position);
            }
        });
        // This fires on both focus gain and focus loss, since the flag is ignored, and it always
        // passes the row view rather than the button.
        holder.tvClassUp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (memListener != null){
                    memListener.itemFocusChangeListener(holder.itemView);
                }
            }
        });
        holder.tvOrder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (memListener != null){
                    memListener.itemFocusChangeListener(holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUnit, tvValidity, tvDate, tvOrder, tvClassUp;
        private RelativeLayout rlOrderBg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvValidity = itemView.findViewById(R.id.tv_validity);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvOrder = itemView.findViewById(R.id.tv_order);
            tvClassUp = itemView.findViewById(R.id.tv_class_up);
            rlOrderBg = itemView.findViewById(R.id.rl_order_bg);
        }
    }

    /**
     * 设置点击事件
     *
     * @param onOrderClickListener
     */
    public void setOrderClickListener(OnMemberCenterOrderClickListener onOrderClickListener) {
        this.orderClickListener = onOrderClickListener;
    }

    /**
     * 更新列表数据
     *
     * @param list
     */
    public void refreshData(List<MyVipData.VipRecordListData> list, String serverTimeStr) {
        if (list != null) {
            // The list is refilled in place, so data must be the non-null list given to the
            // constructor.
            this.data.clear();
            this.data.addAll(list);
            // The server time changes together with the records, so every new row is judged
            // against the same reference time.
            this.serverTimeStr = serverTimeStr;
            notifyDataSetChanged();
        }
    }

    /**
     * 清空列表数据
     */
    public void clearData() {
        if (this.data != null) {
            this.data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The host implements this to learn which row holds focus; it can be set through the setter or
     * the public memListener field.
     */
    public interface MemberConterItemFocusChangeListener{
        void itemFocusChangeListener(View view);
    }

    public void setMemberConterItemFocusChangeListener(MemberConterItemFocusChangeListener listener){
        this.memListener = listener;
    }
}
