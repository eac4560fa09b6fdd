package opg.hongkouandroidapp.bean.homebeans;

/**
 * One row of a plain work list: its title, subtitle and content text.
 */
public class ListItemBean {

    private final String title;
    private final String subTitle;
    private final String content;

    public ListItemBean(String title, String subTitle, String content) {
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
    }
}
