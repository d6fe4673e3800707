/*
 * Lists what a sign-launch screen must offer to be driven from outside. That covers its Context,
 * question and bank list updates, starting living detection, face recognition, automatic and video
 * signing, and showing or hiding loading dialogs, error dialogs, toasts and a call-error dialog.
 * ILaunchSignPresenter.init receives an implementation of it.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.content.Context;

import com.ellezo.remotesign.bean.result.BankListResult;
import com.ellezo.remotesign.bean.result.QuestionResult;

import java.util.List;

public interface ILaunchSignView {

    Context getContext();

    void showDefaultQuestion(List<QuestionResult.Question> defaultList);

    void updateAutoSignInfo(String mSignId, String mContactPhone);

    void beginLivingDetection(String livingCode);

    void beginLivingDetectionBeforeAutoSign(String livingCode);

    void updatePopList(List<BankListResult.BankInfo> bank);

    void beginAutoSign(String signId, String uploadedFacePicUrl, int checkType);

    void beginVideoSign(String signId, String uploadedFacePicUrl);

    void updateSignInfo(String phone);

    void startFaceRecognition();

    void updateSignLoadingDialog(String info);

    void showSignLoadingDialog();

    void dismissSignLoadingDialog();

    void showErrorDialog(String message);

    void showErrorDialog(String message,boolean isFinish);

    void updateQuestionList(List<QuestionResult.Question> questionResults);

    void showErrorToast(String message);

    void showCallErrorDlalog();

    void showSignLoadingCandle(boolean show);

    void showLoading(boolean show);

    void updateBankStatus(boolean b);
}
