/*
 * Runs a full-screen dialog that checks the camera, microphone, loudspeaker and network in turn,
 * one second apart. It shows each result using flags held on the host UploadImpowerVideoActivity.
 * A background thread posts the four codes in order to a handler. For each code, the handler fills
 * in that row's status text, colour and icon, then starts the next row's spinner. After the last
 * code, if all three flags are true the thread calls toShoot on the activity and closes the
 * dialog. The shared canceled flag, set by cancel, any dismissal or view teardown, stops both the
 * thread and the handler.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.activity.UploadImpowerVideoActivity
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil

import org.jetbrains.anko.onClick

/**
 * The fragment only displays results; the permission and network flags are read from the activity,
 * not computed here.
 */
class CheckDeviceDialogFragment: DialogFragment(){
    /**
     * Assigned in onCreateView with a hard cast, so the dialog must be hosted by
     * UploadImpowerVideoActivity; it stays null until then.
     */
    var act:UploadImpowerVideoActivity? = null
    /**
     * Handler() with no looper argument binds to the looper of the thread that creates the
     * fragment, and the view updates below run there.
     */
    var handler:Handler? = object : Handler() {
        override fun handleMessage(msg: Message?) {
            try {
                // Checked before anything else so messages that arrive after cancel or dismissal
                // do not touch a view that may already be gone.
                if (canceled){
                    return
                }
                super.handleMessage(msg)
                if (msg==null){
                    return
                }
                // setCompoundDrawables uses the bounds exactly as set, so each icon gets its own
                // minimum size here or it would draw with empty bounds.
                val right = resources.getDrawable(R.mipmap.ic_right);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                val edit = resources.getDrawable(R.mipmap.ic_edit);
                edit.setBounds(0, 0, edit.getMinimumWidth(), edit.getMinimumHeight());
                when(msg.what){
                    SHOW_CAMERA_RESULT -> {
                        // Each case hides its own spinner and, at its end, shows the next row's
                        // spinner, so the spinners move down in the same order as codes.
                        view!!.findViewById<ProgressBar>(R.id.pb_webcom).setVisibility(View.INVISIBLE);
                        if (act!!.camera_permission){
                            view!!.findViewById<TextView>(R.id.tv_webcom_status).setText("正常");
                            view!!.findViewById<TextView>(R.id.tv_webcom_status).setTextColor(Color.parseColor("#1999F0"));
                            view!!.findViewById<TextView>(R.id.tv_webcom_setting).setText("");
                            view!!.findViewById<TextView>(R.id.tv_webcom_setting).setCompoundDrawables(right,null,null,null)
                        }else{
                            view!!.findViewById<TextView>(R.id.tv_webcom_status).setText("未开启");
                            view!!.findViewById<TextView>(R.id.tv_webcom_status).setTextColor(Color.parseColor("#FF0000"));
                            view!!.findViewById<TextView>(R.id.tv_webcom_setting).setText("设置");
                            view!!.findViewById<TextView>(R.id.tv_webcom_setting).setCompoundDrawables(edit,null,null,null)
                        }
                        view!!.findViewById<ProgressBar>(R.id.pb_mic).setVisibility(View.VISIBLE);
                    }
                    SHOW_MIC_RESULT -> {
                        view!!.findViewById<ProgressBar>(R.id.pb_mic).setVisibility(View.INVISIBLE);
                        if (act!!.mic_permission){
                            view!!.findViewById<TextView>(R.id.tv_mic_status).setText("正常");
                            view!!.findViewById<TextView>(R.id.tv_mic_status).setTextColor(Color.parseColor("#1999F0"));
                            view!!.findViewById<TextView>(R.id.tv_mic_setting).setText("");
                            view!!.findViewById<TextView>(R.id.tv_mic_setting).setCompoundDrawables(right,null,null,null)
                        }else{
                            view!!.findViewById<TextView>(R.id.tv_mic_status).setText("未开启");
                            view!!.findViewById<TextView>(R.id.tv_mic_status).setTextColor(Color.parseColor("#FF0000"));
                            view!!.findViewById<TextView>(R.id.tv_mic_setting).setText("设置");
                            view!!.findViewById<TextView>(R.id.tv_mic_setting).setCompoundDrawables(edit,null,null,null)
                        }
                        view!!.findViewById<ProgressBar>(R.id.pb_loudspeaker).setVisibility(View.VISIBLE);
                    }
                    // There is no loudspeaker flag, so this row is always shown as normal.
                    SHOW_LOUDSPEAKER_RESULT -> {
                        view!!.findViewById<ProgressBar>(R.id.pb_loudspeaker).setVisibility(View.INVISIBLE);
                        view!!.findViewById<TextView>(R.id.tv_loudspeaker_status).setText("正常");
                        view!!.findViewById<TextView>(R.id.tv_loudspeaker_status).setTextColor(Color.parseColor("#1999F0"));
                        view!!.findViewById<TextView>(R.id.tv_loudspeaker_setting).setText("");
                        view!!.findViewById<TextView>(R.id.tv_loudspeaker_setting).setCompoundDrawables(right,null,null,null)
                        view!!.findViewById<ProgressBar>(R.id.pb_network).setVisibility(View.VISIBLE);
                    }
                    SHOW_NETWORK_RESULT -> {
                        view!!.findViewById<ProgressBar>(R.id.pb_network).setVisibility(View.INVISIBLE);
                        if (act!!.network_status){
                            view!!.findViewById<TextView>(R.id.tv_network_status).setText("正常");
                            view!!.findViewById<TextView>(R.id.tv_network_status).setTextColor(Color.parseColor("#1999F0"));
                            view!!.findViewById<TextView>(R.id.tv_network_setting).setText("");
                            view!!.findViewById<TextView>(R.id.tv_network_setting).setCompoundDrawables(right,null,null,null)
                        }else{
                            view!!.findViewById<TextView>(R.id.tv_network_status).setText("未开启");
                            view!!.findViewById<TextView>(R.id.tv_network_status).setTextColor(Color.parseColor("#FF0000"));
                            view!!.findViewById<TextView>(R.id.tv_network_setting).setText("设置");
                            view!!.findViewById<TextView>(R.id.tv_network_setting).setCompoundDrawables(edit,null,null,null)
                        }
                        // The summary line appears when any of the three flags is false; for
                        // example, camera true, mic false and network true makes it visible.
                        if (act!!.camera_permission && act!!.mic_permission && act!!.network_status){
                            view!!.findViewById<TextView>(R.id.tv_result).setVisibility(View.GONE);
                        }else{
                            view!!.findViewById<TextView>(R.id.tv_result).setVisibility(View.VISIBLE);
                        }
                    }

                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Shared by the worker thread, the handler and the click handlers; nothing here sets it back
     * to false once it is true.
     */
    var canceled = false
    /**
     * These are distinct message what values; they matter only as keys matched in handleMessage.
     */
    val SHOW_CAMERA_RESULT = 10001
    val SHOW_MIC_RESULT = 10003
    val SHOW_LOUDSPEAKER_RESULT = 10005
    val SHOW_NETWORK_RESULT = 10007
    /**
     * The array order sets the order of the checks and must match the spinner handoff in
     * handleMessage.
     */
    val codes = intArrayOf(SHOW_CAMERA_RESULT,SHOW_MIC_RESULT,SHOW_LOUDSPEAKER_RESULT,SHOW_NETWORK_RESULT)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sleep comes before each post, so results appear about 1, 2, 3 and 4 seconds after
        // the view is created.
        Thread(object : Runnable {
            override fun run() {
                try {
                    for (element in codes){
                        Thread.sleep(1000)
                        // Checked after each sleep so a cancel during the wait stops the loop
                        // before the next post.
                        if (canceled){
                            return
                        }
                        // After onDestroyView the handler is null, so the safe call posts nothing.
                        handler?.sendEmptyMessage(element)
                    }
                    // Proceeds automatically only when every flag is true; otherwise the dialog
                    // stays open with the summary shown, leaving the setting links or cancel.
                    if (act!=null && act!!.camera_permission && act!!.mic_permission && act!!.network_status){
                        act?.toShoot()
                        this@CheckDeviceDialogFragment.dismiss()
                    }
                }catch (e:java.lang.Exception){
                    e.printStackTrace()
                }
            }

        }).start()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_check_device, container, false)
        act = activity as UploadImpowerVideoActivity
        // Cancel sets the flag, clears the queue, then closes the dialog, so neither the worker
        // nor queued messages update the UI afterwards.
        rootView.findViewById<TextView>(R.id.tv_cancel).onClick {
            canceled = true
            handler?.removeCallbacksAndMessages(null);
            this@CheckDeviceDialogFragment.dismiss()
        }
        // Each setting link sends the user to system settings and closes the dialog; the dismissal
        // then stops the checks through onDismiss.
        rootView.findViewById<TextView>(R.id.tv_webcom_setting).onClick {
            DeviceUtil.goPermissionSetting(this@CheckDeviceDialogFragment.context)
            this@CheckDeviceDialogFragment.dismiss()
        }
        rootView.findViewById<TextView>(R.id.tv_mic_setting).onClick {
            DeviceUtil.goPermissionSetting(this@CheckDeviceDialogFragment.context)
            this@CheckDeviceDialogFragment.dismiss()
        }
        rootView.findViewById<TextView>(R.id.tv_loudspeaker_setting).onClick {
            DeviceUtil.goPermissionSetting(this@CheckDeviceDialogFragment.context)
            this@CheckDeviceDialogFragment.dismiss()
        }
        rootView.findViewById<TextView>(R.id.tv_network_setting).onClick {
            DeviceUtil.toNetworkSetting(this@CheckDeviceDialogFragment.context);
            this@CheckDeviceDialogFragment.dismiss()
        }
        return rootView
    }

    /**
     * Every dismissal path passes through here, including those from the setting links and from
     * the worker, so the flag covers all of them.
     */
    override fun onDismiss(dialog:DialogInterface?){
        canceled = true
        super.onDismiss(dialog);
    }

    /**
     * The dialog window only exists once the dialog is created, so it is styled here with a
     * transparent background at full width and height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog.window
        window.setBackgroundDrawableResource(R.color.transparent)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    /**
     * Camera and microphone are requested separately with codes 103 and 105; the results go to the
     * activity, because the activity makes the request.
     */
    fun check() {
        //检测相机权限
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请相机权限
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA),103);
        }

        //检测麦克风权限
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请麦克风权限
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.RECORD_AUDIO),105);
        }
    }

    /**
     * Because super is not called, the base class writes none of its dialog state either.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // State is deliberately not saved
    }

    /**
     * The flag is set first so the worker stops at its next check; then queued messages are
     * cleared and the handler is dropped before the view goes away.
     */
    override fun onDestroyView() {
        canceled = true
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroyView()
    }

}
