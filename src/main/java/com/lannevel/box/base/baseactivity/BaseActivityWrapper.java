/*
 * Wraps a subclass's content in a shared screen with a title bar, a back button, a refresh spinner
 * and a status area that can show a loading, network-error or no-data state. onCreate builds this
 * frame, asks the subclass for its title through getTitleRes and then lets it fill the content
 * frame through addContent. After that the subclass switches states by calling the show methods,
 * and each one toggles the content frame against the status container. The show methods use fields
 * assigned in onCreate, so they work only after it has run.
 */
package com.lannevel.box.base.baseactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

public abstract class BaseActivityWrapper extends AppBoxBaseActivity implements View.OnClickListener {

    /**
     * Serves here only as a spinner for the loading state, since this class never registers a
     * refresh listener on it.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Takes the content frame's place in the loading, error and no-data states, and is hidden
     * again by showNormalView.
     */
    private View status_container;

    protected View roottview;

    protected FrameLayout contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before every findViewById below, which all look up views in this layout.
        setContentView(R.layout.base_activity_wrapper_layout);


        findViewById(R.id.back).setOnClickListener(this);
        roottview = findViewById(R.id.rootview);
        TextView title = (TextView) findViewById(R.id.title);
        // Called during onCreate, so the subclass must return a valid string resource without
        // relying on state it sets up later.
        title.setText(getTitleRes());


        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);

        status_container = findViewById(R.id.status_container);


        contentView = (FrameLayout)findViewById(R.id.content_layout);
        // Runs last so every field is already assigned and addContent may call any show method.
        addContent(contentView);

    }

    @Override
    public void onClick(View v) {


        // Only the back button is registered with this listener in this class.
        if(v.getId() == R.id.back){

            finish();
        }

    }


    protected abstract void addContent(FrameLayout contentFramelayout);

    protected abstract int getTitleRes();


    /**
     * Leaves the error and no-data views inside the hidden container as they were.
     */
    protected void showNormalView(){
        contentView.setVisibility(View.VISIBLE);
        status_container.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(false);
    }

    protected void showLoadingView(){
        contentView.setVisibility(View.GONE);
        status_container.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setRefreshing(true);

        findViewById(R.id.network_view).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }


    protected void showErrorView(){
        contentView.setVisibility(View.GONE);
        status_container.setVisibility(View.VISIBLE);
        findViewById(R.id.network_view).setVisibility(View.VISIBLE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(false);

        // Tapping anywhere in the status container calls clickRetry, which does nothing unless a
        // subclass overrides it.
        status_container.setOnClickListener(v->clickRetry());

    }

    protected void showNoDataView(){
        contentView.setVisibility(View.GONE);
        status_container.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setRefreshing(false);
        findViewById(R.id.network_view).setVisibility(View.GONE);

        // inflate
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.no_data_view);
        relativeLayout.setVisibility(View.VISIBLE);
        // Inflating with no parent means the layout's root attributes are not applied inside the
        // container.
        relativeLayout.addView(LayoutInflater.from(this).inflate(getNoDataViewRes(),null));
    }



    /**
     * Override to show a different empty-state layout in showNoDataView.
     */
    public int getNoDataViewRes(){
        return R.layout.base_no_data_layout;
    }


    /**
     * Turns the pull gesture on or off without changing the spinner's current state.
     */
    public void refreshViewEnableInActivity(boolean isEnable) {
        swipeRefreshLayout.setEnabled(isEnable);
    }


    public void clickRetry(){

    }
}
