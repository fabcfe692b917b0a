package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.DetailDramaNotifListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

/**
 * @desc 功能描述:详情页 剧集分组adapter（每组10集）
 */
public class DetailDramaAdapter extends RecyclerView.Adapter<DetailDramaAdapter.ViewHolder> {

    //每组集数
    private static final int GROUP_SIZE = 10;

    //总集数
    private int totalCount = 0;
    //当前所在的组
    private int currentDramaIndex = 0;
    private DetailDramaNotifListener listener;

    public DetailDramaAdapter(Context mContext) {
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setListener(DetailDramaNotifListener listener) {
        this.listener = listener;
    }

    public int getCurrentDramaIndex() {
        return currentDramaIndex;
    }

    /**
     * 切换到指定的组
     *
     * @param group 组的索引
     */
    public void notifyItemHalfed(int group) {
        if (group < 0 || group >= getItemCount()) {
            return;
        }
        int temp = currentDramaIndex;
        currentDramaIndex = group;
        if (temp != group) {
            notifyItemChanged(temp);
        }
        notifyItemChanged(group);
    }

    /**
     * 刷新当前组的样式
     */
    public void notifyItemHalfed() {
        notifyItemChanged(currentDramaIndex);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_drama, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        int start = position * GROUP_SIZE + 1;
        int end = Math.min((position + 1) * GROUP_SIZE, totalCount);
        holder.tvDrama.setText(start == end ? "" + start : start + "-" + end);
        if (holder.itemView.hasFocus()) {
            holder.tvDrama.setSelect(true);
        } else if (position == currentDramaIndex) {
            holder.tvDrama.setNoFocusedColor(true);
        } else {
            holder.tvDrama.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return (totalCount + GROUP_SIZE - 1) / GROUP_SIZE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private YkAutoTextView tvDrama;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvDrama = view.findViewById(R.id.tv_drama);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                int position = Integer.parseInt(view.getTag().toString());
                view.setSelected(hasFocus);
                if (hasFocus) {
                    tvDrama.setSelect(true);
                    if (position != currentDramaIndex) {
                        int temp = currentDramaIndex;
                        currentDramaIndex = position;
                        notifyItemChanged(temp);
                    }
                    if (listener != null) {
                        //通知选集列表滚动到该组的第一集
                        listener.dramaNotif(position * GROUP_SIZE);
                    }
                } else if (position == currentDramaIndex) {
                    tvDrama.setNoFocusedColor(true);
                } else {
                    tvDrama.setSelect(false);
                }
            });
        }
    }
}
