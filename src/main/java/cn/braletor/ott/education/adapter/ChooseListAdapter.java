package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.listener.OnTagListFocusedListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 功能描述:筛选页 筛选结果列表adapter
 */
public class ChooseListAdapter extends RecyclerView.Adapter<ChooseListAdapter.ViewHolder> {

    private Context mContext;
    //筛选结果总数
    private int total = 0;
    //已加载的筛选结果
    private List<SearchListInfo> mListInfo = new ArrayList<>();
    //默认索引
    private int currentFocusedIndex = 0;
    private OverAllClickListener mOverAllClickListener;
    private OnTagListFocusedListener onTagListFocusedListener;

    public ChooseListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    public void setmOverAllClickListener(OverAllClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    //列表内容焦点监听，用于分页
    public void setOnTagListFocusedListener(OnTagListFocusedListener onTagListFocusedListener) {
        this.onTagListFocusedListener = onTagListFocusedListener;
    }

    //刷新数据
    public void notifyListData(List<SearchListInfo> listInfo, int total) {
        mListInfo.clear();
        if (listInfo != null) {
            mListInfo.addAll(listInfo);
        }
        this.total = total;
        currentFocusedIndex = 0;
        notifyDataSetChanged();
    }

    //加载更多刷新
    public void addListData(List<SearchListInfo> listInfo) {
        if (listInfo == null) {
            return;
        }
        int start = mListInfo.size();
        mListInfo.addAll(listInfo);
        notifyItemRangeChanged(start, listInfo.size());
    }

    //清理数据
    public void clearListData() {
        total = 0;
        currentFocusedIndex = 0;
        mListInfo.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        if (position < mListInfo.size()) {
            SearchListInfo listInfo = mListInfo.get(position);
            holder.recoName.setText(listInfo.getProductName());
            GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(listInfo.getPictureUrl(), 8))
                    .placeholder(R.drawable.default_257x375)
                    .error(R.drawable.default_257x375)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.recoImg);
        } else {
            holder.recoName.setText("");
            holder.recoImg.setImageResource(R.drawable.default_257x375);
        }
    }

    @Override
    public int getItemCount() {
        return Math.max(total, mListInfo.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //海报图
        private ImageView recoImg;
        //标题
        private YkAutoTextView recoName;

        public ViewHolder(@NonNull View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            recoName = view.findViewById(R.id.reco_name);

            //焦点监听
            view.setOnFocusChangeListener((v, hasFocus) -> {
                view.setSelected(hasFocus);
                recoImg.setSelected(hasFocus);
                recoName.setSelect(hasFocus);
                if (hasFocus) {
                    currentFocusedIndex = Integer.parseInt(view.getTag().toString());
                    if (onTagListFocusedListener != null) {
                        onTagListFocusedListener.onTagListFocused(v, currentFocusedIndex);
                    }
                }
            });

            //点击
            view.setOnClickListener(v -> {
                int position = Integer.parseInt(view.getTag().toString());
                if (mOverAllClickListener != null && position < mListInfo.size()) {
                    SearchListInfo listInfo = mListInfo.get(position);
                    mOverAllClickListener.clickItem(listInfo.getAction(), listInfo.getProductCode(), position);
                }
            });
        }
    }
}
