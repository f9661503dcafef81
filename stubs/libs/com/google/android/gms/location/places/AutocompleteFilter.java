package com.google.android.gms.location.places;

/** Stand-in for the legacy Places API autocomplete filter: places here carry no types, so only TYPE_FILTER_NONE (no filtering) applies. */
public class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;

    public static class Builder {
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
