package fred.forecaster.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import fred.forecaster.R;
import fred.forecaster.locations.NamedLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the navigation drawer's list. The constructor builds the row list once, and getView binds
 * each row by its type. Rows come in this order: current location, one row per saved location, add
 * location, a separator, settings, then color guide. With 2 saved locations that makes 7 rows, and
 * the separator is at position 4. Fixed rows carry a menu id as their tag, and location rows carry
 * their NamedLocation. A tap on a location row's remove button reports the row and its location to
 * the listener given to setListener.
 */
public class DrawerAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    int separatorPadding;
    DrawerItemRemoveListener listener;
    List<DrawerItem> items;
    private LayoutInflater inflater;

    public DrawerAdapter(Context context, int itemLayoutResource, List<NamedLocation> locations) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        // Read once here, then used as the separator row's top and bottom padding each time that
        // row is bound.
        separatorPadding = context.getResources().getDimensionPixelOffset(R.dimen.design_navigation_separator_vertical_padding);

        DrawerItem currentLocationItem = new DrawerItem(this);
        currentLocationItem.iconRes = R.drawable.ic_my_location_black_24dp;
        currentLocationItem.title = context.getResources().getString(R.string.current_location);
        currentLocationItem.tag = R.id.menu_item_current_location;
        items.add(currentLocationItem);

        // Location rows follow the current-location row, so they take positions 1 through the
        // number of saved locations.
        addLocationItems(locations);

        DrawerItem addLocationItem = new DrawerItem(this);
        addLocationItem.iconRes = R.drawable.ic_add_black_24dp;
        addLocationItem.title = context.getResources().getString(R.string.new_location);
        addLocationItem.tag = R.id.menu_item_add_location;
        items.add(addLocationItem);

        // No title or tag is set, so isHeader is true and this row is drawn as the separator.
        DrawerItem separatorItem = new DrawerItem(this);
        items.add(separatorItem);

        DrawerItem settingsItem = new DrawerItem(this);
        settingsItem.iconRes = R.drawable.ic_settings_black_24dp;
        settingsItem.title = context.getResources().getString(R.string.settings);
        settingsItem.tag = R.id.menu_item_settings;
        items.add(settingsItem);

        DrawerItem colorGuideItem = new DrawerItem(this);
        colorGuideItem.iconRes = R.drawable.ic_help_black_24dp;
        colorGuideItem.title = context.getResources().getString(R.string.color_guide);
        colorGuideItem.tag = R.id.menu_item_color_guide;
        items.add(colorGuideItem);
    }

    private void addLocationItems(List<NamedLocation> locations) {
        for (NamedLocation loc : locations) {
            DrawerItem item = new DrawerItem(this);
            item.iconRes = R.drawable.ic_place_black_24dp;
            item.title = loc.getName();
            item.subtitle = loc.getDetail();
            // Only location rows are removable, so only rows tagged with a NamedLocation show the
            // remove button that onClick casts from.
            item.removable = true;
            item.tag = loc;
            items.add(item);
        }
    }

    public DrawerItem getItemAt(int position) {
        return items.get(position);
    }

    public Object getLocationAt(int position) {
        DrawerItem item = items.get(position);
        // Returns the tag as it is: a NamedLocation for saved locations, an Integer menu id for
        // fixed rows, and null for the separator.
        return item.hasTag() ? item.tag : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the rows have no id of their own.
        return position;
    }

    // 2 for separators, 0 for regular rows
    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? 2 : 0;
    }

    // Types 0 to 2, as getView's switch knows them, so a recycled row keeps its own layout.
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem item = items.get(position);
        // Only types 0 and 2 come from getItemViewType.
        switch (getItemViewType(position)) {
            case 0:
                // A recycled view of this type already has the drawer_item layout, so only its
                // contents are rebound below.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.drawer_item, parent, false);
                }
                ImageView icon = convertView.findViewById(R.id.icon);
                icon.setImageDrawable(context.getResources().getDrawable(item.iconRes));
                TextView title = convertView.findViewById(R.id.title);
                title.setText(item.title);
                TextView subtitle = convertView.findViewById(R.id.subtitle);
                // Visibility is set in both branches because a recycled row may still show another
                // item's subtitle or remove button.
                if (item.subtitle != null) {
                    subtitle.setText(item.subtitle);
                    subtitle.setVisibility(View.VISIBLE);
                } else {
                    subtitle.setVisibility(View.GONE);
                }
                ImageButton removeItemButton = convertView.findViewById(R.id.remove_item);
                if (!item.removable) {
                    removeItemButton.setVisibility(View.GONE);
                } else {
                    removeItemButton.setVisibility(View.VISIBLE);
                    removeItemButton.setOnClickListener(this);
                }
                // onClick reads this tag back through the remove button's parent.
                convertView.setTag(item.tag);
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.design_navigation_item_subheader, parent, false);
                }
                ((TextView) convertView).setText(item.title);
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.design_navigation_item_separator, parent, false);
                }
                convertView.setPadding(0, separatorPadding, 0, separatorPadding);
                break;
        }
        return convertView;
    }

    public void setListener(DrawerItemRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Expects the remove button to sit directly in the row view tagged in getView, and
        // listener is called without a null check, so setListener must run first.
        View view = (View) v.getParent();
        listener.onItemRemove(view, (NamedLocation) view.getTag());
    }
}
