/*
 * Holds a flag that both auth tasks send to the portal as 1 or 0.
 */
package app.resources;

public final class Flags {
    public static final Boolean disabled = false;
}
