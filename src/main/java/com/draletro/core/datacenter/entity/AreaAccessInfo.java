/*
 * Holds an area access reply split into a body part and a ret part. The body carries numeric
 * identifiers, a token, a flow id and nested access info with an IPv4 address, port and area type.
 * ret carries a result code, message and request id. Every field has a plain getter and setter
 * with no checks, so unset ints read 0 and unset strings read null.
 */
package com.draletro.core.datacenter.entity;

public class AreaAccessInfo {

    private BodyBean body;
    private RetBean ret;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    /**
     * Identity and session data. gid, ugid, uid and uuid are int, so values beyond the int range
     * cannot be held.
     */
    public static class BodyBean {

        private AccessInfoBean access_info;
        private String flow_id;
        private int gid;
        private String token;
        private int ugid;
        private int uid;
        private int uuid;

        public AccessInfoBean getAccess_info() {
            return access_info;
        }

        public void setAccess_info(AccessInfoBean access_info) {
            this.access_info = access_info;
        }

        public String getFlow_id() {
            return flow_id;
        }

        public void setFlow_id(String flow_id) {
            this.flow_id = flow_id;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getUgid() {
            return ugid;
        }

        public void setUgid(int ugid) {
            this.ugid = ugid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUuid() {
            return uuid;
        }

        public void setUuid(int uuid) {
            this.uuid = uuid;
        }

        /**
         * Connection target: the address is kept as text and the port as an int, and neither is
         * validated.
         */
        public static class AccessInfoBean {

            private String access_ipv4_address;
            private int access_ipv4_port;
            private int area_type;

            public String getAccess_ipv4_address() {
                return access_ipv4_address;
            }

            public void setAccess_ipv4_address(String access_ipv4_address) {
                this.access_ipv4_address = access_ipv4_address;
            }

            public int getAccess_ipv4_port() {
                return access_ipv4_port;
            }

            public void setAccess_ipv4_port(int access_ipv4_port) {
                this.access_ipv4_port = access_ipv4_port;
            }

            public int getArea_type() {
                return area_type;
            }

            public void setArea_type(int area_type) {
                this.area_type = area_type;
            }
        }
    }

    /**
     * Result status of the reply; code, msg and request_id are stored exactly as given.
     */
    public static class RetBean {

        private int code;
        private String msg;
        private String request_id;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }
    }
}
