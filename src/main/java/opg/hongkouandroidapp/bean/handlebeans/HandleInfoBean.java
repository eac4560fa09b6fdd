/*
 * Carries the fields of one elevator handling record (elevator, task, sensor, unit contacts and
 * site media) as a mutable holder with a getter and a setter per field and no other logic. Each
 * setter stores its argument unchanged and each getter hands back the stored value, so nothing is
 * validated, trimmed, parsed or converted on the way in or out. Many facts exist twice, once as a
 * camelCase field and once as a snake_case field (existAlert and exist_alert, isAvailable and
 * is_available, buildTime and build_time). The two are fully independent: writing one never
 * updates the other. Because the class implements Serializable, an instance can go through Java
 * object serialization, but only if every value actually stored in its fields is serializable too.
 */
package opg.hongkouandroidapp.bean.handlebeans;

import java.io.Serializable;

/**
 * 电梯处置的信息，查询电梯离线详情
 */
public class HandleInfoBean implements Serializable{

    /**
     * Primitive int, so a record whose id was never set reads back as 0, and 0 cannot be told
     * apart from a real id of 0.
     */
    private int id;
    /**
     * Held as an int here, while IllegalBean keeps a field of the same name as a String. Moving a
     * value between the two beans therefore needs an explicit conversion.
     */
    private int elevator_id;
    private String eventId;
    /**
     * Defaults to 0 when never set, like the other int fields of this class.
     */
    private int taskId;
    private String taskName;
    /**
     * Stored as raw text. Its readable form lives separately in taskStatusDescrib, which must be
     * set on its own; setting this field does not fill it in.
     */
    private String taskStatus;
    /**
     * A status field independent of both status and taskStatus. The three can hold different
     * values at the same time, and no code here relates them.
     */
    private String process_status;
    private String regionId;
    private String data_sources;
    private String status;
    /**
     * Latitude and longitude are kept as strings, so any numeric use must parse them. A null or
     * non-numeric value fails at that parse, not when it is stored here.
     */
    private String lat;
    private String lng;
    /**
     * Typed as Object, so the getter returns whatever was stored. A reader must check the runtime
     * type before casting, or a wrong cast throws ClassCastException. The snake_case create_time
     * is a separate Object field.
     */
    private Object createTime;
    private String createUser;
    private Object updateTime;
    private String updateUser;
    //是否网络故障
    private String existAlert;
    //是否传感器故障
    private String existSensor;
    /**
     * Snake_case twin of existAlert. The two may disagree, so code that reads one must know which
     * one its data source fills.
     */
    private String exist_alert;
    private String exist_sensor;
    /**
     * Free text kept apart from status and taskStatusDescrib. None of these is derived from
     * another.
     */
    private String statusDescription;
    //电梯下次检验时间
    private String next_check_time;
    //电梯安装形式 部件形式（井内，门厅等）
    private String classify;
    //地址
    private String address;
    //电梯所在楼层
    private String high;
    //电梯维保单位
    private String maintain_unit;
    //是否正常
    private String is_available;
    //电话
    private String telephone;
    /**
     * Independent of the camelCase committeeId declared at the end of the class. Each has its own
     * getter and setter.
     */
    private String committee_id;
    //居委会名字
    private String committee_name;
    //电梯制造单位
    private String make_unit;
    //电梯救援单位
    private String response_unit;
    //电梯在线状态
    private String isAvailable;

    /**
     * Separate from task_video_url. One does not fall back to the other when it is null.
     */
    private String videoUrl;
    /**
     * One of three independent finished-photo fields: this String, task_photo_finifshed_url (also
     * a String) and photo_finifshed_url (an Object). Each is read through its own getter.
     */
    private String photoFinifshedUrl;
    /**
     * Kept as a String, while its snake_case twin unit_telephone is an Object. Reads of the two
     * return different static types.
     */
    private String unitTelephone;
    private String unitContacts;

    /**
     * The four sensor fields and sensorPhotoUrl are plain strings with no link to existSensor or
     * exist_sensor. Setting sensor details does not change those flags.
     */
    private String sensorStatus;
    private String sensorName;
    private String sensorId;
    private String sensorAddress;

    //现场传回的视频和图片
    private String task_video_url;
    /**
     * Snake_case field set only through setTask_photo_finifshed_url. Assigning photoFinifshedUrl
     * leaves it untouched.
     */
    private String task_photo_finifshed_url;
    private String piece_id;
    private String position_code;
    private String name;
    private String priority;
    /**
     * Stored as an Object, while buildTime at the end of the class is a String. The two getters
     * return different types for what are separate fields.
     */
    private Object build_time;




    public String getAddress() {
        return address;
    }

    /**
     * Returns the buildTime field declared after the methods. Java allows members in any order, so
     * this behaves like any other getter.
     */
    public String getBuildTime() {
        return buildTime;
    }

    /**
     * Returns the Object stored by setBuild_time, or null if it was never set. Callers must cast
     * it themselves.
     */
    public Object getBuild_time() {
        return build_time;
    }

    public String getClassify() {
        return classify;
    }

    public String getCommitteeId() {
        return committeeId;
    }

    public String getCommittee_id() {
        return committee_id;
    }

    public String getCommittee_name() {
        return committee_name;
    }

    /**
     * Returns the camelCase Object field. getCreate_time returns a different field that may hold a
     * different value.
     */
    public Object getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public Object getCreate_time() {
        return create_time;
    }

    public Object getCreate_user() {
        return create_user;
    }

    public String getData_sources() {
        return data_sources;
    }

