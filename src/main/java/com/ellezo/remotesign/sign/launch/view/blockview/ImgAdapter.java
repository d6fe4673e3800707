/*
 * Shows one upload tile per picture of a multi-picture field, with each tile switching between an
 * upload prompt and a preview of its picture URL. Binding and tap handling follow the same pattern
 * as the ID-card image adapter: taps on either panel pass the tile's position to the listener.
 * setInputInfo reads one JSON array under the first field's key and gives its entries to the tiles
 * in order.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他区块--图片上传适配器
 */
public class ImgAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list; setInputInfo writes picture URLs into these objects by index.
     */
    private List<FieldInfo> fieldInfoList;//图片上传的字段信息
    private Context context;
    private OnImgItemClickListener listener;

    public ImgAdapter(Context context, List<FieldInfo> fieldInfoList) {
        this.fieldInfoList = fieldInfoList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the ID-card image tile layout, so the view holder looks up the same view ids.
        View itemView = LayoutInflater.from(context).inflate(R.layout.launch_item_idimg, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FieldInfo fieldInfo = fieldInfoList.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // A null entry leaves the recycled holder as it was last bound.
        if (fieldInfo != null) {
            // Exactly one panel shows: the prompt when the URL is null or empty, the preview
            // otherwise.
            myViewHolder.mTakePhotoRl.setVisibility(TextUtils.isEmpty(fieldInfo.getPicUrl()) ? View.VISIBLE : View.GONE);
            myViewHolder.mShowPhotoRl.setVisibility(!TextUtils.isEmpty(fieldInfo.getPicUrl()) ? View.VISIBLE : View.GONE);


            myViewHolder.mTakePhotoTitleTv.setText("请上传" + fieldInfo.getFieldName());
            myViewHolder.mShowPhotoTitleTv.setText(fieldInfo.getFieldName());

            // The listener is read at each tap, so setting it after binding still works; with none
            // set, taps are ignored.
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

            // No load is started for an empty URL, since its preview panel is hidden.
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

    public void setOnItemClickListener(OnImgItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 针对多图上传的回显
     */
    public void setInputInfo(String signInfo) {
        // All tiles share the first field's key, whose value must be a JSON array of URL strings;
        // entry i becomes field i's picture URL. For example, with three fields and ["a","b"], the
        // first two fields get URLs and the third keeps its own.
        try {
            JSONObject jsonObject = new JSONObject(signInfo);
            if (fieldInfoList != null && !fieldInfoList.isEmpty()) {
                String key = fieldInfoList.get(0).getFieldKey();
                if (jsonObject.has(key)) {//先判断有无该键
                    // A value under the key that is not an array throws JSONException, which is
                    // printed below, and the refresh is skipped.
                    JSONArray jsonArray = jsonObject.getJSONArray(key);//再取出键对应的图片数组
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Stops at the shorter of the two lists, so extra array entries are
                        // dropped and the index never passes the end of the field list.
                        for (int i = 0; i < fieldInfoList.size() && i < jsonArray.length(); i++) {
                            fieldInfoList.get(i).setPicUrl(jsonArray.getString(i));
                        }
                    }

                }
            }
            // Redraws every tile, so fields that now have URLs show their preview.
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
