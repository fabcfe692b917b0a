package cn.braletor.ott.education.widget;

/**
 * 兑换成功弹窗（非课程类：VIP会员）
 */
public class CardKeyGradleDialog extends CardKeyCourseDialog {

    @Override
    protected String getMessage() {
        return "VIP会员已开通（编号：" + mActivateData.getCommodityCode() + "）\n可观看所开通年级的全部VIP课程";
    }
}
