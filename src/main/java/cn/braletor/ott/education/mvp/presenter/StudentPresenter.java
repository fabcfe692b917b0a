/*
 * Handles a student profile and phone-login flow. It fetches and submits profile details, requests
 * a verification code for a phone number with a 60-second resend countdown, and logs in with phone
 * number and code. Each result goes to a matching view callback, and each failure goes to onError
 * tagged with its own error name constant.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.StudentsDataContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StudentPresenter extends BasePresenter<StudentsDataContract.View, StudentsDataContract.Model> implements StudentsDataContract.Presenter {
    private String TAG = "StudentPresenter";

    public StudentPresenter(StudentsDataContract.View view, StudentsDataContract.Model model) {
        super(view, model);
    }

    /**
     * 请求学生信息
     */
    @Override
    public void getStudentInfo() {
        mModel.requestStudentInfo().as(bindLifecycle()).subscribe(new Observer<StudentData>() {
            @Override
            public void onSuccess(StudentData data) {
                mRootView.setStudentInfo(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_STUDENT_INFO);
                mRootView.onError(e);
            }
        });
    }

    /**
     * 提交学生信息
     *
     * @param StuUsrName    姓名
     * @param StuUsrSex     性别
     * @param StuUsrBirthDa 生日
     */
    @Override
    public void setStudentInfo(String StuUsrName, int StuUsrSex, String StuUsrBirthDa, String phoneNumber) {
        mModel.postStudentInfo(StuUsrName, StuUsrSex, StuUsrBirthDa, phoneNumber).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                // The returned string is not used; success only triggers setTagSubject on the
                // view.
                mRootView.setTagSubject();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_POST_INFO);
                mRootView.onError(e);
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param PhoneUser 手机号
     */
    @Override
    public void getVerifyCode(String PhoneUser) {
        // The result string is passed straight to setVerifyCode. The resend countdown is a
        // separate call, startReSendRn.
        mModel.requestVerifyCode(PhoneUser).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String code) {
                mRootView.setVerifyCode(code);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_GET_VRIFYCODE);
                mRootView.onError(e);
            }
        });
    }

    /**
     * 开启重发验证码定时器
     */
    @Override
    public void startReSendRn() {
        // Emits 1 through 60, the first one second after subscribing and then one per second. The
        // view therefore receives 59, 58 and so on down to 0 over 60 seconds.
        Flowable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(
                        aLong -> mRootView.updateResend(60 - aLong),
                        throwable -> {

                        });
    }

    /**
     * 手机号验证码登录
     *
     * @param phoneNumber
     * @param verifycode
     */
    @Override
    public void getPhoneLogin(String phoneNumber, String verifycode, final String showName, final int sex, final String birthday) {
        // Only the phone number and code go to the login request. showName, sex and birthday are
        // held by the callback and passed back to the view with the returned token, together with
        // phoneNumber.
        mModel.requestPhoneLogin(phoneNumber, verifycode)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String token) {
                        mRootView.setPhoneLogin(token, showName, sex, birthday, phoneNumber);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.STUDENT_PHONE_VRIFYCODE);
                        mRootView.onError(e);
                    }
                });
    }
}
