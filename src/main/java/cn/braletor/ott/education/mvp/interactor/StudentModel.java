/*
 * Reads and updates the student profile and runs phone verification and phone login over the
 * remote API. Profile reads are unwrapped with BmsServerResultFunc and the other three calls with
 * ServerResultFunc. Every call passes errors to HttpResultFunc, runs on the IO scheduler and
 * delivers on the Android main thread. Fixed codes, the MAC address and the member code are read
 * from AppConstant rather than passed in by callers.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.StudentsDataContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class StudentModel extends BaseModel implements StudentsDataContract.Model {


    @Override
    public Observable<StudentData> requestStudentInfo() {
        return RemoteDataSource.getInstance().Apiservice().getStudentInfo(AppConstant.hqhy_token)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> postStudentInfo(String showName, int sex, String birthday, String phoneNumber) {
        // Builds the JSON body from the caller's fields plus the member code. If a put throws, the
        // trace is printed and the body is still sent with whatever fields were added before the
        // failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("memberCode",AppConstant.memberCode);
            obj.put("birthday",birthday);
            obj.put("showName",showName);
            obj.put("sex",sex);
            obj.put("phoneNumber",phoneNumber);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The JSON text is sent as an application/json request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        return RemoteDataSource.getInstance().Apiservice().setStudentInfo(requestBody)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<String> requestVerifyCode(String phoneNumber) {
        return RemoteDataSource.getInstance().Apiservice()
                .getVerifyCodeStudent(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,
                        phoneNumber,AppConstant.macAddress,""+System.currentTimeMillis(),AppConstant.memberCode,AppConstant.businessLine)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestPhoneLogin(String phoneNumber, String certificateCode) {
        return RemoteDataSource.getInstance().Apiservice()
                .getPhoneLoginVerifyMemberCode(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,
                        phoneNumber,certificateCode,
                        AppConstant.macAddress,""+System.currentTimeMillis(),AppConstant.memberCode,AppConstant.businessLine)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
