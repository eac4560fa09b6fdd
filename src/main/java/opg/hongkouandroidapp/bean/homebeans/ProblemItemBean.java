package opg.hongkouandroidapp.bean.homebeans;

/**
 * One reported problem or order in a list: its type (name, privilegeName), address, times, icon
 * URL and status ("1" 未处理, "2" 已处理).
 */
public class ProblemItemBean {

    private String name;
    private String privilegeName;
    private String address;
    private String createTime;
    private String update_time;
    private String icon;
    private String status;

    public String getName() {
        return name;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }
}