    public String getElevator_code() {
        return elevator_code;
    }

    /**
     * Returns 0 when the id was never assigned.
     */
    public int getElevator_id() {
        return elevator_id;
    }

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

    public String getHigh() {
        return high;
    }

    public int getId() {
        return id;
    }

    /**
     * Backed by an int field declared at the end of the class, so it reads 0 until
     * setIllegal_business_id is called.
     */
    public int getIllegal_business_id() {
        return illegal_business_id;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getIs_available() {
        return is_available;
    }

    /**
     * Returns an Object, or null when unset. No boolean interpretation happens here.
     */
    public Object getIs_normal() {
        return is_normal;
    }

    /**
     * Returns the text exactly as stored, with no numeric check.
     */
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

    /**
     * The only finished-photo getter typed as Object. The other two return String.
     */
    public Object getPhoto_finifshed_url() {
        return photo_finifshed_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getPieceName() {
        return pieceName;
    }

    public String getPiece_id() {
        return piece_id;
    }

    public String getPosition_code() {
        return position_code;
    }

    public String getPriority() {
        return priority;
    }

    public String getProcess_status() {
        return process_status;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getResponse_unit() {
        return response_unit;
    }

    public String getSensorAddress() {
        return sensorAddress;
    }

    public String getSensorId() {
        return sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getSensorPhotoUrl() {
        return sensorPhotoUrl;
    }

    public String getSensorStatus() {
        return sensorStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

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

    public String getTask_video_url() {
        return task_video_url;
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

    public String getUnit_contacts() {
        return unit_contacts;
    }

    /**
     * Returns an Object, unlike getUnitTelephone, which returns a String.
     */
    public Object getUnit_telephone() {
        return unit_telephone;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public Object getUpdate_time() {
        return update_time;
    }

    public Object getUpdate_user() {
        return update_user;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Setters here assign directly with no null or format checks. Passing null clears the field.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    /**
     * Accepts any Object, so a later getBuild_time caller may receive any type that was passed in.
     */
    public void setBuild_time(Object build_time) {
        this.build_time = build_time;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCommitteeId(String committeeId) {
        this.committeeId = committeeId;
    }

    public void setCommittee_id(String committee_id) {
        this.committee_id = committee_id;
    }

    public void setCommittee_name(String committee_name) {
        this.committee_name = committee_name;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreate_time(Object create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user(Object create_user) {
        this.create_user = create_user;
    }

    public void setData_sources(String data_sources) {
        this.data_sources = data_sources;
    }

    public void setElevator_code(String elevator_code) {
        this.elevator_code = elevator_code;
    }

    /**
     * Stores the primitive as given. A negative value or 0 is accepted without complaint.
     */
    public void setElevator_id(int elevator_id) {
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

    public void setHigh(String high) {
        this.high = high;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIllegal_business_id(int illegal_business_id) {
        this.illegal_business_id = illegal_business_id;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setIs_available(String is_available) {
        this.is_available = is_available;
    }

    /**
     * Any Object can be stored. If the bean is later serialized, that value must itself be
     * serializable or the write throws NotSerializableException.
     */
    public void setIs_normal(Object is_normal) {
        this.is_normal = is_normal;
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

    /**
     * Accepts an Object, while setPhotoFinifshedUrl and setTask_photo_finifshed_url take Strings.
     * All three write different fields.
     */
    public void setPhoto_finifshed_url(Object photo_finifshed_url) {
        this.photo_finifshed_url = photo_finifshed_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setPieceName(String pieceName) {
        this.pieceName = pieceName;
    }

    public void setPiece_id(String piece_id) {
        this.piece_id = piece_id;
    }

    public void setPosition_code(String position_code) {
        this.position_code = position_code;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setResponse_unit(String response_unit) {
        this.response_unit = response_unit;
    }

    public void setSensorAddress(String sensorAddress) {
        this.sensorAddress = sensorAddress;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setSensorPhotoUrl(String sensorPhotoUrl) {
        this.sensorPhotoUrl = sensorPhotoUrl;
    }

    public void setSensorStatus(String sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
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

    public void setTask_video_url(String task_video_url) {
        this.task_video_url = task_video_url;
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

    public void setUnit_contacts(String unit_contacts) {
        this.unit_contacts = unit_contacts;
    }

    /**
     * Takes an Object, so the value stored through here need not be a String.
     */
    public void setUnit_telephone(Object unit_telephone) {
        this.unit_telephone = unit_telephone;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUpdate_time(Object update_time) {
        this.update_time = update_time;
    }

    public void setUpdate_user(Object update_user) {
        this.update_user = update_user;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Fields declared after the methods are ordinary instance fields. Their placement changes
     * neither their defaults (null or 0) nor their serialization.
     */
    private Object is_normal;
    private String task_update_time;
    /**
     * A primitive int, so it can never be null. An unset value reads back as 0.
     */
    private int illegal_business_id;
    private Object photo_finifshed_url;
    private String sensorPhotoUrl;
    private String elevator_code;
    private Object create_time;
    private String taskStatusDescrib;
    private String region_id;
    private Object update_time;
    private String unit_contacts;
    private String photo_url;
    /**
     * Object-typed twin of the String unitTelephone. The two fields are stored independently.
     */
    private Object unit_telephone;
    private Object create_user;
    private String task_create_time;
    private String pieceName;
    private Object update_user;

    private String taskDescribe;
    /**
     * String counterpart of the Object build_time. Setting one leaves the other unchanged.
     */
    private String buildTime;
    private String committeeId;




}
