/*
 * MVP interfaces for the carousel screen. The Presenter loads channels by category and rotation
 * data by channel. It also runs separate start and cancel pairs for the playlist listener, the
 * hint timer and the list-hiding timer.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouseThreeNewData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface CarouselContract {

    interface Presenter extends IPresenter {
        void startListenPlayList();

        void stopListenPlayList();

        void getCarouselChannels(String categoryTypeId);

        void getRotationApiGetData(String channelId);

        void startHindeTimeTask(boolean min);

        void cancleHindeTimeTask();

        void startHideListTimeTask();

        void cancleHideListTimeTask();
    }

    interface View extends IView {

        /**
         * Updates the hint timer view with a minute flag, the remaining time and the pause state.
         */
        void upHintTimeView(boolean isMin, long remainingTime, boolean isPuase);

        void setCompareCurrentTime();

        void hideListView();

        void setCarouselChannels(ArrayList<CarouselChannelData> data);

        /**
         * Takes CarouseThreeNewData, while requestRotationApiGetData emits an ArrayList of
         * CarouseThreeData, so the types differ across the contract.
         */
        void setRotationApiGetData(CarouseThreeNewData data);

        void onError(ApiException e);
    }

    interface Model extends IModel {

        Observable<ArrayList<CarouselChannelData>> requestCarouselChannels(String categoryTypeId);

        Observable<ArrayList<CarouseThreeData>> requestRotationApiGetData(String channelId);
    }
}
