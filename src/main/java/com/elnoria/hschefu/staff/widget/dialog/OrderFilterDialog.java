/*
 * Builds a dropdown-style filter dialog anchored to the top of the window that shows either a
 * date-range picker or a list of suspend reasons, never both. The Builder collects the position (x
 * for the card and its pointer triangle, y for the window offset), the listeners and the
 * preselected reason. create() must be called to build the dialog, and the click handlers close
 * over the Builder's fields, including mDialog, which create() assigns. If a date listener was
 * set, the date panel is shown and its confirm button reports a start and an end date as
 * yyyy-MM-dd strings. Otherwise the reason panel is shown, and picking a reason reports its number
 * and closes the dialog.
 */
package com.elnoria.hschefu.staff.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.widget.calendar.DatePickerController;
import com.elnoria.hschefu.staff.widget.calendar.DayPickerView;
import com.elnoria.hschefu.staff.widget.calendar.SimpleMonthAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 订单筛选对话框：
 * 1、中止订单日期筛选
 * 2、中止订单原因分类
 */
public class OrderFilterDialog extends Dialog {

    public OrderFilterDialog(@NonNull Context context) {
        super(context);
    }

    public OrderFilterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OrderFilterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Receives the chosen range as yyyy-MM-dd strings, with start never later than end; a single
     * picked day gives equal start and end.
     */
    public interface OnDateSelectedListener{
        void onDateSeleted(String startDate, String endDate);
    }

    /**
     * Receives the reason number, 0 to 5, in the order of the radio buttons handled in
     * initReasonView.
     */
    public interface OnReasonSelectedListener{
        void onReasonSeleted(int reasonType);
    }

    public static class Builder {

        private Activity mActivity;
        private OrderFilterDialog mDialog;
        private OnDateSelectedListener mOnDateSelectedListener;
        private OnReasonSelectedListener mOnReasonSelectedListener;
        /**
         * x is the horizontal position of the filter card in pixels and also places the triangle;
         * y is the window's offset from the top, applied in create().
         */
        private int x,y;
        /**
         * Also overwritten when the user picks a reason, so a Builder reused for another create()
         * preselects the last choice.
         */
        private int mReasonType; //中止订单原因类型

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setX(int x){
            this.x = x;
            return this;
        }

        public Builder setY(int y){
            this.y = y;
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener){
            mOnDateSelectedListener = onDateSelectedListener;
            return this;
        }

        public Builder setOnReasonSelectedListener(OnReasonSelectedListener onReasonSelectedListener){
            mOnReasonSelectedListener = onReasonSelectedListener;
            return this;
        }

        public Builder setReasonType(int type){
            mReasonType = type;
            return this;
        }

        /**
         * initView runs right after setContentView and reads the listener, x and mReasonType
         * fields, so set them all before calling create().
         */
        public OrderFilterDialog create(){
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            mDialog = new OrderFilterDialog(mActivity, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_suspend_filter, null);
            mDialog.setContentView(layout);
            initView(layout);

            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);

            Window window = mDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With top gravity, wlp.y is an offset measured down from the top of the window.
            wlp.gravity = Gravity.TOP;
            wlp.y = y;
            window.setAttributes(wlp);

            return mDialog;
        }

        private void initView(View layout){

            View clDateLayout = layout.findViewById(R.id.include_dateLayout);//日期层
            View clReasonLayout = layout.findViewById(R.id.include_reasonLayout);//原因层

            // The date listener alone chooses the panel; when it is set, the reason panel is left
            // untouched and the reason listener is never used.
            if (mOnDateSelectedListener != null) {
                clDateLayout.setVisibility(View.VISIBLE);
                initDateView(clDateLayout);
            }else {
                clReasonLayout.setVisibility(View.VISIBLE);
                initReasonView(layout);
            }
        }


        /**
         * 初始化日期相关view
         * @param dateLayout  日期布局
         */
        private void initDateView(View dateLayout) {

            final CardView cvDateFilter = dateLayout.findViewById(R.id.cv_dateFilter); // 日期筛选
            final ImageView ivTriangle = dateLayout.findViewById(R.id.iv_triangle); // 小三角
            DayPickerView dateDayPickerView = dateLayout.findViewById(R.id.dpv_datePicker); // 日历

            TextView btnConfirmDate = dateLayout.findViewById(R.id.btn_confirmDate); // 确定

            cvDateFilter.setX(x);
            // Deferred with post because the card's measured width is known only after layout;
            // with x = 100 and a width of 300, the triangle's left edge lands at 100 + 150 = 250,
            // the card's midpoint.
            cvDateFilter.post(new Runnable() {
                @Override
                public void run() {
                    ivTriangle.setX(x + cvDateFilter.getMeasuredWidth()/2);
                }
            });

            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The picker allows only last year and the current year, read once when the panel is
            // built.
            final int currentYear = Calendar.getInstance().get(Calendar.YEAR); // 当前年份
            // Shared between the picker callback and the confirm button: slot 0 holds the earlier
            // date and slot 1 the later, and both stay null until a day is picked.
            final Date dateArray[] = new Date[2];

            // 设置 DayPickerView 监听
            dateDayPickerView.setController(new DatePickerController() {
                @Override
                public int getMaxYear() {
                    return currentYear;
                }

                @Override
                public int getMinYear() {
                    return currentYear - 1;
                }

                @Override
                public void onDayOfMonthSelected(int year, int month, int day) {
                }

                @Override
                public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
                    // Normalizes the picker's selection into dateArray. With only one end chosen,
                    // either first or last, both slots hold that day. With two days, the earlier
                    // goes to slot 0; for example, picking the 20th and then the 5th stores the
                    // 5th and then the 20th.
                    if ( selectedDays.getLast()== null){ //第二个为空，说明只选了一个时间点
                        dateArray[0]=selectedDays.getFirst().getDate();
                        dateArray[1]=dateArray[0];
                    }else {
                        if (selectedDays.getFirst()==null){ //说明第一个为空，第二个有
                            dateArray[0]=selectedDays.getLast().getDate();
                            dateArray[1]=dateArray[0];
                        }else {
                            if (selectedDays.getFirst().getDate().before(selectedDays.getLast().getDate())){//第一个时间早于第二个
                                dateArray[0]=selectedDays.getFirst().getDate();
                                dateArray[1]=selectedDays.getLast().getDate();
                            }else if (selectedDays.getFirst().getDate().after(selectedDays.getLast().getDate())){//第一个时间晚于第二个
                                dateArray[0]=selectedDays.getLast().getDate();
                                dateArray[1]=selectedDays.getFirst().getDate();
                            }else {  //第一个等于第二个
                                dateArray[0]=selectedDays.getFirst().getDate();
                                dateArray[1]=dateArray[0];
                            }
                        }
                    }
                }
            });

