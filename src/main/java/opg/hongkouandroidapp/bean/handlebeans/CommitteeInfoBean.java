/*
 * Carries one record's flat set of fields: addresses and coordinates, committee and region
 * identifiers, sensor and point data, task fields with photo and video links, contact details,
 * status texts and a few int identifiers. Each getter returns exactly what its setter stored, with
 * no parsing, validation or defaults beyond Java's own. Unset Strings therefore read null and
 * unset ints read 0. Implementing Serializable lets a whole instance be written as one object,
 * which works because every field is a String or an int.
 */
package opg.hongkouandroidapp.bean.handlebeans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes instances serialized before the change fail to read back.
 */
public class CommitteeInfoBean implements Serializable{

    /**
     * Most fields are Strings even where the value looks numeric or temporal, such as distance,
     * lat, lng and the fields ending in _time. Callers parse them themselves and must expect null
     * or text that fails to parse.
     */
    private String address;
    private String build_time;
    private String classify;
    private String committee_id;
    private String committee_name;
    private String content;
    private String create_time;
    private String create_user;
    /**
     * distance is whatever text was assigned; nothing here computes it from lat and lng.
     */
    private String distance;
    private String eventId;
    private String handle_person;
    private String is_available;
    /**
     * lat and lng are kept as separate Strings, so a caller needing a position must parse both and
     * handle either being null.
     */
    private String lat;
    private String lng;
    private String photo_url;
    private String piece_id;
    private String point_id;
    private String point_type;
    private String priority;
    private String privilege_classify;
    /**
     * privilege_id is an int, so it reads 0 when never set, and a real value of 0 cannot be told
     * apart from absence.
     */
    private int privilege_id;
    private String privilege_type;
    private String region_id;
    private String repair_content;
    private String repair_time;
    private String sensor_id;
    private String sensor_name;
    private String sensor_type;
    /**
     * status and statusDescription are independent fields; setting one never updates the other, so
     * a caller keeping them consistent must set both.
     */
    private String status;
    private String statusDescription;
    private String taskDescribe;
    /**
     * taskId is an int defaulting to 0, unlike the String identifiers around it, so it needs no
     * parsing but has no null state.
     */
    private int taskId;
    private String taskName;
    /**
     * taskStatus and taskStatusDescrib, like status and statusDescription, are stored separately
     * and never derived from each other.
     */
    private String taskStatus;
    private String taskStatusDescrib;
    private String task_create_time;
    private String task_photo_finifshed_url;
    private String task_update_time;
    private String task_video_url;
    private String unit_contacts;
    private String unit_telephone;
    private String update_time;
    private String update_user;
    private String video_url;

    /**
     * id, index and manage_status are declared apart from the other fields; id and index are ints
     * that read 0 until set.
     */
    private int id;
    private int index;
    private String manage_status;

    /**
     * sensor_point_id is a separate String from sensor_id and point_id; none of the three is built
     * from the others.
     */
    private String sensor_point_id;

    /**
     * Getters return the stored reference directly; a String is immutable, so handing it out
     * cannot change this bean.
     */
    public String getAddress() {
        return address;
    }

    public String getBuild_time() {
        return build_time;
    }

    public String getClassify() {
        return classify;
    }

    public String getCommittee_id() {
        return committee_id;
    }

    public String getCommittee_name() {
        return committee_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public String getDistance() {
        return distance;
    }

    public String getEventId() {
        return eventId;
    }

    public String getHandle_person() {
        return handle_person;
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

    public String getPhoto_url() {
        return photo_url;
    }

    public String getPiece_id() {
        return piece_id;
    }

    public String getPoint_id() {
        return point_id;
    }

    public String getPoint_type() {
        return point_type;
    }

    public String getPriority() {
        return priority;
    }

    public String getPrivilege_classify() {
        return privilege_classify;
    }

    public int getPrivilege_id() {
        return privilege_id;
    }

    public String getPrivilege_type() {
        return privilege_type;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRepair_content() {
        return repair_content;
    }

    public String getRepair_time() {
        return repair_time;
    }

    public String getSensor_id() {
        return sensor_id;
    }

    public String getSensor_name() {
        return sensor_name;
    }

    public String getSensor_type() {
        return sensor_type;
    }

    public String getStatus() {
        return status;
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

    public String getUnit_contacts() {
        return unit_contacts;
    }

    public String getUnit_telephone() {
        return unit_telephone;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUpdate_user() {
        return update_user;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Setters accept any value, including null or an empty String, and overwrite the previous one
     * without checks.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuild_time(String build_time) {
        this.build_time = build_time;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCommittee_id(String committee_id) {
        this.committee_id = committee_id;
    }

    public void setCommittee_name(String committee_name) {
        this.committee_name = committee_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setHandle_person(String handle_person) {
        this.handle_person = handle_person;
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

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setPiece_id(String piece_id) {
        this.piece_id = piece_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public void setPoint_type(String point_type) {
        this.point_type = point_type;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPrivilege_classify(String privilege_classify) {
        this.privilege_classify = privilege_classify;
    }

    /**
     * Any int is accepted, including 0 and negatives, so no setter can mark privilege_id as
     * missing.
     */
    public void setPrivilege_id(int privilege_id) {
        this.privilege_id = privilege_id;
    }

    public void setPrivilege_type(String privilege_type) {
        this.privilege_type = privilege_type;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRepair_content(String repair_content) {
        this.repair_content = repair_content;
    }

    public void setRepair_time(String repair_time) {
        this.repair_time = repair_time;
    }

    public void setSensor_id(String sensor_id) {
        this.sensor_id = sensor_id;
    }

    public void setSensor_name(String sensor_name) {
        this.sensor_name = sensor_name;
    }

    public void setSensor_type(String sensor_type) {
        this.sensor_type = sensor_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    /**
     * Same as setPrivilege_id: any int is stored, and 0 is indistinguishable from never set.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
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

    public void setUnit_contacts(String unit_contacts) {
        this.unit_contacts = unit_contacts;
    }

    public void setUnit_telephone(String unit_telephone) {
        this.unit_telephone = unit_telephone;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * id and index use the same int default as taskId, so a freshly built bean reports 0 for both.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getManage_status() {
        return manage_status;
    }

    public void setManage_status(String manage_status) {
        this.manage_status = manage_status;
    }

    public String getSensor_point_id() {
        return sensor_point_id;
    }

    /**
     * Stored without reference to setSensor_id or setPoint_id; changing those leaves this value as
     * it was.
     */
    public void setSensor_point_id(String sensor_point_id) {
        this.sensor_point_id = sensor_point_id;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Only this field changes here; getStatus still returns its previous value.
     */
    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getTaskStatusDescrib() {
        return taskStatusDescrib;
    }

    /**
     * Only taskStatusDescrib changes; getTaskStatus keeps its previous value, so both must be set
     * to stay in step.
     */
    public void setTaskStatusDescrib(String taskStatusDescrib) {
        this.taskStatusDescrib = taskStatusDescrib;
    }
}
