package vc;

/** A function of one argument (kotlin Function1 over objects). */
public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
}
