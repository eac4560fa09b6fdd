/*
 * Stand-in for the app's server: the answer of every path the app calls (KotlinService, Uris and the
 * MainService/MainModel paths), in the JSON shapes of the app's beans.
 */
package opg.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static opg.stubserver.Store.d;
import static opg.stubserver.Store.find;
import static opg.stubserver.Store.i;
import static opg.stubserver.Store.now;
import static opg.stubserver.Store.obj;
import static opg.stubserver.Store.s;

/**
 * Maps each request path to a handler. Every handler reads or changes the shared Store and answers
 * with a Gson tree in one of the envelope shapes the app parses. call() runs the handler while
 * holding the store's lock.
 */
final class Api {
    /**
     * One handler per path. A null answer is passed back from call() unchanged, the same as a path
     * that is not registered.
     */
    private interface Handler {
        JsonElement answer(StubServer.Req r);
    }

    /** Paths answered without a token. */
    private static final Set<String> OPEN = Set.of("usersystem/user/login.do", "usersystem/user/register.do",
            "usersystem/user/forgotPasswordSendAuthCode.do", "usersystem/user/forgotPassword.do");
    /**
     * userBean copies each of these fields out as a string. userId is sent separately as a number,
     * and password is always sent blank.
     */
    private static final String[] USER_FIELDS = {"loginName", "realName", "telephone", "email", "registrySourcePlatformType",
            "status", "idNumber", "idNumberPhotoUrl", "photoUrl", "address", "sdesc", "createUserId", "createTime", "updateUserId",
            "updateTime", "belongAreaId", "orgId", "orgName", "roleId", "roleName", "credits", "type"};
    /**
     * Indexed by a sensor's status code through label(): "0" is lost, "1" normal and "2" alarm,
     * matching the counts in legendCounts.
     */
    private static final String[] SENSOR_STATUS = {"失联", "正常", "报警"};
    /**
     * Indexed by an event's status code. legendCounts and eventStatistics count "1", "4", "0" and
     * "2" separately, and finish() sets "3" when a repair closes the event or "0" when it does
     * not.
     */
    private static final String[] EVENT_STATUS = {"处置未结案", "报警未接单", "超时", "正常", "接单未处置"};
    /**
     * Index 0 is blank, so label() names only priorities 1 to 3; priority 0 or an unparseable code
     * gives "".
     */
    private static final String[] PRIORITY = {"", "紧急", "较急", "一般"};
    /**
     * Indexed by DayOfWeek.getValue() - 1, so Monday (value 1) takes index 0 and Sunday (value 7)
     * takes index 6.
     */
    private static final String[] WEEKDAY = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Shared by every handler. All handlers run inside synchronized (store) in call(), so their
     * reads and updates of the records never interleave.
     */
    final Store store;
    /**
     * Written only by on(), which only the constructor calls, so after construction the map is
     * only read.
     */
    private final Map<String, Handler> routes = new HashMap<>();

