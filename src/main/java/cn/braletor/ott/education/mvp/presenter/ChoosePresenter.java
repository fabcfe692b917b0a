/*
 * Backs a filter-and-browse screen with three jobs. It listens for bus events that toggle a mask
 * or move focus, and builds four tag option lists from the first collection returned by the model.
 * It also fetches paged result data for a tag list or a filter choice. getTag feeds getChooseData,
 * which falls back to lists holding only 全部 when nothing usable comes back, so the view receives
 * all four lists in either case. getCHooseResult keeps the Disposable of its latest request and
 * disposes it before issuing each new one.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.ChooseContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChoosePresenter extends BasePresenter<ChooseContract.View,ChooseContract.Model>
    implements ChooseContract.Presenter{

    /**
     * Set in onSubscribe of the newest filter request. Disposing it stops an older request from
     * delivering results after a newer one has started.
     */
    private Disposable chooseResultDisposable;


    public ChoosePresenter(ChooseContract.View view, ChooseContract.Model model) {
        super(view, model);
    }

    @Override
    public void registeRxBus() {
        // Every bus item is cast to RxbusEvent and handled on the main thread. Only event types 6,
        // 7 and 8 do anything; any other type is ignored.
        RxBus.get().toFlowable()
                .map(o -> (RxbusEvent) o)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(rxbusEvent -> {
                    if(rxbusEvent!=null){
                        switch (rxbusEvent.getEventType()){
                            case 6:
                                mRootView.showMask(false);
                                break;
                            case 7:
                                mRootView.showMask(true);
                                break;
                            case 8:
                                mRootView.letTagHasFocused();
                                break;
                        }
                    }
                });
    }

    @Override
    public void getTag() {
        mModel.requestAllCollection()
                .as(bindLifecycle())
                .subscribe(new Observer<List<ListTagData>>() {
                    @Override
                    public void onSuccess(List<ListTagData> listTagDatas) {
                        getChooseData(listTagDatas);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failed collection request is not reported as an error; passing null
                        // makes getChooseData give the view the default 全部-only lists.
                        getChooseData(null);
                    }
                });
    }

    @Override
    public void getTagList(String collectionId, int startId, int pageSize) {
        mModel.requestTagList(collectionId,startId,pageSize)
                .as(bindLifecycle())
                .subscribe(new Observer<SearchResultsData>() {
                    @Override
                    public void onSuccess(SearchResultsData searchResultsData) {
                        mRootView.setChooseResult(searchResultsData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LIST_REQUEST_TAG_LIST);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getCHooseResult(String field,String tag,int startId,int pageSize) {
        // Dispose the previous filter request first, so results from an earlier filter cannot
        // overwrite those of this one.
        if(chooseResultDisposable!=null){
            chooseResultDisposable.dispose();
            chooseResultDisposable=null;
        }
        mModel.requestChooseList(field,tag,startId,pageSize)
                .as(bindLifecycle())
                .subscribe(new io.reactivex.Observer<SearchResultsData>() {
                    // A plain RxJava Observer is used so that onSubscribe can store the Disposable
                    // in chooseResultDisposable.
                    @Override
                    public void onSubscribe(Disposable d) {
                        chooseResultDisposable = d;
                    }

                    @Override
                    public void onNext(SearchResultsData searchResultsData) {
                        mRootView.setChooseResult(searchResultsData);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors that are not ApiException are wrapped in a new ApiException with
                        // a fixed code and message. Either way the error name is the tag-list one,
                        // the same as getTagList uses.
                        ApiException apiException;
                        if(t instanceof  ApiException){
                            apiException = (ApiException) t;
                        }else {
                            apiException = new ApiException("-sssss","未知错误");
                        }
                        apiException.setErrorName(AppConstant.LIST_REQUEST_TAG_LIST);
                        mRootView.onError(apiException);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only the first ListTagData's attribute list is read. Each attribute's option list starts
     * with 全部, followed by its comma-separated values. Its keyword picks one of four setters,
     * which receives the list together with the attribute's field, and the four flags record which
     * setters were reached.
     */
    public void getChooseData(List<ListTagData> listTagDatas){
        if(listTagDatas!=null&&listTagDatas.size()>0){
            List<ListTagData.AttributeInfo> attributeInfos = listTagDatas.get(0).getAttributeInfo();
            List<String> option_subject = new ArrayList<>();
            boolean pingpai = false;
            boolean xueke = false;
            boolean nianji = false;
            boolean banben = false;
            for(int i=0;i<attributeInfos.size();i++) {
                List<String> options = new ArrayList<>();
                options.add("全部");
                String value = attributeInfos.get(i).getValue();
                // For example, a value of "A,B" gives [全部, A, B], "A" gives [全部, A], and an empty
                // or null value leaves just [全部].
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains(",")) {
                        String[] categoryStrings = attributeInfos.get(i).getValue().split(",");
                        for (int c = 0; c < categoryStrings.length; c++) {
                            options.add(categoryStrings[c]);
                        }
                    }else {
                        options.add(attributeInfos.get(i).getValue());
                    }
                }
                String key = attributeInfos.get(i).getKeyword();
                if(!TextUtils.isEmpty(key)){
                    // Keywords other than the four cases are skipped. A keyword that appears twice
                    // calls its setter twice, so the later attribute's list is the last one sent.
                    switch (key){
                        case "品牌":
                            mRootView.setTagBrand(options,attributeInfos.get(i).getField());
                            pingpai = true;
                            break;
                        case "学科":
                            mRootView.setTagSubject(options,attributeInfos.get(i).getField());
                            xueke = true;
                            break;
                        case "年级":
                            mRootView.setTagGrade(options,attributeInfos.get(i).getField());
                            nianji = true;
                            break;
                        case "版本":
                            mRootView.setTagVersion(options,attributeInfos.get(i).getField());
                            banben =true;
                            break;
                    }
                }
            }

            // Any of the four lists not set above gets a list holding only 全部, with field
            // "Name,Tag". option_subject is cleared and refilled before each call.
            if(!pingpai){
                option_subject.clear();
                option_subject.add("全部");
                mRootView.setTagBrand(option_subject,"Name,Tag");
            }
            if(!xueke){
                option_subject.clear();
                option_subject.add("全部");
                mRootView.setTagSubject(option_subject,"Name,Tag");

            }
            if(!nianji){
                option_subject.clear();
                option_subject.add("全部");
                mRootView.setTagGrade(option_subject,"Name,Tag");

            }
            if(!banben){
                option_subject.clear();
                option_subject.add("全部");
                mRootView.setTagVersion(option_subject,"Name,Tag");
            }
        }else {
            // For a null or empty collection list, including a failed request, one list holding
            // only 全部 is passed to all four setters with field "Name,Tag".
            List<String> option_subject = new ArrayList<>();
            option_subject.clear();
            option_subject.add("全部");
            mRootView.setTagBrand(option_subject,"Name,Tag");
            mRootView.setTagSubject(option_subject,"Name,Tag");
            mRootView.setTagGrade(option_subject,"Name,Tag");
            mRootView.setTagVersion(option_subject,"Name,Tag");
        }
    }
}
