/*
 * Builds the member-center screen. It loads upgrade rules, then the member's VIP records, and
 * merges the matching rules into those records. It also fetches the rights-page URL and submits
 * class upgrades. goClassUpRule stores the rules in mClassUpRuleData and then calls
 * getQueryMemberVip whether or not the rules loaded, so the VIP query sees the rules whenever they
 * are available. setData decides whether to merge, and every path through it ends with exactly one
 * setMemberVip call.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MemberCenterContract;
import cn.braletor.ott.education.utils.YkDateUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberCenterPresenter extends BasePresenter<MemberCenterContract.View, MemberCenterContract.Model>
        implements MemberCenterContract.Presenter {

    public MemberCenterPresenter(MemberCenterContract.View rootView, MemberCenterContract.Model model) {
        super(rootView, model);
    }

    /**
     * Called on its own, this uses whatever rules an earlier goClassUpRule stored, or none at all.
     */
    @Override
    public void getQueryMemberVip() {
        mModel.requestQueryMemberVip().as(bindLifecycle()).subscribe(new Observer<MyVipData>() {
            @Override
            public void onSuccess(MyVipData data) {
                MemberCenterPresenter.this.setData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MEMBER_CENTER_VIP);
                mRootView.onError(e);
            }
        });
    }

    /**
     * Rules are merged only when compareTwoTimeStr returns true for the rule data's system time
     * and expire time, both parsed as yyyy-MM-dd HH:mm:ss. Otherwise, or with no rules or a null
     * record list, the data goes to the view unchanged. Records are updated in place and copied
     * into a new list in the same order.
     */
    public void setData(MyVipData data) {
        if (mClassUpRuleData == null) {
            mRootView.setMemberVip(data);
        } else {
            if (YkDateUtils.compareTwoTimeStr(mClassUpRuleData.getSystemTime(), "yyyy-MM-dd HH:mm:ss", mClassUpRuleData.getExpireTime(), "yyyy-MM-dd HH:mm:ss")) {
                // Attach the matching upgrade rule to each VIP record
                List<ClassUpRuleData.ClassUpRuleList> classUpRuleList = mClassUpRuleData.getRightsUpgradeRules();
                List<MyVipData.VipRecordListData> vipRecordListData = data.getVipRecordList();
                List<MyVipData.VipRecordListData> resultVipData = new ArrayList<>();
                if (vipRecordListData != null) {
                    for (int i = 0; i < vipRecordListData.size(); i++) {
                        MyVipData.VipRecordListData vipRecordData = vipRecordListData.get(i);
                        // Every rule whose old member type code equals the record's code is
                        // applied in turn, so when several rules match, the last one's fields win.
                        // Records with no match are kept as they were.
                        for (int j = 0; j < classUpRuleList.size(); j++) {
                            if (classUpRuleList.get(j).getOldMemberTypeCode().equals(vipRecordListData.get(i).getMemberTypeCode())) {
                                vipRecordData.setOldMemberTypeCode(classUpRuleList.get(j).getOldMemberTypeCode());
                                vipRecordData.setOldMemberTypeName(classUpRuleList.get(j).getOldMemberTypeName());
                                vipRecordData.setNewMemberTypeCode(classUpRuleList.get(j).getNewMemberTypeCode());
                                vipRecordData.setNewMemberTypeName(classUpRuleList.get(j).getNewMemberTypeName());
                                vipRecordData.setOldRightPkgCode(classUpRuleList.get(j).getOldRightPkgCode());
                                vipRecordData.setOldRightPkgName(classUpRuleList.get(j).getOldRightPkgName());
                                vipRecordData.setNewRightPkgName(classUpRuleList.get(j).getNewRightPkgName());
                            }
                        }
                        resultVipData.add(vipRecordData);
                    }
                    data.setVipRecordList(resultVipData);
                    mRootView.setMemberVip(data);
                } else {
                    mRootView.setMemberVip(data);
                }
            } else {
                mRootView.setMemberVip(data);
            }
        }
    }

    /**
     * Null until a goClassUpRule request succeeds, and kept for later VIP queries.
     */
    private ClassUpRuleData mClassUpRuleData;

    @Override
    public void getVipRightUrl() {
        mModel.requestVipRightUrl().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                mRootView.setVipRightUrl(data);
            }

            // A failed URL request is not reported to the view.
            @Override
            public void onFail(ApiException e) {
            }
        });
    }

    @Override
    public void goClassUpRule() {
        mModel.requestClassUpRule().as(bindLifecycle()).subscribe(new Observer<ClassUpRuleData>() {
            @Override
            public void onSuccess(ClassUpRuleData data) {
                mClassUpRuleData = data;
                getQueryMemberVip();
            }

            // The VIP query still runs when the rules fail to load, with mClassUpRuleData left as
            // it was.
            @Override
            public void onFail(ApiException e) {
                getQueryMemberVip();
            }
        });
    }

    /**
     * A successful upgrade passes no data to the view. Failures are tagged with the class-up error
     * name so that onError can tell them from VIP query failures.
     */
    @Override
    public void goClassUp(String newMemberTypeCode, String oldMemberTypeCode) {
        mModel.requestClassUp(newMemberTypeCode, oldMemberTypeCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                mRootView.setClassUpSuccess();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MEMBER_CENTER_CLASS_UP);
                mRootView.onError(e);
            }
        });
    }
}
