/*
 * Maps state strings to enum constants and falls back to DRAFT for any string that has no match.
 * Each constant's stateDes equals its own name.
 */
package com.android.sun.intelligence.module.parallel.bean;

import java.util.HashMap;

public enum ParallelState {

    WAIT_REFORM("WAIT_REFORM"), WAIT_RECHECK("WAIT_RECHECK"), REFORM_FINISH("REFORM_FINISH"), DRAFT("DRAFT"),
    REPLY("REPLY"), REVIEW("REVIEW"), REVIEW_PASS("REVIEW_PASS"), CHECH_PASS("CHECH_PASS");

    private String stateDes;
    /**
     * Filled once by the static block, keyed by stateDes.
     */
    private static final HashMap<String, ParallelState> stateMap = new HashMap<String, ParallelState>();


    ParallelState(String stateDes) {
        this.stateDes = stateDes;
    }

    public String getStateDes() {
        return stateDes;
    }

    static {
        // Runs after every constant has been built, so values() yields all eight.
        for (ParallelState state : values()) {
            stateMap.put(state.getStateDes(), state);
        }
    }

    public static ParallelState valueOfState(String stateDes) {
        // Null or unknown input, e.g. "CLOSED", misses the map and yields DRAFT.
        ParallelState code = stateMap.get(stateDes);
        if (code == null) {
            code = ParallelState.DRAFT;
        }
        return code;
    }
}
