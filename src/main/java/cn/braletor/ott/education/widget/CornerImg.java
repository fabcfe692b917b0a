/*
 * A composite view that inflates four ImageViews, one per corner, and fills them with images that
 * Glide loads from up to four URLs. Each constructor inflates the layout and binds the four corner
 * fields, so either initImg overload can be called right after construction. Both overloads skip
 * any URL that is null, empty or the literal "empty". For every other URL they make the matching
 * corner visible and load the image into it. initEmpty clears the drawables of all four corners.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class CornerImg extends RelativeLayout {

    private ImageView topLeftImg;
    private ImageView topRightImg;
    private ImageView btmLeftImg;
    private ImageView btmRightImg;

    public CornerImg(Context context) {
        super(context);
        initView(context);
    }

    public CornerImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CornerImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can find them on this view.
        LayoutInflater.from(context).inflate(R.layout.corner_img,this,true);

        topLeftImg = findViewById(R.id.top_left);
        topRightImg = findViewById(R.id.top_right);
        btmLeftImg = findViewById(R.id.bottom_left);
        btmRightImg = findViewById(R.id.bottom_right);
    }

    /**
     * List positions map to corners clockwise: 0 is top-left, 1 top-right, 2 bottom-right and 3
     * bottom-left, and entries from position 4 on match no case and are ignored. For example, [a,
     * "empty", c] shows a at top-left and c at bottom-right and leaves top-right untouched.
     */
    public void initImg(Context context, List<String> imgUrl){
        for(int i = 0; i < imgUrl.size(); i++){
            String url = imgUrl.get(i);
            if (url == null  ||  "".equals(url) || "empty".equals(url)){
                continue;
            }
            switch (i){
                case 0:
                    topLeftImg.setVisibility(VISIBLE);
                    Glide.with(context)
                            .load(imgUrl.get(i))
                            .into(topLeftImg);
                    break;
                case 1:
                    topRightImg.setVisibility(VISIBLE);
                    Glide.with(context)
                            .load(imgUrl.get(i))
                            .into(topRightImg);
                    break;
                case 2:
                    btmRightImg.setVisibility(VISIBLE);
                    Glide.with(context)
                            .load(imgUrl.get(i))
                            .into(btmRightImg);
                    break;
                case 3:
                    btmLeftImg.setVisibility(VISIBLE);
                    Glide.with(context)
                            .load(imgUrl.get(i))
                            .into(btmLeftImg);
                    break;
            }

        }
    }

    public void initImg(Context context, String url1, String url2, String url3, String url4){

        Log.e("CornerImg",  url1 + "," + url2 + "," + url3 + "," + url4);
        if (!(url1 == null  ||  url1.equals("") || url1.equals("empty"))) { //url1不为空的情况
            topLeftImg.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(url1)
                    .into(topLeftImg);
        }
        if (!(url2 == null  ||  url2.equals("") || url2.equals("empty"))) { //url2不为空的情况
            topRightImg.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(url2)
                    .into(topRightImg);
        }
        // The third URL goes to the bottom-right and the fourth to the bottom-left, matching the
        // order the list overload uses.
        if (!(url3 == null  ||  url3.equals("") || url3.equals("empty"))) { //url3不为空的情况
            btmRightImg.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(url3)
                    .into(btmRightImg);
        }
        if (!(url4 == null  ||  url4.equals("") || url4.equals("empty"))) { //url4不为空的情况
            btmLeftImg.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(url4)
                    .into(btmLeftImg);
        }

    }

    public void initEmpty(){

        // Only the drawables are cleared; any visibility set by initImg stays as it was.
        topLeftImg.setImageDrawable(null);  //用空Drawable覆盖原先图片
        topRightImg.setImageDrawable(null);
        btmLeftImg.setImageDrawable(null);
        btmRightImg.setImageDrawable(null);

    }


}
