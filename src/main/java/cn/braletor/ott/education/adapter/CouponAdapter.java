package cn.braletor.ott.education.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;
import cn.braletor.ott.education.utils.YkDateUtils;

import java.util.List;

/**
 * @desc 功能描述:优惠券列表adapter（我的优惠券、订购页选择优惠券）
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {

    //即将过期的提示天数
    private static final long EXPIRE_SOON_TIME = 3 * 24 * 60 * 60 * 1000L;

    private String serverTime;
    //当前选中的优惠券
    private int currentIndex;
    private List<CouponBean.DataBean> couponList;
    //是否可以选择（订购页可选，我的优惠券只展示）
    private boolean canSelect = true;
    private OnCouponItemClickListener onCouponItemClickListener;

    public CouponAdapter(String serverTime, int currentIndex, List<CouponBean.DataBean> couponList) {
        this.serverTime = serverTime;
        this.currentIndex = currentIndex;
        this.couponList = couponList;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setOnCouponItemClickListener(OnCouponItemClickListener onCouponItemClickListener) {
        this.onCouponItemClickListener = onCouponItemClickListener;
    }

    @NonNull
    @Override
    public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponHolder holder, int position) {
        holder.itemView.setTag(position);
        CouponBean.DataBean bean = couponList.get(position);
        holder.tvPrice.setText("¥" + bean.getCouponDenomination() / 100f);
        holder.tvName.setText(bean.getCouponDictionaryName());
        String validity = "有效期至：" + bean.getExpireTime();
        if (!TextUtils.isEmpty(bean.getExpireTime()) && !TextUtils.isEmpty(serverTime)
                && YkDateUtils.timeStrToTimeLong(bean.getExpireTime(), "yyyy-MM-dd HH:mm:ss")
                - YkDateUtils.timeStrToTimeLong(serverTime, "yyyy-MM-dd HH:mm:ss") < EXPIRE_SOON_TIME) {
            validity = validity + "（即将过期）";
        }
        holder.tvTime.setText(validity);
        holder.tvSelect.setVisibility(canSelect && position == currentIndex ? View.VISIBLE : View.GONE);
        if (canSelect && position == currentIndex) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return couponList != null ? couponList.size() : 0;
    }

    public class CouponHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice, tvName, tvTime, tvSelect;

        public CouponHolder(@NonNull View view) {
            super(view);
            tvPrice = view.findViewById(R.id.tv_coupon_price);
            tvName = view.findViewById(R.id.tv_coupon_name);
            tvTime = view.findViewById(R.id.tv_coupon_time);
            tvSelect = view.findViewById(R.id.tv_coupon_select);
            view.setOnFocusChangeListener((v, hasFocus) -> view.setSelected(hasFocus));
            view.setOnClickListener(v -> {
                int position = Integer.parseInt(view.getTag().toString());
                if (canSelect) {
                    int old = currentIndex;
                    currentIndex = position;
                    notifyItemChanged(old);
                    notifyItemChanged(position);
                }
                if (onCouponItemClickListener != null) {
                    onCouponItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
