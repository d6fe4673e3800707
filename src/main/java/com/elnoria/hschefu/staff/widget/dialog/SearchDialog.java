/*
 * Shows a bottom-anchored input dialog where the user types a keyword, by default an 11-character
 * phone number, and presses search to get it back through SearchListener. The Builder stores the
 * title, hint, input type, length limit and listeners. create() builds the window and then
 * initView wires the views from those fields, so every setter must be called before create(). The
 * search button starts disabled and is enabled either by a caller-supplied OnTextChangedListener,
 * which receives the button, or by the built-in exact-length rule.
 */
package com.elnoria.hschefu.staff.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

public class SearchDialog extends Dialog {


    public SearchDialog(@NonNull Context context) {
        super(context);
    }

    public SearchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SearchDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface SearchListener {
        void search(String keyword);
    }

    public interface OnTextChangedListener{
        /**
         * Gets the current text and the search button so the caller can decide for itself when
         * searching is allowed.
         */
        void afterTextChanged(String editable, Button bt);
    }

    public static class Builder {
        private Activity mActivity;
        private SearchDialog mDialog;
        private String mTitleText;
        private String mSearchHint;
        private int mSearchType;
        private int mSearchLimit;
        private SearchListener mSearchListener;
        private OnTextChangedListener mOnTextChangedListener;
        /**
         * Defaults: at most 11 characters and the phone-keypad input type.
         */
        public Builder(Activity activity){
            mSearchLimit  = 11;
            mSearchType = EditorInfo.TYPE_CLASS_PHONE;
            mActivity = activity;
        }

        public Builder setSearchListener(SearchListener searchListener){
            mSearchListener = searchListener;
            return this;
        }

        public Builder setTitle(String title){
            mTitleText = title;
            return this;
        }

        public Builder setSearchHint(String searchHint){
            mSearchHint = searchHint;
            return this;
        }

        public Builder setSearchType(int type){
            mSearchType = type;
            return this;
        }

        public Builder setSearchLimit(int limit){
            mSearchLimit = limit;
            return this;
        }

        public Builder setOnTextChangedListener(OnTextChangedListener l){
            mOnTextChangedListener = l;
            return this;
        }

        public SearchDialog create(){
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            mDialog = new SearchDialog(mActivity, R.style.bottom_dialog);
            View layout = inflater.inflate(R.layout.dialog_search, null);
            mDialog.setContentView(layout);
            // The back key cannot close it; only the close icon or the search button dismisses the
            // dialog.
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            // Resize mode shrinks the window's area when the keyboard opens, keeping this
            // bottom-anchored dialog above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            initView(layout);
            return mDialog;
        }

        private void initView(View layout) {
            TextView tvTitle = layout.findViewById(R.id.tv_title); // 标题
            final EditText etSearchKey = layout.findViewById(R.id.et_searchKey); // 搜索内容
            final Button btnSearch = layout.findViewById(R.id.btn_search); // 搜索按钮
            ImageView ivClose = layout.findViewById(R.id.iv_close);

            btnSearch.setEnabled(false);

            // A null or empty title or hint keeps whatever the layout defines.
            if (!TextUtils.isEmpty(mTitleText))
                tvTitle.setText(mTitleText);
            if (!TextUtils.isEmpty(mSearchHint))
                etSearchKey.setHint(mSearchHint);

            etSearchKey.setInputType(mSearchType);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });

            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes first, then hands over the raw text as typed after the input filters
                    // below.
                    mDialog.dismiss();
                    mSearchListener.search(etSearchKey.getText().toString());
                }
            });

            // 过滤空格和换行
            etSearchKey.setFilters(new InputFilter[]{
                    new InputFilter() {
                        // Drops an edit whose inserted text is exactly one space or one newline;
                        // returning null keeps any other edit as typed, so longer pasted text
                        // passes through unchanged. The second filter caps the text at
                        // mSearchLimit characters, so with the default the exact-length rule
                        // enables search at 11.
                        @Override
                        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                            if (charSequence.toString().equals(" ") || charSequence.toString().contentEquals("\n")) return "";
                            return null;
                        }
                    },
                    new InputFilter.LengthFilter(mSearchLimit)
            });

            etSearchKey.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A custom listener gets full control of the button. Without one, the button
                    // is enabled only at exactly mSearchLimit characters.
                    if (mOnTextChangedListener != null)
                        mOnTextChangedListener.afterTextChanged(editable.toString(), btnSearch);
                    else
                        btnSearch.setEnabled(editable.toString().length() == mSearchLimit ? true : false);
                }
            });

        }
    }
}
