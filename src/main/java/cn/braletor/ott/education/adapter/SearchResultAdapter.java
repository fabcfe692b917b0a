/*
 * Shows either hot search items or search results as poster cards in one RecyclerView, switching
 * between the two lists by a type flag. Binding, item counting and clicks all branch on that flag.
 * Each list has its own setter, which refreshes the view. A focused card posts a SearchFocusEvent
 * with its position. A clicked card posts an ItemClickEvent whose code tells hot items (4) from
 * results (5). The poster is loaded through Glide, with the same placeholder shown while loading
 * and on error.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHlolder> {

    /**
     * 0 selects mSearchHotData; any other value selects mSearchResultsData.
     */
    private int type = 0;
    private Context mContext;
    private List<SearchHotData> mSearchHotData;
    private List<SearchListInfo> mSearchResultsData;

    public SearchResultAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * This setter only stores the mode and does not notify. Callers should set it before calling
     * the matching data setter, whose notifyDataSetChanged then redraws with both the mode and the
     * data in place.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setmSearchHotData(List<SearchHotData> mSearchHotData) {
        this.mSearchHotData = mSearchHotData;
        notifyDataSetChanged();
    }

    public void setmSearchResultsData(List<SearchListInfo> mSearchResultsData) {
        this.mSearchResultsData = mSearchResultsData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHlolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent,
                false);
        return new ViewHlolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHlolder holder, final int position) {
        // The holder's focus listener reads this tag to learn the position, because that listener
        // is set once in the constructor.
        holder.itemView.setTag(position);
        String productName, pictureUrl;
        // Pulls the name and picture URL from whichever list the current type selects; the two
        // entity types use different getter names for the same role.
        if (type == 0) {
            SearchHotData searchHotData = mSearchHotData.get(position);
            productName = searchHotData.getName();
            pictureUrl = searchHotData.getPosterUrl();
        } else {
            SearchListInfo searchListInfo = mSearchResultsData.get(position);
            productName = searchListInfo.getProductName();
            pictureUrl = searchListInfo.getPictureUrl();
        }
        holder.moiveName.setText(productName);
        // The URL passes through ImgUtils before loading, and a cross-fade replaces the
        // placeholder once the image arrives.
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(pictureUrl, 8))
                .placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.listPic);

        // The lambda captures the position at bind time and reads the item again at click time
        // from whichever list the type then selects. It posts action, code, item code and picture
        // URL.
        holder.itemView.setOnClickListener((v) -> {
            if (type == 0) {
                SearchHotData searchHotData = mSearchHotData.get(position);
                EventBus.getDefault().post(new ItemClickEvent(4, searchHotData.getAction(),
                        searchHotData.getAssetCode(), searchHotData.getItemCode(),
                        searchHotData.getPosterUrl()));
            } else {
                SearchListInfo searchListInfo = mSearchResultsData.get(position);
                EventBus.getDefault().post(new ItemClickEvent(5, searchListInfo.getAction(),
                        searchListInfo.getProductCode(), searchListInfo.getItemCode(),
                        searchListInfo.getPictureUrl()));
            }
            });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives. For
        // example, with type 1 and mSearchResultsData still unset, it reports 0 items.
        if (type == 0) {
            return mSearchHotData != null ? mSearchHotData.size() : 0;
        } else {
            return mSearchResultsData != null ? mSearchResultsData.size() : 0;
        }
    }

    class ViewHlolder extends RecyclerView.ViewHolder {
        private ImageView listPic;
        private YkAutoTextView moiveName;

        public ViewHlolder(View itemView) {
            super(itemView);
            listPic = itemView.findViewById(R.id.list_pic);
            moiveName = itemView.findViewById(R.id.moive_name);
            // The event is posted only when focus is gained, but the selected look is updated on
            // both gain and loss, so a card is unhighlighted as focus leaves it.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus){
                    int position = Integer.parseInt(v.getTag().toString());
                    EventBus.getDefault().post(new SearchFocusEvent(position, 1));
                }
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detaching, the adapter no longer holds the context it was built with.
        mContext = null;
    }
}
