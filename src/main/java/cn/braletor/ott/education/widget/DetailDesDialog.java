/*
 * A cancelable dialog that shows a title, a count and a description passed in through the
 * constructor.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.braletor.dalnotra.edu.R;

/**
 * 详情页 展示折叠详情的dialog
 */
public class DetailDesDialog extends Dialog {

    private TextView nameTv, countTv, desTv;

    private String name, count, des;

    public DetailDesDialog(@NonNull Context context, int themeResId,
                           String title, String count, String des) {
        super(context, themeResId);
        // The strings are kept in fields and applied in onCreate, because the TextViews exist only
        // after setContentView runs there.
        name = title;
        this.count = count;
        this.des = des;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_detail_des);
        nameTv = findViewById(R.id.name);
        countTv = findViewById(R.id.count);
        desTv = findViewById(R.id.des);
        // setCancelable(true) lets the back key close the dialog.
        setCancelable(true);
        nameTv.setText(name);
        countTv.setText(count);
        desTv.setText(des);
    }
}
