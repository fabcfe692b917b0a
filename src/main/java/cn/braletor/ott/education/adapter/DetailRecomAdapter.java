package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.DetailRecommendData;

import java.util.List;

/**
 * @desc 功能描述:详情页 推荐列表adapter
 */
public class DetailRecomAdapter extends RecyclerView.Adapter<DetailRecomAdapter.RecomHolder> {

    private List<DetailRecommendData.ListInfoBean> listInfo;

    public DetailRecomAdapter(Context mContext, List<DetailRecommendData.ListInfoBean> listInfo) {
        this.listInfo = listInfo;
    }

    @NonNull
    @Override
    public RecomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_recom, parent, false);
        return new RecomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecomHolder holder, int position) {
        //DetailRecommendRecyclerView 以tag作为索引
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listInfo != null ? listInfo.size() : 0;
    }

    public class RecomHolder extends RecyclerView.ViewHolder {
        private ImageView frame;

        public RecomHolder(@NonNull View view) {
            super(view);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> frame.setSelected(hasFocus));
        }
    }
}
