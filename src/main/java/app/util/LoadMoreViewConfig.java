/*
 * Holds the three layout resources for a load-more footer's loading, failed and finished states,
 * with a Builder whose fields start out at the default layouts.
 */
package app.util;

import com.lannevel.box.R;

public final class LoadMoreViewConfig {

  private static int loadingLayoutRes = R.layout.auto_loadmore_loading;
  private static int failedLayoutRes = R.layout.auto_loadmore_load_failed;
  private static int finishLayoutRes = R.layout.auto_loadmore_load_finish;

  public static final class Builder {
    int loadingLayout;
    int failedLayout;
    int finishLayout;
  }

  public int loadingLayout;

  public int failedLayout;

  public int finishLayout;

  private LoadMoreViewConfig(Builder builder) {
    // Zero is never a valid resource id, so it is treated as unset and replaced by the matching
    // default; all three fields follow the same rule.
    if (builder.loadingLayout != 0) {
      this.loadingLayout = builder.loadingLayout;
    } else {
      this.loadingLayout = loadingLayoutRes;
    }

    if (builder.failedLayout != 0) {
      this.failedLayout = builder.failedLayout;
    } else {
      this.failedLayout = failedLayoutRes;
    }

    if (builder.finishLayout != 0) {
      this.finishLayout = builder.finishLayout;
    } else {
      this.finishLayout = finishLayoutRes;
    }
  }

  public static Builder builder() {
    Builder builder = new Builder();
    builder.finishLayout = finishLayoutRes;
    builder.loadingLayout = loadingLayoutRes;
    builder.failedLayout = failedLayoutRes;
    return builder;
  }
}
