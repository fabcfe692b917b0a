package cn.braletor.ott.education.widget;

/**
 * 兑换失败弹窗
 */
public class CardKeyErrorDialog extends CardKeyCourseDialog {

    @Override
    protected String getTitle() {
        return "兑换失败";
    }

    @Override
    protected String getMessage() {
        return "兑换码暂时无法兑换，请核对兑换码后重试";
    }
}
