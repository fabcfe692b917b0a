package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.listener.PackageClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.DredgeOrderHorRecyclerView;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

/**
 * @desc 功能描述:开通VIP页面adapter
 * showType: -1 标题, 0 头部, 1 会员套餐, 2 输入兑换码, 3 推荐位, 4 会员权益, 5 VIP精选课程
 */
public class DredgeVipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_PACKAGE = 2;
    private static final int TYPE_CARD_KEY = 3;
    private static final int TYPE_RECOMMEND = 4;
    private static final int TYPE_RIGHTS = 5;
    private static final int TYPE_COURSE = 6;

    //会员权益名称，对应 showImageType 0..3
    private static final String[] RIGHTS_NAMES = {"海量课程", "购课优惠", "生日礼包", "荣誉勋章"};

    private Context mContext;
    private List<DredgeVipBaseData> dataList;
    private PackageClickListener packageClickListener;
    private GlobalItemListener listener;

    public interface GlobalItemListener {
        void globalClick(String action, String code, String jumpNameAction, DredgeVipBaseData data);
    }

    public DredgeVipAdapter(Context mContext, List<DredgeVipBaseData> dataList, PackageClickListener packageClickListener) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.packageClickListener = packageClickListener;
    }

    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadHolder(inflater.inflate(R.layout.item_dredge_vip_head, parent, false));
            case TYPE_PACKAGE:
                return new PackageHolder(inflater.inflate(R.layout.item_dredge_vip_package, parent, false));
            case TYPE_CARD_KEY:
                return new CardKeyHolder(inflater.inflate(R.layout.item_dredge_vip_card_key, parent, false));
            case TYPE_RECOMMEND:
            case TYPE_RIGHTS:
            case TYPE_COURSE:
                return new PosterHolder(inflater.inflate(R.layout.item_dredge_vip_poster, parent, false));
            default:
                return new TitleHolder(inflater.inflate(R.layout.item_dredge_vip_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DredgeVipBaseData data = dataList.get(position);
        holder.itemView.setTag(R.id.home_id, data.getRow());
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEAD) {
            HeadHolder h = (HeadHolder) holder;
            h.tvName.setText(TextUtils.isEmpty(AppConstant.hqhy_userName) ? "ID:  " + AppConstant.memberCode : AppConstant.hqhy_userName);
        } else if (viewType == TYPE_PACKAGE) {
            PackageHolder p = (PackageHolder) holder;
            DredgeVipOrderSelectPackageAdapter packageAdapter = new DredgeVipOrderSelectPackageAdapter(data.getmPackagePriceList());
            packageAdapter.setmOverAllClickListener(packageClickListener);
            p.rvPackage.setAdapter(packageAdapter);
        } else if (viewType == TYPE_RECOMMEND || viewType == TYPE_RIGHTS || viewType == TYPE_COURSE) {
            PosterHolder p = (PosterHolder) holder;
            if (viewType == TYPE_RIGHTS) {
                int index = Integer.parseInt(data.getShowImageType());
                p.recoImg.setImageResource(R.drawable.default_257x375);
                p.recoName.setVisibility(View.VISIBLE);
                p.recoName.setText(RIGHTS_NAMES[index]);
            } else {
                String url = viewType == TYPE_RECOMMEND ? ImgUtils.getAsImgUrl(data.getPosterUrl(), 8) : data.getPosterUrl();
                GlideApp.with(mContext).load(url)
                        .placeholder(R.drawable.default_257x375)
                        .error(R.drawable.default_257x375)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(p.recoImg);
                p.recoName.setVisibility(viewType == TYPE_COURSE ? View.VISIBLE : View.GONE);
                p.recoName.setText(data.getName());
            }
        } else if (viewType == TYPE_TITLE) {
            ((TitleHolder) holder).tvTitle.setText(data.getName());
        }
        if (viewType == TYPE_CARD_KEY || viewType == TYPE_RECOMMEND || viewType == TYPE_RIGHTS || viewType == TYPE_COURSE) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.globalClick(data.getAction(), data.getCode(), data.getName(), data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        String showType = dataList.get(position).getShowType();
        switch (showType) {
            case "0":
                return TYPE_HEAD;
            case "1":
                return TYPE_PACKAGE;
            case "2":
                return TYPE_CARD_KEY;
            case "3":
                return TYPE_RECOMMEND;
            case "4":
                return TYPE_RIGHTS;
            case "5":
                return TYPE_COURSE;
            default:
                return TYPE_TITLE;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == TYPE_RECOMMEND || itemViewType == TYPE_RIGHTS) {
                        return 15;
                    } else if (itemViewType == TYPE_COURSE) {
                        return 10;
                    } else {
                        return 60;
                    }
                }
            });
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public TitleHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public HeadHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    class PackageHolder extends RecyclerView.ViewHolder {
        private DredgeOrderHorRecyclerView rvPackage;

        public PackageHolder(@NonNull View view) {
            super(view);
            rvPackage = view.findViewById(R.id.home_reco_name);
            rvPackage.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvPackage.setItemAnimator(null);
        }
    }

    class CardKeyHolder extends RecyclerView.ViewHolder {

        public CardKeyHolder(@NonNull View view) {
            super(view);
            view.setOnFocusChangeListener((v, hasFocus) -> view.setSelected(hasFocus));
        }
    }

    class PosterHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg, frame;
        private YkAutoTextView recoName;

        public PosterHolder(@NonNull View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);
            recoName = view.findViewById(R.id.reco_name);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                recoName.setSelect(hasFocus);
            });
        }
    }
}
