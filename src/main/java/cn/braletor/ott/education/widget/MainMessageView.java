/*
 * A banner overlay shows one message. setData fills the title, then showMessage marks the message
 * read, stores it through DaoManager, slides the title bar down from 180 dp above with an
 * overshoot, and fades in the hint and background over 1.5 s. dismissAnim hides the hint and
 * background at once, slides the bar 500 dp up, and hides the view when the slide ends.
 * onClickView passes the message to the listener, updates the unread counters in shared
 * preferences, and then clearView resets everything. startAmTag and endAmTag stop a slide from
 * restarting while it runs, and isCanShow gates both showing and saving.
 */
package cn.braletor.ott.education.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.listener.MainMessageViewClickListener;
import cn.braletor.ott.education.utils.ScreenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.DataBean;

import org.greenrobot.eventbus.EventBus;

public class MainMessageView extends FrameLayout {

    private RelativeLayout rlTitle;
    private TextView tvTitle, tvOk, tvHint;

    private View viewBg;

    /**
     * One set is shared by the show and dismiss slides. Each new slide clears the previous one
     * first.
     */
    private AnimatorSet animatorSet;//外层动画

    /**
     * True only while the show slide runs. It is set and reset by the listener callbacks.
     */
    private boolean startAmTag = false;//开始标志View

    /**
     * True only while the dismiss slide runs.
     */
    private boolean endAmTag = false;//结束标志View

    private MainMessageViewClickListener mainMessageViewClickListener;

    private DataBean dataBean;

    /**
     * When false, showMessage neither saves nor animates, and dismissAnim runs whatever endAmTag
     * says.
     */
    private boolean isCanShow = true;//控制是否可显示


    public MainMessageView(Context context) {
        super(context);
        initView(context);
    }

    public MainMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated with this as parent so the layout params resolve, then added by hand.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.view_main_message, this, false);
        this.addView(layoutView);

        viewBg = layoutView.findViewById(R.id.view_main_message_bg);

        rlTitle = layoutView.findViewById(R.id.rl_main_message);

        tvTitle = layoutView.findViewById(R.id.tv_main_message_title);
        tvOk = layoutView.findViewById(R.id.tv_main_message_ok);
        tvHint = layoutView.findViewById(R.id.tv_main_message_hint);
    }


    public void setListener(MainMessageViewClickListener mainMessageViewClickListener) {
        this.mainMessageViewClickListener = mainMessageViewClickListener;
    }

    /**
     * dataBean must be non-null. The title is updated even when the show animation is skipped.
     */
    public void setData(DataBean dataBean) {

        this.dataBean = dataBean;
        if (tvTitle != null) {
            tvTitle.setText(dataBean.getContent());
        }
        showMessage();
    }

    public void setIsCanShow(boolean isCanShow) {
        this.isCanShow = isCanShow;
    }

    public void showMessage() {

        try {
            // The message is saved as read only when it can be shown. Exceptions from the DAO are
            // printed and do not stop the animation.
            if (isCanShow) {
                dataBean.setIsRead(true);
                DaoManager.getInstance().insertTypeDataBean(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While a show slide is running, a new setData only updates the title and does not restart
        // the slide.
        if (!startAmTag && isCanShow) {

            setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            viewBg.setVisibility(View.VISIBLE);
            // The bar starts 180 dp above its resting place and overshoots slightly past it.
            int height = ScreenUtil.dip2px(getContext(), 180);
            ObjectAnimator oaRlTitle = ObjectAnimator.ofFloat(rlTitle, "translationY", -height, 0);
            oaRlTitle.setInterpolator(new OvershootInterpolator());

            if (animatorSet != null) {
                clearMainAnimation();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.play(oaRlTitle);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    startAmTag = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    startAmTag = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    startAmTag = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();


            // Alpha runs from 0 to 1 over 1500 ms, and the overshoot carries it past 1 before it
            // settles. This animator is not kept, so clearMainAnimation does not stop it.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(1500);
            animator.setInterpolator(new OvershootInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    tvHint.setAlpha(alpha);
                    viewBg.setAlpha(alpha);
                }
            });
            animator.start();
            animatorSet.start();

        }
    }

    public void dismissAnim() {
        // Skipped only while a dismiss slide is already running and the view can be shown.
        if (!endAmTag || !isCanShow) {
            tvHint.setVisibility(View.GONE);
            viewBg.setVisibility(View.GONE);
            // The bar slides up 500 dp, far enough to leave the banner area.
            float height = ScreenUtil.dip2px(getContext(), 500);
            ObjectAnimator oaRlTitle = ObjectAnimator.ofFloat(rlTitle, "translationY", 0, -height);
            oaRlTitle.setInterpolator(new AccelerateDecelerateInterpolator());

            if (animatorSet != null) {
                clearMainAnimation();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    endAmTag = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    endAmTag = false;
                    // The view is hidden only when the slide ends. A cancel alone resets the flag
                    // and leaves the view visible.
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    endAmTag = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.play(oaRlTitle);
            animatorSet.start();

        }
    }

    public void onClickView() {
        if (mainMessageViewClickListener != null && dataBean != null) {
            // An empty or literal "NULL" action type falls back to OPEN_MESSAGE before the
            // listener sees it.
            if (TextUtils.equals("", dataBean.getActionType()) || TextUtils.equals("NULL", dataBean.getActionType())) {
                dataBean.setActionType("OPEN_MESSAGE");
            }
            mainMessageViewClickListener.messageClick(dataBean);
            showRed(dataBean.getActionType());
        }
        // Runs even when there is no listener or data, so a click always closes the banner.
        clearView();
    }

    /**
     * type must be non-null. For types other than OPEN_MESSAGE and OPEN_COUPON, it lowers the
     * MESSAGE_OTHER count. For example, 3 becomes 2, while 1 posts MyMessageRedEvent(0) and zeroes
     * both MESSAGE_COUPON and MESSAGE_OTHER. A count of 0 or less changes nothing.
     */
    public void showRed(String type) {
        if (!type.equals("OPEN_MESSAGE") && !type.equals("OPEN_COUPON")) {

            int otherNum = YkSPUtil.getInt(getContext(), "MESSAGE_OTHER");

            if (otherNum == 1) {
                EventBus.getDefault().post(new MyMessageRedEvent(0));
                YkSPUtil.putInt(getContext(), "MESSAGE_COUPON", 0);
                YkSPUtil.putInt(getContext(), "MESSAGE_OTHER", 0);

            } else if (otherNum > 1) {
                YkSPUtil.putInt(getContext(), "MESSAGE_OTHER", otherNum - 1);
            }
        }
    }

    public void clearMainAnimation() {
        if (animatorSet != null) {
            // end comes first so the animated properties land on their final values and the end
            // listeners reset the running flag.
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Hides the whole view but makes the hint and background visible again, so the next
     * showMessage starts from the same state.
     */
    public void clearView() {
        clearMainAnimation();
        setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        viewBg.setVisibility(View.VISIBLE);
        startAmTag = false;
        endAmTag = false;
    }
}
