/*
 * Returns the constant 0, so adding it to a cmd number leaves the register address unchanged.
 */
package param;

/**
 * Distance between a parameter's cmd number and its register address. SuperPowerParameterBean
 * reads the registers from 0x45 up under their own numbers, so the two are the same.
 */
public class RegisterOffset {
    public static int get() {
        return 0;
    }
}
