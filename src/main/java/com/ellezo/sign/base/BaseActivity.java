/*
 * Base class for the module's screens. It sets the layout, registers the activity with AppManager
 * and runs the subclass setup hooks in a fixed order. It also builds a toolbar with a back arrow
 * and a separate title view, and the back and finish helpers all close with the same slide
 * animation. Subclasses call onCreateView first, then one of the toolbar helpers once the layout
 * holds the toolbar views. Network calls go through request, which passes this activity on to
 * CallServer.
 */
package com.ellezo.sign.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.carsdk.http.AbstractRequest;
import com.ellezo.sign.http.CallServer;
import com.ellezo.carsdk.http.HttpListener;
import com.ellezo.sign.util.AppManager;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected TextView mTitleTv;

    /**
     * Registration with AppManager happens before the hooks run, and onDestroy hands the same
     * instance back to AppManager, so the two stay paired.
     */
    protected void onCreateView(int layoutId){

        super.setContentView(layoutId);

        AppManager.getAppManager().addActivity(this);//添加activity管理

        initWidget();// 初始化控件
    }
    /**
     * Order matters: findWidgets must fill the view fields before initComponent and initListener
     * use them.
     */
    public void initWidget() {

        findWidgets();// 初始化控件组件
        initComponent(); // 初始化容器组件
        initListener();// 监听事件

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    protected abstract void findWidgets();

    protected abstract void initComponent();

    protected void initEvent(){}

    protected abstract void initListener();

    public abstract void loadData();

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }
    /**
     * Needs a layout with the views R.id.toolbar and R.id.title_tv, and a null or empty name
     * leaves the title text blank. The toolbar's own title is cleared so that only the title view
     * shows text.
     */
    protected void initToolbar(String name) {

        mToolbar = findView(R.id.toolbar);
        mTitleTv = findView(R.id.title_tv);

        if(!TextUtils.isEmpty(name)){
            mTitleTv.setText(name);
        }else {
            mTitleTv.setText("");
        }
        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);

        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Only works after an initToolbar call has set mTitleTv.
     */
    protected void SetToolbar(String name) {

        if(!TextUtils.isEmpty(name)){
            mTitleTv.setText(name);
        }else {
            mTitleTv.setText("");
        }

    }

    /**
     * Same toolbar setup as initToolbar, but it does not look up or set the title view.
     */
    protected void Toolbar(String name) {

        mToolbar = findViewById(R.id.toolbar);

        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Variant that takes the navigation icon resource, and it sets the name as given with no empty
     * check.
     */
    protected void initToolbar(String name, int rid) {
        mToolbar = findView(R.id.toolbar);
        mTitleTv = findView(R.id.title_tv);
        mTitleTv.setText(name);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(rid);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, the explicit finish and transition override make the
        // exit slide the same way as finishActivity and reback.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    public void finishActivity(){
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    public void reback(View view){
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    protected <T> void request(
        int what,
        AbstractRequest<T> request,
        HttpListener<T> callback,
        boolean canCancelRequest,
        boolean isLoading,
        boolean ifCanCanceledOnTouchOutside,
        String message) {
        CallServer.getInstance().add(this, what, request, callback, canCancelRequest, isLoading, ifCanCanceledOnTouchOutside, message);
    }
}
