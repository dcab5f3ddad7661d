/*
 * Drives a list screen from a CommonDataLoader and switches among the content, loading, no-network
 * and no-data views according to the loader's results. onCreate builds the layout, hosts the
 * subclass's getContentView, creates the loader through onCreateDataLoader and registers this
 * activity as its callback. The first onResume starts one automatic load through loadDataIfEmpty.
 * The loader then reports back through loadNormal, loadPullDown or loadPullUp, which pick the view
 * to show. A pull gesture calls loadPullDown on the loader, tapping the network view retries the
 * load, and onDestroy cancels the loader.
 */
package com.lannevel.box.base.baseactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;

import app.util.CommonDataLoader;
import app.util.DataLoadListener;

public abstract class BaseLoaderActivity extends AppBoxBaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        DataLoadListener {

    public static final String key_title = "key_title";
    private static final String TAG = BaseLoaderActivity.class.getSimpleName();
    /**
     * Read once in onCreate, so a subclass must set it before calling super.onCreate, and later
     * changes do not update the title.
     */
    public String titleText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public View title_bar;

    /**
     * Replaced in onCreate by the result of needAutoLoadData(), and only checked on the first
     * resume.
     */
    private boolean needAutoLoadData = true;

    /**
     * Only read in onCreate, where true makes the shape view visible; false never hides it.
     */
    protected boolean shapeAwaysShow = false;
    /**
     * onCreateDataLoader is consulted only while this is still null, and the callback is set only
     * on a loader it returns.
     */
    protected CommonDataLoader mBaseCommonDataLoader;

    private FrameLayout contentView;

    protected View mNotNetWorkview;
    protected ViewGroup mNotDataViewContainer;

    private View shape;

    protected BaseRecyclerViewAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clear immersive sticky, layout fullscreen/hide navigation/stable, fullscreen and hide navigation flags
        int uiOption = getWindow().getDecorView().getSystemUiVisibility() & ~0x1706;
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
        setContentView(R.layout.base_loader_activity_layout);

        title_bar =  findViewById(R.id.title_bar);
        findViewById(R.id.back).setOnClickListener(v->finish());
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titleText);


        contentView = (FrameLayout)findViewById(R.id.content);
        shape = findViewById(R.id.shape);
        if(shapeAwaysShow){
            shape.setVisibility(View.VISIBLE);
        }

        // Must be non-null and have no parent yet, because addView fails for a view that is
        // already attached elsewhere.
        View conentViewTemp = getContentView();

        if(conentViewTemp == null){
            throw new RuntimeException("content view not is null!");
        }

        contentView.addView(conentViewTemp);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);


        if(mBaseCommonDataLoader == null) {
            mBaseCommonDataLoader = onCreateDataLoader();
            if (mBaseCommonDataLoader != null) {
                mBaseCommonDataLoader.callback = this;
            }
        }

        // Cached here, so overrides must decide before onCreate finishes; later changes in what
        // the method returns are ignored.
        needAutoLoadData = needAutoLoadData();

        // 无数据页面
        mNotDataViewContainer = (ViewGroup)findViewById(R.id.no_data_view);
        // A null result falls back to the default empty layout, and either view fills the
        // container.
        View ViewTemp = getNoDataView();
        if(ViewTemp == null){
            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mNotDataViewContainer.addView(LayoutInflater.from(this).inflate(R.layout.base_no_data_layout,null),layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mNotDataViewContainer.addView(ViewTemp,layoutParams);
        }




        mNotNetWorkview = findViewById(R.id.network_view);
        // A tap on the network view reaches onClick and retries through loadDataIfEmpty.
        mNotNetWorkview.setOnClickListener(this);
    }

    public boolean needAutoLoadData(){

        return true;
    }

    /**
     * Cleared on the first onResume that loads, so returning to this activity later does not
     * reload by itself.
     */
    protected boolean isFristRefresh = true;

    @Override
    public void onResume() {
        super.onResume();

        if(isFristRefresh && needAutoLoadData){
            isFristRefresh = false;
            loadDataIfEmpty();
        }
    }

    protected void loadDataIfEmpty(){
        // Does nothing when there is no loader or when its state is already 3, the same value set
        // below just before loading, so a repeated call during that state starts no second load.
        if(mBaseCommonDataLoader != null &&
                mBaseCommonDataLoader.state.get() != 3) {

            getPageId();
            if(mBaseCommonDataLoader.canLoad()) {
                // The state is set before the loading view and loadNormal, so a retry tap arriving
                // meanwhile is filtered by the check above.
                mBaseCommonDataLoader.setState(3);
                showDefaultLoadingView();
                mBaseCommonDataLoader.loadNormal();
            }
        }
    }

    /**
     * Null-safe, so hiding a view that was never found does nothing.
     */
    protected void showView(View view , boolean isShow){
        if(view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when onCreateDataLoader returned null.
        if(mBaseCommonDataLoader != null) {
            mBaseCommonDataLoader.cancel();
        }
    }


    public abstract View getContentView();

    public abstract View getNoDataView();

    public abstract CommonDataLoader onCreateDataLoader();

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.network_view){
            loadDataIfEmpty();
        }else if(v.getId() == R.id.no_data_view){
            loadDataIfEmpty();
        }
    }




    private void showNotNetWorkView(){
        showView(mNotNetWorkview,true);
        showView(contentView,false);
        showView(mNotDataViewContainer,false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Also disables the pull gesture, so once content is shown onRefresh can no longer be reached
     * by swiping.
     */
    private void showContentView(){
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
        showView(mNotNetWorkview,false);
        showView(contentView,true);
        showView(mNotDataViewContainer,false);
    }

    private void showNoDataLayout(){
        showView(mNotNetWorkview,false);
        showView(contentView,false);
        showView(mNotDataViewContainer,true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Hides all three views, leaving only the spinner visible while the first load runs.
     */
    private void showDefaultLoadingView(){
        mSwipeRefreshLayout.setRefreshing(true);
        showView(mNotNetWorkview,false);
        showView(contentView,false);
        showView(mNotDataViewContainer,false);
    }


    @Override
    public void loadNormal(boolean result, int itemCount, Object object) {

        if(mBaseCommonDataLoader == null){
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if(itemCount == 0 && !result){
            showNotNetWorkView();
        }else if(result && itemCount == 0){
            showNoDataLayout();
        }else{
            showContentView();
        }
    }

    @Override
    public void loadPullDown(boolean b, int i, Object o) {

        if(mBaseCommonDataLoader == null){
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);

        // A pull-down that returns no items leaves whatever view was already showing.
        if(i > 0){
            showContentView();
        }
    }

    @Override
    public void loadPullUp(boolean b, int i, Object o) {
        if(mBaseCommonDataLoader == null){
            return;
        }
        // A pull-up result only clears the spinner and never changes which view is shown.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // If onCreateDataLoader returned null, the refresh indicator is cleared and nothing loads.
        if(mBaseCommonDataLoader == null){
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        mBaseCommonDataLoader.loadPullDown();
    }


    /**
     * Null-safe, in case a subclass calls it before onCreate has found the title bar.
     */
    public void showTitleBar(boolean isShow){
        if(title_bar != null) {
            title_bar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


}
