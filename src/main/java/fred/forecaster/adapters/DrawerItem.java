package fred.forecaster.adapters;

/**
 * Plain row record for DrawerAdapter: a null title marks the separator row, and tag holds a menu
 * id or a NamedLocation.
 */
class DrawerItem {
    final DrawerAdapter owner;
    String title;
    String subtitle;
    int iconRes;
    boolean removable;
    public Object tag;

    DrawerItem(DrawerAdapter drawerAdapter) {
        owner = drawerAdapter;
    }

    public boolean isHeader() {
        return title == null;
    }

    public boolean hasTag() {
        return tag != null;
    }
}
