/*
 * Binds one package's pricing options to focusable price cards. Each card shows the policy name,
 * discount price, usage period, the struck-through original price when discounted, and an optional
 * icon. A card can collapse to zero size depending on its isShow flag, its policy type and the app
 * channel. Focusing a card sends its name and description to the focused listener, and clicking
 * reports its position. Both listeners find their entry through the position stored in the item
 * view's tag during binding.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class OrderSelectPriceAdapter extends RecyclerView.Adapter<OrderSelectPriceAdapter.SelectPackageHolder> {
    private List<OrderPricesData.PackagePriceListBean.PricingListBean> mPricingList;
    private OverAllFocusedListener mOverAllFocusedListener;
    private OverAllClickListener mOverAllClickListener;
    /**
     * Used here only to load the tag icon through Glide.
     */
    private Context context;

    public void setmOverAllFocusedListener(OverAllFocusedListener mOverAllFocusedListener) {
        this.mOverAllFocusedListener = mOverAllFocusedListener;
    }

    public void setmOverAllClickListener(OverAllClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    public OrderSelectPriceAdapter(Context context, List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList){
        this.context = context;
        mPricingList=pricingList;
    }

    @Override
    public SelectPackageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View holder= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_select_price,viewGroup,false);
        SelectPackageHolder packageHolder=new SelectPackageHolder(holder);
        return packageHolder;
    }

    @Override
    public void onBindViewHolder(SelectPackageHolder selectPackageHolder, int i) {
        // The focus and click listeners parse this tag back to look up the entry.
        selectPackageHolder.itemView.setTag(i);
        selectPackageHolder.ivImg.setImageResource(R.drawable.bg_order_card_price);
        OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = mPricingList.get(i);
        // An isShow value of 1 collapses the card. Any other value falls through to the
        // policy-type check.
        if(pricingListBean.getIsShow()==1){
            selectPackageHolder.setVisibility(false);
        }
        else {
            // Policy type 2 is collapsed only when AppConstant.channelApp equals one of the four
            // listed channel strings. Any other channel or policy type shows the card.
            if (2 == pricingListBean.getPolicyType() && (TextUtils.equals("edutv-xiaomi",AppConstant.channelApp) || TextUtils.equals("edutv-coocaa",AppConstant.channelApp)
                    || TextUtils.equals("edutv-shafa",AppConstant.channelApp) || TextUtils.equals("edutv-obrilor",AppConstant.channelApp))) {
                selectPackageHolder.setVisibility(false);
            } else {
                // This also runs for visible entries so that a holder collapsed for an earlier
                // position regains its size when rebound.
                selectPackageHolder.setVisibility(true);
            }
        }

        int chargeType2 = pricingListBean.getChargeType2();
        int duration = pricingListBean.getDuration();
        float discountPrice = 0;
        String chargeType="";
        String temp="";
        // Builds the period text from chargeType2, where 0 to 5 select hour, day, month, week,
        // quarter and year in that order. For example, chargeType2 1 with duration 30 gives the
        // 30-day text. Any other value leaves both the period and the currency unit empty.
        if (chargeType2 == 0) {
            chargeType = "使用期限" + duration + "小时";
            temp = "元";
        } else if (chargeType2 == 1) {
            chargeType = "使用期限" + duration + "天";
            temp = "元";
        } else if (chargeType2 == 2) {
            chargeType = "使用期限" + duration + "月";
            temp = "元";
        }else if (chargeType2 == 3) {
            chargeType = "使用期限" + duration + "周";
            temp = "元";
        }else if (chargeType2 == 4) {
            chargeType = "使用期限" + duration + "季";
            temp = "元";
        }else if (chargeType2 == 5) {
            chargeType = "使用期限" + duration + "年";
            temp = "元";
        }
        selectPackageHolder.tvUnit.setText(temp);
        selectPackageHolder.tvDes.setText(chargeType);
        selectPackageHolder.tvTitle.setText(pricingListBean.getPolicyName());
        // Both prices are divided by 100 as floats. A price of 3000 with a discount price of 1990
        // shows "19.9", and when isDiscount is 1 it also shows "原价30.0元" struck through.
        float price = pricingListBean.getPrice() / 100f;
        discountPrice = pricingListBean.getDiscountPrice() / 100f;
        selectPackageHolder.tvPrice.setText(discountPrice + "");
        if (pricingListBean.getIsDiscount() == 1) {
            selectPackageHolder.tvOldPrice.setText("原价"+price + "元");
            selectPackageHolder.tvOldPrice.setVisibility(View.VISIBLE);
        } else {
            selectPackageHolder.tvOldPrice.setVisibility(View.GONE);
        }
        // The icon is shown and loaded through Glide only when isIcon is 1; otherwise the tag
        // image is hidden.
        if (pricingListBean.getIsIcon() == 1) {
            selectPackageHolder.ivTag.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(pricingListBean.getIconPicUrl()).into(selectPackageHolder.ivTag);
        } else {
            selectPackageHolder.ivTag.setVisibility(View.GONE);
        }
        // Position 0 asks for focus on every bind. When focus moves to it, the focus listener
        // below reports the first entry's description.
        if (i==0)
            selectPackageHolder.itemView.requestFocus();
    }

    @Override
    public int getItemCount() {
        return mPricingList!=null?mPricingList.size():0;
    }
    class SelectPackageHolder extends RecyclerView.ViewHolder{
        private ImageView ivImg,ivTag;
        private TextView tvPrice,tvDes,tvUnit,tvOldPrice;
        private YkAutoTextView tvTitle;
        /**
         * Captured from the inflated view's layout params before any collapse, so setVisibility
         * can restore this size after shrinking the card to zero.
         */
        private int mItemWidth, mItemHeight;
        public SelectPackageHolder(View itemView) {
            super(itemView);
            mItemWidth = itemView.getLayoutParams().width;
            mItemHeight = itemView.getLayoutParams().height;
            ivImg=itemView.findViewById(R.id.iv_img);
            ivTag=itemView.findViewById(R.id.iv_tag);
            tvTitle=itemView.findViewById(R.id.tv_title);
            tvPrice=itemView.findViewById(R.id.tv_price);
            tvUnit=itemView.findViewById(R.id.tv_unit);
            tvOldPrice=itemView.findViewById(R.id.tv_old_price);
            tvDes=itemView.findViewById(R.id.tv_des);
            // Draws the original price with a strike-through line.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnFocusChangeListener((view, b) -> {
                tvTitle.setSelect(b);
                if (mOverAllFocusedListener != null) {
                    // Only focus gains are reported. Losing focus just clears the title's selected
                    // look.
                    if (b) {
                        int itemPos = Integer.parseInt(itemView.getTag().toString());
                        OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = mPricingList.get(itemPos);
                        String introduction = pricingListBean.getPolicyName() + "简介：";
                        // The first argument is always 0 here, and the title is the policy name
                        // followed by the "简介：" label.
                        mOverAllFocusedListener.focusedItem(0, introduction, pricingListBean.getDescription(), itemPos);
                    }
                }
            });
            itemView.setOnClickListener(v -> {
                if (mOverAllClickListener != null) {
                    int itemPos = Integer.parseInt(itemView.getTag().toString());
                    // Only the position carries information here, because both strings are empty.
                    mOverAllClickListener.clickItem("", "", itemPos);
                }
            });
        }

        //设置显示与隐藏
        public void setVisibility(boolean boo){
            // Hiding sets GONE and shrinks the layout params to 0 by 0 so the card takes no room
            // in the list. Showing restores the width and height stored in the constructor. In
            // both cases setLayoutParams applies the change.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(!boo){
                itemView.setVisibility(View.GONE);
                layoutParams.height=0;
                layoutParams.width=0;
            } else {
                itemView.setVisibility(View.VISIBLE);
                layoutParams.height=mItemHeight;
                layoutParams.width=mItemWidth;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }
}
