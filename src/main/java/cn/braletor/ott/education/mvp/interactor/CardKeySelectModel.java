/*
 * Sends the card-key activation request for the card-key select step, with the same hashing and
 * getActivate call as CardKeyModel.requestActivate. The server reply is unwrapped by
 * ServerResultFunc and failures become HttpResultFunc errors, with io and main-thread scheduling.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;

import com.dalnotra.utils.MD5Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CardKeySelectModel extends BaseModel implements CardKeySelectContract.Model {

    @Override
    public Observable<List<ActivateData>> requestActivate(String cardKey, String OrangeServiceCode, String param) {
        // memberCode is read once here so the signed value and the sent value cannot differ.
        String memberCode = AppConstant.memberCode;
        String xySignardKey = "", md5Signardkey = "";
        try {
            xySignardKey = MD5Util.md5("dalnotra_card" + cardKey, "UTF-8");
            // The signature is an MD5 of four fields joined in this exact order; the server side
            // must build it in the same order.
            md5Signardkey = MD5Util.md5(memberCode + AppConstant.comboCode + AppConstant.serviceGroupCode + OrangeServiceCode, "UTF-8");
        } catch (Exception e) {
            // If MD5 throws, the request is built with the empty defaults instead of failing here.
            e.printStackTrace();
        }
        return RemoteDataSource.getInstance().Apiservice().getActivate("", xySignardKey, memberCode, AppConstant.comboCode, AppConstant.serviceGroupCode, OrangeServiceCode, param, false, md5Signardkey)
                .map(new ServerResultFunc<List<ActivateData>>())
                .onErrorResumeNext(new HttpResultFunc<List<ActivateData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
