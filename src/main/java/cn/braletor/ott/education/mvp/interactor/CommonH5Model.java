/*
 * Adds no members; it only gives CommonH5Contract a model type built on BaseModel.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;

public class CommonH5Model extends BaseModel implements CommonH5Contract.Model {

}