            // 点击确定按钮
            btnConfirmDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing until a day has been picked; the callback always sets both
                    // slots together, so this null check covers the empty case.
                    if (dateArray[0] == null && dateArray[1] == null){
                    }else {
                        mDialog.dismiss();
                        String startDateStr;
                        String endDateStr;
                        // Ordered again before formatting; equal dates take the else branch and
                        // give the same string for start and end.
                        if (dateArray[0].before(dateArray[1])){
                            startDateStr=format.format(dateArray[0]);
                            endDateStr=format.format(dateArray[1]);
                        }else {
                            startDateStr=format.format(dateArray[1]);
                            endDateStr=format.format(dateArray[0]);
                        }
                        Log.e("startDateStr-->",startDateStr);
                        Log.e("endDateStr-->",endDateStr);
                        // The dialog is already dismissed when the listener runs.
                        mOnDateSelectedListener.onDateSeleted(startDateStr,endDateStr);
                    }
                }
            });

        }

        /**
         * 初始化原因相关view
         * @param reasonLayout  原因布局
         */
        private void initReasonView(View reasonLayout) {
            final CardView cvReasonFilter = reasonLayout.findViewById(R.id.cv_reasonFilter);
            final ImageView ivTriangle = reasonLayout.findViewById(R.id.iv_triangle);
            final RadioGroup rgReasonContainer = reasonLayout.findViewById(R.id.rg_reasonContainer);
            final RadioButton rbReasonAll = reasonLayout.findViewById(R.id.rb_reasonAll); // 全部
            final RadioButton rbUserCancel = reasonLayout.findViewById(R.id.rb_userCancel); //客户主动取消
            final RadioButton rbSellerCancel = reasonLayout.findViewById(R.id.rb_sellerCancel); // 卖家主动取消
            final RadioButton rbPaymentTimeOut = reasonLayout.findViewById(R.id.rb_paymentTimeOut); // 支付超时
            final RadioButton rbCreditRefuse = reasonLayout.findViewById(R.id.rb_creditRefuse); // 征信拒绝
            final RadioButton rbLoanFailed = reasonLayout.findViewById(R.id.rb_loanFailed); // 放款失败

            cvReasonFilter.setX(x);
            cvReasonFilter.post(new Runnable() {
                @Override
                public void run() {
                    ivTriangle.setX(x + cvReasonFilter.getMeasuredWidth()/2);
                }
            });

            // One check-mark drawable, shown to the right of the preselected button and of any
            // button the user picks.
            final Drawable rightMark= mActivity.getResources().getDrawable(R.mipmap.blue_right_mark);

            // Preselects the button for mReasonType; values outside 0 to 5 leave every button
            // unchecked.
            switch (mReasonType){
                case 0: rbReasonAll.setChecked(true);
                    rbReasonAll.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                    break;
                case 1:
                    rbUserCancel.setChecked(true);
                    rbUserCancel.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                    break;
                case 2:
                    rbSellerCancel.setChecked(true);
                    rbSellerCancel.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                    break;
                case 3:
                    rbPaymentTimeOut.setChecked(true);
                    rbPaymentTimeOut.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                    break;
                case 4:
                    rbCreditRefuse.setChecked(true);
                    rbCreditRefuse.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                    break;
                case 5:
                    rbLoanFailed.setChecked(true);
                    rbLoanFailed.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                    break;
            }

            // Attached after the preselection above, so that setChecked call neither reports nor
            // dismisses. It fires only when the checked button changes, so tapping the already
            // checked reason does nothing. A different choice records its number in mReasonType,
            // notifies the listener and closes the dialog.
            rgReasonContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId){
                        case R.id.rb_reasonAll:
                            rbReasonAll.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                            mReasonType = 0;
                            break;
                        case R.id.rb_userCancel:
                            rbUserCancel.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                            mReasonType = 1;
                            break;

                        case R.id.rb_sellerCancel:
                            rbSellerCancel.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                            mReasonType = 2;
                            break;

                        case R.id.rb_paymentTimeOut:
                            rbPaymentTimeOut.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                            mReasonType = 3;
                            break;

                        case R.id.rb_creditRefuse:
                            rbCreditRefuse.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                            mReasonType = 4;
                            break;

                        case R.id.rb_loanFailed:
                            rbLoanFailed.setCompoundDrawablesWithIntrinsicBounds(null, null, rightMark,null);
                            mReasonType = 5;
                            break;
                    }

                    mOnReasonSelectedListener.onReasonSeleted(mReasonType);
                    mDialog.dismiss();
                }
            });
        }
    }
}
