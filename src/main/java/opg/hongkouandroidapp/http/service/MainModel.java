/*
 * Each load method passes its arguments unchanged to the matching MainService call and hands the
 * resulting Observable to deliver. deliver applies NetworkScheduler's transformer and subscribes
 * the observer. Nothing is sent until that subscribe, so each load call sends exactly one request.
 */
package opg.hongkouandroidapp.http.service;

import java.util.List;

import io.reactivex.Observable;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.handlebeans.IllegalBean;
import opg.hongkouandroidapp.bean.homebeans.ProblemItemBean;
import opg.hongkouandroidapp.bean.problembeans.DispatchedTaskBean;
import opg.hongkouandroidapp.bean.problembeans.SensorBean;
import opg.hongkouandroidapp.http.NetworkScheduler;
import opg.hongkouandroidapp.http.RetrofitClient;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;

/**
 * The list loads of the Java screens: each asks MainService off the main thread and hands the answer (or the
 * error) to the observer on the main thread.
 */
public class MainModel {

    /**
     * The field is built when a MainModel is made; the first one made also builds the shared
     * RetrofitClient.
     */
    private final MainService service = RetrofitClient.getInstance().create(MainService.class);

    public void loadProblemItems(String url, int page, int pageSize, String status, ApiObserver<List<ProblemItemBean>> observer) {
        deliver(service.getProblemItems(url, page, pageSize, status), observer);
    }

    /**
     * pageSize comes before page here, the reverse of loadProblemItems. To ask for page 2 of 10
     * rows, call loadDispatchedTasks(url, 10, 2, userId, type).
     */
    public void loadDispatchedTasks(String url, int pageSize, int page, int userId, int type,
                                    ApiObserver<List<DispatchedTaskBean>> observer) {
        deliver(service.getDispatchedTasks(url, pageSize, page, userId, type), observer);
    }

    public void loadIllegalList(String url, int page, int pageSize, int status, String classify, String committeeId,
                                String privilegeType, ApiObserver<List<IllegalBean>> observer) {
        deliver(service.getIllegalList(url, page, pageSize, status, classify, committeeId, privilegeType), observer);
    }

    /**
     * This is the only load here whose path comes from Uris rather than from the caller.
     */
    public void loadSensorData(String classify, String sensorId, ApiObserver<SensorBean> observer) {
        deliver(service.getSensorData(Uris.getInstance().getGetSensorData(), classify, sensorId), observer);
    }

    /**
     * deliver is package-private and static so that LoginModel can reuse it. A failed request
     * reaches observer.onError, which starts ApiObserver's failure chain.
     */
    static <T> void deliver(Observable<T> answer, ApiObserver<T> observer) {
        answer.compose(NetworkScheduler.INSTANCE.<T>compose()).subscribe(observer);
    }
}
