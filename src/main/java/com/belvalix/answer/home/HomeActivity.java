/*
 * Hosts the bottom-tab screens in one container. Every switch goes through showTab, whether it
 * comes from a navigation click, a MessageEvent on the app event bus, or setCurrentItem. Each
 * tab's fragment is created once and tagged with its key; afterwards it is only hidden or shown,
 * so its state survives switching. The activity also lets one registered TouchListener swallow the
 * start of a touch gesture.
 */
package com.belvalix.answer.home;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvalix.answer.customview.BottomNavigationView;
import com.lannevel.box.R;
import com.belvalix.answer.home.answer.AnswerFragment;
import com.belvalix.answer.home.joy.CardMainFragment;
import com.belvalix.answer.home.me.PersonFragment;
import com.belvalix.answer.home.me.ReviewPersonFragment;
import com.belvalix.answer.home.task.TaskFragment;
import com.belvalix.answer.home.video.VideoTabFragment;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.message.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppConfig;
import app.util.AppEventBus;
import app.util.TabIndexManager;

/**
 * 功能：首页，底部导航切换各个 Tab 的 Fragment
 */
public class HomeActivity extends AppBoxBaseActivity {
    public static boolean isVideoHeightBig;

    private BottomNavigationView bottomNavigationView;
    private String currentKey;
    private TouchListener touchListener;

    public interface TouchListener {
        boolean consumeTouch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabIndexManager.requestTabConfig();
        setContentView(R.layout.activity_home);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnItemClickListener(new BottomNavigationView.OnItemClickListener() {
            @Override
            public void onClick(int position, BottomNavigationView.TabItem item) {
                showTab(item.key);
            }
        });
        // Clicking the first navigation child runs the listener set just above, so the first tab
        // appears through the same showTab path. The listener must therefore be set before this
        // click.
        bottomNavigationView.getChildAt(0).performClick();
        AppEventBus.getInstance().register(this);
        AdUnionTool.initActivitySdks(this);
    }

    @Override
    protected void onDestroy() {
        AppEventBus.getInstance().unregister(this);
        AdUnionTool.getAdTool().getAdManager().onRelease();
        super.onDestroy();
    }

    /** Another screen asks for a tab (PageRouter, the answer dialogs). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread, where the fragment transaction in showTab has to be built.
        showTab(event.key);
    }

    @Override
    public String getPageId() {
        return "p_home";
    }

    /** Selects the tab with this key and shows its fragment, hiding the others. */
    public void showTab(String key) {
        // The navigation highlight moves first; the fragment swap below is collected into one
        // transaction.
        bottomNavigationView.selectTab(bottomNavigationView.indexOfKey(key));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = currentKey == null ? null : manager.findFragmentByTag(currentKey);
        // Reselecting the current tab skips the hide, so the same fragment is just shown again and
        // told again that it is visible.
        if (current != null && !key.equals(currentKey)) {
            current.setUserVisibleHint(false);
            transaction.hide(current);
        }
        Fragment target = manager.findFragmentByTag(key);
        // On a first visit the fragment is added with its key as tag, which is how later calls
        // find it instead of creating a second one. For example, going from key_answer_page to
        // key_task_page the first time hides the answer fragment and adds a TaskFragment tagged
        // key_task_page. An unknown key gets no fragment, yet still becomes currentKey after the
        // old tab is hidden.
        if (target == null) {
            final Fragment created = createTabFragment(key);
            if (created != null) {
                transaction.add(R.id.home_container, created, key);
                // A new tab is told it is visible once it is attached and has its views.
                transaction.runOnCommit(() -> created.setUserVisibleHint(true));
            }
        } else {
            transaction.show(target);
            target.setUserVisibleHint(true);
        }
        currentKey = key;
        // commitAllowingStateLoss lets a switch requested after the state was saved go through
        // instead of throwing, at the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    /** The fragment of each bottom tab, by its navigation key. */
    protected Fragment createTabFragment(String key) {
        // Called only for a tab that has no fragment yet, and returns null for keys not listed
        // here. Because each fragment is made once, the AppConfig.reviewing check for the my-page
        // tab applies only on its first visit.
        if ("key_answer_page".equals(key)) {
            return new AnswerFragment();
        } else if ("key_h5_page".equals(key)) {
            return new CardMainFragment();
        } else if ("key_task_page".equals(key)) {
            return new TaskFragment();
        } else if ("key_video_page".equals(key)) {
            return VideoTabFragment.instances(0, null, "tab");
        } else if ("key_my_page".equals(key)) {
            // The store review sees the plain profile page instead of the wallet.
            return AppConfig.reviewing == 1 ? new ReviewPersonFragment() : new PersonFragment();
        }
        return null;
    }

    public void refreshRedPoints() {
        bottomNavigationView.refreshRedPoints();
    }

    /** The wallet tab, opened from the balance in the title bar. */
    public void setCurrentItem() {
        showTab("key_my_page");
    }

    public void setMyOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is offered to the listener. When it returns true the down never reaches
        // the views, while later events of the same gesture still go to super. At most one
        // listener is held, and passing null to setMyOnTouchListener turns this off.
        if (touchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN && touchListener.consumeTouch()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
