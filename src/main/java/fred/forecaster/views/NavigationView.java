/*
 * Drawer panel that lists saved locations under a fixed header and reacts to taps on its rows. The
 * hosting Activity must implement NavigationListener and receives location choices and some menu
 * actions. The color guide and settings screens are started directly. Locations are reloaded from
 * LocationStorage into a fresh DrawerAdapter on construction and on refresh. A removed row fades
 * out and the location is handed to RemoveLocationAnimatorListener.
 */
package fred.forecaster.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fred.forecaster.ColorGuideActivity;
import fred.forecaster.R;
import fred.forecaster.SettingsActivity;
import fred.forecaster.adapters.DrawerAdapter;
import fred.forecaster.adapters.DrawerItemRemoveListener;
import fred.forecaster.locations.LocationStorage;
import fred.forecaster.locations.NamedLocation;
import fred.forecaster.tools.AnimationHelper;

import java.util.List;

/**
 * Navigation drawer listing the saved locations and the menu items.
 */
public class NavigationView extends ScrimInsetsFrameLayout implements AdapterView.OnItemClickListener, DrawerItemRemoveListener {
    NavigationListener listener;
    /**
     * Holds either a NamedLocation or a boxed menu item id, matched by equals against adapter
     * entries in setSelected.
     */
    Object selected;

    List<NamedLocation> locations;
    DrawerAdapter adapter;
    ListView listView;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Construction fails unless the context is a NavigationListener. The cast to Activity
        // below also requires the context to be an Activity.
        if (!(getContext() instanceof NavigationListener)){
            throw new IllegalArgumentException("Context must implement OnNavigationListener.");
        }
        listener = (NavigationListener) getContext();

        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // Inflated without attaching and then added explicitly, so the ListView becomes this
        // frame's child.
        listView = (ListView) inflater.inflate(R.layout.navigation_menu, this, false);
        addView(listView);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        View header = inflater.inflate(R.layout.drawer_header, listView, false);
        // The header is not selectable and shifts adapter positions in the list; setSelected adds
        // that offset back.
        listView.addHeaderView(header, null, false);

        loadLocations();
        listView.setOnItemClickListener(this);

        selectCurrentLocation();
    }

    public void refresh() {
        loadLocations();
    }

    final void loadLocations() {
        // Each call builds a new adapter over a freshly loaded list, so refresh replaces the old
        // adapter entirely.
        locations = LocationStorage.getInstance(getContext()).loadLocations();
        adapter = new DrawerAdapter(getContext(), R.layout.drawer_item, locations);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    public void selectCurrentLocation() {
        // The current location is represented by its menu item id, boxed so it can be compared by
        // equals with adapter entries.
        setSelected(Integer.valueOf(R.id.menu_item_current_location));
    }

    public void onLocationSelected(NamedLocation location) {
        setSelected(location);
    }

    public void setSelected(Object item) {
        selected = item;

        // Header views come before the adapter items in the list
        int headerCount = listView.getCount() - adapter.getCount();

        // With one header and 6 adapter entries the list count is 7, giving an offset of 1, so a
        // match at adapter index 2 checks list row 3. If nothing matches, no row is checked here.
        for (int i = 0; i < adapter.getCount(); i++) {
            if(item.equals(adapter.getLocationAt(i))){
                listView.setItemChecked(i + headerCount, true);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The row's tag decides the action: a NamedLocation tag selects that location and an
        // Integer tag is a menu item id. Any other tag is ignored.
        if (view.getTag() instanceof NamedLocation) {
            listener.onLocationSelected((NamedLocation) view.getTag());
            listView.setItemChecked(index, true);
        } else if (view.getTag() instanceof Integer) {
            switch ((Integer) view.getTag()) {
                case R.id.menu_item_add_location:
                    // Adding a location is reported to the listener through onSuccess.
                    listener.onSuccess();
                    break;
                case R.id.menu_item_color_guide:
                    getContext().startActivity(new Intent(getContext(), ColorGuideActivity.class));
                    break;
                case R.id.menu_item_current_location:
                    // Choosing the current location is reported through onLocationsEmpty, and its
                    // row is checked.
                    listener.onLocationsEmpty();
                    listView.setItemChecked(index, true);
                    break;
                case R.id.menu_item_settings:
                    getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onItemRemove(View view, NamedLocation location) {
        // The row fades out first; the listener attached to the animator receives the location to
        // remove.
        ValueAnimator animator = AnimationHelper.createFadeAnimator(view);
        animator.addListener(new RemoveLocationAnimatorListener(this, location));
        animator.start();
    }
}
