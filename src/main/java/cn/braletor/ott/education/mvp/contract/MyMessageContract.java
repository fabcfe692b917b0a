/*
 * Defines the interfaces for the message center. The Model requests messages in pages and reports
 * a message's status, and the View receives the message list, a status String or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface MyMessageContract {
    interface Model extends IModel {
        /**
         * The count argument comes before the start index, so (10, 20) is the count 10 with the
         * start index 20; Presenter.goMessageData uses the same order.
         */
        Observable<List<MyMessageData>> requestMessageData(int requestMessageNumber, int requestMessageStartIndex);

        Observable<String> requestReportMsgStatus(String messageId, String deviceId);


    }

    interface Presenter extends IPresenter {

        void goMessageData(int requestMessageNumber, int requestMessageStartIndex);

        void goReportMsgStatus(String messageId, String deviceId);

    }

    interface View extends IView {
        void setMyMessage(List<MyMessageData> list);

        void setMessageStatus(String status);

        void onError(ApiException e);
    }
}
