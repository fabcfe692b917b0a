/*
 * Defines the interfaces for the member center. The Model fetches a VIP rights URL, the member's
 * VIP data and the class-up rules, and submits a class-up request for a user and course name. The
 * View has setters for the URL, the VIP data and class-up success, but none that takes
 * ClassUpRuleData.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface MemberCenterContract {
    interface Model extends IModel {
        Observable<String> requestVipRightUrl();

        Observable<MyVipData> requestQueryMemberVip();

        Observable<ClassUpRuleData> requestClassUpRule();

        /**
         * The emitted String has no View counterpart, because setClassUpSuccess takes no
         * arguments.
         */
        Observable<String> requestClassUp(String userId, String courseName);


    }

    interface Presenter extends IPresenter {
        void getVipRightUrl();

        void getQueryMemberVip();

        void goClassUpRule();

        void goClassUp(String userId, String courseName);
    }

    interface View extends IView {
        void setVipRightUrl(String vipRightUrl);

        void setMemberVip(MyVipData data);

        void setClassUpSuccess();

        void onError(ApiException e);
    }
}
