/*
 * Shows one upload tile per FieldInfo and switches each tile between an upload prompt and a
 * preview of its picture URL. onBindViewHolder reads the caller's FieldInfo objects directly, so
 * URL changes made through them show after a refresh. Taps on either panel go to the listener set
 * through setOnItemClickListener, along with the tile's position. setInputInfo fills picture URLs
 * from a JSON object keyed by field key and then redraws every tile.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.SignFieldsResult.FieldInfo;
import com.ellezo.remotesign.sign.launch.view.listener.OnImgItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证区块--身份证图片上传适配器
 */
public class IdImgAdapter extends RecyclerView.Adapter {


    /**
     * The caller's list; setInputInfo writes picture URLs into these same objects.
     */
    private List<FieldInfo> fieldInfoList;
    private Context context;
    private OnImgItemClickListener listener;

    public IdImgAdapter(Context context, List<FieldInfo> fieldInfoList) {
        this.fieldInfoList = fieldInfoList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.launch_item_idimg, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FieldInfo fieldInfo = fieldInfoList.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        if (fieldInfo != null) {
            // Exactly one of the two panels is visible: the prompt when the URL is null or empty,
            // the preview otherwise.
            myViewHolder.mTakePhotoRl.setVisibility(TextUtils.isEmpty(fieldInfo.getPicUrl()) ? View.VISIBLE : View.GONE);
            myViewHolder.mShowPhotoRl.setVisibility(!TextUtils.isEmpty(fieldInfo.getPicUrl()) ? View.VISIBLE : View.GONE);


            myViewHolder.mTakePhotoTitleTv.setText("请上传" + fieldInfo.getFieldName());
            myViewHolder.mShowPhotoTitleTv.setText(fieldInfo.getFieldName());

            // The listener field is read at tap time, so a listener set after binding still
            // receives taps; with none set, taps do nothing.
            myViewHolder.mTakePhotoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTakePhotoClick(position);
                    }
                }
            });
            myViewHolder.mShowPhotoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShowPhotoClick(position);
                    }
                }
            });

            // No load is started for an empty URL, since the preview panel is hidden in that case.
            if (!TextUtils.isEmpty(fieldInfo.getPicUrl())) {
                Uri uri = Uri.parse(fieldInfo.getPicUrl());
                Picasso.get().load(uri).into(myViewHolder.mShowPhotoIv);
            }

        }
    }

    @Override
    public int getItemCount() {
        return fieldInfoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mTakePhotoRl;
        TextView mTakePhotoTitleTv;

        RelativeLayout mShowPhotoRl;
        TextView mShowPhotoTitleTv;
        ImageView mShowPhotoIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTakePhotoRl = itemView.findViewById(R.id.rl_launch_idimg_takephoto);
            mTakePhotoTitleTv = itemView.findViewById(R.id.tv_launch_idimg_takephoto_title);

            mShowPhotoRl = itemView.findViewById(R.id.rl_launch_idimg_showphoto);
            mShowPhotoTitleTv = itemView.findViewById(R.id.tv_launch_idimg_showphoto_title);
            mShowPhotoIv = itemView.findViewById(R.id.iv_launch_idimg_showphoto);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnItemClickListener(OnImgItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * signInfo must be a JSON object string. Each field whose key appears in it takes that key's
     * string value as its picture URL, and fields whose key is absent keep their current URL. If
     * parsing or getString fails, the exception is printed and the list is not refreshed, but
     * fields updated before the failure keep their new URLs.
     */
    public void setInputInfo(String signInfo) {
        try {
            JSONObject jsonObject = new JSONObject(signInfo);
            if (fieldInfoList != null && !fieldInfoList.isEmpty()) {
                for (FieldInfo fieldInfo : fieldInfoList) {
                    if (jsonObject.has(fieldInfo.getFieldKey())) {
                        fieldInfo.setPicUrl(jsonObject.getString(fieldInfo.getFieldKey()));
                    }
                }
            }
            // Rebinds every tile, so updated fields switch from the prompt to the preview.
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