    /**
     * Registers every path the app calls. The lambdas capture this and store, so a route sees
     * later changes to the records.
     */
    Api(Store store) {
        this.store = store;
        // usersystem/user
        on("usersystem/user/login.do", this::login);
        on("usersystem/user/register.do", this::register);
        // r.user is set by call() before any non-open handler runs, so getMyInfo always has a
        // signed-in user.
        on("usersystem/user/getMyInfo.do", r -> ok(code(0, "", userBean(r.user))));
        on("usersystem/user/uploadPhoto.do", this::uploadPhoto);
        // Only reports the verified flag, giving result 0 when set and 1 otherwise. It does not
        // change it.
        on("usersystem/user/Checkandcheck.do", r -> ok(store.isVerified(uid(r)) ? code(0, "", "") : code(1, "请先完成身份验证", "")));
        on("usersystem/user/ChangeMyRealName.do", r -> change(r, "realName", "realName", "姓名不能为空", "姓名修改成功"));
        on("usersystem/user/ChangeEmail.do", r -> r.get("newEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                ? change(r, "newEmail", "email", "", "修改邮箱成功") : refuse("邮箱格式不正确"));
        // changePassword, like change() and changePhone, requires a recent verification through
        // checkMyKey.do, one of the two verify routes below, or another route that calls
        // markVerified.
        on("usersystem/user/ChangePassword.do", this::changePassword);
        on("usersystem/user/checkMyKeyUpdate.do", this::checkMyKey);
        // Purpose "tele" ties this code to the check on the next route. The telephone sent must
        // equal the one already on the user's record.
        on("usersystem/user/sendAuthCodeToOldTeleForMyUpdate.do", r -> sendOwn(r, "telephone", "telephone", "tele", "手机号与当前账号不符"));
        // verify() checks the code stored under purpose "tele" for the given phone. On success it
        // marks the user verified.
        on("usersystem/user/checkAuthcodeTeleForMyUpdate.do", r -> verify(r, "tele", r.get("phone", "telephone")));
        // Same flow as the phone routes, but under purpose "email" and compared with the user's
        // email field.
        on("usersystem/user/sendAuthCodeToOldEmailForMyUpdate.do", r -> sendOwn(r, "email", "email", "email", "邮箱与当前账号不符"));
        on("usersystem/user/checkAuthEmailForMyUpdate.do", r -> verify(r, "email", r.get("email")));
        // The new-number flow stores its code under "newtele", which only changePhone checks.
        on("usersystem/user/sendAuthCodeToNewTeleForMyUpdate.do", this::sendNewPhoneCode);
        // changePhone needs both an earlier verification of the current identity and the code sent
        // to the new number.
        on("usersystem/user/ChangePhone.do", this::changePhone);
        // forgotSend and forgotPassword are in OPEN, so r.user is never set for them. They find
        // the account by phone instead.
        on("usersystem/user/forgotPasswordSendAuthCode.do", this::forgotSend);
        on("usersystem/user/forgotPassword.do", this::forgotPassword);
        // menus, map points, sensors
        on("PtApp/getAppList.do", r -> ok(map(store.appMenus, this::appListBean)));
        // Both menu paths answer the same way: the children of the menu whose id is in "pid".
        on("PtApp/getAppMenuList.do", this::menuItems);
        on("PtApp/getMenuList.do", this::menuItems);
        // The map points depend on the parent of the menu item named by menuId (see mapPoints).
        on("data/getFirstDataList.do", this::mapPoints);
        // Returns the "props" object of each resource matching both tableName and id.
        on("sysDataTypeDetail/getResuorceMap.do", this::resourceMap);
        // only() filters by the record's "id" string. An unknown id gives an empty list inside a
        // 200 envelope, not a 404.
        on("PtApp/getSensorDetail.do", r -> ok(map(only(store.sensors, "id", r.get("id")), this::sensorDetail)));
        // Same lookup as sensor details, but over events, answered through gridDetail.
        on("PtApp/getGridDetail.do", r -> ok(map(only(store.events, "id", r.get("id")), this::gridDetail)));
        // Looks the sensor up by its record "id". An unknown id reaches sensorData as null and
        // gets a RespCode 404 envelope, not a null answer.
        on("appInterface/getSensorLog.do", r -> sensorData(find(store.sensors, "id", r.get("id"))));
        // An unknown sensor id is answered with HTTP 404 (null), which the search screen reports as no data.
        on("appInterface/getNewSensorDataListBySensorClassify.do", r -> sensorById(r.get("sensorId")) == null ? null
                : sensorData(sensorById(r.get("sensorId"))));
        // Unlike the route above, this answers a bare {data: [...]} object with no RespCode
        // envelope.
        on("data/getSensorDataListBySensorClassify.do", this::sensorReadings);
        // The sensor type records are sent as stored.
        on("PtApp/getSensorType.do", r -> ok(store.sensorTypes));
        // statistics
        on("PtApp/getSensorActive.do", r -> ok(map(list(store.sensorTypes), this::sensorActive)));
        on("PtApp/getNewEventHanleSys.do", this::eventStatistics);
        // Combines the seven-day flow of events with the number of sensors under each commission.
        on("PtApp/getTb.do", r -> ok(obj("flow", flow(), "commission", map(list(store.commissions), this::commissionCount))));
        // work orders
        on("processApp/getTaskList.do", this::taskList);
        // Tasks this user has closed, newest first.
        on("processApp/getDisposal.do", this::disposal);
        // Closes an open task through finish() and answers in the lowercase "data" envelope.
        on("processApp/getHandleSumit.do", this::handleSubmit);
        // appointments
        on("usersystem/faceRecognition/getEventByUserId.do", r -> okS(map(sorted(filter(store.appointments,
                a -> i(a, "userId") == uid(r)), "appointment_date", true), this::eventBean)));
        // The appointment routes use okS, the lowercase "data" envelope, while most other routes
        // use "Data".
        on("usersystem/faceRecognition/getEventList.do", r -> okS(store.eventTypes));
        // The new appointment always starts with status "0". appointmentStatus later reports it as
        // "3" once its time has passed.
        on("usersystem/faceRecognition/appointment.do", this::appoint);
        // Answers an empty object for an unknown id or another user's appointment.
        on("usersystem/faceRecognition/getAppointmentDetail.do", this::appointmentDetail);
        // problems
        on("appInterface/getProlemMenusKeyAndValue.do", r -> store.problemTypes);
        // Answers a bare CodeBean rather than one wrapped by ok().
        on("problem/save.do", this::saveProblem);
        // Only the signed-in user's reports, filtered by status and paged.
        on("problem/getProblemList.do", this::problemList);
        // engineering install
        on("PtApp/getIsRepeat.do", r -> ok(obj("sensorId", r.get("sensorId"),
                "isRepeat", find(store.installs, "sensorId", r.get("sensorId")) != null ? "1" : "0")));
        // Validates the install form, then adds or updates the sensor it names.
        on("PtApp/getAddData.do", this::addData);
        // The install entries, filtered by type and region, paged and ordered by createTime.
        on("PtApp/getHistoryData.do", this::installHistory);
        // The area records are sent as stored.
        on("PtApp/getArea.do", r -> ok(store.areas));
        // An empty pieceId matches every community. Otherwise only communities whose pieceId
        // string is equal pass.
        on("PtApp/getCommunity.do", r -> ok(filter(list(store.communities),
                c -> r.get("pieceId").isEmpty() || s(c, "pieceId").equals(r.get("pieceId")))));
        // The commission records are sent as stored.
        on("PtApp/getCommission.do", r -> ok(store.commissions));
        // The application records are sent as stored.
        on("PtApp/getApplication.do", r -> ok(store.applications));
        // parking, app version
        on("processApp/getParKing.do", r -> ok(map(store.parkings, this::applyBean)));
        // Counts a lot's spaces from its stored space string.
        on("processApp/getParkDetail.do", this::parkDetail);
        // Compares the app's versionCode with the published version record.
        on("appVersionControl/getSpecializedList.do", this::version);
        // MainService / MainModel paths (Uris)
        on("appInterface/getDetailById.do", r -> {
            // find() compares a field of each task with the request value.
            JsonObject t = find(store.tasks, "taskId", r.get("id"));
            // handleInfo also draws on the task's sensor and its handler's record.
            return t == null ? new JsonObject() : handleInfo(t);
        });
        // Lists the other users of the same area as contacts.
        on("appInterface/getHandleUsers.do", this::handleUsers);
        // Reassigns an open task to the receiver named in the request.
        on("appInterface/taskHandle.do", this::taskHandle);
        // Closes an open task with uploaded files and a follow-up time.
        on("appInterface/dispose.do", this::dispose);
        // Tasks closed (status "1") by this user, newest "time" first, paged and answered as a
        // bare array.
        on("appInterface/getHasProcessedTask.do", r -> jsonList(map(page(r, sorted(filter(store.tasks,
                t -> i(t, "handlerUserId") == uid(r) && s(t, "status").equals("1")), "time", true)), this::processedItem)));
        // Tasks dispatched by the user or handed to them, selected by the "type" parameter.
        on("appInterface/getDispatchedTask.do", this::dispatched);
        // No extra condition: the case list is filtered only by the request's own parameters.
        on("appInterface/getListByStatusForApp.do", r -> caseList(r, t -> true));
        // gmtCreate is compared as a string with the date fifteen days back in the Store.DATE
        // form. The comparison is only meaningful when gmtCreate begins with a date in that same
        // form.
        on("appInterface/get15ThListByStatusForApp.do", r -> caseList(r,
                t -> s(t, "gmtCreate").compareTo(LocalDate.now().minusDays(15).format(Store.DATE)) >= 0));
        // The search keyword may come under any of three parameter names.
        on("appInterface/searchListByStatusForApp.do", r -> {
            // r.get is given the three candidate names; the value it returns is the keyword.
            String k = r.get("keyword", "name", "content");
            // An empty keyword matches every task, since contains("") is always true.
            return caseList(r, t -> s(t, "title").contains(k) || s(t, "address").contains(k) || s(t, "eventName").contains(k));
        });
    }

    /**
     * A path registered twice keeps only its last handler.
     */
    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** The answer for a path (after "brain/" or "brain2/"), or null (HTTP 404) if the app calls no such path or record. */
    JsonElement call(String path, StubServer.Req r) {
        // A path is matched exactly. Callers pass it without the "brain/" or "brain2/" prefix.
        Handler h = routes.get(path);
        // An unregistered path returns null here, before the store is locked or the token is
        // checked.
        if (h == null) {
            return null;
        }
        // The token check and the handler run under one lock. Because of this, steps such as
        // nextId followed by add, or checking a task's status and then closing it, cannot
        // interleave with another request.
        synchronized (store) {
            // Open paths skip the token check, so r.user stays unset for them. Their handlers
            // therefore do not use uid(r).
            if (!OPEN.contains(path)) {
                // A state of 0 means the token is accepted. Any other value is sent back as the
                // RespCode.
                int state = store.tokenState(r.token);
                if (state != 0) {
                    // Both "Data" and "data" are set to null, so either envelope shape the app
                    // expects reads null here.
                    return obj("RespCode", state, "Data", null, "data", null, "errorDescription", "登录已过期，请重新登录");
                }
                // Every non-open handler reads the caller through this, usually via uid(r).
                r.user = store.userOf(r.token);
            }
            // The handler runs while still holding the store's lock.
            return h.answer(r);
        }
    }

    // ---- envelopes: BaseBean/BaseListBean ("Data"), BaseBeanS/BaseListBeanS ("data"), CodeBean ----

    private static JsonObject ok(Object data) {
        // The BaseBean/BaseListBean envelope: RespCode 200 with the payload under capital "Data".
        return obj("RespCode", 200, "Data", data);
    }

    /**
     * The same capital "Data" shape, with a non-200 RespCode such as 400 or 404, while still
     * carrying a body.
     */
    private static JsonObject fail(int respCode, Object data) {
        return obj("RespCode", respCode, "Data", data);
    }

    /**
     * The BaseBeanS shape: the payload is under lowercase "data".
     */
    private static JsonObject okS(Object data) {
        return obj("RespCode", 200, "data", data);
    }

    /**
     * The CodeBean shape. In this file, result 0 means success and 1 means refusal, with the
     * reason in errorDescription.
     */
    private static JsonObject code(int result, String description, Object resultObject) {
        return obj("result", result, "errorDescription", description, "extraInfoObject", "", "resultObject", resultObject);
    }

    /**
     * A success CodeBean with an empty resultObject, wrapped in a RespCode 200 envelope.
     */
    private static JsonObject done(String message) {
        return ok(code(0, message, ""));
    }

    /**
     * A refusal still answers RespCode 200. The failure is carried only by result 1 and the reason
     * text.
     */
    private static JsonObject refuse(String reason) {
        return ok(code(1, reason, ""));
    }

    // ---- list helpers ----

    private static List<JsonObject> list(JsonArray a) {
        // Each element is taken with getAsJsonObject, which in Gson throws for any element that is
        // not an object.
        List<JsonObject> out = new ArrayList<>();
        // The returned list holds the same objects as the array, so changes made through it reach
        // the store.
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /**
     * Returns a new list, but of the same objects, so handlers can update records found this way.
     */
    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    /**
     * Compares the field's string form, so a numeric parentId of 301 matches the request text
     * "301".
     */
    private static List<JsonObject> only(List<JsonObject> l, String key, String value) {
        return filter(l, o -> s(o, key).equals(value));
    }

    /**
     * Keys are compared as strings. Times in one fixed format sort correctly, but numbers do not:
     * "10" sorts before "9".
     */
    private static List<JsonObject> sorted(List<JsonObject> l, String key, boolean descending) {
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, key));
        // Sorting an ordered stream is stable, so records with equal keys keep their store order
        // in either direction.
        return l.stream().sorted(descending ? c.reversed() : c).collect(Collectors.toList());
    }

    /**
     * Applies f to each record, in order, into a new list.
     */
    private static List<JsonObject> map(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    /**
     * Used where the app reads a bare JSON array with no envelope.
     */
    private static JsonArray jsonList(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** One page: pageNo/page (from 1) and pageSize/pagesize (default 10). */
    private static <T> List<T> page(StubServer.Req r, List<T> l) {
        // A page number below 1 is treated as 1. For example, page 0 gives the first page.
        int no = Math.max(1, r.num(1, "pageNo", "page"));
        // A page size below 1 is raised to 1, so the slice below never has a negative width.
        int size = Math.max(1, r.num(10, "pageSize", "pagesize"));
        // Capping the start at the list size turns a page past the end into an empty page instead
        // of an exception. For example, with 25 records and size 10, page 3 gives records 20 to 24
        // and page 4 gives none.
        int from = Math.min(l.size(), (no - 1) * size);
        // Copies the subList view, so later sorting or changes to the source do not affect the
        // page.
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /**
     * Counts the records that pass p, cast from long to int.
     */
    private static int count(List<JsonObject> l, Predicate<JsonObject> p) {
        return (int) l.stream().filter(p).count();
    }

    /**
     * A zero count becomes an empty badge instead of "0".
     */
    private static String nonZero(int n) {
        return n == 0 ? "" : String.valueOf(n);
    }

    /**
     * Turns a status or priority code into its text by using the code as an index.
     */
    private static String label(String[] labels, String code) {
        try {
            // Parsing fails for a code that is not a number, and indexing fails for one out of
            // range. Both give "". For example, "5" against SENSOR_STATUS gives "".
            return labels[Integer.parseInt(code)];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Valid only on non-open paths, where call() has set r.user.
     */
    private static int uid(StubServer.Req r) {
        return i(r.user, "userId");
    }

    // ---- users ----

    private JsonObject userBean(JsonObject u) {
        // Only userId is sent as a number. The stored password hash is replaced by "".
        JsonObject o = obj("userId", i(u, "userId"), "password", "");
        for (String f : USER_FIELDS) {
            // Each field is copied as its string form.
            o.addProperty(f, s(u, f));
        }
        return o;
    }

    /** login.do: loginName, password (the keyboard's MD5 text), platformId, optional mykey. */
    private JsonElement login(StubServer.Req r) {
        // The account is found by an exact loginName match.
        JsonObject u = find(store.users, "loginName", r.get("loginName"));
        // Ignoring case lets an MD5 text in either upper- or lowercase hex match the stored one.
        if (u == null || !s(u, "password").equalsIgnoreCase(r.get("password"))) {
            // A wrong name or password still answers RespCode 200, with result 1 and null
            // extraInfoObject and resultObject.
            return ok(obj("result", 1, "errorDescription", "用户名或密码错误", "extraInfoObject", null, "resultObject", null));
        }
        // The key is checked only when one is sent. An empty mykey skips this step.
        if (!r.get("mykey").isEmpty() && !r.get("mykey").equals(s(u, "mykey"))) {
            return ok(obj("result", 1, "errorDescription", "Key错误", "extraInfoObject", null, "resultObject", null));
        }
        // The new token is tied to this userId. tokenState and userOf resolve it on later calls.
        String token = store.newToken(i(u, "userId"));
        // The token is sent both as a reply header and in extraInfoObject, along with its expiry.
        r.replyHeaders.put("Authenticator", token);
        return ok(obj("result", 0, "errorDescription", "", "extraInfoObject",
                obj("Authenticator", token, "expTime", store.expiry(token)), "resultObject", userBean(u)));
    }

    /** register.do (loginName, password, confirmPassword, as typed): a new account, which then signs in. */
    private JsonElement register(StubServer.Req r) {
        // The checks run in order, and the first that holds gives the reason. So an empty name
        // with mismatched passwords reports the empty-field text.
        String name = r.get("loginName");
        String reason = name.isEmpty() || r.get("password").isEmpty() ? "用户名和密码不能为空"
                : !r.get("password").equals(r.get("confirmPassword")) ? "两次输入的密码不一致"
                : find(store.users, "loginName", name) != null ? "用户名已存在" : null;
        if (reason != null) {
            // Registration failures use HTTP-style RespCode 400 with the CodeBean inside "Data".
            return fail(400, obj("result", 1, "errorDescription", reason, "extraInfoObject", null, "resultObject", null));
        }
        // The typed password is stored as its MD5, the form that login compares. realName starts
        // out equal to the login name.
        JsonObject u = obj("userId", store.nextId(), "loginName", name, "realName", name, "password", Store.md5(r.get("password")),
                "status", "1", "createTime", now());
        // The account is added at once, so a second register with the same name is refused as a
        // duplicate.
        store.users.add(u);
        return ok(obj("result", 0, "errorDescription", "注册成功", "extraInfoObject", null, "resultObject", userBean(u)));
    }

    /**
     * "photoFile" carries the avatar and "file" carries the ID photo.
     */
    private JsonElement uploadPhoto(StubServer.Req r) {
        List<StubServer.Part> avatar = r.files("photoFile");
        List<StubServer.Part> idPhoto = r.files("file");
        // Neither part present means nothing was received, and the answer is a 400.
        if (avatar.isEmpty() && idPhoto.isEmpty()) {
            return fail(400, code(1, "未收到图片", ""));
        }
        // Only the first part is kept. When both names are sent, the avatar wins and the ID photo
        // is ignored.
        String url = store.addFile(avatar.isEmpty() ? idPhoto.get(0) : avatar.get(0));
        // The URL goes into photoUrl for an avatar, or into idNumberPhotoUrl otherwise.
        r.user.addProperty(avatar.isEmpty() ? "idNumberPhotoUrl" : "photoUrl", url);
        r.user.addProperty("updateTime", now());
        // The stored file's URL is returned as the resultObject.
        return ok(code(0, "上传成功", url));
    }

    /** Name and email changes need a verification (key, phone or email code) in the last minutes. */
    private JsonElement change(StubServer.Req r, String param, String field, String emptyText, String doneText) {
        // The verification check comes first, so an unverified user is refused even when the value
        // is empty.
        if (!store.isVerified(uid(r))) {
            return refuse("请先完成身份验证");
        }
        // For email, emptyText is "", but the format check before this already refuses an empty
        // address.
        if (r.get(param).isEmpty()) {
            return refuse(emptyText);
        }
        // The value replaces the field on the signed-in user's own record.
        r.user.addProperty(field, r.get(param));
        r.user.addProperty("updateTime", now());
        return done(doneText);
    }

    /** The new password comes as typed (a plain EditText); the store keeps the MD5 that login compares. */
    private JsonElement changePassword(StubServer.Req r) {
        // Same verification gate as change().
        if (!store.isVerified(uid(r))) {
            return refuse("请先完成身份验证");
        }
        // Only emptiness is checked. Any non-empty text is accepted as the new password.
        if (r.get("newPassword").isEmpty()) {
            return refuse("密码不能为空");
        }
        // The plain password typed by the user is hashed here, so the next login compares against
        // this MD5.
        r.user.addProperty("password", Store.md5(r.get("newPassword")));
        return done("密码修改成功");
    }

    /**
     * An empty key is always refused, even for a user whose record has no mykey.
     */
    private JsonElement checkMyKey(StubServer.Req r) {
        if (r.get("mykey").isEmpty() || !r.get("mykey").equals(s(r.user, "mykey"))) {
            return refuse("Key错误");
        }
        // This mark is what change(), changePassword and changePhone check through isVerified.
        store.markVerified(uid(r));
        return done("验证成功");
    }

    /** Sends a code to the user's own phone or email (it must be the one on record). */
    private JsonElement sendOwn(StubServer.Req r, String param, String field, String purpose, String mismatch) {
        // Both the parameter and the record field must match exactly. A user with no phone or
        // email on record cannot receive a code.
        if (r.get(param).isEmpty() || !r.get(param).equals(s(r.user, field))) {
            return refuse(mismatch);
        }
        // The code is stored under purpose and target. verify() must then be called with the same
        // pair.
        store.sendCode(purpose, r.get(param));
        return done("验证码已发送");
    }

    /**
     * verify is only reached for the "tele" and "email" codes. The other flows call checkCode
     * directly.
     */
    private JsonElement verify(StubServer.Req r, String purpose, String target) {
        // checkCode returns null on success, or otherwise the refusal text to show.
        String error = store.checkCode(purpose, target, r.get("code"));
        if (error != null) {
            return refuse(error);
        }
        // Success only marks the user verified. No field of the record changes here.
        store.markVerified(uid(r));
        return done("验证成功");
    }

    /**
     * The new number must not be the current one, since that already belongs to a user.
     */
    private JsonElement sendNewPhoneCode(StubServer.Req r) {
        String phone = r.get("telephone");
        // Accepts "1" followed by exactly ten more digits. Shorter or longer numbers, or ones
        // starting with another digit, are refused.
        if (!phone.matches("1\\d{10}")) {
            return refuse("手机号格式不正确");
        }
        // A number held by any account is refused, including the caller's own.
        if (find(store.users, "telephone", phone) != null) {
            return refuse("该手机号已被使用");
        }
        store.sendCode("newtele", phone);
        return done("验证码已发送");
    }

    /**
     * Changing the phone needs an identity check first, then the code sent to the new number.
     */
    private JsonElement changePhone(StubServer.Req r) {
        if (!store.isVerified(uid(r))) {
            return refuse("请先完成身份验证");
        }
        // The code must have been sent under "newtele" to this same telephone.
        String error = store.checkCode("newtele", r.get("telephone"), r.get("code"));
        if (error != null) {
            return refuse(error);
        }
        // The number is changed only after both checks pass.
        r.user.addProperty("telephone", r.get("telephone"));
        return done("修改手机成功");
    }

    /**
     * A code is sent only to a phone that belongs to an account.
     */
    private JsonElement forgotSend(StubServer.Req r) {
        if (r.get("phone").isEmpty() || find(store.users, "telephone", r.get("phone")) == null) {
            return refuse("该手机号未绑定账号");
        }
        // Stored under "forgot", which only forgotPassword checks.
        store.sendCode("forgot", r.get("phone"));
        return done("验证码已发送");
    }

    /**
     * The new password parameter is named "newPassWord", unlike "newPassword" in changePassword.
     */
    private JsonElement forgotPassword(StubServer.Req r) {
        // The account is found by phone. An empty phone never looks up an account.
        JsonObject u = r.get("phone").isEmpty() ? null : find(store.users, "telephone", r.get("phone"));
        if (u == null) {
            return refuse("该手机号未绑定账号");
        }
        // The empty check comes before the code check, so an empty password is refused before the
        // code is checked.
        if (r.get("newPassWord").isEmpty()) {
            return refuse("新密码不能为空");
        }
        // The code must have been sent to this same phone under "forgot".
        String error = store.checkCode("forgot", r.get("phone"), r.get("code"));
        if (error != null) {
            return refuse(error);
        }
        // The password is stored as MD5, the same as register and changePassword store it.
        u.addProperty("password", Store.md5(r.get("newPassWord")));
        return done("密码修改成功");
    }

    // ---- menus and map points ----

    private JsonObject appListBean(JsonObject m) {
        // The numeric ids come first. The other fields are added as strings, and count is always
        // "".
        JsonObject o = obj("menuId", i(m, "menuId"), "parentId", i(m, "parentId"), "count", "");
        // These fields are copied as strings from the stored menu record.
        for (String f : new String[]{"name", "icon", "path", "backUrl", "jumpUrl", "menuCode", "children", "isOpen", "isSubnode"}) {
            o.addProperty(f, s(m, f));
        }
        return o;
    }

    /** getAppMenuList.do / getMenuList.do: the children of menu pid, with counts from the records. */
    private JsonElement menuItems(StubServer.Req r) {
        // Builds one entry for each child of the requested menu, with its badge and four legend
        // counts.
        List<JsonObject> out = new ArrayList<>();
        // Children are those whose parentId string equals the "pid" parameter.
        for (JsonObject m : only(store.menus, "parentId", r.get("pid"))) {
            // The four counts become num1 to num4. Their meaning depends on the parent menu (see
            // legendCounts).
            int[] n = legendCounts(m);
            JsonObject o = obj("menuId", i(m, "menuId"), "parentId", i(m, "parentId"), "count", badge(m, r),
                    "num1", String.valueOf(n[0]), "num2", String.valueOf(n[1]), "num3", String.valueOf(n[2]), "num4", String.valueOf(n[3]));
            // The remaining menu fields are copied as strings, as in appListBean.
            for (String f : new String[]{"name", "icon", "orgName", "isOpen", "backUrl", "jumpUrl", "menuCode", "type", "isSubnode",
                    "iconOut", "icon1", "icon2", "icon3", "iconAlarm", "sensorType", "tableName"}) {
                o.addProperty(f, s(m, f));
            }
            out.add(o);
        }
        return ok(out);
    }

    /**
     * Sensors whose sensorType string equals type.
     */
    private List<JsonObject> sensorsOf(String type) {
        return only(store.sensors, "sensorType", type);
    }

    /**
     * An empty type gives every event. Otherwise an event is kept when its sensor, found through
     * store.sensorOf, has that type.
     */
    private List<JsonObject> eventsOf(String type) {
        return filter(store.events, e -> type.isEmpty() || s(store.sensorOf(e), "sensorType").equals(type));
    }

    /** 301 children: lost, normal, alarm sensors; 431 children: BJWJD, JDWCZ, CZWJA, CS events; type 3: points. */
    private int[] legendCounts(JsonObject m) {
        // The menu's sensorType picks which sensors or events are counted.
        String type = s(m, "sensorType");
        // Children of menu 301 count sensors by status: lost ("0"), normal ("1"), alarm ("2"),
        // with a fourth count of 0.
        if (i(m, "parentId") == 301) {
            List<JsonObject> l = sensorsOf(type);
            return new int[]{count(l, x -> s(x, "status").equals("0")), count(l, x -> s(x, "status").equals("1")),
                    count(l, x -> s(x, "status").equals("2")), 0};
        }
        // Children of menu 431 count events with status "1", "4", "0" and "2", in that order.
        if (i(m, "parentId") == 431) {
            List<JsonObject> l = eventsOf(type);
            return new int[]{count(l, e -> s(e, "status").equals("1")), count(l, e -> s(e, "status").equals("4")),
                    count(l, e -> s(e, "status").equals("0")), count(l, e -> s(e, "status").equals("2"))};
        }
        // Type "3" items count the resources of their table, in the first slot only.
        if (s(m, "type").equals("3")) {
            return new int[]{only(store.resources, "tableName", s(m, "tableName")).size(), 0, 0, 0};
        }
        // Any other menu gets four zeros.
        return new int[4];
    }

    /**
     * Menu ids 312 and 313 have fixed counts of their own. Other items take a count from
     * legendCounts, and the rest get no badge.
     */
    private String badge(JsonObject m, StubServer.Req r) {
        switch (i(m, "menuId")) {
            case 312:
                // Counts this user's problems that are still marked unreplied.
                return nonZero(count(store.problems, p -> i(p, "createUser") == uid(r) && s(p, "replyStatus").equals("未回复")));
            case 313:
                // Counts this user's appointments still pending, "0" or "1" after
                // appointmentStatus. A past "0" becomes "3" and is not counted.
                return nonZero(count(store.appointments, a -> i(a, "userId") == uid(r)
                        && (appointmentStatus(a).equals("0") || appointmentStatus(a).equals("1"))));
            default:
                // Sensor items show their alarm count, which is the third legend count.
                if (i(m, "parentId") == 301) {
                    return nonZero(legendCounts(m)[2]);
                }
                // Event items show the first legend count, which is events with status "1".
                return i(m, "parentId") == 431 ? nonZero(legendCounts(m)[0]) : "";
        }
    }

    /** data/getFirstDataList.do?menuId=: the map points (MapBean) of a menu item, its backUrl. */
    private JsonElement mapPoints(StubServer.Req r) {
        // menuId is compared as a string with each menu's id.
        JsonObject m = find(store.menus, "menuId", r.get("menuId"));
        if (m == null) {
            // An unknown menu gets a 404 envelope with an empty array.
            return fail(404, new JsonArray());
        }
        // Children of menu 301 show their sensors, and children of menu 431 their events. Anything
        // else shows the resources of the menu's table.
        if (i(m, "parentId") == 301) {
            return ok(map(sensorsOf(s(m, "sensorType")), this::sensorPoint));
        }
        if (i(m, "parentId") == 431) {
            return ok(map(eventsOf(s(m, "sensorType")), this::eventPoint));
        }
        // Resource points carry their own id as partyId and no status fields.
        return ok(map(only(store.resources, "tableName", s(m, "tableName")), x -> obj("id", i(x, "id"), "partyId", i(x, "id"),
                "name", s(x, "name"), "address", s(x, "address"), "lat", s(x, "lat"), "lng", s(x, "lng"),
                "photoUrl", s(x, "photoUrl"), "videoUrl", s(x, "videoUrl"), "tableName", s(x, "tableName"))));
    }

    /**
     * Adds the area ids of x and their names into 'into', then returns 'into' so the caller can
     * use it inline.
     */
    private JsonObject placeOf(JsonObject x, JsonObject into) {
        into.addProperty("regionId", s(x, "regionId"));
        into.addProperty("regionName", store.areaName(s(x, "regionId")));
        into.addProperty("pieceId", s(x, "pieceId"));
        into.addProperty("pieceName", store.areaName(s(x, "pieceId")));
        into.addProperty("committeeId", s(x, "committeeId"));
        into.addProperty("committeeName", store.areaName(s(x, "committeeId")));
        return into;
    }

    /**
     * Both isNormal and existAlert come from the status: "1" is normal and "2" is alarm.
     */
    private JsonObject sensorPoint(JsonObject x) {
        // alarmTime comes from lastLog, the newest log whose state is the alarm text.
        String st = s(x, "status");
        return placeOf(x, obj("id", i(x, "id"), "partyId", i(x, "id"), "name", s(x, "name"), "sensorName", s(x, "name"),
                "sensorId", s(x, "sensorId"), "address", s(x, "address"), "lat", s(x, "lat"), "lng", s(x, "lng"),
                "status", st, "statusName", label(SENSOR_STATUS, st), "statusDescription", label(SENSOR_STATUS, st),
                "isNormal", st.equals("1") ? "1" : "0", "existSensor", "1", "existAlert", st.equals("2") ? "1" : "0",
                "buildTime", s(x, "buildTime"), "alarmTime", lastLog(x, "报警"), "photoUrl", s(x, "photoUrl"),
                "videoUrl", s(x, "videoUrl"), "tableName", "sensor"));
    }

    /**
     * An event's location, names and area all come from its sensor. Only the name, status and time
     * come from the event itself.
     */
    private JsonObject eventPoint(JsonObject e) {
        JsonObject x = store.sensorOf(e);
        String st = s(e, "status");
        return placeOf(x, obj("id", i(e, "id"), "partyId", i(e, "id"), "name", s(e, "eventName"), "address", s(x, "address"),
                "lat", s(x, "lat"), "lng", s(x, "lng"), "status", st, "statusName", label(EVENT_STATUS, st),
                "statusDescription", label(EVENT_STATUS, st), "alarmTime", s(e, "time"), "sensorId", s(x, "sensorId"),
                "sensorName", s(x, "name"), "buildTime", s(x, "buildTime"), "photoUrl", s(x, "photoUrl"), "videoUrl", "",
                "tableName", "event"));
    }

    /**
     * Both filters must match. An unknown id gives an empty array in a 200 envelope.
     */
    private JsonElement resourceMap(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject x : only(only(store.resources, "tableName", r.get("tableName")), "id", r.get("id"))) {
            // The stored "props" object is sent as it is.
            out.add(x.getAsJsonObject("props"));
        }
        return ok(out);
    }

    /**
     * appName is the realName of whoever created the install entry for this sensorId.
     */
    private JsonObject sensorDetail(JsonObject x) {
        JsonObject install = find(store.installs, "sensorId", s(x, "sensorId"));
        return obj("sensorId", s(x, "sensorId"), "statusName", label(SENSOR_STATUS, s(x, "status")), "address", s(x, "address"),
                "type", store.typeName(s(x, "sensorType")), "appName", s(store.user(i(install, "createUserId")), "realName"),
                "committeeName", store.areaName(s(x, "committeeId")), "pieceName", store.areaName(s(x, "pieceId")),
                "regionName", store.areaName(s(x, "regionId")), "communityName", store.communityName(s(x, "communityCode")));
    }

    /**
     * Area names are taken from the event's sensor, not from the event.
     */
    private JsonObject gridDetail(JsonObject e) {
        JsonObject x = store.sensorOf(e);
        return obj("time", s(e, "time"), "address", s(x, "address"), "status", label(EVENT_STATUS, s(e, "status")),
                "sensorType", store.typeName(s(x, "sensorType")), "sensorId", s(x, "sensorId"), "eventName", s(e, "eventName"),
                "sensorName", s(x, "name"), "committeeName", store.areaName(s(x, "committeeId")),
                "pieceName", store.areaName(s(x, "pieceId")), "regionName", store.areaName(s(x, "regionId")),
                "communityName", store.communityName(s(x, "communityCode")));
    }

    /**
     * Matches sensorId ignoring case and returns the first match, or null when none matches.
     */
    private JsonObject sensorById(String sensorId) {
        for (JsonObject x : store.sensors) {
            if (s(x, "sensorId").equalsIgnoreCase(sensorId)) {
                return x;
            }
        }
        return null;
    }

    /**
     * Newest first by the time string. A null sensor or one without logs gives an empty list.
     */
    private List<JsonObject> logs(JsonObject x) {
        return x == null || !x.has("logs") ? new ArrayList<>() : sorted(list(x.getAsJsonArray("logs")), "time", true);
    }

    /**
     * A null state matches any log, so lastLog(x, null) gives the newest log time of any kind.
     */
    private String lastLog(JsonObject x, String state) {
        for (JsonObject l : logs(x)) {
            if (state == null || s(l, "state").equals(state)) {
                return s(l, "time");
            }
        }
        return "";
    }

    /** getSensorLog.do / getNewSensorDataListBySensorClassify.do: one sensor (SensorDataListBean) with its log. */
    private JsonElement sensorData(JsonObject x) {
        // This envelope carries a 404 RespCode but is still a body, unlike a null answer.
        if (x == null) {
            return fail(404, null);
        }
        String st = s(x, "status");
        // Each log becomes one "key" string with fields joined by ",,", for example
        // time,,state,,value text,,battery text ending in "V".
        List<JsonObject> log = map(logs(x), l -> obj("key", s(l, "time") + ",," + s(l, "state")
                + ",,数值：" + s(l, "value") + ",,电压：" + s(l, "battery") + "V"));
        // lat and lng are sent as numbers through d(). A sensor not lost ("0") is marked
        // available.
        return ok(obj("sensor_id", s(x, "sensorId"), "sensor_name", s(x, "name"), "sensor_type", s(x, "sensorType"),
                "point_type", store.typeName(s(x, "sensorType")), "status", st, "status_name", label(SENSOR_STATUS, st),
                "address", s(x, "address"), "lat", d(x, "lat"), "lng", d(x, "lng"),
                "region_id", s(x, "regionId"), "regionName", store.areaName(s(x, "regionId")),
                "piece_id", s(x, "pieceId"), "pieceName", store.areaName(s(x, "pieceId")),
                "committee_id", s(x, "committeeId"), "committee_name", store.areaName(s(x, "committeeId")),
                "photo_url", s(x, "photoUrl"), "point_id", i(x, "id"), "sensor_point_id", i(x, "id"),
                "is_available", st.equals("0") ? "0" : "1", "floor", "", "source", "物联感知", "high", "",
                "build_time", s(x, "buildTime"), "received_time", lastLog(x, null), "sensorLog", log));
    }

    /** data/getSensorDataListBySensorClassify.do (classify, sensorId): SensorBean {data: [readings]}, state empty when normal. */
    private JsonElement sensorReadings(StubServer.Req r) {
        // An unknown sensorId reaches logs() as null, so the answer is an empty data list. The
        // state is blank when the reading is normal.
        return obj("data", map(logs(sensorById(r.get("sensorId"))), l -> obj("received_time", s(l, "time"),
                "state", s(l, "state").equals("正常") ? "" : s(l, "state"), "PRESSURE", s(l, "value"), "battery_voltage", s(l, "battery"))));
    }

    // ---- statistics (counted from the records) ----

    private JsonObject sensorActive(JsonObject type) {
        // num counts every status except lost ("0"), so both normal and alarm sensors count as
        // active.
        List<JsonObject> l = sensorsOf(s(type, "sensorType"));
        return obj("total", String.valueOf(l.size()), "num", String.valueOf(count(l, x -> !s(x, "status").equals("0"))),
                "name", s(type, "name"), "code", s(type, "sensorType"));
    }

    /**
     * An empty "code" counts every event, because eventsOf treats an empty type as all.
     */
    private JsonElement eventStatistics(StubServer.Req r) {
        List<JsonObject> l = eventsOf(r.get("code"));
        // Today's events are those whose time string starts with today's date in the Store.DATE
        // form.
        String today = LocalDate.now().format(Store.DATE);
        List<JsonObject> todays = filter(l, e -> s(e, "time").startsWith(today));
        // Counts all events of the type with the given status.
        Function<String, Integer> by = st -> count(l, e -> s(e, "status").equals(st));
        // "stop" counts today's events already closed (status "3").
        return ok(obj("today", obj("total", todays.size(), "stop", count(todays, e -> s(e, "status").equals("3"))),
                "all", obj("total", l.size(), "jdwcz", by.apply("4"), "cs", by.apply("2"), "ybj", by.apply("3"),
                        "czwja", by.apply("0"), "bjwjd", by.apply("1"))));
    }

    /** Events raised ("in") and closed ("out") on each of the last seven days. */
    private JsonObject flow() {
        // Both series run from six days ago up to today, oldest first.
        List<JsonObject> in = new ArrayList<>();
        List<JsonObject> out = new ArrayList<>();
        for (int back = 6; back >= 0; back--) {
            LocalDate day = LocalDate.now().minusDays(back);
            String date = day.format(Store.DATE);
            // getValue() is 1 for Monday, so subtracting one indexes WEEKDAY.
            String label = WEEKDAY[day.getDayOfWeek().getValue() - 1];
            String shortDate = day.format(DateTimeFormatter.ofPattern("MM-dd"));
            // "in" counts events by the day in their time field. "out" counts them by closeTime,
            // which finish() sets when a repair closes an event.
            in.add(obj("total", count(store.events, e -> s(e, "time").startsWith(date)), "day", label, "date", shortDate));
            out.add(obj("total", count(store.events, e -> s(e, "closeTime").startsWith(date)), "day", label, "date", shortDate));
        }
        return obj("unit", "件", "in", in, "out", out);
    }

    /**
     * Sensors are counted by matching commissionCode strings.
     */
    private JsonObject commissionCount(JsonObject c) {
        return obj("total", count(store.sensors, x -> s(x, "commissionCode").equals(s(c, "commissionCode"))),
                "commissionId", s(c, "commissionCode"), "commissionName", s(c, "commissionName"));
    }

    // ---- work orders ----

    private static int distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine distance on a sphere of 6371000 m, rounded to whole metres. For example, one
        // degree of latitude gives about 111195.
        double p = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    /**
     * The same task fields go out under several names. "name" holds the priority label, and
     * "distance" comes from the caller.
     */
    private JsonObject taskBean(JsonObject t, int distance) {
        return obj("taskId", i(t, "taskId"), "bizId", s(t, "bizId"), "recordId", s(t, "bizId"), "eventId", s(t, "eventId"),
                "title", s(t, "title"), "eventName", s(t, "eventName"), "name", label(PRIORITY, s(t, "priority")),
                "priority", i(t, "priority"), "lat", d(t, "lat"), "lng", d(t, "lng"), "address", s(t, "address"),
                "gmtCreate", s(t, "gmtCreate"), "createTime", s(t, "gmtCreate"), "gmtModified", s(t, "gmtModified"),
                "status", s(t, "status"), "code", s(t, "code"), "deviceName", s(store.sensorOf(t), "name"),
                "productKey", s(t, "code"), "iotId", s(t, "sensorId"), "bizType", 1, "result", s(t, "result"),
                "description", s(t, "description"), "desc", s(t, "description"), "url", s(t, "url"),
                "time", s(t, "time"), "gmtFinished", s(t, "time"), "distance", distance);
    }

    /** getTaskList.do: open tasks for the user (unassigned or assigned to them), by "filed" priority or distance. */
    private JsonElement taskList(StubServer.Req r) {
        // Stays null when no usable position is sent, and then every distance is 0.
        double[] from = null;
        // The text is expected as "lng,lat": index 1 is read as the latitude and index 0 as the
        // longitude.
        String[] start = r.get("startLonLat").split(",");
        // A missing value splits to one empty part, so either the parse or the index fails and is
        // caught below.
        try {
            from = new double[]{Double.parseDouble(start[1]), Double.parseDouble(start[0])};
        } catch (RuntimeException e) {
            // no position given: distances are 0
        }
        // Each task's distance is worked out once, so the comparators below only look it up.
        Map<JsonObject, Integer> dist = new HashMap<>();
        for (JsonObject t : store.tasks) {
            dist.put(t, from == null ? 0 : distance(from[0], from[1], d(t, "lat"), d(t, "lng")));
        }
        Comparator<JsonObject> byDistance = Comparator.comparing(dist::get);
        // "distance" sorts nearest first. Any other value sorts by priority code ascending, then
        // by distance.
        Comparator<JsonObject> order = r.get("filed").equals("distance") ? byDistance
                : Comparator.<JsonObject>comparingInt(t -> i(t, "priority")).thenComparing(byDistance);
        // Open means status "0" and either unassigned (handlerUserId 0) or already assigned to
        // this user.
        List<JsonObject> open = filter(store.tasks, t -> s(t, "status").equals("0")
                && (i(t, "handlerUserId") == 0 || i(t, "handlerUserId") == uid(r)));
        // Sorts the filtered copy, so the store's task order is left as it was.
        open.sort(order);
        // Paging comes after sorting, so every page follows the same order.
        return ok(map(page(r, open), t -> taskBean(t, dist.get(t))));
    }

    /** getDisposal.do: the tasks this user has handled, newest first. */
    private JsonElement disposal(StubServer.Req r) {
        // Tasks this user closed, newest "time" first, sent with distance 0.
        return ok(map(page(r, sorted(filter(store.tasks, t -> s(t, "status").equals("1") && i(t, "handlerUserId") == uid(r)),
                "time", true)), t -> taskBean(t, 0)));
    }

    /**
     * Stores every "file" part in order and returns their URLs, or an empty list when none were
     * sent.
     */
    private List<String> upload(StubServer.Req r) {
        List<String> urls = new ArrayList<>();
        r.files("file").forEach(p -> urls.add(store.addFile(p)));
        return urls;
    }

    /** Closes a task; its event is closed too unless the result says it was not repaired. */
    private void finish(JsonObject t, StubServer.Req r, String result, String description, List<String> urls) {
        // Marks the task closed and records the closer, the result, the description, the
        // comma-joined file URLs and the time.
        t.addProperty("status", "1");
        t.addProperty("handlerUserId", uid(r));
        t.addProperty("result", result);
        t.addProperty("description", description);
        t.addProperty("url", String.join(",", urls));
        t.addProperty("time", now());
        // A task whose eventId matches no event closes alone.
        JsonObject e = find(store.events, "id", s(t, "eventId"));
        if (e != null) {
            // Only the exact "not repaired" result text counts as unrepaired. Any other result
            // closes the event as repaired.
            boolean repaired = !result.equals("未检修");
            // A repaired event goes to "3". An unrepaired one goes back to "0", the status counted
            // as disposed-but-not-closed.
            e.addProperty("status", repaired ? "3" : "0");
            if (repaired) {
                // closeTime feeds the "out" series in flow().
                e.addProperty("closeTime", now());
                JsonObject x = store.sensorOf(e);
                // Only a sensor in alarm ("2") is reset to normal. A lost sensor stays lost.
                if (x != null && s(x, "status").equals("2")) {
                    x.addProperty("status", "1");
                }
            }
        }
    }

    /** getHandleSumit.do (multipart taskId, result, description, file...): BaseBeanS<CodeResBean>, code 200 when done. */
    private JsonElement handleSubmit(StubServer.Req r) {
        // The taskId parameter is compared as a string with each task's taskId.
        JsonObject t = find(store.tasks, "taskId", r.get("taskId"));
        // An unknown or already-closed task gets code -1 and data false.
        if (t == null || !s(t, "status").equals("0")) {
            return okS(obj("id", r.get("taskId"), "data", false, "code", -1));
        }
        // An empty result defaults to the repaired text, so the event is closed.
        finish(t, r, r.get("result").isEmpty() ? "已检修" : r.get("result"), r.get("description"), upload(r));
        return okS(obj("id", s(t, "taskId"), "data", true, "code", 200));
    }

    // ---- appointments ----

    private static String appointmentStatus(JsonObject a) {
        // A pending ("0") appointment whose date string sorts before now in the Store.DATE_TIME
        // form is reported as "3". The stored status is not changed.
        String st = s(a, "status");
        return st.equals("0") && s(a, "appointment_date").compareTo(LocalDateTime.now().format(Store.DATE_TIME)) < 0 ? "3" : st;
    }

    private JsonObject eventBean(JsonObject a) {
        // event_id links the appointment to its event type, which supplies the window name and
        // item name.
        JsonObject type = find(store.eventTypes, "id", s(a, "event_id"));
        return obj("id", i(a, "id"), "windowName", s(type, "window_name"), "status", appointmentStatus(a),
                "appointment_date", s(a, "appointment_date"), "name", s(type, "name"), "appointmentDate", s(a, "appointment_date"));
    }

    /** appointment.do (appointment_date, event_id): BaseBean<String>. */
    private JsonElement appoint(StubServer.Req r) {
        // The event type must exist and the date must be non-empty. The date's format is not
        // checked.
        if (find(store.eventTypes, "id", r.get("event_id")) == null || r.get("appointment_date").isEmpty()) {
            return fail(400, "预约事项或时间不正确");
        }
        // A new appointment belongs to the caller and starts pending.
        store.appointments.add(obj("id", store.nextId(), "userId", uid(r), "event_id", r.get("event_id"),
                "appointment_date", r.get("appointment_date"), "status", "0"));
        // The answer's Data is a plain string.
        return ok("预约成功");
    }

    private JsonElement appointmentDetail(StubServer.Req r) {
        // Both an unknown id and another user's appointment give an empty object.
        JsonObject a = find(store.appointments, "id", r.get("id"));
        return a == null || i(a, "userId") != uid(r) ? new JsonObject() : eventBean(a);
    }

    // ---- problems ----

    private JsonObject problemItem(JsonObject p) {
        // The type name is the "value" of the problem type whose key equals privilegeClassify.
        String name = s(find(store.problemTypes, "key", s(p, "privilegeClassify")), "value");
        // Several fields the app reads are always sent blank, and every item shares one icon path.
        JsonObject o = obj("id", i(p, "id"), "privilegeName", name, "name", name, "update_time", s(p, "updateTime"),
                "icon", "file/menu_312.png", "updateUser", "", "appointedId", "", "appointId", "", "photoFinifshedUrl", "",
                "privilegeType", "");
        // These fields are copied from the stored report as strings.
        for (String f : new String[]{"privilegeClassify", "description", "address", "photoUrl", "suggest", "reply", "telephone",
                "replyUser", "createUser", "createTime", "updateTime", "status", "priority", "processReply", "replyStatus"}) {
            o.addProperty(f, s(p, f));
        }
        return o;
    }

    /** problem/save.do (multipart privilegeClassify, description, address, suggest, priority, telephone, file...): CodeBean. */
    private JsonElement saveProblem(StubServer.Req r) {
        // An unknown type is refused before the required fields are checked. Both refusals are
        // bare CodeBeans.
        if (find(store.problemTypes, "key", r.get("privilegeClassify")) == null) {
            return code(1, "问题类型不存在", "");
        }
        // Description and address are both required. Suggest, priority and telephone may be empty.
        if (r.get("description").isEmpty() || r.get("address").isEmpty()) {
            return code(1, "问题描述和位置不能为空", "");
        }
        // One id and one time are used for the record, so createTime and updateTime start equal.
        int id = store.nextId();
        String time = now();
        // Uploaded photos are joined with commas. A new report starts with status "1" and no
        // reply.
        store.problems.add(obj("id", id, "privilegeClassify", r.get("privilegeClassify"), "description", r.get("description"),
                "address", r.get("address"), "photoUrl", String.join(",", upload(r)), "suggest", r.get("suggest"),
                "telephone", r.get("telephone"), "createUser", String.valueOf(uid(r)), "createTime", time, "updateTime", time,
                "status", "1", "priority", r.get("priority"), "reply", "", "replyUser", "", "replyStatus", "未回复", "processReply", ""));
        // resultObject carries the new id as a string.
        return code(0, "提交成功", String.valueOf(id));
    }

    /** problem/getProblemList.do (page/pagesize or pageNo/pageSize, optional status "1" open / "2" handled): the user's
     *  reports, newest first. */
    private JsonElement problemList(StubServer.Req r) {
        // An empty status or "-1" lists every status. Any other value must equal the stored
        // status.
        String st = r.get("status");
        return jsonList(map(page(r, sorted(filter(store.problems, p -> i(p, "createUser") == uid(r)
                && (st.isEmpty() || st.equals("-1") || s(p, "status").equals(st))), "createTime", true)), this::problemItem));
    }

    // ---- engineering install ----

    private static final String[] INSTALL_FIELDS = {"sensorId", "sensorType", "sensorName", "buildTime", "lat", "lng", "address",
            "regionId", "pieceId", "committeeId", "communityCode", "commissionCode", "appCode"};

    /** getAddData.do (multipart of the input form): stores the entry and adds or updates the sensor. */
    private JsonElement addData(StubServer.Req r) {
        // Every install field is required. The first missing one is named in the 400 reply.
        for (String f : INSTALL_FIELDS) {
            if (r.get(f).isEmpty()) {
                return fail(400, "缺少" + f);
            }
        }
        // The address must contain at least one Han character or Latin letter. An address of
        // digits only, such as "123", gets RespCode -110.
        if (!r.get("address").matches(".*[\\p{IsHan}A-Za-z].*")) {
            return fail(-110, "地址格式不正确");
        }
        // Both coordinates must parse as doubles before anything is stored, so a bad form leaves
        // the store unchanged.
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.get("lat"));
            lng = Double.parseDouble(r.get("lng"));
        } catch (NumberFormatException e) {
            return fail(400, "坐标不正确");
        }
        // Files are stored before the entry, and the first URL becomes the entry's photoUrl.
        List<String> photos = upload(r);
        // The entry records who created it and when. installBean later reads these to name the
        // creator.
        JsonObject entry = obj("id", store.nextId(), "createTime", now(), "createUserId", uid(r),
                "photoUrl", photos.isEmpty() ? "" : photos.get(0), "photos", String.join(",", photos));
        // The form's fields are copied into the entry as strings.
        for (String f : INSTALL_FIELDS) {
            entry.addProperty(f, r.get(f));
        }
        // Every valid submission adds a new entry, even for a sensorId that already has one.
        store.installs.add(entry);
        // An existing sensor is matched ignoring case and then updated in place.
        JsonObject x = sensorById(r.get("sensorId"));
        if (x == null) {
            // A new sensor starts normal, with an empty log, named by the community name followed
            // by the sensorName.
            x = obj("id", store.nextId(), "sensorId", r.get("sensorId"), "status", "1",
                    "name", store.communityName(r.get("communityCode")) + r.get("sensorName"), "logs", new JsonArray());
            store.sensors.add(x);
        }
        // The location and classification fields of the sensor are overwritten from the form.
        for (String f : new String[]{"sensorType", "address", "regionId", "pieceId", "committeeId", "communityCode",
                "commissionCode", "appCode", "buildTime"}) {
            x.addProperty(f, r.get(f));
        }
        // The sensor keeps numeric coordinates, while the entry keeps the strings as typed.
        x.addProperty("lat", lat);
        x.addProperty("lng", lng);
        x.addProperty("photoUrl", s(entry, "photoUrl"));
        // Answers with the new entry's id.
        return ok(obj("id", i(entry, "id")));
    }

    /**
     * iconUrl is filled only when the store holds a file named for the sensor type.
     */
    private JsonObject installBean(JsonObject e) {
        String type = s(e, "sensorType");
        return obj("id", i(e, "id"), "sensorId", s(e, "sensorId"), "sensorType", type, "sensorName", s(e, "sensorName"),
                "iconUrl", store.file("sensor_" + type + ".png") != null ? "file/sensor_" + type + ".png" : "",
                "regionId", s(e, "regionId"), "regionName", store.areaName(s(e, "regionId")),
                "pieceId", s(e, "pieceId"), "pieceName", store.areaName(s(e, "pieceId")),
                "committeeId", s(e, "committeeId"), "committeeName", store.areaName(s(e, "committeeId")),
                "communityCode", s(e, "communityCode"), "communityName", store.communityName(s(e, "communityCode")),
                "commissionCode", s(e, "commissionCode"), "commissionName", store.commissionName(s(e, "commissionCode")),
                "appCode", s(e, "appCode"), "appName", store.appNames(s(e, "appCode")), "address", s(e, "address"),
                "lat", s(e, "lat"), "lng", s(e, "lng"), "buildTime", s(e, "buildTime"), "createTime", s(e, "createTime"),
                "realName", s(store.user(i(e, "createUserId")), "realName"), "photoUrl", s(e, "photoUrl"));
    }

    /** getHistoryData.do (pageNo, pageSize, sensorType, regionId, order "1" newest first / "0" oldest first). */
    private JsonElement installHistory(StubServer.Req r) {
        // An empty sensorType or regionId leaves that filter off.
        String type = r.get("sensorType");
        String region = r.get("regionId");
        List<JsonObject> l = filter(store.installs, e -> (type.isEmpty() || s(e, "sensorType").equals(type))
                && (region.isEmpty() || s(e, "regionId").equals(region)));
        // Only an order of "0" sorts oldest first. Any other value, including none, sorts newest
        // first.
        return ok(map(page(r, sorted(l, "createTime", !r.get("order").equals("0"))), this::installBean));
    }

    // ---- parking, version ----

    private JsonObject applyBean(JsonObject p) {
        // The longitude goes out twice: as a string under "lon" and as a number under "lng".
        return obj("id", i(p, "id"), "name", s(p, "name"), "event_name", s(p, "event_name"), "lat", d(p, "lat"),
                "lon", s(p, "lng"), "lng", d(p, "lng"), "isNormal", s(p, "isNormal"), "flashing", s(p, "flashing"), "type", s(p, "type"));
    }

    /** getParkDetail.do: spaces counted from the lot's space states ("1" occupied). */
    private JsonElement parkDetail(StubServer.Req r) {
        // The id is compared as a string. An unknown lot gets a 404 envelope with an empty array.
        JsonObject p = find(store.parkings, "id", r.get("id"));
        if (p == null) {
            return fail(404, new JsonArray());
        }
        // Each character of the string is one space, and "1" marks an occupied one.
        String spaces = s(p, "spaces");
        // For example, "0110" gives total 4, occupy 2 and available 2.
        int occupy = (int) spaces.chars().filter(c -> c == '1').count();
        // Data is a list holding this one lot.
        return ok(List.of(obj("name", s(p, "name"), "address", s(p, "address"), "total", spaces.length(),
                "available", spaces.length() - occupy, "channel", i(p, "channel"), "occupy", occupy)));
    }

    /** getSpecializedList.do (versionCode): an update when the published version is newer, mandatory below minVerNumber. */
    private JsonElement version(StubServer.Req r) {
        // A single published version record is compared with the app's version.
        JsonObject v = store.version;
        // A missing versionCode counts as Integer.MAX_VALUE, so both isUpdate and isMandatory come
        // out "0".
        int app = r.num(Integer.MAX_VALUE, "versionCode");
        return ok(obj("verNumber", s(v, "verNumber"), "versionName", s(v, "versionName"), "depict", s(v, "depict"),
                "appFilePath", s(v, "appFilePath"), "updateTime", s(v, "updateTime"), "isUpdate", i(v, "verNumber") > app ? "1" : "0",
                "isMandatory", app < i(v, "minVerNumber") ? "1" : "0"));
    }

    // ---- MainService / MainModel paths ----

    private String status(JsonObject t) {
        // Status "1" is handled. Every other status reads as not handled.
        return s(t, "status").equals("1") ? "已处理" : "未处理";
    }

    /**
     * x is the task's sensor and h its current handler. data_sources depends on whether the task
     * has a sensor.
     */
    private JsonObject handleInfo(JsonObject t) {
        JsonObject x = store.sensorOf(t);
        JsonObject h = store.user(i(t, "handlerUserId"));
        // The same commission name fills both the maintain_unit and response_unit fields.
        String unit = store.commissionName(s(x, "commissionCode"));
        return obj("id", i(t, "taskId"), "taskId", i(t, "taskId"), "eventId", s(t, "eventId"), "taskName", s(t, "title"),
                "name", s(t, "title"), "taskStatus", s(t, "status"), "taskStatusDescrib", status(t), "status", s(t, "status"),
                "statusDescription", status(t), "taskDescribe", s(t, "description"), "process_status", s(t, "processStatus"),
                "classify", s(t, "classify"), "priority", label(PRIORITY, s(t, "priority")), "address", s(t, "address"),
                "lat", s(t, "lat"), "lng", s(t, "lng"), "committee_id", s(t, "committeeId"), "committeeId", s(t, "committeeId"),
                "committee_name", store.areaName(s(t, "committeeId")), "piece_id", s(x, "pieceId"),
                "pieceName", store.areaName(s(x, "pieceId")), "region_id", s(x, "regionId"), "regionId", s(x, "regionId"),
                "sensorId", s(x, "sensorId"), "sensorName", s(x, "name"), "sensorStatus", label(SENSOR_STATUS, s(x, "status")),
                "sensorAddress", s(x, "address"), "sensorPhotoUrl", s(x, "photoUrl"), "photo_url", s(x, "photoUrl"),
                "task_photo_finifshed_url", s(t, "url"), "task_video_url", s(t, "videoUrl"), "task_create_time", s(t, "gmtCreate"),
                "task_update_time", s(t, "time"), "next_check_time", s(t, "next_check_time"), "maintain_unit", unit,
                "response_unit", unit, "make_unit", x == null ? "" : store.typeName(s(x, "sensorType")) + "设备厂",
                "data_sources", x == null ? "巡查上报" : "物联感知", "position_code", s(x, "sensorId"), "elevator_code", "",
                "unit_contacts", s(h, "realName"), "unitContacts", s(h, "realName"), "unitTelephone", s(h, "telephone"),
                "telephone", s(h, "telephone"), "is_available", "1", "isAvailable", "1");
    }

    /** getHandleUsers.do (userId): the other users of the same area, as contacts. */
    private JsonElement handleUsers(StubServer.Req r) {
        // The userId parameter defaults to the caller. The answer lists everyone in that user's
        // area except that user.
        JsonObject me = store.user(r.num(uid(r), "userId"));
        return jsonList(map(filter(store.users, u -> s(u, "belongAreaId").equals(s(me, "belongAreaId"))
                && i(u, "userId") != i(me, "userId")), u -> obj("realName", s(u, "realName"), "result", s(u, "roleName"),
                "userId", i(u, "userId"))));
    }

    /** taskHandle.do (userId, receiverUserId, taskId): hands an open task to another user. */
    private JsonElement taskHandle(StubServer.Req r) {
        // Both the task and the receiver must exist, and the task must still be open.
        JsonObject t = find(store.tasks, "taskId", r.get("taskId"));
        // The receiverUserId parameter defaults to 0 when it is missing.
        JsonObject to = store.user(r.num(0, "receiverUserId"));
        // Any failure answers "result" with the failure text and userId 0, not an error code.
        if (t == null || to == null || !s(t, "status").equals("0")) {
            return obj("realName", "", "result", "处理失败", "userId", 0);
        }
        // The dispatcher is the userId parameter, defaulting to the caller. getDispatchedTask type
        // 1 lists by this field.
        t.addProperty("dispatcherUserId", r.num(uid(r), "userId"));
        // Handing the task over also lets the receiver see it in getTaskList, which shows tasks
        // assigned to them.
        t.addProperty("handlerUserId", i(to, "userId"));
        return obj("realName", s(to, "realName"), "result", "处理成功", "userId", i(to, "userId"));
    }

    /** dispose.do (multipart id, privilegeClassify, privilegeType, describe, file..., next_check_time, processStatus). */
    private JsonElement dispose(StubServer.Req r) {
        // The task is found by the "id" parameter. An unknown or closed task gets result 1 with
        // error code "404".
        JsonObject t = find(store.tasks, "taskId", r.get("id"));
        if (t == null || !s(t, "status").equals("0")) {
            return obj("result", 1, "errorDescription", "任务不存在或已处理", "recordId", r.get("id"), "errorCode", "404", "resultObject", null);
        }
        // The files are stored before the task is closed, and their URLs are returned
        // comma-joined.
        List<String> urls = upload(r);
        // The result text is not the unrepaired text, so the linked event is closed as repaired.
        finish(t, r, "已处理", r.get("describe"), urls);
        // The follow-up time and process status are stored after finish(), and handleInfo reads
        // them back.
        t.addProperty("next_check_time", r.get("next_check_time"));
        t.addProperty("processStatus", r.get("processStatus"));
        return obj("result", 0, "errorDescription", "", "recordId", i(t, "taskId"), "errorCode", "0", "resultObject", String.join(",", urls));
    }

    /**
     * Each processed task becomes a list item that shares one icon path.
     */
    private JsonObject processedItem(JsonObject t) {
        return obj("id", i(t, "taskId"), "name", s(t, "title"), "address", s(t, "address"), "update_time", s(t, "time"),
                "createTime", s(t, "gmtCreate"), "icon", "file/menu_313.png", "privilegeName", s(t, "eventName"), "status", s(t, "status"));
    }

    /**
     * getDispatchedTask.do (pageSize, page, userId, type 1 = dispatched by the user, 2 = handed to the user): status
     * "1" 未处理 / "2" 已处理 (statusStr the text), priority its code; handledName the handler (接单人), handleName the dispatcher (派单人).
     */
    private JsonElement dispatched(StubServer.Req r) {
        // userId defaults to the caller. Type "2" matches handlerUserId and any other type matches
        // dispatcherUserId.
        int user = r.num(uid(r), "userId");
        String key = r.get("type").equals("2") ? "handlerUserId" : "dispatcherUserId";
        // Newest gmtCreate first, then paged.
        return jsonList(map(page(r, sorted(filter(store.tasks, t -> i(t, key) == user), "gmtCreate", true)), t -> {
            JsonObject h = store.user(i(t, "handlerUserId"));
            JsonObject d = store.user(i(t, "dispatcherUserId"));
            // A task never closed has no "time", so its create time is used instead.
            String updated = s(t, "time").isEmpty() ? s(t, "gmtCreate") : s(t, "time");
            // The task's "1" (closed) is sent as "2" and anything else as "1". A missing handler
            // or dispatcher is sent as null.
            return obj("id", i(t, "taskId"), "name", s(t, "title"), "address", s(t, "address"), "update_time", updated,
                    "create_time", s(t, "gmtCreate"), "handledName", h == null ? null : s(h, "realName"),
                    "handleName", d == null ? null : s(d, "realName"), "statusStr", s(t, "status").equals("1") ? "已处理" : "未处理",
                    "status", s(t, "status").equals("1") ? "2" : "1", "icon", "file/menu_313.png", "priority", s(t, "priority"),
                    "classify", s(t, "classify"), "privilege_type", s(t, "privilegeType"));
        }));
    }

    /**
     * getListByStatusForApp.do and its variants (page, pageSize, status 1 = open, 2 = handled, else all; classify,
     * committeeId, privilegeType).
     */
    private JsonElement caseList(StubServer.Req r, Predicate<JsonObject> also) {
        // The app's status 1 means task status "0" and 2 means "1". Any other value lists all
        // statuses.
        String st = r.get("status").equals("1") ? "0" : r.get("status").equals("2") ? "1" : "";
        String classify = r.get("classify");
        String committee = r.get("committeeId");
        String type = r.get("privilegeType");
        // Empty parameters leave their filter off, and the extra predicate from the route must
        // also hold.
        List<JsonObject> l = filter(store.tasks, t -> (st.isEmpty() || s(t, "status").equals(st))
                && (classify.isEmpty() || s(t, "classify").equals(classify))
                && (committee.isEmpty() || s(t, "committeeId").equals(committee))
                && (type.isEmpty() || s(t, "privilegeType").equals(type)) && also.test(t));
        // Newest gmtCreate first, then paged into a bare array.
        return jsonList(map(page(r, sorted(l, "gmtCreate", true)), t -> {
            JsonObject x = store.sensorOf(t);
            // The sensor's photo is preferred. Without one, the task's finished-work URLs are
            // used.
            String photo = s(x, "photoUrl").isEmpty() ? s(t, "url") : s(x, "photoUrl");
            return obj("id", s(t, "taskId"), "taskId", i(t, "taskId"), "illegalBuildId", 0, "eventId", s(t, "eventId"),
                    "taskName", s(t, "title"), "name", s(t, "title"), "taskStatus", s(t, "status"), "taskStatusDescrib", status(t),
                    "status", s(t, "status"), "statusDescription", status(t), "address", s(t, "address"),
                    "lat", s(t, "lat"), "lng", s(t, "lng"), "photo_url", photo, "photoUrl", photo,
                    "task_photo_finifshed_url", s(t, "url"), "photoFinifshedUrl", s(t, "url"),
                    "task_create_time", s(t, "gmtCreate"), "task_update_time", s(t, "time"), "createTime", s(t, "gmtCreate"),
                    "updateTime", s(t, "time"), "committeeId", s(t, "committeeId"), "committeeName", store.areaName(s(t, "committeeId")),
                    "regionId", s(x, "regionId"), "classify", s(t, "classify"), "elevator_id", s(x, "sensorId"));
        }));
    }
}
