/*
 * Renders one upload slot from a Data record in the widget_upload_image layout, switching views by
 * scene and, in the upload scene, by the bean's isUpdate status. Every state loads an image into
 * ivImage through Glide with its default caching. There is no PDF handling, and nothing is
 * reported back to the caller. Callers build a Data, call setData, and attach a click handler for
 * the operation icon; re-rendering means calling setData again with the same or a new record.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo;
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil;
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils;

import java.io.Serializable;

public class CustomImageItemOld extends RelativeLayout {

    private RelativeLayout rlRoot;
    private TextView tvImageType;
    private LinearLayout llUploading;
    private RelativeLayout rlUploadResult;
    private ImageView ivImage, ivOperation;
    private TextView tvUploadResult;

    /**
     * Last non-null record from setData. There is no getter or refresh method, so callers keep
     * their own reference.
     */
    private Data data;

    public CustomImageItemOld(Context context) {
        super(context);
        init(context);
    }

    public CustomImageItemOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomImageItemOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomImageItemOld(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * attachToRoot true makes this view the parent of the inflated children. The setData(data)
     * call runs while data is still null, so it returns without rendering.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_upload_image, this, true);

        tvImageType = findViewById(R.id.tv_image_type);
        tvUploadResult = findViewById(R.id.tv_upload_result);
        ivOperation = findViewById(R.id.iv_operation);
        llUploading = findViewById(R.id.ll_uploading);
        ivImage = findViewById(R.id.iv_image);
        rlUploadResult = findViewById(R.id.rl_upload_result);
        rlRoot = findViewById(R.id.rl_root);

        setData(data);
    }

    /**
     * Views are reused across calls, so each branch sets the visibility of what it needs. A null
     * record is ignored and leaves the previous render in place; an unknown scene only updates the
     * operation icon.
     */
    public void setData(Data data) {
        if (data == null)
            return;
        this.data = data;

        ivOperation.setImageResource(
                data.getOperation() == Data.OPERATION_MAGNIFY ? R.mipmap.ic_magnifying : R.mipmap.ic_delete_white
        );
        switch (data.getScene()) {
            case Data.SCENE_UPLOAD:
                // The bean is created on demand with status UPDATE_D, and any status without its
                // own case takes the empty-slot branch.
                switch (data.getUploadImageBean().getIsUpdate()) {
                    // Empty slot: ivImage is cleared rather than hidden, so an earlier preview
                    // does not linger. isDynamic decides the look: true gives the add icon on a
                    // dashed box, and false gives the camera icon on a grey fill.
                    default:
                        rlUploadResult.setVisibility(GONE);
                        ivOperation.setVisibility(GONE);
                        tvImageType.setVisibility(VISIBLE);
                        llUploading.setVisibility(GONE);

                        tvImageType.setText(data.getUploadImageBean().getName());
                        ivImage.setImageDrawable(null);
                        Drawable right = getResources().getDrawable(data.isDynamic ? R.mipmap.ic_add : R.mipmap.cemara_img);
                        // setCompoundDrawables uses the drawable's bounds, so sizing it to its
                        // minimum width and height first is needed for it to be drawn.
                        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                        tvImageType.setCompoundDrawables(null, right, null, null);
                        rlRoot.setBackgroundResource(data.isDynamic ? R.drawable.shape_dashed_box : R.color.color_F2F3F8);
                        break;
                    // Status 0: shows llUploading over the local file preview and hides the label
                    // and the result bar.
                    case 0:
                        rlUploadResult.setVisibility(GONE);
                        ivOperation.setVisibility(GONE);
                        llUploading.setVisibility(VISIBLE);
                        tvImageType.setVisibility(GONE);
                        rlRoot.setBackgroundResource(R.color.color_F2F3F8);
                        Glide.with(this).load(data.getUploadImageBean().getLocalImg()).into(ivImage);
                        break;
                    case OSSUtil.UPLOADED:
                        rlUploadResult.setVisibility(VISIBLE);
                        ivOperation.setVisibility(VISIBLE);
                        tvImageType.setVisibility(GONE);
                        llUploading.setVisibility(GONE);

                        tvUploadResult.setText(data.getUploadImageBean().getName());
                        rlUploadResult.setBackgroundResource(R.color.color_66000000);
                        tvUploadResult.setCompoundDrawables(null, null, null, null);
                        rlRoot.setBackgroundResource(R.color.color_F2F3F8);

                        // Prefers the local path when it is non-empty, and otherwise uses the
                        // remote img through StringUtils.checkImgUrl.
                        Glide.with(this).load(TextUtils.isEmpty(data.getUploadImageBean().getLocalImg()) ? StringUtils.checkImgUrl(data.getUploadImageBean().getImg()) : data.getUploadImageBean().getLocalImg())
                                .into(ivImage);
                        break;
                    // Failure keeps the operation icon reachable and previews the local file under
                    // a red bar with the fail icon and fixed text.
                    case OSSUtil.FAILED:
                        rlUploadResult.setVisibility(VISIBLE);
                        ivOperation.setVisibility(VISIBLE);
                        tvImageType.setVisibility(GONE);
                        llUploading.setVisibility(GONE);

                        tvUploadResult.setText("上传失败");
                        rlUploadResult.setBackgroundResource(R.color.color_7CFF2C2C);

                        Drawable leftFail = getResources().getDrawable(R.mipmap.ic_upload_fail);
                        leftFail.setBounds(0, 0, leftFail.getMinimumWidth(), leftFail.getMinimumHeight());
                        tvUploadResult.setCompoundDrawables(leftFail, null, null, null);
                        Glide.with(this).load(data.getUploadImageBean().getLocalImg()).into(ivImage);
                        rlRoot.setBackgroundResource(R.color.color_F2F3F8);
                        break;
                }
                break;
            case Data.SCENE_SHOW:
                rlRoot.setBackgroundResource(R.color.color_F2F3F8);
                // Display and modification reverse the source order: remote img first, and the
                // local path only when img is empty.
                Glide.with(this).load(TextUtils.isEmpty(data.getUploadImageBean().getImg()) ? data.getUploadImageBean().getLocalImg() : StringUtils.checkImgUrl(data.getUploadImageBean().getImg()))
                        .into(ivImage);
                rlUploadResult.setVisibility(VISIBLE);
                tvUploadResult.setText(data.getUploadImageBean().getName());
                tvUploadResult.setCompoundDrawables(null, null, null, null);
                ivOperation.setVisibility(GONE);
                tvImageType.setVisibility(GONE);
                llUploading.setVisibility(GONE);
                break;
            case Data.SCENE_MODFICATION:
                // Modification keeps tvImageType visible with empty text and a warning icon on
                // top. ivOperation is hidden, so the click handler cannot fire here.
                tvImageType.setText("");
                rlRoot.setBackgroundResource(R.color.color_F2F3F8);

                Drawable leftDrawable = getResources().getDrawable(R.mipmap.ic_warning_red);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tvImageType.setCompoundDrawables(null, leftDrawable, null, null);
                Glide.with(this).load(TextUtils.isEmpty(data.getUploadImageBean().getImg()) ? data.getUploadImageBean().getLocalImg() : StringUtils.checkImgUrl(data.getUploadImageBean().getImg()))
                        .into(ivImage);
                rlUploadResult.setVisibility(VISIBLE);
                tvUploadResult.setText(data.getUploadImageBean().getName());
                tvUploadResult.setCompoundDrawables(null, null, null, null);

                ivOperation.setVisibility(GONE);
                tvImageType.setVisibility(VISIBLE);
                llUploading.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Serializable state for one slot. scene picks the setData branch, operation picks the icon,
     * isDynamic sets the empty-slot look, and the bean holds name, paths and status. max, min,
     * isOptional and draftDataVo are only stored here.
     */
    public static class Data implements Serializable {
        public static final int SCENE_UPLOAD = 0;
        public static final int SCENE_SHOW = 1;
        public static final int SCENE_MODFICATION = 2;

        public static final int OPERATION_MAGNIFY = 0;
        public static final int OPERATION_DELETE = 1;

        public static final int UPDATE_D = -1;

        private DraftDataVo draftDataVo;
        private int scene;
        private int operation;
        /**
         * 最大数量
         */
        private int max;
        private int min;
        /**
         * 选填
         */
        private boolean isOptional;
        /**
         * 是否动态增加
         */
        private boolean isDynamic;

        private UploadImageBean uploadImageBean;

        public DraftDataVo getDraftDataVo() {
            return draftDataVo;
        }

        public void setDraftDataVo(DraftDataVo draftDataVo) {
            this.draftDataVo = draftDataVo;
        }

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public int getOperation() {
            return operation;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public boolean isOptional() {
            return isOptional;
        }

        public void setOptional(boolean optional) {
            isOptional = optional;
        }

        public boolean isDynamic() {
            return isDynamic;
        }

        public void setDynamic(boolean dynamic) {
            isDynamic = dynamic;
        }

        /**
         * Double-checked creation locked on this Data; the new bean starts at UPDATE_D and, unlike
         * a bean passed to setUploadImageBean, gets no other setup here.
         */
        public UploadImageBean getUploadImageBean() {
            if (uploadImageBean == null){
                synchronized (this) {
                    if (uploadImageBean == null){
                        uploadImageBean = new UploadImageBean();
                        uploadImageBean.setIsUpdate(UPDATE_D);
                    }
                }
            }
            return uploadImageBean;
        }

        public void setUploadImageBean(UploadImageBean uploadImageBean) {
            this.uploadImageBean = uploadImageBean;
        }

        /**
         * Resets scene and operation, and delegates the status reset to the bean if one exists.
         * Other fields are kept, and nothing is redrawn until setData is called again.
         */
        public void restore(){
            scene = SCENE_UPLOAD;
            operation = OPERATION_MAGNIFY;
            if (uploadImageBean != null) uploadImageBean.restore();
        }
    }

    /**
     * ivOperation is shown only in the finished and failed upload states, so this handler can fire
     * only there.
     */
    public void setOperateClickListner(OnClickListener listener) {
        ivOperation.setOnClickListener(listener);
    }
}
