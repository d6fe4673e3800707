// Stand-in for the Umeng/Agoo Huawei push channel: registration does nothing (no Huawei service here).
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
