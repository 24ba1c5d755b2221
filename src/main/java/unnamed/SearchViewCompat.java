/*
 * Creates a platform SearchView and connects it to a QueryTextHandler through an
 * OnQueryTextListener that is passed around as Object. The view from createSearchView and the
 * listener from createQueryTextListener are what setQueryTextListener expects, and it casts both.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.SearchView;

public class SearchViewCompat
{
    
    public static View createSearchView(Context context)
    {
        return new SearchView(context);
    }
    
    public static Object createQueryTextListener(final QueryTextHandler handler)
    {
        SearchView.OnQueryTextListener l = new SearchView.OnQueryTextListener()
        {
            
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // The handler's boolean is returned unchanged; for SearchView, true means the
                // submit was handled and the default action is skipped.
                return handler.onQueryTextSubmit2(query);
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                return handler.onQueryTextChange2(query);
            }
            
        };
        
        return l;
    }

    public static void setQueryTextListener(Object searchView, Object listener)
    {
        ((SearchView) searchView).setOnQueryTextListener((SearchView.OnQueryTextListener) listener);
    }
    
    
    public interface QueryTextHandler
    {
        public boolean onQueryTextSubmit2(String query);
        
        public boolean onQueryTextChange2(String query);
    }
    
}
