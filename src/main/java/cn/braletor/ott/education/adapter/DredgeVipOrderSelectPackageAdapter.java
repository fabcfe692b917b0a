/*
 * Shows the packages that can be bought to open a membership as cards, each with a name, a
 * description and the discount price of its first pricing entry. Each item view's tag holds its
 * position. The click and focus listeners in the holder read that tag back to report the chosen
 * package to a PackageClickListener and to show the description only while a card has focus. When
 * unfocused, the last card keeps its description INVISIBLE while the other cards make it GONE.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.listener.PackageClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * @desc 功能描述:开通会员-规则选择列表
 */
public class DredgeVipOrderSelectPackageAdapter extends RecyclerView.Adapter<DredgeVipOrderSelectPackageAdapter.SelectPackageHolder> {


    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList;
    private PackageClickListener mOverAllClickListener;

    public void setmOverAllClickListener(PackageClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    public DredgeVipOrderSelectPackageAdapter(List<OrderPricesData.PackagePriceListBean> mPackagePriceList) {
        this.mPackagePriceList = mPackagePriceList;
    }

    @NonNull
    @Override
    public SelectPackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_order_select_package, parent, false);
        return new SelectPackageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPackageHolder holder, int position) {
        // Holders are marked non-recyclable, so each bound position keeps its own view and the tag
        // set next stays tied to that view.
        holder.setIsRecyclable(false);
        // Both the click and the focus listeners parse this tag with Integer.parseInt, so it must
        // be set before the view can be focused or clicked.
        holder.itemView.setTag(position);
        holder.ivImg.setImageResource(R.drawable.bg_order_card);
        OrderPricesData.PackagePriceListBean data = mPackagePriceList.get(position);
        holder.tvName.setText(data.getPackageName());
        holder.tvPackageIntroduce.setText(data.getAssetDescription());
        List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList = data.getPricingList();
        if (pricingList != null && pricingList.size() > 0) {
            OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = pricingList.get(0);//只取第一个
            // Divides the discount price by 100F as a float and turns it into text, so 1990 shows
            // as "19.9" and 2000 shows as "20.0".
            holder.tvPrice.setText(pricingListBean.getDiscountPrice() / 100F + "");
        } else {
            // Clears the text so that a recycled or package-less card shows no stale price.
            holder.tvPrice.setText("");
        }
        // This is the unfocused layout rule: the last card keeps the space of its description and
        // every other card collapses it. The focus listener applies the same rule when focus
        // leaves.
        if (position == mPackagePriceList.size() - 1) {
            holder.tvPackageIntroduce.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPackageIntroduce.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards. Binding and the listeners still index the list
        // directly.
        return mPackagePriceList != null ? mPackagePriceList.size() : 0;
    }

    class SelectPackageHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg, ivFrame;
        private TextView tvTitle, tvPrice, tvDes, tvPackageIntroduce;
        private YkAutoTextView tvName;

        public SelectPackageHolder(@NonNull View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            ivFrame = view.findViewById(R.id.frame);
            tvTitle = view.findViewById(R.id.tv_title);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvDes = view.findViewById(R.id.tv_des);
            tvPackageIntroduce = view.findViewById(R.id.tv_tvPackageIntroduce);
            view.setOnClickListener(v -> {
                // The first two arguments are always empty strings; the listener gets the tagged
                // position and the package bean at that position.
                if (mOverAllClickListener != null) {
                    int tag = Integer.parseInt(view.getTag().toString());
                    mOverAllClickListener.clickItem("", "", tag, mPackagePriceList.get(tag));
                }
            });
            view.setOnFocusChangeListener((v, hasFocus) -> {
                tvName.setSelectNoColor(hasFocus);
                ivFrame.setSelected(hasFocus);
                // Gaining focus always reveals the description. Losing focus restores the
                // per-position visibility rule by reading the position from the tag.
                if (hasFocus) {
                    tvPackageIntroduce.setVisibility(View.VISIBLE);
                } else {
                    int tag = Integer.parseInt(view.getTag().toString());
                    if (tag == mPackagePriceList.size() - 1) {
                        tvPackageIntroduce.setVisibility(View.INVISIBLE);
                    } else {
                        tvPackageIntroduce.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


}
