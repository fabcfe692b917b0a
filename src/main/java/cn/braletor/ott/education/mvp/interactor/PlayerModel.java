/*
 * Its body is empty, so it carries only BaseModel's behaviour.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.PlayerContract;

public class PlayerModel extends BaseModel implements PlayerContract.Model {
}
