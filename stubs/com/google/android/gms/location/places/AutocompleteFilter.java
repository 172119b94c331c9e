package com.google.android.gms.location.places;

/**
 * Stand-in for Google Play services' AutocompleteFilter: the kind of place a search asks for.
 * Every place the stand-in server knows is a city, which the geocode type the app asks for admits,
 * so the server does not narrow its answer by it.
 */
public final class AutocompleteFilter {
    final int typeFilter;

    AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
