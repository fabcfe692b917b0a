/*
 * Shows at most four search results as poster cards, each with a name and a Glide-loaded poster.
 * Clicking a card posts an ItemClickEvent on the default EventBus with the entry's action, product
 * code, name and picture URL. Focus only switches the card's selected look.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索结果猜你喜欢Adapter
 */
public class SearchGuessLikeAdapter extends RecyclerView.Adapter<SearchGuessLikeAdapter.ViewHlolder>{

    private Context mContext;
    private List<SearchListInfo> mSearchResultsData;

    /**
     * The list is kept by reference and must be non-null, because getItemCount calls size on it
     * directly.
     */
    public SearchGuessLikeAdapter(Context context, List<SearchListInfo> list){
        mContext = context;
        mSearchResultsData = list;
    }

    @Override
    public ViewHlolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_item, viewGroup, false);
        ViewHlolder hlolder = new ViewHlolder(view);
        return hlolder;
    }

    @Override
    public void onBindViewHolder(ViewHlolder hlolder, final int position) {
        SearchListInfo bean = mSearchResultsData.get(position);
        String productName = bean.getProductName();
        String pictureUrl = bean.getPictureUrl();
        hlolder.moiveName.setText(productName);

        // The URL passes through ImgUtils.getAsImgUrl with argument 8. The default image shows
        // while loading and on failure.
        GlideApp.with(mContext)
                .load(ImgUtils.getAsImgUrl(pictureUrl,8))
                .placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(hlolder.listPic);
        // Replaced on each bind and captures that bind's position. The entry is read from the list
        // only when the click happens.
        hlolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchListInfo bean = mSearchResultsData.get(position);
                // The first argument is the fixed value 3, followed by fields of the entry now at
                // the captured position.
                EventBus.getDefault().post(new ItemClickEvent(3,bean.getAction(), bean.getProductCode(),
                        bean.getProductName(), bean.getPictureUrl()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at four, so seven results show four cards and three results show three.
        return mSearchResultsData.size() <=4 ? mSearchResultsData.size() : 4;
    }

    class ViewHlolder extends RecyclerView.ViewHolder{

        private YkAutoTextView moiveName;
        private ImageView listPic;

        public ViewHlolder(View view) {
            super(view);
            listPic = view.findViewById(R.id.list_pic);
            moiveName = view.findViewById(R.id.moive_name);

            // Focus only switches the poster and name to their selected look and does not record a
            // position.
            view.setOnFocusChangeListener((view1, hasFocus) -> {
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);
            });
        }
    }
}
