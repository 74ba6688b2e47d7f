/*
 * Subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.lanrinor.mnaapp.push;

import cn.jpush.android.service.JCommonService;

public class MyPushService extends JCommonService {
}
