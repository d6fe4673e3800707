/*
 * Drives the screen where a remote signing session is set up and started. It reads the order and
 * block definitions from the launching intent and builds one input block per field definition. It
 * keeps the Start button enabled only while every block's input passes, a location is known and a
 * question type is chosen. It hands network calls, SDK login and calling to a presenter, which
 * calls back into the view methods here. Those callbacks open the liveness check that the sdkType
 * code asks for, the face capture, or the auto or video signing screen, and all results return
 * through onActivityResult or SDK callbacks.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.detect.ui.AliveActivity;
import com.ellezo.opencvface.opencv.EllezoFdActivity;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.parameter.SignParameter;
import com.ellezo.remotesign.bean.result.BankListResult;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.common.callback.QuickClickListener;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.common.view.UploadLogDialog;
import com.ellezo.remotesign.config.Settings;
import com.ellezo.remotesign.location.LocationResultCallback;
import com.ellezo.remotesign.message.SignSuccessMessage;
import com.ellezo.remotesign.sign.autosign.AutoSignActivity;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;
import com.ellezo.remotesign.sign.launch.presenter.ILaunchSignPresenter;
import com.ellezo.remotesign.sign.launch.presenter.LaunchSignPresenterImpl;
import com.ellezo.remotesign.sign.launch.view.blockview.BlockFactory;
import com.ellezo.remotesign.sign.launch.view.blockview.BlockParent;
import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;
import com.ellezo.remotesign.sign.meglive.MegLiveHelper;
import com.ellezo.remotesign.sign.videosign.VideoSignActivity;
import com.ellezo.remotesign.utils.LocationServiceUtils;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the presenter's view and as the receiver of location results. Session state lives
 * in mLaunchParameter, locationStr, isFrontCamera and isQuestionSelected, and the flows below read
 * and write these shared fields.
 */
public class LaunchSignActivity extends BaseActivity implements ILaunchSignView, LocationResultCallback {

    private RelativeLayout mTitleRl;
    //远程面签标题
    private TextView mBusinessNameTv;
    //问题选择
    private RelativeLayout mSelectQuestionRl;
    //问题列表
    private List<QuestionResult.Question> mQuestionList;
    private PopupWindow mSelectQuestionPop;
    private QuestionAdapter mQuestionAdapter;
    private RecyclerView mQuestionsRv;
    //开始面签按钮
    private Button mSignLaunchBtn;
    //位置信息
    private TextView mLocationTv;

    //loading布局
    private TextView mLoadingInfoTv;
    private TextView mSignLoadingCancleBtn;
    private View mSignLoadingCancleLine;
    private Dialog mSignDialog;
    private TextView bankNameTv;
    private TextView bankStatus;
    private String accid;
    private String token;

    private TextView mSelectQuestionTv;
    private RelativeLayout mSelectCameraRl;
    private TextView mSelectCameraTv;
    private PopupWindow mSelectCameraPop;
    /**
     * An empty string means there is no usable location: checkLocation reads it that way, and
     * onLocationFailed resets it to empty.
     */
    private String locationStr = "";
    private List<String> mDataPicUrlList;
    private ILaunchSignPresenter mLaunchSignPresenter;
    /**
     * Request codes go to startActivityForResult and are matched in onActivityResult; only
     * REQUEST_CODE_FACE and the two living-detection codes are ever started from this class.
     */
    private final int REQUEST_CODE_PHOTO = 100;
    private final int REQUEST_CODE_PREVIEW = 101;
    private final int REQUEST_CODE_PHOTO_ICBC = 1000;
    private final int REQUEST_CODE_PREVIEW_ICBC = 1011;
    private final int REQUEST_CODE_CAR = 103;
    private final int REQUEST_CODE_FACE = 107;
    private final int REQUESTCODE_LIVINGDETECTION_ICBC = 110;
    private final int REQUESTCODE_LIVINGDETECTION_OTHER = 111;
    //图片是否加载完毕
    private boolean isFrontLoaded = false;
    private boolean isBackLoaded = false;

    //摄像头选择,true:前置
    private boolean isFrontCamera = true;
    /**
     * Block definitions from the intent; they are also passed unchanged to each uploadSignImg and
     * doSDKLogin call.
     */
    private SignFieldsResult signFieldsResult;
    /**
     * Order data from the caller; when it is null no sign info or questions are requested, and the
     * question, log and Face++ actions do nothing.
     */
    private SignParameter outParameter;
    /**
     * Collects everything sent to the presenter: copied order fields, the chosen question type,
     * the bank name, money fields from the server and the location parts.
     */
    private LaunchSignParameter mLaunchParameter;
    private LinearLayout mMoudleContainerLl;

