/*
 * Declares no members of its own, so whatever it does is inherited from BaseModel.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.OrderSelectPackageContract;

public class OrderSelectPackageModel extends BaseModel implements OrderSelectPackageContract.Model {
}
