/*
 * Shows a bottom sheet of one or more drawing pads in a non-swipeable pager, saves each drawing as
 * a PNG in the external cache and hands the file paths to the listener. The setters must be called
 * before showUpdataSucceed, which reads isNeedHand, markList and contentHand to choose between
 * summary mode ("1": one page per mark, with arrows and contract text) and plain mode (one page).
 * Saving first checks that every pad has strokes, then writes the pads in page order. The sheet
 * stays open after saving; the caller closes it through dismiss().
 */
package com.ellezo.sign.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.adapter.SignAdapter;
import com.ellezo.sign.interf.OnDrawSignListener;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.view.DrawingView;
import com.ellezo.sign.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写弹出框
 */
public class HandDrawDialog {
    private Context context;
    private OnDrawSignListener onUploadListener;
    /**
     * Kept in step with drawingViews: index i of each is the same pager page. Both are cleared and
     * rebuilt on every show.
     */
    private List<View> mViewList = new ArrayList<>();
    public BottomSheetDialog mBottomSheetDialog;
    List<DrawingView> drawingViews = new ArrayList<>();//画板 视图集合
    /**
     * Cleared at each save; the listener receives this same list object, which the next save
     * clears again.
     */
    List<String> picList = new ArrayList<>();
    int picHight;//生成图片高度
    //摘要集合
    private List<String> markList;
    //电子合同具体文字
    private String contentHand;

    //是否需要摘要0不需要，1需要
    private String isNeedHand;

    SignAdapter adapter;
    /**
     * In summary mode this is the markList size; if markList is null, it keeps its earlier value,
     * which is 0 on the first show.
     */
    int showSize;//表示需要显示的页数
    boolean issuccess;
    public HandDrawDialog(Context context, OnDrawSignListener onUploadListener) {
        this.context = context;
        this.onUploadListener = onUploadListener;
    }
    /**
     * contentHand 上面要显示的合同内容
     * @param contentHand
     */
    public void setContentHand(String contentHand) {
        this.contentHand = contentHand;
    }
    /**
     * 添加签字数据集合
     * @param markList
     */
    public void setMarkList(List<String> markList) {
        this.markList = markList;
    }

    /**
     * 是否需要摘要0不需要，1需要
     * @param isNeedHand
     */
    public void setIsNeedHand(String isNeedHand) {
        this.isNeedHand = isNeedHand;
    }