    /**
     * Set only once a question type has been applied, either by default or by a tap in the popup;
     * it is never reset.
     */
    private boolean isQuestionSelected = false;

    /**
     * The call order matters: initPresenter must run before initData, because initData already
     * asks the presenter for sign info and questions. initEvent then disables the button, because
     * no location or question exists yet.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sign_launch);


        initView();
        initPresenter();
        initData();
        initEvent();
        EventBus.getDefault().register(this);

        mLocationTv.setText(getResources().getString(R.string.sign_loccation_locating));
    }

    /**
     * Location is requested again each time the screen comes back, so turning GPS on in settings
     * and returning retries it on its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
    }

    /**
     * With location services off, an error dialog is shown with isFinish set to true instead of
     * starting the presenter's location request.
     */
    private void startLocation() {
        if (LocationServiceUtils.isLocationOpen(this)) {
            mLaunchSignPresenter.startLocation();
        } else {
            showOpenLocationDialog();
        }
    }

    private void showOpenLocationDialog() {
        showErrorDialog(getResources().getString(R.string.open_gps), true);
    }

    private void initView() {
        mTitleRl = findViewById(R.id.sign_launch_title);
        mBusinessNameTv = findViewById(R.id.tv_signlaunch_businessname);
        mSignLaunchBtn = findViewById(R.id.btn_launchsign_start);
        mLocationTv = findViewById(R.id.tv_launchsign_location);
        mSelectQuestionRl = findViewById(R.id.rl_signlaunch_select_question);
        mSelectQuestionTv = findViewById(R.id.tv_signlaunch_select_question);
        mSelectCameraRl = findViewById(R.id.rl_signlaunch_seleccamera);
        mSelectCameraTv = findViewById(R.id.tv_signlaunch_selectcamera);
        bankNameTv = findViewById(R.id.tv_launchsign_bankname);
        bankStatus = findViewById(R.id.tv_launchsign_bankstatus);
        mMoudleContainerLl = findViewById(R.id.ll_launch_container);
    }

