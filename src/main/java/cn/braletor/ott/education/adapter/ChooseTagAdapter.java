package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.ChooseClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * @desc 功能描述:筛选页 标签行adapter（品牌/年级/学科/版本）
 */
public class ChooseTagAdapter extends RecyclerView.Adapter<ChooseTagAdapter.TagHolder> {

    //标签数据，第一个为"全部"
    private List<String> mTagList;
    //行号 1..4
    private int row;
    //当前选中的标签
    private int currentSelectedIndex = 0;
    //等待选中的标签绑定后再获取焦点
    private boolean isWaitFocus = false;
    private RecyclerView mRecyclerView;
    private ChooseClickListener mChooseClickListener;

    public ChooseTagAdapter(Context mContext, List<String> tagList, int row) {
        this.mTagList = tagList;
        this.row = row;
    }

    public void setChooseClickListener(ChooseClickListener mChooseClickListener) {
        this.mChooseClickListener = mChooseClickListener;
    }

    /**
     * 让本行选中的标签获取焦点，或者让本行失去焦点后保留选中样式
     */
    public void letItemHasFocused(boolean hasFocused) {
        RecyclerView.ViewHolder holder = mRecyclerView != null ? mRecyclerView.findViewHolderForLayoutPosition(currentSelectedIndex) : null;
        if (hasFocused) {
            if (holder != null) {
                holder.itemView.requestFocus();
            } else {
                isWaitFocus = true;
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(currentSelectedIndex);
                }
            }
        } else {
            isWaitFocus = false;
            if (holder != null) {
                ((TagHolder) holder).tvTag.setNoFocusedColor(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_tag, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.tvTag.setText(mTagList.get(position));
        if (position == currentSelectedIndex) {
            holder.tvTag.setNoFocusedColor(true);
            if (isWaitFocus) {
                isWaitFocus = false;
                holder.itemView.requestFocus();
            }
        } else {
            holder.tvTag.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return mTagList != null ? mTagList.size() : 0;
    }

    public class TagHolder extends RecyclerView.ViewHolder {

        private YkAutoTextView tvTag;

        public TagHolder(@NonNull View view) {
            super(view);
            tvTag = view.findViewById(R.id.tv_tag);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                int position = Integer.parseInt(view.getTag().toString());
                if (hasFocus) {
                    tvTag.setSelect(true);
                } else if (position == currentSelectedIndex) {
                    tvTag.setNoFocusedColor(true);
                } else {
                    tvTag.setSelect(false);
                }
            });
            view.setOnClickListener(v -> {
                int position = Integer.parseInt(view.getTag().toString());
                int old = currentSelectedIndex;
                currentSelectedIndex = position;
                if (old != position) {
                    notifyItemChanged(old);
                }
                if (mChooseClickListener != null) {
                    mChooseClickListener.clickTag(row, mTagList.get(position));
                }
            });
        }
    }
}
