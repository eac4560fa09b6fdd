/*
 * Holds an upload reply's result code, error text, error code and two untyped values, with a
 * toString for display.
 */
package opg.hongkouandroidapp.bean;

public class UploadResultBean {

    private int result;
    private String errorDescription;
    /**
     * recordId and resultObject are typed Object, so they keep any assigned value, and callers
     * must check the runtime type before casting.
     */
    private Object recordId;
    private String errorCode;
    private Object resultObject;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public Object getRecordId() {
        return recordId;
    }

    public int getResult() {
        return result;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setRecordId(Object recordId) {
        this.recordId = recordId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    @Override
    public String toString() {
        // Quotes only the two String fields and prints null fields literally, so a fresh instance
        // gives UploadResultBean{result=0, errorDescription='null', recordId=null,
        // errorCode='null', resultObject=null}.
        return "UploadResultBean{" +
                "result=" + result +
                ", errorDescription='" + errorDescription + '\'' +
                ", recordId=" + recordId +
                ", errorCode='" + errorCode + '\'' +
                ", resultObject=" + resultObject +
                '}';
    }
}
