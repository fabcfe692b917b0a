/*
 * Fetches a special-topic package and passes the package name to the view as the title. It then
 * flattens the package's sections into one row list for the view. dealSpecialData turns each
 * non-empty section into a header row followed by its item rows, using showType to mark the row
 * kind and tag to mark the end of a section.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SpecialGContract;

import java.util.ArrayList;
import java.util.List;

public class SpecialGPresenter extends BasePresenter<SpecialGContract.View, SpecialGContract.Model> implements SpecialGContract.Presenter {

    public SpecialGPresenter(SpecialGContract.View view, SpecialGContract.Model model) {
        super(view, model);
    }

    @Override
    public void getSpecialData(String id) {
        this.mModel.requestSpecialData(id)
                .as(bindLifecycle())
                .subscribe(new Observer<SpecialGData>() {
                    @Override
                    public void onSuccess(SpecialGData data) {
                        mRootView.setTitleData(data.getPackageName());
                        mRootView.setSpecialData(dealSpecialData(data.getListInfo()));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SPECIAL_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * Builds a fresh list and returns it empty for null or empty input. A section whose titleList
     * is null or empty is dropped entirely, header included. Example: sections A with 2 items, B
     * with none and C with 1 item yield 5 rows: A header, A item tagged 0, A item tagged 1, C
     * header, C item tagged 1.
     */
    public List<SpecialGData.ListInfoBean> dealSpecialData(List<SpecialGData.ListTitleInfoBean> dataList) {
        List<SpecialGData.ListInfoBean> data = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                SpecialGData.ListTitleInfoBean listTitleInfo = dataList.get(i);
                List<SpecialGData.ListInfoBean> titleList = listTitleInfo.getTitleList();
                if (titleList != null && titleList.size() > 0) {
                    // The header row has showType "1" and tag 0, and copies only the section's
                    // product names, title name and title picture.
                    SpecialGData.ListInfoBean title = new SpecialGData.ListInfoBean();
                    title.setProductNames(listTitleInfo.getProductNames());
                    title.setTitleName(listTitleInfo.getTitleName());
                    title.setTitlePic(listTitleInfo.getTitlePic());
                    title.setShowType("1");
                    title.setTag(0);
                    data.add(title);
                    for (int j = 0; j < titleList.size(); j++) {
                        SpecialGData.ListInfoBean listInfoBean = new SpecialGData.ListInfoBean();
                        listInfoBean.setShowType("2");
                        listInfoBean.setAction(titleList.get(j).getAction());
                        listInfoBean.setProductName(titleList.get(j).getProductName());
                        listInfoBean.setProductCode(titleList.get(j).getProductCode());
                        listInfoBean.setPictureUrl(titleList.get(j).getPictureUrl());
                        // The last item of a section gets tag 1 and the others get 0, so the only
                        // item of a one-item section is tagged 1.
                        if (j == titleList.size() - 1) {
                            listInfoBean.setTag(1);
                        } else {
                            listInfoBean.setTag(0);
                        }
                        //将数据重新封装
                        data.add(listInfoBean);
                    }
                }
            }
        }
        return data;
    }
}
