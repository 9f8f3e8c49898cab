package app.push2;

import builders.MetadataBuilder;

/** Latency statistics: max, min, mean and the 75th, 50th and 25th percentiles. */
public final class EventStatistics {
    public final Object max;
    public final Object min;
    public final Object mean;
    public final Object p25;
    public final Object p50;
    public final Object p75;

    public EventStatistics(MetadataBuilder builder) {
        this.max = builder.first;
        this.min = builder.second;
        this.mean = builder.third;
        this.p25 = builder.fourth;
        this.p50 = builder.fifth;
        this.p75 = builder.sixth;
    }
}
