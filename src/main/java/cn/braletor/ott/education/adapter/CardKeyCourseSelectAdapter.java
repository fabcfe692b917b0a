/*
 * Binds a list of course commodities to a focusable grid of poster cards, each showing a name and
 * an image loaded through Glide. The row count comes from a separate total, not the list size, so
 * the grid can hold more slots than items loaded so far. addData appends later items to the same
 * list. Each row stores its position as a tag at bind time. The focus and click listeners read
 * that tag back to record the focused index, notify the focus listener, and hand the clicked
 * commodity to the click listener.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.listener.CardKeyCourseListClickListener;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkImageViewFrame;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class CardKeyCourseSelectAdapter extends RecyclerView.Adapter<CardKeyCourseSelectAdapter.ViewHolder> {

    private List<VerificationData.CommodityListBean> mListInfo;
    /**
     * Position of the last row that gained focus; it goes back to 0 whenever a new list is set.
     */
    private int currentFocusedIndex = 0;
    /**
     * Number of rows the RecyclerView is told about, which can be larger than the number of loaded
     * items.
     */
    private int total = 0;
    private CardKeyCourseListClickListener cardKeyCourseListClickListener;
    private ListItemFocusListener listItemFocusListener;
    private Context mContext;

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    public CardKeyCourseSelectAdapter(Context context, int total){
        this.total = total;
        this.mContext = context;

    }

    public void setmOverAllClickListener(CardKeyCourseListClickListener cardKeyCourseListClickListener) {
        this.cardKeyCourseListClickListener = cardKeyCourseListClickListener;
    }

    public void setListItemFocusListener(ListItemFocusListener listItemFocusListener) {
        this.listItemFocusListener = listItemFocusListener;
    }

    /**
     * Replaces the list reference and the total together, resets the focus index to 0 and rebinds
     * every row.
     */
    public void setProgramListData(List<VerificationData.CommodityListBean> mListInfo, int total) {
        this.mListInfo = mListInfo;
        this.total = total;
        currentFocusedIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so setProgramListData must first have supplied a
     * non-null, mutable list. It changes neither total nor the view, so new items appear only on a
     * later rebind.
     */
    public void addData(List<VerificationData.CommodityListBean> mListInfo){
        this.mListInfo.addAll(mListInfo);
    }


    /**
     * Setting total to 0 empties the view even when the list is null.
     */
    public void clearListData() {
        total = 0;
        if (mListInfo != null && mListInfo.size() > 0) {
            mListInfo.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_course, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows past the end of the list are counted by total but not filled. With total 20 and 12
        // items, positions 12 to 19 get only their tag.
        if (position < mListInfo.size()) {
            VerificationData.CommodityListBean commodityListBean = mListInfo.get(position);
            holder.recoName.setText(commodityListBean.getCommodityName());
            GlideApp.with(mContext).load(commodityListBean.getPic1())
                    .placeholder(R.drawable.default_257x375)
                    .error(R.drawable.default_257x375)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.recoImg);
        }
        // The tag is the position that the focus and click listeners parse back with
        // Integer.parseInt.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return total ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private YkImageViewFrame recoImg;
        private YkAutoTextView recoName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recoImg = itemView.findViewById(R.id.reco_img);
            recoName = itemView.findViewById(R.id.reco_name);
            // Focus switches the selected look of the image, the row and the name together. Only
            // gaining focus updates the stored index and notifies the listener.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                recoImg.setSelected(hasFocus);
                itemView.setSelected(hasFocus);
                recoName.setSelect(hasFocus);
                if (hasFocus) {
                        currentFocusedIndex = Integer.parseInt(itemView.getTag().toString());
                        if(listItemFocusListener!=null){
                            listItemFocusListener.selectListItem(v, currentFocusedIndex);
                        }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cardKeyCourseListClickListener!=null){
                      int index = Integer.parseInt(itemView.getTag().toString());
                      VerificationData.CommodityListBean commodityListBean = mListInfo.get(index);

                        cardKeyCourseListClickListener.clickItem(commodityListBean);
                    }
                }
            });
        }
    }

}
