/*
 * Stand-in for IgaWorks' ADBrixInterface, which can't be had here: its cohort slots.
 */
package com.igaworks.adbrix.interfaces;

public interface ADBrixInterface {
    enum CohortVariable {
        COHORT_1, COHORT_2, COHORT_3
    }
}
