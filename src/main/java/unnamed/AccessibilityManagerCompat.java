/*
 * Adapts the platform accessibility manager's listener and query calls behind plain Object and
 * callback-interface types. createStateListener wraps a callback in the platform listener, and
 * that returned object is what addStateListener and removeStateListener expect. Removal needs the
 * same instance that was added. The list and touch-exploration methods pass straight through.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class AccessibilityManagerCompat
{
    public interface AccessibilityStateListener
    {
        public void onStateChanged(boolean enabled);
    }

    public static Object createStateListener(final AccessibilityStateListener listener)
    {
        // Each call builds a new wrapper, so wrapping the same callback twice gives two listeners
        // that must be removed separately.
        AccessibilityManager.AccessibilityStateChangeListener wrappedStateListener = new AccessibilityManager.AccessibilityStateChangeListener()
        {
            @Override public void onAccessibilityStateChanged(boolean enabled)
            {
                listener.onStateChanged(enabled);
            }
        };

        return wrappedStateListener;
    }

    /**
     * Casts its argument, so any object not made by createStateListener throws ClassCastException.
     */
    public static boolean addStateListener(AccessibilityManager manager, Object listener)
    {
        return manager.addAccessibilityStateChangeListener((AccessibilityManager.AccessibilityStateChangeListener) listener);
    }

    public static boolean removeStateListener(AccessibilityManager manager, Object listener)
    {
        return manager.removeAccessibilityStateChangeListener((AccessibilityManager.AccessibilityStateChangeListener) listener);
    }

    public static List<AccessibilityServiceInfo> getEnabledServiceList(AccessibilityManager manager, int type)
    {
        return manager.getEnabledAccessibilityServiceList(type);
    }

    public static List<AccessibilityServiceInfo> getInstalledServiceList(AccessibilityManager manager)
    {
        return manager.getInstalledAccessibilityServiceList();
    }

    public static boolean isTouchExplorationEnabled(AccessibilityManager manager)
    {
        return manager.isTouchExplorationEnabled();
    }

}
