/*
 * Carries one boolean, isUpdateWall, fixed at construction and later readable or replaceable
 * through its accessor pair.
 */
package cn.braletor.ott.education.event;

public class UpdateWallEvent {

    private boolean isUpdateWall ;

    public UpdateWallEvent(boolean isUpdateWall) {
        this.isUpdateWall = isUpdateWall;
    }

    public boolean isUpdateWall() {
        return isUpdateWall;
    }

    public void setUpdateWall(boolean updateWall) {
        isUpdateWall = updateWall;
    }
}
