/*
 * Drives a video player's on-screen controls with RxJava timers. One countdown keeps the
 * controller visible, refreshes the seek bar each second and then hides it; a second, open-ended
 * timer refreshes playback progress. Remote-key seeking builds up in speedMultiple and fastSpeed:
 * calculateTargetSpeed grows the jump and previews it, and handSeekPlayer commits it. Starting the
 * countdown resets that seek state, and a seek press cancels the countdown.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.util.Log;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.PlayerContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PlayerPresenter extends BasePresenter<PlayerContract.View, PlayerContract.Model> implements PlayerContract.Presenter {

    private Disposable hideControllerTaskDisposable;  //定时隐藏播放器控制层的计时器
    private Disposable playTimerDisposable;  //刷新播放进度的计时器

    private int speedMultiple = 0, fastSpeed = 0; //快进快退加速倍数，目标快进快退秒数

    public PlayerPresenter(PlayerContract.View view, PlayerContract.Model model) {
        super(view, model);
    }

    /**
     * 开启定时隐藏播放器控制层的任务，期间每秒刷新进度条
     */
    @Override
    public void startHideControllerTask(long totalTime) {
        if (hideControllerTaskDisposable != null) {
            hideControllerTaskDisposable.dispose();
            hideControllerTaskDisposable = null;
        }
        speedMultiple = 0;
        fastSpeed = 0;
        // Whole seconds, truncated. With totalTime 5000, taskTime is 5, so ticks 0 to 4 arrive one
        // per second, starting at once. Ticks 0 to 3 refresh the seek bar and tick 4 hides the
        // controller. A totalTime under 1000 gives a count of 0, which completes without any tick,
        // so nothing is hidden.
        long taskTime = totalTime / 1000;
        hideControllerTaskDisposable = Observable.intervalRange(0, taskTime, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    if (aLong >= (taskTime - 1)) {
                        mRootView.showOrHideController(false, 0);
                    } else {
                        mRootView.updateSeekBar();
                    }
                }, throwable -> {

                });

    }

    @Override
    public void cancleHideControllerTask() {
        if (hideControllerTaskDisposable != null) {
            hideControllerTaskDisposable.dispose();
            hideControllerTaskDisposable = null;
        }
    }

    @Override
    public void calculateTargetSpeed(boolean isRight) {
        if (hideControllerTaskDisposable != null) {
            hideControllerTaskDisposable.dispose();
            hideControllerTaskDisposable = null;
        }
        // Press n, for n from 1 to 6, sets the jump to 1, 3, 5, 8, 12 or 15 seconds. The seventh
        // press raises speedMultiple to 7, which has no case, and later presses skip this block,
        // so the jump stays at 15. Example: a third right press gives fastSpeed 5 and a preview
        // offset of +5000 ms.
        if (speedMultiple < 7) {
            speedMultiple++;
            switch (speedMultiple) {
                case 1: {
                    fastSpeed = 1;
                }
                break;
                case 2: {
                    fastSpeed = 3;
                }
                break;
                case 3: {
                    fastSpeed = 5;
                }
                break;
                case 4: {
                    fastSpeed = 8;
                }
                break;
                case 5: {
                    fastSpeed = 12;
                }
                break;
                case 6: {
                    fastSpeed = 15;
                }
                break;
            }
        }
        if (isRight) {
            mRootView.handUpdateSeekBar(fastSpeed * 1000);
        } else {
            mRootView.handUpdateSeekBar(-fastSpeed * 1000);
        }
    }

    @Override
    public void handSeekPlayer() {
        Log.e("handSeekPlayer", "fastSpeed : " + fastSpeed);
        // With no accumulated jump there is nothing to seek, so a call without a prior
        // calculateTargetSpeed does nothing. After a seek both counters reset, so the next press
        // starts again at 1 second.
        if (fastSpeed > 0) {
            mRootView.seekPlayer();
            speedMultiple = 0;
            fastSpeed = 0;
        }
    }

    @Override
    public void startPlayTimer() {
        if (playTimerDisposable != null) {
            playTimerDisposable.dispose();
            playTimerDisposable = null;
        }
        // The first tick comes one second after subscribing, and ticks go on until canclePlayTimer
        // or a new startPlayTimer disposes them.
        playTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)  //1秒定时器
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    mRootView.updateSeekBar();
                }, throwable -> {

                });
    }

    @Override
    public void canclePlayTimer() {
        if (playTimerDisposable != null) {
            playTimerDisposable.dispose();
            playTimerDisposable = null;
        }
    }
}
