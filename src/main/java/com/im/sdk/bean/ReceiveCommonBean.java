/*
 * Wraps a reply made of a success flag and a nested DataBean with the agent's id and name, the
 * current session id, cuewords and a type. Field names match the JSON keys in the sample above, so
 * each value lands by name. data stays null until it is set, so callers should check both success
 * and data before reading agent details.
 */
package com.im.sdk.bean;

//{
//        "success": true,
//        "data": {
//        "agentId": "1",
//        "agentName": "agent",
//        "curSessionId": "7860e6b7-fb2d-4100-8392-197a813141d0",
//        "cuewords": "2",
//        "type":"1“
//        }
//        }
public class ReceiveCommonBean {
    public boolean success;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Agent and session details of the reply. The string fields default to null and type defaults
     * to 0 until they are set.
     */
    public static class DataBean {
        public String agentId;
        public String agentName;
        public String curSessionId;
        public String cuewords;
        /**
         * Unlike the other DataBean fields, type is an int, so it reads as 0 when never set.
         */
        public int type;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getCuewords() {
            return cuewords;
        }

        public String getCurSessionId() {
            return curSessionId;
        }

        public int getType() {
            return type;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setCuewords(String cuewords) {
            this.cuewords = cuewords;
        }

        public void setCurSessionId(String curSessionId) {
            this.curSessionId = curSessionId;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "agentId='" + agentId + '\'' +
                    ", agentName='" + agentName + '\'' +
                    ", curSessionId='" + curSessionId + '\'' +
                    ", cuewords='" + cuewords + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ReceiveCommonBean{" +
                "success=" + success +
                ", data=" + data +
                '}';
    }
}
