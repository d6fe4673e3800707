/*
 * Builds a form block of text and select inputs from a block description and reports whether its
 * required inputs are filled. Each field becomes a child view through BlockChildFactory. The block
 * then hands the input listener and any preset text to all children and checks them in checkInput.
 * Unlike the photo blocks, it subscribes to no events.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求：
 *
 * <p>
 * 展示普通的文本输入框的类型。
 * </p>
 */

public class BlockNormalView extends LinearLayout implements BlockParent {

    private SignFieldsResult.BlockInfo blockInfo;

    private TextView mTitleTv;
    private LinearLayout mContainerLl;
    /**
     * Initialised at declaration so it already exists when the constructor body calls initView,
     * since field initialisers run right after super().
     */
    private List<BlockChild> blockChildren = new ArrayList<>();

    public BlockNormalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BlockNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BlockNormalView(Context context, SignFieldsResult.BlockInfo blockInfo) {
        super(context);
        this.blockInfo = blockInfo;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.launch_block_normal,this,true);
        mTitleTv = findViewById(R.id.tv_launch_block_narmal_title);
        mContainerLl = findViewById(R.id.ll_launch_block_normal_container);
        initData(context);
    }

    private void initData(Context context) {
        if(blockInfo!=null){
            mTitleTv.setText(blockInfo.getBlockName());
            if(blockInfo.getBlockValue()!=null&&!blockInfo.getBlockValue().isEmpty()){
                // Empties the container, including anything the layout placed there, before adding
                // one view per field.
                mContainerLl.removeAllViews();
                for (SignFieldsResult.FieldInfo fieldInfo:blockInfo.getBlockValue()){
                    BlockChild blockChild = BlockChildFactory.createBlockChild(context,fieldInfo);
                    if(blockChild!=null){
                        // Prepending reverses order. Fields A, B, C are shown top to bottom as A,
                        // B, C, but blockChildren holds C, B, A, so listener setup and checkInput
                        // walk from the bottom field up.
                        blockChildren.add(0,blockChild);
                        // Each BlockChild must also be a View for this cast to succeed.
                        mContainerLl.addView((View)blockChild);
                    }
                }
            }
        }
    }

    @Override
    public void setOnItemInputListener(OnInputListener listener) {
        // The same listener goes to every child; a block with no children ignores it.
        if(blockChildren!=null&&!blockChildren.isEmpty()){
            for (BlockChild blockChild:blockChildren){
                blockChild.setOnInputListener(listener);
            }
        }
    }

    @Override
    public void setBlockTag(String tag) {
        if(!TextUtils.isEmpty(tag)){
            setTag(tag);
        }
    }

    @Override
    public String getBlockTag() {
        return (String) getTag();
    }

    @Override
    public boolean checkInput() {
        if(blockChildren!=null&&!blockChildren.isEmpty()){
            for (BlockChild blockChild:blockChildren){
                if(blockChild.isRequired()&& TextUtils.isEmpty(blockChild.getInputInfo())){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void setInputInfo(String setInputInfo) {
        // The same non-empty text goes to every child; an empty string changes nothing.
        if(!TextUtils.isEmpty(setInputInfo)
                &&blockChildren!=null
                &&!blockChildren.isEmpty()){
            for (BlockChild blockChild:blockChildren){
                blockChild.setInputInfo(setInputInfo);
            }
        }
    }
}
