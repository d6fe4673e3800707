/*
 * Renders one upload slot as a compound view. The constructors inflate widget_upload_image and
 * cache its child views. setData then takes a Data record and switches those views by its scene
 * and, in the upload scene, by the isUpdate value of its UploadImageBean. PDF entries show a fixed
 * PDF icon instead of loading the file, while images load through Glide with caching off. Callers
 * change the Data or its bean in place and call showUpdate to re-render; an OnUploadListener
 * receives success with the bean's img value, or fail, on renders that reach a finished, failed,
 * shown or modification state.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo;
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil;
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils;

import java.io.Serializable;

public class CustomImageItem extends RelativeLayout {

    private RelativeLayout rlRoot;
    public TextView tvImageType;
    public TextView tvImageDesc;
    private LinearLayout llUploading;
    private RelativeLayout rlUploadResult;
    private ImageView ivImage, ivPdfIcon;
    private ImageView ivOperation;
    private TextView tvUploadResult;

    /**
     * Last record passed to setData. It is null until the first non-null call, and showUpdate and
     * getData reuse it.
     */
    private Data data;

    /**
     * Optional. setData calls it on every render of a finished, failed, shown or modification
     * state, so each re-render repeats the callback.
     */
    private OnUploadListener uploadListener;

    public CustomImageItem(Context context) {
        super(context);
        init(context);
    }

    public CustomImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomImageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomImageItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so this RelativeLayout itself becomes the parent of the
     * layout's views and findViewById searches them. The trailing setData(data) runs while data is
     * still null during construction, so it returns at once; the first real render comes from a
     * caller's setData.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_upload_image, this, true);

        tvImageType = findViewById(R.id.tv_image_type);
        tvImageDesc = findViewById(R.id.tv_image_desc);
        tvUploadResult = findViewById(R.id.tv_upload_result);
        ivOperation = findViewById(R.id.iv_operation);
        llUploading = findViewById(R.id.ll_uploading);
        ivImage = findViewById(R.id.iv_image);
        ivPdfIcon = findViewById(R.id.ivPdfIcon);
        rlUploadResult = findViewById(R.id.rl_upload_result);
        rlRoot = findViewById(R.id.rl_root);

        setData(data);
    }

    /**
     * 调用该方法刷新页面
     */
    public void showUpdate(){
        // Re-applies the stored record after its scene, operation or bean status has been changed
        // in place. It fires the upload listener again when the resulting state calls it.
        if (data != null){
            setData(data);
        }
    }

    public void setOnUploadListener(OnUploadListener listener) {
        this.uploadListener = listener;
    }

    /**
     * Skipping both the memory and the disk cache makes every load read its source again, so an
     * image replaced under the same path or URL is not served stale. The cost is a fresh decode on
     * each setData.
     */
    private RequestOptions options = new RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    /**
     * Views are reused across calls, so each branch sets the visibility of the views it depends
     * on. A null record is ignored and leaves the previous render in place. A scene outside the
     * three constants only updates the operation icon and makes ivImage visible.
     */
    public void setData(Data data) {
        if (data == null)
            return;
        this.data = data;

        // Only OPERATION_MAGNIFY gets the magnifier; any other value, including OPERATION_DELETE,
        // shows the delete icon.
        ivOperation.setImageResource(
                data.getOperation() == Data.OPERATION_MAGNIFY ? R.mipmap.ic_magnifying : R.mipmap.ic_delete_white
        );

        /******是否是pdf上传*******/
        boolean hasPdf = false;
        // Exact, case-sensitive match: "PDF" or the default "image" both count as not PDF.
        if (data.fileType != null)
            hasPdf = "pdf".equals(data.fileType);
        // Undoes a GONE left by an earlier render; branches that must hide the preview hide it
        // again below.
        ivImage.setVisibility(VISIBLE);

        switch (data.getScene()) {
            case Data.SCENE_UPLOAD:
                // Status comes from the bean, which getUploadImageBean creates on demand, so this
                // never sees a null bean. Any isUpdate value without its own case takes the
                // empty-slot branch.
                switch (data.getUploadImageBean().getIsUpdate()) {
                    // Empty slot: the label and description show with an icon above them, and the
                    // icon and colours mark required versus optional.
                    default:
                        ivPdfIcon.setVisibility(GONE);
                        rlUploadResult.setVisibility(GONE);
                        ivOperation.setVisibility(GONE);
                        tvImageType.setVisibility(VISIBLE);
                        tvImageDesc.setVisibility(VISIBLE);
                        llUploading.setVisibility(GONE);

                        tvImageType.setText(data.getUploadImageBean().getName());
                        tvImageDesc.setText(data.getUploadImageBean().desc);

                        ivImage.setVisibility(GONE);
                        Drawable right;

                        //PDF时
                        if (hasPdf){
                            right = getResources().getDrawable(
                                    !data.isOptional ? R.mipmap.ic_add_red : R.mipmap.ic_add_gray);
                        } else {
                            // Example: required with max 3 gives the red add icon, and optional
                            // with max 1 gives the grey camera icon. PDF slots always use an add
                            // icon.
                            right = getResources().getDrawable(data.max > 1 ?
                                    (!data.isOptional ? R.mipmap.ic_add_red : R.mipmap.ic_add_gray) : (!data.isOptional ? R.mipmap.ic_camera_red : R.mipmap.ic_camera_gray));
                        }

                        //添加顶部图片显示
                        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                        // setCompoundDrawables draws with the drawable's own bounds, so the
                        // preceding setBounds to its minimum size is what gives the icon a
                        // drawable area.
                        tvImageType.setCompoundDrawables(null, right, null, null);
                        rlRoot.setBackgroundResource(!data.isOptional ? R.color.c_FFFAF8 : R.drawable.shape_dashed_box);

                        tvImageType.setTextColor(getResources().getColor(!data.isOptional ? R.color.c_FF5616 : R.color.c_9093AB));
                        tvImageDesc.setTextColor(getResources().getColor(!data.isOptional ? R.color.c_FF5616 : R.color.c_9093AB));
                        break;
                    // Status 0: shows llUploading over a preview of the local file, or the PDF
                    // icon, and hides the labels and result bar. No listener is called.
                    case 0:
                        rlUploadResult.setVisibility(GONE);
                        ivOperation.setVisibility(GONE);
                        llUploading.setVisibility(VISIBLE);
                        tvImageType.setVisibility(GONE);
                        tvImageDesc.setVisibility(GONE);
                        rlRoot.setBackgroundResource(R.color.color_F2F3F8);
                        if (!hasPdf){
                            ivPdfIcon.setVisibility(GONE);
                            Glide.with(this).load(data.getUploadImageBean().getLocalImg()).apply(options).into(ivImage);
                        } else {
                            ivImage.setVisibility(GONE);
                            ivPdfIcon.setVisibility(VISIBLE);
                            Glide.with(this).load(R.drawable.ic_pdf).apply(options).into(ivPdfIcon);
                        }
                        break;
                    // Prefers the local path while it is non-empty and falls back to the remote
                    // img passed through StringUtils.checkImgUrl. The listener still gets the
                    // bean's img value even when the preview came from the local path.
                    case OSSUtil.UPLOADED:
                        rlUploadResult.setVisibility(VISIBLE);
                        ivOperation.setVisibility(VISIBLE);
                        tvImageType.setVisibility(GONE);
                        tvImageDesc.setVisibility(GONE);
                        llUploading.setVisibility(GONE);

                        tvUploadResult.setText(data.getUploadImageBean().getName());
                        rlUploadResult.setBackgroundResource(R.color.color_66000000);
                        tvUploadResult.setCompoundDrawables(null, null, null, null);
                        rlRoot.setBackgroundResource(R.color.color_F2F3F8);

                        if (hasPdf){
                            ivImage.setVisibility(GONE);
                            ivPdfIcon.setVisibility(VISIBLE);
                            Glide.with(this).load(R.drawable.ic_pdf).apply(options).into(ivPdfIcon);
                        } else {
                            ivPdfIcon.setVisibility(GONE);
                            Glide.with(this).load(TextUtils.isEmpty(data.getUploadImageBean().getLocalImg()) ? StringUtils.checkImgUrl(data.getUploadImageBean().getImg()) : data.getUploadImageBean().getLocalImg())
                                    .apply(options)
                                    .into(ivImage);
                        }
                        if (uploadListener != null) uploadListener.success(data.getUploadImageBean().getImg());
                        break;
                    // Shows a red-tinted result bar with a fail icon and fixed text, previews the
                    // local file, and reports fail() with no argument.
                    case OSSUtil.FAILED:
                        rlUploadResult.setVisibility(VISIBLE);
                        ivOperation.setVisibility(VISIBLE);
                        tvImageType.setVisibility(GONE);
                        tvImageDesc.setVisibility(GONE);
                        llUploading.setVisibility(GONE);

                        tvUploadResult.setText("上传失败");
                        rlUploadResult.setBackgroundResource(R.color.color_7CFF2C2C);

                        Drawable leftFail = getResources().getDrawable(R.mipmap.ic_upload_fail);
                        leftFail.setBounds(0, 0, leftFail.getMinimumWidth(), leftFail.getMinimumHeight());
                        tvUploadResult.setCompoundDrawables(leftFail, null, null, null);

                        if (!hasPdf){
                            ivPdfIcon.setVisibility(GONE);
                            Glide.with(this).load(data.getUploadImageBean().getLocalImg()).apply(options).into(ivImage);
                        } else {
                            ivImage.setVisibility(GONE);
                            ivPdfIcon.setVisibility(VISIBLE);
                            Glide.with(this).load(R.drawable.ic_pdf).apply(options).into(ivPdfIcon);
                        }
                        rlRoot.setBackgroundResource(R.color.color_F2F3F8);
                        if (uploadListener != null) uploadListener.fail();
                        break;
                }
                break;
            // Read-only display. The source order is the reverse of the upload branch: remote img
            // first, and the local path only when img is empty. ivOperation stays hidden, so the
            // operation click listener cannot be reached here.
            case Data.SCENE_SHOW:
                ivPdfIcon.setVisibility(GONE);
                rlRoot.setBackgroundResource(R.color.color_F2F3F8);
                if (!hasPdf){
                    Glide.with(this).load(TextUtils.isEmpty(data.getUploadImageBean().getImg()) ? data.getUploadImageBean().getLocalImg() : StringUtils.checkImgUrl(data.getUploadImageBean().getImg()))
                            .apply(options)
                            .into(ivImage);
                } else {
                    ivImage.setVisibility(GONE);
                    ivPdfIcon.setVisibility(VISIBLE);
                    Glide.with(this).load(R.drawable.ic_pdf).apply(options).into(ivPdfIcon);
                }
                rlUploadResult.setVisibility(VISIBLE);
                tvUploadResult.setText(data.getUploadImageBean().getName());
                tvUploadResult.setCompoundDrawables(null, null, null, null);
                ivOperation.setVisibility(GONE);
                tvImageType.setVisibility(GONE);
                llUploading.setVisibility(GONE);
                if (uploadListener != null) uploadListener.success(data.getUploadImageBean().getImg());
                break;
            // Like the display scene, but keeps tvImageType visible with empty text and a warning
            // icon on top, drawn over the preview.
            case Data.SCENE_MODFICATION:
                ivPdfIcon.setVisibility(GONE);
                tvImageType.setText("");
                rlRoot.setBackgroundResource(R.color.color_F2F3F8);
                Drawable leftDrawable = getResources().getDrawable(R.mipmap.ic_warning_red);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tvImageType.setCompoundDrawables(null, leftDrawable, null, null);
                if (!hasPdf){
                    Glide.with(this).load(TextUtils.isEmpty(data.getUploadImageBean().getImg()) ? data.getUploadImageBean().getLocalImg() : StringUtils.checkImgUrl(data.getUploadImageBean().getImg()))
                            .apply(options)
                            .into(ivImage);
                } else {
                    ivImage.setVisibility(GONE);
                    ivPdfIcon.setVisibility(VISIBLE);
                    Glide.with(this).load(R.drawable.ic_pdf).apply(options).into(ivPdfIcon);
                }
                rlUploadResult.setVisibility(VISIBLE);
                tvUploadResult.setText(data.getUploadImageBean().getName());
                tvUploadResult.setCompoundDrawables(null, null, null, null);

                ivOperation.setVisibility(GONE);
                tvImageType.setVisibility(VISIBLE);
                llUploading.setVisibility(GONE);
                if (uploadListener != null) uploadListener.success(data.getUploadImageBean().getImg());
                break;
            default:
                break;
        }
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializable state for one slot. scene selects the setData branch, operation picks the icon,
     * max and isOptional shape the empty-slot icon and colours, and the bean carries name, paths
     * and upload status. id, header, code, min, isDynamic and draftDataVo are only stored and
     * returned here.
     */
    public static class Data implements Serializable {
        public static final int SCENE_UPLOAD = 0;
        public static final int SCENE_SHOW = 1;
        public static final int SCENE_MODFICATION = 2;

        public static final int OPERATION_MAGNIFY = 0;
        public static final int OPERATION_DELETE = 1;

        /**
         * Status given to lazily created beans.
         */
        public static final int UPDATE_D = -1;

        private String id;
        private DraftDataVo draftDataVo;
        private String header;
        private String code;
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

        /**
         * Compared against "pdf" in setData, and copied into the bean only when getUploadImageBean
         * creates it. Changing it afterwards does not update an existing bean.
         */
        public String fileType = "image"; //文件类型

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public DraftDataVo getDraftDataVo() {
            return draftDataVo;
        }

        public void setDraftDataVo(DraftDataVo draftDataVo) {
            this.draftDataVo = draftDataVo;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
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

        public UploadImageBean getUploadImageBean() {
            // Double-checked creation locked on this Data, so concurrent first calls share one
            // bean. A bean set through setUploadImageBean is returned as is.
            if (uploadImageBean == null){
                synchronized (this) {
                    if (uploadImageBean == null){
                        uploadImageBean = new UploadImageBean();
                        uploadImageBean.setIsUpdate(UPDATE_D);
                        uploadImageBean.fileType = fileType;
                    }
                }
            }
            return uploadImageBean;
        }

        public void setUploadImageBean(UploadImageBean uploadImageBean) {
            this.uploadImageBean = uploadImageBean;
        }

        /**
         * Returns the slot to the upload scene with the magnifier operation and delegates the
         * status reset to the bean. Bounds, the optional flag, identity fields and fileType stay,
         * and a bean that was never created stays null. Call showUpdate afterwards to redraw.
         */
        public void restore(){
            scene = SCENE_UPLOAD;
            operation = OPERATION_MAGNIFY;
            if (uploadImageBean != null) uploadImageBean.restore();
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Sole handler for ivOperation, which is visible only in the finished and failed upload
     * states.
     */
    public void setOperateClickListner(OnClickListener listener) {
        ivOperation.setOnClickListener(listener);
    }

    /**
     * success is required and receives the bean's img value; fail defaults to doing nothing, so
     * subclasses override it only when they need it.
     */
    public static abstract class OnUploadListener{

        public abstract void success(String url);

        public void fail(){

        }

    }

}
