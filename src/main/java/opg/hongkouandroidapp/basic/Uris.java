/*
 * Supplies request paths and the host for the app through one shared instance. Each path getter
 * joins the prefix BRAIN with a path field into a host-less path such as
 * "brain/appInterface/dispose.do". getImageUrl is the only getter that adds the host. The path
 * fields are public and mutable, and the setters replace them on that single instance, so every
 * later getter call from any caller sees the change.
 */
package opg.hongkouandroidapp.basic;

public class Uris {
    /**
     * Static and fixed, so neither server() nor the "app.server" property changes it; only the
     * instance's BASE can be redirected.
     */
    public static String BASE_URL = "http://203.0.113.10/";

    /**
     * Built eagerly when the class is initialised, which also runs the BASE initialiser, so
     * getInstance never returns null.
     */
    private static Uris instance = new Uris();

    /**
     * The one setting that points both base URLs (this BASE and KotlinUris.BASE_URL) at another server, such as
     * the stand-in under stubs/server: the system property "app.server", e.g. "http://127.0.0.1:8085/".
     */
    public static String server(String given) {
        return System.getProperty("app.server", given);
    }

    /**
     * The setting that points the work-order page's host (WebViewFragment) at another server, such as the stand-in
     * under stubs/server: the system property "app.web", e.g. "http://127.0.0.1:8085/".
     */
    public static String web(String given) {
        return System.getProperty("app.web", given);
    }

    public static Uris getInstance() {
        return instance;
    }

    /**
     * Read once, while the instance is built: setting "app.server" after the class is initialised
     * leaves BASE unchanged, and no setter exists for it.
     */
    public String BASE = server("http://203.0.113.10/");
    /**
     * Has no slashes of its own; each path field starts with "/", so joining gives "brain/..."
     * with a single separator.
     */
    public String BRAIN = "brain";

    public String getMenusWithCounts = "/PtApp/getMenuList.do";
    public String getListByStatus = "/appInterface/getListByStatusForApp.do";
    public String getDetailById = "/appInterface/getDetailById.do";
    public String dispose = "/appInterface/dispose.do";
    public String getProlemMenusKeyAndValue = "/appInterface/getProlemMenusKeyAndValue.do";
    public String getTaskList = "/appInterface/getHasProcessedTask.do";
    public String getProblemList = "/problem/getProblemList.do";
    public String saveProblem = "/problem/save.do";


    public String getListMap = "/appInterface/get15ThListByStatusForApp.do";
    public String getSearchList = "/appInterface/searchListByStatusForApp.do";

    public String getMapData = "/data/getFirstDataList.do";
    public String getSensorData = "/data/getSensorDataListBySensorClassify.do";

    public String getUsersData = "/appInterface/getHandleUsers.do";


    public String getGetSearchList() {
        return BRAIN + getSearchList;
    }
    //通讯录
    public String getContactsData() {
        // Uses its own literal rather than the getUsersData field, so setGetUsersData changes
        // getGetUsersData but not this result.
        return BRAIN + "/appInterface/getHandleUsers.do";
    }

    public String getDispose() {
        return BRAIN + dispose;
    }


    public String getGetDetailById() {
        return BRAIN + getDetailById;
    }

    public String getGetListByStatus() {
        return BRAIN + getListByStatus;
    }


    public String getGetListMap() {
        return BRAIN + getListMap;
    }

    public String getGetMapData() {
        return BRAIN + getMapData;
    }

    public String getGetMenusWithCounts() {
        return BRAIN + getMenusWithCounts;
    }

    public String getGetProblemList() {
        return BRAIN + getProblemList;
    }

    public String getGetProlemMenusKeyAndValue() {
        return BRAIN + getProlemMenusKeyAndValue;
    }

    public String getGetSensorData() {
        return BRAIN + getSensorData;
    }

    public String getGetTaskList() {
        return BRAIN + getTaskList;
    }

    public String getGetUsersData() {
        return BRAIN + getUsersData;
    }

    public String getSaveProblem() {
        return BRAIN + saveProblem;
    }

    /**
     * Like sentContact, this is built from a literal with no backing field, so no setter can
     * redirect it.
     */
    public String getDispatchedTask() {
        return BRAIN + "/appInterface/getDispatchedTask.do";
    }

    public String sentContact() {
        return BRAIN + "/appInterface/taskHandle.do";
    }

    /**
     * With the default BASE, which ends in "/", this gives BASE followed by "brain/".
     */
    public String getImageUrl() {
        return BASE + BRAIN + "/";
    }


    /**
     * Each setter overwrites one path on the shared instance; "/x.do" then yields "brain/x.do",
     * while "x.do" would yield "brainx.do".
     */
    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public void setGetDetailById(String getDetailById) {
        this.getDetailById = getDetailById;
    }

    public void setGetListByStatus(String getListByStatus) {
        this.getListByStatus = getListByStatus;
    }

    public void setGetListMap(String getListMap) {
        this.getListMap = getListMap;
    }

    public void setGetMapData(String getMapData) {
        this.getMapData = getMapData;
    }

    public void setGetMenusWithCounts(String getMenusWithCounts) {
        this.getMenusWithCounts = getMenusWithCounts;
    }

    public void setGetProblemList(String getProblemList) {
        this.getProblemList = getProblemList;
    }

    public void setGetProlemMenusKeyAndValue(String getProlemMenusKeyAndValue) {
        this.getProlemMenusKeyAndValue = getProlemMenusKeyAndValue;
    }

    public void setGetSearchList(String getSearchList) {
        this.getSearchList = getSearchList;
    }

    public void setGetSensorData(String getSensorData) {
        this.getSensorData = getSensorData;
    }

    public void setGetTaskList(String getTaskList) {
        this.getTaskList = getTaskList;
    }

    public void setGetUsersData(String getUsersData) {
        this.getUsersData = getUsersData;
    }

    public void setSaveProblem(String saveProblem) {
        this.saveProblem = saveProblem;
    }
}
