/*
 * Wraps one boolean, shouldUpdate, set by the constructor; the field is package-private, so
 * same-package code can bypass the accessors.
 */
package opg.hongkouandroidapp.bean;

public class MessageEvent {


    boolean shouldUpdate;

    public MessageEvent(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public boolean isShouldUpdate() {
        return shouldUpdate;
    }

    public void setShouldUpdate(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }
}
