package vc;

/** A function of two arguments (kotlin Function2 over objects). */
public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
