/*
 * Lists the programs of a carousel channel and tracks two positions: the program now playing and
 * the row that has focus. Bind draws the playing row with its highlight and a blue play animation.
 * Focus changes swap that animation and the text state. updatePlayPosition redraws only the rows
 * whose look is not owned by focus. Clicking an earlier program goes to clickCarouseOutTime, a
 * later one to clickPrograme, and the playing one does nothing; the position comes from the tag
 * set at bind time.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.listener.CarouselClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class CarouselProgramAdapter extends RecyclerView.Adapter<CarouselProgramAdapter.ItemHolder> {

    private boolean isHasFocuse = false;
    /**
     * Position of the program playing now, changed through updatePlayPosition and reset to 0 by
     * notifyDataChanged and clearData.
     */
    private int currentSelectedPosition = 0;
    /**
     * Position of the focused row, set by the focus listener or by updateCurrentFocusedPosition.
     */
    private int currentFocusedPosition = 0;
    private List<CarouseThreeData> data;
    private CarouselClickListener listener;
    private Context context;

    public CarouselProgramAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CarouselClickListener listener) {
        this.listener = listener;
    }

    public boolean isHasFocuse() {
        return isHasFocuse;
    }

    public void setHasFocuse(boolean hasFocuse) {
        isHasFocuse = hasFocuse;
    }

    public void setData(List<CarouseThreeData> data) {
        this.data = data;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    public int getCurrentFocusedPosition() {
        return currentFocusedPosition;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_program, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

        holder.itemView.setTag(position);
        String programName = data.get(position).getProgramName();
        holder.itemProgramName.setText(programName);
        // Rows that are not playing hide the animation, so a recycled holder does not keep one
        // from an earlier bind.
        if (currentSelectedPosition == position) {
            holder.itemProgramName.setNoFocusedColor(true);
            showLoading(holder.ivPlay, R.drawable.play_animation_blue);
        } else {
            hideLoading(holder.ivPlay);
            holder.itemProgramName.setNoFocusedColor(false);
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Redraws the old and new playing rows, but skips the focused row while the list holds focus,
     * because the focus listener sets that row's look. With row 2 playing, focus on row 5 and
     * isHasFocuse true, updatePlayPosition(5) refreshes only row 2.
     */
    public void updatePlayPosition(int position) {
        int temp = currentSelectedPosition;
        currentSelectedPosition = position;
        if (!isHasFocuse || temp != currentFocusedPosition) {
            notifyItemChanged(temp);
        }
        if (!isHasFocuse || currentSelectedPosition != currentFocusedPosition) {
            notifyItemChanged(position);
        }
    }

    public void updateCurrentFocusedPosition(int position) {
        currentFocusedPosition = position;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private YkAutoTextView itemProgramName;
        private ImageView ivPlay;


        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            itemProgramName = itemView.findViewById(R.id.item_program_name);
            ivPlay = itemView.findViewById(R.id.iv_state);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int currentPosition = Integer.parseInt(itemView.getTag().toString());
                    if (hasFocus) {
                        currentFocusedPosition = currentPosition;
                        itemProgramName.setSelect(true);
                        // When the playing row gains focus, its blue animation is swapped for the
                        // focused one.
                        if (currentPosition == currentSelectedPosition) {
                            showLoading(ivPlay, R.drawable.play_animation);
                        }
                    } else {
                        // When the playing row loses focus it returns to the blue animation and
                        // highlight; other rows just lose their selection.
                        if (currentPosition == currentSelectedPosition) {
                            itemProgramName.setNoFocusedColor(true);
                            showLoading(ivPlay, R.drawable.play_animation_blue);
                        } else {
                            itemProgramName.setSelect(false);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    // With program 4 playing, clicking row 2 calls clickCarouseOutTime and
                    // clicking row 6 calls clickPrograme.
                    if (position != currentSelectedPosition) {
                        if (position < currentSelectedPosition) {
                            if (listener != null) {
                                listener.clickCarouseOutTime(data.get(position).getProgramCode(), data.get(position).getProgramName());
                            }
                        } else {
                            if (listener != null) {
                                listener.clickPrograme(data.get(position).getProgramCode(), data.get(position).getProgramName());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the resource as the view's background and starts it if it is not running. The resource
     * must be an AnimationDrawable, or the cast fails.
     */
    public void showLoading(ImageView view, int res) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(res);
            final AnimationDrawable background = (AnimationDrawable) view.getBackground();
            if (background != null && !background.isRunning()) {
                background.start();
            }
        }
    }

    /**
     * Clears the background and hides the view.
     */
    public void hideLoading(ImageView view) {
        if (view != null) {
            view.setBackgroundDrawable(null);
            view.setVisibility(View.GONE);
            final AnimationDrawable background = (AnimationDrawable) view.getBackground();
            if (background != null && background.isRunning()) {
                background.stop();
            }
        }
    }

    /**
     * Resets both positions to the first program and rebinds every row, for use after new data has
     * been set.
     */
    public void notifyDataChanged() {
        currentSelectedPosition = 0;
        currentFocusedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Clears the list passed to setData in place, so the caller's list is emptied too. It then
     * resets both positions and rebinds.
     */
    public void clearData() {
        currentSelectedPosition = 0;
        currentFocusedPosition = 0;
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

}
