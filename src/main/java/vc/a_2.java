package vc;

/** A function of no arguments (kotlin Function0 over objects). */
public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
}
