// Stand-in for SectionedRecyclerViewAdapter 3.x SectionParameters (the library is not served).
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    final Integer itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;

        public Builder itemResourceId(int id) { itemResourceId = id; return this; }

        public Builder headerResourceId(int id) { headerResourceId = id; return this; }

        public SectionParameters build() { return new SectionParameters(this); }
    }
}
