/*
 * Builds a PopupPromo from the activity and its application context, and passes destroy, dismiss,
 * hide and show to it.
 */
package app.promo;

import android.app.Activity;
import android.view.View;
import module.BaseModule;

public class PromoManager {

    public FloatingPromo floatingPromo;
    public PopupPromo popupPromo;

    public PromoManager(Activity activity, BaseModule listener) {
        popupPromo = new PopupPromo(activity.getApplicationContext(),activity,listener);
    }

    public void setPopupEnabled(boolean e) {
    }

    public void setFloatingEnabled(boolean e) {
    }

    public void setClickListener(View.OnClickListener l) {

    }

    public void destroy() {
        popupPromo.destroy();
    }

    public void dismiss() {
        popupPromo.dismissPopups();
    }

    /**
     * Same as dismiss: both only dismiss the popups, so a later show brings back the banners that
     * had appeared.
     */
    public void hide() {
        popupPromo.dismissPopups();
    }

    public void show() {
        popupPromo.showPopups();
    }
}
