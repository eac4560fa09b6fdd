package opg.hongkouandroidapp.bean.problembeans;

import java.util.List;

/**
 * A sensor's data records. state is empty for a normal record and holds the fault otherwise.
 */
public class SensorBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String received_time;
        private String state;
        private String PRESSURE;
        private String battery_voltage;

        public String getReceived_time() {
            return received_time;
        }

        public String getState() {
            return state;
        }

        public String getPRESSURE() {
            return PRESSURE;
        }

        public String getBattery_voltage() {
            return battery_voltage;
        }
    }
}
