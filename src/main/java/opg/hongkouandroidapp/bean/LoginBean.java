/*
 * Holds a login reply as a tree of plain objects: LoginBean carries RespCode and a DataBean, which
 * in turn carries an int result, an error description, a ResultObjectBean and an
 * ExtraInfoObjectBean. The ResultObjectBean has userId, realName, type, belongAreaId and credits,
 * and the ExtraInfoObjectBean has Authenticator and expTime. Nothing is computed or checked here;
 * each getter returns what its setter stored. A caller therefore walks getData(), then
 * getResultObject() or getExtraInfoObject(), and must expect null at any level that was never set.
 */
package opg.hongkouandroidapp.bean;

public class LoginBean {

    /**
     * RespCode stays 0 until set, so an unset code reads the same as a stored 0.
     */
    private int RespCode;
    private DataBean Data;

    public int getRespCode() {
        return RespCode;
    }

    public void setRespCode(int RespCode) {
        this.RespCode = RespCode;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Declared static, so DataBean and the classes nested in it can be created without an
     * enclosing LoginBean instance.
     */
    public static class DataBean {

        private int result;
        private String errorDescription;
        private ResultObjectBean resultObject;
        private ExtraInfoObjectBean extraInfoObject;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getErrorDescription() {
            return errorDescription;
        }

        public void setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
        }

        public ResultObjectBean getResultObject() {
            return resultObject;
        }

        public void setResultObject(ResultObjectBean resultObject) {
            this.resultObject = resultObject;
        }

        public ExtraInfoObjectBean getExtraInfoObject() {
            return extraInfoObject;
        }

        public void setExtraInfoObject(ExtraInfoObjectBean extraInfoObject) {
            this.extraInfoObject = extraInfoObject;
        }

        public static class ResultObjectBean {

            private int userId;
            private String realName;
            private String type;
            private String belongAreaId;
            /**
             * credits is typed Object, so it keeps whatever value is assigned, and a caller must
             * check its runtime type before casting.
             */
            private Object credits;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getBelongAreaId() {
                return belongAreaId;
            }

            public void setBelongAreaId(String belongAreaId) {
                this.belongAreaId = belongAreaId;
            }

            public Object getCredits() {
                return credits;
            }

            public void setCredits(Object credits) {
                this.credits = credits;
            }
        }

        public static class ExtraInfoObjectBean {

            private String Authenticator;
            /**
             * expTime is a long that stays 0 until set; no unit or conversion is applied here.
             */
            private long expTime;

            public String getAuthenticator() {
                return Authenticator;
            }

            public void setAuthenticator(String Authenticator) {
                this.Authenticator = Authenticator;
            }

            public long getExpTime() {
                return expTime;
            }

            public void setExpTime(long expTime) {
                this.expTime = expTime;
            }
        }
    }
}
