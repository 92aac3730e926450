/*
 * Mutable record of one timed method call: its id, the id of its parent, the method name, a type,
 * a duration, a timestamp and a cause. Nothing is validated, so every field holds exactly what was
 * last set. toString prints all seven fields.
 */
package com.valvato.app.gearbest.support.sdks.bean;

public class GovernBean {
    private String id;
    private String parentId;
    private String methodName;
    private String type;
    /**
     * Both longs are 0 until they are set, and this class fixes no unit for either.
     */
    private long duration;
    private long timestamp;
    private String cause;

    public String getCause() {
        return cause;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getParentId() {
        return parentId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, so an unset one appears as 'null'.
        return "GovernBean{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", methodName='" + methodName + '\'' +
                ", type='" + type + '\'' +
                ", duration=" + duration +
                ", timestamp=" + timestamp +
                ", cause='" + cause + '\'' +
                '}';
    }
}
