/*
 * Entry point that pairs a URL with a target path and builds a DownloadTask, which transfers data
 * only once it is started.
 */
package app.util;

/**
 * 功能：下载入口：按地址与保存路径建出下载任务
 */
public final class FileDownloader {
    private FileDownloader() {
    }

    /** Nothing to set up: the downloads share the app's HTTP client. */
    public static void init() {
    }

    public static Builder create(String url) {
        return new Builder(url);
    }

    public static final class Builder {
        private final String url;
        private String path;

        Builder(String url) {
            this.url = url;
        }

        public Builder setPath(String path) {
            // The task writes the download to this path and overwrites any existing file there.
            this.path = path;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(url, path);
        }
    }
}
