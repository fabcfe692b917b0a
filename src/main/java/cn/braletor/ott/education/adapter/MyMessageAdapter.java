/*
 * Lists user messages with a title, body, formatted send time, optional image and action area.
 * Each bind sets visibility from the data: the image shows only when a URL exists, and the action
 * area shows only when the message carries a usable action type. A click passes the message to the
 * click listener only when it is actionable. Focus swaps the row background and reports the row
 * and its position to the focus listener. setProductList both replaces the data and refreshes the
 * list.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.MyMessageListClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.YkDateUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {

    private Context mContext;
    private List<MyMessageData> productList;
    private MyMessageListClickListener listener;
    private ListItemFocusListener listItemFocusListener;

    /**
     * Because this calls notifyDataSetChanged, one call is enough to redraw with the new messages.
     */
    public void setProductList(List<MyMessageData> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    /**
     * Both listeners are set together; either may be null, since each callback checks before use.
     */
    public void setListener(MyMessageListClickListener listener, ListItemFocusListener listItemFocusListener) {
        this.listener = listener;
        this.listItemFocusListener = listItemFocusListener;
    }

    public MyMessageAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyMessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
        MyMessageAdapter.ViewHolder viewHolder = new MyMessageAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyMessageData data = productList.get(position);
        holder.tv_title.setText(data.getTitle());
        holder.tvContent.setText(data.getContent());
        // The send time drops the seconds and uses slashes: yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd
        // HH:mm.
        String format = YkDateUtils.timeStrToTimeStr(data.getSendTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
        holder.tv_time.setText(format);

        // Visibility is set in both branches because holders are recycled between messages with
        // and without images.
        if (TextUtils.isEmpty(data.getImgUrl())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(data.getImgUrl())
                    .placeholder(R.drawable.bg_item_message_list)
                    .error(R.drawable.bg_item_message_list)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imageView);
        }

        // The literal string "NULL" counts as no action, just like an empty value. The click
        // handler below uses the same test, so the visible action area and clickability always
        // agree.
        if (TextUtils.isEmpty(data.getActionType()) || "NULL".equals(data.getActionType())) {
            holder.llOk.setVisibility(View.GONE);
        } else {
            holder.llOk.setVisibility(View.VISIBLE);
        }

        //设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                if (TextUtils.isEmpty(data.getActionType()) || "NULL".equals(data.getActionType())) {
                    // Non-actionable messages swallow the click even when a listener is set.
                    return;
                }
                listener.listItemClick(data);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            //获得焦点时通知并切换背景
            if (hasFocus) {
                if (listItemFocusListener != null) {
                    // The position reported is the one captured at bind time.
                    listItemFocusListener.selectListItem(v, position);
                }
                holder.rl_bg.setBackgroundResource(R.drawable.bg_gradual_radius4);
            } else {
                // An unfocused row falls back to a plain colour resource as its background.
                holder.rl_bg.setBackgroundResource(R.color.color23_30);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (productList != null) {
            return productList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids simply equal adapter positions.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_bg;
        private TextView tv_title, tv_time, tvContent;
        private ImageView imageView;
        private LinearLayout llOk;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_bg = itemView.findViewById(R.id.rl_bg);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.iv_imageview);
            tvContent = itemView.findViewById(R.id.tv_content);
            llOk = itemView.findViewById(R.id.ll_ok);
        }
    }
}
