/*
 * Declares the view and presenter for a letter list, where the presenter loads letters for a link
 * id and type and marks one read.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.contract;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterVo;

import java.util.ArrayList;

public class LetterCenterContract {

    public interface View extends BaseView {
        /**
         * Receives the loaded letters together with the isRefresh flag given to getLetterList.
         */
        void refreshList(ArrayList<LetterVo> list, boolean isRefresh);

        void refreshData(LetterVo vo);

    }

    public interface Presenter extends BasePresenter {

        void getLetterList(String linkId, String linkType, boolean isRefresh);

        void readLetter(LetterVo vo);

    }

}
