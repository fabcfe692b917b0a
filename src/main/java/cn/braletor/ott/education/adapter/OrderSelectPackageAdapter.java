/*
 * Binds package price entries to focusable cards that show the package name, the first pricing
 * option's discount price, and a description that appears only while the card has focus. Binding
 * writes the adapter position into each item view's tag. The focus and click listeners read that
 * tag back to find their entry, so binding must have run before either listener fires.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class OrderSelectPackageAdapter extends RecyclerView.Adapter<OrderSelectPackageAdapter.SelectPackageHolder>{
    /**
     * Kept by reference as passed to the constructor. Binding and the focus listener both read
     * from it, and a null list shows zero items.
     */
    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList;
    private  OverAllClickListener mOverAllClickListener;

    /**
     * With no listener set, clicks do nothing.
     */
    public void setmOverAllClickListener(OverAllClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    public OrderSelectPackageAdapter(List<OrderPricesData.PackagePriceListBean> packagePriceList){
        mPackagePriceList=packagePriceList;
    }
    @Override
    public SelectPackageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View holder= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dredge_vip_order_select_package,viewGroup,false);
        SelectPackageHolder packageHolder=new SelectPackageHolder(holder);
        return packageHolder;
    }

    @Override
    public void onBindViewHolder(SelectPackageHolder selectPackageHolder, int i) {
        // Keeps RecyclerView from reusing this holder for another position while the flag is
        // false.
        selectPackageHolder.setIsRecyclable(false);
        // Stored as an Integer and parsed back by both listeners with toString and
        // Integer.parseInt.
        selectPackageHolder.itemView.setTag(i);
        selectPackageHolder.ivImg.setImageResource(R.drawable.bg_order_card);
        OrderPricesData.PackagePriceListBean packagePriceListBean = mPackagePriceList.get(i);
        selectPackageHolder.tvName.setText(packagePriceListBean.getPackageName());
        selectPackageHolder.tvPackageIntroduce.setText(packagePriceListBean.getAssetDescription());
        List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList = packagePriceListBean.getPricingList();
        // Only the first pricing entry's discount price is shown. A null or empty pricing list
        // blanks the price.
        if (pricingList!=null&&pricingList.size()>0){
            OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = pricingList.get(0);
            int discountPrice = pricingListBean.getDiscountPrice();
            // Divides by 100 and prints the float, so a discount price of 1990 shows as "19.9" and
            // 2000 as "20.0".
            selectPackageHolder.tvPrice.setText(discountPrice /100f+"");
        }else {
            selectPackageHolder.tvPrice.setText("");
        }
        // The last card keeps its description's space with INVISIBLE while the others drop it with
        // GONE. The focus listener applies the same rule again when focus leaves.
        if (i==mPackagePriceList.size()-1){
            selectPackageHolder.tvPackageIntroduce.setVisibility(View.INVISIBLE);
        }else {
            selectPackageHolder.tvPackageIntroduce.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mPackagePriceList!=null?mPackagePriceList.size():0;
    }
    class SelectPackageHolder extends RecyclerView.ViewHolder{
        private ImageView ivImg,ivFrame;
        private TextView tvTitle,tvPrice,tvDes,tvPackageIntroduce;
        private YkAutoTextView tvName;
        public SelectPackageHolder(View itemView) {
            super(itemView);
            ivImg=itemView.findViewById(R.id.iv_img);
            ivFrame=itemView.findViewById(R.id.frame);
            tvTitle=itemView.findViewById(R.id.tv_title);
            tvName=itemView.findViewById(R.id.tv_name);
            tvPrice=itemView.findViewById(R.id.tv_price);
            tvDes=itemView.findViewById(R.id.tv_des);
            tvPackageIntroduce=itemView.findViewById(R.id.tv_tvPackageIntroduce);
            // Focus gain shows the description. Focus loss returns it to the state set during
            // binding, using the tagged position to tell the last card from the rest.
            itemView.setOnFocusChangeListener((view, b) -> {
                tvName.setSelectNoColor(b);
                ivFrame.setSelected(b);
                if(b){
                    tvPackageIntroduce.setVisibility(View.VISIBLE);
                }else {
                    int itemPos = Integer.parseInt(itemView.getTag().toString());
                    if (itemPos == mPackagePriceList.size()-1) {
                        tvPackageIntroduce.setVisibility(View.INVISIBLE);
                    }else {
                        tvPackageIntroduce.setVisibility(View.GONE);
                    }
                }
            });
            itemView.setOnClickListener(v -> {
                if (mOverAllClickListener != null) {
                    int itemPos = Integer.parseInt(itemView.getTag().toString());
                    // Only the position carries information here, because both string arguments
                    // are empty.
                    mOverAllClickListener.clickItem("", "", itemPos);
                }
            });
        }
    }
}
