package cn.sirius.nga.properties;

/** Stand-in for the ad SDK's request for one ad: it holds the listener and makes the controller. */
public abstract class NGAProperties<L extends NGAdListener> {
    protected L listener;

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public abstract NGAdController newController();
}
