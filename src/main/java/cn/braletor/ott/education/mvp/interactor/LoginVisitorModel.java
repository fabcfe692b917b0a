/*
 * Declares the visitor-login model and adds no members beyond what BaseModel supplies.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.LoginVisitorContract;

public class LoginVisitorModel extends BaseModel implements LoginVisitorContract.Model {
}
