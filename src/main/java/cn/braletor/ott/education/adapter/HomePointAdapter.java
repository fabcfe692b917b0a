/*
 * Shows exit-recommendation entries as poster tiles with a name, loading each poster through Glide
 * with a cross-fade. A click posts an ItemClickEvent on the default EventBus with the entry's
 * action, asset code, name and poster URL, so any subscriber can handle it instead of a direct
 * listener. Focus marks the poster selected and switches the name view's selected style.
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
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePointAdapter extends RecyclerView.Adapter<HomePointAdapter.ViewHolder> {
    private List<ExitRecommendData> data;
    private Context mContext;

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh itself.
     */
    public void setData(List<ExitRecommendData> data) {
        this.data = data;
    }

    public HomePointAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_point_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The local data shadows the list field, which is why the click handler reaches the list
        // through HomePointAdapter.this.data.
        final ExitRecommendData data = this.data.get(position);
        holder.moiveName.setText(data.getName());
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(data.getPosterUrl(), 8))
                .placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.listPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the list the adapter holds at click time, at the
                // position captured when the tile was bound.
                EventBus.getDefault().post(
                        new ItemClickEvent(0,HomePointAdapter.this.data.get(position).getAction(),
                                HomePointAdapter.this.data.get(position).getAssetCode(),
                                HomePointAdapter.this.data.get(position).getName(),
                                HomePointAdapter.this.data.get(position).getPosterUrl()
                        ));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero items, so the adapter can be attached before setData is called.
        return data != null ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private YkAutoTextView moiveName;
        private ImageView listPic;

        public ViewHolder(@NonNull View view) {
            super(view);
            moiveName = view.findViewById(R.id.moive_name);
            listPic = view.findViewById(R.id.list_pic);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    listPic.setSelected(hasFocus);
                    moiveName.setDefinedSelect(hasFocus);
                }
            });
        }
    }
}
