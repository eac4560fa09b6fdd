package opg.hongkouandroidapp.bean.handlebeans;

/**
 * One label/value row of a detail screen, as HandlePropertyUtil builds them.
 */
public class PropertyEntryBean {

    private final String name;
    private final String value;

    public PropertyEntryBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
