/*
 * Serializable upload response: int status, file, message, file hash and thumbnail strings.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class UploadImgModel implements Serializable {
    public int status;
    public String file;
    public String msg;
    public String fileHash;
    public String thumb;

}
