/*
 * Declares an empty abstract class with no members of its own.
 */
package app.push2;

public abstract class Placeholder {}
