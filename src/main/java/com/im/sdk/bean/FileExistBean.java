/*
 * Carries the reply to a file check before an upload: status picks which case applies, curpos
 * gives how far an earlier upload got, and _id names the record. Field names match the JSON keys
 * in the sample above, so each value can be filled by name.
 */
package com.im.sdk.bean;

//{
//        "status": 1,
//        "curpos": 5343,
//        "_id": "02e8b6e8dd13fd5d534cb1770ef3723f"
//        }
public class FileExistBean {
    public int status;//1文件存在，2文件不存在，3文件大小为空，则需要重传所有文件
    public int curpos;//已经上传的位置
    public String _id;

    public int getCurpos() {
        return curpos;
    }

    public int getStatus() {
        return status;
    }

    public String get_id() {
        return _id;
    }

    public void setCurpos(int curpos) {
        this.curpos = curpos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "status=" + status +
                ", curpos=" + curpos +
                ", _id='" + _id + '\'' +
                '}';
    }
}
