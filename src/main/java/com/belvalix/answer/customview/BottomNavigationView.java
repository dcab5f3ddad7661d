/*
 * Builds a row of equal-weight tabs, each with an icon and two badge views, and tracks which one
 * is selected. The constructor runs initTabs, which maps each TabIndexManager entry with a known
 * key to a TabItem holding bundled icons and optional remote icon URLs. It then runs inflateTabs,
 * which inflates one child per TabItem in list order, sets its badge from AccountManager counts,
 * wires its click to selectTab and the listener, and selects the first tab. selectTab and
 * indexOfKey assume that children and tabs line up by index, and refreshRedPoints applies the
 * badge rules again after the counts change.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevel.box.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AccountManager;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.StringUtils;
import app.util.TabIndexManager;

/**
 * A row of equal-width tabs built from TabIndexManager.tabs. It falls back to four built-in tabs when
 * that list is empty.
 */
public class BottomNavigationView extends LinearLayout implements AccountManager.AccountListener {

    /**
     * Read and written only through getIndexCount and setIndexCount.
     */
    private int indexCount = 0;
    /**
     * Order here is the order of the children and the index that selectTab and indexOfKey use.
     */
    protected List<TabItem> tabs = new ArrayList<TabItem>();
    /**
     * Index of the tab that selectTab last drew as selected.
     */
    private int currentIndex = 0;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext already returns the
     * context here.
     */
    protected int selectedColor = getContext().getResources().getColor(R.color.appbox_main_color);
    protected int unselectedColor = getContext().getResources().getColor(R.color.grey_primary);

