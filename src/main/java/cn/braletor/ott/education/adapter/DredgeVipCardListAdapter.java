/*
 * Binds a list of recommended content entries to poster tiles in a RecyclerView, each built from
 * one layout and held in an inner holder. onBindViewHolder loads the poster through Glide and
 * hides tiles that have no poster URL. On click, the adapter passes the listener set by
 * setListener the entry's action, then either its open URL or its asset code, then the position as
 * text. Focus on a tile only toggles the selected state of its frame view.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;

import java.util.List;

public class DredgeVipCardListAdapter extends RecyclerView.Adapter {


    private String TAG = "MainRecmAdapter";
    private Context mContext;
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList;
    private GlobalItemListener listener;


    /**
     * The list is kept by reference, so getItemCount and binding read whatever it holds at that
     * moment, and it must not be null.
     */
    public DredgeVipCardListAdapter(Context mContext, List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList) {
        this.mContext = mContext;
        this.contentList = contentList;
    }


    /**
     * Can be set after construction, because clicks read the field at click time; while it is
     * null, taps do nothing.
     */
    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_h, parent, false);
        return new HHomeRecyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean cb = contentList.get(position);
        holder.itemView.setTag(R.id.home_id, cb.getRow());
        holder.getItemViewType();
        HHomeRecyHolder hhh = (HHomeRecyHolder) holder;
        // An empty or null poster URL makes the tile INVISIBLE, so it keeps its space in the
        // layout. The VISIBLE branch is needed because a recycled holder may still carry the
        // hidden state.
        if (TextUtils.isEmpty(cb.getPosterUrl())) {
            hhh.itemView.setVisibility(View.INVISIBLE);
        } else {
            hhh.itemView.setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                    .load(ImgUtils.getAsImgUrl(cb.getPosterUrl(), 8))
                    .placeholder(R.drawable.default_257x375_abnormal)
                    .error(R.drawable.default_257x375_abnormal)
                    .into(hhh.homeRecoImg);
        }
        holder.itemView.setOnClickListener(v -> {
            // For the three actions that open a web page or a player, the open URL is sent; any
            // other action, including null, sends the asset code. The position goes out as a
            // decimal string, so 3 becomes "3".
            if (listener != null) {
                String action = cb.getAction();
                if (TextUtils.equals(action, "OPEN_H5")
                        || TextUtils.equals(action, "OPEN_LIVE_PLAYER")
                        || TextUtils.equals(action, "OPEN_TV_PLAYER")) {
                    listener.globalClick(action, cb.getOpenUrl(), "" + position);
                } else {
                    listener.globalClick(action, cb.getAssetCode(), "" + position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }


    class HHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView homeRecoImg, frame;

        public HHomeRecyHolder(@NonNull View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.home_reco_img);
            frame = view.findViewById(R.id.frame);
            // Only the frame's selected state changes with focus, so the focused look comes from
            // the frame's drawable states.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
            });
        }
    }


}
