/*
 * Shows VIP class recommendations as focusable cards with a picture and a name. Clicks go to an
 * optional ClickRecommendListener instead of EventBus. The list and the context come from the
 * constructor, and the listener is set through its own setter at any time before a click. Focus
 * highlights the card's frame and title.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.VipClassRecommenData.VipRecommenData;
import cn.braletor.ott.education.listener.ClickRecommendListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class VipClassRemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VipRecommenData> listInfo;
    private Context mContext;
    /**
     * Stays null until the setter is called; until then, clicks do nothing.
     */
    private ClickRecommendListener mClickOverAllListener;

    public VipClassRemAdapter(Context context, List<VipRecommenData> dataList) {
        this.listInfo = dataList;
        this.mContext = context;
    }

    public void setmClickOverAllListener(ClickRecommendListener clickOverAllListener) {
        this.mClickOverAllListener = clickOverAllListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_recommend_item_c, parent, false);
        OrderHolder holder = new OrderHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipRecommenData infoBean = listInfo.get(position);
        // This cast holds because onCreateViewHolder only ever creates OrderHolder.
        OrderHolder viewHolder = (OrderHolder) holder;
        viewHolder.homeRecoName.setText(infoBean.getName());
        // Loads pictureurl1 as given, with no ImgUtils rewriting, using the same placeholder for
        // loading and error.
        GlideApp.with(mContext)
                .load(infoBean.getPictureurl1())
                .placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.recoImg);

        viewHolder.itemView.setOnClickListener((view) -> {
            // The listener is read at click time, so one set after binding still receives clicks.
            if (mClickOverAllListener != null) {
                    // The first argument is always an empty string; the code and the name come
                    // from the clicked item.
                    mClickOverAllListener.onClickItem("", infoBean.getCode(), infoBean.getName());
            }

        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed to the constructor.
        return listInfo.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        private ImageView frame;
        private ImageView recoImg;
        private YkAutoTextView homeRecoName;

        public OrderHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            recoImg = itemView.findViewById(R.id.reco_img);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);
            // This listener is set once per holder, since it only touches the holder's own views.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    frame.setSelected(hasFocus);
                    homeRecoName.setSelect(hasFocus);
            });
        }
    }


}
