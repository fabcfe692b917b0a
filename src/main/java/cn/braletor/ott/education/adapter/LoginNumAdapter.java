/*
 * Builds a twelve-key keypad for a RecyclerView grid: ten digit keys, then a delete key and a
 * clear key. Each key's position is stored as its view tag when bound, and the click listener
 * reads it back to choose which LoginNumItemListener callback to fire. The view type picks one of
 * three layouts and also serves as the key's span size.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.LoginNumItemListener;

public class LoginNumAdapter extends RecyclerView.Adapter<LoginNumAdapter.ViewHolder> {

    private int TYPE_ONE=1;
    private int TYPE_TWO=2;
    private int TYPE_THREE=3;
    /**
     * Order matters because clicks map by index: position 10 is delete, 11 is clear, and any other
     * position sends its label, so position 2 sends "4".
     */
    private String[] data = {"0", "1", "4", "7", "2", "5", "8", "3", "6", "9", "删除", "清空"};
    private LoginNumItemListener loginNumItemListener;

    public void setLoginNumItemListener(LoginNumItemListener loginNumItemListener) {
        this.loginNumItemListener = loginNumItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only position 0 gets type 3 and only position 10 gets type 2; every other key uses the
        // one-span layout.
        if(viewType==TYPE_THREE){
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_two_num_three, parent, false);
        }else if(viewType==TYPE_TWO){
           view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_two_num_two, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_two_num_one, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener parses this tag back into an index, and rewriting it on each bind
        // keeps recycled views reporting their current key.
        holder.itemView.setTag(position);
        holder.tv.setText(data[position]);
        // The keypad starts with focus on "0", and any later rebind of position 0 takes focus
        // again.
        if(position==0){
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_THREE;
        }else if(position==10){
            return TYPE_TWO;
        }else {
            return TYPE_ONE;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Precondition: a GridLayoutManager must already be set when the adapter is attached, or
        // this cast throws.
        super.onAttachedToRecyclerView(recyclerView);
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // the view type doubles as the span size
                return getItemViewType(i);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(v -> {
                // The listener is read at click time, so it can be set after holders exist; until
                // then clicks are ignored.
                if (loginNumItemListener != null) {
                    int item = Integer.parseInt(v.getTag().toString());
                    if (item == 10) {
                        loginNumItemListener.deleteItemClick();
                    } else if (item == 11) {
                        loginNumItemListener.clearItemClick();
                    } else {
                        loginNumItemListener.numItemClick(data[item]);
                    }
                }
            });
        }
    }
}
