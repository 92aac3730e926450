/*
 * Holds the paths and thumb_paths strings for one review image.
 */
package com.valvato.app.gearbest.mode;

public class ReviewImgModel extends BaseModel{
    public String paths;
    public String thumb_paths;
}
