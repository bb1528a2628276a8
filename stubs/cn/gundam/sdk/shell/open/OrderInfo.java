/*
 * Stand-in for the UC game SDK's order, handed with the pay events.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
