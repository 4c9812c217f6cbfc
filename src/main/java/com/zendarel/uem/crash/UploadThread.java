package com.zendarel.uem.crash;

/** Sends the uploader's request off the caller's thread. */
class UploadThread extends Thread {
    private final CrashUploader uploader;

    UploadThread(CrashUploader uploader) {
        super("uem-crash-upload");
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.request.execute();
    }
}
