/*
 * Renders a personal-page list whose rows come from the MyAllData showType, mapped to four view
 * types: an account card, a title row, poster tiles and a logout row. The account card takes its
 * state from static AppConstant values: login token, login way, user name, picture and order flag.
 * Its buttons report fixed codes through OnListItemPresonlListener, while poster clicks go to
 * GlobalItemListener. Some card buttons post a HomeTopAndBtmBgEvent on focus. The shared currItem
 * field, set by setCurr, decides which view requests focus during the next binding pass. When a
 * GridLayoutManager is used, the view type also decides span width.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkHFocusRelativeLayout;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainMyAdapter extends RecyclerView.Adapter {
    private String TAG = "MainMyAdapter";
    private GlobalItemListener listener;
    private Context mContext;
    private List<MyAllData> contentList;
    /**
     * -1 means no pending focus target. Values 101 to 105 pick a button inside the account card,
     * and any other value is matched against the adapter position being bound.
     */
    private int currItem = -1;
    private OnListItemPresonlListener mOnListItemPresonlListener;

    /**
     * Card buttons send 1, 2, 4, 5, 6 and 7 from AHomeRecyHolder; the logout row sends 3 from
     * onBindViewHolder.
     */
    public interface OnListItemPresonlListener {
        void onListItemPresonlListening(int type);// 1 用户登录、2 修改信息、3 退出登陆、4 个人信息、5 我的订单、6 优惠券、7 消息
    }

    public MainMyAdapter(Context mContext, List<MyAllData> contentList) {
        this.mContext = mContext;
        // The list reference is kept as given, so item count and view types read it live, and
        // later changes to it need a notify call to show.
        this.contentList = contentList;
    }

    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    /**
     * 个人信息点击触发类
     */
    public void setOnListItemPresonlListener(OnListItemPresonlListener mOnListItemPresonlListener) {
        this.mOnListItemPresonlListener = mOnListItemPresonlListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, and any value other than 2, 3 or 4 gets the account
        // card layout.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_c, parent, false);
            return new CHomeRecyHolder(view);

        } else if (viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_b, parent, false);
            return new BHomeRecyHolder(view);

        }else if (viewType == 4){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_d, parent, false);
            return new DHomeRecyHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_new_a, parent, false);
            return new AHomeRecyHolder(view);
        }
    }

    /**
     * Listeners are attached once per holder, not per bind, and read mOnListItemPresonlListener at
     * click time, so setting it after holders exist still takes effect.
     */
    public class AHomeRecyHolder extends RecyclerView.ViewHolder {
        public ImageView iv_my_cou; // 优惠券Icon
        public ImageView iv_my_msg;// 消息Icon
        private TextView tv_user_id;// 登录后，用户id
        private ImageView iv_person_bg;// 根据登录状态，设置背景
        private ImageView iv_person_way;// 登录方式头像
        private ImageView iv_person_mark;// 微信、支付宝点小图标
        private TextView tv_person_info_one;// 右侧个人登录信息，如昵称、zy用户
        private ImageView btn_edit_data;// 修改信息按钮
        private ImageView iv_login_gif;// 登录按钮
        private ImageView iv_mem_data;// 个人信息按钮
        private YkHFocusRelativeLayout btn_my_order;//我的订单
        private YkHFocusRelativeLayout btn_my_cou;// 优惠券
        private YkHFocusRelativeLayout btn_my_msg;// 消息
        public AHomeRecyHolder(View itemView) {
            super(itemView);
            iv_my_cou = itemView.findViewById(R.id.iv_my_cou);
            iv_my_msg = itemView.findViewById(R.id.iv_my_msg);
            tv_user_id = itemView.findViewById(R.id.tv_user_id);
            iv_person_bg = itemView.findViewById(R.id.iv_person_bg);
            iv_person_way = itemView.findViewById(R.id.iv_person_way);
            iv_person_mark = itemView.findViewById(R.id.iv_person_mark);
            iv_login_gif = itemView.findViewById(R.id.iv_login_gif);
            tv_person_info_one = itemView.findViewById(R.id.tv_person_info_one);
            btn_edit_data = itemView.findViewById(R.id.iv_edit_data);
            iv_mem_data = itemView.findViewById(R.id.iv_mem_data);
            btn_my_order = itemView.findViewById(R.id.btn_my_order);
            btn_my_cou = itemView.findViewById(R.id.btn_my_cou);
            btn_my_msg = itemView.findViewById(R.id.btn_my_msg);
            // Focusing the login button replaces its running animation with the selector
            // background via hideLoading, then posts the same background event as the other card
            // buttons.
            iv_login_gif.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    hideLoading(iv_login_gif);
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            btn_edit_data.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            iv_mem_data.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            btn_my_order.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            iv_login_gif.setOnClickListener(view -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(1);
                }
            });
            btn_edit_data.setOnClickListener(view -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(2);
                }
            });
            iv_mem_data.setOnClickListener(view -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(4);
                }
            });
            btn_my_order.setOnClickListener(view -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(5);
                }
            });
            // Unlike the login, edit, info and order buttons, the coupon and message buttons have
            // click handlers only, so focusing them posts no background event.
            btn_my_cou.setOnClickListener(view -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(6);
                }
            });
            btn_my_msg.setOnClickListener(view -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(7);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The item's row number is stored as an Integer under the R.id.home_id key, so it does not
        // clash with the view's plain tag.
        MyAllData myItemData = contentList.get(i);
        int viewType = holder.getItemViewType();
        holder.itemView.setTag(R.id.home_id, Integer.valueOf(myItemData.getRow()));

        if (viewType == 3) {
            CHomeRecyHolder c = (CHomeRecyHolder) holder;
            c.homeRecoName.setText(myItemData.getShowName());
            // Only image type "0" loads a poster URL, built through ImgUtils with argument 8 and
            // with fallback drawables; "1" to "3" use fixed drawables, and any other value leaves
            // the image this recycled holder showed before.
            if ("0".equals(myItemData.getShowImageType())) {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(myItemData.getPosterUrl(), 8)).placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(c.recoImg);
            } else if ("1".equals(myItemData.getShowImageType())) {
                c.recoImg.setImageResource(R.drawable.bg_my_history_default);
            } else if ("2".equals(myItemData.getShowImageType())) {
                c.recoImg.setImageResource(R.drawable.bg_my_collect_default);
            }else if ("3".equals(myItemData.getShowImageType())) {
                c.recoImg.setImageResource(R.drawable.bg_my_course_default);
            }
            // The listener is replaced on every bind and captures this item and position; the key
            // is the position as text, so position 4 sends "4".
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    String action = myItemData.getAction();
                    String key = "" + i;
                    listener.globalClick(action, myItemData.getCode(), key);
                }
            });
        } else if (viewType == 2){
            BHomeRecyHolder b = (BHomeRecyHolder) holder;
            b.homeRecoName.setText(myItemData.getShowName());
        }else if (viewType == 4){
            DHomeRecyHolder d = (DHomeRecyHolder) holder;
            d.itemView.setOnClickListener(view -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(3);
                }
            });
        } else {
            AHomeRecyHolder a = (AHomeRecyHolder) holder;
            // TextUtils.isEmpty treats both a null and an empty token as logged out.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                //用户id置空
                a.tv_user_id.setText("");
                // 优惠券、消息不显示
                a.iv_my_cou.setVisibility(View.GONE);
                a.iv_my_msg.setVisibility(View.GONE);
                // The login animation runs only while logged out; focusing the button stops it
                // through hideLoading.
                showLoading(a.iv_login_gif);
                a.tv_user_id.setVisibility(View.INVISIBLE);
                //显示登录按钮,隐藏个人信息按钮和修改按钮
                setLoginBtnVisible(false, a.iv_login_gif, a.iv_mem_data, a.btn_edit_data);
                // 设置未登录背景图
                a.iv_person_bg.setBackgroundResource(R.drawable.mine_image_idcard_tourist);
                a.iv_person_way.setImageResource(R.drawable.login_normal_icon);
                // The login-way mark is cleared here because the logged-in branch may have set one
                // on this recycled holder.
                a.iv_person_mark.setBackground(null);
                a.tv_person_info_one.setText("请先登录，获得完整体验");
                a.tv_person_info_one.setTextColor(mContext.getResources().getColor(R.color.color22));
                a.tv_user_id.setTextColor(mContext.getResources().getColor(R.color.color22));
            } else {
                // 设置登录后id
                a.tv_user_id.setText("ID:  " + AppConstant.memberCode);
                // 显示优惠券、消息小红点
                showRed(a.iv_my_cou, a.iv_my_msg);
                //隐藏登录按钮,展示个人信息按钮和修改按钮
                a.tv_user_id.setVisibility(View.VISIBLE);
                // setLoginBtnVisible(true) hides the login button, so its animation is not visible
                // while logged in.
                setLoginBtnVisible(true, a.iv_login_gif, a.iv_mem_data, a.btn_edit_data);
                // The order flag chooses only the card background; both branches set the same text
                // color.
                if (AppConstant.isOrderFlag) {
                    //vip用户
                    a.iv_person_bg.setBackgroundResource(R.drawable.vip_image_idcard);
                    a.tv_person_info_one.setTextColor(mContext.getResources().getColor(R.color.color22));
                    a.tv_user_id.setTextColor(mContext.getResources().getColor(R.color.color22));
                } else {
                    //注册用户
                    a.iv_person_bg.setBackgroundResource(R.drawable.mine_image_idcard_registeredusers);
                    a.tv_person_info_one.setTextColor(mContext.getResources().getColor(R.color.color22));
                    a.tv_user_id.setTextColor(mContext.getResources().getColor(R.color.color22));
                }
                // Login way "1" shows a fixed phone icon and no mark, while "2" and "3" load
                // hqhy_userPic cropped to a circle and add a mark for the third-party way. Any
                // other value leaves the avatar, mark and name as they were.
                if ("1".equals(AppConstant.hqhy_way)) {
                    // zy用户
                    a.iv_person_way.setImageResource(R.drawable.setting_phone_image);
                    a.iv_person_mark.setBackground(null);
                    a.tv_person_info_one.setText(AppConstant.hqhy_userName);
                } else if ("2".equals(AppConstant.hqhy_way)) {
                    // 微信用户
                    GlideApp.with(mContext).load(AppConstant.hqhy_userPic).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.setting_sanfang_default_image).error(R.drawable.setting_sanfang_default_image).into(a.iv_person_way);
                    a.iv_person_mark.setBackgroundResource(R.drawable.weixin_icon);
                    a.tv_person_info_one.setText(AppConstant.hqhy_userName);
                } else if ("3".equals(AppConstant.hqhy_way)) {
                    // 支付宝用户
                    GlideApp.with(mContext).load(AppConstant.hqhy_userPic).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.setting_sanfang_default_image).error(R.drawable.setting_sanfang_default_image).into(a.iv_person_way);
                    a.iv_person_mark.setBackgroundResource(R.drawable.zhifubao_icon);
                    a.tv_person_info_one.setText(AppConstant.hqhy_userName);
                }
            }
            //初始化焦点
            if (currItem == 101) {
                //焦点设置在修改信息
                a.btn_edit_data.requestFocus();
            } else if (currItem == 102) {
                // 焦点设置在个人信息
                a.iv_mem_data.requestFocus();
            } else if (currItem == 103) {
                //焦点设置在我的订单按钮
                a.btn_my_order.requestFocus();
            } else if (currItem == 104) {
                //焦点设置在优惠券按钮
                a.btn_my_cou.requestFocus();
            } else if (currItem == 105) {
                //焦点设置在登录按钮
                a.iv_login_gif.requestFocus();
            } else if (currItem == 105) {
                //焦点设置在消息按钮
                a.btn_my_msg.requestFocus();
            }
        }
        // When the pending target is this position and the row is a title (showType "1"), the
        // target moves to the next position so the following row takes focus when it binds;
        // otherwise the whole row requests focus. Example: after setCurr(3) with a title at 3,
        // currItem becomes 4 and position 4 takes focus. currItem is not cleared afterward, so a
        // later rebind of that row requests focus again.
        if (i == currItem) {
            if ("1".equals(myItemData.getShowType())) {
                currItem = i + 1;
            } else {
                holder.itemView.requestFocus();
            }
        }
    }

    /**
     * Counts come from the stored "MESSAGE_COUPON" and "MESSAGE_OTHER" values, and only a positive
     * count changes anything. This method only ever shows the dots; they are hidden in the
     * logged-out branch of onBindViewHolder.
     */
    public void showRed(ImageView iv_my_cou, ImageView iv_my_msg) {
        // 获取优惠券数
        int ticketNum = YkSPUtil.getInt(mContext, "MESSAGE_COUPON");
        // 获取其他消息数
        int msgNum = YkSPUtil.getInt(mContext, "MESSAGE_OTHER");
        if (ticketNum > 0) {
            iv_my_cou.setVisibility(View.VISIBLE);
        }
        if (msgNum > 0) {
            iv_my_msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示动画
     */
    public void showLoading(ImageView iv_login_gif) {
        // login_animation must be an animation-list drawable, because getBackground is cast to
        // AnimationDrawable; the isRunning check stops a rebind from restarting a running
        // animation.
        if (iv_login_gif != null) {
            iv_login_gif.setVisibility(View.VISIBLE);
            iv_login_gif.setBackgroundResource(R.drawable.login_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_login_gif.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    /**
     * 隐藏动画
     */
    public void hideLoading(ImageView iv_login_gif) {
        // The view ends with the setting_login_bg_selector background, and it is marked selected
        // so the selector shows its selected state.
        if (iv_login_gif != null) {
            iv_login_gif.setBackgroundDrawable(null);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_login_gif.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }

            iv_login_gif.setBackgroundResource(R.drawable.setting_login_bg_selector);
            iv_login_gif.setSelected(true);
        }
    }

    /**
     * The new target takes effect only when onBindViewHolder next runs, so the caller must trigger
     * a rebind for focus to move.
     */
    public void setCurr(int position) {
        currItem = position;
    }

    /**
     * 控制按钮的显示
     */
    private void setLoginBtnVisible(boolean info, ImageView loginIv, ImageView myInfoBtn, ImageView reviseBtn) {
        // true means logged in: the edit and info buttons show and the login button is removed
        // from layout with GONE.
        if (info) {
            //显示个人信息和修改信息
            reviseBtn.setVisibility(View.VISIBLE);
            myInfoBtn.setVisibility(View.VISIBLE);
            //隐藏登录按钮
            loginIv.setVisibility(View.GONE);
        } else {
            reviseBtn.setVisibility(View.GONE);
            myInfoBtn.setVisibility(View.GONE);
            loginIv.setVisibility(View.VISIBLE);
        }
    }
/////////////////////////内部类///////////////////////////////////////////////////
class DHomeRecyHolder extends RecyclerView.ViewHolder {


    private Button iv_out_login;
    private RelativeLayout rl_father;

    public DHomeRecyHolder(View itemView) {
        super(itemView);
        iv_out_login = itemView.findViewById(R.id.iv_out_login);
        rl_father = itemView.findViewById(R.id.rl_father);

        // The container holds focus, and its focus state is copied to the button's selected state
        // so the button looks highlighted while the row is focused.
        rl_father.setOnFocusChangeListener(((view, b) -> {
            iv_out_login.setSelected(b);
        }));
    }
}

    /**
     * Title rows only show text and get no click listener in this adapter.
     */
    class BHomeRecyHolder extends RecyclerView.ViewHolder {
        private TextView homeRecoName;

        public BHomeRecyHolder(View itemView) {
            super(itemView);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);
        }
    }

    class CHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame;
        private ImageView recoImg;
        private YkAutoTextView homeRecoName;

        public CHomeRecyHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            recoImg = itemView.findViewById(R.id.reco_img);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);

            // Focus state is mirrored into the frame's selected state and into the YkAutoTextView
            // setSelect flag for the poster's title.
            itemView.setOnFocusChangeListener((view, b) -> {
                frame.setSelected(b);
                homeRecoName.setSelect(b);
            });
        }
    }

    /////////////////////////内部类///////////////////////////////////////////////////

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // showType must not be null, because a Java switch on a null String throws
        // NullPointerException. Unknown non-null values fall back to the account card type 1.
        String showType = contentList.get(position).getShowType();
        switch (showType) {
            case "0":
                return 1;
            case "1":
                return 2;
            case "2":
                return 3;
             case "3":
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Span sizes are set only for a GridLayoutManager; with any other layout manager this
        // method changes nothing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // The account card, title and logout rows each take 6 spans, and each poster
                    // tile takes 1; in a 6-span grid the full rows fill a line and up to six
                    // posters share one. getItemViewType only returns 1 to 4, so the final branch
                    // is not reached.
                    int itemViewType = getItemViewType(i);
                    if (itemViewType == 1) {
                        return 6;
                    } else if (itemViewType == 2) {
                        return 6;
                    } else if (itemViewType == 3) {
                        return 1;
                    }else if (itemViewType == 4){
                        return 6;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }
}
