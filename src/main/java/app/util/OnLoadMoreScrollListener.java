/*
 * Calls the abstract onLoadMore when a RecyclerView comes to rest with its last item visible. On
 * each scroll-state change it picks up the linear or staggered layout manager, reads the item
 * count and the last visible position, and compares them.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

  private LinearLayoutManager linearLayoutManager;

  private StaggeredGridLayoutManager staggeredLayoutManager;

  private int totalItemCount;

  private int lastVisibleItemPosition;

  private int[] lastPositions;

  protected OnLoadMoreScrollListener() {
  }

  @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

      linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {

      staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
      // The array has one entry per span; the largest position across spans is checked below.
      lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
    }

    int visibleItemCount = recyclerView.getChildCount();

    if (linearLayoutManager != null) {
      totalItemCount = linearLayoutManager.getItemCount();

      lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
    } else if (staggeredLayoutManager != null) {

      totalItemCount = staggeredLayoutManager.getItemCount();

      lastVisibleItemPosition = findMax(lastPositions);
    }

    // Fires only when the list has children, is idle, and the last visible position is the final
    // index. For example, with 20 items it fires when position 19 is visible, and each later idle
    // state at the bottom fires it again.
    if (visibleItemCount > 0
      && totalItemCount - 1 == lastVisibleItemPosition
      && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

      onLoadMore();
    }
  }

  /**
   * Returns the largest of the per-span positions, for example 17 from {15, 17}. The array must
   * have at least one entry.
   */
  private static int findMax(int[] positions) {
    int max = positions[0];
    for (int position : positions) {
      if (position > max) {
        max = position;
      }
    }
    return max;
  }

  public abstract void onLoadMore();
}
