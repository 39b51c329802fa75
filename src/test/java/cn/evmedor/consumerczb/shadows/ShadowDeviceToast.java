/*
 * Makes each Robolectric toast carry the platform's transient notification view, inflated and set
 * after the normal shadow creates the toast.
 */
package cn.evmedor.consumerczb.shadows;
import android.content.Context;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadow.api.Shadow;
@Implements(Toast.class)
public class ShadowDeviceToast extends ShadowToast {
  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    Toast t = ShadowToast.makeText(context, text, duration);
    // The view is inflated without a parent and attached to the toast before it is returned.
    android.view.View v = android.view.LayoutInflater.from(context).inflate(com.android.internal.R.layout.transient_notification, null);
    t.setView(v);
    return t;
  }
}
