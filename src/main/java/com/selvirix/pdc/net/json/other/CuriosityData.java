package com.selvirix.pdc.net.json.other;

/**
 * Gson source for the code 201 request: the position of the milestone reached.
 */
public class CuriosityData {
    private int curiosityMilestonePosition;

    public CuriosityData(int curiosityMilestonePosition) {
        this.curiosityMilestonePosition = curiosityMilestonePosition;
    }
}
