// Stand-in for the IM SDK's tribe (group chat), known by its id.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final long tribeId;

    public YWTribe(long tribeId) {
        this.tribeId = tribeId;
    }

    public long getTribeId() {
        return tribeId;
    }
}
