/*
 * Has an empty body and relies only on what BaseModel provides.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.OrderVipContract;

public class OrderVipModel extends BaseModel implements OrderVipContract.Model {
}
