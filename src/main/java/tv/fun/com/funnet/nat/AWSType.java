/*
 * Three int states for a switch: default, on and off.
 */
package tv.fun.com.funnet.nat;

public class AWSType {
    public static final int DEFAULT_VALUE = 0x00; //默认值
    public static final int ON = 0x01;
    public static final int OFF = 0x02;
}
