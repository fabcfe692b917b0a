/*
 * Shows course assets as rows of a poster loaded with Glide and a name label. The host supplies
 * the list through setProductList and a click listener through setListener. A click passes the
 * asset code out, and focus toggles the selected state of both the poster and the name.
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
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.listener.PersonalListClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.ViewHolder> {

    /**
     * Glide requests in onBindViewHolder are scoped to this constructor context.
     */
    private Context mContext;
    private List<MyCourseData> productList;
    private PersonalListClickListener listener;

    /**
     * This swaps the list reference without notifying the adapter, so the caller must trigger a
     * refresh after setting it.
     */
    public void setProductList(List<MyCourseData> productList) {
        this.productList = productList;
    }

    public void setListener(PersonalListClickListener listener) {
        this.listener = listener;
    }

    public MyCourseAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyCourseData data = productList.get(position);
        holder.moiveName.setText(data.getAssetName());

        /**
         * 图片加载
         */
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(data.getAssetPicture2(),8))
                .placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.listPic);

        //设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Only the asset code leaves the adapter, not the whole record.
                listener.listItemClick(data.getAssetCode());
            }
        });

        // The poster and the name both mirror the row's focus through their selected state, so
        // their styling follows D-pad movement.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            holder.listPic.setSelected(hasFocus);
            holder.moiveName.setSelect(hasFocus);
        });

    }

    @Override
    public int getItemCount() {
        // Before setProductList is called the list is null, and zero rows are shown.
        if (productList != null) {
            return productList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private YkAutoTextView moiveName;
        private ImageView listPic;

        public ViewHolder(View itemView) {
            super(itemView);
            moiveName = itemView.findViewById(R.id.moive_name);
            listPic = itemView.findViewById(R.id.list_pic);
        }
    }
}
