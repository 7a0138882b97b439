/*
 * Stand-in for the scheduling schema's work: what a job step runs.
 */
package com.qualara.process.scheduling;

public abstract class Work {
}
