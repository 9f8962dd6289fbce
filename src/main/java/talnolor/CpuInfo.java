/*
 * Reads the processor count once, at class initialisation, so later changes in available
 * processors are not reflected.
 */
package talnolor;

public final class CpuInfo {

    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
}
