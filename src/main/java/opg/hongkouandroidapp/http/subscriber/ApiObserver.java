package opg.hongkouandroidapp.http.subscriber;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import opg.hongkouandroidapp.bean.kotlin.BaseBean;
import opg.hongkouandroidapp.bean.kotlin.CodeBean;
import opg.hongkouandroidapp.bean.kotlin.CodeResultBean;
import opg.hongkouandroidapp.bean.kotlin.CodeResultBeanExt;

/**
 * The observer of every server call. Each answer goes onNext -> onSuccess -> onResult, and a screen overrides
 * the step it wants; each error goes onError -> onFailure(Throwable) -> onFailure(String) -> onError(String).
 */
public abstract class ApiObserver<T> implements Observer<T> {

    private static final String TAG = "ApiObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(Object t) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public void onFailure(Throwable e) {
        onFailure(e.getMessage());
    }

    public void onFailure(String message) {
        onError(message);
    }

    public void onError(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    @Override
    public void onComplete() {
    }

    /**
     * Throws, so that the answer reaches onError instead, when the server refused the call: a RespCode other
     * than 200, or a result other than 0; the message is the server's description.
     */
    public static void checkResult(Object answer) {
        if (!(answer instanceof BaseBean)) {
            return;
        }
        BaseBean<?> bean = (BaseBean<?>) answer;
        if (!bean.isSuccess()) {
            throw new IllegalStateException("请求失败(" + bean.getRespCode() + ")");
        }
        Object data = bean.getData();
        int result = 0;
        String description = null;
        if (data instanceof CodeResultBeanExt) {
            result = ((CodeResultBeanExt<?, ?>) data).getResult();
            description = ((CodeResultBeanExt<?, ?>) data).getErrorDescription();
        } else if (data instanceof CodeResultBean) {
            result = ((CodeResultBean<?>) data).getResult();
            description = ((CodeResultBean<?>) data).getErrorDescription();
        } else if (data instanceof CodeBean) {
            result = ((CodeBean) data).getResult();
            description = ((CodeBean) data).getErrorDescription();
        }
        if (result != 0) {
            throw new IllegalStateException(description);
        }
    }
}
