package cn.braletor.ott.education.widget.student;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.PopOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生资料下拉选择框：type 1 为年/月/日列表（可滚动），type 2 为性别
 */
public class ExtendPopupWindow {

    //列表类型最多同时显示的行数
    private static final int LIST_SHOW_ROWS = 5;

    private int type;
    private List<String> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView listView;
    private PopupWindow popupWindow;

    public ExtendPopupWindow(Context context, List<String> list, PopOnclickListener listener, View anchor, int type) {
        this.type = type;
        mList.addAll(list);
        mAdapter = new ArrayAdapter<>(context, R.layout.item_extend_popup, mList);
        listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onClickItem(mList.get(position), String.valueOf(position), position);
            }
        });
        popupWindow = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xE62A2D38));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 更换可选项
     */
    public void notifyList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选中当前值
     */
    public void notifyData(String selected) {
        int index = mList.indexOf(selected);
        if (index >= 0) {
            listView.setItemChecked(index, true);
            listView.setSelection(index);
        }
    }

    public void show(View anchor) {
        popupWindow.setWidth(anchor.getWidth());
        if (type == 1 && mList.size() > LIST_SHOW_ROWS) {
            popupWindow.setHeight(anchor.getHeight() * LIST_SHOW_ROWS);
        } else {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.showAsDropDown(anchor);
        listView.requestFocus();
    }

    public void dissmiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
