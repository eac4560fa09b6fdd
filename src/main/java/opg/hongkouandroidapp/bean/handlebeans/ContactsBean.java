/*
 * Serializable holder for one contact's realName, result and userId, each returned unchanged by
 * its getter; userId reads 0 when unset.
 */
package opg.hongkouandroidapp.bean.handlebeans;

import java.io.Serializable;

public class ContactsBean implements Serializable {

    private String realName;
    /**
     * result is stored as a String, so no numeric parsing happens here.
     */
    private String result;
    private int userId;

    public String getRealName() {
        return realName;
    }

    public String getResult() {
        return result;
    }

    public int getUserId() {
        return userId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
