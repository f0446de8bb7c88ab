package com.od.core;

import com.kc.openset.ad.BaseAdFactory;

/** The insert-video cache's factory. */
public class InsertVideoFactory extends VideoAdFactory {
    public InsertVideoFactory(Builder builder) {
        super(builder, false);
    }

    public static class Builder extends BaseAdFactory.Builder {
        @Override
        public BaseAdFactory build() {
            return new InsertVideoFactory(this);
        }
    }
}
