/*
 * Builds a grid of special-topic content in which title rows and product cards are mixed in one
 * list. Each entry's showType decides its row type. Title rows show a name and an optional icon.
 * Product cards show a poster and a name, highlight on focus and post an ItemClickEvent on click.
 * When the RecyclerView uses a GridLayoutManager, the adapter installs a span lookup on attach so
 * that title rows are wider than cards. Detaching drops the context and empties the list.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkImageViewFrame;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpecialGAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SpecialGData.ListInfoBean> data;

    public SpecialGAdapter(Context context, List<SpecialGData.ListInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the title layout; every other type gets the product card layout.
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.item_special_g_title, parent, false);
            return  new BViewHolder(view);
        }else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.list_right_item, parent, false);
            return new AViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SpecialGData.ListInfoBean listInfoBean = data.get(position);
        // The branch follows the holder's own view type, which matches the cast because
        // onCreateViewHolder chose the holder class from that same type.
        if(holder.getItemViewType() == 1){
            BViewHolder bview = (BViewHolder) holder;
            // Title rows are always tagged 0, whatever their position.
            bview.itemView.setTag(0);
            bview.tv.setText(listInfoBean.getTitleName());
            // Visibility is set in both branches because holders are reused. A title without a
            // picture must hide an icon that a previous binding may have shown.
            if(TextUtils.isEmpty(listInfoBean.getTitlePic())){
                bview.iv.setVisibility(View.GONE);
            }else {
                bview.iv.setVisibility(View.VISIBLE);
                GlideApp.with(context)
                        .load(listInfoBean.getTitlePic())
                        .into(bview.iv);
            }
        }else {
            AViewHolder aViewHolder = (AViewHolder) holder;
            // Product cards carry the bean's own tag rather than their adapter position.
            aViewHolder.itemView.setTag(listInfoBean.getTag());
            aViewHolder.tv.setText(listInfoBean.getProductName());
            GlideApp.with(context)
                    .load(ImgUtils.getAsImgUrl(listInfoBean.getPictureUrl(), 8))
                    .placeholder(R.drawable.default_257x375)
                    .error(R.drawable.default_257x375)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(aViewHolder.iv);

            // Listeners are set on each bind so they always act on the product currently in this
            // holder; title rows get none.
            aViewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                aViewHolder.iv.setSelected(hasFocus);
                aViewHolder.tv.setSelect(hasFocus);
            });

            aViewHolder.itemView.setOnClickListener((v) -> {
                // The fourth argument is the product name, not an item code.
                EventBus.getDefault().post(new ItemClickEvent(4, listInfoBean.getAction(),
                        listInfoBean.getProductCode(), listInfoBean.getProductName(), listInfoBean.getPictureUrl()));
            });
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read once, at attach time, so it must be set on the RecyclerView
        // before this adapter is. Any other layout manager keeps its default span sizes.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            // title rows take six spans, product items take one
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // For showType values "1", "2", "2", this returns spans 6, 1 and 1.
                    int itemViewType = getItemViewType(i);
                    switch (itemViewType){
                        case 1:
                            return 6;
                        case 2:
                            return 1;
                    }
                    // Reached only for types other than 1 and 2, which getItemViewType never
                    // returns.
                    return 0;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        String showType = data.get(position).getShowType();
        // Starting at 1 means that any showType other than "1" or "2" is treated as a title row.
        // For example, "1", "2", "3" gives types 1, 2, 1.
        int type = 1;
        switch (showType){
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
        }
        return type;
    }

    public class BViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;
        public BViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_icon);
            tv = itemView.findViewById(R.id.tv_title);
        }
    }

    public class AViewHolder extends RecyclerView.ViewHolder {
        private YkImageViewFrame iv;
        private YkAutoTextView tv;

        public AViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.list_pic);
            tv = itemView.findViewById(R.id.moive_name);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        context = null;
        // Empties the caller's list, since the adapter holds that very list object.
        if(data != null){
            data.clear();
            data = null;

        }
    }
}
