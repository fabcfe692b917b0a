/*
 * Adds no members; it only gives DetailContract a model type built on BaseModel.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.DetailContract;

public class DetailModel extends BaseModel implements DetailContract.Model{

}
