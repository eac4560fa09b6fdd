package opg.hongkouandroidapp.bean;

import java.util.List;

/**
 * One speech recognition result as JSON: ws holds the word segments, each with its candidate
 * words cw, whose text is w.
 */
public class VoiceBean {

    private List<WsBean> ws;

    public List<WsBean> getWs() {
        return ws;
    }

    public static class WsBean {

        private List<CwBean> cw;

        public List<CwBean> getCw() {
            return cw;
        }
    }

    public static class CwBean {

        private String w;

        public String getW() {
            return w;
        }
    }
}
