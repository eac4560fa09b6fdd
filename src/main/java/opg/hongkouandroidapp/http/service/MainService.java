package opg.hongkouandroidapp.http.service;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import opg.hongkouandroidapp.bean.LoginBean;
import opg.hongkouandroidapp.bean.UploadResultBean;
import opg.hongkouandroidapp.bean.handlebeans.ContactsBean;
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean;
import opg.hongkouandroidapp.bean.handlebeans.IllegalBean;
import opg.hongkouandroidapp.bean.homebeans.ProblemItemBean;
import opg.hongkouandroidapp.bean.problembeans.DispatchedTaskBean;
import opg.hongkouandroidapp.bean.problembeans.SensorBean;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server calls of the Java screens (RetrofitClient); each takes its path from Uris, relative to Uris.BASE. The
 * Call methods are used by the screens, the Observable ones by MainModel and LoginModel.
 */
public interface MainService {

    @GET
    Call<HandleInfoBean> getHandleInfo(@Url String url, @Query("id") int id, @Query("classify") String classify,
                                       @Query("privilegeType") String privilegeType);

    @GET
    Call<List<ContactsBean>> getContactList(@Url String url, @Query("userId") int userId);

    /** Hands the task to the chosen contact. */
    @FormUrlEncoded
    @POST
    Call<ContactsBean> sentContact(@Url String url, @Field("userId") int userId,
                                   @Field("receiverUserId") int receiverUserId, @Field("taskId") int taskId);

    /** The handling result, as the multipart form the caller builds (fields and photos). */
    @POST
    Call<UploadResultBean> uploadResult(@Url String url, @Body MultipartBody body);

    @GET
    Observable<List<ProblemItemBean>> getProblemItems(@Url String url, @Query("page") int page,
                                                      @Query("pageSize") int pageSize, @Query("status") String status);

    /** type 1: tasks the user dispatched; 2: tasks handed to the user. */
    @GET
    Observable<List<DispatchedTaskBean>> getDispatchedTasks(@Url String url, @Query("pageSize") int pageSize,
                                                            @Query("page") int page, @Query("userId") int userId,
                                                            @Query("type") int type);

    @GET
    Observable<List<IllegalBean>> getIllegalList(@Url String url, @Query("page") int page, @Query("pageSize") int pageSize,
                                                 @Query("status") int status, @Query("classify") String classify,
                                                 @Query("committeeId") String committeeId,
                                                 @Query("privilegeType") String privilegeType);

    @GET
    Observable<SensorBean> getSensorData(@Url String url, @Query("classify") String classify,
                                         @Query("sensorId") String sensorId);

    @FormUrlEncoded
    @POST
    Observable<LoginBean> login(@Url String url, @Field("loginName") String loginName, @Field("password") String password,
                                @Field("confirmPassword") String confirmPassword);
}
