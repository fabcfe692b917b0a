/*
 * Shows a list of special-topic products as poster cards with names, highlights the focused card
 * and posts an ItemClickEvent when one is clicked. The list and the context come in through the
 * constructor. On detach, both references are dropped and the list is emptied.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkImageViewFrame;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.YkViewHolder> {

    private Context context;
    private List<SpecialData.ListInfoBean> data;

    public SpecialAdapter(Context context, List<SpecialData.ListInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public YkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.list_right_item, parent, false);
        YkViewHolder holder = new YkViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(YkViewHolder holder, final int position) {
        // The bean is captured by the listeners below, so each click reports the product that was
        // bound at that moment.
        SpecialData.ListInfoBean listInfoBean = data.get(position);
        holder.tv.setText(listInfoBean.getProductName());
        GlideApp.with(context)
                .load(ImgUtils.getAsImgUrl(listInfoBean.getPictureUrl(), 8))
                .placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.iv);

        // Both listeners are replaced on every bind, so a reused holder never reports the product
        // it showed earlier. Focus toggles the selected state of both the image frame and the
        // title.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            holder.iv.setSelected(hasFocus);
            holder.tv.setSelect(hasFocus);
        });

        holder.itemView.setOnClickListener((v) -> {
            // The event uses code 4 and passes action, product code, product name and picture URL,
            // in that order.
            EventBus.getDefault().post(new ItemClickEvent(4, listInfoBean.getAction(),
                    listInfoBean.getProductCode(), listInfoBean.getProductName(), listInfoBean.getPictureUrl()));
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return data != null ? data.size() : 0;
    }

    public class YkViewHolder extends RecyclerView.ViewHolder {
        private YkImageViewFrame iv;
        private YkAutoTextView tv;

        public YkViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.list_pic);
            tv = itemView.findViewById(R.id.moive_name);
        }
    }

    public void onViewRecycled(YkViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder != null){
            // Clears the recycled card's image so the old poster is not shown while a new one
            // loads.
            holder.iv.setImageDrawable(null);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        context = null;
        if(data != null){
            // This empties the list object the caller passed in, since the adapter keeps that
            // reference rather than a copy.
            data.clear();
            data = null;
        }
    }
}
