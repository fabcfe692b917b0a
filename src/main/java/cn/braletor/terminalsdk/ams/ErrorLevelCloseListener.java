/*
 * Holds a result shown at a level other than 1 to 3; when AmsShowErrorWindow fires onCloseShield,
 * it reports that result to the listener as success with code 0.
 */
package cn.braletor.terminalsdk.ams;

import cn.braletor.terminalsdk.ams.wigdets.AmsShowErrorWindow;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

final class ErrorLevelCloseListener implements AmsShowErrorWindow.CloseShieldLisitener {
    final  AmsAuthResultBean bean;
    final AmsClient client;

    ErrorLevelCloseListener(AmsClient amsClient, AmsAuthResultBean amsAuthResultBean) {
        this.client = amsClient;
        this.bean=amsAuthResultBean;
    }

    @Override
    public final void onCloseShield() {
        client.toSendSuccessMessage(bean);

    }
}
