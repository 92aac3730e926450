/*
 * Contract for queuing an upload event, uploading one event at once together with any waiting
 * ones, and stopping.
 */
package cn.zenbedex.ecbc.upload;

import cn.zenbedex.ecbc.entity.UploadEventInfo;

public interface  IUploadData {

    public abstract void addData(UploadEventInfo info);

    public abstract void stop();

    public abstract void upload(UploadEventInfo info);

}
