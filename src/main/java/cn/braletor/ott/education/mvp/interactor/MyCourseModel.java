/*
 * Fetches the member's course orders by posting a JSON body, unwraps the result with
 * BmsServerResultFunc and delivers the list on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.MyCourseContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyCourseModel extends BaseModel implements MyCourseContract.Model {
    @Override
    public Observable<List<MyCourseData>> requestMyCourse() {

        JSONObject jsonObject = new JSONObject();
        // JSONObject.put can throw the checked JSONException; it is caught and printed, and the
        // body is still sent with whatever fields were added before the failure.
        try {
            jsonObject.put("memberCode",AppConstant.memberCode);
            jsonObject.put("serviceComboCode",AppConstant.comboCode);
            // type is sent as the string "0", while the paging values are sent as numbers.
            jsonObject.put("type","0");
            jsonObject.put("pageNum",1);
            // Only the first page of up to 100 orders is ever requested; orders beyond that are
            // not fetched.
            jsonObject.put("pageLimit",100);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The body is built when this method is called, so it holds the member code set at that
        // moment.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return RemoteDataSource.getInstance()
                .Apiservice()
                .getQueryCourseOrderInfo(body)
                .map(new BmsServerResultFunc<List<MyCourseData>>())
                .onErrorResumeNext(new HttpResultFunc<List<MyCourseData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
