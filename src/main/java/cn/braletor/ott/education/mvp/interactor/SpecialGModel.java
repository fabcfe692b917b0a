/*
 * Fetches a topic page over the remote API and flattens its titled groups into one list of display
 * items. requestSpecialData unwraps the reply with ServerResultFunc, passes errors to
 * HttpResultFunc, runs on the IO scheduler and delivers on the Android main thread.
 * dealSpecialData is a separate public step that a caller applies to the title groups.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SpecialGContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpecialGModel extends BaseModel implements SpecialGContract.Model {

    @Override
    public Observable<SpecialGData> requestSpecialData(String titleCode) {
        return RemoteDataSource.getInstance().Apiservice().getSpecialGData(AppConstant.serviceGroupCode,titleCode,100,0,AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 规整数据格式
     */
    public List<SpecialGData.ListInfoBean> dealSpecialData(List<SpecialGData.ListTitleInfoBean> listTitle) {
        // Each group with a non-empty title list adds one header item of show type "1" with the
        // group's product names, title name and title picture. That header is followed by one item
        // of show type "2" per entry. Groups with a null or empty list add nothing, and a null
        // input yields an empty list. Example: groups of 2 and 0 entries give 3 items.
        List<SpecialGData.ListInfoBean> list = new ArrayList<>();
        if (listTitle != null && listTitle.size() > 0) {
            for (int y = 0; y < listTitle.size(); y++) {
                SpecialGData.ListTitleInfoBean infoBean = listTitle.get(y);
                List<SpecialGData.ListInfoBean> listInfo = infoBean.getTitleList();
                if (listInfo != null && listInfo.size() > 0) {
                    SpecialGData.ListInfoBean info = new SpecialGData.ListInfoBean();
                    info.setProductNames(infoBean.getProductNames());
                    info.setTitleName(infoBean.getTitleName());
                    info.setTitlePic(infoBean.getTitlePic());
                    info.setShowType("1");
                    list.add(info);
                    for (int i = 0; i < listInfo.size(); i++) {
                        // Fresh items copy only action, product name, product code and picture
                        // URL, so any other field of the source entry is left out of the result.
                        SpecialGData.ListInfoBean infoSub = new SpecialGData.ListInfoBean();
                        infoSub.setShowType("2");
                        infoSub.setAction(listInfo.get(i).getAction());
                        infoSub.setProductName(listInfo.get(i).getProductName());
                        infoSub.setProductCode(listInfo.get(i).getProductCode());
                        infoSub.setPictureUrl(listInfo.get(i).getPictureUrl());
                        list.add(infoSub);
                    }
                }
            }
        }
        return list;
    }

}
