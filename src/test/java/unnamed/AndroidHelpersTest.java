/*
 * Tests AccessibilityManagerCompat, NodeProviderCompat and SearchViewCompat against Robolectric's
 * shadows of the platform classes. The helpers hand out listeners and providers typed as Object,
 * which the tests cast back to the platform types. Each handler records the calls it receives, so
 * the tests can check both what is passed through and what is returned.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accessibilityStateListenerAndServiceQueries() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        final List<Boolean> states = new ArrayList<>();
        // The listener hands each enabled flag to states::add, so the list records every change it
        // hears of.
        Object listener = AccessibilityManagerCompat.createStateListener(states::add);
        assertTrue(AccessibilityManagerCompat.addStateListener(manager, listener));
        // Enabling the manager through its shadow notifies registered listeners, so states gets
        // exactly one true.
        shadowOf(manager).setEnabled(true);
        assertEquals(Collections.singletonList(true), states);
        assertTrue(AccessibilityManagerCompat.removeStateListener(manager, listener));
        // Once removed, the listener hears nothing, so disabling leaves states with one entry.
        shadowOf(manager).setEnabled(false);
        assertEquals(1, states.size());

        List<AccessibilityServiceInfo> services = Collections.singletonList(new AccessibilityServiceInfo());
        shadowOf(manager).setEnabledAccessibilityServiceList(services);
        shadowOf(manager).setInstalledAccessibilityServiceList(services);
        shadowOf(manager).setTouchExplorationEnabled(true);
        // The helper is expected to return the very list the shadow was given when asked with the
        // all-feedback mask.
        assertEquals(services, AccessibilityManagerCompat.getEnabledServiceList(manager, AccessibilityServiceInfo.FEEDBACK_ALL_MASK));
        assertEquals(services, AccessibilityManagerCompat.getInstalledServiceList(manager));
        assertTrue(AccessibilityManagerCompat.isTouchExplorationEnabled(manager));
    }

    @Test
    public void nodeProviderHandsCallsToItsHandler() {
        final AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        final List<String> calls = new ArrayList<>();
        // The provider forwards each platform call to the handler with the same ids and returns
        // the handler's result; assertSame then checks that node comes back as the same object.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) NodeProviderCompat.createNodeProvider(
                new NodeProviderCompat.NodeProviderHandler() {
                    public Object getNodeInfo(int virtualViewId) {
                        calls.add("node " + virtualViewId);
                        return node;
                    }

                    public List<Object> findNodeInfosByText(String query, int viewId) {
                        calls.add("find " + query + " " + viewId);
                        return Collections.<Object>singletonList(node);
                    }

                    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
                        calls.add("action " + virtualViewId + " " + action);
                        return action == AccessibilityNodeInfo.ACTION_CLICK;
                    }
                });
        assertSame(node, provider.createAccessibilityNodeInfo(3));
        assertSame(node, provider.findAccessibilityNodeInfosByText("word", 4).get(0));
        assertTrue(provider.performAction(5, AccessibilityNodeInfo.ACTION_CLICK, null));
        // performAction returns what the handler gives: true for ACTION_CLICK, false for
        // ACTION_FOCUS.
        assertFalse(provider.performAction(5, AccessibilityNodeInfo.ACTION_FOCUS, null));
        // One call each for the node lookup and the text search, plus two for performAction, makes
        // 4, so the handler runs exactly once per request.
        assertEquals(4, calls.size());
        assertEquals("find word 4", calls.get(1));
    }

    @Test
    public void searchViewHandsQueryEventsToItsHandler() {
        SearchView searchView = (SearchView) SearchViewCompat.createSearchView(context);
        final List<String> calls = new ArrayList<>();
        Object listener = SearchViewCompat.createQueryTextListener(
                new SearchViewCompat.QueryTextHandler() {
                    public boolean onQueryTextSubmit2(String query) {
                        calls.add("submit " + query);
                        return true;
                    }

                    public boolean onQueryTextChange2(String query) {
                        calls.add("change " + query);
                        return false;
                    }
                });
        SearchViewCompat.setQueryTextListener(searchView, listener);
        // setQuery with submit set fires a change and then a submit, in that order, both with the
        // query text.
        searchView.setQuery("twirl", true);
        assertEquals(List.of("change twirl", "submit twirl"), calls);
        // Called directly, the listener returns the handler's own results, true for submit and
        // false for change.
        assertTrue(((SearchView.OnQueryTextListener) listener).onQueryTextSubmit("a"));
        assertFalse(((SearchView.OnQueryTextListener) listener).onQueryTextChange("b"));
    }
}
