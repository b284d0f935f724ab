/*
 * Declares an empty final class, with no fields, constructors or methods.
 */
package valrarix._engine30;

public final class Resources2 {}
