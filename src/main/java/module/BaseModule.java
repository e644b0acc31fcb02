package module;

public abstract class BaseModule {
    public abstract void setPaused(boolean flag);

    public void onPromoResult(boolean result) {
        setPaused(result);
    }
}