    /**
     * 手写弹框
     */
    public void showUpdataSucceed() {
        // A new sheet is built on every call; because it is not cancelable, the back key and
        // outside touches leave it open.
        mBottomSheetDialog = new BottomSheetDialog(context);
        View upadteSucceed = LayoutInflater.from(context).inflate(R.layout.ellezo_icbc_dialog_sign_draw, null, false);
        mBottomSheetDialog.setContentView(upadteSucceed);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        LinearLayout lin_total = upadteSucceed.findViewById(R.id.lin_total);//总的layout
        TextView tv_cancel = upadteSucceed.findViewById(R.id.tv_cancel);//关闭
        final NoScrollViewPager viewpager = upadteSucceed.findViewById(R.id.viewpager);
        ImageView trim_left = upadteSucceed.findViewById(R.id.trim_left);//左箭头
        ImageView trim_right = upadteSucceed.findViewById(R.id.trim_right);//右箭头
        TextView tv_title = upadteSucceed.findViewById(R.id.tv_title);//标题
        viewpager.setScroll(false);//禁止滑动
        //撤销按钮
        TextView tv_undo = upadteSucceed.findViewById(R.id.tv_undo);
        //完成按钮
        TextView tv_save = upadteSucceed.findViewById(R.id.tv_save);
        TextView tv_contentHand = upadteSucceed.findViewById(R.id.tv_contentHand);//上面提示文字
        //判断是否显示摘要
        if ("1".equals(isNeedHand)){
            tv_title.setText(context.getString(R.string.ellezo_estage_hand_power));
            tv_contentHand.setVisibility(View.VISIBLE);
            tv_contentHand.setText(contentHand);
            if (markList!=null){
                showSize=markList.size();
            }
            trim_left.setVisibility(View.VISIBLE);
            trim_right.setVisibility(View.VISIBLE);
        }else {
            tv_title.setText(context.getString(R.string.ellezo_estage_hand_sign));
            tv_contentHand.setText("");
            tv_contentHand.setVisibility(View.GONE);
            showSize=1;
            trim_left.setVisibility(View.GONE);
            trim_right.setVisibility(View.GONE);
        }

        drawingViews.clear();
        mViewList.clear();
        // Inflates one drawing page per entry, with pen size 14 and black ink.
        for(int i=0; i < showSize; i++){
            View mainView = LayoutInflater.from(context).inflate(R.layout.ellezo_icbc_panel_drawingview, null);
            final DrawingView imageView = mainView.findViewById(R.id.img_screenshot);
            if ("1".equals(isNeedHand)){
                // Every "摘" character is removed from the mark before it is shown. For example, i
                // = 1 and mark "X摘" give the hint "(2) 请签署“X”". A null entry keeps the view's
                // default hint.
                if (markList.get(i)!=null){
                    imageView.setTexthint("("+(i+1)+")"+" 请签署“"+markList.get(i).replaceAll("摘","")+"”");
                }
            }else {
                // Plain mode uses a single-space hint on its only page.
                imageView.setTexthint(" ");
            }
            mViewList.add(mainView);
            drawingViews.add(imageView);
            imageView.initializePen();
            imageView.setPenSize(14);
            imageView.setPenColor(context.getResources().getColor(R.color.ellezo_black));
        }


        adapter = new SignAdapter(mViewList);
        viewpager.setAdapter(adapter);
        mBottomSheetDialog.show();
        // Called after show, once the sheet's design_bottom_sheet container exists.
        setBehaviorCallback();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                }

            }
        });
        //撤销方法
        tv_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawingViews.isEmpty()) {
                    // Undo acts only on the page currently shown in the pager.
                    drawingViews.get(viewpager.getCurrentItem()).undo();
                }
            }
        });
        //下一张
        trim_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows stop at the first and last page instead of wrapping around.
                if(viewpager.getCurrentItem() != drawingViews.size() - 1){
                    viewpager.setCurrentItem(viewpager.getCurrentItem()+1);
                }
            }
        });
        //上一张
        trim_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(viewpager.getCurrentItem() != 0){
                    viewpager.setCurrentItem(viewpager.getCurrentItem()-1);
                }
            }
        });
        //完成签名
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any page has no strokes, the save aborts with a toast before anything is
                // written. In summary mode the toast names the 1-based page.
                picList.clear();
                for (int i=0;i<drawingViews.size();i++){
                    if (drawingViews.get(i).getpath().size() == 0){
                        if ("1".equals(isNeedHand)){
                            Toast.custom("请绘制第"+(i+1)+"签字内容");
                            return;
                        }else {
                            Toast.custom("您还没有绘制签名");
                            return;
                        }

                    }
                }
                for (int i=0;i<drawingViews.size();i++){
                    String saveUrl=context.getExternalCacheDir().getPath();
                    // The name joins the current milliseconds and a random 0 to 9999. For example,
                    // 123456 ms and 789 give "sign123456789.png" in the external cache directory.
                    String name="sign"+System.currentTimeMillis()+(int)(Math.random()*10000);
                    //如果需要上面合同文字，高度为40，如果不需要高度为60
                    if ("1".equals(isNeedHand)){
                        picHight=40;
                    }else {
                        picHight=60;
                    }
                    boolean b=drawingViews.get(i).saveImage(isNeedHand,saveUrl, name, Bitmap.CompressFormat.PNG,100,picHight);
                    // A page whose save fails adds no path, so the list can be shorter than the
                    // page count; pages that did save have undo() called on them.
                    if (b){
                        picList.add(saveUrl+"/"+ name+".png");
                        drawingViews.get(i).undo();
                    }
                }
                // The listener is called even if some saves failed; the sheet is not dismissed
                // here.
                onUploadListener.onUploadSuccess(isNeedHand,picList);
            }
        });

        viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = viewpager.getHeight();//图片高度
                int width = viewpager.getWidth();//图片宽度
            }
        });

    }


    /**
     * 自定义控件下滑消失
     */
    private void setBehaviorCallback() {
        // Looks up the sheet container inside the dialog and sets a 2800 px peek height.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet));
        bottomSheetBehavior.setPeekHeight(2800);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // When the sheet is dragged fully down, the dialog is dismissed and the behaviour
                // is set back to collapsed.
                if(newState == BottomSheetBehavior.STATE_HIDDEN)
                {
                    mBottomSheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }
    /**
     * Requires showUpdataSucceed to have run first, since mBottomSheetDialog is only created
     * there.
     */
    public void dismiss(){
        if (mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }
}
