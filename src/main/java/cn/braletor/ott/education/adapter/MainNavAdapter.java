/*
 * Builds the navigation bar rows for a RecyclerView, choosing per item between an icon layout and
 * three text layouts whose widths follow the label's measured width. onBindViewHolder tags each
 * item view with its position, and both holder types read that tag in their focus and click
 * listeners, so a view must be bound before it can gain focus or be clicked. Icon items load a
 * normal and a focus image with Glide and store each load's success flag on the list bean; the bar
 * shows images only when both loads have succeeded. Focus moves update the shared currentNavNum
 * and notify the PagerChangeListener, while clicks forward the bean's action, category code and
 * position to the OverAllClickListener.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.PagerChangeListener;
import cn.braletor.ott.education.utils.ScreenUtil;
import cn.braletor.ott.education.utils.StringUtils;
import cn.braletor.ott.education.utils.YkSPUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

/**
 * 导航适配器
 */

public class MainNavAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private String TAG = "MainNavAdapter";
    private List<HomeNavigationData.NavigationItemBean> navList;

    /**
     * Index of the item that last gained focus; -1 means nothing has been focused yet, which lets
     * onBindViewHolder give position 1 the initial focus.
     */
    private int currentNavNum = -1;
    private OverAllClickListener overAllClickListener;
    private PagerChangeListener pagerChangeListener;
    /**
     * Width of one character in the units StringUtils.getStringWidth returns, used as the step for
     * the 2/3/4-character width buckets.
     */
    private int charWidth;

    public MainNavAdapter(Context context, List<HomeNavigationData.NavigationItemBean> navList){
        // charWidth is the px18 dimension converted to dip plus 1. For example, a result of 10
        // puts widths up to 20 in bucket 2, up to 30 in bucket 3 and anything wider in bucket 4.
        mContext = context;
        //确定一个汉子的像素信息
        charWidth = ScreenUtil.px2dip(mContext,mContext.getResources().getDimensionPixelOffset(R.dimen.px18))+1;

        this.navList = navList;
    }

    public void setOverAllClickListener(OverAllClickListener overAllClickListener) {
        this.overAllClickListener = overAllClickListener;
    }

    public void setPagerChangeListener(PagerChangeListener pagerChangeListener) {
        this.pagerChangeListener = pagerChangeListener;
    }

    public int getCurrentNavNum(){
        return currentNavNum;
    }

    /**
     * Returns 1 for any item whose show type is ICON, whatever its name. The "我的" item is forced
     * to 2 so it always gets the short layout with the red-dot view. All other items get 2, 3 or 4
     * from comparing the name width with 2, 3 or 3+ character widths.
     */
    @Override
    public int getItemViewType(int position) {

        String navName = navList.get(position).getName();

        if("ICON".equals(navList.get(position).getShowType())){
            return 1;
        }
        //"我的"特殊处理
        if("我的".equals(navName)){
            return 2;
        }

        int nameSize = StringUtils.getStringWidth(navName);

        if (nameSize <= charWidth*2){
            return 2;
        }else if(nameSize <= charWidth*3){
            return 3;
        }else{
            return 4;
        }
    }


    /**
     * Type 1 gets the icon layout in an ImgViewHolder. Types 3 and 4 get the wider text layouts,
     * and type 2 or any unknown type falls back to the narrowest text layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if(viewType == 1){

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_nav_item_b, parent, false);
            return new ImgViewHolder(itemView);
        }
        if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_nav_item_c, parent, false);
            return new TextViewHolder(itemView);

        }else if(viewType == 4){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_nav_item_d, parent, false);
            return new TextViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_nav_item_a, parent, false);
            return new TextViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The focus and click listeners parse this tag back to an int to find the bean, so it must
        // be set on every bind, not only at creation, because holders are reused for other
        // positions.
        holder.itemView.setTag(position);
        int viewType = holder.getItemViewType();

        final HomeNavigationData.NavigationItemBean itemBean = navList.get(position);
        if (viewType == 2) {
            final TextViewHolder textViewHolder = ((TextViewHolder)holder);
            textViewHolder.navItemName.setText(itemBean.getName());

            if("我的".equals(itemBean.getName())){
                // The ivDian dot is shown only when a token is present and the stored
                // MESSAGE_OTHER count is above zero. Every other case, including all items not
                // named "我的", hides it with GONE.
                if (!TextUtils.isEmpty(AppConstant.hqhy_token)){
                    boolean mymsg = YkSPUtil.getInt(mContext,"MESSAGE_OTHER") > 0;
                    if(mymsg){
                        textViewHolder.ivDian.setVisibility(View.VISIBLE);
                    }else{
                        textViewHolder.ivDian.setVisibility(View.GONE);
                    }
                }else{
                    textViewHolder.ivDian.setVisibility(View.GONE);
                }
            }else{
                textViewHolder.ivDian.setVisibility(View.GONE);
            }
        } else
        if (viewType == 3 || viewType == 4) {
            final TextViewHolder textViewHolder = ((TextViewHolder)holder);
            textViewHolder.navItemName.setText(itemBean.getName());

        }else if(viewType == 1){

            final ImgViewHolder imgHolder = ((ImgViewHolder)holder);

            String navName = itemBean.getName();

            // Sizes the icon container and picks the name background with the same width
            // thresholds as getItemViewType, so the text fallback fits the slot.
            getNameSizeType(navName,imgHolder.homeNavContainer,imgHolder.navItemName);

            imgHolder.navItemName.setText(navName);

            // Loads the normal icon. Its success handler passes the focus icon's flag to
            // setImageHolder, so images replace the text only once the focus icon has loaded too.
            Glide.with(mContext).load(itemBean.getIconUrl()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    setImgTag(position,false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    setImgTag(position,true);
                    // Whichever of the two loads finishes second sees the other's flag set and
                    // switches the item to images; the first one to finish keeps the text visible.
                    setImageHolder(imgHolder,itemBean.getIconFocusUrlTag(),position);
                    return false;
                }
            }).into(imgHolder.homeNavImg);


            // Same as the normal icon load, but for the focus image, with the flags swapped.
            Glide.with(mContext).load(itemBean.getIconFocusUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    setImgFocusTag(position,false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    setImgFocusTag(position,true);
                    setImageHolder(imgHolder,itemBean.getIconUrlTag(),position);
                    return false;
                }
            }).into(imgHolder.homeNavImgFocus);

        }
        // 初始时让第二项获取焦点
        if (position == 1 && currentNavNum < 0) {
            // Requesting focus fires the holder's focus listener, which sets currentNavNum to 1
            // and selects that page. After that, currentNavNum is no longer below 0 and rebinding
            // stops requesting focus.
            holder.itemView.requestFocus();
        }
    }

    /**
     * With tag true, the label is hidden and the focus or normal image is shown, depending on
     * whether this position is the current one. With tag false, only the label is shown and the
     * focus image is set to GONE rather than INVISIBLE.
     */
    private void setImageHolder(ImgViewHolder imgHolder, boolean tag, int position) {

        if(tag){

            imgHolder.navItemName.setVisibility(View.INVISIBLE);
            if(position == currentNavNum){
                imgHolder.homeNavImg.setVisibility(View.INVISIBLE);
                imgHolder.homeNavImgFocus.setVisibility(View.VISIBLE);
            }else{
                imgHolder.homeNavImg.setVisibility(View.VISIBLE);
                imgHolder.homeNavImgFocus.setVisibility(View.INVISIBLE);
            }
        }else{

            imgHolder.navItemName.setVisibility(View.VISIBLE);
            imgHolder.homeNavImg.setVisibility(View.INVISIBLE);
            imgHolder.homeNavImgFocus.setVisibility(View.GONE);
        }

    }

    /**
     * Load results are kept on the bean so they outlive view recycling and can be read by the
     * focus listener.
     */
    private void setImgTag(int postion,boolean tag){
        navList.get(postion).setIconUrlTag(tag);
    }

    private void setImgFocusTag(int postion,boolean tag){
        navList.get(postion).setIconFocusUrlTag(tag);
    }

    @Override
    public int getItemCount() {
        return navList.size();
    }

    class ImgViewHolder extends RecyclerView.ViewHolder{

        private TextView navItemName;

        private RelativeLayout homeNavContainer;
        private ImageView homeNavImg;
        private ImageView homeNavImgFocus;


        private View navHalfSelectView;

        public ImgViewHolder(View itemView) {
            super(itemView);
            navItemName = itemView.findViewById(R.id.nav_item_name);

            homeNavContainer = itemView.findViewById(R.id.home_nav_container);
            homeNavImg = itemView.findViewById(R.id.home_nav_img);
            homeNavImgFocus = itemView.findViewById(R.id.home_nav_img_focus);

            navHalfSelectView = itemView.findViewById(R.id.nav_half_select_bg);


            // The container's selected state and the label's activated state follow focus in every
            // branch; the image and label visibility below depends on the two load flags stored on
            // the bean.
            itemView.setOnFocusChangeListener((view,hasFocus)->{

                homeNavContainer.setSelected(hasFocus);
                navItemName.setActivated(hasFocus);

                int number = Integer.parseInt(view.getTag().toString());
                if (hasFocus && null != pagerChangeListener){

                    // currentNavNum is set to number before selectPage and again after it, so it
                    // ends as number even if the callback changes the field in between.
                    if(number != currentNavNum){
                        currentNavNum = Integer.parseInt(view.getTag().toString());
                        pagerChangeListener.selectPage(currentNavNum);
                        currentNavNum = number;
                    }

                    // When both icons have loaded, the focused item shows the focus image;
                    // otherwise it shows the label in selected state with both images hidden.
                    if(navList.get(number).getIconUrlTag() && navList.get(number).getIconFocusUrlTag()){

                        navItemName.setVisibility(View.INVISIBLE);
                        homeNavImgFocus.setVisibility(View.VISIBLE);
                        homeNavImg.setVisibility(View.INVISIBLE);
                    }else{
                        navItemName.setVisibility(View.VISIBLE);
                        navItemName.setSelected(true);
                        homeNavImgFocus.setVisibility(View.INVISIBLE);
                        homeNavImg.setVisibility(View.INVISIBLE);
                    }
                    navHalfSelectView.setSelected(false);
                }else{

                    // Runs on focus loss, and also on focus gain when no PagerChangeListener is
                    // set. It shows the normal image when both loaded, else the unselected label.
                    if(navList.get(number).getIconUrlTag() && navList.get(number).getIconFocusUrlTag()){

                        navItemName.setVisibility(View.INVISIBLE);
                        homeNavImgFocus.setVisibility(View.INVISIBLE);
                        homeNavImg.setVisibility(View.VISIBLE);

                    }else{
                        homeNavImgFocus.setVisibility(View.INVISIBLE);
                        homeNavImg.setVisibility(View.INVISIBLE);
                        navItemName.setVisibility(View.VISIBLE);
                        navItemName.setSelected(false);

                    }
                }
            });

            // The position comes from the view tag, so a click before any bind would fail to
            // parse.
            itemView.setOnClickListener(v->{

                if(overAllClickListener != null){
                    int position = Integer.parseInt(itemView.getTag().toString());
                    HomeNavigationData.NavigationItemBean navItem = navList.get(position);
                    overAllClickListener.clickItem(navItem.getAction(),navItem.getCategoryCode(),position);
                }
            });
        }
    }


    /**
     * Text items react to focus only when gaining it with a PagerChangeListener set. The label is
     * marked selected and the page is switched only when the focused index differs from
     * currentNavNum, so refocusing the current item does not select the page again.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView navItemName;

        public ImageView ivDian;

        public View navHalfSelectView;

        public TextViewHolder(View itemView) {
            super(itemView);
            ivDian = itemView.findViewById(R.id.iv_dian);

            navItemName = itemView.findViewById(R.id.nav_item_name);

            navHalfSelectView = itemView.findViewById(R.id.nav_half_select_bg);

            itemView.setOnFocusChangeListener((view,hasFocus)->{

                navItemName.setActivated(hasFocus);
                if (hasFocus) {

                    if (pagerChangeListener != null) {
                        int number = Integer.parseInt(view.getTag().toString());
                        if(number != currentNavNum){
                            currentNavNum = number;
                            navItemName.setSelected(true);
                            pagerChangeListener.selectPage(currentNavNum);
                        }
                        navHalfSelectView.setSelected(false);
                    }
                }
            });

            itemView.setOnClickListener(view-> {

                if(overAllClickListener != null){
                    int position = Integer.parseInt(view.getTag().toString());
                    HomeNavigationData.NavigationItemBean navItem = navList.get(position);
                    overAllClickListener.clickItem(navItem.getAction(),navItem.getCategoryCode(),position);
                }
            });
        }
    }

    /**
     * Widths of up to 2 characters map to px140 with selector a, up to 3 to px170 with selector c,
     * and wider names to px200 with selector d. For example, with charWidth 10 a name of width 25
     * gets px170. The changed params are set back on the container so the new width is applied.
     */
    private void getNameSizeType(String name,RelativeLayout rlContainer,TextView navItemName){

        ViewGroup.LayoutParams layoutParams = rlContainer.getLayoutParams();

        final int nameSize = StringUtils.getStringWidth(name);
        if (nameSize <= charWidth*2){

            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.px140);

            Drawable navSelectBg = mContext.getResources().getDrawable(R.drawable.main_nav_item_a_selector);
            navItemName.setBackground(navSelectBg);
        }else if(nameSize <= charWidth*3){
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.px170);
            Drawable navSelectBg = mContext.getResources().getDrawable(R.drawable.main_nav_item_c_selector);
            navItemName.setBackground(navSelectBg);
        }else{
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.px200);
            Drawable navSelectBg = mContext.getResources().getDrawable(R.drawable.main_nav_item_d_selector);
            navItemName.setBackground(navSelectBg);
        }
        rlContainer.setLayoutParams(layoutParams);
    }
}
