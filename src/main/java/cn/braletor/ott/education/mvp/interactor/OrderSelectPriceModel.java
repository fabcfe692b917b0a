/*
 * Adds no methods or fields, so its behaviour is entirely that of BaseModel.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.OrderSelectPriceContract;

public class OrderSelectPriceModel extends BaseModel implements OrderSelectPriceContract.Model {
}
