/*
 * Keeps the cached web templates current and fetches new ones, all without blocking the caller. A
 * background HandlerThread loops on message 1: checkTemplates re-downloads every cached template's
 * JSON through fetchJson and saves those whose md5 changed, and then handleMessage schedules the
 * next pass updateIntervalMs later. downloadTemplate runs single fetches on a cached thread pool
 * instead. The paused flag and the two pending lists are shared by both paths, and release uses
 * them to stop and cancel in-flight work.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview.template;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppConfig;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.TemplateParams;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.model.TemplateInfo;
import com.bytedance.sdk.openadsdk.network.RequestClient;
import com.bytedance.sdk.openadsdk.utils.AdUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import util.NetRequest;
import util.NetResponse;
import util.RequestFuture;

public class TemplateDiffManager implements Handler.Callback {
  private static volatile TemplateDiffManager instance;
  /**
   * Period between checks in milliseconds, read from settings in seconds; refreshInterval replaces
   * it.
   */
  private AtomicLong updateIntervalMs;
  private Handler handler;
  private AtomicBoolean paused = new AtomicBoolean(false);
  /**
   * Copy-on-write lists, so release can iterate them from another thread while the handler thread
   * adds to them.
   */
  private CopyOnWriteArrayList<NetRequest> pendingRequests = new CopyOnWriteArrayList<>();
  private CopyOnWriteArrayList<RequestFuture> pendingFutures = new CopyOnWriteArrayList<>();
  private ExecutorService executor;

  private TemplateDiffManager() {
    initHandler();
  }

  /**
   * Double-checked locking; the volatile field makes a fully built instance visible to other
   * threads.
   */
  public static TemplateDiffManager getInstance() {
    if (instance == null) {
      synchronized (TemplateDiffManager.class) {
        if (instance == null) {
          instance = new TemplateDiffManager();
        }
      }
    }
    return instance;
  }

  private void initHandler() {
    // For example, a setting of 300 seconds gives 300000 ms.
    updateIntervalMs = new AtomicLong(SdkSettings.getSettings().getTemplateIntervalSeconds() * 1000);
    ensureExecutor();
    if (handler == null) {
      final HandlerThread thread = new HandlerThread("TmplDiffManager-Thread");
      thread.start();
      handler = new Handler(thread.getLooper(), this);
      // The first check runs right away; later checks are chained from handleMessage.
      handler.sendEmptyMessage(1);
      return;
    }
    handler.sendEmptyMessage(1);
  }

  private void ensureExecutor() {
    if (executor == null || executor.isShutdown() || executor.isTerminated()) {
      executor = Executors.newCachedThreadPool();
    }
  }

  /**
   * Re-reads the interval, recreates the executor if release shut it down, and queues an immediate
   * check; the paused flag is left as it is, so only setPaused(false) lets checks run again.
   */
  public void restart() {
    initHandler();
  }

  public TemplateInfo getTemplate(String templateName) {
    if (TextUtils.isEmpty(templateName)) return null;
    return TemplateCache.getInstance().getTemplate(templateName);
  }

  public void refreshInterval() {
    int interval = SdkSettings.getSettings().getTemplateIntervalSeconds() * 1000;
    if (updateIntervalMs.get() != interval) {
      // Drops the pending delayed check so the new period starts from an immediate run, not from
      // the old schedule.
      handler.removeMessages(1);
      updateIntervalMs.set(interval);
      handler.sendEmptyMessage(1);
    }
  }

  // Message 1 runs a template check and schedules the next one.
  @Override public boolean handleMessage(Message msg) {
    if (msg != null && msg.what == 1) {
      checkTemplates();
      // The next check is queued only after this one returns, so the real period is the interval
      // plus the time spent fetching.
      handler.sendEmptyMessageDelayed(1, updateIntervalMs.get());
    }
    return true;
  }

  // Re-fetches every cached template and stores those whose md5 changed.
  private void checkTemplates() {
    final List<TemplateInfo> templateInfos = TemplateCache.getInstance().getTemplates();
    if (templateInfos.isEmpty()) {
      return;
    }
    for (TemplateInfo templateInfo : templateInfos) {
      // Checked before each fetch, so setPaused(true) or release ends the pass between templates;
      // that early return skips clearPending.
      if (paused.get()) return;
      if (TextUtils.isEmpty(templateInfo.getUrl())) {
        continue;
      }
      JSONObject remote = fetchJson(templateInfo.getUrl(), true);
      if (remote == null) continue;
      final String md5 = remote.optString("md5");
      final String version = remote.optString("version");
      final String data = remote.optString("data");
      if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(version) || TextUtils.isEmpty(data)) {
        continue;
      }
      final String oldMd5 = templateInfo.getMd5();
      // Only an md5 change counts as an update; data and md5 are replaced even when the version is
      // not newer.
      if (!md5.equals(oldMd5)) {
        templateInfo.setMd5(md5).setData(data);
        if (VersionChecker.isNewerVersion(version)) {
          templateInfo.setVersion(version);
          TemplateUpdateState.getInstance().setUpdated(true);
        }
        TemplateCache.getInstance().saveTemplate(templateInfo);
      }
    }
    // Requests tracked during this pass have all finished by now, because fetchJson blocks.
    clearPending();
  }

  private void clearPending() {
    if (pendingFutures != null) {
      pendingFutures.clear();
    }
    if (pendingRequests != null) {
      pendingRequests.clear();
    }
  }

  public void setPaused(boolean paused) {
    this.paused.set(paused);
  }

  public void release() {
    // Set first so fetchJson and checkTemplates stop starting new requests while the ones already
    // tracked are cancelled.
    paused.set(true);
    if (pendingFutures != null && pendingFutures.size() > 0) {
      for (RequestFuture future : pendingFutures) {
        try {
          if (future != null && (!future.isDone() || !future.isCancelled())) {
            future.cancel(true);
          }
        } catch (Throwable ignore) {
        }
      }
    }
    if (pendingRequests != null && pendingRequests.size() > 0) {
      for (NetRequest request : pendingRequests) {
        if (request == null) continue;
        request.cancel();
      }
    }
    clearPending();
    if (executor != null && !executor.isTerminated()) {
      executor.shutdownNow();
    }
    // downloadTemplate calls ensureExecutor, which builds a new pool after this.
    executor = null;
  }

  // Blocking fetch; when store is set the request is tracked so release() can cancel it.
  private JSONObject fetchJson(String url, boolean store) {
    if (paused.get()) return null;
    final RequestFuture<String> future = RequestFuture.create();
    final NetRequest request = new NetRequest(url, future);
    // Responses are delivered off the main thread, which matters because the calling thread blocks
    // on the future below; caching is off so each check sees the server's current content.
    request.setResponseOnMain(false).setShouldCache(false).build(RequestClient.getInstance(SdkSettings.getContext()).getRequestQueue());
    if (store) {
      pendingRequests.add(request);
      pendingFutures.add(future);
    }
    try {
      // Blocks until the request finishes; a failed response, null body or body that is not JSON
      // all yield null.
      final NetResponse<String> response = future.getResponse();
      if (response != null && response.isSuccess() && response.data != null) {
        return new JSONObject(response.data);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void preloadTemplate(AdInfo2 ad) {
    if (ad == null || ad.getTemplateConfig() == null) return;
    final String templateName = ad.getTemplateConfig().getName();
    final String tmplUrl = ad.getTemplateConfig().getUrl();
    final String md5 = ad.getTemplateConfig().getMd5();
    final int interactionType = AdUtils.mapInteractionType(ad.getInteractionType());
    downloadTemplate(TemplateParams.builder()
        .templateName(templateName)
        .md5(md5)
        .url(tmplUrl), String.valueOf(interactionType));
  }

  public synchronized void downloadTemplate(final TemplateParams params, final String category) {
    if (params == null) return;
    final String templateName = params.templateName;
    final String url = params.url;
    final String md5 = params.md5;
    // A null or empty category falls back to the app's default category.
    final String dir = TextUtils.isEmpty(category) ? AppConfig.getInstance().getDefaultCategory() : category;
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(templateName)) {
      return;
    }
    // synchronized only covers this scheduling; the fetch and save run later on the executor
    // thread.
    ensureExecutor();
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final TemplateInfo cached = getTemplate(templateName);
        // Compared with the md5 the caller expects, so a template already cached at that md5 is
        // not downloaded again.
        if (cached != null && md5.equals(cached.getMd5())) {
          return;
        }
        // Not tracked, so release cannot cancel this request.
        final JSONObject remote = fetchJson(url, false);
        if (remote == null) return;
        final String remoteMd5 = remote.optString("md5");
        final String version = remote.optString("version");
        final String data = remote.optString("data");
        if (TextUtils.isEmpty(remoteMd5) || TextUtils.isEmpty(version) || TextUtils.isEmpty(data)) {
          return;
        }
        final TemplateInfo ti = new TemplateInfo().setCategory(dir).setName(templateName).setMd5(remoteMd5).setUrl(url).setData(data).setVersion(version);
        if (VersionChecker.isNewerVersion(version)) {
          ti.setVersion(version);
          TemplateUpdateState.getInstance().setUpdated(true);
        }
        TemplateCache.getInstance().saveTemplate(ti);
      }
    });
  }

  public void removeTemplates(Set<String> deprecatedTemplates) {
    try {
      TemplateCache.getInstance().removeTemplates(deprecatedTemplates);
    } catch (Throwable ignore) {
    }
  }
}
