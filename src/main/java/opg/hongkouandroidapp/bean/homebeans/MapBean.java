package opg.hongkouandroidapp.bean.homebeans;

import java.io.Serializable;

/**
 * Map points of a menu; DataBean is one point, passed to the handle page as "dataBean".
 */
public class MapBean {

    public static class DataBean implements Serializable {
    }
}
