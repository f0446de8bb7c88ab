package com.od.core;

import com.kc.openset.ad.BaseAdFactory;

/** The reward-video cache's factory. */
public class RewardVideoFactory extends VideoAdFactory {
    public RewardVideoFactory(Builder builder) {
        super(builder, true);
    }

    public static class Builder extends BaseAdFactory.Builder {
        @Override
        public BaseAdFactory build() {
            return new RewardVideoFactory(this);
        }
    }
}