    /**
     * Copies each order field from outParameter into mLaunchParameter and starts the two server
     * requests. It then adds one block view per field definition to the container, skipping
     * definitions for which the factory returns null.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String sign_businessname = getIntent().getStringExtra("launch_businessname");
            mBusinessNameTv.setText(sign_businessname);
            signFieldsResult = (SignFieldsResult) extras.get("launch_sign_fields");
            outParameter = (SignParameter) extras.get("parameter_signlaunch");
        }
        mLaunchParameter = new LaunchSignParameter();
        if (outParameter != null) {
            mLaunchParameter.setClientName(outParameter.getUserName());
            mLaunchParameter.setClientIdCard(outParameter.getIdCard());
            mLaunchParameter.setAssurerBankNo(outParameter.getAssurerNo());
            mLaunchParameter.setBankCode(outParameter.getBankCode());
            mLaunchParameter.setOrderNo(outParameter.getOrderNo());
            mLaunchParameter.setRegFrom(outParameter.getRegFrom());
            mLaunchParameter.setCarType(outParameter.getCarType());
            mLaunchParameter.setLoanAmount(outParameter.getLoanAmount());
            mLaunchParameter.setInstalmentNum(outParameter.getInstalmentNum());
            mLaunchParameter.setActualLoanAmount(outParameter.getActualLoanAmount());
            mLaunchParameter.setBusinessType(outParameter.getBusinessType());
            mLaunchParameter.setUserType(outParameter.getUserType());
            mLaunchParameter.setFromImageSign(outParameter.isFromImageSign());
            mLaunchParameter.setFirstMoney(outParameter.getFirstMoney());
            mLaunchParameter.setInstallmentMoney(outParameter.getInstallmentMoney());
            mLaunchParameter.setServiceFee(outParameter.getServiceFee());
            mLaunchParameter.setCarPrice(outParameter.getCarPrice());
            mLaunchParameter.setAuthTaskId(outParameter.getAuthTaskId());
            // The sign info answer arrives in updateSignInfo; the question list answer arrives in
            // updateQuestionList or showDefaultQuestion, depending on what the presenter does with
            // the trailing flag.
            mLaunchSignPresenter.getSignInfo(outParameter.getOrderNo(), outParameter.getAssurerNo(), outParameter.getBankCode(), outParameter.getUserType(), outParameter.getIdCard());
            mLaunchSignPresenter.getQuestionList(outParameter.getBankCode(), outParameter.getAssurerNo(), true);
        }
        if (signFieldsResult != null && signFieldsResult.getData() != null && signFieldsResult.getData().getFieldList() != null) {
            for (SignFieldsResult.BlockInfo blockInfo : signFieldsResult.getData().getFieldList()) {
                BlockParent blockParent = BlockFactory.createBlockParent(this, blockInfo);
                if (blockParent != null) {
                    // Each block first receives the order parameter's string form; updateSignInfo
                    // later passes it the server data JSON in the same way.
                    blockParent.setInputInfo(outParameter.toString());
                    blockParent.setOnItemInputListener(new OnInputListener() {
                        @Override
                        public void onInputEnd() {
                            checkButtonStatus();
                        }
                    });
                    // Each block calls onInputEnd when its input ends, so the button state is
                    // checked again after every edit.
                    mMoudleContainerLl.addView((View) blockParent);
                }
            }
        }
    }


    private void initEvent() {
        checkButtonStatus();

        findViewById(R.id.fl_icbc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSelectQuestionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the list is still empty the tap fetches it again with the flag set to false
                // instead of opening an empty popup; otherwise the popup opens from the list
                // already loaded.
                if (outParameter != null) {
                    //弹出
                    if (mQuestionList == null || mQuestionList.isEmpty()) {
                        mLaunchSignPresenter.getQuestionList(outParameter.getBankCode(), outParameter.getAssurerNo(),false);
                    } else {
                        showSelectQuestionPop();
                    }
                }
            }
        });
        mSelectCameraRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出
                showSelectCameraPop();
            }
        });
        mSignLaunchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSDKLogin();
            }
        });
        mLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the location text starts the request again, for example after it has
                // failed.
                mLaunchSignPresenter.startLocation();
            }
        });

        // A tap on the title opens the log upload dialog for the current user name.
        mTitleRl.setOnClickListener(new QuickClickListener() {
            @Override
            public void onQuickClick(View v) {
                showUpLoadLogDialog();
            }
        });
    }

    private void showSelectQuestionPop() {
        // Both popups are built lazily on first use and then reused on later taps.
        if (mSelectQuestionPop == null) {
            initSelectQuestionPop();
        }
        // The keyboard is closed first so the popup at the bottom of the screen is not hidden
        // behind it.
        hideInput(mBusinessNameTv);
        mSelectQuestionPop.showAtLocation((View) findViewById(R.id.rl_sign_launch_main), Gravity.BOTTOM, 0, 0);
        // Sets the activity window alpha to 0.4 while the popup shows; the dismiss listener
        // restores it to 1.
        darkenBackground(0.4f);

    }

    private void initSelectQuestionPop() {
        View root = LayoutInflater.from(this).inflate(R.layout.pop_showquestion, null);
        mSelectQuestionPop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps and focus let the popup close on a tap outside it, and the dismiss listener
        // then undoes the dimming.
        mSelectQuestionPop.setOutsideTouchable(true);
        mSelectQuestionPop.setFocusable(true);
        mSelectQuestionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });

        mQuestionsRv = root.findViewById(R.id.rv_selectbank_questions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mQuestionsRv.setLayoutManager(layoutManager);
        mQuestionAdapter = new QuestionAdapter(mQuestionList, this);
        mQuestionAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap shows the type name, stores the chosen id in mLaunchParameter and sets
                // isQuestionSelected. The button state is then checked again before the popup is
                // dismissed.
                mSelectQuestionTv.setText(mQuestionList.get(position).getTypeName());
                mLaunchParameter.setQuestionTypeId(mQuestionList.get(position).getId());
                isQuestionSelected = true;
                checkButtonStatus();
                mSelectQuestionPop.dismiss();
            }
        });
        mQuestionsRv.setAdapter(mQuestionAdapter);
        mQuestionsRv.setItemAnimator(new DefaultItemAnimator());
    }

    private void showUpLoadLogDialog() {
        if (outParameter != null) {
            new UploadLogDialog(this, outParameter.getUserName()).show();
        }
    }

    private void showSelectCameraPop() {
        if (mSelectCameraPop == null) {
            initSelectCameraPop();
        }
        hideInput(mBusinessNameTv);
        mSelectCameraPop.showAtLocation((View) findViewById(R.id.rl_sign_launch_main), Gravity.BOTTOM, 0, 0);
        darkenBackground(0.4f);
    }

    private void initSelectCameraPop() {
        View root = LayoutInflater.from(this).inflate(R.layout.pop_camera, null);
        root.findViewById(R.id.rl_camera_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two rows set isFrontCamera and the label together. The flag is read later by
                // face capture, auto sign and the upload calls.
                mSelectCameraPop.dismiss();
                isFrontCamera = false;
                mSelectCameraTv.setText(getResources().getString(R.string.sign_launch_camera_back));
            }
        });
        root.findViewById(R.id.rl_camera_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCameraTv.setText(getResources().getString(R.string.sign_launch_camera_front));
                mSelectCameraPop.dismiss();
                isFrontCamera = true;
            }
        });
        mSelectCameraPop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectCameraPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
        mSelectCameraPop.setOutsideTouchable(true);
        mSelectCameraPop.setFocusable(true);

    }

    private void initPresenter() {
        mLaunchSignPresenter = new LaunchSignPresenterImpl();
        mLaunchSignPresenter.init(this, this);
    }

    /**
     * Changes the alpha of the whole activity window rather than adding a separate overlay view:
     * 0.4 while a popup is open, 1 to restore it.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both face capture and the after-sign ICBC check end in uploadSignImg, which sends the
        // image path with the parameter, location, camera choice and block definitions. The ICBC
        // check started before signing instead moves straight on to auto sign.
        switch (requestCode) {
            case REQUEST_CODE_FACE:
                // Only a non-empty face image path is uploaded; a missing or empty path leaves the
                // loading dialog open, while a cancel closes it.
                if (resultCode == EllezoFdActivity.RESULT_FACE) {
                    //人脸识别返回
                    if (data != null) {
                        String resultPath = data.getStringExtra("facepath");
                        if (!TextUtils.isEmpty(resultPath)) {
                            updateSignParameter();
                            mLaunchSignPresenter.uploadSignImg(resultPath, mLaunchParameter, locationStr, isFrontCamera, signFieldsResult);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    dismissSignLoadingDialog();
                }
                break;
            // Request codes tell the two detection moments apart: this one is from
            // beginLivingDetectionBeforeAutoSign, the next is from beginLivingDetection
            // (after signing).
            case REQUESTCODE_LIVINGDETECTION_ICBC: //工行活体检测
                // Any result other than RESULT_OK, cancel included, counts as a failed liveness
                // check: the loading dialog closes and an error is shown.
                if (resultCode == Activity.RESULT_OK) {
                    mLaunchSignPresenter.beginAutoSign();
                } else {
                    dismissSignLoadingDialog();
                    showErrorDialog(getResources().getString(R.string.alive_failed));
                }
                break;
            case REQUESTCODE_LIVINGDETECTION_OTHER://其他活体检测
                if (resultCode == Activity.RESULT_OK) {
                    // The presenter first saves the ICBC liveness picture and returns its path,
                    // and that path is what gets uploaded.
                    String picPath = mLaunchSignPresenter.saveLivingPicByICBC();
                    mLaunchSignPresenter.uploadSignImg(picPath, mLaunchParameter, locationStr, isFrontCamera, signFieldsResult);
                } else {
                    dismissSignLoadingDialog();
                    showErrorDialog(getResources().getString(R.string.alive_failed));
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        //优先关闭弹窗
        if (mSelectQuestionPop != null && mSelectQuestionPop.isShowing()) {
            // Only the question popup is checked here; with no popup showing, back behaves as
            // usual.
            mSelectQuestionPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading(boolean flag) {
        if (flag) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void showErrorDialog(String msg) {
        // Each error dialog closes the signing progress dialog first, so the two never show at the
        // same time.
        dismissSignLoadingDialog();
        showErrorInfo(msg);
    }

    @Override
    public void showErrorToast(String msg) {
        // Empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorDialog(String msg, boolean isFinish) {
        dismissSignLoadingDialog();
        showErrorInfo(msg, isFinish);
    }

    @Override
    public void showSignLoadingDialog() {
        // Built once and reused, and outside taps do not close it. Its cancel button tells the
        // presenter to cancel the current request and stop calling.
        if (mSignDialog == null) {
            mSignDialog = new Dialog(this);
            mSignDialog.setCanceledOnTouchOutside(false);
            mSignDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mSignDialog.getWindow() != null) {
                mSignDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            View dialogView = View.inflate(this, R.layout.dialog_sigin_begin, null);
            mLoadingInfoTv = dialogView.findViewById(R.id.tv_signlaunch_dialog_info);
            mSignLoadingCancleBtn = dialogView.findViewById(R.id.tv_signlaunch_cancle);
            mSignLoadingCancleLine = dialogView.findViewById(R.id.view_line);
            dialogView.findViewById(R.id.tv_signlaunch_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLaunchSignPresenter.cancleCurrentRequeest();
                    mLaunchSignPresenter.stopCalling();
                }
            });
            mSignDialog.setContentView(dialogView);
        }
        mSignDialog.show();
        // Each show hides the cancel button and its divider again; the presenter shows them later
        // through showSignLoadingCandle.
        mSignLoadingCancleBtn.setVisibility(View.GONE);
        mSignLoadingCancleLine.setVisibility(View.GONE);
        if (mSignDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = mSignDialog.getWindow().getAttributes();
            // The size is fixed at 300 by 190 dp, converted to pixels for the current screen.
            layoutParams.height = ScreenUtil.dip2px(190);
            layoutParams.width = ScreenUtil.dip2px(300);
            mSignDialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void updateSignLoadingDialog(String msg) {
        if (mSignDialog != null && mSignDialog.isShowing()) {
            mLoadingInfoTv.setText(msg);
        }
    }

    @Override
    public void showSignLoadingCandle(boolean isShow) {
        // Relies on the dialog views that showSignLoadingDialog creates, so it must be called only
        // after that dialog has been shown once.
        mSignLoadingCancleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mSignLoadingCancleLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissSignLoadingDialog() {
        if (mSignDialog != null && mSignDialog.isShowing()) {
            mSignDialog.dismiss();
        }
    }

    @Override
    public void updateBankStatus(boolean bankStatus) {
        // True shows the online text and color, false the offline ones; updateSignInfo does the
        // same thing from the onlineStatus field.
        this.bankStatus.setText(bankStatus ? R.string.sign_selectstatus_online : R.string.sign_selectstatus_offline);
        this.bankStatus.setTextColor(bankStatus ? getResources().getColor(R.color.bank_online) : getResources().getColor(R.color.bank_offline));
    }

    @Override
    public void beginVideoSign(String callAccount, String signOn) {
        // Opens the video signing screen with the call account and the sign number; this screen
        // stays on the back stack.
        Intent video_intent = new Intent();
        video_intent.setClass(this, VideoSignActivity.class);
        video_intent.putExtra("call_account", callAccount);
        video_intent.putExtra("autosign_signon", signOn);
        startActivity(video_intent);
    }

    @Override
    public void updateAutoSignInfo(String accid, String token) {
        // The NIM account and token stored here are read by beginAutoSign, so they must be set
        // before it is called or the extras will be null.
        this.accid = accid;
        this.token = token;
    }

    @Override
    public void beginAutoSign(String selectQuestionNo, String selectBank, int videoQuality) {
        // Passes the question number, bank code, camera choice, stored NIM account and token, and
        // the video quality level to the auto signing screen.
        Intent intent = new Intent();
        intent.setClass(this, AutoSignActivity.class);
        intent.putExtra("autosign_signon", selectQuestionNo);
        intent.putExtra("autosign_bankcode", selectBank);
        intent.putExtra("autosign_camera", isFrontCamera);
        intent.putExtra("nim_accid", accid);
        intent.putExtra("nim_token", token);
        //视频通话清晰度
        intent.putExtra("video_quality", videoQuality);
        startActivity(intent);
    }

    @Override
    public void beginLivingDetectionBeforeAutoSign(String sdkType) {
        // Chooses the liveness check to run before auto signing. For example, "2" starts the ICBC
        // check, whose result comes back under REQUESTCODE_LIVINGDETECTION_ICBC. "3" and "4" use
        // Face++, while "1" or any other value skips the check and starts auto signing at once.
        switch (sdkType) {
            case "1":
                mLaunchSignPresenter.beginAutoSign();
                break;
            case "2":
                doLivingDetectionByICBC(true);
                break;
            case "3":
            case "4":
                doLivingDetectionByFacePlus(true);
                break;
            default:
                mLaunchSignPresenter.beginAutoSign();
                break;
        }
    }

    @Override
    public void beginLivingDetection(String sdkType) {
        switch (sdkType) {
            case "1":
                // With "1" or an unknown type, the upload is made with null in place of both the
                // image data and the token, through the six-argument overload.
                mLaunchSignPresenter.uploadSignImg(null, null, mLaunchParameter, locationStr, isFrontCamera, signFieldsResult);
                break;
            case "2":
                doLivingDetectionByICBC(false);
                break;
            // Types "3" and "4" both run the Face++ check after signing, the same as their shared
            // branch in the method above.
            case "3":
                doLivingDetectionByFacePlus(false);
                break;
            case "4":
                doLivingDetectionByFacePlus(false);
                break;
            default:
                mLaunchSignPresenter.uploadSignImg(null, null, mLaunchParameter, locationStr, isFrontCamera, signFieldsResult);
                break;
        }
    }

    @Override
    public void updatePopList(List<BankListResult.BankInfo> datas) {

    }

    @Override
    public void updateSignInfo(String msg) {
        // An empty message is ignored completely, and then the button is not checked again either.
        if (!TextUtils.isEmpty(msg)){
            try {
                // Expects an object with a "data" member. For example,
                // {"data":{"bankName":"B","onlineStatus":true,"reportOther":{"firstMoney":"1000"}}}
                // shows "B：" and online, and sets firstMoney to "1000". The other money fields
                // keep the values copied from outParameter.
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("data")){
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null){
                        // The bank name and online status change only when bankName is non-empty;
                        // onlineStatus defaults to false if it is missing.
                        if (!TextUtils.isEmpty(dataObject.optString("bankName"))){
                            bankNameTv.setText(dataObject.optString("bankName") + "：");
                            mLaunchParameter.setBankName(dataObject.optString("bankName"));
                            this.bankStatus.setText(dataObject.optBoolean("onlineStatus") ? R.string.sign_selectstatus_online:R.string.sign_selectstatus_offline);
                            this.bankStatus.setTextColor(dataObject.optBoolean("onlineStatus") ? getResources().getColor(R.color.bank_online) : getResources().getColor(R.color.bank_offline));
                        }
                        // A missing reportOther becomes an empty object, so every field below
                        // reads as empty and leaves the existing value alone.
                        JSONObject reportOther = dataObject.optJSONObject("reportOther") != null ? dataObject.optJSONObject("reportOther") : new JSONObject();
                        // Each money field from the server replaces the copied order value only
                        // when it is non-empty.
                        if (!TextUtils.isEmpty(reportOther.optString("firstMoney"))){
                            mLaunchParameter.setFirstMoney(reportOther.optString("firstMoney"));
                        }
                        if (!TextUtils.isEmpty(reportOther.optString("installmentMoney"))){
                            mLaunchParameter.setInstallmentMoney(reportOther.optString("installmentMoney"));
                        }
                        if (!TextUtils.isEmpty(reportOther.optString("serviceFee"))){
                            mLaunchParameter.setServiceFee(reportOther.optString("serviceFee"));
                        }
                        if (!TextUtils.isEmpty(reportOther.optString("carPrice"))){
                            mLaunchParameter.setCarPrice(reportOther.optString("carPrice"));
                        }
                        // Every block view in the container gets the data object as JSON text so
                        // it can fill itself in.
                        if (mMoudleContainerLl != null && mMoudleContainerLl.getChildCount() > 0){
                            for (int i = 0; i < mMoudleContainerLl.getChildCount();i ++){
                                View child = mMoudleContainerLl.getChildAt(i);
                                if (child == null){
                                    continue;
                                }
                                if (child instanceof BlockParent){
                                    ((BlockParent) child).setInputInfo(dataObject.toString());
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after a parse failure too, because blocks may already have changed before the
            // exception.
            checkButtonStatus();
        }
    }

    @Override
    public void showCallErrorDlalog() {
        // Both the progress dialog and any error dialog are closed before the call error dialog
        // appears.
        dismissSignLoadingDialog();
        dissmissErrorDialog();
        // Confirming reopens the progress dialog with a retry message and asks the presenter for
        // call info again, passing null and 0.
        final CallErrorDialog callErrorDialog = new CallErrorDialog(this);
        callErrorDialog.setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callErrorDialog.dismiss();
                showSignLoadingDialog();
                updateSignLoadingDialog("正在重新发起面签");
                mLaunchSignPresenter.getCallInfo(null,0);
            }
        });
        // Showing a dialog over an activity that is finishing fails, so nothing is shown in that
        // case.
        if (!isFinishing()) {
            callErrorDialog.show();
        }
    }

    /**
     * @param isBefore 是发起自动面签前判断的活体检测 还是 结束自动面签后的活体检测
     */
    private void doLivingDetectionByICBC(boolean isBefore) {
        //工行
        int sequences = Settings.INSTANCE.getSequencesInt(getApplicationContext());
        // Starts the ICBC liveness screen with the action sequence set stored in Settings.
        // isBefore picks the request code, which decides in onActivityResult whether auto signing
        // or the upload comes next.
        Intent intent = new Intent();
        intent.setClass(this, AliveActivity.class);
        intent.putExtra("extra_sequences", sequences);
        /** 指定动作活体过程中总体动作检测超时 动作检测的时间单位 单位秒*/
        intent.putExtra("extra_motion_timeout", 10);
        startActivityForResult(intent, isBefore ? REQUESTCODE_LIVINGDETECTION_ICBC : REQUESTCODE_LIVINGDETECTION_OTHER);
    }

