package cn.braletor.ott.education.event;

/**
 * 补丁合成结果
 */
public class IsFixSuccessEvent {

    public boolean isSuccess;
}
