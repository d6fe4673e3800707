/*
 * Contract for one input inside a form block: a key, a value to read or preset, a required flag
 * and an input listener.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;

public interface BlockChild {

    void setInputInfo(String s);

    String getChildKey();

    String getInputInfo();

    boolean isRequired();

    void setOnInputListener(OnInputListener listener);

}
