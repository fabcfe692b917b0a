/*
 * Shows one VerificationData as a RecyclerView list of names: commodity names when isBind() is
 * true, asset names otherwise. The isPackage flag given to the constructor chooses which row
 * layout is inflated. Each bound row keeps its position as a view tag, and the click handler set
 * up in ViewHolder reads that tag to pass the chosen commodity and index to the registered
 * listener.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.listener.CardkeyListClickListener;

public class CardKeySelectAdapter extends RecyclerView.Adapter<CardKeySelectAdapter.ViewHolder> {


   private VerificationData verificationData;
   private CardkeyListClickListener cardkeyListClickListener;
   /**
    * Set only in the constructor, so every row of one adapter uses the same layout.
    */
   private boolean isPackage = false;

   public CardKeySelectAdapter(VerificationData verificationData, boolean isPackage){
      this.verificationData = verificationData;
      this.isPackage = isPackage;
   }

   public void setCardkeyListClickListener(CardkeyListClickListener cardkeyListClickListener) {
      this.cardkeyListClickListener = cardkeyListClickListener;
   }

   @NonNull
   @Override
   public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View root  =null;
      if(isPackage){
          root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_key_gradle_select, parent, false);
      }else{
          root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_key_select, parent, false);
      }
      return new ViewHolder(root);
   }

   @Override
   public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      // The click lambda is attached once in the ViewHolder constructor, before any position is
      // known, so it reads this tag instead; rebinding a recycled row overwrites it.
      holder.itemView.setTag(position);

      // Must take the same branch as getItemCount so the position always falls inside the list
      // that was counted.
      if(verificationData.isBind()){
         VerificationData.CommodityListBean  commodityListBean  =  verificationData.getCommodityList().get(position);
         holder.tvName.setText(commodityListBean.getCommodityName());

      }else{
         VerificationData.AssetListBean assetListBean = verificationData.getAssetList().get(position);
         holder.tvName.setText(assetListBean.getAssetName());
      }

   }

   @Override
   public int getItemCount() {
      // Null data or a null list for the active mode gives zero rows, so onBindViewHolder is then
      // never called to reach that list.
      int size = 0;
      if(verificationData !=null) {
         if (verificationData.isBind()) {
            if (verificationData.getCommodityList() != null) {
               size = verificationData.getCommodityList().size();
            }
         }else{
            if (verificationData.getAssetList() != null) {
               size = verificationData.getAssetList().size();
            }
         }
      }
      return size;
   }

   public class  ViewHolder extends  RecyclerView.ViewHolder{
      private TextView tvName;
      public ViewHolder(View view ){
         super(view);
         tvName = view.findViewById(R.id.tv_item_card_select_name);
         // Marks the name as selected while its row has focus, so selected styling follows focus.
         view.setOnFocusChangeListener((view1, hasFocuse) -> {
            tvName.setSelected(hasFocuse);
         });
         view.setOnClickListener(view1 -> {
            if(cardkeyListClickListener !=null) {
               int index = Integer.parseInt(view1.getTag().toString());
               // In asset mode the listener gets a null bean and only the index.
               VerificationData.CommodityListBean commodityListBean = verificationData.isBind()
                       ? verificationData.getCommodityList().get(index) : null;
               cardkeyListClickListener.listItemClick(commodityListBean,index);
            }
         });
      }
   }
}
