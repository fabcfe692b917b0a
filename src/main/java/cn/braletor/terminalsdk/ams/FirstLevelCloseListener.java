/*
 * Holds a level-1 result; when AmsShowErrorWindow fires onCloseShield, toSendSuccessMessage
 * reports it as success with code 0.
 */
package cn.braletor.terminalsdk.ams;

import cn.braletor.terminalsdk.ams.wigdets.AmsShowErrorWindow;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

final class FirstLevelCloseListener implements AmsShowErrorWindow.CloseShieldLisitener {
    final  AmsAuthResultBean bean;
    final AmsClient client;

    FirstLevelCloseListener(AmsClient amsClient, AmsAuthResultBean amsAuthResultBean) {
        this.client = amsClient;
        this.bean=amsAuthResultBean;
    }

    @Override
    public final void onCloseShield() {
        client.toSendSuccessMessage(bean);

    }
}