    /**
     * @param isBefore 是发起自动面签前判断的活体检测 还是 结束自动面签后的活体检测
     */
    private void doLivingDetectionByFacePlus(final boolean isBefore) {
        // Runs only when outParameter exists, because the manifest pack comes from it. The request
        // carries the client name, ID card and a fresh random UUID for each attempt.
        if (outParameter != null) {
            MegLiveHelper.getInstance().setManifestPack(this, outParameter.getManifestPack()).getBizToken(this, "meglive", 1,
                    mLaunchParameter.getClientName(), mLaunchParameter.getClientIdCard(), UUID.randomUUID().toString(),
                    new DetectCallback() {
                        @Override
                        public void onDetectFinish(final String token, final int errorCode, String errorMsg, final String data) {
                            // Success needs error code 1000 and non-empty result data; any other
                            // code, or empty data, counts as a failed check.
                            final boolean isSuccess = errorCode == 1000 && !TextUtils.isEmpty(data);
                            // The SDK callback is posted to the UI thread before it touches views
                            // or the presenter.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Before signing, success goes on to auto sign. After signing,
                                    // the liveness data and token are uploaded together with the
                                    // usual parameter, location, camera and block definitions.
                                    if (isSuccess) {
                                        if (isBefore) {
                                            mLaunchSignPresenter.beginAutoSign();
                                        } else {
                                            mLaunchSignPresenter.uploadSignImg(data, token, mLaunchParameter, locationStr, isFrontCamera, signFieldsResult);
                                        }
                                    } else {
                                        dismissSignLoadingDialog();
                                        Toast.makeText(LaunchSignActivity.this, getResources().getString(R.string.alive_failed), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void doSDKLogin() {
        updateSignParameter();
        // The button's click handler; the presenter logs in to the SDK with the parameter,
        // location, camera choice and block definitions.
        mLaunchSignPresenter.doSDKLogin(mLaunchParameter,locationStr,isFrontCamera,signFieldsResult);
    }

    private void updateSignParameter(){
    }

    private boolean checkButtonStatus(){
        // For example, all blocks valid and a location set, with no question chosen yet, gives
        // false, so the button stays disabled. The same result is returned to the caller.
        boolean isAvailable = handleInputStatus() && checkLocation() && isQuestionSelected;
        mSignLaunchBtn.setEnabled(isAvailable);
        return isAvailable;
    }

    private boolean checkLocation(){
        // Any non-empty address counts, even one built from blank parts.
        return !TextUtils.isEmpty(locationStr);
    }

    private boolean handleInputStatus(){
        // Stops at the first block whose checkInput fails; child views that are not blocks are
        // skipped.
        boolean blockInputStatus = true;
        if (mMoudleContainerLl != null && mMoudleContainerLl.getChildCount() > 0){
            for (int i = 0; i < mMoudleContainerLl.getChildCount();i ++){
                View child = mMoudleContainerLl.getChildAt(i);
                if (child == null){
                    continue;
                }
                if (child instanceof BlockParent){
                    if (!((BlockParent) child).checkInput()){
                        blockInputStatus = false;
                        break;
                    }
                }
            }
        }else {
            // An empty container counts as incomplete, so with no block definitions the button can
            // never be enabled.
            blockInputStatus = false;
        }
        return blockInputStatus;
    }

    @Override
    public void startFaceRecognition() {
        Intent faceIntent = new Intent();
        faceIntent.setClass(this, EllezoFdActivity.class);
        // The camera index follows the camera choice the user made; the captured image path comes
        // back under REQUEST_CODE_FACE.
        faceIntent.putExtra("FDCameraIndex", isFrontCamera ? EllezoFdActivity.CAMERA_FRONT : EllezoFdActivity.CAMERA_BACK);
        startActivityForResult(faceIntent, REQUEST_CODE_FACE);
    }

    @Override
    public void updateQuestionList(List<QuestionResult.Question> list) {
        // Replaces the list and opens the popup, which is the path a tap on an empty question list
        // takes.
        this.mQuestionList = list;
        showSelectQuestionPop();
    }

    @Override
    public void showDefaultQuestion(List<QuestionResult.Question> list) {
        this.mQuestionList = list;
        // The first entry becomes the default choice only when the list is non-empty; an empty
        // list leaves the choice unset and the button disabled.
        if (!mQuestionList.isEmpty()){
            mSelectQuestionTv.setText(mQuestionList.get(0).getTypeName());
            mLaunchParameter.setQuestionTypeId(mQuestionList.get(0).getId());
            isQuestionSelected = true;
            checkButtonStatus();
        }
    }

    @Override
    public void onLocationSuccess(Address addr, double lat, double lng) {
        /** 成功后停止定位*/
        mLaunchSignPresenter.stopLocation();
        //只展示定位成功的地址
        if (addr != null) {
            // The parts are joined with no separator, so "P", "C", "D" and "S" give "PCDS". In
            // Java a null part is added as the text "null".
            locationStr = addr.province + addr.city 
                    + addr.district + addr.street;
            mLocationTv.setText(locationStr);
            mLaunchParameter.setProvince(addr.province);
            mLaunchParameter.setCity(addr.city);
            mLaunchParameter.setDistrict(addr.district);
            mLaunchParameter.setLat(String.valueOf(lat));
            mLaunchParameter.setLng(String.valueOf(lng));
            mLaunchParameter.setSite(locationStr);
            checkButtonStatus();
        }
    }

    @Override
    public void onLocationFailed() {
        // A failure clears the shown address and every location field of the parameter, so the
        // button is disabled until a later success.
        mLaunchSignPresenter.stopLocation();
        mLocationTv.setText(getResources().getString(R.string.sign_location_failed));
        // Resetting to empty is what makes checkLocation fail.
        locationStr = "";
        if (mLaunchParameter != null){
            mLaunchParameter.setProvince("");
            mLaunchParameter.setCity("");
            mLaunchParameter.setDistrict("");
            mLaunchParameter.setLat("");
            mLaunchParameter.setLng("");
            mLaunchParameter.setSite("");
        }
        // Runs even if mLaunchParameter was null, because the button state depends only on
        // locationStr.
        checkButtonStatus();
    }

    /**
     * A signing success message posted on EventBus closes this screen, because the session is
     * over.
     */
    @Subscribe
    public void reSetSignInfo(SignSuccessMessage successMessage) {
        /**退出操作*/
        finish();
    }

    @Override
    protected void onDestroy() {
        //退出登录
        NIMClient.getService(AuthService.class).logout();
        // Unregisters the EventBus subscriber registered in onCreate; this comes after the NIM
        // logout and before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void hideInput(View view) {
        // Any view in this window will do, since only its window token is used to hide the
        // keyboard.
        final InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showInput(View view) {
        final InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService.showSoftInput(view, 0);
        }
    }

    public boolean checkInputProperty(String editString) {
        // An empty string fails without running the regex.
        if (!TextUtils.isEmpty(editString)) {
            // Accepts only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5, for
            // example "Li3" passes while "Li 3" fails on the space.
            return editString.matches("^[A-Za-z0-9\u4e00-\u9fa5]+$");
        } else {
            return false;
        }
    }
}
