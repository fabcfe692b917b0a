/*
 * Lists payment orders: paid orders appear as a single focusable card, and unpaid ones expose pay
 * and cancel buttons. All clicks go through one GlobalItemListener, with a code telling the host
 * whether the card, the cancel button or the pay button was pressed. Focus gains go to
 * OnListItemSelectedListener with a view and a position that is either a real index or -1. An
 * unpaid card that takes focus hands it straight to its pay button, so D-pad navigation lands on
 * an action. updateData appends to the current list and clearData empties it.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.OrderListData;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the constructor's list, changed in place by updateData and clearData; it must be
     * non-null, since getItemCount reads it directly.
     */
    private List<OrderListData.OrderData> listInfo;

    private OnListItemSelectedListener mOnListItemSelectedListener;
    private GlobalItemListener mGlobalItemListener;

    public void setClickOverAllListener(GlobalItemListener listener) {
        this.mGlobalItemListener = listener;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener listener) {
        this.mOnListItemSelectedListener = listener;
    }

    public OrderListAdapter(Context context, List<OrderListData.OrderData> list) {
        this.listInfo = list;
    }

    public void updateData(List<OrderListData.OrderData> list) {
        if (null != list) {
            // New orders are appended after the existing ones; call clearData first to reload from
            // scratch.
            this.listInfo.addAll(list);
            notifyDataSetChanged();
        }
    }

    // 清空列表数据
    public void clearData() {
        if (null != this.listInfo) {
            this.listInfo.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        OrderHolder vh = new OrderHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderListData.OrderData data = listInfo.get(position);
        final OrderHolder mHolder = (OrderHolder) holder;
        mHolder.titleTv.setText(data.getAssetName());
        // payFee is divided by 100.0, so a fee of 1990 shows as 19.9 and 2000 shows as 20.0.
        mHolder.priceTv.setText("" + data.getPayFee() / 100.0);
        // Status 1 is the only paid state; any other value renders as unpaid with both buttons
        // visible.
        if (data.getStatus() == 1) { // 已经支付
            mHolder.toPay.setVisibility(View.GONE);
            mHolder.btnCanclePay.setVisibility(View.GONE);
            mHolder.tvStatus.setText("已支付");
            mHolder.bgIv.setBackgroundResource(R.drawable.bg_order_list_yzf_default);
        } else { // 未支付
            mHolder.toPay.setVisibility(View.VISIBLE);
            mHolder.btnCanclePay.setVisibility(View.VISIBLE);
            mHolder.tvStatus.setText("未支付订单30分钟后关闭");
            mHolder.bgIv.setBackgroundResource(R.drawable.bg_order_list_waiting_default);
        }
        // The third argument is the action code: "0" for a card click, "2" for cancel and "3" for
        // pay.
        holder.itemView.setOnClickListener((View.OnClickListener) v -> {
            if (mGlobalItemListener != null) {
                mGlobalItemListener.globalClick("", data.getOrderCode(), "0", data);
            }
        });
        mHolder.btnCanclePay.setOnClickListener(v -> {
            if (mGlobalItemListener != null) {
                mGlobalItemListener.globalClick("", data.getOrderCode(), "2", data);
            }
        });
        mHolder.btnCanclePay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only a focus gain is reported, and the cancel button always passes the row's
                // real position.
                if (b) {
                    if (mOnListItemSelectedListener != null) {
                        mOnListItemSelectedListener.onItemSelectedListening(mHolder.itemView, b, position);
                    }
                }
            }
        });
        mHolder.toPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (mOnListItemSelectedListener != null) {
                        // Row 0 reports position 0, while every other row reports -1 when focus
                        // lands on its pay button.
                        if (position == 0) {
                            mOnListItemSelectedListener.onItemSelectedListening(mHolder.itemView, b, 0);
                        } else {
                            mOnListItemSelectedListener.onItemSelectedListening(mHolder.itemView, b, -1);
                        }
                    }
                }
            }
        });
        mHolder.toPay.setOnClickListener(v -> {
            if (mGlobalItemListener != null) {
                mGlobalItemListener.globalClick("", data.getOrderCode(), "3", data);
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A paid row keeps focus on the card itself and shows the focus overlay image.
                    if (data.getStatus() == 1) {
                        mHolder.bgFouseIv.setVisibility(View.VISIBLE);
                        mHolder.bgFouseIv.setBackgroundResource(R.drawable.bg_order_list_zf_selected);
                        if (mOnListItemSelectedListener != null) {
                            mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, position);
                        }


                    } else {
                        mHolder.bgFouseIv.setVisibility(View.GONE);
                        // An unpaid card passes focus straight to its pay button. That button's
                        // own listener fires first, and then the card's report below runs, so the
                        // host gets two reports for one move.
                        mHolder.toPay.requestFocus();
                        if (mOnListItemSelectedListener != null) {
                            if (position == 0) {
                                mOnListItemSelectedListener.onItemSelectedListening(mHolder.itemView, hasFocus, position);
                            } else {
                                mOnListItemSelectedListener.onItemSelectedListening(mHolder.itemView, hasFocus, -1);
                            }
                        }
                    }
                } else {
                    // Losing focus always hides the overlay, including the loss caused by the
                    // pay-button redirect above.
                    mHolder.bgFouseIv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listInfo.size();
    }


    public class OrderHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView tvStatus;
        private TextView priceTv;
        private TextView toPay;
        private TextView btnCanclePay;
        private ImageView bgIv;
        private ImageView bgFouseIv;

        public OrderHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            tvStatus = itemView.findViewById(R.id.tv_status);
            priceTv = itemView.findViewById(R.id.tv_price);
            toPay = itemView.findViewById(R.id.btn_pay);
            btnCanclePay = itemView.findViewById(R.id.btn_cancle_pay);
            bgIv = itemView.findViewById(R.id.bg_iv);
            bgFouseIv = itemView.findViewById(R.id.bg_fouse_iv);
        }
    }

    public interface OnListItemSelectedListener {
        /**
         * position is the row index, or -1 for an unpaid row other than the first when focus
         * reaches it through the card or its pay button.
         */
        void onItemSelectedListening(View view, boolean isSelected, int position);
    }

    public interface GlobalItemListener {
        /**
         * This adapter always passes an empty type; payType carries the action code.
         */
        void globalClick(String type, String orderCode, String payType, OrderListData.OrderData data);
    }
}
