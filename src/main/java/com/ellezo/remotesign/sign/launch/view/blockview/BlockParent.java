package com.ellezo.remotesign.sign.launch.view.blockview;

import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;

/**
 * A block of the launch form (a group of inputs or pictures).
 */
public interface BlockParent {

    void setOnItemInputListener(OnInputListener listener);

    void setBlockTag(String tag);

    String getBlockTag();

    /**
     * @return true when every required input of the block is filled
     */
    boolean checkInput();

    /**
     * Prefills the block from the sign information (a JSON object).
     */
    void setInputInfo(String inputInfo);
}
