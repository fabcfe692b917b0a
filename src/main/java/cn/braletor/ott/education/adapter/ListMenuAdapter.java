/*
 * Left-hand category menu of a listing page, with currentFocusedIndex marking the category
 * currently chosen. Binding gives that row color62 and sp44 text. When a row at another position
 * gains focus, the index is updated and the OverAllFocusedListener receives the type given at
 * construction plus that category's code, name and index. Data arrives through notifyMenuData and
 * is cleared by clearMenuData or when the adapter is detached.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * @desc 功能描述:列表页左侧菜单adapter
 */
public class ListMenuAdapter extends RecyclerView.Adapter<ListMenuAdapter.MenuHolder> {

    private Context mContext;
    //列表节目分类栏目数据
    private List<ChildCategoryData> mCategoryBeanList;
    private OverAllFocusedListener mOverAllFocusedListener;
    private int currentFocusedIndex = 0;
    /**
     * Passed unchanged as the first argument of every focusedItem call.
     */
    private int type = 1;

    public ListMenuAdapter(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
    }

    /**
     * Changes the index without rebinding, so the highlight moves only when rows are bound again.
     */
    public void setCurrentFocusedIndex(int currentFocusedIndex) {
        this.currentFocusedIndex = currentFocusedIndex;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    //刷新数据
    public void notifyMenuData(List<ChildCategoryData> categoryBeanList) {
        this.mCategoryBeanList = categoryBeanList;
        notifyDataSetChanged();
    }

    //清除对象、更改索引，刷新
    public void clearMenuData() {
        // Empties the caller's list in place, because the adapter holds the reference given to
        // notifyMenuData. It then moves the current index back to the first row.
        if (mCategoryBeanList != null) {
            mCategoryBeanList.clear();
        }
        currentFocusedIndex = 0;
        notifyDataSetChanged();
    }

    public void setmOverAllFocusedListener(OverAllFocusedListener mOverAllFocusedListener) {
        this.mOverAllFocusedListener = mOverAllFocusedListener;
    }


    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_menu_item, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuHolder holder, int position) {
        holder.itemView.setTag(position);
        ChildCategoryData categoryBean = mCategoryBeanList.get(position);
        holder.menuTitle.setText(categoryBean.getName());
        // Only the current row gets the highlight color and large size here. Other rows just get
        // setSelect(false), and their size is left to the focus listener.
        if (position == currentFocusedIndex) {
            holder.menuTitle.setTextColor(mContext.getResources().getColor(R.color.color62));
            holder.menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp44));
        }else {
            holder.menuTitle.setSelect(false);
        }
    }


    @Override
    public int getItemCount() {
        return mCategoryBeanList != null ? mCategoryBeanList.size() : 0;
    }

    @Override
    public void onViewRecycled(@NonNull MenuHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Detaching drops the listener and empties and releases the list. getItemCount then
        // returns 0 until notifyMenuData supplies new data.
        super.onDetachedFromRecyclerView(recyclerView);
        mOverAllFocusedListener = null;
        if (mCategoryBeanList != null) {
            mCategoryBeanList.clear();
            mCategoryBeanList = null;
        }
    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        public YkAutoTextView menuTitle;

        public MenuHolder(@NonNull View view) {
            super(view);
            menuTitle = view.findViewById(R.id.menu_title);
            // 焦点变化监听器
            view.setOnFocusChangeListener((v, hasFocus) -> {
                // Text grows to sp44 on focus and shrinks to sp40 on focus loss, whatever the
                // current index.
                menuTitle.setSelect(hasFocus);
                if (hasFocus) {
                    menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp44));
                    //获取获得焦点的栏目position
                    int tag = Integer.parseInt(view.getTag().toString());
                    //获得焦点的不是当前栏目时，通知切换
                    if (tag != currentFocusedIndex && mOverAllFocusedListener != null ) {
                        currentFocusedIndex = tag;
                        mOverAllFocusedListener.focusedItem(type, mCategoryBeanList.get(currentFocusedIndex).getCode(), mCategoryBeanList.get(currentFocusedIndex).getName(),currentFocusedIndex);
                    }
                } else {
                    menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp40));
                }
            });
        }
    }
}
