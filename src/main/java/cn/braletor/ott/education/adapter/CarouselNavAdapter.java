/*
 * Renders carousel channel names as a navigation list that tracks which channel is selected
 * separately from which row has focus. The selection follows focus. setHasFocuse tells the adapter
 * whether the list as a whole holds focus, which decides how a row looks when it loses focus.
 * setData only stores the list, so the caller has to notify the adapter before it shows.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.ArrayList;

public class CarouselNavAdapter extends RecyclerView.Adapter<CarouselNavAdapter.ItemHolder> {

    /**
     * Set from outside to say whether the list holds focus; the row listeners never change it.
     */
    private boolean isHasFocuse = false;
    private int currentSelectedPosition = 0;
    private ArrayList<CarouselChannelData> data;

    public void setData(ArrayList<CarouselChannelData> data) {
        this.data = data;
    }

    public void setHasFocuse(boolean hasFocuse) {
        isHasFocuse = hasFocuse;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_nav, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

        holder.itemView.setTag(position);
        CarouselChannelData item = data.get(position);

        holder.navItemName.setText(item.getName());
        // The selected channel keeps its unfocused highlight, so it stays marked while focus is
        // elsewhere.
        if (currentSelectedPosition == position) {
            holder.navItemName.setNoFocusedColor(true);
        } else {
            holder.navItemName.setNoFocusedColor(false);
        }

    }

    @Override
    public int getItemCount() {
        return data !=null ? data.size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private YkAutoTextView navItemName;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            navItemName = itemView.findViewById(R.id.nav_item_name);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int currentPosition = Integer.parseInt(itemView.getTag().toString());
                    if (hasFocus) {
                        currentSelectedPosition = currentPosition;
                        navItemName.setSelect(true);
                    } else {
                        // If the list is not marked as focused, the selected row keeps its
                        // highlight. Any other row that loses focus has its selection cleared.
                        if (!isHasFocuse && currentPosition == currentSelectedPosition) {
                            navItemName.setNoFocusedColor(true);
                        } else {
                            navItemName.setSelect(false);
                        }
                    }
                }
            });
        }
    }

}
