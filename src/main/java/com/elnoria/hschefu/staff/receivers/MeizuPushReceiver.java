/*
 * Meizu push receiver that inherits all of its behaviour from Umeng's receiver.
 */
package com.elnoria.hschefu.staff.receivers;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {
}
