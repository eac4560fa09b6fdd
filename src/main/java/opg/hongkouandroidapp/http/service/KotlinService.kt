/*
 * Declares the HTTP endpoints as a Retrofit interface, which ApiClient turns into a proxy. Each
 * call builds a request against BASE_URL and returns an RxJava 2 Observable, and nothing is sent
 * until that Observable is subscribed. Gson parses each reply into the declared type. Most wrap
 * their payload in BaseBean, BaseListBean or their S variants, while a few expect a bare list or
 * bean. NetworkScheduler.compose() can be applied to run the call on the io scheduler and deliver
 * results on the main thread.
 */
package opg.hongkouandroidapp.http.service

import io.reactivex.Observable

import okhttp3.RequestBody

import opg.hongkouandroidapp.bean.kotlin.AppListBean
import opg.hongkouandroidapp.bean.kotlin.AppVersionBean
import opg.hongkouandroidapp.bean.kotlin.ApplicationBean
import opg.hongkouandroidapp.bean.kotlin.ApplyBean
import opg.hongkouandroidapp.bean.kotlin.AreaBean
import opg.hongkouandroidapp.bean.kotlin.AuthenticatorResult
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.BaseBeanS
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBeanS
import opg.hongkouandroidapp.bean.kotlin.CodeBean
import opg.hongkouandroidapp.bean.kotlin.CodeResBean
import opg.hongkouandroidapp.bean.kotlin.CodeResultBean
import opg.hongkouandroidapp.bean.kotlin.CodeResultBeanExt
import opg.hongkouandroidapp.bean.kotlin.CommissionBean
import opg.hongkouandroidapp.bean.kotlin.CommunityBean
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallBean
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallRepeatBean
import opg.hongkouandroidapp.bean.kotlin.EventBean
import opg.hongkouandroidapp.bean.kotlin.EventTypeBean
import opg.hongkouandroidapp.bean.kotlin.GridEventDetailBean
import opg.hongkouandroidapp.bean.kotlin.MapBean
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.hongkouandroidapp.bean.kotlin.ParKingBean
import opg.hongkouandroidapp.bean.kotlin.ProblemItemBean
import opg.hongkouandroidapp.bean.kotlin.ProblemTypeListBean
import opg.hongkouandroidapp.bean.kotlin.SensorDataListBean
import opg.hongkouandroidapp.bean.kotlin.SensorDetailBean
import opg.hongkouandroidapp.bean.kotlin.SensorTypeBean
import opg.hongkouandroidapp.bean.kotlin.StatisticsEventHanleBean
import opg.hongkouandroidapp.bean.kotlin.StatisticsFlowAndCommission
import opg.hongkouandroidapp.bean.kotlin.StatisticsSensorBean
import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.hongkouandroidapp.bean.kotlin.UserBean

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface KotlinService {


    /**
     * 登录
     */
    @POST("usersystem/user/login.do")
    fun login(@QueryMap params: Map<String, String>): Observable<BaseBean<CodeResultBeanExt<AuthenticatorResult, UserBean>>>

    /**
     * App列表
     */
    @GET("PtApp/getAppList.do")
    fun getAppList(@Query("userId") id: Int): Observable<BaseListBean<AppListBean>>

    /**
     * App菜单列表
     */
    @GET("PtApp/getAppMenuList.do")
    fun getAppMenuList(@Query("pid") pid: Int,
                       @Query("userId") id: Int): Observable<BaseListBean<MenuItemBean>>

    /**
     * Takes no arguments, so the list depends only on the server and the Authenticator header
     * ApiClient adds. Entries are parsed as ApplyBean, not the ParKingBean type used by
     * getParkDetail.
     */
    @GET("processApp/getParKing.do")
    fun getParKing(): Observable<BaseListBean<ApplyBean>>

    /**
     * 通过另外一个地址去获取这个东西。
     */
    @GET
    fun getByUrl(@Url url: String?): Observable<BaseListBean<MapBean>>


    /**
     * 通过传感器类型获得传感器信息
     */
    @GET("appInterface/getNewSensorDataListBySensorClassify.do")
    fun getNewSensorDataListBySensorClassify(@Query("sensorId") type: String?): Observable<BaseBean<SensorDataListBean>>

    /**
     * 通过传感器类对应对资源进行分类
     */
    @GET("sysDataTypeDetail/getResuorceMap.do")
    fun getResourceMap(@Query("tableName") tableName: String?,
                       @Query("id") dataTypeId: Int): Observable<BaseListBean<MutableMap<String, String>>>

    /**
     * 获取任务列表
     */
    @GET("processApp/getTaskList.do")
    fun getTaskList(@QueryMap param: Map<String, String?>): Observable<BaseListBean<TaskBean>>

    /**
     * 获取待办任务列表
     */
    @GET("processApp/getDisposal.do")
    fun getDisposal(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<BaseListBean<TaskBean>>

    /**
     * The RequestBody is sent exactly as the caller built it, with its own media type, because
     * Retrofit's built-in converter passes RequestBody values through before Gson is consulted.
     * The reply is parsed as BaseBeanS wrapping a CodeResBean.
     */
    @POST("processApp/getHandleSumit.do")
    fun getHandleSubmit(@Body requestBody: RequestBody): Observable<BaseBeanS<CodeResBean>>

    /**
     * Sends no parameters; the only per-user data on the request is the Authenticator header that
     * ApiClient adds when a token is stored.
     */
    @GET("usersystem/faceRecognition/getEventByUserId.do")
    fun getEventByUserId(): Observable<BaseListBeanS<EventBean>>

    /**
     * 获取事件类型列表
     */
    @GET("usersystem/faceRecognition/getEventList.do")
    fun getEventList(): Observable<BaseListBeanS<EventTypeBean>>


    /**
     * 当前人员请求约见事件
     */
    @GET("usersystem/faceRecognition/appointment.do")
    fun getAppointment(@QueryMap param: Map<String, String?>): Observable<BaseBean<String>>

    /**
     *  通过数据库id获取该事件的详情。
     */
    @GET("usersystem/faceRecognition/getAppointmentDetail.do")
    fun getAppointmentDetail(@Query("id") hisId: Int): Observable<EventBean>


    /**
     * 通过传感器号来获得传感器号信息
     */
    @GET("PtApp/getSensorDetail.do")
    fun getSensorDetail(@Query("id") sensorId: Int): Observable<BaseListBean<SensorDetailBean>>

    /**
     * 获取传感器类型
     */
    @GET("PtApp/getSensorType.do")
    fun getSensorType(): Observable<BaseListBean<SensorTypeBean>>

    /**
     * 获取新的问题描述
     */
    @GET("appInterface/getProlemMenusKeyAndValue.do")
    fun getProblemMenus(): Observable<List<ProblemTypeListBean>>

    /**
     * 保存问题描述
     */
    @POST("problem/save.do")
    fun saveProblem(@Body body: RequestBody): Observable<CodeBean>

    /**
     * 查看之前的问题描述
     */
    @GET("problem/getProblemList.do")
    fun getProblemList(@QueryMap params: Map<String, String?>): Observable<List<ProblemItemBean>>

    /**
     * 根据传感器号来判断所获得的工程信息
     */
    @GET("PtApp/getIsRepeat.do")
    fun getIsRepeat(@Query("sensorId") code: String?): Observable<BaseBean<EngineeringInstallRepeatBean>>

    /**
     * 传感器工程安装信息录入的时候需要获得该传感器的安装信息
     */
    @GET("PtApp/getHistoryData.do")
    fun getHistoryData(@QueryMap param: Map<String, String?>): Observable<BaseListBean<EngineeringInstallBean>>

    /**
     * 获得商铺详情
     */
    @GET("processApp/getParkDetail.do")
    fun getParkDetail(@Query("id") parkId: Int): Observable<BaseListBean<ParKingBean>>

    /**
     * 上传照片 身份证照片
     */
    @POST("usersystem/user/uploadPhoto.do")
    fun uploadPhoto(@Body updatePhoto: RequestBody): Observable<BaseBean<CodeBean>>

    /**
     * 修改身份证信息
     */
    @FormUrlEncoded
    @POST("usersystem/user/ChangeMyRealName.do")
    fun changeRealName(@FieldMap params: Map<String, String>): Observable<BaseBean<CodeBean>>

    /**
     * app版本更新请求
     */
    @GET("appVersionControl/getSpecializedList.do")
    fun getSpecializedList(@Query("applicationId") applicationId: String, @Query("versionName") versionName: String, @Query("versionCode") versionCode: Int): Observable<BaseBean<AppVersionBean>>

    /**
     * The Any type argument gives Gson no target bean. Any value typed by it is read as Gson's
     * generic JSON types (maps, lists, strings, booleans and doubles), so a whole number arrives
     * as a Double.
     */
    @POST("PtApp/getAddData.do")
    fun addData(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * A parameterless GET whose reply has the same BaseBean<CodeBean> shape as the account-change
     * calls below. The server can tell users apart only by the Authenticator header.
     */
    @GET("usersystem/user/Checkandcheck.do")
    fun checkAndCheck(): Observable<BaseBean<CodeBean>>

    /**
     * 个人信息
     */
    @GET("usersystem/user/getMyInfo.do")
    fun getMyInfo(): Observable<BaseBean<CodeResultBean<UserBean>>>

    /**
     * A parameterless list request, unlike getAppList, which sends a userId query parameter and
     * parses AppListBean entries.
     */
    @GET("PtApp/getApplication.do")
    fun getApplication(): Observable<BaseListBean<ApplicationBean>>

    /**
     * 事件处理统计
     */
    @GET("PtApp/getNewEventHanleSys.do")
    fun getNewEventHandleSys(@Query("code") code: String?): Observable<BaseBean<StatisticsEventHanleBean>>

    /**
     * 传感器报警统计
     */
    @GET("PtApp/getSensorActive.do")
    fun getSensorActive(): Observable<BaseListBean<StatisticsSensorBean>>

    /**
     * comId is sent as the id query parameter in decimal, so 12 is appended to the path as ?id=12.
     */
    @GET("PtApp/getGridDetail.do")
    fun getGridDetail(@Query("id") comId: Int): Observable<BaseListBean<GridEventDetailBean>>

    /**
     * 获得所有的园区信息
     */
    @GET("PtApp/getArea.do")
    fun getArea(): Observable<BaseListBean<AreaBean>>

    /**
     * 获得特定园区下面的所有的小区信息
     */
    @GET("PtApp/getCommunity.do")
    fun getCommunity(@Query("pieceId") areaId: String?): Observable<BaseListBean<CommunityBean>>

    /**
     * 获得所有的企业信息
     */
    @GET("PtApp/getCommission.do")
    fun getCommission(): Observable<BaseListBean<CommissionBean>>

    /**
     * Sent as a plain GET to PtApp/getTb.do with no query. The reply is a single BaseBean wrapping
     * StatisticsFlowAndCommission, not a list.
     */
    @GET("PtApp/getTb.do")
    fun getTb(): Observable<BaseBean<StatisticsFlowAndCommission>>

    /**
     * 旧电话发送验证码
     */
    @GET("usersystem/user/sendAuthCodeToOldTeleForMyUpdate.do")
    fun sendAuthCodeToOldTele(@QueryMap params: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 新电话发送验证码
     */
    @GET("usersystem/user/sendAuthCodeToNewTeleForMyUpdate.do")
    fun sendAuthCodeToNewTele(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 变更手机号
     */
    @GET("usersystem/user/ChangePhone.do")
    fun changePhone(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 旧邮箱发送验证码
     */
    @GET("usersystem/user/sendAuthCodeToOldEmailForMyUpdate.do")
    fun sendAuthCodeToOldEmail(@QueryMap params: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 验证旧邮箱验证码是否成功
     */
    @GET("usersystem/user/checkAuthEmailForMyUpdate.do")
    fun checkAuthEmail(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 变更邮箱
     */
    @GET("usersystem/user/ChangeEmail.do")
    fun changeEmail(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 验证手机验证码是否正确
     */
    @GET("usersystem/user/checkAuthcodeTeleForMyUpdate.do")
    fun checkAuthCodeTele(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 验证原密码
     */
    @GET("usersystem/user/checkMyKeyUpdate.do")
    fun checkMyKey(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 修改密码
     */
    @GET("usersystem/user/ChangePassword.do")
    fun changePassword(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 忘记密码发送手机验证码
     */
    @GET("usersystem/user/forgotPasswordSendAuthCode.do")
    fun forgotPasswordSendAuthCode(@QueryMap params: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 忘记密码根据手机验证码修改密码
     */
    @GET("usersystem/user/forgotPassword.do")
    fun forgotPassword(@QueryMap param: Map<String, String?>): Observable<BaseBean<CodeBean>>

    /**
     * 获取传感器日志
     */
    @GET("appInterface/getSensorLog.do")
    fun getSensorLog(@Query("id") id: Int): Observable<BaseBean<SensorDataListBean>>

}
