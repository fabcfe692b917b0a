package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.listener.DetailSelectionNotIfListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * @desc 功能描述:详情页 选集adapter
 */
public class DetailSelectionsAdapter extends RecyclerView.Adapter<DetailSelectionsAdapter.ViewHolder> {

    private List<DetailData.ProgramListBean> programList;
    //可试看集数
    private int tryPlayNum;
    //订购状态 0 未订购
    private int orderState;
    //当前获焦的位置
    private int currentFocused = 0;
    //当前播放的位置，-1 为没有播放
    private int currentPlay = -1;
    private DetailSelectionNotIfListener listener;

    public DetailSelectionsAdapter(Context mContext, List<DetailData.ProgramListBean> programList, int tryPlayNum, int orderState) {
        this.programList = programList;
        this.tryPlayNum = tryPlayNum;
        this.orderState = orderState;
    }

    public void setListener(DetailSelectionNotIfListener listener) {
        this.listener = listener;
    }

    public void setCurrentFocused(int currentFocused) {
        this.currentFocused = currentFocused;
    }

    public int getCurrentFocused() {
        return currentFocused;
    }

    /**
     * 播放结束，清除播放状态
     */
    public void restState() {
        int temp = currentPlay;
        currentPlay = -1;
        currentFocused = 0;
        if (temp >= 0) {
            notifyItemChanged(temp);
        }
    }

    /**
     * 刷新播放中的剧集
     */
    public void refreshItemState(int position) {
        int temp = currentPlay;
        currentPlay = position;
        if (temp >= 0 && temp != position) {
            notifyItemChanged(temp);
        }
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_selections, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        DetailData.ProgramListBean bean = programList.get(position);
        holder.tvName.setText(bean.getProgramName());
        //未订购时 标记试看和付费剧集
        if (orderState == 0) {
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText(position < tryPlayNum ? "试看" : "付费");
        } else {
            holder.tvMark.setVisibility(View.GONE);
        }
        if (position == currentPlay) {
            holder.tvName.setNoFocusedColor(true);
            showPlaying(holder.ivState, holder.itemView.hasFocus() ? R.drawable.play_animation : R.drawable.play_animation_blue);
        } else {
            holder.tvName.setSelect(holder.itemView.hasFocus());
            hidePlaying(holder.ivState);
        }
    }

    @Override
    public int getItemCount() {
        return programList != null ? programList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private YkAutoTextView tvName;
        private TextView tvMark;
        private ImageView ivState;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_selection_name);
            tvMark = view.findViewById(R.id.tv_selection_mark);
            ivState = view.findViewById(R.id.iv_state);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                int position = Integer.parseInt(view.getTag().toString());
                view.setSelected(hasFocus);
                if (hasFocus) {
                    tvName.setSelect(true);
                    if (position == currentPlay) {
                        showPlaying(ivState, R.drawable.play_animation);
                    }
                    currentFocused = position;
                    if (listener != null) {
                        //通知剧集列表切换到所在的组
                        listener.selectionNotif(position / 10);
                    }
                } else if (position == currentPlay) {
                    tvName.setNoFocusedColor(true);
                    showPlaying(ivState, R.drawable.play_animation_blue);
                } else {
                    tvName.setSelect(false);
                }
            });
            view.setOnClickListener(v -> {
                int position = Integer.parseInt(view.getTag().toString());
                refreshItemState(position);
                if (listener != null) {
                    listener.clickItem(position);
                }
            });
        }
    }

    private void showPlaying(ImageView view, int res) {
        view.setVisibility(View.VISIBLE);
        view.setBackgroundResource(res);
        AnimationDrawable background = (AnimationDrawable) view.getBackground();
        if (background != null && !background.isRunning()) {
            background.start();
        }
    }

    private void hidePlaying(ImageView view) {
        AnimationDrawable background = (AnimationDrawable) view.getBackground();
        if (background != null && background.isRunning()) {
            background.stop();
        }
        view.setBackgroundDrawable(null);
        view.setVisibility(View.GONE);
    }
}
