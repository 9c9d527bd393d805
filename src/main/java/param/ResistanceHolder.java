/*
 * One process-wide mutable resistance value, 1 until the first parse writes it.
 */
package param;

/**
 * 当前阻值，由最近一次解析的电源参数写入
 */
public class ResistanceHolder {
    public static double currentResistance = 1;
}
