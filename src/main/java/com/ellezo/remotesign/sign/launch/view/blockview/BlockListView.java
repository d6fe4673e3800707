/*
 * Shows one block of general photo slots as a two-column grid, with the same tag-filtered event
 * handling as the ID-card block but different screens. Tapping a slot opens ICBCTakePicAvtivity to
 * capture or ICBCCheckPicActivity to preview, passing the slot index and this view's tag.
 * TakePhotoMessage and DeletePhotoMessage events with a matching tag rewrite the slot's FieldInfo,
 * refresh the grid and call the input listener. The owner can then re-check the block with
 * checkInput.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.message.DeletePhotoMessage;
import com.ellezo.remotesign.message.TakePhotoMessage;
import com.ellezo.remotesign.sign.launch.multiple.ICBC.ICBCCheckPicActivity;
import com.ellezo.remotesign.sign.launch.multiple.ICBC.ICBCTakePicAvtivity;
import com.ellezo.remotesign.sign.launch.view.listener.OnImgItemClickListener;
import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlockListView extends LinearLayout implements BlockParent {

    /**
     * Only the two-argument constructor sets this. With the XML constructors the grid stays empty
     * and no adapter exists.
     */
    private SignFieldsResult.BlockInfo blockInfo;
    private TextView mTitleTv;
    private RecyclerView mBlockChildrenRv;
    /**
     * Stays null when the block has no fields, which initListener and setInputInfo check for.
     */
    private ImgAdapter idImgAdapter;
    private OnInputListener onInputListener;
    private List<SignFieldsResult.FieldInfo> fieldInfoList;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only while attached keeps registration balanced with the unregister in
        // onDetachedFromWindow. Photo events posted while detached are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public BlockListView(Context context, SignFieldsResult.BlockInfo blockInfo) {
        super(context);
        // Must be set before initView, since initData reads it.
        this.blockInfo = blockInfo;
        initView(context);
    }

    public BlockListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BlockListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.launch_block_list, this, true);
        mTitleTv = findViewById(R.id.tv_launch_block_list_title);
        mBlockChildrenRv = findViewById(R.id.rv_launch_block_list);
        initData(context);
        initListener();
    }

    private void initData(Context context) {
        if (blockInfo != null) {
            mTitleTv.setText(blockInfo.getBlockName());
            if (blockInfo.getBlockValue() != null && !blockInfo.getBlockValue().isEmpty()) {
                fieldInfoList = blockInfo.getBlockValue();
                idImgAdapter = new ImgAdapter(context, blockInfo.getBlockValue());
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                mBlockChildrenRv.setLayoutManager(layoutManager);
                mBlockChildrenRv.setAdapter(idImgAdapter);
            }
        }
    }

    private void initListener() {
        if (idImgAdapter != null) {
            idImgAdapter.setOnItemClickListener(new OnImgItemClickListener() {
                @Override
                public void onTakePhotoClick(int position) {

                    startTakePhoto(position);
                }

                @Override
                public void onShowPhotoClick(int position) {
                    startPreviewPhoto(position);


                }
            });
        }
    }

    private void startTakePhoto(int position) {
        if (fieldInfoList != null && !fieldInfoList.isEmpty()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ICBCTakePicAvtivity.class);
            intent.putExtra("pic_index", position);
            // Unlike the ID-card block, no photo_direction extra is sent; the capture screen gets
            // only the index and tag.
            intent.putExtra("pic_tag", getBlockTag());

            getContext().startActivity(intent);
        }
    }

    private void startPreviewPhoto(int position) {
        if (fieldInfoList != null && !fieldInfoList.isEmpty()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ICBCCheckPicActivity.class);
            // The index travels under icbc_pic_index here, not pic_index as it does for capture.
            intent.putExtra("icbc_pic_index", position);
            intent.putExtra("pic_tag", getBlockTag());
            intent.putExtra("pic_delete", fieldInfoList.get(position).isCanDelete());
            intent.putExtra("big_pic_path", fieldInfoList.get(position).getPicUrl());
            getContext().startActivity(intent);
        }
    }

    @Subscribe
    public void onTakePhonto(TakePhotoMessage takePhotoMessage) {
        // Matching by tag lets several photo blocks listen at once while only the block whose tag
        // equals the message's reacts. With a null tag nothing matches.
        if (takePhotoMessage != null && takePhotoMessage.getTag().equals(getBlockTag())) {
            int index = takePhotoMessage.getIndex();
            fieldInfoList.get(index).setPicPath(takePhotoMessage.getPicPath());
            fieldInfoList.get(index).setPicUrl(takePhotoMessage.getPicUrl());
            // Marks the slot deletable, so the next preview receives pic_delete as true.
            fieldInfoList.get(index).setCanDelete(true);
            idImgAdapter.notifyDataSetChanged();
            inputEnd();
        }

    }

    @Subscribe
    public void onDeletePhonto(DeletePhotoMessage deletePhotoMessage) {
        if (deletePhotoMessage != null && deletePhotoMessage.getTag().equals(getBlockTag())) {
            int index = deletePhotoMessage.getIndex();
            // Empty strings make TextUtils.isEmpty true, so a required slot fails checkInput until
            // a new photo arrives.
            fieldInfoList.get(index).setPicPath("");
            fieldInfoList.get(index).setPicUrl("");
            fieldInfoList.get(index).setCanDelete(false);
            idImgAdapter.notifyDataSetChanged();
            inputEnd();
        }

    }

    private void inputEnd() {
        if (onInputListener != null) {
            onInputListener.onInputEnd();
        }
    }

    @Override
    public void setOnItemInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    @Override
    public void setBlockTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            setTag(tag);
        }
    }

    @Override
    public String getBlockTag() {
        return (String) getTag();
    }

    @Override
    public boolean checkInput() {
        if (fieldInfoList != null && !fieldInfoList.isEmpty()) {
            for (SignFieldsResult.FieldInfo fieldInfo : fieldInfoList) {
                if (fieldInfo.isFieldRequired() && TextUtils.isEmpty(fieldInfo.getPicUrl())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setInputInfo(String setInputInfo) {
        if (!TextUtils.isEmpty(setInputInfo) && idImgAdapter != null) {
            idImgAdapter.setInputInfo(setInputInfo);
        }
    }
}
