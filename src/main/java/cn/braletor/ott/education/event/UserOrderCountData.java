package cn.braletor.ott.education.event;

public class UserOrderCountData {
    /**
     * buyCount (integer, optional): 签到购买
     * oldUid (integer, optional): 老用户uid
     * freeCount (integer, optional): 签到赠送
     * uid (string, optional): 用户uid,
     * signCount (integer, optional): 签到次数= 签到购买+签到赠送+老用户uid
     */

    private int signCount;

    /**
     * Only the total arrives. Its parts listed above are not stored, so the total cannot be
     * recomputed here.
     */
    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }
}
