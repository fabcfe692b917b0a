/*
 * Shows a list of key labels as focusable keys and turns focus and clicks on them into EventBus
 * events. Each bound view carries its adapter position as its tag. The holder's listeners are set
 * once, when the holder is created, and they read that tag back to post a SearchFocusEvent on
 * focus or an ItemClickEvent carrying the key's label on click. Detaching from the RecyclerView
 * empties the list and drops the adapter's references to it and to the context.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchKeyboardAdapter extends RecyclerView.Adapter<SearchKeyboardAdapter.MyViewHolder> {

    private List<String> data;
    private Context mContext;

    public SearchKeyboardAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_search_keyboard, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The tag is the only link from a view back to its current position, because the listeners
        // are attached once in the holder and not on each bind. It is stored as an Integer and
        // read back through toString and parseInt.
        holder.itemView.setTag(position);
        holder.tvNumber.setText(data.get(position));
        // the key at position 14 gets the initial focus
        if(position == 14){
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        /**
         * Background container whose selected state follows the key's focus.
         */
        RelativeLayout rlBg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
            rlBg = itemView.findViewById(R.id.rl_bg);
            itemView.setOnFocusChangeListener((v, hasFocus) ->{
                if(hasFocus){
                    int position = Integer.parseInt(v.getTag().toString());
                    // The second argument 0 marks the focus as coming from the keyboard;
                    // SearchResultAdapter posts 1 for its items.
                    EventBus.getDefault().post(new SearchFocusEvent(position, 0));
                    rlBg.setSelected(true);
                }else {
                    rlBg.setSelected(false);
                }
            });

            itemView.setOnClickListener((v) -> {
                int position = Integer.parseInt(v.getTag().toString());
                // The label is looked up at click time from the tag, so the event carries the text
                // of the key that is now bound to this view.
                EventBus.getDefault().post(new ItemClickEvent(3, "CHANGE_EDITTEXT", data.get(position)));
            });
        }
    }

    public interface OnItemFocusChangeListener {
        void onItemClick(int position);
    }

    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder != null){
            // Drops the background drawable of a key view that is being recycled.
            holder.rlBg.setBackground(null);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(data != null ){
            // This is the same list object the constructor received, not a copy, so the caller's
            // list is emptied too.
            data.clear();
            data = null;
        }
        mContext = null;
    }
}
