/*
 * Defines the MVP contract for video playback controls, where the Presenter starts and cancels a
 * delayed controller-hide task and a play timer, works out a target seek speed from the direction,
 * and drives seeking through the View's seek-bar and seek methods.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;

public interface PlayerContract {

    interface View extends IView {

        void showOrHideController(boolean isShow, long delayMillis);

        void updateSeekBar();

        public void seekPlayer();

        public void handUpdateSeekBar(int seekPlusSecond);


    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {

        void startHideControllerTask(long delayMillis);

        void cancleHideControllerTask();

        void startPlayTimer();

        void canclePlayTimer();

        public void calculateTargetSpeed(boolean isSpeedForward);

        void handSeekPlayer();
    }

}
