/*
 * Grid of program posters for a paged listing page. The item count is the total passed in by the
 * caller, which can be larger than the loaded list, so positions beyond it get a view carrying
 * only its position tag. Binding loads the poster and up to four corner badges. The focus and
 * click listeners parse the position tag to record currentFocusedIndex and to report to the
 * ListItemFocusListener or to the OverAllClickListener with the item's action and product code.
 * setProgramListData replaces the data and resets the index, addData appends, and clearListData
 * empties.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

/**
 * @desc 功能描述:列表页数据加载adapter
 */
public class ListMovieAdapter extends RecyclerView.Adapter<ListMovieAdapter.ViewHolder> {

    //上下文
    private Context mContext;
    //分页详情数量
    private int total = 0;
    //列表页数据
    private List<ListData.ListInfoBean> mListInfo;
    //默认索引
    private int currentFocusedIndex = 0;
    //焦点控制
    private ListItemFocusListener listItemFocusListener;
    private OverAllClickListener mOverAllClickListener;


    /**
     * The list starts null, so setProgramListData must run before any position is bound.
     */
    public ListMovieAdapter(Context mContext, int total) {
        this.total = total;
        this.mContext = mContext;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    public void setmOverAllClickListener(OverAllClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    //列表内容焦点控制器
    public void setListItemFocusListener(ListItemFocusListener listItemFocusListener) {
        this.listItemFocusListener = listItemFocusListener;
    }

    //刷新数据
    public void setProgramListData(List<ListData.ListInfoBean> listInfo, int total) {
        // Keeps the given list by reference; addData and clearListData later change that same
        // object.
        mListInfo = listInfo;
        this.total = total;
        currentFocusedIndex = 0;//默认选中第一个
        notifyDataSetChanged();
    }

    //加载更多刷新
    public void addData(List<ListData.ListInfoBean> listInfo) {
        // Appends into the list given to setProgramListData, which must be non-null and
        // modifiable. No notification is sent here, so the caller must tell the RecyclerView what
        // changed.
        mListInfo.addAll(listInfo);
    }

    //清理数据
    public void clearListData() {
        // A zero total makes getItemCount 0, so the grid empties even though the list object is
        // kept.
        total = 0;
        if (mListInfo != null && mListInfo.size() > 0) {
            mListInfo.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_movie_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Positions past the loaded list can occur because the count follows total. For example,
        // with total 40 and 20 loaded, positions 20 to 39 skip the poster and badges and only get
        // the tag.
        if (position < mListInfo.size()) {
            ListData.ListInfoBean listInfoBean = mListInfo.get(position);
            List<String> corner = listInfoBean.getCorners();
            holder.recoName.setText(listInfoBean.getProductName());
            GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(listInfoBean.getPictureUrl(), 8))
                    .placeholder(R.drawable.default_257x375)
                    .error(R.drawable.default_257x375)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.recoImg);
            // All four badges are hidden first so a recycled holder never shows badges from an
            // earlier item; initImg then reveals only the corners that have a URL.
            holder.topLeftImg.setVisibility(View.GONE);
            holder.topRightImg.setVisibility(View.GONE);
            holder.btmRightImg.setVisibility(View.GONE);
            holder.btmLeftImg.setVisibility(View.GONE);
            if (corner != null && corner.size() > 0) {
                initImg(mContext, corner, holder);
            }
        }
        // Set for every position, loaded or not, because both the focus and the click listeners
        // parse this tag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return total;
    }

    //初始化四角像素图
    public void initImg(Context context, List<String> image, ViewHolder holder) {
        // The list index picks the corner: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
        // Entries past index 3 are ignored, and a null, empty or "empty" entry leaves its corner
        // hidden. For example, ["a", "empty", "b"] shows top left and bottom right.
        for (int i = 0; i < image.size(); i++) {
            String url = image.get(i);
            if (url != null && !"".equals(url) && !"empty".equals(url)) {
                switch (i) {
                    case 0:
                        holder.topLeftImg.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url).into(holder.topLeftImg);
                        break;
                    case 1:
                        holder.topRightImg.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url).into(holder.topRightImg);
                        break;
                    case 2:
                        holder.btmRightImg.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url).into(holder.btmRightImg);
                        break;
                    case 3:
                        holder.btmLeftImg.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url).into(holder.btmLeftImg);
                        break;
                }

            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //海报图
        private ImageView recoImg;
        //标题
        private YkAutoTextView recoName;
        //四角版本图
        private ImageView topLeftImg;
        private ImageView topRightImg;
        private ImageView btmLeftImg;
        private ImageView btmRightImg;

        public ViewHolder(@NonNull View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            recoName = view.findViewById(R.id.reco_name);
            topLeftImg = view.findViewById(R.id.top_left);
            topRightImg = view.findViewById(R.id.top_right);
            btmLeftImg = view.findViewById(R.id.bottom_left);
            btmRightImg = view.findViewById(R.id.bottom_right);

            //焦点监听
            view.setOnFocusChangeListener((v, hasFocus) -> {
                // Selecting the item view lets its background reflect focus, and the title view
                // switches its own selected style.
                view.setSelected(hasFocus);
                recoName.setSelect(hasFocus);
                if (hasFocus) {
                    //记录焦点索引并通知
                    currentFocusedIndex = Integer.parseInt(view.getTag().toString());
                    if (listItemFocusListener != null) {
                        listItemFocusListener.selectListItem(v, currentFocusedIndex);
                    }
                }
            });

            //点击
            view.setOnClickListener(v -> {
                if (mOverAllClickListener != null) {
                    int position = Integer.parseInt(view.getTag().toString());
                    // Clicks on positions whose data is not loaded yet are ignored, so only loaded
                    // items are reported.
                    if (position >= mListInfo.size()) {
                        return;
                    }
                    ListData.ListInfoBean listInfoBean = mListInfo.get(position);
                    mOverAllClickListener.clickItem(listInfoBean.getAction(), listInfoBean.getProductCode(), position);
                }
            });
        }
    }

}
