/*
 * Shows play history entries as poster cards with the series name and a Glide-loaded poster.
 * currentFocusedIndex is updated by each card's focus listener and drives clicks, removals and
 * getCurrentFocusedIndex. Binding the card at that index also requests focus, so focus returns to
 * the tracked position after the list is refreshed.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.listener.PersonalListClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class PlayHistoryListAdapter extends RecyclerView.Adapter<PlayHistoryListAdapter.ViewHolder> {
    private List<PlayRecordData.PlayHitstorysBean> productList;
    private Context mContext;
    private PersonalListClickListener listener;
    /**
     * Position of the last card to gain focus. It starts at 0 and setNullData resets it to 0.
     */
    private int currentFocusedIndex = 0;

    public PlayHistoryListAdapter(Context context){
        mContext = context;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    /**
     * Keeps the caller's list object itself and does not notify, so clear and remove calls below
     * change that same list.
     */
    public void setProductList(List<PlayRecordData.PlayHitstorysBean> productList) {
        this.productList = productList;
    }

    public void setListener(PersonalListClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holds the bound position, which the focus listener parses back into currentFocusedIndex.
        holder.itemView.setTag(position);
        PlayRecordData.PlayHitstorysBean bean = productList.get(position);
        holder.moiveName.setText(bean.getSeriesName());

        // The URL passes through ImgUtils.getAsImgUrl with argument 8. The default image shows
        // while loading and on failure.
        GlideApp.with(mContext)
                .load(ImgUtils.getAsImgUrl(bean.getPictureUrl(),8))
                .placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.listPic);

        // After removeCurrentItem rebinds from the removed index, the card now at that index asks
        // for focus. For example, removing index 1 of three items makes the former third item take
        // focus at position 1.
        if (position == currentFocusedIndex)
            holder.itemView.requestFocus();
    }

    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private YkAutoTextView moiveName;
        private ImageView listPic;

        public ViewHolder(View view) {
            super(view);
            moiveName = view.findViewById(R.id.moive_name);
            listPic = view.findViewById(R.id.list_pic);

            view.setOnFocusChangeListener((view1, hasFocus) -> {
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);

                if (hasFocus){
                    currentFocusedIndex = Integer.parseInt(view1.getTag().toString());
                }
            });
            view.setOnClickListener(view1 -> {
                if (listener != null){
                    // Looks up the entry by the tracked focus index rather than the clicked view.
                    listener.listItemClick(productList.get(currentFocusedIndex).getProductCode());
                }
            });
        }
    }

    /**
     * Clears the stored list in place and refreshes every row. When the list is null, only the
     * index is reset.
     */
    public void setNullData() {
        currentFocusedIndex = 0;
        if (productList != null) {
            productList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Requires a non-null list and a focused index inside it. notifyItemRangeChanged rebinds the
     * later cards so their tags hold their new positions, and that rebind also restores focus as
     * described above.
     */
    public void removeCurrentItem() {
        productList.remove(currentFocusedIndex);
        //刷新指定数据
        notifyItemRemoved(currentFocusedIndex);
        notifyItemRangeChanged(currentFocusedIndex, getItemCount());
    }


    /**
     * Returns true for zero or one item, meaning one more removal leaves nothing. The list must be
     * non-null.
     */
    public boolean isRemoveAll() {
        if (productList.size() < 2) {
            return true;
        }
        return false;
    }
}
