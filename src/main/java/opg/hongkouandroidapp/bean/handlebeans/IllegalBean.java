/*
 * Carries one elevator task record from the illegal-construction flow as a mutable holder, with a
 * getter and a setter per field and no logic between them. Every field is a String except
 * illegalBuildId and taskId, which are ints and so read 0 until set. Like HandleInfoBean, it keeps
 * several facts in independent camelCase and snake_case pairs (existAlert and exist_alert,
 * buildTime and build_time, photoUrl and photo_url), and writing one never changes its twin.
 * Values are stored and returned exactly as passed, so any parsing of dates, coordinates or ids
 * happens in callers.
 */
package opg.hongkouandroidapp.bean.handlebeans;

/**
 * Does not implement Serializable, unlike HandleInfoBean, so an instance cannot be written with
 * Java object serialization as it stands.
 */
public class IllegalBean {

    //     "id": 1,
    private String id;
    //    "illegal_build_id": 1,
    private int illegalBuildId;
    //    "task_id": 1,
    private int taskId;
    //    "task_name": "电梯违建",
    private String taskName;
    //    "task_status": "12638",
    private String taskStatus;
    //    "data_sources": null,
    private String dataSources;
    //    "status": "0",
    private String status;
    //    "lat": null,
    private String lat;
    //    "lng": null,
    private String lng;
    //    "createTime": null,
    private String createTime;
    //    "createUser": null,
    private String createUser;
    //    "updateTime": null,
    private String updateTime;
    //    "updateUser": null,
    private String updateUser;
    //    "name": "XXX电梯---30",
    private String name;
    //    "elevator_code": "716281",
    private String elevator_code;
    //    "position_code": "XXX_GOODS",
    private String position_code;
    /**
     * Stored as given. There is no formatting or null handling here.
     */
    private String address;
    //    "maintain_unit": "XXXX维修公司",
    private String maintain_unit;
    //    "make_unit": "XXXXX电梯制造公司",
    private String make_unit;

    /**
     * A plain String with no snake_case or camelCase twin in this class.
     */
    private String response_unit;
    //    "next_check_time": "2016-04-30",
    private String next_check_time;
    //    "build_time": "2016-04-30",
    private String build_time;
    //    "create_time": null,
    private String create_time;
    //    "create_user": null,
    private String create_user;
    //    "update_time": null,
    private String update_time;
    //    "update_user": null,
    private String update_user;
    //    "status_description": "已保存",
    private String statusDescription;
    //    "task_create_time": "2016-06-16T10:30:02",
    private String task_create_time;
    //    "task_update_time": "2016-06-16T10:30:02",
    private String task_update_time;

    /**
     * One of three independent finished-photo fields, alongside photoFinifshedUrl and
     * photo_finifshed_url. All three are Strings in this class.
     */
    private String task_photo_finifshed_url;

    private String photoFinifshedUrl;

    private String photo_finifshed_url;

    /**
     * The only video field in this class. HandleInfoBean also has task_video_url, which has no
     * counterpart here.
     */
    private String videoUrl;

    /**
     * Independent of photo_url. Each has its own accessor pair, and nothing copies one into the
     * other.
     */
    private String photoUrl;

    private String photo_url;

    private String unitContacts;

    /**
     * Both this and unit_telephone are Strings here, while HandleInfoBean types unit_telephone as
     * an Object.
     */
    private String unitTelephone;

    private String unit_telephone;

    /**
     * Pairs with exist_alert. The two are set separately and may disagree.
     */
    private String existAlert;

    private String exist_alert;

    private String existSensor;

    private String exist_sensor;

    /**
     * Only the camelCase form exists here, whereas HandleInfoBean keeps committee_name. Copying
     * between the beans means calling getCommittee_name and passing the result to
     * setCommitteeName.
     */
    private String committeeName;   //committee_name

    /**
     * HandleInfoBean keeps both committeeId and committee_id, while this class has only the
     * camelCase field.
     */
    private String committeeId; //committee_id

    /**
     * The only region field here. HandleInfoBean also keeps a separate region_id.
     */
    private String regionId;    //region_id

    private String is_available;    //is_available

    private String telephone;   // TELEPHONE

    /**
     * Independent of statusDescription and taskStatus. Setting taskStatus does not fill in this
     * description.
     */
    private String taskStatusDescrib;

    /**
     * Twin of is_available. The two are set separately and may hold different text.
     */
    private String isAvailable;

    /**
     * A String here, while HandleInfoBean stores elevator_id as an int. Integer.parseInt on a null
     * or non-numeric value throws NumberFormatException when converting.
     */
    private String elevator_id;

    private String high;

    private String classify;

    /**
     * String twin of build_time. Both are Strings here, but they are still separate fields.
     */
    private String buildTime;

    public String getAddress() {
        return address;
    }

    /**
     * Returns buildTime, not build_time. The two getters can return different values.
     */
    public String getBuildTime() {
        return buildTime;
    }