    private OnItemClickListener onItemClickListener;
    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
        inflateTabs();
    }

    private void initTabs() {

        Logger.logDebugWithTag("navlog","initData="+TabIndexManager.getTabList().size());


        // Entries with any other key are skipped. Each item's position is first set from the
        // entry's index, but inflateTabs overwrites it with list order.
        for (TabIndexManager.TabEntry item : TabIndexManager.tabs) {
            switch (item.key) {
                case "key_answer_page":


                    TabItem answer = new TabItem(item.name, R.drawable.game, R.drawable.game_narmal, item.selectedIcon, item.unselectedIcon);
                    answer.position = item.index;
                    answer.key = item.key;
                    tabs.add(answer);


                    break;
                case "key_task_page":
                    TabItem task = new TabItem(item.name, R.drawable.task, R.drawable.task_narmal, item.selectedIcon, item.unselectedIcon);
                    task.position = item.index;
                    task.key = item.key;
                    tabs.add(task);

                    break;
                case "key_h5_page":

                    TabItem lottery = new TabItem(item.name, R.drawable.lottery, R.drawable.lottery_normal, item.selectedIcon, item.unselectedIcon);

                    lottery.position = item.index;
                    lottery.key = item.key;
                    tabs.add(lottery);

                    break;
                case "key_my_page":
                    TabItem mine = new TabItem(item.name, R.drawable.me, R.drawable.me_normal, item.selectedIcon, item.unselectedIcon);
                    mine.position = item.index;
                    mine.key = item.key;

                    tabs.add(mine);

                    break;
                case "key_video_page":

                    // Video has bundled icons of its own, with its word; the remote URLs replace
                    // them.
                    TabItem video = new TabItem(item.name, R.drawable.tab_video, R.drawable.tab_video_normal, item.selectedIcon, item.unselectedIcon);
                    video.position = item.index;
                    video.key = item.key;
                    tabs.add(video);


                    break;

            }
        }

        // The built-in tabs carry no icon URLs, so their bundled icons are used. Their positions
        // 0, 1, 3 and 4 are replaced by list order 0 to 3 in inflateTabs.
        if (TabIndexManager.tabs == null || TabIndexManager.tabs.size() <= 0) {

            TabItem answer = new TabItem(getContext().getString(R.string.bottom_tab0), R.drawable.game, R.drawable.game_narmal, null, null);
            answer.position = 0;
            answer.key = "key_answer_page";
            tabs.add(answer);

            TabItem lottery = new TabItem(getContext().getString(R.string.bottom_tab4), R.drawable.lottery, R.drawable.lottery_normal, null, null);
            lottery.position = 1;
            lottery.key = "key_h5_page";
            tabs.add(lottery);


            TabItem task = new TabItem(getContext().getString(R.string.bottom_tab1), R.drawable.task, R.drawable.task_narmal, null, null);
            task.position = 3;
            task.key = "key_task_page";
            tabs.add(task);


            TabItem mine = new TabItem(getContext().getString(R.string.bottom_tab2), R.drawable.me, R.drawable.me_normal, null, null);
            mine.position = 4;
            mine.key = "key_my_page";

            tabs.add(mine);


        }

    }


    private void inflateTabs() {
        // Clears old children so that the children match tabs one to one.
        removeAllViews();
        int position = 0;
        for (final TabItem tab : tabs) {

            // Inflated without a parent; the weighted LayoutParams below decide its size.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navaiigation_layout, null);
            tab.view = view;
            tab.tabImage = (ImageView) tab.view.findViewById(R.id.tab_image);
            tab.redPoint = (TextView) tab.view.findViewById(R.id.red_point);
            tab.redPointText = (TextView) tab.view.findViewById(R.id.red_point_tv);
            // position becomes the child's index, which the click handler passes to selectTab.
            tab.position = position;

            // Badge rule: a count of 0 or less hides both views, exactly 1 shows the plain dot,
            // and more than 1 shows the number, so a count of 5 shows the text 5.
            if (StringUtils.isEqual(tab.key, "key_task_page")) {
                if (AccountManager.getInstance().taskWaitCount <= 0) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().taskWaitCount == 1) {
                    tab.redPoint.setVisibility(VISIBLE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().taskWaitCount > 1) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(VISIBLE);
                    tab.redPointText.setText(String.valueOf(AccountManager.getInstance().taskWaitCount));
                }
            }
            if (StringUtils.isEqual(tab.key, "key_my_page")) {
                if (AccountManager.getInstance().myPageWaitCount <= 0) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().myPageWaitCount == 1) {
                    tab.redPoint.setVisibility(VISIBLE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().myPageWaitCount > 1) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(VISIBLE);
                    tab.redPointText.setText(String.valueOf(AccountManager.getInstance().myPageWaitCount));
                }
            }

            // The tab is selected before the listener runs, so getCurrentSelectedIndex already
            // returns the clicked index inside onClick.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(tab.position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(tab.position, tab);
                    }
                }
            });

            // MATCH_PARENT with weight 1 on every child gives each tab an equal share of the row.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(view, params);
            position++;
        }

        // The first tab starts selected whatever the keys are.
        selectTab(0);
    }


    public int getCurrentSelectedIndex() {
        return currentIndex;

    }

    /**
     * Walks the children and reads tabs by the same index, so tabs needs at least as many items as
     * there are children. A non-empty URL is loaded with the bundled icon as placeholder;
     * otherwise the bundled icon is set directly. An index out of range leaves currentIndex
     * unchanged and draws every tab with its normal icon.
     */
    public void selectTab(int index) {
        int childCount = getChildCount();
        if (childCount > 0) {


            for (int i = 0; i < childCount; i++) {

                TabItem item = tabs.get(i);

                if (i == index) {
                    currentIndex = i;


                    if (StringUtils.isNotEmpty(item.selectedIconUrl)) {

                        ImageLoader.loadImageWithPlaceholder(item.tabImage, item.selectedIconUrl, item.selectedIconRes);

                    } else {
                        item.tabImage.setImageResource(item.selectedIconRes);

                    }
                } else {

                    if (StringUtils.isNotEmpty(item.normalIconUrl)) {
                        ImageLoader.loadImageWithPlaceholder(item.tabImage, item.normalIconUrl, item.normalIconRes);

                    } else {
                        item.tabImage.setImageResource(item.normalIconRes);

                    }
                }


            }

        }
    }

    /**
     * Returns the index of the first tab whose key matches. It returns 0 when nothing matches or
     * there are no children, so an unknown key gives the same result as the first tab.
     */
    public int indexOfKey(String key) {

        int childCount = getChildCount();
        if (childCount > 0) {

            for (int i = 0; i < childCount; i++) {
                TabItem item = tabs.get(i);
                if (item.key.equals(key)) {
                    return i;
                }
            }
        }

        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tab's index and item after the selection has been drawn.
     */
    public interface OnItemClickListener {
        void onClick(int position, TabItem item);
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }


    /**
     * Both AccountListener callbacks do nothing; badges change only through inflateTabs and
     * refreshRedPoints.
     */
    @Override
    public void accountStateChange() {

    }

    @Override
    public void updateAccountInfo() {

    }


    /**
     * Applies the same badge rules as inflateTabs to the existing views, reading the current
     * AccountManager counts. Tabs whose view is still null have not been inflated and are skipped.
     */
    public void refreshRedPoints() {

        for (TabItem tab : tabs) {

            if (tab.view == null) {

                continue;
            }
            if (StringUtils.isEqual(tab.key, "key_task_page")) {
                if (AccountManager.getInstance().taskWaitCount <= 0) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().taskWaitCount == 1) {
                    tab.redPoint.setVisibility(VISIBLE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().taskWaitCount > 1) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(VISIBLE);
                    tab.redPointText.setText(String.valueOf(AccountManager.getInstance().taskWaitCount));
                }
            }
            if (StringUtils.isEqual(tab.key, "key_my_page")) {
                if (AccountManager.getInstance().myPageWaitCount <= 0) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().myPageWaitCount == 1) {
                    tab.redPoint.setVisibility(VISIBLE);
                    tab.redPointText.setVisibility(GONE);
                } else if (AccountManager.getInstance().myPageWaitCount > 1) {
                    tab.redPoint.setVisibility(GONE);
                    tab.redPointText.setVisibility(VISIBLE);
                    tab.redPointText.setText(String.valueOf(AccountManager.getInstance().myPageWaitCount));
                }
            }
        }


    }


    /**
     * Holds a tab's title, bundled icons, optional remote icon URLs, key and index. view,
     * tabImage, redPoint and redPointText stay null until inflateTabs fills them from the inflated
     * layout.
     */
    public final class TabItem {
        public String title;
        public int selectedIconRes;
        public int normalIconRes;

        public ImageView tabImage;

        public String selectedIconUrl;
        public String normalIconUrl;
        public View view;
        public String key;
        public int position;
        public TextView redPoint;
        public TextView redPointText;

        public TabItem(String title, int selectedIconRes, int normalIconRes, String selectedIconUrl, String normalIconUrl) {
            this.title = title;
            this.selectedIconRes = selectedIconRes;
            this.normalIconRes = normalIconRes;
            this.selectedIconUrl = selectedIconUrl;
            this.normalIconUrl = normalIconUrl;
        }
    }
}
