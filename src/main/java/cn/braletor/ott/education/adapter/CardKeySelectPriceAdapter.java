/*
 * Shows an asset's pricing policies as coloured cards, each with a title and a usage-period line.
 * A card's background colour cycles with its position, and its text is built from the policy's
 * charge type and duration. The first card requests focus when bound. A click reports only the
 * card's position, read back from the tag set in onBindViewHolder.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.listener.CardKeyPriceFocusedListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class  CardKeySelectPriceAdapter extends RecyclerView.Adapter<CardKeySelectPriceAdapter.SelectPackageHolder>  {
    private List<VerificationData.AssetListBean.PolicyListBean> mPricingList;
    private Context context;
    /**
     * 通用列表点击监听
     */
    private OverAllClickListener mOverAllClickListener;
    private CardKeyPriceFocusedListener  cardKeyPriceFocusedListener;

    public void setmOverAllFocusedListener(CardKeyPriceFocusedListener cardKeyPriceFocusedListener) {
        this.cardKeyPriceFocusedListener = cardKeyPriceFocusedListener;
    }


    public void setmOverAllClickListener(OverAllClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    public CardKeySelectPriceAdapter(Context context,List<VerificationData.AssetListBean.PolicyListBean> policyList){
        this.context = context;
        this.mPricingList = policyList;
    }

    @NonNull
    @Override
    public SelectPackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_key_select_price, parent, false);
        return new SelectPackageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPackageHolder holder, int position) {

        holder.itemView.setTag(position);


        // The four backgrounds repeat in order; position 5 gives 5 % 4 = 1, the blue card.
        switch (position % 4){
            case 0:
                //黄色
                holder.ivImg.setImageResource(R.drawable.card_yellow);
                break;
            case 1:
                //蓝色
                holder.ivImg.setImageResource(R.drawable.card_blue);
                break;
            case 2:
                //紫色
                holder.ivImg.setImageResource(R.drawable.card_purple);
                break;
            case 3:
                //橙色
                holder.ivImg.setImageResource(R.drawable.card_orange);
                break;
        }

        VerificationData.AssetListBean.PolicyListBean policyListBean = mPricingList.get(position);

        // charType must be non-null, since equals is called on it below.
        String charType = policyListBean.getChargeType2();
        //季卡，月卡的单独拼接
        String duration =  policyListBean.getDuration();
        String des = "";
        // Month and quarter policies express their duration in months, while other types append
        // the type itself. Duration "3" with "季" gives "使用期限3个月", and "1" with "年" gives "使用期限1年".
        if(charType.equals("月") || charType.equals("季")){
            des = "使用期限"+duration+"个月";
        }else{
            des = "使用期限"+duration+charType;
        }

        holder.tvDes.setText(des);
        // The title is the charge type followed by 卡, for example 季卡.
        String title = charType+"卡";
        holder.tvTitle.setText(title);

        // This runs every time position 0 is bound, so a rebind of that row pulls focus back to
        // the first card.
        if(position == 0){
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mPricingList!=null ? mPricingList.size() : 0;
    }

    class  SelectPackageHolder extends RecyclerView.ViewHolder{
        private ImageView ivImg;
        private ImageView ivTag;
        private YkAutoTextView tvTitle;
        private TextView tvDes;

         public SelectPackageHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            ivTag = view.findViewById(R.id.iv_tag);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDes = view.findViewById(R.id.tv_des);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOverAllClickListener != null) {
                        int index = Integer.parseInt(view.getTag().toString());
                        // Both text arguments are empty; the listener tells policies apart by
                        // index alone.
                        mOverAllClickListener.clickItem("", "", index);
                    }
                }
            });
        }
    }
}
