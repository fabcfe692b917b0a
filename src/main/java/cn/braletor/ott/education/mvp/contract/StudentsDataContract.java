/*
 * Defines the MVP contract for student profile and phone login: the Model fetches and posts
 * student info, requests a verification code and logs in with phone and code, each as an RxJava
 * Observable, while the Presenter can also start a resend task and the View has an updateResend
 * callback taking the milliseconds left.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface StudentsDataContract {

    interface View extends IView {

        void onError(ApiException error);

        void setStudentInfo(StudentData data);

        /**
         * Receives a token together with the same profile fields that getPhoneLogin also takes.
         */
        void setPhoneLogin(String token, String showName, int sex, String birthday, String phoneNumber);

        void setVerifyCode(String data);

        void setTagSubject();

        void updateResend(long millisUntilFinished);

    }

    interface Model extends IModel {

        Observable<StudentData> requestStudentInfo();

        //设置用户信息
        Observable<String> postStudentInfo(String showName, int sex, String birthday, String phoneNumber);

        Observable<String> requestPhoneLogin(String phone, String code);

        Observable<String> requestVerifyCode(String phone);

    }

    interface Presenter extends IPresenter {

        void getStudentInfo();

        //设置用户信息
        void setStudentInfo(String showName, int sex, String birthday, String phoneNumber);

        /**
         * Takes the profile fields on top of the phone and code that requestPhoneLogin needs.
         */
        void getPhoneLogin(String phoneNumber, String verifycode, String showName, int sex, String birthday);

        void getVerifyCode(String phone);

        void startReSendRn();
    }

}
