/*
 * Builds a platform AccessibilityNodeProvider whose three callbacks forward to a
 * NodeProviderHandler that works with Object types, and returns the provider as Object. The casts
 * back to platform types happen inside the provider, so the handler's results must really be
 * AccessibilityNodeInfo instances.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class NodeProviderCompat
{

    public static Object createNodeProvider(final NodeProviderHandler handler)
    {
        Object nodeProvider = new AccessibilityNodeProvider()
        {

            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
            {
                // A result of another type throws ClassCastException here; null passes through.
                return (AccessibilityNodeInfo) handler.getNodeInfo(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String query, int viewId)
            {
                // The double cast through the raw List checks no elements, so a wrong element type
                // fails only when a caller reads it.
                return (List<AccessibilityNodeInfo>) (List) handler.findNodeInfosByText(query, viewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments)
            {
                return handler.performNodeAction(virtualViewId, action, arguments);
            }

        };

        return nodeProvider;
    }

    public interface NodeProviderHandler
    {

        Object getNodeInfo(int virtualViewId);

        List<Object> findNodeInfosByText(String query, int viewId);

        boolean performNodeAction(int virtualViewId, int action, Bundle arguments);

    }

}