    public String getBuild_time() {
        return build_time;
    }

    public String getClassify() {
        return classify;
    }

    public String getCommitteeId() {
        return committeeId;
    }

    public String getCommitteeName() {
        return committeeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public String getDataSources() {
        return dataSources;
    }

    public String getElevator_code() {
        return elevator_code;
    }

    /**
     * Returns the raw String, which is null until setElevator_id is called.
     */
    public String getElevator_id() {
        return elevator_id;
    }

    /**
     * Reads the eventId field declared at the end of the class. It is null until setEventId runs.
     */
    public String getEventId() {
        return eventId;
    }

    public String getExistAlert() {
        return existAlert;
    }

    public String getExistSensor() {
        return existSensor;
    }

    public String getExist_alert() {
        return exist_alert;
    }

    public String getExist_sensor() {
        return exist_sensor;
    }

    /**
     * Returns a String id, unlike the int id in HandleInfoBean.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getIllegalBuildId() {
        return illegalBuildId;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getIs_available() {
        return is_available;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMaintain_unit() {
        return maintain_unit;
    }

    public String getMake_unit() {
        return make_unit;
    }

    public String getName() {
        return name;
    }

    public String getNext_check_time() {
        return next_check_time;
    }

    public String getPhotoFinifshedUrl() {
        return photoFinifshedUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhoto_finifshed_url() {
        return photo_finifshed_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getPosition_code() {
        return position_code;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getResponse_unit() {
        return response_unit;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Returns 0 if setTaskId was never called.
     */
    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatusDescrib() {
        return taskStatusDescrib;
    }

    public String getTask_create_time() {
        return task_create_time;
    }

    public String getTask_photo_finifshed_url() {
        return task_photo_finifshed_url;
    }

    public String getTask_update_time() {
        return task_update_time;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUnitContacts() {
        return unitContacts;
    }

    public String getUnitTelephone() {
        return unitTelephone;
    }

    public String getUnit_telephone() {
        return unit_telephone;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUpdate_user() {
        return update_user;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * As with the other setters, the value is assigned directly with no checks, so null is
     * accepted and clears the field.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setBuild_time(String build_time) {
        this.build_time = build_time;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCommitteeId(String committeeId) {
        this.committeeId = committeeId;
    }

    public void setCommitteeName(String committeeName) {
        this.committeeName = committeeName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setDataSources(String dataSources) {
        this.dataSources = dataSources;
    }

    public void setElevator_code(String elevator_code) {
        this.elevator_code = elevator_code;
    }

    /**
     * Accepts any text. No numeric check is made even though HandleInfoBean's field of the same
     * name is an int.
     */
    public void setElevator_id(String elevator_id) {
        this.elevator_id = elevator_id;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExistAlert(String existAlert) {
        this.existAlert = existAlert;
    }

    public void setExistSensor(String existSensor) {
        this.existSensor = existSensor;
    }

    public void setExist_alert(String exist_alert) {
        this.exist_alert = exist_alert;
    }

    public void setExist_sensor(String exist_sensor) {
        this.exist_sensor = exist_sensor;
    }

    /**
     * Stores the id as text, so a value such as "1" stays a String and is never parsed.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Any int is accepted, including 0 and negative values.
     */
    public void setIllegalBuildId(int illegalBuildId) {
        this.illegalBuildId = illegalBuildId;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setIs_available(String is_available) {
        this.is_available = is_available;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMaintain_unit(String maintain_unit) {
        this.maintain_unit = maintain_unit;
    }

    public void setMake_unit(String make_unit) {
        this.make_unit = make_unit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNext_check_time(String next_check_time) {
        this.next_check_time = next_check_time;
    }

    public void setPhotoFinifshedUrl(String photoFinifshedUrl) {
        this.photoFinifshedUrl = photoFinifshedUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhoto_finifshed_url(String photo_finifshed_url) {
        this.photo_finifshed_url = photo_finifshed_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setPosition_code(String position_code) {
        this.position_code = position_code;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setResponse_unit(String response_unit) {
        this.response_unit = response_unit;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskStatusDescrib(String taskStatusDescrib) {
        this.taskStatusDescrib = taskStatusDescrib;
    }

    public void setTask_create_time(String task_create_time) {
        this.task_create_time = task_create_time;
    }

    public void setTask_photo_finifshed_url(String task_photo_finifshed_url) {
        this.task_photo_finifshed_url = task_photo_finifshed_url;
    }

    public void setTask_update_time(String task_update_time) {
        this.task_update_time = task_update_time;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUnitContacts(String unitContacts) {
        this.unitContacts = unitContacts;
    }

    public void setUnitTelephone(String unitTelephone) {
        this.unitTelephone = unitTelephone;
    }

    public void setUnit_telephone(String unit_telephone) {
        this.unit_telephone = unit_telephone;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Declared after the methods but an ordinary instance field. It starts as null and is read and
     * written only through getEventId and setEventId.
     */
    private String eventId;



}
