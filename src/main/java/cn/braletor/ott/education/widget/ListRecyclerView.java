/*
 * The list-detail grid moves focus for up and down D-pad presses itself and scrolls the new item
 * toward the centre. Those two keys share a 400 ms throttle. A left press on an item whose tag
 * index is a multiple of 5 posts an RxBus event with code 2, which the comment there ties to
 * handing focus to the secondary menu. letTargetItemFocused focuses the holder at a given layout
 * position when it is laid out.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.ListMovieAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

/**
 * 列表详情
 */

public class ListRecyclerView extends YkVerMidRecyclerView {

	/**
	 * Time in ms of the last accepted up or down press. Left presses neither read it nor update
	 * it.
	 */
	private long preTime = 0;

	public ListRecyclerView(Context context) {
		super(context);
	}

	public ListRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			//处理输入事件
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

				long currentTime = System.currentTimeMillis();
				// Presses at 1000 and 1350 ms: the second is dropped and preTime stays 1000.
				if ((preTime != 0) && ((currentTime - preTime) < 400)) {
					return true;
				}
				preTime = currentTime;

				View focusView = getFocusedChild();
				if (focusView != null) {
					View v = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);

					if (v != null) {
						int itemTop = v.getTop();
						int checkPoint = getHeight() / 2 + v.getHeight() / 2;
						v.requestFocus();
						if (itemTop < checkPoint) {
							scrollToCenter(v);
						}
					}
					// The key is consumed even at the top edge, so focus stays in the grid.
					return true;
				}

			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

				long currentTime = System.currentTimeMillis();
				if ((preTime != 0) && ((currentTime - preTime) < 400)) {
					return true;
				}
				preTime = currentTime;

				View focusView = getFocusedChild();
				if (focusView != null) {
					View v = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_DOWN);
					if (v != null) {
						int itemTop = v.getTop();
						// This mirrors the up case: the list scrolls when the item's top is below
						// the centre minus half the item's height.
						int checkPoint = getHeight() / 2 - v.getHeight() / 2;
						v.requestFocus();
						if (itemTop > checkPoint) {
							scrollToCenter(v);
						}
					}
					return true;
				}
			}else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
				View focusView = getFocusedChild();
				if (focusView != null) {
					// Every focused child's tag must hold a decimal index string. Tag "10" gives
					// 10 % 5 == 0, so the event is posted. Tag "7" falls through to default left
					// movement.
					String tag = focusView.getTag().toString();
					int index = Integer.parseInt(tag);
					// 每行第一项向左时把焦点交给二级栏目
					if (index%5 == 0){
						RxBus.get().post(new RxbusEvent("列表详情 -- > 二级栏目 向左移动焦点",2));
						return true;
					}
				}
			}
		}
		// Key-ups, other keys, and presses with no focused child get default handling.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 让指定位置的子项获取焦点
	 */
	public void letTargetItemFocused(int position) {
		// Does nothing when the position is not laid out. Holders must be
		// ListMovieAdapter.ViewHolder.
		RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
		if (holder != null) {
			ListMovieAdapter.ViewHolder movieHolder = (ListMovieAdapter.ViewHolder) holder;
			movieHolder.itemView.requestFocus();
		}
	}
}
