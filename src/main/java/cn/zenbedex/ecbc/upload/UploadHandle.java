/*
 * Singleton created on first use through a holder class. It logs each event as JSON and passes
 * adds, forced uploads and stop to one shared batching uploader.
 */
package cn.zenbedex.ecbc.upload;

import cn.zenbedex.ecbc.entity.UploadEventInfo;
import cn.zenbedex.ecbc.util.Logger;

public class UploadHandle {

    public static UploadHandle getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UploadHandle() {
        uploadData = new IUploadImpl();

    }

    private static class SingletonHolder {

        static final UploadHandle INSTANCE = new UploadHandle();
    }

    private final IUploadData uploadData;

    public void addEvent(UploadEventInfo info) {
        // toJson is called for logging first, so a null info throws here before reaching the
        // uploader.
        Logger.w(info.toJson().toString());
        uploadData.addData(info);
    }

    public void forceUpload(UploadEventInfo info) {
        Logger.w(info.toJson().toString());
        uploadData.upload(info);
    }

    public void stop(){
        uploadData.stop();
    }
}
