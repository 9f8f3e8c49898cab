package signin;

import playservices.PlayServicesResult;

/** The answer to a sign-in: its result and the resolved account. */
public class SignInResponse {
    public PlayServicesResult result;
    public com.google.android.gms.common.internal.ResolveAccountResponse info;
}
