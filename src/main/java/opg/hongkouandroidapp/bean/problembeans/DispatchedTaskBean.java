/*
 * Holds one row of the dispatched-task list as Gson fills it from the getDispatchedTasks answer.
 * There is no constructor or setter, so each field takes the value of the JSON key with its exact
 * name; a key the answer lacks leaves the field null, or 0 for id.
 */
package opg.hongkouandroidapp.bean.problembeans;

/**
 * One dispatched task: handledName is who took it (接单人), handleName who dispatched it (派单人);
 * status is its code ("1" 未处理, "2" 已处理) and statusStr its text; priority "1".."3".
 */
public class DispatchedTaskBean {

    private int id;
    /**
     * The names mix snake_case (create_time, privilege_type) and camelCase because the default
     * Gson used by RetrofitClient matches them to the JSON keys as written, so renaming a field
     * here empties it.
     */
    private String name;
    private String address;
    private String create_time;
    private String update_time;
    private String handledName;
    private String handleName;
    private String status;
    private String statusStr;
    private String icon;
    private String priority;
    private String classify;
    private String privilege_type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getHandledName() {
        return handledName;
    }

    public String getHandleName() {
        return handleName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getIcon() {
        return icon;
    }

    public String getPriority() {
        return priority;
    }

    public String getClassify() {
        return classify;
    }

    public String getPrivilege_type() {
        return privilege_type;
    }
}
