/*
 * Feeds a home-screen recommendation grid from a list of content items, choosing one of twelve
 * tile layouts from each item's pixel width and height. getItemViewType maps the size to a type
 * code, onCreateViewHolder inflates the matching layout, and onBindViewHolder loads the poster
 * with a size-specific fallback image. The span lookup installed on attach gives each tile a share
 * of the grid row that grows with its width. Binding also tags each tile with its row number,
 * which the holders' focus listeners read to post a background event whenever a row-0 tile gains
 * focus. Clicks go to the optional GlobalItemListener with an action, a target and the position.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainRecmAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Backing list read by position in every callback; the adapter keeps the caller's list
     * reference, so item count and lookups follow whatever the caller puts in it.
     */
    private List<ContentListBean> contentList;
    /**
     * Optional click receiver; while it is null, tile clicks are ignored.
     */
    private GlobalItemListener listener;

    public MainRecmAdapter(Context mContext, List<ContentListBean> contentList) {
        this.mContext = mContext;
        this.contentList = contentList;
    }

    /**
     * Can be called after items are bound, because the click handler reads this field when the
     * click happens rather than when the handler is built.
     */
    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes come from getItemViewType, and each branch compares one exact value, so their
        // order does not matter. Type 9 uses the item_h layout, type 13 the item_p layout, and
        // type 6 the item_g layout with an FHomeRecyHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_a, parent, false);
            return new AHomeRecyHolder(view);
        }  else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_b, parent, false);
            return new BHomeRecyHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_c, parent, false);
            return new CHomeRecyHolder(view);
        }else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_h, parent, false);
            return new HHomeRecyHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_d, parent, false);
            return new DHomeRecyHolder(view);
        }  else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_p, parent, false);
            return new PHomeRecyHolder(view);
        }   else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_e, parent, false);
            return new EHomeRecyHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_g, parent, false);
            return new FHomeRecyHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_q, parent, false);
            return new QHomeRecyHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_z, parent, false);
            return new ZHomeRecyHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_r, parent, false);
            return new RHomeRecyHolder(view);
        }  else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_j, parent, false);
            return new JHomeRecyHolder(view);
        } else {
            return new AHomeRecyHolder(null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position read here is also captured by the click handler below, so a tile reports
        // the position it had when it was last bound.
        ContentListBean bean = contentList.get(position);

        // Stores the item's row number on the tile under R.id.home_id. Every focus listener in the
        // holders reads this tag back as an int, so it must be set before the tile can take focus.
        // Rebinding a recycled view overwrites it with the new item's row.
        holder.itemView.setTag(R.id.home_id, bean.getRow());

        // RecyclerView assigned the holder's type from getItemViewType, so each cast below matches
        // the holder class that onCreateViewHolder created for that code.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 1) {
            AHomeRecyHolder aHolder = (AHomeRecyHolder) holder;
            // An empty or null poster URL skips Glide and shows the 850x370 default. Otherwise the
            // URL is rewritten by ImgUtils.getAsImgUrl with a per-layout variant code, and the
            // same default serves as both placeholder and error image; most types below follow
            // this pattern.
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                aHolder.recoImg.setImageResource(R.drawable.default_850x370);
            } else {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 6))
                        .placeholder(R.drawable.default_850x370).error(R.drawable.default_850x370).into(aHolder.recoImg);
            }
        } else if (itemViewType == 2) {
            BHomeRecyHolder bHolder = (BHomeRecyHolder) holder;
            // The name view in this layout is always hidden, and no text is set on it.
            bHolder.homeRecoName.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                bHolder.recoImg.setImageResource(R.drawable.default_405x234);
            } else {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 7))
                        .placeholder(R.drawable.default_405x234).error(R.drawable.default_405x234).into(bHolder.recoImg);
            }
        } else if (itemViewType == 3) {
            CHomeRecyHolder cHolder = (CHomeRecyHolder) holder;
            // C tiles show the item's display name under the poster.
            cHolder.homeRecoName.setText(bean.getShowName());
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                cHolder.recoImg.setImageResource(R.drawable.default_257x375);
            } else {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 8))
                        .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(cHolder.recoImg);
            }
        } else if (itemViewType == 4) {
            DHomeRecyHolder dHolder = (DHomeRecyHolder) holder;
            String posterUrl = bean.getPosterUrl();
            // Unlike most types, an item with no poster leaves this tile invisible, which keeps
            // its grid space instead of collapsing it.
            if (TextUtils.isEmpty(posterUrl)) {
                dHolder.itemView.setVisibility(View.INVISIBLE);

            } else {
                // Visibility is reset explicitly because a recycled view may have been made
                // invisible by an earlier item.
                dHolder.itemView.setVisibility(View.VISIBLE);
                // This type loads the poster URL as given, without passing it through ImgUtils.
                GlideApp.with(mContext).load(posterUrl).placeholder(R.drawable.default_200x160)
                        .error(R.drawable.default_200x160).into(dHolder.recoImg);//默认图片
            }

        }else if (itemViewType == 5) {
            EHomeRecyHolder eHolder = (EHomeRecyHolder) holder;
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                eHolder.homeRecoImg.setImageResource(R.drawable.default_553x370);
            } else {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 10))
                        .placeholder(R.drawable.default_553x370).error(R.drawable.default_553x370).into(eHolder.homeRecoImg);
            }
        } else if (itemViewType == 6) {
            FHomeRecyHolder fHolder = (FHomeRecyHolder) holder;
            // Type 6 tiles (width 1920) show only the item's name as text and load no image.
            fHolder.homeRecoName.setText(bean.getName());
        } else if (itemViewType == 7) {
            QHomeRecyHolder qHolder = (QHomeRecyHolder) holder;
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                qHolder.recoImg.setImageResource(R.drawable.default_1740x370);
            } else {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 11))
                        .placeholder(R.drawable.default_1740x370).error(R.drawable.default_1740x370).into(qHolder.recoImg);
            }
        } else if (itemViewType == 8) {
            Log.d(TAG, "onBindViewHolder: url" +ImgUtils.getAsImgUrl(bean.getPosterUrl(), 12));
            ZHomeRecyHolder zHolder = (ZHomeRecyHolder) holder;
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                zHolder.recoImg.setImageResource(R.drawable.default_1740x234);
            } else {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 12))
                        .placeholder(R.drawable.default_1740x234).error(R.drawable.default_1740x234).into(zHolder.recoImg);
            }
        }else if (itemViewType == 9) {
            HHomeRecyHolder hHolder = (HHomeRecyHolder) holder;
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                // Types 9 and 13 hide tiles without a poster in the same way as type 4, resetting
                // visibility to VISIBLE when a poster exists.
                hHolder.itemView.setVisibility(View.INVISIBLE);
            } else {
                hHolder.itemView.setVisibility(View.VISIBLE);
                // Variant code 8 is shared by types 3, 9 and 13, while each of them uses its own
                // fallback image.
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 8))
                        .placeholder(R.drawable.default_257x375_abnormal).error(R.drawable.default_257x375_abnormal).into(hHolder.homeRecoImg);
            }
        }else if (itemViewType == 10) {
            RHomeRecyHolder rHolder = (RHomeRecyHolder) holder;
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                rHolder.recoImg.setImageResource(R.drawable.default_256x144_abnormal);
            } else {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 13))
                        .placeholder(R.drawable.default_256x144_abnormal).error(R.drawable.default_256x144_abnormal).into(rHolder.recoImg);
            }
        }else if (itemViewType == 11) {
            JHomeRecyHolder jHolder = (JHomeRecyHolder) holder;
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                jHolder.recoImg.setImageResource(R.drawable.default_1740x780_abnormal);
            } else {
                // Types 10 and 11 both request variant 13 and differ only in the fallback image.
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 13))
                        .placeholder(R.drawable.default_1740x780_abnormal).error(R.drawable.default_1740x780_abnormal).into(jHolder.recoImg);
            }
        }else if (itemViewType == 13) {
            PHomeRecyHolder pHolder = (PHomeRecyHolder) holder;
            if (TextUtils.isEmpty(bean.getPosterUrl())) {
                pHolder.itemView.setVisibility(View.INVISIBLE);

            } else {
                pHolder.itemView.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 8))
                        .placeholder(R.drawable.default_200x161_abnormal).error(R.drawable.default_200x161_abnormal).into(pHolder.homeRecoImg);
            }
        }
        // A fresh listener is attached on each bind so that it captures this item and position; it
        // replaces any listener left from the view's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String action = bean.getAction();
                    // Special-template items whose template type is TEMPLATE_F or TEMPLATE_G are
                    // reported under that template type instead of the action. For example, action
                    // OPEN_SPECIAL_TEMPLATE_1 with template TEMPLATE_G at position 3 yields
                    // globalClick("TEMPLATE_G", assetCode, "3"). Any other template type keeps the
                    // original action.
                    if (TextUtils.equals(action, "OPEN_SPECIAL_TEMPLATE_1")) {
                        if (TextUtils.equals(bean.getTemplateType(), "TEMPLATE_F") || TextUtils.equals(bean.getTemplateType(), "TEMPLATE_G")) {
                            action = bean.getTemplateType();
                        }
                    }

                    // Web and player actions use the item's open URL as the target. Every other
                    // action, including a rewritten template type or a null action, uses the asset
                    // code.
                    if (TextUtils.equals(action, "OPEN_H5") || TextUtils.equals(action, "OPEN_LIVE_PLAYER") || TextUtils.equals(action, "OPEN_TV_PLAYER")) {
                        listener.globalClick(action, bean.getOpenUrl(), position + "");
                    } else {
                        listener.globalClick(action, bean.getAssetCode(), position + "");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // contentList must be non-null, since size is called on it directly.
        return contentList.size();
    }


    /**
     * The span lookup is installed only if the RecyclerView already has a GridLayoutManager when
     * the adapter is attached, so the layout manager has to be set first. Under any other manager,
     * tiles keep that manager's own sizing.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 1://850*370
                            return 30;
                        case 6://1920
                        case 7://1740*370
                        case 8://1740*234
                        case 11: //1740*780
                            return 60;
                        case 2: //405*234
                            return 15;
                        case 3: //257*375
                        case 4: //200*160
                        case 10: //256*144
                        case 13: //200*161
                            return 10;
                        case 5: //553*370
                            return 20;
                        case 9: //257*376
                            return 12;
                        default:
                            // Not reached, because every code that getItemViewType returns has a
                            // case above.
                            return 0;
                    }
                }
            });
        }
    }

    /**
     * Derives the layout code from the item's width alone, using the height only to split widths
     * 1740, 257 and 200.
     */
    @Override
    public int getItemViewType(int position) {
        // Code 1 is the fallback. Any unlisted width, and any 257- or 200-wide item whose height
        // matches none of its cases, gets the 850x370 layout.
        int a = 1;
        ContentListBean contentListBean = contentList.get(position);
        switch (contentListBean.getWidth()) {
            case 850://850*370
                a = 1;
                break;
            case 405://405*234
                a = 2;
                break;
            case 1920://1920
                a = 6;
                break;
            case 1740:
                // For 1740-wide items, a height of 370 gives 7 and 780 gives 11. Any other height,
                // not only 234, gives 8.
                if (contentListBean.getHeight() == 370) {
                    a = 7;//1740*370
                    break;
                }
                if (contentListBean.getHeight() == 780) {
                    a = 11;//1740*780
                    break;
                }
                a = 8;//1740*234
                break;
            case 553://553*370
                a = 5;
                break;
            case 257:
                // 257x375 gives 3 and 257x376 gives 9. A 257x380 item, for example, leaves the
                // switch with a still at 1.
                if (contentListBean.getHeight() == 375) {
                    a = 3;//257*375
                    break;
                } else if (contentListBean.getHeight() == 376) {
                    a = 9;//257*376
                    break;
                }
                break;
            // 200x160 gives 4 and 200x161 gives 13; any other height stays at 1.
            case 200://200*160
                if (contentListBean.getHeight() == 160) {
                    a = 4;
                    break;
                }

                if (contentListBean.getHeight() == 161) {
                    a = 13;//200*161
                    break;
                }
                break;
            // Every 256-wide item gets 10, whatever its height.
            case 256://256*144
                a = 10;
                break;
        }
        return a;
    }

    /** 改背景 */
    private void setEventData() {
        EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
    }

    /**
     * Holder for type 1. While the tile has focus its frame is marked selected, and when the row
     * tag set during binding is 0 the background event is posted.
     */
    class AHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;
        private ImageView frame;

        public AHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int bgrow = (int) view.getTag(R.id.home_id);
                    Log.d(TAG, "onFocusChange: " + bgrow + "    ");
                    if (bgrow == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Same focus handling as A, plus setSelect on the name view, even though binding always hides
     * that view.
     */
    class BHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;
        private YkAutoTextView homeRecoName;
        private ImageView frame;

        public BHomeRecyHolder(View view) {
            super(view);
            frame = view.findViewById(R.id.frame);
            recoImg = view.findViewById(R.id.reco_img);
            homeRecoName = view.findViewById(R.id.home_reco_name);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);
                if (hasFocus) {
                    int bgrow = (int) view.getTag(R.id.home_id);
                    Log.d(TAG, "onFocusChange: " + bgrow + "    ");
                    if (bgrow == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Same focus handling as B, but binding fills the name view with the show name.
     */
    class CHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;
        private YkAutoTextView homeRecoName;
        private ImageView frame;

        public CHomeRecyHolder(View view) {
            super(view);
            frame = view.findViewById(R.id.frame);
            recoImg = view.findViewById(R.id.reco_img);
            homeRecoName = view.findViewById(R.id.home_reco_name);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);
                if (hasFocus) {
                    int bgrow = (int) view.getTag(R.id.home_id);
                    Log.d(TAG, "onFocusChange: " + bgrow + "    ");
                    if (bgrow == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Type 4 has no frame, so focus toggles the selected state of the poster image itself.
     */
    class DHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;

        public DHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                recoImg.setSelected(hasFocus);
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Type 5 holder; the image field is named homeRecoImg but is looked up from reco_img.
     */
    class EHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView homeRecoImg;
        private ImageView frame;

        public EHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * The type 6 holder has no focus listener, so focusing it neither changes selection nor posts
     * the background event.
     */
    class FHomeRecyHolder extends RecyclerView.ViewHolder {
        private TextView homeRecoName;

        public FHomeRecyHolder(View view) {
            super(view);
            homeRecoName = view.findViewById(R.id.home_reco_name);
        }
    }

    /**
     * Types 7, 8, 9, 10 and 11 use the same frame-and-row-0 focus pattern as A.
     */
    class QHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;
        private ImageView frame;

        public QHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    class ZHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;
        private ImageView frame;

        public ZHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Unlike E, this holder looks its image up from home_reco_img, so the item_h layout must
     * provide that id.
     */
    class HHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView homeRecoImg;
        private ImageView frame;

        public HHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.home_reco_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    class RHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;
        private ImageView frame;

        public RHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    class JHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;
        private ImageView frame;

        public JHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * The type 13 holder changes no selected state on focus; it only posts the background event
     * for row-0 tiles.
     */
    class PHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView homeRecoImg;

        public PHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.reco_img);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    int row = (int) view.getTag(R.id.home_id);
                    if (row == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Log tag used by onBindViewHolder and the A, B and C focus listeners; as an instance field it
     * is set when the adapter is constructed, before any of those run.
     */
    private String TAG = "MainRecmAdapter";
}
