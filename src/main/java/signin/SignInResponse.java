package signin;

import playservices.ConnectionFeature;

/** The answer to a sign-in: its result and the resolved account. */
public class SignInResponse {
    public ConnectionFeature result;
    public com.google.android.gms.common.internal.ResolveAccountResponse info;
}
