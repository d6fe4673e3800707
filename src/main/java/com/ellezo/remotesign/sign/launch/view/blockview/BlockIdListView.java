/*
 * Shows one block of ID-card photo slots as a two-column grid and reports whether its required
 * photos are present. Tapping a slot opens TakePhotoAvtivity to capture or BigPhotoActivity to
 * preview, passing the slot index and this view's tag. Results come back as TakePhotoMessage and
 * DeletePhotoMessage events. These are accepted only while the view is attached and only when
 * their tag matches. Each accepted event rewrites the slot's FieldInfo, refreshes the grid and
 * calls the input listener, so the owner can re-run checkInput.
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
import com.ellezo.remotesign.sign.launch.view.listener.OnImgItemClickListener;
import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;
import com.ellezo.remotesign.sign.photo.BigPhotoActivity;
import com.ellezo.remotesign.sign.photo.TakePhotoAvtivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 需求：
 *
 * <p>
 *     当填写证件照的时候调用。
 * </p>
 */

public class BlockIdListView extends LinearLayout implements BlockParent {

    /**
     * Only the two-argument constructor sets this. With the XML constructors it stays null, so no
     * title is set, no adapter is built, and clicks do nothing.
     */
    private SignFieldsResult.BlockInfo blockInfo;
    private TextView mTitleTv;
    private RecyclerView mBlockChildrenRv;
    private IdImgAdapter idImgAdapter;
    private OnInputListener onInputListener;
    /**
     * The block's field list. The event handlers write photo path, URL and delete flag into its
     * entries, and checkInput reads them back.
     */
    private List<SignFieldsResult.FieldInfo> fieldInfoList;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering is paired with unregistering on detach, so the handlers below run only while
        // the view is attached and a detached block is not left registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public BlockIdListView(Context context,SignFieldsResult.BlockInfo blockInfo) {
        super(context);
        // Assigned before initView because initData reads it to build the grid.
        this.blockInfo = blockInfo;
        initView(context);
    }

    public BlockIdListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BlockIdListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.launch_block_list,this,true);
        mTitleTv = findViewById(R.id.tv_launch_block_list_title);
        mBlockChildrenRv = findViewById(R.id.rv_launch_block_list);
        initData(context);
        initListener();
    }

    private void initData(Context context) {
        if(blockInfo!=null){
            mTitleTv.setText(blockInfo.getBlockName());
            if(blockInfo.getBlockValue()!=null&&!blockInfo.getBlockValue().isEmpty()){
                fieldInfoList = blockInfo.getBlockValue();
                idImgAdapter = new IdImgAdapter(context,blockInfo.getBlockValue());
                GridLayoutManager layoutManager = new GridLayoutManager(context,2);
                mBlockChildrenRv.setLayoutManager(layoutManager);
                mBlockChildrenRv.setAdapter(idImgAdapter);
            }
        }
    }

    private void initListener() {
        if(idImgAdapter!=null){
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

        if(fieldInfoList!=null&&!fieldInfoList.isEmpty()){
            Intent intent = new Intent();
            intent.setClass(getContext(),TakePhotoAvtivity.class);
            intent.putExtra("pic_index",position);
            intent.putExtra("pic_tag",getBlockTag());
            // photo_direction is true only when the tapped slot's key is idCardFront, and false
            // for any other key such as idCardVerso.
            intent.putExtra("photo_direction",fieldInfoList.get(position).getFieldKey().equals("idCardFront"));
            getContext().startActivity(intent);
        }
    }

    private void startPreviewPhoto(int position) {
        if(fieldInfoList!=null&&!fieldInfoList.isEmpty()){
            Intent intent = new Intent();
            intent.setClass(getContext(),BigPhotoActivity.class);
            intent.putExtra("pic_index",position);
            intent.putExtra("pic_tag",getBlockTag());
            // The preview receives the slot's stored URL and its delete flag, which onTakePhonto
            // sets and onDeletePhonto clears.
            intent.putExtra("pic_delete",fieldInfoList.get(position).isCanDelete());
            intent.putExtra("big_pic_path",fieldInfoList.get(position).getPicUrl());
            getContext().startActivity(intent);
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread. The message index is used as is
     * and must lie within fieldInfoList.
     */
    @Subscribe
    public void onTakePhonto(TakePhotoMessage takePhotoMessage) {
        if (takePhotoMessage != null && takePhotoMessage.getTag().equals(getBlockTag())) {
            int index = takePhotoMessage.getIndex();
            fieldInfoList.get(index).setPicPath(takePhotoMessage.getPicPath());
            fieldInfoList.get(index).setPicUrl(takePhotoMessage.getPicUrl());
            fieldInfoList.get(index).setCanDelete(true);
            idImgAdapter.notifyDataSetChanged();
            inputEnd();
        }

    }

    @Subscribe
    public void onDeletePhonto(DeletePhotoMessage deletePhotoMessage) {
        // Deleting blanks path and URL to empty strings and clears the delete flag, so a required
        // slot fails checkInput again until a new photo arrives.
        if (deletePhotoMessage != null && deletePhotoMessage.getTag().equals(getBlockTag())) {
            int index = deletePhotoMessage.getIndex();
            fieldInfoList.get(index).setPicPath("");
            fieldInfoList.get(index).setPicUrl("");
            fieldInfoList.get(index).setCanDelete(false);
            idImgAdapter.notifyDataSetChanged();
            inputEnd();
        }

    }

    private void inputEnd(){
        if(onInputListener!=null){
            onInputListener.onInputEnd();
        }
    }

    @Override
    public void setOnItemInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    @Override
    public void setBlockTag(String tag) {
        if(!TextUtils.isEmpty(tag)){
            setTag(tag);
        }
    }

    @Override
    public String getBlockTag() {
        // Returns null if setBlockTag never got a non-empty tag. In that case no photo message
        // matches, because equals(null) is false.
        return (String) getTag();
    }

    @Override
    public boolean checkInput() {
        if(fieldInfoList!=null&&!fieldInfoList.isEmpty()){
            for (SignFieldsResult.FieldInfo fieldInfo:fieldInfoList){
                if(fieldInfo.isFieldRequired()&& TextUtils.isEmpty(fieldInfo.getPicUrl())){
                    return false;
                }
            }
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void setInputInfo(String setInputInfo) {
        if(!TextUtils.isEmpty(setInputInfo)&&idImgAdapter!=null){
            idImgAdapter.setInputInfo(setInputInfo);
        }
    }
}
