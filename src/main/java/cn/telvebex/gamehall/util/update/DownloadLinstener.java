/*
 * Callbacks the downloader fires for periodic progress and for completion, cancellation or
 * failure.
 */
package cn.telvebex.gamehall.util.update;

public interface DownloadLinstener {
    void complete();

    void cancel();

    void fail();

    void donwloading(long total, long totalSize);
}
